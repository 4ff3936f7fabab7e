/*
 * Renders groups of profile images as rows, one ProfileImageShelfComponent per ProfileImageModel,
 * each showing a name and its own list of images. The image click listener is handed to each row
 * when it is created, so taps on images inside a row go straight to OnProfileImageClick without
 * passing through this adapter. updateList swaps the groups and redraws all rows.
 */
package com.zennolia.retrocrush.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.zennolia.retrocrush.component.ProfileImageShelfComponent
import com.zennolia.retrocrush.model.ProfileImageModel
import com.zennolia.retrocrush.utils.dpToPx

class ProfileImageShelfAdapter(
    private val context: Context,
    private val onClickProfileImage: ProfileImageAdapter.OnProfileImageClick
) :
    RecyclerView.Adapter<ProfileImageShelfAdapter.ViewHolder>() {

    private val modelList: ArrayList<ProfileImageModel> = ArrayList()

    class ViewHolder(val profileImageShelfComponent: ProfileImageShelfComponent) :
        RecyclerView.ViewHolder(profileImageShelfComponent)

    override fun getItemCount(): Int {
        return modelList.size
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateList(list: ArrayList<ProfileImageModel>) {
        modelList.clear()
        modelList.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val profileImageShelfComponent =
            ProfileImageShelfComponent(context, onClickProfileImage = onClickProfileImage)
        return ViewHolder(profileImageShelfComponent)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Rows fill the parent width, wrap their height and get 10 dp side margins.
        val params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        params.setMargins(context.dpToPx(10), 0, context.dpToPx(10), 0)
        holder.profileImageShelfComponent.layoutParams = params

        holder.profileImageShelfComponent.setData(
            name = modelList[position].name.toString(),
            modelList = modelList[position].list
        )
    }
}
