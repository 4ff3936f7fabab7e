/*
 * Lists the programs of one channel schedule as LiveEPGProgramComponent views and reports a tapped
 * program's channelId to LiveChannelProgramClick. The adapter holds a reference to a
 * LiveChannelScheduleModel rather than a copied list. updateList replaces that reference and
 * redraws.
 */
package com.zennolia.retrocrush.adapter

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zennolia.retrocrush.component.LiveEPGProgramComponent
import com.zennolia.retrocrush.model.LiveChannelScheduleModel

class LiveEPGProgramListAdapter(
    private val context: Context,
    private val liveChannelProgramClick: LiveChannelProgramClick
) : RecyclerView.Adapter<LiveEPGProgramListAdapter.ViewHolder>() {
    /**
     * This field has no default, so getItemCount throws until updateList has run. updateList must
     * therefore be called before the RecyclerView queries the adapter, and the model's list must
     * be non-null because of the !! calls.
     */
    private lateinit var liveChannelScheduleModel: LiveChannelScheduleModel

    class ViewHolder(val liveEPGProgramComponent: LiveEPGProgramComponent) :
        RecyclerView.ViewHolder(liveEPGProgramComponent)

    override fun getItemCount(): Int = liveChannelScheduleModel.list!!.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.liveEPGProgramComponent.run {
            setData(liveChannelScheduleModel.list!![position])
            onProgramClickListener {
                liveChannelProgramClick.onLiveChannelProgramClick(
                    liveChannelScheduleModel.list!![position].channelId
                )
            }
        }
    }

    fun updateList(modelData: LiveChannelScheduleModel) {
        this.liveChannelScheduleModel = modelData
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LiveEPGProgramComponent(context))
    }

    interface LiveChannelProgramClick {
        fun onLiveChannelProgramClick(channelId: String)
    }
}
