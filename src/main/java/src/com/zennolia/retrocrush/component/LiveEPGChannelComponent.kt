/*
 * Shows one channel entry in a live program-guide list: a channel logo with a thin coloured bar
 * that marks the selected channel. setData loads the logo from the model's thumbnail with Glide,
 * or falls back to a bundled default logo, and shows or hides the bar from selectedChannel. Taps
 * on the row go to the callback stored by liveChannelListComponentListener.
 */
package com.zennolia.retrocrush.component

import android.content.Context
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import callback.ClickCallback
import com.bumptech.glide.Glide
import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.model.LiveFeedModel
import com.zennolia.retrocrush.utils.dpToPx
import com.zennolia.retrocrush.utils.linearLayoutNoAlign

class LiveEPGChannelComponent(context: Context) : LinearLayout(context) {
    private val selectedView = View(context)
    private val channelIcon = ImageView(context)
    private var onClickListener: ClickCallback? = null

    init {
        val params = LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        params.setMargins(
            context.dpToPx(5), context.dpToPx(10), context.dpToPx(5),
            0
        )
        this.layoutParams = params
        this.orientation = HORIZONTAL
        this.setOnClickListener {
            onClickListener?.invoke()
        }

        selectedView.setBackgroundColor(context.getColor(R.color.appColor))
        // The bar is added before the logo, so in this horizontal row it sits to the logo's left,
        // and it is 2 wide.
        this.addView(context.linearLayoutNoAlign(selectedView, 2, -2))
        this.addView(context.linearLayoutNoAlign(channelIcon, -2, -2))
        selectedView.visibility = GONE
    }

    fun setData(liveFeedModel: LiveFeedModel = LiveFeedModel()) {
        when {
            // channelThumbnail must be non-null or the !! call throws. An empty value sets the
            // default logo explicitly, which replaces any logo left by an earlier setData call.
            liveFeedModel.channelThumbnail!!.isNotEmpty() -> {
                Glide.with(context)
                    .load(
                        Uri.parse(
                            liveFeedModel.channelThumbnail.toString()
                        )
                    )
                    .into(channelIcon)
            }

            else -> {
                channelIcon.setImageDrawable(context.getDrawable(R.drawable.default_channel_logo))
            }
        }

        when (liveFeedModel.selectedChannel) {
            true -> {
                selectedView.visibility = VISIBLE
            }

            false -> {
                selectedView.visibility = GONE
            }
        }
    }

    /**
     * Keeps a single callback; a new call replaces the old one.
     */
    fun liveChannelListComponentListener(listener: ClickCallback) {
        this.onClickListener = listener
    }
}
