/*
 * Shows a 250dp-wide drop-down bar with one line of text on the left and an icon on the right. A
 * tap anywhere on the bar calls the callback from setOnLayerClickListener. The text and icon are
 * added empty in init and get size and position only when setTextInput and
 * setDropDownImageDrawable run, in either order.
 */
package com.zennolia.retrocrush.view.LayoutClasses

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import callback.ClickCallback
import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.utils.dpToPx
import fonts.FontUtils

class CustomGenreDropDownComponent2(context: Context,layoutHeight:Int) : RelativeLayout(context) {

    private var onClickListener : ClickCallback? = null

    private val txtView = TextView(context)
    private val imageView = ImageView(context)

    init {
        // layoutHeight is given in dp and converted here, like the fixed 250dp width.
        layoutParams = LinearLayout.LayoutParams(context.dpToPx(250), context.dpToPx(layoutHeight))
        background = context.getDrawable(R.drawable.genres_back)
        setOnClickListener {
           onDropDownClick()
        }
        addView(txtView)
        addView(imageView)
    }

    private fun onDropDownClick(){
        // With no listener set, a tap does nothing.
        onClickListener?.invoke()
    }

    fun setTextInput(txtColor : Int, txtString: String) {

      val txtViewParam = RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT)
        txtViewParam.addRule(ALIGN_PARENT_LEFT)
        // The left and bottom margins are raw pixels, while the right one is converted from dp.
        txtViewParam.setMargins(30,0,context.dpToPx(10),5)
        txtView.textAlignment = TEXT_ALIGNMENT_TEXT_START
        txtView.textSize = 18F
        val typeface =  FontUtils.loadTypeface(R.font.open_sans_bold,context)
        txtView.typeface = typeface
        txtView.setTextColor(txtColor)
        txtView.text = txtString
        txtView.isSingleLine = true
        txtView.maxLines = 1
        txtView.ellipsize = TextUtils.TruncateAt.END
        txtView.gravity = Gravity.CENTER_VERTICAL
        // The icon has an id only after setDropDownImageDrawable, so this rule is added only when
        // that ran first.
        if (imageView.id != NO_ID) txtViewParam.addRule(LEFT_OF, imageView.id)
        txtView.layoutParams = txtViewParam
        // The text stops left of the image, whichever of this and setDropDownImageDrawable runs
        // last.
        txtView.id = generateViewId()
    }

    fun setOnLayerClickListener(listener: ClickCallback) {
        onClickListener = listener
    }

    /**
     * Width and height are in dp; the margins below are raw pixels.
     */
    fun setDropDownImageDrawable(imageResource: Int,widthParam : Int,heightParam:Int) {
        val imageParam = RelativeLayout.LayoutParams(context.dpToPx(widthParam),context.dpToPx(heightParam))
        imageParam.addRule(ALIGN_PARENT_RIGHT)
        imageParam.setMargins(15,5,5,5)
        imageView.setImageResource(imageResource)
        imageView.layoutParams = imageParam
        // A fresh id on each call; the text's left-of rule is then pointed at it, replacing any
        // earlier target.
        imageView.id = generateViewId()
        (txtView.layoutParams as? RelativeLayout.LayoutParams)?.addRule(LEFT_OF, imageView.id)
    }


}
