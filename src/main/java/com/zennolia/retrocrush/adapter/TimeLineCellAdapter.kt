/*
 * Shows a list of strings, one per cell, in fixed-size cells styled from LiveTvStyle constants.
 * updateList replaces the whole list and refreshes the view. Each bind resets the cell size, top
 * margin, font, colour, alignment and text size, with the text size chosen by whether the device
 * is a tablet.
 */
package com.zennolia.retrocrush.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.zennolia.retrocrush.databinding.TimeLineCellItemBinding
import com.zennolia.retrocrush.utils.LiveTvStyle
import com.zennolia.retrocrush.utils.checkTablet
import com.zennolia.retrocrush.utils.dpToPx
import fonts.FontUtils

class TimeLineCellAdapter(private var context: Context) :
    RecyclerView.Adapter<TimeLineCellAdapter.ViewHolder>() {

    /**
     * Owned by the adapter and filled only through updateList, which copies the elements in.
     */
    private val modelList = ArrayList<String>()

    /**
     * Recomputed on every bind, so it only holds the size used by the last bound cell.
     */
    private var fontSize = 0
    override fun getItemCount(): Int {
        return modelList.size
    }

    /**
     * Clears before adding, so passing an empty list empties the timeline.
     */
    fun updateList(list: ArrayList<String>) {
        modelList.clear()
        modelList.addAll(list)
        notifyDataSetChanged()
    }

    inner class ViewHolder(private val binding: TimeLineCellItemBinding) :
        RecyclerView.ViewHolder(
            binding.root
        ) {
        fun setDataToView(position: Int) {
            // The tablet constant is used when checkTablet is true, and the phone constant
            // otherwise.
            fontSize =
                if (checkTablet(context)) LiveTvStyle.TIME_CELL_TEXT_SIZE_TAB else LiveTvStyle.TIME_CELL_TEXT_SIZE
            // The width and height constants are in dp and are converted to pixels here. The cell
            // also gets a 10 dp top margin.
            binding.timeLineCellRl.layoutParams = RelativeLayout.LayoutParams(
                dpToPx(
                    context, LiveTvStyle.TIME_CELL_WIDTH
                ),
                dpToPx(context, LiveTvStyle.TIME_CELL_HEIGHT)
            ).also {
                it.topMargin = dpToPx(context, 10)
            }
            // The typeface is loaded through FontUtils on every bind.
            binding.timelineCellText.typeface = FontUtils.loadTypeface(LiveTvStyle.TIME_CELL_TEXT_FONT, context)
            binding.timelineCellText.setTextColor(LiveTvStyle.TIME_CELL_TEXT_COLOR)
            binding.timelineCellText.textAlignment = View.TEXT_ALIGNMENT_CENTER
            // TextView.setTextSize(float) treats the value as sp.
            binding.timelineCellText.textSize = fontSize.toFloat()
            binding.timelineCellText.text = modelList[position]
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setDataToView(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return ViewHolder(TimeLineCellItemBinding.inflate(inflater, parent, false))
    }
}
