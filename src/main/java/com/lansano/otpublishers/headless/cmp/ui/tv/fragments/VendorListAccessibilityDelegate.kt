/*
 * Maps accessibility node info and actions for the controls of a TvVendorListFilter, with kind
 * choosing each control's role. Kinds 2 to 4 advertise a click action. Kinds 3 and 4 are also
 * shown as checkboxes whose state mirrors googleVendorCheckBox or iabVendorCheckBox, while kinds
 * 0, 1 and any higher kind keep the default node info. On click, kind 0 applies the filter, kind 1
 * clears it, kind 2 dismisses, kind 3 shows Google vendors only, and any other kind shows IAB
 * vendors only.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.CheckBox
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import accessibility.AccessibilityUtils

class VendorListAccessibilityDelegate(
    @JvmField val fragment: TvVendorListFilter,
    @JvmField val kind: Int,
) : View.AccessibilityDelegate() {
    override fun onInitializeAccessibilityNodeInfo(v: View, info: AccessibilityNodeInfo) {
        when (kind) {
            2 -> {
                super.onInitializeAccessibilityNodeInfo(v, info)

                info.addAction(AccessibilityNodeInfoCompat.ACTION_CLICK)
            }
            3 -> {
                super.onInitializeAccessibilityNodeInfo(v, info)

                info.addAction(AccessibilityNodeInfoCompat.ACTION_CLICK)
                info.isCheckable = true
                // The checked state is read each time the node is initialised, so a screen reader
                // hears the current box state.
                info.isChecked = fragment.googleVendorCheckBox.isChecked
                info.className = CheckBox::class.java.name
            }
            4 -> {
                super.onInitializeAccessibilityNodeInfo(v, info)

                info.addAction(AccessibilityNodeInfoCompat.ACTION_CLICK)
                info.isCheckable = true
                info.isChecked = fragment.iabVendorCheckBox.isChecked
                info.className = CheckBox::class.java.name
            }
            else -> super.onInitializeAccessibilityNodeInfo(v, info)
        }
    }

    override fun performAccessibilityAction(host: View, action: Int, args: Bundle?): Boolean {
        when (kind) {
            0 -> {
                if (action == AccessibilityNodeInfoCompat.ACTION_CLICK) {
                    // "GOOGLE" is chosen only when the Google box is checked. Any other state,
                    // including neither box checked, yields "IAB".
                    val filterOption = if (fragment.googleVendorCheckBox.isChecked) {
                        "GOOGLE"
                    } else {
                        "IAB"
                    }
                    // The listener is told only when filterMap is non-null, but the dialog is
                    // dismissed either way.
                    fragment.filterMap?.let {
                        fragment.filterListener?.onPurposesUpdated(filterOption, it)
                    }
                    fragment.dismiss()
                    return true
                }
            }
            1 -> {
                if (action == AccessibilityNodeInfoCompat.ACTION_CLICK) {
                    // The adapter and the fragment each get their own new empty HashMap.
                    // notifyDataSetChanged then redraws the list with no filter.
                    fragment.vendorAdapter?.setFilterMap(HashMap())
                    fragment.vendorAdapter?.notifyDataSetChanged()
                    fragment.filterMap = HashMap()
                    // The clear text is announced only when both it and the activity are non-null,
                    // and the click counts as handled either way.
                    TvVendorListFilter.uiProperty?.clearText?.let {
                        fragment.fragmentActivity?.let { activity ->
                            AccessibilityUtils.announceText(activity, it)
                        }
                    }
                    return true
                }
            }
            2 -> {
                if (action == AccessibilityNodeInfoCompat.ACTION_CLICK) {
                    fragment.dismiss()
                    return true
                }
            }
            3 -> {
                if (action == AccessibilityNodeInfoCompat.ACTION_CLICK) {
                    fragment.showGoogleVendorsOnly()
                    return true
                }
            }
            else -> {
                if (action == AccessibilityNodeInfoCompat.ACTION_CLICK) {
                    fragment.showIabVendorsOnly()
                    return true
                }
            }
        }
        // This is reached for every non-click action, so those keep the default behaviour.
        return super.performAccessibilityAction(host, action, args)
    }
}
