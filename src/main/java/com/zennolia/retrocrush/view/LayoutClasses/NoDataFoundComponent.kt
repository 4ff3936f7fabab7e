/*
 * Builds an empty-state panel: an inner RelativeLayout centers an image and places a text line
 * under it, and that inner layout is added to this one. The image starts with no drawable and the
 * text starts empty, so callers fill them through setImageView and setTextResource; the public
 * fields also allow direct access.
 */
package com.zennolia.retrocrush.view.LayoutClasses

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.component.CustomTextViewComponent.CustomSmallTextView
import com.zennolia.retrocrush.utils.AppStyle
import com.zennolia.retrocrush.utils.dpToPx
import com.zennolia.retrocrush.utils.relativeLayoutMatchMatch
import com.zennolia.retrocrush.utils.relativeLayoutMatchWrap

class NoDataFoundComponent(context: Context) : RelativeLayout(context){
    var parentLayout = RelativeLayout(context)
    var noDataTextComp = CustomSmallTextView(context)
    val noDataImgComp : ImageView = ImageView(context)

    init {
        val relativeLayoutMarginParams: ViewGroup.MarginLayoutParams = relativeLayoutMatchMatch()
        // These margins of 10 are raw pixels, unlike the text margin below, which goes through
        // dpToPx.
        relativeLayoutMarginParams.setMargins(10,10,10,10)
        parentLayout.gravity = Gravity.CENTER
        parentLayout.layoutParams = relativeLayoutMarginParams
        val imageParams = relativeLayoutMatchWrap()
        imageParams.addRule(CENTER_IN_PARENT)
        // The image needs a generated id before the text's BELOW rule can refer to it.
        noDataImgComp.id = View.generateViewId()
        noDataImgComp.layoutParams = imageParams
        parentLayout.addView(noDataImgComp)

        val textParams = relativeLayoutMatchWrap()
        textParams.addRule(BELOW, noDataImgComp.id)
        // Only the top margin of 10 goes through dpToPx, which leaves a gap between the image and
        // the text.
        textParams.setMargins(dpToPx(context, 0),dpToPx(context, 10),dpToPx(context, 0),dpToPx(context, 0))
        textParams.addRule(BELOW, noDataImgComp.id)
        noDataTextComp.id  = View.generateViewId()
        noDataTextComp.setResource("",R.color.white, AppStyle.openSansRegular)
        noDataTextComp.gravity = Gravity.CENTER
        noDataTextComp.layoutParams = textParams
        parentLayout.addView(noDataTextComp)
        addView(parentLayout)
    }
    fun setImageView(image:Int){
        noDataImgComp.setImageResource(image)
    }
    /**
     * Keeps the white color and regular font set in init; only the text changes.
     */
    fun setTextResource(txtValue : String){
        noDataTextComp.setResource(txtValue,R.color.white, AppStyle.openSansRegular)
    }
}
