/*
 * Wraps a vertical RecyclerView of action buttons in a full-size RelativeLayout, with
 * CustomShelfButtonAdapter as its adapter and the actionButtonClick handler passed on to that
 * adapter.
 */
package com.zennolia.retrocrush.view.LayoutClasses

import android.content.Context
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zennolia.retrocrush.adapter.CustomShelfButtonAdapter
import com.zennolia.retrocrush.model.Btn
import com.zennolia.retrocrush.utils.relativeLayoutNoAlign

class CustomShelfButtonListLayout(context: Context, actionButtonClick:CustomShelfButtonAdapter.ActionButtonClick) : RelativeLayout(context) {

    private val recyclerView = RecyclerView(context)
    private val buttonAdapter = CustomShelfButtonAdapter(context,actionButtonClick)
    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = buttonAdapter
        addView(relativeLayoutNoAlign(context,recyclerView,-1,-2))
    }

    /**
     * Hands the whole list to the adapter's updateList, which decides how earlier rows are
     * replaced.
     */
    fun setData(actionButtonList: ArrayList<Btn>){
        buttonAdapter.updateList(actionButtonList)
    }
}
