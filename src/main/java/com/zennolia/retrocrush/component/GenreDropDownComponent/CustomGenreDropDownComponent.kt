/*
 * A fixed-width, tappable row that holds an icon image and a single-line text label, sized 250dp
 * wide and at a caller-given height in dp. The constructor adds both child views.
 * setDropDownImageDrawable then sizes the icon and gives it a fresh id, and setTextInput uses that
 * id to place the label to the icon's right, so call the image setter first. A tap anywhere on the
 * row goes to the callback stored by setOnLayerClickListener; until one is set, taps do nothing.
 */
package com.zennolia.retrocrush.component.GenreDropDownComponent

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import callback.ClickCallback

import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.utils.dpToPx

import androidx.core.content.res.ResourcesCompat

class CustomGenreDropDownComponent(context:Context,layoutHeight:Int):RelativeLayout(context) {

    private var  onClickListener: ClickCallback? = null
    private val txtView = TextView(context)
    private val imageView = ImageView(context)

    init {
        // These are LinearLayout params. For example, a layoutHeight of 50 gives a 250dp by 50dp
        // box, with both sides converted to pixels.
        layoutParams = LinearLayout.LayoutParams(context.dpToPx(250),context.dpToPx(layoutHeight))
        background = context.getDrawable(R.drawable.genres_back)
        setOnClickListener{
            onClickListener?.invoke()
        }
        addView(imageView)
        addView(txtView)
    }
    fun setDropDownImageDrawable(image:Int, widthParam:Int, heightParam:Int) {
        val imageViewParam = RelativeLayout.LayoutParams(context.dpToPx(widthParam),context.dpToPx(heightParam))
        // These margins are raw pixels, not dp.
        imageViewParam.setMargins(20,5,5,5)
        imageView.setImageResource(image)
        imageView.layoutParams = imageViewParam
        // setTextInput reads this id for its RIGHT_OF rule, so the label can only follow the icon
        // after this has run.
        imageView.id= View.generateViewId()
    }

    fun setOnLayerClickListener(listener:ClickCallback) {
        onClickListener = listener
    }

    fun setTextInput(txtColor: Int,txtString:String) {

        val txtParam = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT)
        // With RIGHT_OF plus ALIGN_PARENT_RIGHT, the label spans the space between the icon and
        // the right edge, and its text is aligned to the end.
        txtParam.addRule(RelativeLayout.RIGHT_OF,imageView.id)
        txtParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        txtParam.setMargins(15, 0, context.dpToPx(10), 5)

        txtView.textAlignment = TEXT_ALIGNMENT_TEXT_END
        txtView.textSize = 18f
        val customFont = ResourcesCompat.getFont(context, R.font.open_sans_bold)
        txtView.typeface = customFont
        txtView.setTextColor(txtColor)
        txtView.text = txtString
        // Text longer than one line is cut at the end with an ellipsis rather than wrapping.
        txtView.isSingleLine = true
        txtView.maxLines = 1
        txtView.ellipsize = TextUtils.TruncateAt.END
        txtView.gravity = Gravity.CENTER_VERTICAL
        txtView.layoutParams = txtParam


    }
}
