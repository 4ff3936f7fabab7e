/*
 * Builds one LiveEPGProgramListLayout row per live feed, each showing that feed's schedule, and
 * relays program taps up to LiveChannelScheduleInterface. The adapter passes itself to every row
 * layout as the LiveChannelProgramClick. A channelId from any program list therefore reaches
 * onLiveChannelProgramClick here and is forwarded unchanged.
 */
package com.zennolia.retrocrush.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zennolia.retrocrush.model.LiveFeedModel
import com.zennolia.retrocrush.view.LayoutClasses.LiveEPGProgramListLayout

import java.util.ArrayList

class LiveEPGScheduleListAdapter(
    private val context: Context,
    private val liveChannelScheduleInterface: LiveChannelScheduleInterface
) : RecyclerView.Adapter<LiveEPGScheduleListAdapter.ViewHolder>(),
    LiveEPGProgramListAdapter.LiveChannelProgramClick {
    /**
     * This list is replaced as a whole by updateList, which copies the caller's feeds in and
     * redraws every row.
     */
    private val modelList = ArrayList<LiveFeedModel>()

    class ViewHolder(val liveEPGProgramListLayout: LiveEPGProgramListLayout) :
        RecyclerView.ViewHolder(liveEPGProgramListLayout)

    override fun getItemCount(): Int = modelList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.liveEPGProgramListLayout.run {
            // When scheduleModel is null, setData is skipped and the row is hidden, since the
            // layout would still hold whatever it showed before.
            val scheduleModel = modelList[position].scheduleModel
            visibility = if (scheduleModel == null) View.INVISIBLE else View.VISIBLE
            scheduleModel?.let { setData(it) }
        }
    }

    /**
     * This method only forwards the channelId; it does not look up which row the channelId came
     * from.
     */
    override fun onLiveChannelProgramClick(channelId: String) {
        liveChannelScheduleInterface.onLiveChannelScheduleInterface(channelId)
    }

    fun updateList(list: ArrayList<LiveFeedModel>) {
        modelList.clear()
        modelList.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Passing this as the click target is what links each row's program taps back to this
        // adapter.
        return ViewHolder(LiveEPGProgramListLayout(context, this))
    }

    interface LiveChannelScheduleInterface {
        fun onLiveChannelScheduleInterface(channelId: String)
    }
}
