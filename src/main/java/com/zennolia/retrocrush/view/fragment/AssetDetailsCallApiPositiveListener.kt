/*
 * An alert-dialog listener that, on click, leaves the details screen and returns the app to the
 * home tab.
 */
package com.zennolia.retrocrush.view.fragment

import androidx.fragment.app.FragmentManager
import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.navigation.NavigationSingleton
import com.zennolia.retrocrush.utils.AlertDialogUtils
import com.zennolia.retrocrush.utils.AppController

class AssetDetailsCallApiPositiveListener(private val mContext: AssetDetailsFragment) :
    AlertDialogUtils.AlertDialogListener {
    override fun OnClick() {
        // Pops every entry down to and including the one named "__DETAILS_FRAGMENT__", and then
        // clears the stored navCategory and shelfName.
        mContext.requireActivity().supportFragmentManager.popBackStack("__DETAILS_FRAGMENT__", FragmentManager.POP_BACK_STACK_INCLUSIVE)
        AppController.getInstance()!!.navCategory = ""
        AppController.getInstance()!!.shelfName = ""
        NavigationSingleton.navView.selectedItemId = R.id.navigation_home
    }
}
