/*
 * Builds a confirmation row in a RelativeLayout: the price is aligned to the right edge, and the
 * message sits to its left, centred vertically. setConfirmPayData sets both texts and styles them.
 */
package com.zennolia.retrocrush.component

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.component.CustomTextViewComponent.CustomMidTextView
import com.zennolia.retrocrush.utils.relativeLayoutLeftOfCenterVerticalAlign
import com.zennolia.retrocrush.utils.relativeLayoutParentRightAlign

class ConfirmPayComponent(context: Context) : RelativeLayout(context) {

    private val productPrice = CustomMidTextView(context)
    private val productMessage = CustomMidTextView(context)

    init {
        layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT).apply {
            setMargins(0, 0, 0, 0)
        }
        // The price needs its id before the message's left-of rule refers to it, which is why the
        // price is set up and added first.
        productPrice.id = View.generateViewId()
        addView(relativeLayoutParentRightAlign(context, productPrice, -2, -2, 0, 0, 0, 0,0,0, 0,0))
        addView(relativeLayoutLeftOfCenterVerticalAlign(context, productPrice.id, productMessage, -2, -2, 0, 0, 0, 0,0, 30,0,0))
    }


    /**
     * The title is shown in white with the medium font, and the price in appColor. The price
     * string appears exactly as given, with no currency symbol added.
     */
    fun setConfirmPayData(titleText: String, priceText: String) {
        productMessage.setResource(titleText, R.color.white, R.font.open_sans_medium)
        productPrice.setResource(priceText, R.color.appColor)
    }
}
