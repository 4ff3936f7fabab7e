/*
 * Renders live channels as fixed-size LiveEPGChannelComponent cells and reports the tapped
 * channel's id to LiveChannelClick. updateList swaps in a new copy of the feed and redraws
 * everything. Each bind applies the LiveTvStyle item size, fills the cell and sets its click
 * listener.
 */
package com.zennolia.retrocrush.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.zennolia.retrocrush.component.LiveEPGChannelComponent
import com.zennolia.retrocrush.model.LiveFeedModel
import com.zennolia.retrocrush.utils.LiveTvStyle
import com.zennolia.retrocrush.utils.dpToPx

import java.util.ArrayList

class LiveEPGChannelListAdapter(
    private val context: Context,
    private val liveChannelClick: LiveChannelClick
) : RecyclerView.Adapter<LiveEPGChannelListAdapter.ViewHolder>() {
    private val modelList = ArrayList<LiveFeedModel>()

    class ViewHolder(val liveEPGChannelComponent: LiveEPGChannelComponent) :
        RecyclerView.ViewHolder(liveEPGChannelComponent)

    override fun getItemCount(): Int = modelList.size

    /**
     * Each position is its own view type, so cells are never shared between positions.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    fun updateList(list: ArrayList<LiveFeedModel>) {
        modelList.clear()
        modelList.addAll(list)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Width and height both come from LiveTvStyle constants passed through dpToPx. Every
        // channel cell therefore has the same size whatever its content.
        holder.liveEPGChannelComponent.layoutParams =
            RelativeLayout.LayoutParams(
                dpToPx(context, LiveTvStyle.CHANNEL_ITEM_WIDTH),
                dpToPx(context, LiveTvStyle.CHANNEL_ITEM_HEIGHT),
            )

        holder.liveEPGChannelComponent.run {
            setData(modelList[position])
            liveChannelListComponentListener {
                liveChannelClick.onLiveChannelClick(modelList[position].id)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LiveEPGChannelComponent(context))
    }

    interface LiveChannelClick {
        fun onLiveChannelClick(id: String)
    }
}
