/*
 * A text view for player time labels, using Open Sans at 18sp on tablets and 14sp elsewhere.
 * htmlFormatText renders an HTML string, and setResource sets text, color, font and size in one
 * call.
 */
package com.zennolia.retrocrush.component.PlayerComponent

import android.content.Context
import android.text.Html
import android.util.AttributeSet

import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.component.CustomTextViewComponent.CustomTextViewClass
import com.zennolia.retrocrush.utils.AppStyle
import com.zennolia.retrocrush.utils.checkTablet

import androidx.core.content.res.ResourcesCompat

class PlayerDurationTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet?=null,defStyleAttr:Int = 0) : CustomTextViewClass(context, attrs,defStyleAttr)  {
    init {
        textSize = if(context.checkTablet()) 18f else 14f
        typeface = ResourcesCompat.getFont(context, AppStyle.openSans)
    }
    fun htmlFormatText(textContent:String) {
        // Compact mode separates block elements with single line breaks.
        text = Html.fromHtml(textContent,Html.FROM_HTML_MODE_COMPACT)
    }
    /**
     * Every argument has a default, so a bare setResource() sets empty text in white Open Sans at
     * 14sp, or 18sp on a tablet. Passing exactly 14f also gets the tablet increase (14f becomes
     * 18f on a tablet), while any other size such as 16f is used as is.
     */
    fun setResource(txt:String = "",txtColor:Int = R.color.white,txtFont:Int = R.font.open_sans,txtSize:Float = 14f) {
        text = txt
        // txtColor is a color resource id, resolved through getColor, not a color value.
        setTextColor(context.getColor(txtColor))
        typeface = ResourcesCompat.getFont(context, txtFont)
        // the default size grows on tablets
        textSize = if(txtSize==14f) { if (context.checkTablet()) 18f else 14f } else txtSize
    }
}
