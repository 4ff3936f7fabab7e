/*
 * Shows a list of Est offers, each as a BuyRentComponent built with the shared productClick. The
 * one asset JSONObject given to updateList is passed to every bound row. Until updateList is
 * called, the list is empty and assetData is an empty JSONObject. A row whose Est has no products
 * still gets its margins but receives no Est data.
 */
package com.zennolia.retrocrush.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.zennolia.retrocrush.component.BuyRentComponent
import com.zennolia.retrocrush.model.Est
import com.zennolia.retrocrush.utils.dpToPx

import org.json.JSONObject

/**
 * Lists Est (buy) offers as buy/rent components that share one asset JSONObject and one
 * ProductClick, as RentListAdapter does for Ivod offers.
 */
class BuyListAdapter(
    private val context: Context,
    private val productClick: BuyRentProductListAdapter.ProductClick
) : RecyclerView.Adapter<BuyListAdapter.ViewHolder>() {

    private val modelList: ArrayList<Est> = ArrayList()
    /**
     * Replaced as a whole by each updateList; all rows read the same object.
     */
    private var assetData: JSONObject = JSONObject()

    class ViewHolder(val buyRentComponent: BuyRentComponent) : RecyclerView.ViewHolder(buyRentComponent)

    override fun getItemCount(): Int {
        return modelList.size
    }

    /**
     * Each position is its own view type, so a holder is only ever reused at the position it was
     * made for.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateList(list: ArrayList<Est>, asset: JSONObject) {
        // The asset is stored before the refresh, so rebinds see the new asset together with the
        // new list.
        assetData = asset
        modelList.clear()
        // Items are copied, so later changes to the caller's list do not reach the adapter until
        // the next updateList.
        modelList.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(BuyRentComponent(context, productClick))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val buy: Est = modelList[position]
        val params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        // Margins are 5dp on the sides, 10dp on top and none below, converted to pixels for the
        // device.
        params.setMargins(dpToPx(context, 5), dpToPx(context, 10), dpToPx(context, 5), 0)
        holder.buyRentComponent.layoutParams = params
        // With null or empty products, setEstData is skipped and the component keeps whatever it
        // showed before.
        if (!buy.products.isNullOrEmpty()) {
            holder.buyRentComponent.setEstData(buy, assetData)
        }
    }
}
