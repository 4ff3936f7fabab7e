/*
 * Hosts a RecyclerView that shows a vertical list through BuyListAdapter, with the product click
 * callback passed to the adapter. The adapter and RecyclerView are created as fields and connected
 * once in init, and setData then passes each new list and asset JSON to the adapter's updateList.
 */
package com.zennolia.retrocrush.view.LayoutClasses

import android.annotation.SuppressLint
import android.content.Context
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zennolia.retrocrush.adapter.BuyListAdapter
import com.zennolia.retrocrush.adapter.BuyRentProductListAdapter
import com.zennolia.retrocrush.model.Est
import com.zennolia.retrocrush.utils.relativeLayoutNoAlign
import org.json.JSONObject

@SuppressLint("ViewConstructor")
class BuyListLayout(context: Context, productClick: BuyRentProductListAdapter.ProductClick) : RelativeLayout(context) {
    /**
     * One adapter per layout, created with the click callback and kept so setData can update it.
     */
    private val buyListAdapter: BuyListAdapter = BuyListAdapter(context, productClick)
    private val recyclerView: RecyclerView = RecyclerView(context)

    init {
        layoutParams = LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        // LinearLayoutManager defaults to vertical orientation, so items stack top to bottom.
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = buyListAdapter
        addView(
            relativeLayoutNoAlign(
                context, recyclerView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
            )
        )
    }

    /**
     * Hands the list and asset to the adapter; this layout never touches the RecyclerView again
     * after init.
     */
    fun setData(buyList: ArrayList<Est>, asset: JSONObject) {
        buyListAdapter.updateList(buyList, asset)
    }
}
