/*
 * Builds a RelativeLayout that sizes itself from the two given values through
 * calculatedLayoutParamsValue and paints its background with topGradientBG, so it only needs to be
 * added to a parent.
 */
package com.zennolia.retrocrush.component.CustomGradientComponent

import android.content.Context
import android.widget.RelativeLayout
import com.zennolia.retrocrush.utils.calculatedLayoutParamsValue
import com.zennolia.retrocrush.utils.topGradientBG

class TopGradientComponent(
    context: Context,
    layoutWidth : Int,
    layoutHeight : Int
): RelativeLayout(context) {
    init {

        layoutParams = LayoutParams(calculatedLayoutParamsValue(layoutWidth, context),
            calculatedLayoutParamsValue(layoutHeight, context))

        background = topGradientBG(context)

    }
}
