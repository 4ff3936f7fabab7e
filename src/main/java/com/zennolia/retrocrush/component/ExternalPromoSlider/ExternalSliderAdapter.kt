/*
 * Supplies the carousel's pages: each position gets a new ExternalPromoSliderComponent bound to
 * one HomeShelfResponse, and its play clicks are passed on to the ExternalSliderInterface given at
 * construction. updateList replaces the whole list at once.
 */
package com.zennolia.retrocrush.component.ExternalPromoSlider

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zennolia.retrocrush.model.HomeShelfResponse

class ExternalSliderAdapter(private val context: Context, var externalSliderInterface: ExternalSliderInterface) : RecyclerView.Adapter<ExternalSliderAdapter.ViewHolder>() {
    private val modelList = ArrayList<HomeShelfResponse>()

    override fun getItemCount(): Int {
        return modelList.size
    }
    /**
     * Returning the position gives every page its own view type, so RecyclerView never reuses a
     * holder made for another position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
       val item = modelList[position]
        holder.sliderImageComponent.setData(item)

        // Registered again on every bind, passing the three values on unchanged.
        holder.sliderImageComponent.onExternalPromoPlayClick { homehelfResponse, jsonObject, shelfname->
            externalSliderInterface.onExternalPromoPlayClick(homehelfResponse, jsonObject, shelfname)
        }

    }

    /**
     * Copies into its own list, so later changes to the caller's list have no effect, then rebinds
     * all pages.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updateList(list: List<HomeShelfResponse>){
        modelList.clear()
        modelList.addAll(list)
        notifyDataSetChanged()

    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ExternalSliderAdapter.ViewHolder {
        val sliderImageComponent = ExternalPromoSliderComponent(context, false)
        return ViewHolder(sliderImageComponent)
    }
    class ViewHolder(val sliderImageComponent: ExternalPromoSliderComponent) : RecyclerView.ViewHolder(sliderImageComponent) {
       }


}
