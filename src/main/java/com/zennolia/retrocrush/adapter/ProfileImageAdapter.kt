/*
 * Shows a list of fixed-size ImageViews whose pictures Glide loads from each ImageModel's imgUrl,
 * and passes the tapped ImageModel to OnProfileImageClick. updateList replaces the data and
 * redraws. Each bind resets size, margins, image and click handler, since holders are plain
 * ImageViews with no state of their own.
 */
package com.zennolia.retrocrush.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.zennolia.retrocrush.model.ImageModel
import com.zennolia.retrocrush.utils.dpToPx

class ProfileImageAdapter(
    private val context: Context,
    private val onClickProfileImage: OnProfileImageClick
) :
    RecyclerView.Adapter<ProfileImageAdapter.ViewHolder>() {

    private val modelList: ArrayList<ImageModel> = ArrayList()

    interface OnProfileImageClick {
        fun onClickImage(imageData: ImageModel)
    }

    class ViewHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

    override fun getItemCount(): Int {
        return modelList.size
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateList(
        list: ArrayList<ImageModel>
    ) {
        modelList.clear()
        modelList.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val imageView = ImageView(context)
        return ViewHolder(imageView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Every image is 100 dp by 100 dp, with 10 dp margins on the left, top and right and none
        // below.
        val params = RelativeLayout.LayoutParams(
            context.dpToPx(100),
            context.dpToPx(100)
        )
        params.setMargins(context.dpToPx(10), context.dpToPx(10), context.dpToPx(10), 0)
        holder.imageView.layoutParams = params
        // A null imgUrl is passed to Glide as a null model rather than parsed.
        Glide.with(context).load(
            modelList[position].imgUrl?.let { Uri.parse(it) }
        ).into(holder.imageView)
        // Reads the model at the bound position when the tap happens.
        holder.imageView.setOnClickListener {
            onClickProfileImage.onClickImage(
                imageData = modelList[position]
            )
        }
    }
}
