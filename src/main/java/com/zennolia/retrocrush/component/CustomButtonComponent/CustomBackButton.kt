/*
 * Shows a back-arrow image inside a RelativeLayout: 57 dp square with one drawable on tablets, 45
 * dp with another on phones. Taps on the image are forwarded to a ClickCallback stored by
 * setOnClickListener, so the callback can be set or replaced after construction; until one is set,
 * taps do nothing.
 */
package com.zennolia.retrocrush.component.CustomButtonComponent

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.RelativeLayout
import callback.ClickCallback
import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.utils.checkTablet
import com.zennolia.retrocrush.utils.dpToPx

class CustomBackButton : RelativeLayout{
    private val imageView: ImageView = ImageView(context)

    private var onClickListener: ClickCallback? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        val isTablet = context.checkTablet()
        this.imageView.layoutParams = LayoutParams(
            this.context.dpToPx(if (isTablet) 57 else 45),
            this.context.dpToPx(if (isTablet) 57 else 45)
        )
        if (context.checkTablet()) {
            this.imageView.setImageResource(R.drawable.back)
        } else {
            this.imageView.setImageResource(R.drawable.new_back_btn)
        }
        this.imageView.setOnClickListener {
            onClickListener?.invoke()
        }

        this.addView(this.imageView)
    }

    /**
     * Takes a ClickCallback, so it overloads View.setOnClickListener rather than replacing it, and
     * the callback fires only for taps on the inner image.
     */
    fun setOnClickListener(listener: ClickCallback) {
        this.onClickListener = listener
    }
}
