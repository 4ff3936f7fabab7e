/*
 * Gives custom accessibility behaviour to the views of a PurposeCategoryDetailFragment, with kind
 * choosing the role. For kind 0, the host is described as a checkable CheckBox, and a click
 * toggles consent only while TalkBack is enabled. Kinds 1, 2 and all other kinds turn a click into
 * moveUp, moveDown or selectItem. Every other action, and every case that is not handled, falls
 * through to the default delegate.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.CheckBox
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import accessibility.AccessibilityUtils

class TvFragmentAccessibilityDelegate(
    @JvmField val fragment: PurposeCategoryDetailFragment,
    @JvmField val kind: Int,
) : View.AccessibilityDelegate() {
    override fun onInitializeAccessibilityNodeInfo(v: View, info: AccessibilityNodeInfo) {
        when (kind) {
            0 -> {
                super.onInitializeAccessibilityNodeInfo(v, info)

                info.addAction(AccessibilityNodeInfoCompat.ACTION_CLICK)
                info.isCheckable = true
                // Reporting the CheckBox class name makes accessibility services announce the host
                // as a checkbox, even if it is a different widget.
                info.className = CheckBox::class.java.name
                // The checked state is copied from consentToggle only when TalkBack is on.
                // Otherwise the state left by the default initialisation remains.
                if (AccessibilityUtils.isTalkBackEnabled(fragment.fragmentContext!!)) {
                    info.isChecked = fragment.consentToggle!!.isChecked
                }
            }
            else -> super.onInitializeAccessibilityNodeInfo(v, info)
        }
    }

    override fun performAccessibilityAction(host: View, action: Int, args: Bundle?): Boolean {
        when (kind) {
            0 -> {
                if (AccessibilityUtils.isTalkBackEnabled(fragment.fragmentContext!!) &&
                    action == AccessibilityNodeInfoCompat.ACTION_CLICK
                ) {
                    fragment.toggleConsent()
                    // Returning true marks the click as handled, so the default click handling is
                    // not run.
                    return true
                }
            }
            1 -> {
                if (action == AccessibilityNodeInfoCompat.ACTION_CLICK) {
                    fragment.moveUp()
                    return true
                }
            }
            2 -> {
                if (action == AccessibilityNodeInfoCompat.ACTION_CLICK) {
                    fragment.moveDown()
                    return true
                }
            }
            else -> {
                if (action == AccessibilityNodeInfoCompat.ACTION_CLICK) {
                    fragment.selectItem()
                    return true
                }
            }
        }
        // This is reached for non-click actions of every kind, and for kind 0 clicks made while
        // TalkBack is off.
        return super.performAccessibilityAction(host, action, args)
    }
}
