/*
 * Gives a CustomButtonClass a gradient background in init: appColor_gradient at the top down to
 * appColor at the bottom, with 8px corners. setResource only changes the text.
 */
package com.zennolia.retrocrush.component.CustomButtonComponent

import android.content.Context
import android.graphics.drawable.GradientDrawable

import com.zennolia.retrocrush.R

class CustomButtonWithSolidBG(context: Context) : CustomButtonClass(context) {

    init {
        applyButtonGradient()   //gradient BG
    }

    private fun applyButtonGradient() {
        val gradient = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM, // Gradient direction
            intArrayOf(
                context.getColor(R.color.appColor_gradient),
                context.getColor(R.color.appColor)
            )
        ).apply {
            cornerRadius = 8f // Rounded corners
        }
        background = gradient
    }

    //seting text & text size
    fun setResource(txt:String,txtSize:Float){
        text = txt
        // textSize is read as sp, so 18f scales with the user's font setting.
        textSize = txtSize

    }


}
