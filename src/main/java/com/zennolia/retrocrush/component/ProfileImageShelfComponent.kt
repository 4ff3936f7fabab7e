/*
 * Builds a RelativeLayout with a title text and, below it, a horizontal RecyclerView backed by its
 * own ProfileImageAdapter. The click handler given at construction goes straight to that adapter.
 * setData puts the group name in the title and passes each new image list to the same adapter, so
 * a shelf keeps one adapter for its lifetime.
 */
package com.zennolia.retrocrush.component

import android.content.Context
import android.view.View
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.adapter.ProfileImageAdapter
import com.zennolia.retrocrush.component.CustomTextViewComponent.CustomMidTextView
import com.zennolia.retrocrush.model.ImageModel
import com.zennolia.retrocrush.utils.dpToPx

/**
 * One shelf of the profile-picture picker: the group name over a horizontal row of its images.
 * A tap on an image reaches onClickProfileImage.
 */
class ProfileImageShelfComponent(
    context: Context,
    onClickProfileImage: ProfileImageAdapter.OnProfileImageClick
) : RelativeLayout(context) {

    private val shelfTitle = CustomMidTextView(context)
    private val imageRecyclerView = RecyclerView(context)
    private val profileImageAdapter = ProfileImageAdapter(context, onClickProfileImage)

    init {
        // The generated id is the anchor for the BELOW rule that places the RecyclerView under the
        // title.
        shelfTitle.id = View.generateViewId()
        shelfTitle.layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            // The title is 10dp from the left and 15dp from the top of the shelf.
            setMargins(context.dpToPx(10), context.dpToPx(15), 0, 0)
        }
        addView(shelfTitle)

        imageRecyclerView.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
            addRule(BELOW, shelfTitle.id)
        }
        // Horizontal and not reversed, so images scroll sideways in list order.
        imageRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        imageRecyclerView.adapter = profileImageAdapter
        addView(imageRecyclerView)
    }

    fun setData(name: String, modelList: ArrayList<ImageModel>) {
        shelfTitle.setResource(name, R.color.white)
        profileImageAdapter.updateList(modelList)
    }
}
