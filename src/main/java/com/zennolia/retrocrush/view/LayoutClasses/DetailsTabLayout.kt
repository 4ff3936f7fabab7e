/*
 * Wraps one DetailsLayout, built from assetModel, in a full-width vertical LinearLayout.
 */
package com.zennolia.retrocrush.view.LayoutClasses

import android.content.Context
import android.widget.LinearLayout
import com.zennolia.retrocrush.model.AssetDetailsModel
import com.zennolia.retrocrush.utils.dpToPx

/**
 * The Details tab of the details page on tablets. It shows the same title, description and
 * label/value rows as DetailsLayout, which it holds, with wider side margins.
 */
class DetailsTabLayout(context: Context, assetModel: AssetDetailsModel) : LinearLayout(context) {
    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        orientation = VERTICAL
        val detailsLayout = DetailsLayout(context, assetModel)
        // The margins are set after addView, which gives the child LinearLayout.LayoutParams, so
        // the cast that follows holds: 30 dp on each side and 20 dp below.
        addView(detailsLayout)
        (detailsLayout.layoutParams as LayoutParams).setMargins(
            dpToPx(context, 30), 0, dpToPx(context, 30), dpToPx(context, 20)
        )
    }
}
