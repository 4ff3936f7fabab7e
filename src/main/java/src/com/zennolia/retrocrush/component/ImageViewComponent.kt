/*
 * An image view that gives itself a fresh view id when it is constructed, so it can be used as a
 * RelativeLayout anchor. It also offers thin wrappers for setting its drawable and padding.
 */
package com.zennolia.retrocrush.component

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView

class ImageViewComponent : AppCompatImageView {

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr) {
        id = View.generateViewId()
    }

    fun setDrawable(drawable: Drawable?) {
        this.setImageDrawable(drawable)
    }

    fun setPaddingLayout(left: Int, top: Int, right: Int, bottom: Int) {
        this.setPadding(left, top, right, bottom)
    }
}
