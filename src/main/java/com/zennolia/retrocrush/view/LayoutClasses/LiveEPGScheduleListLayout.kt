/*
 * Holds a vertical RecyclerView of live feeds whose adapter reports to the given
 * LiveChannelScheduleInterface, and setData sends a feed list to that adapter. The container wraps
 * its width, takes its height from dpToPx(80) and centers its child.
 */
package com.zennolia.retrocrush.view.LayoutClasses

import android.content.Context
import android.view.Gravity
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zennolia.retrocrush.adapter.LiveEPGProgramListAdapter
import com.zennolia.retrocrush.adapter.LiveEPGScheduleListAdapter
import com.zennolia.retrocrush.model.LiveFeedModel
import com.zennolia.retrocrush.utils.dpToPx
import com.zennolia.retrocrush.utils.relativeLayoutNoAlign
import java.util.ArrayList

class LiveEPGScheduleListLayout(context: Context, scheduleInterface: LiveEPGScheduleListAdapter.LiveChannelScheduleInterface, liveChannelProgramClick: LiveEPGProgramListAdapter.LiveChannelProgramClick): RelativeLayout(context) {
    companion object{
        /**
         * Shared by all instances and overwritten in every init, so it points at the last layout
         * created; reading it before any instance is built throws
         * UninitializedPropertyAccessException.
         */
        lateinit var scheduleRecyclerView: RecyclerView
    }
    private val epgScheduleAdapter = LiveEPGScheduleListAdapter(context,scheduleInterface)
    init {
        scheduleRecyclerView = RecyclerView(context)
        scheduleRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        scheduleRecyclerView.adapter = epgScheduleAdapter
        layoutParams= LayoutParams(LayoutParams.WRAP_CONTENT, dpToPx(context, 80))
        gravity = Gravity.CENTER
        addView(relativeLayoutNoAlign(context,scheduleRecyclerView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }
    fun setData(list: ArrayList<LiveFeedModel>){
        epgScheduleAdapter.updateList(list)
    }
}
