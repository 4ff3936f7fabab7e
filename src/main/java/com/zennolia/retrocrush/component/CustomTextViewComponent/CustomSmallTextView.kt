/*
 * Small text view in Open Sans: 18sp on tablets and 14sp elsewhere. It can show HTML-formatted
 * text or take text, a colour resource, a font and a size together.
 */
package com.zennolia.retrocrush.component.CustomTextViewComponent

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.utils.AppStyle
import com.zennolia.retrocrush.utils.checkTablet
import fonts.FontUtils

class CustomSmallTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
    ) : CustomTextViewClass(context, attrs, defStyleAttr) {

    init {

        textSize = if(context.checkTablet()) 18f else 14f
        this.typeface = FontUtils.loadFont(AppStyle.openSans, context)

    }



    fun htmlFormatText(textContent: String?){

        // FROM_HTML_MODE_COMPACT splits block elements with single line breaks.
        text = Html.fromHtml(textContent, Html.FROM_HTML_MODE_COMPACT);
    }

    fun setResource(txt: String? = "", txtColor: Int = R.color.white, txtFont: Int = R.font.open_sans, txtSize: Float = 14f)
    {
        text = txt
        setTextColor(context.getColor(txtColor))
        this.typeface = FontUtils.loadFont(txtFont, context)
        // 14f is treated as the default size and becomes 18f on tablets. Any other value is used
        // as given: on a tablet 14f gives 18f, while 16f stays 16f.
        if(txtSize == 14f)
            textSize = if(context.checkTablet()) 18f else txtSize
        else
            textSize = txtSize
    }
}
