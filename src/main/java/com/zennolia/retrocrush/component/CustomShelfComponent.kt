/*
 * Builds a shelf card on a black background: an image area on top, then a title, a description and
 * a list of action buttons stacked beneath it. init builds the view tree once. The setAction
 * methods then fill in the image, texts, background color and buttons, and the text and color
 * setters skip empty values. The ActionButtonClick passed to the constructor goes straight to
 * CustomShelfButtonListLayout.
 */
package com.zennolia.retrocrush.component

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import callback.ClickCallback

import com.bumptech.glide.Glide
import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.adapter.CustomShelfButtonAdapter
import com.zennolia.retrocrush.component.CustomGradientComponent.BottomGradientComponent
import com.zennolia.retrocrush.component.CustomTextViewComponent.CustomLargeTextView
import com.zennolia.retrocrush.component.CustomTextViewComponent.CustomSmallTextView
import com.zennolia.retrocrush.model.Btn
import com.zennolia.retrocrush.utils.relativeLayoutAlignParentBottom
import com.zennolia.retrocrush.utils.relativeLayoutBelowAlign
import com.zennolia.retrocrush.utils.relativeLayoutNoAlign
import com.zennolia.retrocrush.view.LayoutClasses.CustomShelfButtonListLayout

import java.util.ArrayList

class CustomShelfComponent(
    context: Context,
    actionButtonClick: CustomShelfButtonAdapter.ActionButtonClick,
    heightParam: Int = 426,
    widthParam: Int = ViewGroup.LayoutParams.MATCH_PARENT
    ) : RelativeLayout(context) {
    private val customShelfImage = ImageView(context)
    private val customShelfDescription = CustomSmallTextView(context)
    private val customShelfTitle = CustomLargeTextView(context)
    private var listener: ClickCallback? = null
    private val actionButtonListLayout = CustomShelfButtonListLayout(context,actionButtonClick)
    private val bottomGradientComponent = BottomGradientComponent(context, ViewGroup.LayoutParams.MATCH_PARENT,100)
    private val imageLayout = RelativeLayout(context);
    fun setActionButtonData(actionButtonList: ArrayList<Btn>) {
        actionButtonListLayout.setData(actionButtonList)
    }

    /**
     * An empty description leaves the view as it was. setTextColor runs after setResource, so the
     * parsed txtColor is the last color applied; Color.parseColor throws IllegalArgumentException
     * for a string it cannot parse.
     */
    fun setActionDescription(textDescription: String = "",txtColor: String) {
        if(textDescription.isNotEmpty()) {
            customShelfDescription.setResource(textDescription, R.color.white, R.font.open_sans_regular)
            customShelfDescription.setTextColor(Color.parseColor(txtColor))
            customShelfDescription.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START)
        }
    }

    fun setActionImageBackground(color: String) {
        // Both "" and the literal text "null" leave the current background; a value such as
        // "#202020" is parsed and applied.
        if(color.isNotEmpty() && !color.equals("null")) {
            imageLayout.setBackgroundColor(Color.parseColor(color))
        }
    }

    fun setActionImageResource(actionImage: String) {
        if(customShelfImage != null) {
            // The string is parsed as a Uri and loaded by Glide, which shows no_thum_portrait
            // until the load finishes.
            Glide.with(context).load(Uri.parse(actionImage)).placeholder(R.drawable.no_thum_portrait).into(customShelfImage)
        }
    }

    fun setActionTitle(textTitle: String = "",txtColor: String) {
        if(textTitle.isNotEmpty()) {
            customShelfTitle.setResource(textTitle, R.color.white, R.font.open_sans_bold)
            customShelfTitle.setTextColor(Color.parseColor(txtColor))
            customShelfTitle.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START)
        }
    }

    init {
        customShelfImage.scaleType = ImageView.ScaleType.FIT_XY
        setBackgroundColor(Color.BLACK)
        imageLayout.id = generateViewId()
        // heightParam, 426 by default, sets the image's height, and the image's width fills
        // imageLayout.
        imageLayout.addView(relativeLayoutNoAlign(context, customShelfImage,ViewGroup.LayoutParams.MATCH_PARENT,heightParam,0,0,0,0,0,0,0,0))
        actionButtonListLayout.id = generateViewId()
        // The gradient is added after the image, and later children of a ViewGroup draw last, so
        // it appears over the image.
        imageLayout.addView(relativeLayoutAlignParentBottom(context, bottomGradientComponent,ViewGroup.LayoutParams.MATCH_PARENT,50,0,0,0,0,0,0,0,0))
        addView(imageLayout)
        customShelfDescription.id = generateViewId()
        // Each anchor id is generated before relativeLayoutBelowAlign receives it: imageLayout
        // anchors the title, the title anchors the description and the description anchors the
        // button list, so these calls must run after the ids are set.
        val generateTitleView = generateViewId()
        customShelfTitle.id = generateTitleView
        addView(relativeLayoutBelowAlign(context, imageLayout.id,customShelfTitle
        ,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,0,0,0,0,20,20,0,15))
        addView(relativeLayoutBelowAlign(context,customShelfTitle.id,customShelfDescription
        ,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,0,0,0,0,20,20,0,15))
        addView(relativeLayoutBelowAlign(context,customShelfDescription.id,actionButtonListLayout
            ,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,0,0,0,0,20,20,0,20))
    }

    fun setBtnOnClick(onlistener: ClickCallback) {
        listener = onlistener
    }
}
