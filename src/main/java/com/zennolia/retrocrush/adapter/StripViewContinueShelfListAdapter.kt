/*
 * Shows a horizontal row of continue-watching items as ContinueShelfViewComponent cells, each
 * sized from the width and height given at construction. updateList replaces the whole backing
 * list and redraws every cell, so callers pass a full list rather than changes. Binding works out
 * playback figures from each item's duration and pause time and passes them to the cell together
 * with season and episode. A tap on a cell is reported back through ContinueShelfComponentClick
 * with the item at that position.
 */
package com.zennolia.retrocrush.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.zennolia.retrocrush.component.ContinueShelfViewComponent
import com.zennolia.retrocrush.model.HomeShelfResponse
import com.zennolia.retrocrush.utils.calculateProgress
import com.zennolia.retrocrush.utils.convertTime
import com.zennolia.retrocrush.utils.dpToPx

class StripViewContinueShelfListAdapter(
    private val context: Context,
    shelfWidth: Int, shelfHeight: Int,
    private val continueShelfComponentClick: ContinueShelfComponentClick
) : RecyclerView.Adapter<StripViewContinueShelfListAdapter.ViewHolder>() {
    /**
     * Width and height are stored as given and passed unchanged to each new cell, but at bind time
     * they go through dpToPx, so they are treated as dp values.
     */
    private var widthParam = shelfWidth
    private var heightParam = shelfHeight
    private val modelList = ArrayList<HomeShelfResponse>()

    interface ContinueShelfComponentClick {
        fun onContinueShelfItemClick(homeShelfResponse: HomeShelfResponse)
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
        val view = ContinueShelfViewComponent(context, widthParam, heightParam, true)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val res = modelList[position]

        // Set the list parameters for the item view
        val duration = res.duration
        // A zero duration tells the cell there is no duration to show.
        val isDuration = duration != 0
        val isEpisodic = res.type.equals("episodic", ignoreCase = true)
        val totalDuration = duration.toDouble()
        val pauseTime = res.pauseTime
        val progress = calculateProgress(totalDuration, pauseTime!!.toDouble())
        // Remaining time is the duration minus the pause time, passed as a string: duration 3600
        // and pauseTime 1200 give "2400" to convertTime.
        val remainingDuration = convertTime((duration - pauseTime).toString())
        // The cell's size is applied again on every bind, so a reused cell always gets this
        // shelf's converted dimensions.
        val layoutParams = RelativeLayout.LayoutParams(dpToPx(context, widthParam), dpToPx(context, heightParam))
        holder.continueShelfViewComponent.layoutParams = layoutParams
        holder.continueShelfViewComponent.setData(
            res.thumbnail,
            res.type!!,
            res.subscriberType!!,
            res.subChannel,
            res.product,
            true,
            isDuration,
            isEpisodic,
            "",
            progress,
            remainingDuration,
            res.selected!!.season.toString(),
            res.selected!!.episode.toString()
        )

        // Set a click listener for the item view
        holder.continueShelfViewComponent.continueShelfComponentClickListener {
            continueShelfComponentClick.onContinueShelfItemClick(modelList[position])
        }
    }

    class ViewHolder(val continueShelfViewComponent: ContinueShelfViewComponent) : RecyclerView.ViewHolder(
        continueShelfViewComponent
    ) {}
}
