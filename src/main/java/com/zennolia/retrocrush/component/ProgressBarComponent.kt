/*
 * Creates a determinate horizontal ProgressBar in the app's colours; the value, size and placement
 * come from whoever adds it.
 */
package com.zennolia.retrocrush.component

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.widget.ProgressBar

import com.zennolia.retrocrush.R

/**
 * The thin horizontal bar that shows how much of a title was watched. Callers set max (100) and
 * progress, its id and layout params.
 */
class ProgressBarComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.progressBarStyleHorizontal
) : ProgressBar(context, attrs, defStyleAttr) {

    init {
        // Determinate, so the filled length follows progress instead of animating. The horizontal
        // look comes from the default defStyleAttr.
        isIndeterminate = false
        // The filled part uses appColor and the track uses progress_bar_bg.
        progressTintList = ColorStateList.valueOf(context.getColor(R.color.appColor))
        progressBackgroundTintList = ColorStateList.valueOf(context.getColor(R.color.progress_bar_bg))
    }
}
