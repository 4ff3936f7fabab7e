/*
 * Turns a JSONArray of channel objects into a horizontal row of ChannelListComponent logos.
 * updateList keeps only the entries that are JSON objects, in their order, then refreshes. Binding
 * reads logo_url for the image. On a tap, the static handleChannelClick looks the channel up again
 * by position and passes its logo_url, nav_url and channel_name to ChannelClick. A missing key
 * reaches the component or callback as null.
 */
package com.zennolia.retrocrush.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.zennolia.retrocrush.component.ChannelListComponent
import com.zennolia.retrocrush.utils.dpToPx

import org.json.JSONArray
import org.json.JSONObject

/**
 * Horizontal strip of channel logos from the channel list ("list" of the channelListURL reply).
 * A tap hands the channel's logo_url, nav_url and channel_name to channelClick.
 */
class ChannelListAdapter(
    private val context: Context,
    private val channelClick: ChannelClick
) : RecyclerView.Adapter<ChannelListAdapter.ViewHolder>() {

    /**
     * Holds the JSON objects themselves, not copies; their fields are read at bind time and again
     * at tap time.
     */
    private val modelList = ArrayList<JSONObject>()

    interface ChannelClick {
        fun onClickChannel(logo_url: String?, nav_url: String?, channel_name: String?)
    }

    class ViewHolder(val channelListComponent: ChannelListComponent) :
        RecyclerView.ViewHolder(channelListComponent)

    override fun getItemCount(): Int {
        return modelList.size
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateList(list: JSONArray) {
        modelList.clear()
        for (i in 0 until list.length()) {
            // Entries that are not objects are dropped, so positions count objects only. For
            // example, [{a}, 5, {b}] gives two rows, {a} at 0 and {b} at 1.
            list.optJSONObject(i)?.let { modelList.add(it) }
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(ChannelListComponent(context))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        // A 10dp gap to the right of each logo; no other margins.
        params.setMargins(0, 0, dpToPx(context, 10), 0)
        holder.channelListComponent.layoutParams = params
        // When logo_url is missing, the fallback null is what reaches setResource.
        holder.channelListComponent.setResource(modelList[position].optString("logo_url", null))
        holder.channelListComponent.channelListComponentListener {
            // Only the position is captured. The channel is read from modelList when tapped, so
            // the tap reports whatever sits at that index in the current list.
            handleChannelClick(this, position)
        }
    }

    companion object {
        @JvmStatic
        fun handleChannelClick(adapter: ChannelListAdapter, position: Int) {
            // Looks the channel up by index in the adapter's current list rather than holding the
            // object from bind time.
            val channel = adapter.modelList[position]
            adapter.channelClick.onClickChannel(
                channel.optString("logo_url", null),
                channel.optString("nav_url", null),
                channel.optString("channel_name", null)
            )
        }
    }
}
