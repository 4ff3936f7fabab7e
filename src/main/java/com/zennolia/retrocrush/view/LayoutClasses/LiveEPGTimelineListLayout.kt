/*
 * Presents time labels as a horizontal RecyclerView wrapped in a RelativeLayout. Callers pass the
 * label strings to setData, which forwards them to TimeLineCellAdapter.
 */
package com.zennolia.retrocrush.view.LayoutClasses

import android.content.Context
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zennolia.retrocrush.adapter.TimeLineCellAdapter
import com.zennolia.retrocrush.utils.relativeLayoutNoAlign
import java.util.ArrayList

class LiveEPGTimelineListLayout(context: Context): RelativeLayout(context) {

    private val timeLineAdapter = TimeLineCellAdapter(context)
    private val timeLineRecyclerView = RecyclerView(context)
    init {
        timeLineRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        layoutParams= RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT)
        timeLineRecyclerView.adapter = timeLineAdapter
        addView(relativeLayoutNoAlign(context,timeLineRecyclerView, LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT))
    }
    /**
     * Nothing is filtered or copied here; the caller's ArrayList reference goes straight to the
     * adapter.
     */
    fun setData(list: ArrayList<String>) {
        timeLineAdapter.updateList(list)
    }
}
