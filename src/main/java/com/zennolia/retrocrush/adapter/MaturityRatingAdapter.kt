/*
 * Shows maturity rating entries as a list of MaturityRatingComponent rows and reports taps through
 * ProfileRatingClick. Callers push data with updateList, which replaces the adapter's own copy and
 * redraws every row. Binding then hands each row its model and a click callback that passes that
 * same model back.
 */
package com.zennolia.retrocrush.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zennolia.retrocrush.component.MaturityRatingComponent
import com.zennolia.retrocrush.model.ProfileRatingModel

class MaturityRatingAdapter(
    private val context: Context,
    private val profileRatingClick: ProfileRatingClick
) :
    RecyclerView.Adapter<MaturityRatingAdapter.ViewHolder>() {

    /**
     * Owned by the adapter. updateList copies entries in, so later changes to the caller's list
     * show only after another updateList call.
     */
    private val modelList: ArrayList<ProfileRatingModel> = ArrayList()

    interface ProfileRatingClick {
        fun onClickRating(rating: ProfileRatingModel)
    }

    class ViewHolder(view: MaturityRatingComponent) : RecyclerView.ViewHolder(view) {
        val maturityRatingComponent: MaturityRatingComponent = view
    }

    override fun getItemCount(): Int {
        return modelList.size
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateList(
        list: ArrayList<ProfileRatingModel>
    ) {
        modelList.clear()
        modelList.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val maturityRatingComponent = MaturityRatingComponent(context)
        return ViewHolder(maturityRatingComponent)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int
    ) {
        val rating = modelList[position]
        holder.maturityRatingComponent.setResource(rating)
        // Set on every bind so a reused row reports the model it currently shows.
        holder.maturityRatingComponent.ratingClickListener {
            profileRatingClick.onClickRating(rating)
        }
    }
}
