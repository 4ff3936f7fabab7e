/*
 * Text view for error messages: it uses 14sp Open Sans Regular in red. Each setting is made at
 * construction, so later setters on the instance can still override them.
 */
package com.zennolia.retrocrush.component.CustomTextViewComponent

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.utils.AppStyle
import fonts.FontUtils

class CustomErrorTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : CustomTextViewClass(context, attrs, defStyleAttr) {

   init {
        setTextColor(Color.RED)
        textSize = 14f
        // This runs after Color.RED, so the app's red colour resource is the colour that stays.
        setTextColor(context.getColor(R.color.red))
        this.typeface = FontUtils.loadFont(AppStyle.openSansRegular, context)
    }

}
