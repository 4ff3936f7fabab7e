/*
 * Turns accessibility clicks on the TV details screen's views into the same actions as their
 * normal input, routing by mode into DetailsFragment, its preferenceCenterFragment or a new
 * illustration dialog. onInitializeAccessibilityNodeInfo advertises a click action only for modes
 * 3 and 4. performAccessibilityAction handles only ACTION_CLICK, returning true once it has acted,
 * and passes any other action to the base delegate.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import com.lansano.otpublishers.headless.Internal.Log.OTLogger

/**
 * Consolidated accessibility delegate for the TV details screen.
 *
 * Modes:
 * - 0 → click runs the consent action
 * - 1 → click forwards key 17 to the preference center fragment
 * - 2 → click forwards key 18 to the preference center fragment
 * - 3 → consent toggles (single-checkbox and two-checkbox)
 * - 4 → legint toggles
 * - 5 → click shows the IAB illustration details
 * - else → click runs the leg-int action
 */
class ConsentToggleAccessibilityDelegate(
    val fragment: DetailsFragment,
    val mode: Int
) : View.AccessibilityDelegate() {

    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
        when (mode) {
            3 -> {
                super.onInitializeAccessibilityNodeInfo(host, info)
                // Adds ACTION_CLICK so the node exposes a click even if the base info did not,
                // letting a service trigger performAccessibilityAction.
                info.addAction(AccessibilityNodeInfo.ACTION_CLICK)
            }
            4 -> {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.addAction(AccessibilityNodeInfo.ACTION_CLICK)
            }
            else -> super.onInitializeAccessibilityNodeInfo(host, info)
        }
    }

    override fun performAccessibilityAction(host: View, action: Int, args: Bundle?): Boolean {
        when (mode) {
            0 -> {
                if (action == AccessibilityNodeInfo.ACTION_CLICK) {
                    fragment.onConsentActionPerformed()
                    return true
                }
            }
            1 -> {
                if (action == AccessibilityNodeInfo.ACTION_CLICK) {
                    // Requires preferenceCenterFragment to be set, since !! throws otherwise; the
                    // value 17 is passed through unchanged as a navigation key.
                    fragment.preferenceCenterFragment!!
                        .handleNavigationKey(17)
                    return true
                }
            }
            2 -> {
                if (action == AccessibilityNodeInfo.ACTION_CLICK) {
                    fragment.preferenceCenterFragment!!
                        .handleNavigationKey(18)
                    return true
                }
            }
            3 -> {
                if (action == AccessibilityNodeInfo.ACTION_CLICK) {
                    if (fragment.isSingleCheckbox) {
                        // Single-checkbox layout: flips consentCheckBox, logs the new value, then
                        // pushes it to updateConsentStatus, so a checked box becomes unchecked and
                        // the status becomes false.
                        val isChecked = !fragment.consentCheckBox!!.isChecked
                        fragment.consentCheckBox!!.isChecked = isChecked
                        OTLogger.c(
                            Log.DEBUG,
                            fragment.logTag,
                            "updateStatusForConsentCheckBox: $isChecked"
                        )
                        fragment.updateConsentStatus(isChecked)
                    } else {
                        // Two-checkbox layout: a click only ever accepts. If accept is not yet
                        // checked, the status becomes true, accept is checked and reject cleared;
                        // if accept is already checked nothing changes, but the click still counts
                        // as handled.
                        if (!fragment.acceptCheckBox!!.isChecked) {
                            fragment.updateConsentStatus(true)
                            fragment.acceptCheckBox!!.isChecked = true
                            fragment.rejectCheckBox!!.isChecked = false
                        }
                    }
                    return true
                }
            }
            4 -> {
                if (action == AccessibilityNodeInfo.ACTION_CLICK) {
                    if (fragment.isSingleCheckbox) {
                        // The single-checkbox layout only flips legIntCheckBox here, with no
                        // updateConsentStatus call in this branch.
                        fragment.legIntCheckBox!!.isChecked = fragment.legIntCheckBox!!.isChecked.not()
                    } else {
                        // The two-checkbox layout mirrors mode 3 toward rejection: only when
                        // reject is unchecked does the status become false, accept clear and
                        // reject check.
                        if (!fragment.rejectCheckBox!!.isChecked) {
                            fragment.updateConsentStatus(false)
                            fragment.acceptCheckBox!!.isChecked = false
                            fragment.rejectCheckBox!!.isChecked = true
                        }
                    }
                    return true
                }
            }
            5 -> {
                if (action == AccessibilityNodeInfo.ACTION_CLICK) {
                    val fm = fragment.childFragmentManager
                    val existingFragment = fm.findFragmentByTag("OT_IAB_ILLUSTRATION_DETAILS_TAG")

                    // A dialog is shown only if none is found under this tag or the found one is
                    // not added, so repeated clicks do not stack dialogs.
                    if (existingFragment == null || !existingFragment.isAdded) {
                        val dialogFragment = IllustrationDetailsFragment()
                        dialogFragment.title = fragment.vendorTitle
                        fragment.vendorObject?.let {
                            // Content is refreshed only when vendor data was already set
                            val hadVendorData = dialogFragment.vendorData != null
                            dialogFragment.vendorData = it
                            if (hadVendorData) {
                                dialogFragment.refreshContent()
                            }
                        }
                        dialogFragment.show(fm, "OT_IAB_ILLUSTRATION_DETAILS_TAG")
                    }
                    return true
                }
            }
            else -> {
                if (action == AccessibilityNodeInfo.ACTION_CLICK) {
                    fragment.onLegIntActionPerformed()
                    return true
                }
            }
        }
        return super.performAccessibilityAction(host, action, args)
    }
}
