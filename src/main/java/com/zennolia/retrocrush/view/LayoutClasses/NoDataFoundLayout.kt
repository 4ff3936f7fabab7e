/*
 * Shows a fixed "No Data Found" message in a vertical LinearLayout that fills its parent, with a
 * drawable on top at its own size and a full-width text line beneath it. Unlike
 * NoDataFoundComponent, it offers no way to change the image or text after construction.
 */
package com.zennolia.retrocrush.view.LayoutClasses

import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.component.CustomTextViewComponent.CustomMidTextView
import com.zennolia.retrocrush.utils.linearLayoutNoAlign

class NoDataFoundLayout(context: Context): LinearLayout(context) {
    private val noDataFoundImage = ImageView(context)
    private val noDataFoundText = CustomMidTextView(context)
    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT)
        // Vertical orientation stacks the children in the order they are added, so the image sits
        // above the text.
        orientation = VERTICAL
        noDataFoundImage.setImageResource(R.drawable.no_data_found_cineverse)
        addView(linearLayoutNoAlign(context,noDataFoundImage, LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT))
        noDataFoundText.setResource("No Data Found",R.color.white)
        addView(linearLayoutNoAlign(context,noDataFoundText, LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT))
    }
}
