/*
 * Binds a fixed list of strings, given at construction, to rows of CustomModalTextLayout. A row's
 * text is coloured appColor when it equals selectedItem and white otherwise, so if strings repeat,
 * every equal row is tinted. A tap calls appInterface.onDropDownItemClick with the position and
 * the string, then dismisses the popupWindow the adapter was given.
 */
package com.zennolia.retrocrush.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow

import androidx.recyclerview.widget.RecyclerView

import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.databinding.CustomModalTextLayoutBinding
import com.zennolia.retrocrush.interface_.AppInterface

import java.util.ArrayList

/**
 * Rows of the full-screen pick list that CustomModalView shows. The row equal to selectedItem is
 * tinted; a tap reports the row through onDropDownItemClick and closes the popup.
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
            fun handleItemClick(holder: ViewHolder, adapter: CustomModalAdapter, position: Int, view: android.view.View) {
                // The selection is reported before the popup is dismissed, so the listener runs
                // while the popup is still showing.
                adapter.appInterface.onDropDownItemClick(position, adapter.modelList[position])
                adapter.popupWindow.dismiss()
            }
        }
    }

    override fun getItemCount(): Int {
        return modelList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = CustomModalTextLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.binding.txt.setContentText(modelList[position])
        // The match is plain, case-sensitive string equality. Both branches set a colour, so a
        // recycled row never keeps the tint of an earlier item.
        if (modelList[position] == selectedItem) {
            holder.binding.txt.setContentTextColor(context.getColor(R.color.appColor))
        } else {
            holder.binding.txt.setContentTextColor(Color.WHITE)
        }
        holder.binding.txt.setOnClickListener {
            // position is captured at bind time, and the tap reports the string at that index.
            ViewHolder.handleItemClick(holder, this, position, it)
        }
    }
}
