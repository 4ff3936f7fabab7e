/*
 * Builds the EditProfileMenuModel rows from a ProfileModel and hands them to an
 * EditProfileMenuAdapter inside a CustomRecyclerView. The constructor builds the rows once, and
 * updateMenuList replaces them whenever the profile changes.
 */
package com.zennolia.retrocrush.view.LayoutClasses

import android.app.Activity
import android.widget.RelativeLayout
import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.adapter.EditProfileMenuAdapter
import com.zennolia.retrocrush.component.CustomRecyclerView
import com.zennolia.retrocrush.model.EditProfileMenuModel
import com.zennolia.retrocrush.model.ProfileModel

/**
 * The menu of the edit-profile screen: PIN rows (set, or change and delete when the profile is
 * secured), maturity rating, the kids toggle and, for other than the main profile, delete. Taps
 * and toggles reach editProfileMenuInterface by the row's uname.
 */
class EditProfileMenuView(
    activity: Activity,
    profile: ProfileModel,
    editProfileMenuInterface: EditProfileMenuAdapter.EditProfileMenuInterface
) : RelativeLayout(activity) {

    private val menuRecyclerView = CustomRecyclerView(activity)
    private val editProfileMenuAdapter = EditProfileMenuAdapter(activity, editProfileMenuInterface)

    init {
        menuRecyclerView.adapter = editProfileMenuAdapter
        addView(menuRecyclerView)
        updateMenuList(profile)
    }

    /**
     * Rebuilds the rows from the profile, e.g. after its PIN was set or deleted.
     */
    fun updateMenuList(profile: ProfileModel) {
        val menuList = arrayListOf<EditProfileMenuModel>()
        // Only secure == true gives the change and delete rows; any other value gives Set PIN.
        if (profile.secure == true) {
            menuList.add(EditProfileMenuModel("Change PIN", "change_pin", R.drawable.lock_edit))
            menuList.add(EditProfileMenuModel("Delete PIN", "delete_pin", R.drawable.lock))
        } else {
            menuList.add(EditProfileMenuModel("Set PIN", "set_pin", R.drawable.lock))
        }
        menuList.add(EditProfileMenuModel("Maturity Rating", "maturity", R.drawable.settings))
        // The kids row is a toggle whose state starts from isChildProfile.
        menuList.add(
            EditProfileMenuModel("Kids Profile", "kids", R.drawable.user_profile_icon, "toggle", profile.isChildProfile)
        )
        // The match ignores case, so "Main" or "MAIN" also hides delete. E.g. a secured non-main
        // profile gets five rows, and an unsecured main one gets three.
        if (!profile.type.equals("main", true)) {
            menuList.add(EditProfileMenuModel("Delete Profile", "delete_profile", R.drawable.remove_btn))
        }
        // The whole list is replaced, so rows from an earlier profile state never linger.
        editProfileMenuAdapter.updateList(menuList)
    }
}
