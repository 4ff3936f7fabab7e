/*
 * Shows the rent items in a vertical RecyclerView driven by RentListAdapter. Construction creates
 * the adapter with the click callback, and setData hands the Ivod list and the asset JSON to the
 * adapter's updateList.
 */
package com.zennolia.retrocrush.view.LayoutClasses

import android.content.Context
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zennolia.retrocrush.adapter.BuyRentProductListAdapter
import com.zennolia.retrocrush.adapter.RentListAdapter
import com.zennolia.retrocrush.model.Ivod
import com.zennolia.retrocrush.utils.relativeLayoutNoAlign

import org.json.JSONObject

class RentListLayout(context: Context,productClick: BuyRentProductListAdapter.ProductClick) : RelativeLayout(context) {

    private val rentListAdapter:RentListAdapter
    private val recyclerView : RecyclerView

    init {

        rentListAdapter= RentListAdapter(context,productClick)

        recyclerView=RecyclerView(context)

        // set layout params
        layoutParams= LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT)

        // set layoutManager
        recyclerView.layoutManager=LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        // The adapter is attached before the view is added, so the list is ready for data as soon
        // as setData is called.
        recyclerView.adapter=rentListAdapter

        // add View
        addView(relativeLayoutNoAlign(context,recyclerView, LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT))
    }

    /**
     * The asset object is not read here; it is only forwarded along with the list.
     */
    fun setData(rentList:ArrayList<Ivod>,asset: JSONObject){
        rentListAdapter.updateList(rentList,asset)
    }
}
