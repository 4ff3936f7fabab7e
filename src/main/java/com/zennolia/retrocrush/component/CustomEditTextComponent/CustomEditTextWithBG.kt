package com.zennolia.retrocrush.component.CustomEditTextComponent

import android.content.Context
import android.graphics.drawable.GradientDrawable

import com.zennolia.retrocrush.R

class CustomEditTextWithBG(context: Context) : CustomEditText(context) {

    /**
     * Hint and text share the same white_60 colour, so typed text and placeholder look alike.
     */
    init {
        setHintColor(context.getColor(R.color.white_60))
        setTextColor(context.getColor(R.color.white_60))
        applyButtonShape()
    }

    // Function to dynamically apply button shape and configurations
    private fun applyButtonShape() {
        // Create a GradientDrawable for the button shape

        // Set GradientDrawable as the button's background
        val drawable = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(context.getColor(R.color.transparent))
            // This is a 1-pixel appColor outline over a transparent fill.
            setStroke(1, context.getColor(R.color.appColor))
            cornerRadius = 15f // Adjust corner radius as needed
        }
        background = drawable
    }


    //setting input type, hint & font
    fun setResource(inputType:String,hintTxt:String,txtFont:Int){
        setInputType(inputType)
        setHint(hintTxt)
        setTextFont(context,txtFont)

    }
}
