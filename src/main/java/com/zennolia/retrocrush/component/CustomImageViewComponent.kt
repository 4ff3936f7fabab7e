package com.zennolia.retrocrush.component

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

import androidx.core.content.ContextCompat

/**
 * Image view with its own runtime id; setDrawable resolves a drawable resource id through
 * ContextCompat.
 */
class CustomImageViewComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    init {
        // A unique id lets a parent RelativeLayout refer to this view in rules without an XML id.
        id = generateViewId()
    }

    fun setDrawable(drawable: Int) {
        setImageDrawable(ContextCompat.getDrawable(context, drawable))
    }

    fun setPaddingLayout(left: Int, top: Int, right: Int, bottom: Int) {
        setPadding(left, top, right, bottom)
    }
}
