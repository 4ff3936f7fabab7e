package com.zennolia.retrocrush.component.PlayerComponent

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatImageView

import com.zennolia.retrocrush.R

/**
 * An image button: the skip-forward button of the player controls. Like PlayerBackButton, it gets its own id so siblings in a
 * RelativeLayout can anchor to it.
 */
class PlayerForwardButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatImageView(context, attrs, defStyleAttr) {
    init {
        id = View.generateViewId()
        setImageDrawable(context.getDrawable(R.drawable.forward))
    }

    fun setDrawable(imageDrawable: Int) {
        setImageDrawable(context.getDrawable(imageDrawable))
    }

    /**
     * Values are pixels and are passed on without any dp conversion.
     */
    fun setPaddingLayout(left: Int, top: Int, right: Int, bottom: Int) {
        setPadding(left, top, right, bottom)
    }
}
