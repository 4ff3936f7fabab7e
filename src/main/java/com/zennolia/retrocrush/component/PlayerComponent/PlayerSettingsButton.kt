/*
 * An image view for the player controller that starts with the settings drawable; setDrawable
 * swaps in any other drawable resource. A generated view id lets other RelativeLayout children be
 * placed relative to it.
 */
package com.zennolia.retrocrush.component.PlayerComponent

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatImageView

import com.zennolia.retrocrush.R

/**
 * The controller's settings button. Its image can be swapped with setDrawable.
 */
class PlayerSettingsButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatImageView(context, attrs, defStyleAttr) {
    init {
        id = View.generateViewId()
        setImageDrawable(context.getDrawable(R.drawable.settings))
    }

    fun setDrawable(imageDrawable: Int) {
        // imageDrawable is a drawable resource id, looked up again from context on every call.
        setImageDrawable(context.getDrawable(imageDrawable))
    }
}
