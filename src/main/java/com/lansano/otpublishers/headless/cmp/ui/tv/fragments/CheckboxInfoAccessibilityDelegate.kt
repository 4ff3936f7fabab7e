/*
 * Reports a checkbox's state to accessibility services on the TV details screen by building the
 * node info for a host view from one of DetailsFragment's checkboxes, chosen by mode. Each branch
 * first lets the base delegate fill the node, then marks it checkable, sets its checked state from
 * the chosen box and gives it the CheckBox class name so it is announced as a checkbox.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.view.View
import android.widget.CheckBox
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

/**
 * Consolidated accessibility delegate for consent and leg-int checkbox nodes
 * in the TV details screen.
 *
 * @param mode 0 = consent, 1 = reject, 2 = legInt (inverted),
 *             3 = accept (inverted), else = reject (inverted)
 */
class CheckboxInfoAccessibilityDelegate(
    val fragment: DetailsFragment,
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
                // A null consentCheckBox reads as unchecked here, unlike modes 2 and above, where
                // the !! throws if the chosen box has not been set.
                info.isChecked = fragment.consentCheckBox?.isChecked == true
                info.className = CheckBox::class.java.name
            }
            1 -> {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.isCheckable = true
                info.isChecked = fragment.rejectCheckBox?.isChecked == true
                info.className = CheckBox::class.java.name
            }
            2 -> {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.isCheckable = true
                // Inverted: the node reads checked when legIntCheckBox is unchecked, so a box
                // state of false is reported as true.
                info.isChecked = fragment.legIntCheckBox!!.isChecked.not()
                info.className = CheckBox::class.java.name
            }
            3 -> {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.isCheckable = true
                info.isChecked = fragment.acceptCheckBox!!.isChecked.not()
                info.className = CheckBox::class.java.name
            }
            else -> {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.isCheckable = true
                info.isChecked = fragment.rejectCheckBox!!.isChecked.not()
                info.className = CheckBox::class.java.name
            }
        }
    }
}
