/*
 * Hosts a CustomProfileGridRecyclerView whose adapter is a ProfileListAdapter built with the given
 * click callback. setData passes the profile list and the edit flag to that adapter together.
 */
package com.zennolia.retrocrush.view.LayoutClasses

import android.content.Context
import android.widget.RelativeLayout

import com.zennolia.retrocrush.adapter.ProfileListAdapter
import com.zennolia.retrocrush.component.CustomProfileGridRecyclerView
import com.zennolia.retrocrush.model.ProfileModel

class ProfilesListLayout(context: Context,profileClick: ProfileListAdapter.ProfileClick) :
    RelativeLayout(context) {


    private val customProfileGridRecyclerView: CustomProfileGridRecyclerView
    private val profileListAdapter: ProfileListAdapter


    init {

        customProfileGridRecyclerView= CustomProfileGridRecyclerView(context)
        profileListAdapter= ProfileListAdapter(context,profileClick)
        // This class sets no layout manager or layout params on the list; it only attaches the
        // adapter and adds the view.
        customProfileGridRecyclerView.adapter=profileListAdapter
        addView(customProfileGridRecyclerView)
    }

    /**
     * isEdit travels with the list in the same updateList call, so switching edit mode means
     * sending the list again.
     */
    fun setData(profileItemList: ArrayList<ProfileModel>,isEdit: Boolean) {
        profileListAdapter.updateList(profileItemList,isEdit)
    }


}
