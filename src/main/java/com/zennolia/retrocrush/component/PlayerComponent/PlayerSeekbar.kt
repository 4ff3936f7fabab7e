package com.zennolia.retrocrush.component.PlayerComponent

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.media3.ui.DefaultTimeBar
import androidx.media3.ui.TimeBar

import com.zennolia.retrocrush.R

/**
 * The time bar of the player controls: the played part in the app colour, the buffered part in
 * grey. Times are in milliseconds.
 */
class PlayerSeekbar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : DefaultTimeBar(context, attrs, defStyleAttr) {
    init {
        id = View.generateViewId()
        setPlayedColor(context.getColor(R.color.appColor))
        setScrubberColor(context.getColor(R.color.appColor))
        setBufferedColor(context.getColor(R.color.light_gray))
        setUnplayedColor(context.getColor(R.color.white_60))
    }

    fun setSeekbarDuration(duration: Long) {
        setDuration(duration)
    }

    fun setSeekbarPosition(position: Long) {
        setPosition(position)
    }

    fun setSeekbarBufferedPosition(bufferedPosition: Long) {
        setBufferedPosition(bufferedPosition)
    }

    fun seekbarAddListener(listener: TimeBar.OnScrubListener) {
        addListener(listener)
    }
}
