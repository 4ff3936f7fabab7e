/*
 * Wraps a vertical RecyclerView whose CanvasShelfButtonAdapter draws the shelf's buttons and
 * reports taps to canvasButtonClick. setData replaces the buttons shown.
 */
package com.zennolia.retrocrush.view.LayoutClasses

import android.content.Context
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zennolia.retrocrush.adapter.CanvasShelfButtonAdapter
import com.zennolia.retrocrush.model.Btn
import com.zennolia.retrocrush.utils.relativeLayoutNoAlign

/**
 * The button list of a canvas shelf, stacked top to bottom like CustomShelfButtonListLayout.
 */
class CustomCanvasButtonListLayout(context: Context, canvasButtonClick: CanvasShelfButtonAdapter.CanvasButtonClick) : RelativeLayout(context) {

    private val recyclerView = RecyclerView(context)
    private val buttonAdapter = CanvasShelfButtonAdapter(context, canvasButtonClick)

    init {
        // Fills its parent by default; a parent that adds it with other params replaces these.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = buttonAdapter
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, and as tall as the buttons.
        addView(relativeLayoutNoAlign(context, recyclerView, -1, -2))
    }

    fun setData(actionButtonList: ArrayList<Btn>) {
        buttonAdapter.updateList(actionButtonList)
    }
}
