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
 * Lists the Est (buy) entries as buy/rent components that share one asset JSONObject and one ProductClick.
 */
class BuyListAdapter(
    private val context: Context,
    private val productClick: BuyRentProductListAdapter.ProductClick
) :
    RecyclerView.Adapter<BuyListAdapter.ViewHolder>() {

    private val modelList: ArrayList<Est> = ArrayList()
    private var assetData: JSONObject = JSONObject()

    class ViewHolder(val buyRentComponent: BuyRentComponent) :
        RecyclerView.ViewHolder(buyRentComponent)

    override fun getItemCount(): Int {
        return modelList.size
    }

    /**
     * Each position gets its own view type, so a holder is never reused for a different position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateList(
        list: ArrayList<Est>,
        asset: JSONObject
    ) {
        // The asset is replaced before the rows are redrawn, so every rebind uses the new asset.
        assetData = asset
        modelList.clear()
        modelList.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val itemComponent = BuyRentComponent(context, productClick)
        return ViewHolder(itemComponent)
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int
    ) {
        val buy: Est = modelList[position]
        val params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        params.setMargins(context.dpToPx(5), context.dpToPx(10), context.dpToPx(5), 0)
        holder.buyRentComponent.layoutParams = params

        // products must be non-null. When it is empty, setEstData is not called and the component
        // is not filled.
        if (buy.products!!.isNotEmpty()) {
            holder.buyRentComponent.setEstData(buy, assetData)
        }
    }
}
