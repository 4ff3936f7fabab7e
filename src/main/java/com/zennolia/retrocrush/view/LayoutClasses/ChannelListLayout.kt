/*
 * Hosts a horizontal RecyclerView fed by a ChannelListAdapter that reports taps to channelClick.
 * setData starts a ChannelListParser load, and handleChannelList fills the adapter and decides
 * whether the strip shows.
 */
package com.zennolia.retrocrush.view.LayoutClasses

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zennolia.retrocrush.adapter.ChannelListAdapter
import com.zennolia.retrocrush.parser.ChannelListParser
import com.zennolia.retrocrush.utils.relativeLayoutNoAlign
import org.json.JSONArray

/**
 * The home page's horizontal strip of channel logos. It stays hidden until the channel list
 * arrives with at least one channel.
 */
class ChannelListLayout(context: Context, channelClick: ChannelListAdapter.ChannelClick) : RelativeLayout(context) {

    private val channelRecyclerView = RecyclerView(context)
    private val channelAdapter = ChannelListAdapter(context, channelClick)

    init {
        channelRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        channelRecyclerView.adapter = channelAdapter
        addView(relativeLayoutNoAlign(context, channelRecyclerView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        // Hidden from the start, so an app with no channel list, or an empty one, shows no blank
        // strip.
        visibility = View.GONE
    }

    /** channelListUrl is the DMS channelListURL; blank or "null" means the app has no channel list. */
    fun setData(channelListUrl: String) {
        // Returning here leaves the strip GONE, since nothing else makes it visible.
        if (channelListUrl.isEmpty() || channelListUrl == "null") return
        // A null answer changes nothing. Otherwise the update is posted to the view's message
        // queue, so the adapter and visibility change on the UI thread.
        ChannelListParser().getChannelList { list ->
            if (list != null) post { handleChannelList(this, list) }
        }
    }

    companion object {
        @JvmStatic
        fun handleChannelList(layout: ChannelListLayout, list: JSONArray) {
            layout.channelAdapter.updateList(list)
            // An empty array still clears the adapter, but it hides the strip.
            layout.visibility = if (list.length() > 0) View.VISIBLE else View.GONE
        }
    }
}
