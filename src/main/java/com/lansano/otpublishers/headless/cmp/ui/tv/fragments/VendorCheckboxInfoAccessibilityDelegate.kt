/*
 * Builds accessibility node info for PurposeCategoryDetailFragment's checkboxes, so each is
 * announced as a checkable CheckBox whose state comes from the box chosen by mode.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.view.View
import android.widget.CheckBox
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

/**
 * Consolidated accessibility delegate for checkbox nodes of PurposeCategoryDetailFragment.
 *
 * Modes:
 * - 0 → consent checkbox (normal)
 * - 1 → reject checkbox (inverted)
 * - else → reject leg-int checkbox (inverted)
 */
class VendorCheckboxInfoAccessibilityDelegate(
    val owner: PurposeCategoryDetailFragment,
    val mode: Int
) : AccessibilityDelegateCompat() {

    override fun onInitializeAccessibilityNodeInfo(
        host: View,
        info: AccessibilityNodeInfoCompat
    ) {
        when (mode) {
            0 -> {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.isCheckable = true
                // Every mode requires its checkbox to be non-null, since the !! throws when the
                // fragment has not set it.
                info.isChecked = owner.consentCheckBox!!.isChecked
                info.className = CheckBox::class.java.name
            }
            1 -> {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.isCheckable = true
                // Inverted: an unchecked reject box is reported as checked and a checked one as
                // unchecked, and mode 2 and above do the same with rejectLegIntCheckBox.
                info.isChecked = owner.rejectCheckBox!!.isChecked.not()
                info.className = CheckBox::class.java.name
            }
            else -> {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.isCheckable = true
                info.isChecked = owner.rejectLegIntCheckBox!!.isChecked.not()
                info.className = CheckBox::class.java.name
            }
        }
    }
}
