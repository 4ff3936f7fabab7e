/*
 * Stacks the vertical brightness seek bar above a brightness icon inside a relative layout. The
 * bar starts at 70 of 100, and callers attach a change listener through brightnessChangeListener.
 */
package com.zennolia.retrocrush.component.PlayerComponent

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import android.widget.SeekBar

import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.component.CustomImageViewComponent
import com.zennolia.retrocrush.utils.dpToPx

class PlayerBrightnessView @JvmOverloads constructor(context: Context, attrs: AttributeSet?= null,defStyleAttr:Int = 0) : RelativeLayout(context, attrs,defStyleAttr) {

    private val brightnessSeekBar = PlayerBrightnessSeekbar(context=context,null, R.style.CustomSeekBar)
    private val brightnessImageView = CustomImageViewComponent(context)
    init {

        val layout = LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        layout.width = context.dpToPx(120)
        // The 120dp by 150dp box is the bar's unrotated bounds, and the icon below is laid out
        // against that box.
        layout.height = context.dpToPx(150)
        // This progress is set before any listener is attached, so no listener sees the initial
        // 70.
        brightnessSeekBar.setSeekbarBrightnessProgress(70)
        brightnessSeekBar.layoutParams = layout
        addView(brightnessSeekBar)

        val imageViewLayout = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

        imageViewLayout.width = context.dpToPx(120)
        imageViewLayout.height = context.dpToPx(25)
        // BELOW uses the id the seek bar generates in its own init block, so the icon sits under
        // the bar's layout box.
        imageViewLayout.addRule(BELOW,brightnessSeekBar.id)
        brightnessImageView.setDrawable(R.drawable.brightness)
        brightnessImageView.layoutParams = imageViewLayout
        addView(brightnessImageView)
    }
    fun brightnessChangeListener(listener:SeekBar.OnSeekBarChangeListener) {
        brightnessSeekBar.setSeekBarChangeListener(listener)
    }


}
