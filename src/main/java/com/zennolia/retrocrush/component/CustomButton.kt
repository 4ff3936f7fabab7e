/*
 * Provides a centered, black-text button. Its default height and text size depend on checkTablet,
 * and its setters replace those defaults after construction.
 */
package com.zennolia.retrocrush.component

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity

import androidx.appcompat.widget.AppCompatButton

import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.utils.AppStyle
import com.zennolia.retrocrush.utils.checkTablet
import com.zennolia.retrocrush.utils.dpToPx

import fonts.FontUtils

class CustomButton @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    AppCompatButton(context, attributeSet, defStyleAttr) {
    init {
        setTextColor(Color.BLACK)
        textAlignment = TEXT_ALIGNMENT_CENTER
        gravity = Gravity.CENTER
        val isTablet = checkTablet(context)
        // Height is 70 dp on tablet and 56 dp otherwise, converted through dpToPx; the textSize
        // setter uses sp.
        setHeight(dpToPx(context, if (isTablet) 70 else 56))
        textSize = if (isTablet) 26f else 20f
    }

    fun setButtonDrawable(buttonDrawable: Drawable?) {
        // A null drawable falls back to button_with_border.
        background = buttonDrawable ?: context.getDrawable(R.drawable.button_with_border)
    }

    fun setButtonTextSize(size: Float?) {
        if (size != null) {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
        } else {
            // A null size resets to 20 sp, even on tablet, where init used 26.
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
        }
    }

    fun setText(text: String) {
        // The cast picks TextView's setText(CharSequence) overload; without it, the call would
        // resolve to this method and recurse.
        setText(text as CharSequence)
    }

    fun setTextFont(context: Context, fontPath: Int?) {
        if (fontPath != null) {
            typeface = FontUtils.getTypeface(fontPath, context)
        } else {
            // A null font falls back to openSansBold.
            typeface = FontUtils.getTypeface(AppStyle.openSansBold, context)
        }
    }

    fun setButtonTextColor(color: Int) {
        setTextColor(color)
    }

    fun setButtonHeight(height: Int) {
        // setHeight takes raw pixels, while init converts dp first.
        setHeight(height)
    }

    fun setButtonWidth(width: Int) {
        setWidth(width)
    }

    fun setPaddingLayout(left: Int, top: Int, right: Int, bottom: Int) {
        setPadding(left, top, right, bottom)

    }

    /**
     * disableClick(true) has the same effect as enableClick(false).
     */
    fun disableClick(isDisable: Boolean) {
        isEnabled = !isDisable
    }

    fun enableClick(isEnable: Boolean) {
        isEnabled = isEnable
    }
}
