/*
 * Despite its name, this button uses the same top-to-bottom appColor gradient, with 15px corners.
 * Its text size and Open Sans typeface are fixed at construction.
 */
package com.zennolia.retrocrush.component.CustomButtonComponent

import android.content.Context
import android.graphics.drawable.GradientDrawable

import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.utils.AppStyle
import com.zennolia.retrocrush.utils.checkTablet
import androidx.core.content.res.ResourcesCompat

class CustomButtonWithoutGradient(context: Context) : CustomButtonClass(context) {

    init {
        applyButtonGradient()   //gradient BG
        // Tablets get 24sp text and phones get 18sp. setResource does not change this size.
        textSize = if(context.checkTablet()) 24f else 18f
        typeface = ResourcesCompat.getFont(context, AppStyle.openSans)
    }

    private fun applyButtonGradient() {
        val gradient = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM, // Gradient direction
            intArrayOf(
                context.getColor(R.color.appColor_gradient),
                context.getColor(R.color.appColor)
            )
        ).apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = 15f
        }
        background = gradient
    }

    /**
     * txt must be a string resource id, not literal text. The font passed here replaces the
     * AppStyle.openSans typeface set in init.
     */
    fun setResource(txt:Int,txtColor:Int=R.color.white,txtFont:Int = R.font.open_sans){
        text = resources.getString(txt)
        setTextColor(context.getColor(txtColor))
        typeface = ResourcesCompat.getFont(context, txtFont)

    }
}
