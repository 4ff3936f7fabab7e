/*
 * Shows one channel's programs as a horizontally scrolling RecyclerView inside a RelativeLayout
 * that wraps its width and takes its height from dpToPx(80). setData forwards a
 * LiveChannelScheduleModel to the adapter, and program taps go to the LiveChannelProgramClick
 * passed in.
 */
package com.zennolia.retrocrush.view.LayoutClasses

import android.content.Context
import android.view.Gravity
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zennolia.retrocrush.adapter.LiveEPGProgramListAdapter
import com.zennolia.retrocrush.model.LiveChannelScheduleModel
import com.zennolia.retrocrush.utils.dpToPx
import com.zennolia.retrocrush.utils.relativeLayoutNoAlign

class LiveEPGProgramListLayout(context: Context, liveChannelProgramClick: LiveEPGProgramListAdapter.LiveChannelProgramClick):RelativeLayout(context) {
    private val programRecyclerView = RecyclerView(context)
    private val liveEPGProgramListAdapter = LiveEPGProgramListAdapter(context,liveChannelProgramClick)
    init {
        programRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        programRecyclerView.adapter = liveEPGProgramListAdapter
        layoutParams= RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, dpToPx(context, 80))
        gravity = Gravity.CENTER
        // The list fills this container, so its height is bounded by the 80 set in the layout
        // params above.
        addView(relativeLayoutNoAlign(context,programRecyclerView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }
    fun setData(modelData:LiveChannelScheduleModel) {
        liveEPGProgramListAdapter.updateList(modelData)
    }
}
