package com.zennolia.retrocrush.view.fragment

import androidx.recyclerview.widget.RecyclerView

import com.zennolia.retrocrush.view.LayoutClasses.LiveEPGChannelListLayout

// mirrors a scroll onto the channel list, detaching its own listener meanwhile so the scroll is not echoed back
class LiveTvAsynchronousScrollChannelListener(private val scrollListeners : Array<RecyclerView.OnScrollListener?>) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Slot 0 must be non-null and hold the channel list's own listener; removing it stops
        // scrollBy echoing the scroll back endlessly.
        LiveEPGChannelListLayout.epgRecyclerView.removeOnScrollListener(scrollListeners[0]!!)
        LiveEPGChannelListLayout.epgRecyclerView.scrollBy(dx, dy) // scroll channels
        LiveEPGChannelListLayout.epgRecyclerView.addOnScrollListener(scrollListeners[0]!!)
    }
}
