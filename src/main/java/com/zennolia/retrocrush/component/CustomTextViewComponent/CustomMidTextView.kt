/*
 * Mid-size text view in Open Sans Medium: 24sp on tablets and 18sp elsewhere. setResource sets
 * text and a colour resource, and swaps the font, which defaults to R.font.open_sans.
 */
package com.zennolia.retrocrush.component.CustomTextViewComponent

import android.content.Context
import android.util.AttributeSet
import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.utils.AppStyle
import com.zennolia.retrocrush.utils.checkTablet
import fonts.FontUtils

class CustomMidTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
    ) : CustomTextViewClass(context, attrs, defStyleAttr) {

    init {

        textSize = if(context.checkTablet()) 24f else 18f
        this.typeface = FontUtils.loadFont(AppStyle.openSansMedium, context)

    }

    fun setResource(txt: String, txtColor: Int, txtFont: Int = R.font.open_sans)
    {
        text = txt
        setTextColor(context.getColor(txtColor))
        this.typeface = FontUtils.loadFont(txtFont, context)

    }
}
