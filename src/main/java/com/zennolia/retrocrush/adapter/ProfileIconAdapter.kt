/*
 * Lists strings as tappable CustomItemComponent rows with a right arrow, and sends the tapped
 * string to OnItemSelected. updateList replaces the whole list and redraws it. Each bind sets
 * white text, sizes the arrow for tablet or phone, and attaches the click callback.
 */
package com.zennolia.retrocrush.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.component.CustomItemComponent
import com.zennolia.retrocrush.utils.checkTablet
import com.zennolia.retrocrush.utils.dpToPx

class ProfileIconAdapter(
    private val context: Context,
    private val onSelect: OnItemSelected,
    val userStatus: Boolean,
    val logInParams: Boolean
) :
    RecyclerView.Adapter<ProfileIconAdapter.ViewHolder>() {

    private val modelList: ArrayList<String> = ArrayList()

    class ViewHolder(val customItemComponent: CustomItemComponent) :
        RecyclerView.ViewHolder(customItemComponent)

    override fun getItemCount(): Int {
        return modelList.size
    }

    /**
     * Each position gets its own view type, so RecyclerView reuses a holder only for the same
     * position, never across rows.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateList(
        list: ArrayList<String>
    ) {
        modelList.clear()
        modelList.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val itemComponent = CustomItemComponent(context, context.dpToPx(70))
        return ViewHolder(itemComponent)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int
    ) {
        val name: String = modelList[position]
        val isTablet: Boolean = context.checkTablet()
        holder.customItemComponent.setTextInput(context.getColor(R.color.white), name)
        // The arrow is 15 dp square on tablets and 7 dp square otherwise, as judged by
        // checkTablet.
        holder.customItemComponent.setRightImageDrawable(
            R.drawable.right_arrow,
            if (isTablet) context.dpToPx(15) else context.dpToPx(7),
            if (isTablet) context.dpToPx(15) else context.dpToPx(7)
        )
        // Captures the bound string, so the callback reports the text shown in this row.
        holder.customItemComponent.setOnLayerClickListener {
            onSelect.getSelectedItem(name)
        }
    }
}
