/*
 * Wraps media3's DefaultTimeBar in the app's colours and thin setters. Callers drive it from
 * player state with setSeekbarDuration, setSeekbarPosition and setSeekbarBufferedPosition, and
 * hear user drags through seekbarAddListener. A generated id lets sibling views be placed relative
 * to it.
 */
package com.zennolia.retrocrush.component.PlayerComponent

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View

import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.ui.DefaultTimeBar
import androidx.media3.ui.TimeBar

import com.zennolia.retrocrush.R

/**
 * The controller's time bar: played, buffered and unplayed parts of the duration, and a scrubber
 * the user drags. Positions and the duration are in milliseconds.
 */
@OptIn(UnstableApi::class)
class PlayerSeekbar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : DefaultTimeBar(context, attrs, defStyleAttr) {
    init {
        id = View.generateViewId()
        // The played part and the scrubber share appColor, so the handle matches the filled part.
        setPlayedColor(context.getColor(R.color.appColor))
        setScrubberColor(context.getColor(R.color.appColor))
        setBufferedColor(Color.LTGRAY)
        setUnplayedColor(Color.DKGRAY)
    }

    fun setSeekbarDuration(duration: Long) {
        // Positions are drawn as a share of this duration; position 30,000 of 120,000 fills a
        // quarter of the bar.
        setDuration(duration)
    }

    fun setSeekbarPosition(position: Long) {
        setPosition(position)
    }

    fun setSeekbarBufferedPosition(bufferedPosition: Long) {
        // Draws the light-grey buffered part up to this position.
        setBufferedPosition(bufferedPosition)
    }

    fun seekbarAddListener(listener: TimeBar.OnScrubListener) {
        // Listeners are added, not replaced; each one receives the scrub start, move and stop
        // callbacks.
        addListener(listener)
    }
}
