/*
 * A switch whose thumb and track come from app drawables set at construction; drawing is left to
 * the base class.
 */
package com.zennolia.retrocrush.component

import android.content.Context
import android.graphics.Canvas
import com.zennolia.retrocrush.R
import androidx.appcompat.widget.SwitchCompat

class CustomToggleSwitch(context: Context) : SwitchCompat(context) {
    init {
        // getDrawable returns null for a missing resource, and the !! turns that into an exception
        // at construction.
        thumbDrawable = context.getDrawable(R.drawable.switch_thumb)!!
        trackDrawable = context.getDrawable(R.drawable.switch_track)!!
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

    }
}
