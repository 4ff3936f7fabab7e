/*
 * Shows one shelf of HomeShelfResponse items as StripViewShelfComponent cells built at a fixed
 * width and height, and reports taps through ShelfComponentClick. updateList replaces all items
 * and redraws the row.
 */
package com.zennolia.retrocrush.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zennolia.retrocrush.component.StripViewShelfComponent
import com.zennolia.retrocrush.model.HomeShelfResponse

class StripViewShelfListAdapter(
    private val context: Context,
    shelfWidth: Int, shelfHeight: Int,
    private val shelfItemClick: ShelfComponentClick
) : RecyclerView.Adapter<StripViewShelfListAdapter.ViewHolder>() {
    /**
     * These values are passed to every cell when it is created, so all cells in this shelf share
     * one size.
     */
    private var widthParam = shelfWidth
    private var heightParam = shelfHeight
    private val modelList = ArrayList<HomeShelfResponse>()

    interface ShelfComponentClick {
        fun onShelfItemClick(homeShelfResponse: HomeShelfResponse)
    }

    override fun getItemCount(): Int {
        return modelList.size
    }

    fun updateList(list: ArrayList<HomeShelfResponse>) {
        modelList.clear()
        modelList.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = StripViewShelfComponent(context, widthParam, heightParam)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.stripViewShelfComponent.setStripData(modelList[position])
        // The listener is set again on each bind, so a reused cell reports the item at the
        // position it was last bound to.
        holder.stripViewShelfComponent.shelfComponentClickListener {
            shelfItemClick.onShelfItemClick(modelList[position])
        }
    }

    class ViewHolder(val stripViewShelfComponent: StripViewShelfComponent) : RecyclerView.ViewHolder(
        stripViewShelfComponent
    ) {}
}
