/*
 * A 25dp edit icon inside a layout that calls a stored no-argument lambda when the image is
 * tapped.
 */
package com.zennolia.retrocrush.component

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.RelativeLayout
import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.utils.dpToPx

class EditProfileIconComponent @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defAttr: Int = 0,
) : RelativeLayout(context, attributeSet, defAttr) {
    private val imageView = ImageView(context)
    private var onClickListener: (() -> Unit)? = null

    init {
        imageView.layoutParams = RelativeLayout.LayoutParams(dpToPx(context, 25), dpToPx(context, 25))
        imageView.setImageResource(R.drawable.image_edit_icon)
        // The handler sits on the inner image, so only taps on the icon itself reach the stored
        // lambda.
        imageView.setOnClickListener {
            onClickListener?.invoke()
        }
        addView(imageView)
    }

    /**
     * Only stores the lambda, replacing any earlier one; it is called from the image's click
     * handler set in init.
     */
    fun setOnClickListener(listener: () -> Unit){
        this.onClickListener = listener
    }
}
