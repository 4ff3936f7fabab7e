/*
 * Builds a fixed-size dropdown-style selector, 150 by 60 dp and aligned to the parent's left, that
 * shows a season name with a drop_down arrow. A tap anywhere on the component, not only on the
 * arrow, calls the callback set by spinnerOnClick, and taps do nothing before one is set.
 * setResource only replaces the text shown.
 */
package com.zennolia.retrocrush.component

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import callback.ClickCallback

import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.component.CustomTextViewComponent.CustomSmallTextView
import com.zennolia.retrocrush.utils.dpToPx
import com.zennolia.retrocrush.utils.relativeLayoutCenterVerticalAlign
import com.zennolia.retrocrush.utils.relativeLayoutCenterVerticalParentRightAlign

class CustomSpinnerComponent(
    context: Context
) : RelativeLayout(context) {

    private var arrowClickListener: ClickCallback? = null
    private val seasonTextView = CustomSmallTextView(context)
    private val arrowImageView = ImageView(context)

        fun setResource(seasonName: String) {
        seasonTextView.text = seasonName
    }

    fun spinnerOnClick(listener: ClickCallback) {
        arrowClickListener = listener
    }

    init {
        val heightValue = dpToPx(context, 60)
        val widthValue = dpToPx(context, 150);
        val layoutParams = LayoutParams(widthValue, heightValue).apply {
            addRule(ALIGN_PARENT_LEFT)
        }
        this.layoutParams = layoutParams
        background = context.getDrawable(R.drawable.genres_back)
        setOnClickListener {
            arrowClickListener?.invoke()
        }
        seasonTextView.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
        // The text view wraps its content, so TEXT_ALIGNMENT_TEXT_END works within those bounds;
        // the arrow is added after it.
        addView(relativeLayoutCenterVerticalAlign(context,seasonTextView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,0,0,0,0,20,15,0,0))

        arrowImageView.setImageResource(R.drawable.drop_down)
        addView(relativeLayoutCenterVerticalParentRightAlign(context,arrowImageView, 60, 60,0,0,0,0,0,0,0,0))
    }
}
