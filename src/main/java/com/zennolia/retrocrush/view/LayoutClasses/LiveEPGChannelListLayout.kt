/*
 * Wraps a vertical RecyclerView of live channels in a RelativeLayout; setData passes a channel
 * list to the adapter, and taps reach the LiveChannelClick given to the constructor.
 */
package com.zennolia.retrocrush.view.LayoutClasses

import android.content.Context
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zennolia.retrocrush.adapter.LiveEPGChannelListAdapter
import com.zennolia.retrocrush.model.LiveFeedModel
import com.zennolia.retrocrush.utils.relativeLayoutNoAlign
import java.util.ArrayList

class LiveEPGChannelListLayout(context: Context,liveChannelClick: LiveEPGChannelListAdapter.LiveChannelClick):RelativeLayout(context) {

    companion object{
        /**
         * Shared by all instances and reassigned in every init, so it refers to the list of the
         * most recently built layout; reading it before any instance exists throws
         * UninitializedPropertyAccessException.
         */
        lateinit var epgRecyclerView: RecyclerView
    }

    private val epgAdapter = LiveEPGChannelListAdapter(context,liveChannelClick)

    init {
        epgRecyclerView = RecyclerView(context)
        epgRecyclerView.setNestedScrollingEnabled(false)
        epgRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        layoutParams= RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT)
        epgRecyclerView.adapter = epgAdapter
        addView(relativeLayoutNoAlign(context,epgRecyclerView, LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT))
    }
    /**
     * The same ArrayList reference is handed straight to the adapter without copying or filtering.
     */
    fun setData(liveFeedsList:ArrayList<LiveFeedModel>){
        epgAdapter.updateList(liveFeedsList)
    }
}
