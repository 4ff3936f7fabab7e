/*
 * Shows subscription items in a CustomRecyclerView whose SubsAdapter is built from the given
 * models and click listener at construction.
 */
package com.zennolia.retrocrush.view.LayoutClasses

import android.annotation.SuppressLint
import android.content.Context
import android.widget.RelativeLayout
import com.zennolia.retrocrush.adapter.SubsAdapter
import com.zennolia.retrocrush.component.CustomRecyclerView
import com.zennolia.retrocrush.model.SubscriptionDataModel

/**
 * Data and click handler come only through this constructor, so the view cannot be inflated from
 * XML.
 */
@SuppressLint("ViewConstructor")
class SubscriptionListLayout(context: Context, modelList: ArrayList<SubscriptionDataModel>, onItemClick: SubsAdapter.OnClickSubscriptionItem) : RelativeLayout(context) {
    private val customRecyclerView = CustomRecyclerView(context)
    private val subsAdapter = SubsAdapter(context, modelList, onItemClick)

    init {
        customRecyclerView.adapter = subsAdapter
        addView(customRecyclerView)
    }
}
