/*
 * Gives vendor detail views on TV their accessibility behaviour by mode: modes 0 and 1 open a
 * policy URL on click, mode 2 toggles the consent checkbox, and mode 3 and above toggle the
 * leg-int checkbox. Modes 2 and 3 also describe their node as a clickable checkbox carrying the
 * box's state. Checkbox toggles first raise the matching event flag on VendorDetailFragment, so
 * that a checked-change listener reading it, such as VendorConsentCheckedListener, reports the
 * change. Actions that are not handled fall back to the base delegate.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.CheckBox

/**
 * Consolidated accessibility delegate for policy links and checkbox nodes
 * in the TV vendor details screen.
 *
 * Modes:
 * - 0 → vendor privacy policy link (performAccessibilityAction)
 * - 1 → vendor leg-int claim link (performAccessibilityAction)
 * - 2 → consent checkbox node (performAccessibilityAction + onInitializeAccessibilityNodeInfo)
 * - 3 → leg-int checkbox node (onInitializeAccessibilityNodeInfo)
 * - else → leg-int checkbox node (performAccessibilityAction)
 */
class PolicyAccessibilityDelegate(
    val owner: VendorDetailFragment,
    val mode: Int
) : View.AccessibilityDelegate() {

    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
        when (mode) {
            2 -> {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.addAction(AccessibilityNodeInfo.ACTION_CLICK)
                info.isCheckable = true
                info.className = CheckBox::class.java.name
                info.isChecked = owner.consentCheckbox.isChecked
            }
            3 -> {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.addAction(AccessibilityNodeInfo.ACTION_CLICK)
                info.isCheckable = true
                info.className = CheckBox::class.java.name
                info.isChecked = owner.legIntCheckbox.isChecked
            }
            else -> super.onInitializeAccessibilityNodeInfo(host, info)
        }
    }

    override fun performAccessibilityAction(host: View, action: Int, args: Bundle?): Boolean {
        when (mode) {
            0 -> {
                if (action == AccessibilityNodeInfo.ACTION_CLICK) {
                    // Passes both the vendor JSON's privacy entry and the configured policyUrls
                    // value; either is null when vendorObject, its urls object or policyUrls is
                    // absent.
                    owner.openPolicyUrl(
                        owner.vendorObject?.optJSONObject("urls")?.optString("privacy"),
                        owner.policyUrls?.privacyUrl
                    )
                    return true
                }
            }
            1 -> {
                if (action == AccessibilityNodeInfo.ACTION_CLICK) {
                    owner.openPolicyUrl(
                        owner.vendorObject?.optJSONObject("urls")?.optString("legIntClaim"),
                        owner.policyUrls?.legIntUrl
                    )
                    return true
                }
            }
            2 -> {
                // The toggle runs only with a non-null uiContext for which w6.f_2.Q returns true;
                // otherwise, or for actions other than a click, the call reaches the base
                // delegate.
                owner.uiContext?.let {
                    if (w6.f_2.Q(it)) {
                        if (action == AccessibilityNodeInfo.ACTION_CLICK) {
                            // The flag is set before isChecked changes because changing it fires
                            // the checkbox's change listener, which sends a UI event only when
                            // this flag is true.
                            owner.isConsentEventEnabled = true
                            val isChecked = !owner.consentCheckbox.isChecked
                            owner.consentCheckbox.isChecked = isChecked
                            return true
                        }
                    }
                }
            }
            else -> {
                owner.uiContext?.let {
                    if (w6.f_2.Q(it)) {
                        if (action == AccessibilityNodeInfo.ACTION_CLICK) {
                            owner.isLegIntEventEnabled = true
                            val isChecked = !owner.legIntCheckbox.isChecked
                            owner.legIntCheckbox.isChecked = isChecked
                            return true
                        }
                    }
                }
            }
        }
        return super.performAccessibilityAction(host, action, args)
    }
}
