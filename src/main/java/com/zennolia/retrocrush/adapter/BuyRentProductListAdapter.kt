/*
 * Lists the products of one offer as BuyRentProductComponent rows and holds the offer's season
 * number, purchase type and description beside them. updateList replaces all four together, then
 * refreshes. Binding gives each row its price and type, and wires its tap to ProductClick with
 * that product plus the stored offer values.
 */
package com.zennolia.retrocrush.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zennolia.retrocrush.component.BuyRentProductComponent
import com.zennolia.retrocrush.model.Product

/**
 * The products (qualities and prices) of one buy or rent offer. A tap hands the product with the
 * offer's season, purchase type (single, season_bundle, episodic_bundle) and description to
 * productClick.
 */
class BuyRentProductListAdapter(
    private val context: Context,
    private val productClick: ProductClick
) : RecyclerView.Adapter<BuyRentProductListAdapter.ViewHolder>() {

    private val modelList = ArrayList<Product>()
    /**
     * The offer-level values are shared by every row; they are 0 and empty until the first
     * updateList.
     */
    private var seasonNo: Int = 0
    private var purchaseType: String = ""
    private var description: String = ""

    interface ProductClick {
        fun onProductClick(product: Product, seasonNo: Int, purchaseType: String, description: String)
    }

    class ViewHolder(val productComponent: BuyRentProductComponent) : RecyclerView.ViewHolder(productComponent)

    override fun getItemCount(): Int {
        return modelList.size
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateList(list: ArrayList<Product>, season: Int, type: String, description: String) {
        modelList.clear()
        modelList.addAll(list)
        seasonNo = season
        purchaseType = type
        // The explicit this is needed because the parameter has the same name as the field.
        this.description = description
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(BuyRentProductComponent(context))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val product = modelList[position]
        // A null displayPrice or type is shown as an empty string.
        holder.productComponent.setData(product.displayPrice ?: "", product.type ?: "")
        // The lambda keeps this row's product but reads seasonNo, purchaseType and description
        // only when tapped, so it reports the values from the latest updateList.
        holder.productComponent.productComponentListener {
            productClick.onProductClick(product, seasonNo, purchaseType, description)
        }
    }
}
