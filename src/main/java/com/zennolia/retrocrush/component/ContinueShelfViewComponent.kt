/*
 * Builds one shelf tile: a bordered card that shows artwork loaded by Glide and has two corner
 * badge slots, with a bottom strip under it holding rent text, a progress bar, a duration label, a
 * dot and a season/episode label. The constructor builds the whole view tree once. setData then
 * fills it for each item, setting texts and visibility and calling setAssetLabel, which goes
 * through setAssetSpecificLabelImage to show one badge slot and hide the other. typeSpecificImage
 * is shared: it carries the type badge and, after setSelectedItem, the check or uncheck mark, so
 * whichever call runs last decides its drawable. Taps and long taps go to callbacks kept in fields
 * and read when the event fires.
 */
package com.zennolia.retrocrush.component

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.net.toUri

import callback.ClickCallback

import com.bumptech.glide.Glide
import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.model._Products
import com.zennolia.retrocrush.utils.AppStyle
import com.zennolia.retrocrush.utils.checkTablet
import com.zennolia.retrocrush.utils.dpToPx
import com.zennolia.retrocrush.utils.linearLayoutNoAlign
import com.zennolia.retrocrush.utils.relativeLayoutMatchWrap
import com.zennolia.retrocrush.utils.relativeLayoutNoAlign
import com.zennolia.retrocrush.utils.relativeLayoutParentRightAlign
import com.zennolia.retrocrush.utils.relativeLayoutWrapWrap
import com.google.android.material.card.MaterialCardView

import fonts.FontUtils

@Suppress("DEPRECATION")
class ContinueShelfViewComponent(
    context: Context,
    widthParam: Int,
    heightParam: Int,
    isContinue: Boolean
) : LinearLayout(context) {

    /**
     * Long-tap callback, read at event time; a null value still consumes the long tap, see the
     * listener in init.
     */
    private var onLongClickListener: ClickCallback? = null
    /**
     * Set through continueShelfComponentClickListener and invoked on each tap of the tile; while
     * null, taps do nothing.
     */
    private var onClickListener: ClickCallback? = null

    private val shelfImageView = ImageView(context)
    private val cardView = MaterialCardView(context, null)
    private val relativeLayout = RelativeLayout(context)
    private val customProgressBar = ProgressBarComponent(context)
    /**
     * Small corner badge slot; setSelectedItem also moves this same view to hold the check mark.
     */
    private val typeSpecificImage = ImageView(context)
    /**
     * Wide badge slot used only for sub-channels starting with row8.
     */
    private val row8TypeSpecificImage = ImageView(context)
    /**
     * First sub-channel from the latest setData call; a null list leaves the previous value in
     * place.
     */
    private var mSubChannel: String = ""
    private val rent_duration = TextView(context)
    private val duration = TextView(context)
    /**
     * Dot drawn between the duration text and the season text.
     */
    private val circle_season = ImageView(context)
    private val season = TextView(context)

    /**
     * Assigned in init from getBottomCustomLayout, which needs cardView's id to be set first.
     */
    private var customBottomLayout: RelativeLayout
    init {

        // Card fills the width; its height is 270 on tablet or 173 otherwise, passed through
        // dpToPx.
        val cardViewLayout =
            LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(context, if (checkTablet(context)) 270 else 173))
        // The id must exist before getBottomCustomLayout runs, because the strip is placed BELOW
        // this id; without it the rule would point at no view.
        cardView.id = View.generateViewId()
        cardView.layoutParams = cardViewLayout
        customBottomLayout = getBottomCustomLayout(cardView)
        shelfImageView.scaleType = ImageView.ScaleType.FIT_XY
        // The tile's own size comes from the constructor values run through dpToPx, so widthParam
        // 120 becomes dpToPx(context, 120).
        layoutParams = LayoutParams(
            dpToPx(context, widthParam),
            dpToPx(context, heightParam)
        )
        // The inner RelativeLayout fills the tile inside padding of 6 on top, 5 left and bottom,
        // and none on the right.
        this.addView(
            linearLayoutNoAlign(
                context = context,
                layoutWidthParam = LayoutParams.MATCH_PARENT,
                layoutHeightParam = LayoutParams.MATCH_PARENT,
                leftMargin = 0,
                topMargin = 0,
                rightMargin = 0,
                bottomMargin = 0,
                rightPadding = 0,
                topPadding = 6,
                leftPadding = 5,
                bottomPadding = 5,
                childView = relativeLayout
            )
        )
        // Corner radius 5 and stroke width 1 are both converted through dpToPx.
        cardView.radius = dpToPx(context, 5).toFloat()
        cardView.strokeColor = ContextCompat.getColor(context, R.color.border)

        cardView.strokeWidth = dpToPx(context, 1)
        // Artwork is added first, so the badge wrappers added after it are drawn on top of it in
        // the card.
        cardView.addView(
            linearLayoutNoAlign(
                context = context,
                layoutWidthParam = LayoutParams.MATCH_PARENT,
                layoutHeightParam = LayoutParams.MATCH_PARENT,
                leftMargin = 0,
                topMargin = 0,
                rightMargin = 0,
                bottomMargin = 0,
                rightPadding = 0,
                topPadding = 0,
                leftPadding = 0,
                bottomPadding = 0,
                childView = shelfImageView
            )
        )
        typeSpecificImage.scaleType = ImageView.ScaleType.FIT_XY
        // Badge box is 50 on tablet or 30 otherwise, with 5 padding on each side.
        cardView.addView(
            relativeLayoutNoAlign(
                context = context,
                layoutWidthParam = if (checkTablet(context)) 50 else 30,
                layoutHeightParam = if (checkTablet(context)) 50 else 30,
                leftMargin = 0,
                topMargin = 0,
                rightMargin = 0,
                bottomMargin = 0,
                rightPadding = 5,
                topPadding = 5,
                leftPadding = 5,
                bottomPadding = 5,
                childView = typeSpecificImage
            )
        )
        // Stays hidden until setAssetSpecificLabelImage shows it.
        typeSpecificImage.visibility = View.GONE
        row8TypeSpecificImage.scaleType = ImageView.ScaleType.FIT_XY
        // Both branches of each size check give the same value, so this slot is 70 by 50 on every
        // device.
        cardView.addView(
            relativeLayoutNoAlign(
                context = context,
                layoutWidthParam = if (checkTablet(context)) 70 else 70,
                layoutHeightParam = if (checkTablet(context)) 50 else 50,
                leftMargin = 0,
                topMargin = 0,
                rightMargin = 0,
                bottomMargin = 0,
                rightPadding = 0,
                topPadding = 0,
                leftPadding = 0,
                bottomPadding = 0,
                childView = row8TypeSpecificImage
            )
        )

        row8TypeSpecificImage.visibility = View.GONE
        // A tap anywhere on the inner layout, card or strip, goes to onClickListener.
        relativeLayout.setOnClickListener {
            onClickListener?.invoke()
        }
        // Returning true marks the long tap as consumed, so Android does not also deliver a tap
        // after it; this holds even when the callback is null.
        relativeLayout.setOnLongClickListener {
            onLongClickListener?.invoke()
            return@setOnLongClickListener true
        }
        // The card is added before the strip; the strip's BELOW rule refers to the card's id
        // inside this same parent.
        relativeLayout.addView(cardView)
        relativeLayout.addView(customBottomLayout)

    }

    /**
     * Builds the strip under the card. Each child gets a generated id before a later child's rule
     * refers to it: rent text, then the progress bar under it, then duration, dot and season in
     * one row under the bar.
     */
    private fun getBottomCustomLayout(
        cardView: MaterialCardView
    ): RelativeLayout {
        val linearLayoutParam =
            relativeLayoutMatchWrap()
        // The strip is anchored both below the card and to the parent's bottom edge.
        linearLayoutParam.addRule(RelativeLayout.BELOW, cardView.id)
        linearLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        val continueRelativeLayout = RelativeLayout(context)
        continueRelativeLayout.layoutParams = linearLayoutParam
        val rentDurationParams =
            relativeLayoutMatchWrap()
        rentDurationParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
        // setMargins takes raw pixels, so these margins of 3, 2, 3 and 0 are not scaled by
        // density.
        rentDurationParams.setMargins(3, 2, 3, 0)
        rent_duration.setTextColor(
            ContextCompat.getColor(
                context,
                R.color.white
            )
        )
        rent_duration.typeface = FontUtils.getTypeface(AppStyle.openSansBold, context)
        // The textSize setter uses sp, so this is 10 sp.
        rent_duration.textSize = 10f
        rent_duration.id = View.generateViewId()
        rent_duration.textAlignment = TextView.TEXT_ALIGNMENT_CENTER
        rent_duration.layoutParams = rentDurationParams
        val progressBarParams =
            relativeLayoutMatchWrap()
        progressBarParams.addRule(RelativeLayout.BELOW, rent_duration.id)
        // Bar height is 8 raw pixels; with max 100, progressValue from setData is measured against
        // 100, so 40 marks 40 of 100.
        progressBarParams.height = 8
        customProgressBar.max = 100
        customProgressBar.id = View.generateViewId()
        customProgressBar.layoutParams = progressBarParams

        val durationParams =
            relativeLayoutWrapWrap()
        durationParams.addRule(RelativeLayout.BELOW, customProgressBar.id)
        // Duration text sits at the left under the bar, with pixel margins of 2 on top and 10 on
        // the right.
        durationParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
        durationParams.setMargins(0, 2, 10, 0)
        duration.setTextColor(
            ContextCompat.getColor(
                context,
                R.color.white
            )
        )
        duration.typeface = FontUtils.getTypeface(AppStyle.openSansRegular, context)
        duration.textSize = 10f
        duration.id = View.generateViewId()
        duration.layoutParams = durationParams
        val circleParam =
            relativeLayoutWrapWrap()
        // 7.1f.toInt() truncates to 7, so the dot is 7 by 7 raw pixels.
        circleParam.height = 7.1f.toInt()
        circleParam.width = 7.1f.toInt()
        circleParam.addRule(RelativeLayout.BELOW, customProgressBar.id)
        // Dot goes right of the duration and the season goes right of the dot, which gives the row
        // duration, dot, season.
        circleParam.addRule(RelativeLayout.RIGHT_OF, duration.id)
        // The dot uses a 15 pixel top margin, where the texts beside it use 2.
        circleParam.setMargins(0, 15, 10, 0)
        circle_season.background = ContextCompat.getDrawable(context, R.drawable.circle_dot)
        circle_season.id = View.generateViewId()
        circle_season.layoutParams = circleParam
        val seasonParams =
            relativeLayoutWrapWrap()
        seasonParams.addRule(RelativeLayout.BELOW, customProgressBar.id)
        seasonParams.addRule(RelativeLayout.RIGHT_OF, circle_season.id)
        seasonParams.setMargins(0, 2, 10, 0)
        season.setTextColor(
            ContextCompat.getColor(
                context,
                R.color.white
            )
        )
        season.typeface = FontUtils.getTypeface(AppStyle.openSansRegular, context)
        season.textSize = 10f
        season.id = View.generateViewId()
        season.layoutParams = seasonParams
        continueRelativeLayout.addView(rent_duration)
        continueRelativeLayout.addView(customProgressBar)
        continueRelativeLayout.addView(duration)
        continueRelativeLayout.addView(circle_season)
        continueRelativeLayout.addView(season)
        return continueRelativeLayout
    }

    // Shows the corner badge that matches the asset's subscriber type
    private fun setAssetLabel(
        mSubscriberType: String = "",
        subChannel: String = "",
        products: _Products,
        isRented: Boolean = false,
        isOwn: Boolean = false
    ) {
        // An empty type returns without touching either badge, and so does any value not listed
        // below, so a badge from an earlier call stays on screen.
        if (mSubscriberType.isNotEmpty()) {
            when (mSubscriberType) {
                "registered" -> {
                    // Registered assets show no badge in either slot.
                    typeSpecificImage.visibility = View.GONE
                    row8TypeSpecificImage.visibility = View.GONE
                }
                "paid" -> {
                    setAssetSpecificLabelImage(R.drawable.premium_assets_icon)
                }
                "live" -> {
                    setAssetSpecificLabelImage(R.drawable.live)
                }
                "rental" -> {
                    // Rental and purchase use the same logic: a sub-channel starting with row8 in
                    // any letter case, such as "ROW8-main", gets the wide row8 badge; otherwise
                    // the est/vod rule below applies.
                    if (subChannel.isNotEmpty() == true) {
                        if (subChannel.startsWith("row8", true)) {
                            setAssetSpecificLabelImage(R.drawable.row8_up, isRow = true)
                        } else {
                            // When both est and vod are present, the badge shows only if the item
                            // is neither rented nor owned; setData passes neither flag, so both
                            // default to false and the badge shows.
                            if (products.est != null && products.vod != null) {
                                if (!isRented && !isOwn) {
                                    setAssetSpecificLabelImage(R.drawable.buy_rent_icon)
                                }
                            } else {
                                setAssetSpecificLabelImage(R.drawable.buy_rent_icon)
                            }
                        }
                    } else {
                        // An empty sub-channel skips the row8 check and applies the same est/vod
                        // rule.
                        if (products.est != null && products.vod != null) {
                            if (!isRented && !isOwn) {
                                setAssetSpecificLabelImage(R.drawable.buy_rent_icon)
                            }
                        } else {
                            setAssetSpecificLabelImage(R.drawable.buy_rent_icon)
                        }
                    }
                }
                "purchase" -> {
                    // Same as the rental branch above.
                    if (subChannel.isNotEmpty() == true) {
                        if (subChannel.startsWith("row8", true)) {
                            setAssetSpecificLabelImage(R.drawable.row8_up, isRow = true)
                        } else {
                            if (products.est != null && products.vod != null) {
                                if (!isRented && !isOwn) {
                                    setAssetSpecificLabelImage(R.drawable.buy_rent_icon)
                                }
                            } else {
                                setAssetSpecificLabelImage(R.drawable.buy_rent_icon)
                            }
                        }
                    } else {
                        if (products.est != null && products.vod != null) {
                            if (!isRented && !isOwn) {
                                setAssetSpecificLabelImage(R.drawable.buy_rent_icon)
                            }
                        } else {
                            setAssetSpecificLabelImage(R.drawable.buy_rent_icon)
                        }
                    }
                }
            }
        }
    }

    /**
     * With isRow true, the wide slot shows the drawable and the small slot is hidden; otherwise it
     * is the reverse. The drawable is set as the view's background.
     */
    private fun setAssetSpecificLabelImage(id: Int, isRow: Boolean = false) {
        if (isRow)
        {
            typeSpecificImage.visibility = View.GONE
            row8TypeSpecificImage.visibility = View.VISIBLE
            row8TypeSpecificImage.background = ContextCompat.getDrawable(context, id)
        } else if (isRow == false)
        {
            row8TypeSpecificImage.visibility = View.GONE
            typeSpecificImage.visibility = View.VISIBLE
            typeSpecificImage.background = ContextCompat.getDrawable(context, id)
        }
    }

    /**
     * Fills the tile for one item. products must be non-null, because the !! at the end throws
     * NullPointerException otherwise. Only the first entry of subChannel is used.
     */
    fun setData(
        url: String?,
        type: String,
        subscriberType: String,
        subChannel: List<String>?,
        products: _Products?,
        isContinue: Boolean,
        isDurationAvailable: Boolean,
        isEpisodicContent: Boolean,
        rentDuration: String,
        progressValue: Int,
        durationValue: String,
        seasonNumber: String = "",
        episodeNumber:String = ""
    ) {
        // Glide loads asynchronously and shows the portrait placeholder until the image arrives.
        Glide.with(context).load(url?.toUri()).placeholder(R.drawable.no_thum_portrait)
            .into(shelfImageView)
        // An empty rentDuration hides the rent line; any other value shows it with that text.
        if (rentDuration == "")
        {
            rent_duration.visibility = GONE
        }
        else
        {
            rent_duration.visibility = VISIBLE
            rent_duration.text = rentDuration
        }
        // Trace: with isContinue, isDurationAvailable and isEpisodicContent all true and season
        // "2", episode "5", the bar and duration are set, the dot is hidden and then shown again,
        // and the label reads "S2E5". When isDurationAvailable is false, the bar and duration keep
        // the values from any earlier call.
        if (isContinue){
            customBottomLayout.visibility = VISIBLE
            if (isDurationAvailable){
                circle_season.visibility = GONE
                customProgressBar.setProgress(progressValue)
                duration.text = durationValue
            }
            if (isEpisodicContent){
                // With the default empty season and episode the label reads "SE".
                season.text = "S" + seasonNumber + "E"+episodeNumber
                circle_season.visibility = VISIBLE
            }
        }
        else{
            // The strip is shown in this branch too; its contents stay as an earlier call left
            // them.
            customBottomLayout.visibility = VISIBLE
        }
        // An empty list clears mSubChannel to ""; a null list skips this and keeps the old value.
        subChannel?.let {
            mSubChannel = if(it.isNotEmpty()) it[0].toString() else ""
        }
        // isRented and isOwn are not passed, so setAssetLabel treats both as false.
        setAssetLabel(subscriberType, mSubChannel, products!!)
    }

    /**
     * Moves typeSpecificImage out of its current parent, because Android throws
     * IllegalStateException when a view that already has a parent is added elsewhere. It then
     * re-adds the image to the card inside a right-aligned wrapper, 25 by 25 by default. The check
     * or uncheck drawable replaces any type badge shown in that view.
     */
    fun setSelectedItem(getSelectedItem: Boolean, heightParam: Int = 25, widthParam: Int = 25) {
        typeSpecificImage.scaleType = ImageView.ScaleType.FIT_XY
        (typeSpecificImage.parent as? ViewGroup)?.removeView(typeSpecificImage)
        // The two branches differ only in the drawable set.
        if (getSelectedItem) {
            typeSpecificImage.background = ContextCompat.getDrawable(context, R.drawable.check)
            cardView.addView(
                relativeLayoutParentRightAlign(
                    context = context,
                    layoutWidthParam = widthParam,
                    layoutHeightParam = heightParam,
                    leftMargin = 0,
                    topMargin = 0,
                    rightMargin = 0,
                    bottomMargin = 0,
                    rightPadding = 5,
                    topPadding = 0,
                    leftPadding = 5,
                    bottomPadding = 0,
                    childView = typeSpecificImage
                )
            )
        } else {
            typeSpecificImage.background = ContextCompat.getDrawable(context, R.drawable.uncheck)
            cardView.addView(
                relativeLayoutParentRightAlign(
                    context = context,
                    layoutWidthParam = widthParam,
                    layoutHeightParam = heightParam,
                    leftMargin = 0,
                    topMargin = 0,
                    rightMargin = 0,
                    bottomMargin = 0,
                    rightPadding = 5,
                    topPadding = 0,
                    leftPadding = 5,
                    bottomPadding = 0,
                    childView = typeSpecificImage
                )
            )
        }
    }

    /**
     * Stores the tap callback used by the listener set in init; a new value takes effect on the
     * next tap.
     */
    fun continueShelfComponentClickListener(listener: ClickCallback) {
        this.onClickListener = listener
    }


}
