/*
 * Header text view in Open Sans Medium. It is 28sp on tablets and 18sp elsewhere, as reported by
 * checkTablet at construction.
 */
package com.zennolia.retrocrush.component.CustomTextViewComponent

import android.content.Context
import android.util.AttributeSet
import com.zennolia.retrocrush.utils.AppStyle
import com.zennolia.retrocrush.utils.checkTablet
import fonts.FontUtils

class CustomHeaderTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
    ) : CustomTextViewClass(context, attrs, defStyleAttr) {

    init {

        textSize = if(context.checkTablet()) 28f  else 18f
        this.typeface = FontUtils.loadFont(AppStyle.openSansMedium, context)

    }
}
