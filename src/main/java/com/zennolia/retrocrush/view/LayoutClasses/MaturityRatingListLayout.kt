/*
 * Shows profile maturity ratings in a CustomProfileGridRecyclerView, which is the only child of
 * this RelativeLayout. setData passes rating models to MaturityRatingAdapter, and selections are
 * reported through the ProfileRatingClick given at construction.
 */
package com.zennolia.retrocrush.view.LayoutClasses

import android.content.Context
import android.widget.RelativeLayout
import com.zennolia.retrocrush.adapter.MaturityRatingAdapter
import com.zennolia.retrocrush.component.CustomProfileGridRecyclerView
import com.zennolia.retrocrush.model.ProfileRatingModel
import java.util.ArrayList

class MaturityRatingListLayout(context: Context,profileRatingClick: MaturityRatingAdapter.ProfileRatingClick): RelativeLayout(context) {

    private val customProfileGridRecyclerView = CustomProfileGridRecyclerView(context)
    private val maturityRatingAdapter= MaturityRatingAdapter(context,profileRatingClick)
    init {
        customProfileGridRecyclerView.adapter=maturityRatingAdapter
        addView(customProfileGridRecyclerView)
    }
    /**
     * The caller's list reference is handed directly to the adapter.
     */
    fun setData(ratingList:ArrayList<ProfileRatingModel>) {
        maturityRatingAdapter.updateList(ratingList)
    }
}
