/*
 * Handles accessibility clicks on the vendor list filter dialog's buttons by acting directly on
 * the VendorListFilterFragment. Index 0 clears isFilterChanged, hands selectedFilters to the
 * listener's updatePurposes when both are set, and dismisses. Index 1 empties the adapter's items
 * and selectedFilters, marks the filter changed and announces the filter title. Any other index
 * only dismisses.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import accessibility.AccessibilityUtils
import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo

/**
 * Accessibility click handling for the filter dialog buttons; [index] selects apply, clear or close.
 */
class DialogAccessibilityDelegate(
    private val owner: VendorListFilterFragment,
    private val index: Int
) : View.AccessibilityDelegate() {
    override fun onInitializeAccessibilityNodeInfo(view: View, nodeInfo: AccessibilityNodeInfo) {
        when (index) {
            // Only index 2 adds an explicit click action to its node, and the other indices keep
            // the default node data.
            2 -> {
                super.onInitializeAccessibilityNodeInfo(view, nodeInfo)
                nodeInfo.addAction(AccessibilityNodeInfo.ACTION_CLICK)
            }
            else -> {
                super.onInitializeAccessibilityNodeInfo(view, nodeInfo)
            }
        }
    }

    override fun performAccessibilityAction(view: View, action: Int, arguments: Bundle?): Boolean {
        when (index) {
            0 -> {
                if (action == AccessibilityNodeInfo.ACTION_CLICK) {
                    owner.isFilterChanged = false
                    // With selectedFilters null the listener is skipped, but the dialog is still
                    // dismissed.
                    owner.selectedFilters?.let { filters ->
                        owner.listener?.updatePurposes(filters)
                    }
                    owner.dismiss()
                    return true
                }
                return super.performAccessibilityAction(view, action, arguments)
            }
            1 -> {
                if (action == AccessibilityNodeInfo.ACTION_CLICK) {
                    owner.filterAdapter?.let {
                        // New empty lists replace the old ones, and notifyDataSetChanged redraws
                        // every row because every item is gone.
                        it.filterItems = java.util.ArrayList()
                        it.notifyDataSetChanged()
                    }
                    owner.selectedFilters = java.util.ArrayList()
                    owner.isFilterChanged = true
                    // No announcement is made when hostActivity is null, and an empty string is
                    // announced when no filter title is set.
                    owner.hostActivity?.let { activity ->
                        AccessibilityUtils.announce(
                            activity,
                            VendorListFilterFragment.uiProperty?.filterTitle ?: ""
                        )
                    }
                    // The dialog stays open after clearing, unlike the other two indices.
                    return true
                }
                return super.performAccessibilityAction(view, action, arguments)
            }
            else -> {
                if (action == AccessibilityNodeInfo.ACTION_CLICK) {
                    owner.dismiss()
                    return true
                }
                return super.performAccessibilityAction(view, action, arguments)
            }
        }
    }
}
