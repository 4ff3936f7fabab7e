/*
 * Styles a CustomButtonClass from optional colour strings in one setResource call: a rounded fill,
 * an outline and the text colour.
 */
package com.zennolia.retrocrush.component.CustomButtonComponent

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable

import com.zennolia.retrocrush.R

class CustomButtonWithOutline(context: Context) : CustomButtonClass(context) {

    fun setResource(backgroundColor: String?, title: String?, textColor:String?=null) {
        val drawable = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            // A null or empty string, or the literal text "null", all mean no fill. The background
            // stays transparent with an appColor outline.
            if(backgroundColor==null || backgroundColor.isEmpty() ||backgroundColor =="null"){
                setColor(context.getColor(R.color.transparent))
                setStroke(2, context.getColor(R.color.appColor))
            }else{
                // Color.parseColor throws IllegalArgumentException for strings it cannot parse,
                // such as "red1".
                var bgColor= Color.parseColor(backgroundColor)
                setColor(bgColor)
                // Only translucent fills get an outline. "#80FF0000" has alpha 128, so it gets the
                // stroke. "#FF0000" is opaque, so it gets none.
                if (Color.alpha(bgColor) < 255) // Color is translucent
                    setStroke(2, context.getColor(R.color.appColor))
            }
            cornerRadius = 8f
        }
        background = drawable
        text = title

        // The same "null" convention applies here, with white as the fallback text colour.
        if(textColor.isNullOrEmpty() || textColor=="null" || textColor=="")
            setTextColor(context.getColor(R.color.white))
        else
            setTextColor(Color.parseColor(textColor))

        textSize = 18f

    }
}
