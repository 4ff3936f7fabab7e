/*
 * Wraps a vertical RecyclerView backed by ProfileImageShelfAdapter inside a RelativeLayout. The
 * click callback given to the constructor goes straight to the adapter, and setData forwards each
 * new list of ProfileImageModel items to that same adapter.
 */
package com.zennolia.retrocrush.view.LayoutClasses

import android.content.Context
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zennolia.retrocrush.adapter.ProfileImageAdapter
import com.zennolia.retrocrush.adapter.ProfileImageShelfAdapter
import com.zennolia.retrocrush.model.ProfileImageModel

class ProfileImageShelfListLayout(context: Context, onClickProfileImage: ProfileImageAdapter.OnProfileImageClick) :
    RelativeLayout(context) {

    private val parentRecyclerView: RecyclerView
    private val profileImageShelfAdapter: ProfileImageShelfAdapter

    init {

        parentRecyclerView= RecyclerView(context)
        profileImageShelfAdapter= ProfileImageShelfAdapter(context,onClickProfileImage)
        // setupList
        val params = LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT)
        // Full width but wrap-content height, so the list's height follows its rows rather than
        // filling the parent.
        parentRecyclerView.layoutParams = params

        // set LayoutManager
        parentRecyclerView.layoutManager=LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        // set adapter
        parentRecyclerView.adapter=profileImageShelfAdapter

        // add recyclerView
        addView(parentRecyclerView)
    }

    /**
     * Can be called any number of times after construction; the list reaches the adapter through
     * updateList and this layout keeps no copy of it.
     */
    fun setData(profileItemList: ArrayList<ProfileImageModel>) {
        profileImageShelfAdapter.updateList(profileItemList)
    }


}
