/*
 * Builds one tile of a media grid as a RelativeLayout: a top card holding a thumbnail with stacked
 * overlay badges, and an optional bottom strip with playback progress and remaining time. The
 * constructor creates every child view up front and hides most of them. setStripData then fills
 * the tile from one CustomGridLayoutModel, loading the image with Glide, choosing a badge through
 * setAssetLabel and setAssetSpecificLabelImage, and showing the progress, rent and overlay parts.
 * assetSelection toggles the selection tint and check mark. The two listener setters store lambdas
 * that the view's own click and long-click handlers forward to.
 */
package com.zennolia.retrocrush.component

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.net.Uri
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout

import com.bumptech.glide.Glide
import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.component.CustomTextViewComponent.CustomSmallTextView
import com.zennolia.retrocrush.component.CustomTextViewComponent.CustomXSmallTextView
import com.zennolia.retrocrush.model.CustomGridLayoutModel
import com.zennolia.retrocrush.model.Products
import com.zennolia.retrocrush.utils.calculateProgress
import com.zennolia.retrocrush.utils.checkTablet
import com.zennolia.retrocrush.utils.convertRentTime
import com.zennolia.retrocrush.utils.convertTime
import com.zennolia.retrocrush.utils.dpToPx
import com.zennolia.retrocrush.utils.relativeLayoutAlignParentBottom
import com.zennolia.retrocrush.utils.relativeLayoutAlignParentRight
import com.zennolia.retrocrush.utils.relativeLayoutBelowAlign
import com.zennolia.retrocrush.utils.relativeLayoutCenterVerticalAlign
import com.zennolia.retrocrush.utils.relativeLayoutCenterVerticalParentRightAlign
import com.zennolia.retrocrush.utils.relativeLayoutNoAlign
import com.zennolia.retrocrush.utils.relativeLayoutRightOfCenterVerticalAlign
import com.google.android.material.card.MaterialCardView

/**
 * The tile is heightParam + additionalHeight tall: the card area takes heightParam and the bottom
 * progress strip takes additionalHeight, both at widthParam wide.
 */
@SuppressLint("ResourceType", "UseCompatLoadingForDrawables")
class CustomGridComponent(
    context: Context, widthParam: Int,
    heightParam: Int, additionalHeight : Int): RelativeLayout(context)  {

    /**
     * Stays null until gridComponentOnClickListener is called, so taps before then do nothing.
     */
    private var onClickListener: (() -> Unit?)? = null
    /**
     * Always invoked with true from the long-click handler.
     */
    private var onLongClickListener: ((result: Boolean) -> Unit?)? = null

    private val shelfImageView = ImageView(context)
    /**
     * MaterialCardView is a FrameLayout, so its children are drawn in the order they are added in
     * init, and later children sit on top.
     */
    private val cardView = MaterialCardView(context, null)
    private val typeSpecificImage = ImageView(context)
    private val liveImage = ImageView(context)
    private val liveView = RelativeLayout(context)
    /**
     * Badge used only for the "row8" sub-channel. setAssetSpecificLabelImage keeps it and
     * typeSpecificImage mutually exclusive.
     */
    private val row8TypeSpecificImage = ImageView(context)
    private val derivativeTextMessage = CustomSmallTextView(context)
    private val derivativeLayout = RelativeLayout(context)
    private val gridTopLayout = RelativeLayout(context)
    private val gridBottomLayout = RelativeLayout(context)
    private val progressBar = ProgressBarComponent(context)
    private val durationLayout = RelativeLayout(context)
    private val durationText = CustomXSmallTextView(context)
    private val durationCircleImage = ImageView(context)
    private val seasonText = CustomXSmallTextView(context)
    private val moreImage = ImageView(context)
    private val selectionImage = ImageView(context)
    /**
     * Tinted full-card layer drawn over the thumbnail and badges when the tile is selected.
     */
    private val selectionOverlay = RelativeLayout(context)
    private val rentDurationLayout = RelativeLayout(context)
    private val rentDurationText = CustomXSmallTextView(context)
    private val customTextViewWithBorder = CustomTextViewWithBorder(context)

    init {
        // These locals are only shorter names for the fields above and refer to the same view
        // objects.
        val rentDuration = rentDurationLayout
        val rentDurationCustom = rentDurationText
        val relativeLayout = gridTopLayout
        val selectImage = selectionImage
        val selectedOverlay = selectionOverlay
        val toolTipTextView = customTextViewWithBorder
        val derivativeText = derivativeTextMessage
        val derivativeTextView = derivativeLayout
        val bottomView = gridBottomLayout
        val liveImage1 = liveImage
        val pBar = progressBar
        val pBarTextView = durationText
        val pBarCircle = durationCircleImage
        val pBarLayout = durationLayout
        val more = moreImage
        val liveStreamOverlay = liveView
        val seasonText1 = seasonText
        val row10Image = row8TypeSpecificImage
        // Three stops of the same color give a flat, uniform tint rather than a visible gradient.
        selectedOverlay.background = applyAssetOverlay()
        shelfImageView.scaleType = ImageView.ScaleType.FIT_XY
        shelfImageView.setBackgroundColor(Color.BLACK)
        // Overall size: grid plus bottom layout
        layoutParams = LayoutParams(widthParam, heightParam + additionalHeight)
        // Click listeners
        setOnClickListener {
            onClickListener?.invoke()
        }
        // Returning true consumes the long press, so the plain click listener does not also fire
        // for the same gesture.
        setOnLongClickListener {
            onLongClickListener?.invoke(true)
            true
        }
        // Grid Top Layout
        relativeLayout.layoutParams = LayoutParams(widthParam, heightParam)
        // The id must exist before the bottom strip is placed below this layout by id further
        // down.
        relativeLayout.id = View.generateViewId()
        addView(relativeLayout)
        // Card view
        cardView.radius = context.dpToPx(5).toFloat()
        cardView.strokeColor = context.getColor(R.color.border)
        cardView.strokeWidth = context.dpToPx(1)
        relativeLayout.addView(context.relativeLayoutNoAlign(cardView, RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT, 0, 0, 0, 0, 5, 5, 10, 0))
        // Asset image
        cardView.addView(context.relativeLayoutNoAlign(shelfImageView, RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT))
        // Asset label
        typeSpecificImage.scaleType = ImageView.ScaleType.FIT_XY
        // Shared size for the type badge and the live icon: 50 on tablets and 30 otherwise.
        val derivativeMargin = if(context.checkTablet())50 else 30
        cardView.addView(context.relativeLayoutNoAlign(typeSpecificImage, derivativeMargin,
            derivativeMargin, 0, 0, 0, 0, 5, 5, 5, 5))
        typeSpecificImage.visibility = View.GONE
        liveImage1.scaleType = ImageView.ScaleType.FIT_XY
        cardView.addView(context.relativeLayoutAlignParentRight(liveStreamOverlay,
            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT,
            0, 0, 0, 0, 5, 5, 5, 5))
        liveStreamOverlay.addView(context.relativeLayoutAlignParentRight(liveImage1,
            derivativeMargin, derivativeMargin))
        // The live icon is fixed here, while setAssetLabel only toggles liveView's visibility.
        liveImage1.background = context.getDrawable(R.drawable.live)
        liveStreamOverlay.visibility = View.GONE
        row10Image.scaleType = ImageView.ScaleType.FIT_XY
        // The row8 label keeps the same size on tablets and phones
        context.checkTablet()
        context.checkTablet()
        // Fixed 70 by 50 size on every device, unlike the badges sized by derivativeMargin.
        cardView.addView(context.relativeLayoutNoAlign(row10Image, 70, 50, 0, 0, 0, 0, 0, 0, 0, 0))
        row10Image.visibility = View.GONE
        // Select check
        selectImage.scaleType = ImageView.ScaleType.FIT_XY
        selectImage.setImageResource(R.drawable.check)
        // Added to the root layout after gridTopLayout rather than inside the card, so the check
        // mark draws above the whole card.
        addView(context.relativeLayoutAlignParentRight(selectImage,
            22, 22, 0, 0, 0, 0, 10, 10,
            15, 0
        ))
        // Selected overlay
        cardView.addView(context.relativeLayoutNoAlign(selectedOverlay, RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT))
        // Added after the thumbnail and badges, so the tint covers them. The tooltip and rent
        // layers added later still draw above it.
        selectedOverlay.visibility = View.GONE
        selectImage.visibility = View.GONE
        // Derivative layout and text
        val toolTipLayout = RelativeLayout(context)
        toolTipLayout.setBackgroundColor(context.getColor(R.color.transparent))
        // FrameLayout params are used because the parent is the card, which is a FrameLayout.
        toolTipLayout.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        cardView.addView(toolTipLayout)
        derivativeTextView.layoutParams =
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
                addRule(ALIGN_PARENT_BOTTOM)
                // The id is assigned here, before toolTipTextView's ABOVE rule below reads
                // derivativeTextView.id; without it the tooltip would not be anchored above the
                // derivative strip.
                derivativeTextView.id = View.generateViewId()
            }
        toolTipLayout.addView(derivativeTextView)
        derivativeText.textAlignment = View.TEXT_ALIGNMENT_CENTER
        derivativeText.setPadding(0, 5, 0, 5)
        derivativeText.setBackgroundColor(context.getColor(R.color.derivative_background))
        derivativeTextView.addView(derivativeText)
        derivativeText.id = View.generateViewId()
        // derivativeText starts hidden, and nothing in this class makes it visible.
        derivativeText.visibility = View.GONE
        toolTipTextView.layoutParams =
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
                setMargins(
                    context.dpToPx(7), context.dpToPx(5),
                    context.dpToPx(7), context.dpToPx(5)
                )
                addRule(
                    ABOVE,
                    derivativeTextView.id
                )
            }
        toolTipTextView.setBackgroundColourResource(context.getColor(R.color.overlay_black_60))
        toolTipTextView.visibility = View.GONE
        toolTipLayout.addView(toolTipTextView)
        // Grid bottom layout
        addView(context.relativeLayoutBelowAlign(gridTopLayout.id, bottomView, widthParam, additionalHeight,
            0, 0, 0, 0, 5, 5, 0, 0))
        // max is 100, so progress values from calculateProgress are treated as a 0–100 percentage.
        pBar.id = View.generateViewId()
        pBar.max =100
        bottomView.addView(context.relativeLayoutNoAlign(pBar, RelativeLayout.LayoutParams.MATCH_PARENT, 5,
            0, 0, 0, 0, 0, 0, 0, 0))
        pBarLayout.setBackgroundColor(context.getColor(R.color.progress_bar_bg))
        // The text row is placed below the 5-high progress bar by pBar.id, which is why the id is
        // generated first.
        bottomView.addView(context.relativeLayoutBelowAlign(pBar.id, pBarLayout,
            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT))
        pBarTextView.id = View.generateViewId()
        pBarLayout.addView(context.relativeLayoutCenterVerticalAlign(pBarTextView,
            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT,
            0, 0, 0, 0, 3, 0, 0, 0))

        // Ids chain the row left to right: the time text, then this dot placed right of it, then
        // the season text placed right of the dot.
        pBarCircle.id = View.generateViewId()
        pBarCircle.background = ovalShapeDrawable()
        pBarLayout.addView(context.relativeLayoutRightOfCenterVerticalAlign(
            pBarTextView.id, pBarCircle, 5, 5,
            0, 0, 0, 0, 5, 5, 0, 0
        ))
        pBarCircle.visibility = View.GONE
        seasonText1.id = View.generateViewId()
        pBarLayout.addView(context.relativeLayoutRightOfCenterVerticalAlign(
            pBarCircle.id, seasonText1,
            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT,
            0, 0, 0, 0, 0, 0, 0, 0
        ))
        seasonText1.visibility = View.GONE
        more.setImageResource(R.drawable.more)
        pBarLayout.addView(context.relativeLayoutCenterVerticalParentRightAlign(
            more, RelativeLayout.LayoutParams.WRAP_CONTENT, 15,
            0, 0, 0, 0, 0, 8, 0, 0
        ))
        // The whole bottom strip stays hidden until setStripData is called with isContinue true.
        bottomView.visibility = View.GONE
        //Rent Duration Layout
        rentDuration.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        // Added last to the card, so the rent expiry banner draws above every other card layer.
        cardView.addView(rentDuration)
        rentDurationCustom.textAlignment =  View.TEXT_ALIGNMENT_CENTER
        rentDurationCustom.setBackgroundColor(context.getColor(R.color.appColor))
        rentDuration.addView(context.relativeLayoutAlignParentBottom(
            rentDurationCustom,
            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT,
            0, 0, 5, 5, 0, 0, 0, 0
        ))
        rentDuration.visibility = View.GONE
    }

    /**
     * Returns a flat fill in selected_asset_overlay_color used as the selection tint background.
     */
    private fun applyAssetOverlay(): GradientDrawable {
        return GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(
                context.getColor(R.color.selected_asset_overlay_color),
                context.getColor(R.color.selected_asset_overlay_color),
                context.getColor(R.color.selected_asset_overlay_color)
            )
        )
    }
    /**
     * Builds a round dot in appColor. It is called from init before this view has been laid out.
     * The dot's displayed size comes from the 5 by 5 layout params used when it is added.
     */
    private fun ovalShapeDrawable(): Drawable {
        val shapeDrawable = ShapeDrawable(OvalShape())
        shapeDrawable.paint.color = context.getColor(R.color.appColor)
        shapeDrawable.intrinsicHeight = context.dpToPx(height)
        shapeDrawable.intrinsicWidth = context.dpToPx(width)
        return shapeDrawable
    }

    /**
     * Picks the corner badge from subscriberType. An empty or unrecognised subscriberType changes
     * no badge, leaving both badge images as they were. The live check at the end runs regardless
     * of subscriberType.
     */
    private fun setAssetLabel(
        assetType: String = "", streamType: String = "",
        subscriberType: String = "", subChannelType: String = "",
        product : Products, isRented: Boolean = false,
        isOwn : Boolean = false
    ) {
        if (subscriberType.isNotEmpty()) {
            when (subscriberType) {
                "live" -> setAssetSpecificLabelImage(R.drawable.live)
                "rental" -> {
                    // Worked case: "rental" with subChannelType "ROW8" matches case-insensitively
                    // and shows the row8 badge. Any other sub-channel, or an empty one, falls to
                    // the est/vod check.
                    if (subChannelType.isNotEmpty()) {
                        if(subChannelType.equals("row8", true))
                            setAssetSpecificLabelImage(R.drawable.row8_up, true)
                        else if(product.est != null && product.vod != null){
                            if(!isRented && !isOwn)
                                setAssetSpecificLabelImage(R.drawable.buy_rent_icon)
                        }else
                            setAssetSpecificLabelImage(R.drawable.buy_rent_icon)
                    } else{
                        // When both est and vod are set, the buy/rent badge is shown only if the
                        // item is neither rented nor owned. For example, isRented true gives no
                        // call, so the badges keep their current visibility. If either is null,
                        // the badge is always shown.
                        if(product.est != null && product.vod != null){
                            if(!isRented && !isOwn)
                                setAssetSpecificLabelImage(R.drawable.buy_rent_icon)
                        }else
                            setAssetSpecificLabelImage(R.drawable.buy_rent_icon)
                    }
                }
                "paid" -> setAssetSpecificLabelImage(R.drawable.premium_assets_icon)
                "purchase" -> {
                    // Same decision tree as "rental": row8 badge, or a buy/rent badge that depends
                    // on est, vod, isRented and isOwn.
                    if (subChannelType.isNotEmpty()) {
                        if(subChannelType.equals("row8", true))
                            setAssetSpecificLabelImage(R.drawable.row8_up, true)
                        else if(product.est != null && product.vod != null){
                            if(!isRented && !isOwn)
                                setAssetSpecificLabelImage(R.drawable.buy_rent_icon)
                        }else
                            setAssetSpecificLabelImage(R.drawable.buy_rent_icon)
                    } else{
                        if(product.est != null && product.vod != null){
                            if(!isRented && !isOwn)
                                setAssetSpecificLabelImage(R.drawable.buy_rent_icon)
                        }else
                            setAssetSpecificLabelImage(R.drawable.buy_rent_icon)
                    }
                }
                "registered" -> {
                    // Registered items hide both badge images explicitly instead of leaving them
                    // unchanged.
                    typeSpecificImage.visibility = View.GONE
                    row8TypeSpecificImage.visibility = View.GONE
                }
            }
        }
        // Either field equal to "live", ignoring case, shows the live icon. This path only ever
        // sets liveView to VISIBLE.
        if (assetType.equals("live",true)
            || streamType.equals("live",true)
        ) {
            setAssetPaidLiveLabelImage()
        }
    }
    private fun setAssetPaidLiveLabelImage() {
        liveView.visibility = View.VISIBLE
    }

    /**
     * Exactly one of the two badge images ends up visible. With row8 true, drawableId goes to the
     * row8 image; otherwise it goes to typeSpecificImage.
     */
    private fun setAssetSpecificLabelImage(drawableId: Int, row8: Boolean = false) {
        if(row8) {
            typeSpecificImage.visibility = View.GONE
            row8TypeSpecificImage.visibility = View.VISIBLE
            row8TypeSpecificImage.background = context.getDrawable(drawableId)
        }else{
            row8TypeSpecificImage.visibility = View.GONE
            typeSpecificImage.visibility = View.VISIBLE
            typeSpecificImage.background = context.getDrawable(drawableId)
        }
    }
    /**
     * Shows or hides the check mark and the tint together, so they always match.
     */
    fun assetSelection(getSelectedItem: Boolean) {
        if(getSelectedItem){
            selectionImage.visibility = View.VISIBLE
            selectionOverlay.visibility = View.VISIBLE
        }
        else{
            selectionOverlay.visibility = View.GONE
            selectionImage.visibility = View.GONE
        }
    }

    fun gridComponentOnClickListener(listener:  () -> Unit) {
        onClickListener = listener
    }
    fun gridComponentOnLongClickListener(listener:  (result: Boolean) -> Unit) {
        onLongClickListener = listener
    }
    @SuppressLint("SetTextI18n")
    fun setStripData(customGridLayoutModel: CustomGridLayoutModel, isContinue : Boolean, isRented : Boolean){
        // The thumbnail is interpolated into a string, so a null value becomes the text "null".
        // The no_thum_portrait drawable is shown if the load fails.
        Glide.with(context).load(Uri.parse("${customGridLayoutModel.thumbnail}")).error(R.drawable.no_thum_portrait).into(shelfImageView)

        // Throws if type, streamtype, subscriberType_custom or product is null. Only the first
        // sub-channel entry is used, and a null or empty list becomes "". isOwn is not passed, so
        // setAssetLabel sees it as false.
        setAssetLabel(customGridLayoutModel.type!!, customGridLayoutModel.streamtype!!, customGridLayoutModel.subscriberType_custom!!,
            customGridLayoutModel.subChannel_custom?.let { if(it.isNotEmpty()) it[0] else "" } ?: "", customGridLayoutModel.product!!, isRented)
        // With isContinue false this block is skipped, and the bottom strip keeps whatever
        // visibility it already had.
        if(isContinue) {
            gridBottomLayout.visibility = View.VISIBLE
            progressBar.progress =
                calculateProgress(customGridLayoutModel.duration?.toDouble(), customGridLayoutModel.pauseTime?.toDouble())
            // Remaining time is duration minus pauseTime. For example, 3600 and 1200 pass "2400"
            // to convertTime. A null pauseTime throws; a null duration passes the string "null".
            durationText.setResource(
                convertTime("${customGridLayoutModel.duration?.minus(customGridLayoutModel.pauseTime!!)}"),
                "#FFFFFF", 10f
            )
            // Compared ignoring case. Only the first entry of selectedList is read: season 2 and
            // episode 5 give "S2:E5". An empty or null list leaves the dot and season text
            // unchanged.
            if (customGridLayoutModel.type.equals("episodic",true)) {
                if (!customGridLayoutModel.selectedList.isNullOrEmpty()) {
                    durationCircleImage.visibility = View.VISIBLE
                    seasonText.visibility = View.VISIBLE
                    val seasonEpisode =
                        "S" + customGridLayoutModel.selectedList!![0].season + ":" + "E" + customGridLayoutModel.selectedList!![0].episode
                    seasonText.setResource(seasonEpisode, "#FFFFFF", 10f)
                }
            }
        }
        // The model flag must be exactly true, and the isRented argument must also be true. The
        // list check is case-sensitive, unlike the row8 match in setAssetLabel. The list and
        // rentInfo are dereferenced with !!, but only after the model flag passes.
        if(customGridLayoutModel.isRented == true
            && !customGridLayoutModel.subChannel_custom!!.contains("row8")
            && isRented) {
            rentDurationLayout.visibility = View.VISIBLE
            rentDurationText.setResource(convertRentTime("${customGridLayoutModel.rentInfo!!.expirationDate_custom}"),"#000000", 10f)
        }
        // Shown when an overlay exists and its name is not the empty string; otherwise the tooltip
        // is hidden.
        if(customGridLayoutModel.overLay != null && customGridLayoutModel.overLay?.name != "") {
            customTextViewWithBorder.setBackgroundColor(context.getColor(R.color.white))
            customTextViewWithBorder.visibility = View.VISIBLE
            // Color.parseColor throws IllegalArgumentException for an unrecognised color string. A
            // missing text color falls back to white.
            val textColor: Int? = if(!customGridLayoutModel.overLay?.txtColor.isNullOrEmpty())
                customGridLayoutModel.overLay?.txtColor?.let { Color.parseColor(it) }
            else
                Color.WHITE
            // A missing background color falls back to 0, which as an ARGB int is fully
            // transparent.
            val bgColor: Int? =
                if(!customGridLayoutModel.overLay?.bgColor.isNullOrEmpty())
                    customGridLayoutModel.overLay?.bgColor?.let { Color.parseColor(it) } else 0
            customTextViewWithBorder.setTextViewValue(customGridLayoutModel.overLay!!.name!!, textColor!!)
            customTextViewWithBorder.setBackgroundColourResource(bgColor!!)
        }
        else
            customTextViewWithBorder.visibility = View.GONE
    }
}
