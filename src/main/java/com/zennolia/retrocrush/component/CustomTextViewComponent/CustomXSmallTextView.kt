/*
 * Extra-small text view in Open Sans Regular: 18sp on tablets and 12sp elsewhere. It can set
 * colours from a colour int or a colour string.
 */
package com.zennolia.retrocrush.component.CustomTextViewComponent

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.utils.AppStyle
import com.zennolia.retrocrush.utils.checkTablet
import fonts.FontUtils

class CustomXSmallTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : CustomTextViewClass(context, attrs, defStyleAttr) {
    init {
        textSize = if(context.checkTablet()) 18f  else 12f
        this.typeface = FontUtils.loadFont(AppStyle.openSansRegular, context)

    }

    /**
     * This takes a colour int, not a resource id.
     */
    fun setColorDynamic(txtColor: Int = Color.WHITE)
    {
        setTextColor(txtColor)
    }


    /**
     * txtColor goes through Color.parseColor, which throws IllegalArgumentException on a string it
     * cannot parse.
     */
    fun setResource(txt: String, txtColor: String = "#FFFFFF", textSize: Float = 12f, textFont : Int = AppStyle.openSansRegular)
    {
        text = txt
        setTextColor(Color.parseColor(txtColor))
        // Only an explicit 14f becomes 18f on tablets. The default 12f and any other size are used
        // as given.
        if(textSize == 14f)
            this.textSize = if(context.checkTablet()) 18f else textSize
        else
            this.textSize = textSize

        this.typeface = FontUtils.loadFont(textFont, context)
    }
}
