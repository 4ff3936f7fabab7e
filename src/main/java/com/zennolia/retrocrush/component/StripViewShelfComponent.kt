/*
 * Builds one fixed-size poster tile and fills it from a shelf item. The constructor lays the tile
 * out once: outer padding, a rounded card with a border, a poster view filling the card and a
 * badge view over it that starts hidden. setStripData then loads the thumbnail through Glide and
 * picks the badge from subscriberType. A tap on the card goes to whatever listener is stored at
 * that moment.
 */
package com.zennolia.retrocrush.component

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.core.net.toUri

import callback.ClickCallback

import com.bumptech.glide.Glide
import com.google.android.material.card.MaterialCardView
import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.model.HomeShelfResponse
import com.zennolia.retrocrush.utils.checkTablet
import com.zennolia.retrocrush.utils.dpToPx
import com.zennolia.retrocrush.utils.relativeLayoutNoAlign

/**
 * One tile of a shelf: the poster in a bordered card with a corner badge for paid, live and
 * buy/rent titles. widthParam and heightParam are in dp. A tap reaches the listener set with
 * shelfComponentClickListener.
 */
class StripViewShelfComponent(
    context: Context,
    widthParam: Int,
    heightParam: Int
) : LinearLayout(context) {

    /**
     * Null until shelfComponentClickListener is called, and the tap handler invokes it with ?., so
     * taps before then do nothing.
     */
    private var onClickListener: ClickCallback? = null
    private val cardView = MaterialCardView(context, null)
    private val shelfImageView = ImageView(context)
    private val typeSpecificImage = ImageView(context)

    init {
        // Both sizes go through dpToPx, so callers pass dp values, not pixels.
        layoutParams = LayoutParams(dpToPx(context, widthParam), dpToPx(context, heightParam))
        // There is no right padding, so only the left inset separates this tile from the one
        // before it in a row.
        setPadding(dpToPx(context, 5), dpToPx(context, 6), 0, dpToPx(context, 5))

        cardView.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        cardView.radius = dpToPx(context, 5).toFloat()
        cardView.strokeColor = ContextCompat.getColor(context, R.color.border)
        cardView.strokeWidth = dpToPx(context, 1)

        shelfImageView.scaleType = ImageView.ScaleType.FIT_XY
        cardView.addView(
            relativeLayoutNoAlign(context, shelfImageView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        )
        // The badge box is 50 on tablets and 30 on phones; it stays hidden for free titles.
        val badgeSize = if (checkTablet(context)) 50 else 30
        cardView.addView(
            relativeLayoutNoAlign(context, typeSpecificImage, badgeSize, badgeSize, 5, 5, 5, 5)
        )
        typeSpecificImage.scaleType = ImageView.ScaleType.FIT_XY
        typeSpecificImage.visibility = View.GONE
        addView(cardView)

        // The listener is read at tap time, so one set after construction still receives taps.
        cardView.setOnClickListener {
            onClickListener?.invoke()
        }
    }

    fun setStripData(homeShelfResponse: HomeShelfResponse) {
        setImageData(homeShelfResponse.thumbnail)
        // A null subscriberType is treated like an unknown value and leaves the badge hidden.
        setAssetLabel(homeShelfResponse.subscriberType ?: "")
    }

    /**
     * Only the poster changes here; the badge keeps whatever setAssetLabel last set.
     */
    fun setImageData(url: String?) {
        Glide.with(context).load(url?.toUri()).placeholder(R.drawable.no_thum_portrait)
            .into(shelfImageView)
    }

    private fun setAssetLabel(subscriberType: String) {
        // Matching is exact and case-sensitive, so "Paid" or an empty string falls to 0, which
        // means no badge.
        val badge = when (subscriberType) {
            "paid" -> R.drawable.premium_assets_icon
            "live" -> R.drawable.live
            "rental", "purchase" -> R.drawable.buy_rent_icon
            else -> 0
        }
        // Both branches set visibility, so a tile rebound from a paid item to a free one loses its
        // badge.
        if (badge == 0) {
            typeSpecificImage.visibility = View.GONE
        } else {
            typeSpecificImage.background = ContextCompat.getDrawable(context, badge)
            typeSpecificImage.visibility = View.VISIBLE
        }
    }

    /**
     * Replaces any earlier listener.
     */
    fun shelfComponentClickListener(listener: ClickCallback) {
        this.onClickListener = listener
    }
}
