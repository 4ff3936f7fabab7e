/*
 * Shows one small text view centred inside an inner full-width layout, over a rounded colour fill
 * drawn on the outer layout. Construction builds the inner layout, adds the text view to it, sets
 * a transparent rounded background and then adds the inner layout. After that, callers change the
 * fill with setBackgroundColourResource and the text and its colour with setTextViewValue.
 */
package com.zennolia.retrocrush.component

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.RelativeLayout
import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.component.CustomTextViewComponent.CustomXSmallTextView
import com.zennolia.retrocrush.utils.dpToPx
import com.zennolia.retrocrush.utils.relativeLayoutWrapWrap

class CustomTextViewWithBorder(context: Context) : RelativeLayout(context) {
    private val parentLayout: RelativeLayout = RelativeLayout(context)
    private val textView:CustomXSmallTextView = CustomXSmallTextView(context)
    init {
        parentLayout.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT)
        val txtParams = relativeLayoutWrapWrap().apply {
            addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE)
        }
        textView.id = generateViewId()
        textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
        // The 2dp padding on every side keeps the text off the rounded corners.
        textView.setPadding(dpToPx(context, 2), dpToPx(context, 2), dpToPx(context, 2), dpToPx(context, 2))
        textView.layoutParams= txtParams
        parentLayout.addView(textView)
        setBackgroundColourResource(context.getColor(R.color.transparent))
        addView(parentLayout)
    }

    /**
     * Takes a resolved colour value, not a resource id, as init shows by passing the result of
     * context.getColor; each call replaces the background with a new drawable with 8dp corners.
     */
    fun setBackgroundColourResource(color:Int){
        val shape = GradientDrawable()
        shape.cornerRadius = dpToPx(context,8).toFloat()
        shape.setColor(color)
        background = shape
    }

    /**
     * Both values go through the inner text view's own setters, so this layout keeps no copy of
     * the text or colour.
     */
    fun setTextViewValue(txt:String, colorValue:Int){
        textView.setResource(txt)
        textView.setColorDynamic(txtColor = colorValue)
    }
}
