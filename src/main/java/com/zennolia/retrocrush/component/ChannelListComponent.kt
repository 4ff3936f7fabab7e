/*
 * Builds a clickable channel tile: a rounded, bordered card with a gradient background, holding a
 * logo that fills it. The card's size depends on checkTablet. setResource loads the logo from a
 * URL with Glide, and taps call the lambda registered through channelListComponentListener.
 */
package com.zennolia.retrocrush.component

import android.content.Context
import android.net.Uri
import android.widget.ImageView
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.utils.checkTablet
import com.zennolia.retrocrush.utils.dpToPx
import com.zennolia.retrocrush.utils.gradientBackground
import com.zennolia.retrocrush.utils.relativeLayoutCenterInParentAlign
import com.zennolia.retrocrush.utils.relativeLayoutNoAlign
import com.google.android.material.card.MaterialCardView

class ChannelListComponent constructor(context: Context) : RelativeLayout(context) {

    /**
     * This stays null until channelListComponentListener is called, so earlier taps are ignored.
     */
    private var onClickListener: (() -> Unit)? = null

    fun channelListComponentListener(listener: () -> Unit) {
        onClickListener = listener
    }

    private val channelLogo = ImageView(context)

    private val cardView = MaterialCardView(context).apply {
        radius = dpToPx(context, 5).toFloat()
        setStrokeColor(context.getColor(R.color.border))
        strokeWidth = dpToPx(context, 1)
        background = gradientBackground(context)
        // The logo fills the card, apart from the small margins passed here.
        addView(relativeLayoutCenterInParentAlign(context, channelLogo, -1, -1, 0, 0, 0, 0,10,10,0,0))
    }

    init {
        setOnClickListener {
            onClickListener?.invoke()
        }
        // The card is 264 by 176 on tablets and 110 by 90 otherwise, in whatever units
        // relativeLayoutNoAlign applies.
        addView(relativeLayoutNoAlign(
            context, cardView, if(checkTablet(context)) 264 else 110, if(checkTablet(context)) 176 else 90, 0, 0, 0, 0,0,0,0,0))
    }

    fun setResource(logoUrl: String?){
        // A null URL skips loading and leaves the current image in place. Glide fills the
        // ImageView asynchronously.
        logoUrl?.let {
            Glide.with(context).load(Uri.parse(it)).into(channelLogo)
        }
    }
}
