package com.zennolia.retrocrush.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zennolia.retrocrush.component.BuyRentProductComponent
import com.zennolia.retrocrush.model.Product

/**
 * The offers of one buy or rent entry (e.g. SD and HD), each a row with its message and price. A
 * tap hands the offer, with the entry's type, season and description, to productClick.
 */
class BuyRentProductListAdapter(
    private val context: Context,
    private val productClick: ProductClick
) : RecyclerView.Adapter<BuyRentProductListAdapter.ViewHolder>() {

    private val modelList = arrayListOf<Product>()
    private var season = 0
    private var type = ""
    private var description = ""

    interface ProductClick {
        fun onClickProduct(product: Product, type: String, season: Int, description: String)
    }

    class ViewHolder(val productComponent: BuyRentProductComponent) : RecyclerView.ViewHolder(productComponent)

    override fun getItemCount(): Int = modelList.size

    @SuppressLint("NotifyDataSetChanged")
    fun updateList(list: ArrayList<Product>, season: Int, type: String, description: String) {
        this.season = season
        this.type = type
        this.description = description
        modelList.clear()
        modelList.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(BuyRentProductComponent(context))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val product = modelList[position]
        holder.productComponent.setData(
            product.displayPrice ?: "",
            "${product.type ?: ""} $description".trim()
        )
        holder.productComponent.productComponentListener {
            productClick.onClickProduct(product, type, season, description)
        }
    }
}
