/*
 * Shows SubShelfModel items as grid cells inflated from SearchGridLayoutBinding, loads each
 * thumbnail with Coil and marks paid, rental and row8 items with badge images. setScreenDimensions
 * must be called before binding, because the cell size is read from mWidth and mHeight and both
 * start at 0. updatedList replaces all items and redraws. A tap serializes the item to JSON with
 * Gson and passes it to onAssetItemClickForBottomSheet.
 */
package com.zennolia.retrocrush.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.databinding.SearchGridLayoutBinding
import com.zennolia.retrocrush.interface_.AppInterface
import com.zennolia.retrocrush.model.SubShelfModel
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject

class SubShelfAdapter(
    private var context: Context,
    private val onClick: AppInterface
) : RecyclerView.Adapter<SubShelfAdapter.ViewHolder>() {

    private var mWidth = 0
    private var mHeight = 0
    private val modelList = ArrayList<SubShelfModel>()
    /**
     * This flag is shared by every cell, so one tap blocks taps on all cells until the reset
     * coroutine clears it.
     */
    var isDisable = false

    override fun getItemCount(): Int {
        return modelList.size
    }

    override fun getItemViewType(position: Int): Int {
        // Returning the position gives each position its own view type, so RecyclerView reuses a
        // holder only for that same position.
        return position
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setDataToView(position)
    }

    inner class ViewHolder(private val binding: SearchGridLayoutBinding) : RecyclerView.ViewHolder(binding.root) {

        fun setDataToView(position: Int) {
            // mWidth and mHeight go into the layout params as pixels, with no dp conversion.
            val params = LinearLayout.LayoutParams(mWidth, mHeight)
            binding.llCell.layoutParams = params

            binding.image.load(modelList[position].thumbnail) {
                crossfade(true)
                placeholder(R.drawable.no_thum_portrait)
            }
            if (modelList[position].subscriberType.equals("paid", ignoreCase = true)) {
                binding.imgPremium.visibility = View.VISIBLE
            }
            // A rental item shows imgRent when its first sub channel is not row8. It shows imgRow8
            // when the list is empty or starts with row8. If there is no sub channel list at all,
            // neither badge is shown.
            if (modelList[position].subChannel != null) {
                if (modelList[position].subChannel!!.isNotEmpty() &&
                    !modelList[position].subChannel!![0].equals("row8", ignoreCase = true)
                ) {
                    if (modelList[position].subscriberType.equals("rental", ignoreCase = true)) {
                        binding.imgRent.visibility = View.VISIBLE
                    }
                } else if (modelList[position].subscriberType.equals("rental", ignoreCase = true)) {
                    binding.imgRow8.visibility = View.VISIBLE
                }
            }
            binding.llCell.setOnClickListener {
                if (!isDisable) {
                    isDisable = true
                    val gson = Gson()
                    // The model goes through a Gson round trip to build the JSONObject that the
                    // callback expects.
                    val jsonObject = JSONObject(gson.toJson(modelList[position]))
                    onClick.onAssetItemClickForBottomSheet(jsonObject)
                    // Reset the disable state after a delay of 1000 milliseconds (1 second)
                    CoroutineScope(Dispatchers.IO).launch {
                        delay(1000)
                        isDisable = false
                    }
                }
            }
        }
    }

    fun setScreenDimensions(width: Int, height: Int) {
        this.mWidth = width
        this.mHeight = height
    }

    fun updatedList(updatedList: ArrayList<SubShelfModel>) {
        this.modelList.clear()
        this.modelList.addAll(updatedList)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = SearchGridLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }
}
