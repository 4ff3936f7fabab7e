package com.zennolia.retrocrush.view.fragment

import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.navigation.NavigationSingleton
import com.zennolia.retrocrush.utils.AlertDialogUtils
import com.zennolia.retrocrush.utils.AppController

/**
 * Clears the stored category and shelf name to empty, then selects the home tab.
 */
class AssetDetailsCallApiPositiveListener(private val mContext: AssetDetailsFragment) :
    AlertDialogUtils.AlertDialogListener {
    override fun OnClick() {
        mContext.requireActivity().supportFragmentManager.T("__DETAILS_FRAGMENT__")
        AppController.getInstance()!!.navCategory = ""
        AppController.getInstance()!!.shelfName = ""
        NavigationSingleton.navView.selectedItemId = R.id.navigation_home
    }
}
