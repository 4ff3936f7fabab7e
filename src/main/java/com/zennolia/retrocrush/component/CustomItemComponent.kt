/*
 * Builds one tappable list row: init fixes the row height by device type, sends clicks to an
 * optional callback and adds three empty children, an image, a text and a divider line.
 * setTextInput and setRightImageDrawable then fill in and position those children; until they run,
 * the children have no content or placement rules. The row holds one callback at a time, and each
 * call to setOnLayerClickListener replaces it.
 */
package com.zennolia.retrocrush.component

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import callback.ClickCallback

import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.utils.checkTablet
import com.zennolia.retrocrush.utils.dpToPx
import com.zennolia.retrocrush.utils.relativeLayoutMatchWrap

import fonts.FontUtils

class CustomItemComponent(context: Context, layoutHeight: Int) : RelativeLayout(context) {
    private val txtView = TextView(context)
    private val imageView = ImageView(context)
    private val viewLine = View(context)
    private var onClickListener: ClickCallback? = null

    fun setOnLayerClickListener(listener: ClickCallback) {
        onClickListener = listener
    }

    /**
     * Width and height arrive in dp and go through dpToPx, while the margins are passed
     * unconverted; the image is pinned to the right edge and centred vertically.
     */
    fun setRightImageDrawable(drawable: Int, widthParam: Int, heightParam: Int) {
        val image = dpToPx(context, widthParam)
        val params = dpToPx(context, heightParam)
        val layoutParams = LayoutParams(image, params).apply {
            setMargins(20, 5, 5, 5)
            addRule(ALIGN_PARENT_RIGHT)
            addRule(CENTER_VERTICAL)
        }
        imageView.setImageResource(drawable)
        imageView.layoutParams = layoutParams
        imageView.id = generateViewId()
    }

    fun setTextInput(txtColor: Int, txtString: String) {
        val params = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.setMargins(20, 0, 10, 10)
        params.addRule(ALIGN_PARENT_LEFT)
        params.addRule(CENTER_VERTICAL)
        // The id must exist before the divider's BELOW rule reads it; before generateViewId the
        // text view has View.NO_ID, and the rule would anchor to no view.
        txtView.id = generateViewId()
        txtView.textSize = 18.0f
        val typeface = FontUtils.getFont(R.font.open_sans_bold, context)
        txtView.typeface = typeface
        txtView.setTextColor(txtColor)
        txtView.text = txtString
        txtView.isSingleLine = true
        txtView.maxLines = 1
        txtView.layoutParams = params
        val params1 = relativeLayoutMatchWrap()
        params1.addRule(BELOW, txtView.id)
        params1.setMargins(0, dpToPx(context, 10), 0, 0)
        // A height of 1 turns the full-width view into a thin divider placed under the text.
        params1.height = 1
        viewLine.setBackgroundColor(context.getColor(R.color.line))
        viewLine.layoutParams = params1
        viewLine.id = generateViewId()
    }

    init {
        // Tablets get 70 dp and other devices 60 dp; dpToPx turns the chosen value into pixels for
        // the row height.
        val dimen = if (context.checkTablet()) 70 else 60
        val heightInput = dpToPx(context, dimen)
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightInput)
        layoutParams.setMargins(dpToPx(context, 5), dpToPx(context, 0), dpToPx(context, 5), dpToPx(context, 0))
        this.layoutParams = layoutParams
        // Taps are ignored while no callback has been set.
        setOnClickListener {
            onClickListener?.invoke()
        }
        addView(imageView)
        addView(txtView)
        addView(viewLine)
    }
}
