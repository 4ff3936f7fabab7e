/*
 * A fixed image view showing the pause drawable; clicks and placement are handled by the view that
 * adds it.
 */
package com.zennolia.retrocrush.component.PlayerComponent

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatImageView

import com.zennolia.retrocrush.R

/**
 * The controller's pause button: an image of its own drawable, sized by the controller.
 */
class PlayerPauseButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatImageView(context, attrs, defStyleAttr) {
    init {
        // Each instance gets a fresh id so RelativeLayout siblings can anchor to it.
        id = View.generateViewId()
        // The drawable is fixed, since this class offers no setter to change it.
        setImageDrawable(context.getDrawable(R.drawable.pause))
    }
}
