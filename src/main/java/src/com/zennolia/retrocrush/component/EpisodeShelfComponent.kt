/*
 * Builds one poster card for a shelf row: a thumbnail inside a bordered card, with corner badges,
 * a watch-progress strip and bottom text strips stacked over it. The constructor builds the whole
 * view tree once and hides every optional part. setStripData and setEpisodeData then fill the card
 * from a shelf item or an episode. Each loads the thumbnail with Glide and passes the item's
 * subscriber type, first sub-channel and product to setAssetLabel, which shows at most one of two
 * badge images. A tap anywhere on the card goes to the callback last stored by
 * shelfComponentClickListener.
 */
package com.zennolia.retrocrush.component

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import callback.ClickCallback
import com.bumptech.glide.Glide
import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.component.CustomTextViewComponent.CustomSmallTextView
import com.zennolia.retrocrush.model.Episode
import com.zennolia.retrocrush.model.HomeShelfResponse
import com.zennolia.retrocrush.model._Products
import com.zennolia.retrocrush.utils.calculateProgress
import com.zennolia.retrocrush.utils.checkTablet
import com.zennolia.retrocrush.utils.dpToPx
import com.zennolia.retrocrush.utils.relativeLayoutNoAlign
import com.google.android.material.card.MaterialCardView

class EpisodeShelfComponent(context: Context, cardWidth: Int, cardHeight: Int) :
    RelativeLayout(context) {
    private val shelfImageView = ImageView(context)
    private val cardView = MaterialCardView(context, null)
    /**
     * Small corner badge used for every label except the row8 one; it is 50 square on tablets and
     * 30 otherwise.
     */
    private val typeSpecificImage = ImageView(context)
    /**
     * Wider badge used only for row8 channels; setAssetSpecificLabelImage never leaves it visible
     * together with typeSpecificImage.
     */
    private val row8TypeSpecificImage = ImageView(context)
    private val derivativeTextMessage = CustomSmallTextView(context)
    private val derivativeLayout = RelativeLayout(context)
    private val customProgressBar = ProgressBarComponent(context)
    private val customTextViewWithBorder = CustomTextViewWithBorder(context)
    /**
     * Stays null until shelfComponentClickListener is called, so the safe call in the click
     * handler ignores taps made before that.
     */
    private var onClickListener: ClickCallback? = null

    init {
        // shelf image
        shelfImageView.id = generateViewId()
        shelfImageView.scaleType = ImageView.ScaleType.FIT_XY
        shelfImageView.setBackgroundColor(Color.BLACK)
        // The card size comes from the constructor values passed through dpToPx; margins of 5 on
        // the left, top and right, with none below, keep neighbouring cards apart.
        val params = LayoutParams(
            context.dpToPx(cardWidth),
            context.dpToPx(cardHeight)
        )
        params.setMargins(context.dpToPx(5), context.dpToPx(5), context.dpToPx(5), 0)
        this.layoutParams = params
        this.setOnClickListener {
            onClickListener?.invoke()
        }
        cardView.radius = context.dpToPx(5).toFloat()
        cardView.strokeColor = context.getColor(R.color.border)
        cardView.strokeWidth = context.dpToPx(1)
        // Later children of cardView draw over earlier ones, so the thumbnail added here sits
        // beneath the badges, progress bar and overlay added after it.
        this.addView(context.relativeLayoutNoAlign(cardView, -1, -1))
        cardView.addView(context.relativeLayoutNoAlign(shelfImageView, -1, -1))

        //type specific icon
        typeSpecificImage.scaleType = ImageView.ScaleType.FIT_XY
        val iconSize = if (context.checkTablet()) 50 else 30
        cardView.addView(
            context.relativeLayoutNoAlign(
                typeSpecificImage, iconSize, iconSize, 0, 0, 0, 0, 5, 5, 5, 5
            )
        )
        typeSpecificImage.visibility = GONE

        // row8 type specific icon

        row8TypeSpecificImage.scaleType = ImageView.ScaleType.FIT_XY
        cardView.addView(
            context.relativeLayoutNoAlign(
                row8TypeSpecificImage,
                if (context.checkTablet()) 70 else 70,
                if (context.checkTablet())
                    50
                else 50,
                0, 0, 0, 0, 0, 0, 0, 0
            )
        )
        row8TypeSpecificImage.visibility = GONE

        // MaterialCardView is a FrameLayout, so the bar needs FrameLayout params, and gravity
        // BOTTOM pins the 15-pixel-high bar to the card's lower edge; both branches set identical
        // params.
        when {
            context.checkTablet() -> {
                val layoutParams: FrameLayout.LayoutParams =
                    FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 15)
                layoutParams.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                customProgressBar.layoutParams = layoutParams
            }

            else -> {
                val layoutParams: FrameLayout.LayoutParams =
                    FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 15)
                layoutParams.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                customProgressBar.layoutParams = layoutParams
            }
        }
        // With max set to 100, the value that setEpisodeData takes from calculateProgress is read
        // against a 0 to 100 range.
        customProgressBar.max = 100
        customProgressBar.id = generateViewId()
        cardView.addView(customProgressBar)

        // The transparent overlay fills the card and holds both text strips, so they draw above
        // the thumbnail and the progress bar.
        val overLay = RelativeLayout(context)
        overLay.setBackgroundColor(context.getColor(R.color.transparent))
        overLay.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        cardView.addView(overLay)

        val customLayout = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        // The derivative strip is pinned to the overlay's bottom, and it gets its id here because
        // the ABOVE rule on params1 refers to that id further down.
        customLayout.addRule(ALIGN_PARENT_BOTTOM)
        derivativeLayout.id = View.generateViewId()
        derivativeLayout.layoutParams = customLayout
        overLay.addView(derivativeLayout)

        derivativeTextMessage.textAlignment = View.TEXT_ALIGNMENT_CENTER
        derivativeTextMessage.setPadding(0, 5, 0, 5)
        derivativeTextMessage.setBackgroundColor(context.getColor(R.color.derivative_background))
        derivativeLayout.addView(derivativeTextMessage)
        derivativeTextMessage.id = generateViewId()
        derivativeTextMessage.visibility = View.GONE

        val params1 = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        params1.setMargins(
            context.dpToPx(7),
            context.dpToPx(5),
            context.dpToPx(7),
            context.dpToPx(5)
        )
        // Stacks the bordered text directly on top of the derivative strip, inset by margins of 7
        // at the sides and 5 above and below.
        params1.addRule(RelativeLayout.ABOVE, derivativeLayout.id)
        customTextViewWithBorder.setLayoutParams(params1)
        customTextViewWithBorder.setBackgroundColourResource(context.getColor(R.color.overlay_black_60))
        customTextViewWithBorder.visibility = View.GONE
        overLay.addView(customTextViewWithBorder)
    }

    /**
     * Chooses the badge from the shelf type and the channel. "registered" hides both badges,
     * "live" and "paid" get fixed icons, and "rental" and "purchase" follow the same rules. Any
     * other value, or an empty one, leaves the badges as they were.
     */
    private fun setAssetLabel(
        shelf: String = "",
        channelName: String = "",
        product: _Products,
        isRented: Boolean = false,
        isOwned: Boolean = false
    ) {
        if (shelf.isNotEmpty())
            when (shelf) {
                "registered" -> {
                    typeSpecificImage.visibility = GONE
                    row8TypeSpecificImage.visibility = GONE
                }

                "rental" -> {
                    when {
                        channelName.isNotEmpty() -> {
                            when {
                                // The match ignores case, so a channel named "ROW8 Classics" also
                                // gets the wide row8 badge.
                                channelName.contains("row8", true) -> {
                                    setAssetSpecificLabelImage(
                                        drawable = R.drawable.row8_up,
                                        isFirstLabel = true
                                    )
                                }

                                else -> {
                                    // If the product has both est and vod, the buy/rent badge
                                    // appears only when the item is neither rented nor owned;
                                    // otherwise the small badge is hidden and the row8 badge is
                                    // left alone. If either is missing, rent_cineverse is shown
                                    // instead. Example: est and vod both set with isRented true
                                    // means no small badge.
                                    if (product.est != null && product.vod != null) {
                                        if (!isRented && !isOwned)
                                            setAssetSpecificLabelImage(R.drawable.buy_rent_icon)
                                        else {
                                            typeSpecificImage.visibility = GONE
                                        }
                                    } else setAssetSpecificLabelImage(R.drawable.rent_cineverse)
                                }
                            }
                        }

                        else -> {
                            if (product.est != null && product.vod != null) {
                                if (!isRented && !isOwned)
                                    setAssetSpecificLabelImage(R.drawable.buy_rent_icon)
                                else {
                                    typeSpecificImage.visibility = GONE
                                }
                            } else setAssetSpecificLabelImage(R.drawable.rent_cineverse)
                        }
                    }
                }

                "live" -> {
                    setAssetSpecificLabelImage(R.drawable.live)
                }

                "paid" -> {
                    setAssetSpecificLabelImage(R.drawable.premium_assets_icon)
                }

                "purchase" -> {
                    when {
                        channelName.isNotEmpty() -> {
                            when {
                                channelName.contains("row8", true) -> {
                                    setAssetSpecificLabelImage(
                                        drawable = R.drawable.row8_up,
                                        isFirstLabel = true
                                    )
                                }

                                else -> {
                                    if (product.est != null && product.vod != null) {
                                        if (!isRented && !isOwned)
                                            setAssetSpecificLabelImage(R.drawable.buy_rent_icon)
                                        else {
                                            typeSpecificImage.visibility = GONE
                                        }
                                    } else setAssetSpecificLabelImage(R.drawable.rent_cineverse)
                                }
                            }
                        }

                        else -> {
                            if (product.est != null && product.vod != null) {
                                if (!isRented && !isOwned)
                                    setAssetSpecificLabelImage(R.drawable.buy_rent_icon)
                                else {
                                    typeSpecificImage.visibility = GONE
                                }
                            } else setAssetSpecificLabelImage(R.drawable.rent_cineverse)
                        }
                    }
                }
            }
    }

    /**
     * Sets the drawable as the background of one badge and hides the other: isFirstLabel selects
     * the wide row8 badge, otherwise the small corner badge is used.
     */
    private fun setAssetSpecificLabelImage(
        drawable: Int,
        isFirstLabel: Boolean = false
    ) {
        when {
            isFirstLabel -> {
                typeSpecificImage.visibility = GONE
                row8TypeSpecificImage.visibility = VISIBLE
                row8TypeSpecificImage.background = context.getDrawable(drawable)
            }

            else -> {
                row8TypeSpecificImage.visibility = GONE
                typeSpecificImage.visibility = VISIBLE
                typeSpecificImage.background = context.getDrawable(drawable)
            }
        }
    }

    /**
     * Both branches load the parsed string into the thumbnail with the portrait placeholder, so an
     * empty string still goes through Glide and the placeholder stays visible.
     */
    fun setImageData(assetThumbnail: String = "") {
        when {
            assetThumbnail.isNotEmpty() -> {
                Glide.with(context)
                    .load(Uri.parse(assetThumbnail))
                    .placeholder(R.drawable.no_thum_portrait).into(shelfImageView)
            }

            else -> {
                Glide.with(context)
                    .load(Uri.parse(assetThumbnail))
                    .placeholder(R.drawable.no_thum_portrait)
                    .placeholder(R.drawable.no_thum_portrait).into(shelfImageView)
            }
        }
    }

    /**
     * Passes no rented or owned flags to setAssetLabel, so a shelf item whose product has both est
     * and vod always gets the buy/rent badge.
     */
    fun setStripData(homeShelfResponse: HomeShelfResponse) {
        Glide.with(context)
            .load(Uri.parse(homeShelfResponse.thumbnail.toString()))
            .placeholder(R.drawable.no_thum_portrait).into(shelfImageView)
        // subChannel, subscriberType, product and derivativeMessage must be non-null, or the !!
        // calls throw NullPointerException. An empty sub-channel list yields "", which
        // setAssetLabel treats as having no channel.
        val subChannel = if (homeShelfResponse.subChannel!!.isNotEmpty())
            homeShelfResponse.subChannel?.get(0)
        else ""
        setAssetLabel(
            homeShelfResponse.subscriberType!!,
            subChannel!!,
            homeShelfResponse.product!!
        )

        val derivative = homeShelfResponse.derivativeMessage!!
        // The derivative strip is made visible only here, and only for a non-empty message.
        if (derivative.isNotEmpty()) {
            derivativeTextMessage.visibility = View.VISIBLE
            derivativeTextMessage.setResource(homeShelfResponse.derivativeMessage!!)
        }
    }

    fun setEpisodeData(episodeData: Episode) {
        Glide.with(context)
            .load(Uri.parse(episodeData.thumbnail.toString()))
            .placeholder(R.drawable.no_thum_portrait).into(shelfImageView)
        // The bar appears only when duration and pauseTime are both non-null and non-zero. For
        // example, an episode with pauseTime 0 keeps the bar hidden.
        if (episodeData.duration != null && episodeData.duration != 0 && episodeData.pauseTime != null && episodeData.pauseTime != 0) {
            customProgressBar.visibility = VISIBLE
            customProgressBar.progress = calculateProgress(
                episodeData.duration?.toDouble(),
                episodeData.pauseTime?.toDouble()
            )
        } else {
            customProgressBar.visibility = GONE
        }
        // As in setStripData, only the first sub-channel counts, and subscriberType, product,
        // isRented and isOwn must be non-null for the !! calls.
        val subChannel = if (episodeData.subChannel!!.isNotEmpty())
            episodeData.subChannel?.get(0)
        else ""
        setAssetLabel(
            episodeData.subscriberType!!,
            subChannel!!,
            episodeData.product!!,
            episodeData.isRented!!,
            episodeData.isOwn!!
        )
    }

    /**
     * Keeps a single callback; calling this again replaces the earlier one.
     */
    fun shelfComponentClickListener(listener: ClickCallback) {
        this.onClickListener = listener
    }
}
