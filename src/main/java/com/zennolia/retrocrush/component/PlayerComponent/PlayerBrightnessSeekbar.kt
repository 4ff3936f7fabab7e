/*
 * A white seek bar ranging from 0 to 100, rotated so it runs vertically, for brightness control.
 * Its wrapper methods set the change listener and the progress.
 */
package com.zennolia.retrocrush.component.PlayerComponent

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.SeekBar

import androidx.appcompat.widget.AppCompatSeekBar

import com.zennolia.retrocrush.R

class PlayerBrightnessSeekbar @JvmOverloads constructor(context: Context, attrs: AttributeSet?=null, defStyleAttr: Int=0) :AppCompatSeekBar(context,attrs, defStyleAttr) {

    init {
        id = View.generateViewId()
        // Turning 270 degrees puts the 0 end at the bottom and 100 at the top. Rotation only
        // changes drawing, so the parent still measures the bar by its unrotated width and height.
        rotation = 270f
        max = 100
        isIndeterminate =false
        splitTrack =false
       progressDrawable = context.getDrawable(R.drawable.seekbar_background_custom)
        progressTintList = ColorStateList.valueOf(Color.WHITE)
        thumbTintList = ColorStateList.valueOf(Color.WHITE)
    }
    fun setSeekBarChangeListener(listener :SeekBar.OnSeekBarChangeListener) {
        setOnSeekBarChangeListener(listener)
    }
    fun setSeekbarBrightnessProgress(progress:Int) {
        setProgress(progress)
    }


}
