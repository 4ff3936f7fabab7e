/*
 * The consent SDK's screen-reader click actions of the TV vendor list's controls (vendor SDK
 * internals; the vendor list creates them under the name of the vendor filter's delegate class).
 * Kinds: 0 back, 4/5/6 allow all / reject all / confirm, 7 close button, 8 close icon, 9/10/1/2 the
 * letter filters A-F / G-L / M-R / S-Z, 3 the purpose filter.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import com.lansano.otpublishers.headless.UI.Helper.FilterUiHelper

fun VendorListAccessibilityDelegate(fragment: VendorListFragment, kind: Int): View.AccessibilityDelegate =
    object : View.AccessibilityDelegate() {
        override fun performAccessibilityAction(host: View, action: Int, args: Bundle?): Boolean {
            if (action != AccessibilityNodeInfo.ACTION_CLICK) return super.performAccessibilityAction(host, action, args)
            when (kind) {
                0 -> fragment.dismiss()
                4 -> fragment.dispatchAction(31, "VendorList - Allow All")
                5 -> fragment.dispatchAction(32, "VendorList - Reject All")
                6 -> fragment.dispatchAction(33, "VendorList - Confirm")
                7 -> FilterUiHelper.handleCloseAction(fragment.activity, fragment.sdk, fragment.eventListener, "VENDOR_LIST_CONTINUE_WITHOUT_ACCEPTING", fragment.dataUtils)
                8 -> FilterUiHelper.handleCloseAction(fragment.activity, fragment.sdk, fragment.eventListener, "VENDOR_LIST_CLOSE", fragment.dataUtils)
                9 -> fragment.toggleFilter(fragment.filterAlphabetAF, "A_F")
                10 -> fragment.toggleFilter(fragment.filterAlphabetGL, "G_L")
                1 -> fragment.toggleFilter(fragment.filterAlphabetMR, "M_R")
                2 -> fragment.toggleFilter(fragment.filterAlphabetSZ, "S_Z")
                else -> fragment.showFilterDialog()
            }
            return true
        }
    }
