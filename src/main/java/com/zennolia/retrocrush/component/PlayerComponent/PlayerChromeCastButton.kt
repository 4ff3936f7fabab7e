/*
 * Wraps a media-route (cast) button in a relative layout with a button background. The button is
 * 60dp square on tablets and 50dp elsewhere. The inner button is public so callers can configure
 * it, and mediaButtonOnClickListener attaches the click listener to it rather than to the wrapper.
 */
package com.zennolia.retrocrush.component.PlayerComponent

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import androidx.mediarouter.app.MediaRouteButton

import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.utils.checkTablet
import com.zennolia.retrocrush.utils.dpToPx

import androidx.core.content.ContextCompat

class PlayerChromeCastButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    RelativeLayout(context, attrs, defStyleAttr) {

    val mediaRouteBtn = MediaRouteButton(context)

    /**
     * Property initializers run before the init block below, so setMediaRouteBtnLayout sees this
     * value. The check is made once at construction.
     */
    private val isTablet = context.checkTablet()

    init {
        id = View.generateViewId()
        background = ContextCompat.getDrawable(context, R.drawable.button_bg)
        setMediaRouteBtnLayout()
    }

    private fun setMediaRouteBtnLayout() {
        val width = if(isTablet) context.dpToPx(60) else context.dpToPx(50)
        val height = if(isTablet) context.dpToPx(60) else context.dpToPx(50)
        val layoutParams = LayoutParams(width, height)
        mediaRouteBtn.layoutParams = layoutParams
        addView(mediaRouteBtn)
    }
    fun mediaButtonOnClickListener(listener: OnClickListener) {
        mediaRouteBtn.setOnClickListener(listener)
    }
}
