/*
 * Builds one product row: a message on the left, centred vertically, and on the right a horizontal
 * group holding the price and an arrow icon. A tap anywhere on the row calls the lambda registered
 * through productComponentListener. setData fills both texts.
 */
package com.zennolia.retrocrush.component

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.component.CustomTextViewComponent.CustomSmallTextView
import com.zennolia.retrocrush.utils.dpToPx
import com.zennolia.retrocrush.utils.linearLayoutCenterAlign
import com.zennolia.retrocrush.utils.linearLayoutNoAlign
import com.zennolia.retrocrush.utils.relativeLayoutCenterVerticalAlign
import com.zennolia.retrocrush.utils.relativeLayoutParentRightAlign

class BuyRentProductComponent(context: Context) : RelativeLayout(context) {
    /**
     * This stays null until productComponentListener is called, so taps before then do nothing.
     */
    private var onClickListener: (() -> Unit)? = null


    /**
     * Each call replaces the previous listener; only one is kept.
     */
    fun productComponentListener(listener: () -> Unit) {
        onClickListener = listener
    }


    private val productPrice = CustomSmallTextView(context)
    private val productMessage = CustomSmallTextView(context)
    private val arrowImage = ImageView(context)
    private val childLinearLayout = LinearLayout(context).apply {
        orientation = LinearLayout.HORIZONTAL
    }

    init {
        setOnClickListener {
            onClickListener?.invoke()
        }
        layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT).apply {
            setMargins(0, 0, 0, dpToPx(context, 10))
        }

        productMessage.id = View.generateViewId()
        addView(relativeLayoutCenterVerticalAlign(context, productMessage, -2, -2, 0, 0, 0, 0,10,0,0,10))

        // The height of -1 lets the price and arrow group span the full height of the row.
        addView(relativeLayoutParentRightAlign(context, childLinearLayout, -2, -1, 0, 0, 0, 0,0,0,0,0))

        childLinearLayout.addView(linearLayoutCenterAlign(context, productPrice, -2, -2, 0, 0, 0, 0,0,5,0,0))
        arrowImage.setImageResource(R.drawable.rightarrow)
        childLinearLayout.addView(linearLayoutNoAlign(context, arrowImage, 30, 30, 0, 0, 0, 0,0,0,0,0))
    }


    fun setData(priceText: String, messageText: String) {
        // In "$$priceText" the first $ is a literal character, so a priceText of "4.99" is shown
        // as "$4.99".
        productPrice.setResource("$$priceText", R.color.appColor)
        productMessage.setResource(messageText)
    }
}
