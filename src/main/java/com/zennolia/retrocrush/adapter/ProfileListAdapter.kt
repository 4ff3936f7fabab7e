/*
 * Shows profiles as tiles, marks the one whose ID matches the stored selected-profile ID, and
 * reports taps through ProfileClick. updateList sets both the data and an edit flag that every
 * tile receives on bind. Binding also writes the matching profile into AppController's
 * selectedProfile, so that shared state is set only once the matching row has been bound.
 */
package com.zennolia.retrocrush.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.zennolia.retrocrush.component.ProfileComponent
import com.zennolia.retrocrush.model.ProfileModel
import com.zennolia.retrocrush.utils.AppController
import com.zennolia.retrocrush.utils.SharedPreferencesUtil
import com.zennolia.retrocrush.utils.checkTablet
import com.zennolia.retrocrush.utils.dpToPx

class ProfileListAdapter(private val context: Context, private val profileClick: ProfileClick) :
    RecyclerView.Adapter<ProfileListAdapter.ViewHolder>() {

    private val modelList: ArrayList<ProfileModel> = ArrayList()
    /**
     * Passed to each tile, and changes only through updateList, which redraws every row.
     */
    private var isEditable = false

    interface ProfileClick {
        fun onClickProfile(profile: ProfileModel)
    }

    class ViewHolder(view: ProfileComponent) : RecyclerView.ViewHolder(view) {
        val profileComponent: ProfileComponent

        init {
            profileComponent = view
        }
    }

    override fun getItemCount(): Int {
        return modelList.size
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateList(
        list: ArrayList<ProfileModel>,
        isEdit: Boolean
    ) {
        isEditable = isEdit
        modelList.clear()
        modelList.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val profileComponent = ProfileComponent(context)
        return ViewHolder(profileComponent)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int
    ) {
        val data = modelList[position]
        val tablet = context.checkTablet()
        // Tiles are 140 dp wide on tablets and 130 dp otherwise, with 15 dp margins on all sides,
        // centered in their parent.
        val params = RelativeLayout.LayoutParams(
            context.dpToPx(if (tablet) 140 else 130),
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        params.setMargins(
            context.dpToPx(15),
            context.dpToPx(15),
            context.dpToPx(15),
            context.dpToPx(15)
        )
        params.addRule(RelativeLayout.CENTER_IN_PARENT)
        holder.profileComponent.layoutParams = params

        // Reads the stored ID from preferences, falling back to an empty string. For example, a
        // stored ID "7" selects only the profile whose id is "7".
        val selectedProfile = if (SharedPreferencesUtil().getSelectedProfileID(context) != null) {
            val profileId = SharedPreferencesUtil().getSelectedProfileID(context).toString()
            if (profileId == data.id) AppController.instance!!.selectedProfile = data
            profileId
        } else {
            ""
        }
        val isSelected = selectedProfile == data.id
        // imgUrl, profileName and secure must be non-null, or binding throws.
        holder.profileComponent.setData(
            data.imgUrl!!,
            data.profileName!!,
            data.secure!!,
            isEditable, isSelected
        )
        holder.profileComponent.profileClickListener {
            profileClick.onClickProfile(data)
        }
    }
}
