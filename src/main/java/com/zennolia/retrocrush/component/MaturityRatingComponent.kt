/*
 * Shows one maturity-rating option as a rounded button. init centres a 140 by 80 button with 8
 * margins on every side and gives it the unselected background. setResource then applies the label
 * and the selected or unselected colours. Taps on the button are forwarded to the lambda
 * registered through ratingClickListener, which is read at tap time.
 */
package com.zennolia.retrocrush.component

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.widget.RelativeLayout

import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.component.CustomButtonComponent.CustomButtonWithSolidBG
import com.zennolia.retrocrush.model.ProfileRatingModel
import com.zennolia.retrocrush.utils.relativeLayoutCenterInParentAlign

@SuppressLint("ViewConstructor")
class MaturityRatingComponent(
    context: Context
) : RelativeLayout(context) {

    private val customButtonWithSolidBG: CustomButtonWithSolidBG = CustomButtonWithSolidBG(context)

    private var ratingClick: (() -> Unit)? = null

    init {
        addView(
            relativeLayoutCenterInParentAlign(
                context = context,
                childView = customButtonWithSolidBG,
                layoutWidthParam = 140,
                layoutHeightParam = 80,
                leftMargin = 8,
                rightMargin = 8,
                topMargin = 8,
                bottomMargin = 8
            )
        )
        customButtonWithSolidBG.background = containerBG(R.color.rating_bg_color)
        customButtonWithSolidBG.setOnClickListener {
            ratingClick?.invoke()
        }
    }

    /**
     * A new GradientDrawable is built on every call, with a corner radius of 15 pixels, so each
     * state change replaces the button's background.
     */
    private fun containerBG(colorCode: Int): Drawable {
        val shape = GradientDrawable()
        shape.setColor(context.getColor(colorCode))
        shape.cornerRadius = 15f
        return shape
    }

    fun ratingClickListener(listener: () -> Unit) {
        this.ratingClick = listener
    }

    fun setResource(rating: ProfileRatingModel) {
        customButtonWithSolidBG.setText(rating.label)
        // A selected rating uses appColor with opaque black text; otherwise rating_bg_color with
        // opaque white text.
        customButtonWithSolidBG.background =
            containerBG(if (rating.selected) R.color.appColor else R.color.rating_bg_color)
        customButtonWithSolidBG.setTextColor(if (rating.selected) 0xFF000000.toInt() else 0xFFFFFFFF.toInt())
    }
}
