/*
 * Builds one episode row in code: a thumbnail ImageView and a vertical text column holding the
 * title, running time and description. The column sits under the image on tablets and beside it on
 * phones, as checkTablet decides. setData fills the views from an Episode, loading the thumbnail
 * with Glide and hiding the running time when it is under a minute. The view's own click listener
 * calls whatever lambda onEpisodeClickListener stored last, so the listener can be set before or
 * after setData.
 */
package com.zennolia.retrocrush.component

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.net.toUri

import com.bumptech.glide.Glide
import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.component.CustomTextViewComponent.CustomSmallTextView
import com.zennolia.retrocrush.component.CustomTextViewComponent.CustomXSmallTextView
import com.zennolia.retrocrush.model.Episode
import com.zennolia.retrocrush.utils.checkTablet
import com.zennolia.retrocrush.utils.dpToPx

/**
 * One episode of the episode list: its thumbnail (imageWidth by imageHeight pixels) and, beside it
 * on phones or under it on tablets, "E<n> <title>", the running time and the description. A tap
 * reaches the listener set with onEpisodeClickListener.
 */
class EpisodeListComponent(
    context: Context,
    imageWidth: Int,
    imageHeight: Int
) : LinearLayout(context) {

    /**
     * Null until onEpisodeClickListener is called; taps before then do nothing.
     */
    private var onClickListener: (() -> Unit)? = null
    private val episodeImage = ImageView(context)
    private val textLayout = LinearLayout(context)
    private val episodeTitle = CustomSmallTextView(context)
    private val episodeDuration = CustomXSmallTextView(context)
    private val episodeDescription = CustomXSmallTextView(context)

    init {
        orientation = if (checkTablet(context)) VERTICAL else HORIZONTAL

        // FIT_XY stretches the image to exactly imageWidth by imageHeight, ignoring its aspect
        // ratio.
        episodeImage.scaleType = ImageView.ScaleType.FIT_XY
        episodeImage.layoutParams = LayoutParams(imageWidth, imageHeight)
        addView(episodeImage)

        textLayout.orientation = VERTICAL
        textLayout.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
            if (checkTablet(context)) {
                // On tablets the text sits under the image with an 8dp gap above it.
                setMargins(0, dpToPx(context, 8), 0, 0)
            } else {
                // On phones the text sits beside the image with 10dp on each side.
                setMargins(dpToPx(context, 10), 0, dpToPx(context, 10), 0)
            }
        }
        episodeTitle.maxLines = 1
        episodeTitle.ellipsize = TextUtils.TruncateAt.END
        textLayout.addView(episodeTitle)
        textLayout.addView(episodeDuration)
        episodeDescription.maxLines = 3
        episodeDescription.ellipsize = TextUtils.TruncateAt.END
        textLayout.addView(episodeDescription)
        addView(textLayout)

        // Set once here. It reads onClickListener at tap time, so later calls to
        // onEpisodeClickListener take effect without setting this again.
        setOnClickListener {
            onClickListener?.invoke()
        }
    }

    fun setData(episode: Episode) {
        // The placeholder drawable is shown until the thumbnail loads.
        Glide.with(context).load(episode.thumbnail?.toUri()).placeholder(R.drawable.no_thum_landscape)
            .into(episodeImage)
        val number = episode.episode ?: 0
        val title = episode.title ?: ""
        // The episode number prefixes the title only when it is positive. Number 3 with title
        // "Pilot" gives "E3 Pilot"; a null or 0 number gives just "Pilot".
        episodeTitle.setResource(if (number > 0) "E$number $title" else title, R.color.white, R.font.open_sans_semibold)
        // duration is taken as milliseconds and divided by 60,000. For example, 2,700,000 gives
        // 45, shown as "45 min".
        val minutes = (episode.duration ?: 0) / 60_000
        // Zero or negative minutes, including a null duration, hide the line with GONE, so it
        // takes no space.
        if (minutes > 0) {
            episodeDuration.setResource("$minutes min", "#AAAAAA")
            episodeDuration.visibility = View.VISIBLE
        } else {
            episodeDuration.visibility = View.GONE
        }
        // A null description shows as empty text.
        episodeDescription.setResource(episode.description ?: "")
    }

    /**
     * Replaces any earlier listener.
     */
    fun onEpisodeClickListener(listener: () -> Unit) {
        onClickListener = listener
    }
}
