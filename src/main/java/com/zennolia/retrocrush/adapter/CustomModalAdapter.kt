package com.zennolia.retrocrush.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import androidx.recyclerview.widget.RecyclerView

import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.databinding.CustomModalTextLayoutBinding
import com.zennolia.retrocrush.interface_.AppInterface
import com.zennolia.retrocrush.utils.AppStyle

/**
 * The entries of the full-screen choice popup (CustomModalView). The entry equal to selectedItem
 * is shown in the app colour; a tap reports the entry to appInterface and closes the popup.
 */
class CustomModalAdapter(
    private val context: Context,
    private val modelList: ArrayList<String>,
    private val selectedItem: String,
    private val appInterface: AppInterface,
    private val popupWindow: PopupWindow
) : RecyclerView.Adapter<CustomModalAdapter.ViewHolder>() {

    class ViewHolder(val binding: CustomModalTextLayoutBinding) : RecyclerView.ViewHolder(binding.root) {
        companion object {
            @JvmStatic
            fun handleItemClick(holder: ViewHolder, adapter: CustomModalAdapter, position: Int, view: View) {
                adapter.appInterface.onDropDownItemClick(position, adapter.modelList[position])
                adapter.popupWindow.dismiss()
            }
        }
    }

    override fun getItemCount(): Int = modelList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(CustomModalTextLayoutBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val name = modelList[position]
        holder.binding.txt.setContentText(name)
        if (name == selectedItem) {
            holder.binding.txt.setContentTextColor(context.getColor(R.color.appColor))
            holder.binding.txt.setTextFont(context, AppStyle.openSansBold)
        } else {
            holder.binding.txt.setContentTextColor(context.getColor(R.color.white))
            holder.binding.txt.setTextFont(context, AppStyle.openSansRegular)
        }
        holder.itemView.setOnClickListener { ViewHolder.handleItemClick(holder, this, position, it) }
    }
}
