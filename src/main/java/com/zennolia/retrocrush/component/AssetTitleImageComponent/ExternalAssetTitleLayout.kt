/*
 * Shows an asset's title either as a remote image or as centered white bold text, and keeps a
 * bottom margin under each child so there is space below the title. The constructor creates both
 * children hidden and fixes the image size caps from the device type and the shorter screen side.
 * Each setResource call hides both children, then reveals the image when a URL is given and
 * otherwise the text. The image is sized within the caps and loaded asynchronously through Coil.
 */
package com.zennolia.retrocrush.component.AssetTitleImageComponent

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import coil.Coil
import coil.request.ImageRequest
import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.component.CustomTextViewComponent.CustomLargeTextView
import com.zennolia.retrocrush.utils.checkTablet
import com.zennolia.retrocrush.utils.convertHeight
import com.zennolia.retrocrush.utils.convertWidth
import com.zennolia.retrocrush.utils.dpToPx
import com.zennolia.retrocrush.utils.getScreenResolution
import com.zennolia.retrocrush.utils.setAssetTitleImage
import kotlin.math.roundToInt

class ExternalAssetTitleLayout : LinearLayout {
    private val assetTitleText: CustomLargeTextView = CustomLargeTextView(context)
    private val assetTitleImage: ImageView = ImageView(context)
    /**
     * Caps for setAssetTitleImage, fixed in the constructor and read on every setResource call.
     */
    private var maxHeight:Int = 0
    private var maxWidth:Int = 0

    constructor(context: Context) : super(context) {
        val screenResolution = context.getScreenResolution()
        // Phones use the shorter screen side in either orientation; tablets use the width, which
        // the tablet maxWidth branch ignores anyway.
        val screenOrientation = if (!context.checkTablet()) {
            if (screenResolution["width"]!! > screenResolution["height"]!!) {
                screenResolution["height"]!!
            } else {
                screenResolution["width"]!!
            }
        } else {
            screenResolution["width"]!!
        }

        this.maxHeight = if (this.context.checkTablet()) 50 else 100
        // Phone example: a 720 by 1280 screen gives (720 - 50) * 0.75 = 502.5, which roundToInt
        // turns into 503.
        this.maxWidth = if (this.context.checkTablet()) 300 else ((screenOrientation - (50)) * 0.75).roundToInt()

        this.layoutParams = LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )


        // Asset Title Text Style

        val textViewParams =  LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // 60 dp goes through dpToPx, so this gap scales with screen density.
        textViewParams.bottomMargin = context.dpToPx(60)
        this.assetTitleText.layoutParams = textViewParams
        this.assetTitleText.applyShadowColor()

        // Add Views to Layout

        this.addView(this.assetTitleText)
        this.assetTitleText.visibility = View.GONE

        // Asset Title Image Style

        val imageViewParams =  LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Assigned without dpToPx, so 15 or 110 are raw pixels that do not scale with density,
        // unlike the text margin above.
        imageViewParams.bottomMargin = if (context.checkTablet()) 15 else 110
        this.assetTitleImage.layoutParams = imageViewParams
        this.assetTitleImage.scaleType = ImageView.ScaleType.FIT_XY

        // Add Views to Layout

        this.addView(this.assetTitleImage)
        this.assetTitleImage.visibility = View.GONE
    }


    fun setResource(
        titleTxt: String = "",
        titleImageUrl: String = "",
        titleImageWidth: Int = 0,
        titleImageHeight: Int = 0
    ) {
        // Resetting both children means a reused layout never shows leftovers from a previous
        // call.
        assetTitleText.visibility = View.GONE
        assetTitleImage.visibility = View.GONE

        // The image URL takes priority over the text; with both empty, both children stay hidden.
        if (titleImageUrl.isNotEmpty()) {
            assetTitleImage.visibility = View.VISIBLE
            val currentDimension = titleImageWidth.setAssetTitleImage(titleImageHeight,this.maxWidth,this.maxHeight)
            // Mutates the params assigned in the constructor, so the bottom margin is kept; the !!
            // throws if a conversion returns null.
            assetTitleImage.layoutParams.height = context.convertHeight(currentDimension["currentHeight"])!!
            assetTitleImage.layoutParams.width = context.convertWidth(currentDimension["currentWidth"])!!
            assetTitleImage.scaleType = ImageView.ScaleType.FIT_XY
            Coil.imageLoader(assetTitleImage.context)
                .enqueue(
                    ImageRequest.Builder(assetTitleImage.context).data(titleImageUrl)
                        .target(assetTitleImage).build()
                )
        } else if (titleTxt.isNotEmpty()) {
            assetTitleText.visibility = View.VISIBLE
            // 33 on phones and 50 on tablets, in sp because the plain textSize setter is used.
            assetTitleText.textSize = if (context.checkTablet()) 50f else 33f
            assetTitleText.textAlignment = View.TEXT_ALIGNMENT_CENTER
            assetTitleText.setResource(titleTxt, R.color.white, R.font.open_sans_bold, true)
        } else {
            assetTitleImage.visibility = View.GONE
            assetTitleText.visibility = View.GONE
        }
    }
}
