package com.zennolia.retrocrush.view.fragment

import androidx.recyclerview.widget.RecyclerView

import com.zennolia.retrocrush.view.LayoutClasses.LiveEPGScheduleListLayout

// mirrors a scroll onto the schedule list, detaching its own listener meanwhile so the scroll is not echoed back
class LiveTvAsynchronousScrollScheduleListener(private val scrollListeners : Array<RecyclerView.OnScrollListener?>) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Slot 1 must be non-null and hold the listener already on the schedule list; detaching it
        // keeps scrollBy from bouncing the scroll back here.
        LiveEPGScheduleListLayout.scheduleRecyclerView.removeOnScrollListener(scrollListeners[1]!!)
        LiveEPGScheduleListLayout.scheduleRecyclerView.scrollBy(dx, dy) // scroll programs
        LiveEPGScheduleListLayout.scheduleRecyclerView.addOnScrollListener(scrollListeners[1]!!)
    }
}
