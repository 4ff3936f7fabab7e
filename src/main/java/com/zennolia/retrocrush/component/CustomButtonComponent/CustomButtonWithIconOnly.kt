/*
 * Wraps one ImageView in a RelativeLayout, centred through relativeLayoutCenterInParentAlign with
 * 25 and 25. The icon and the rounded outlined background are both set later, in setImageResource.
 */
package com.zennolia.retrocrush.component.CustomButtonComponent

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.widget.ImageView
import android.widget.RelativeLayout

import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.utils.relativeLayoutCenterInParentAlign

class CustomButtonWithIconOnly(context: Context) : RelativeLayout(context) {

    private val imageView = ImageView(context)
    init {
        addView(relativeLayoutCenterInParentAlign(context,imageView,25,25))
    }
    /**
     * Both parameters have defaults, so a bare call shows the watchlist icon with an info_border
     * outline. Each call builds a fresh background drawable, so an earlier stroke colour does not
     * carry over.
     */
    fun setImageResource(image:Int = R.drawable.watchlist,strokeColor:Int=R.color.info_border){
        val drawable = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(context.getColor(R.color.transparent))
            setStroke(2, context.getColor(strokeColor))
            cornerRadius = 20f
        }
        background = drawable
        imageView.setImageResource(image)


    }
}
