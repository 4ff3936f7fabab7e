/*
 * A text view with small setters for alignment, text, size, colour, padding and font, each passing
 * straight to the matching TextView property; the size and font setters fall back to fixed
 * defaults when given null.
 */
package com.zennolia.retrocrush.component

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import com.zennolia.retrocrush.utils.AppStyle
import fonts.FontUtils

class CustomTextView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defaultAttr: Int = 0,
) : AppCompatTextView(context, attributeSet, defaultAttr) {

    fun setContentTextAlignment(alignment: Int) {
        this.gravity = alignment
    }

    fun setContentText(txt: String) {
        text = txt
    }

    /**
     * Size is always set in scaled pixels, so it follows the user's font scale; a null size gives
     * 18sp.
     */
    fun setContentTextSize(size: Float?) {
        if (size != null) {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, size!!)
        } else {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f)
        }

    }

    fun setContentTextColor(color:Int){
        setTextColor(color)
    }

    // Sets padding on all four sides
    fun setPaddingLayout(left: Int, top: Int, right: Int, bottom: Int) {
        setPadding(left, top, right, bottom)
    }

    /**
     * A null font id falls back to AppStyle.openSansBold, and the font is loaded with the context
     * passed in, not with the view's own.
     */
    fun setTextFont(context: Context, fontPath: Int?) {
        if(fontPath!=null) {
            typeface = FontUtils.getFont(fontPath, context)
        } else {
            typeface = FontUtils.getFont(AppStyle.openSansBold, context)
        }
    }
}
