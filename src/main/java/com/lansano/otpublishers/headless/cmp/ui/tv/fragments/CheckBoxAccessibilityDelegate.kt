/*
 * Presents a ConsentFragment toggle to accessibility services as a checkable CheckBox and applies
 * accessibility clicks to the fragment's boxes and consent. Index 0 reports consentCheckBox as its
 * checked state, and any other index reports offCheckBox. In single-box mode, index 0 flips
 * consentCheckBox and passes the new state to updateConsent, while other indices only flip
 * offCheckBox. In paired mode, a click checks its own side and clears the other, calling
 * updateConsent only when the clicked side was unchecked.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import accessibility.AccessibilityUtils
import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo

/**
 * Exposes the consent toggles as checkboxes to accessibility services; index 0 is the "on" side, others the "off" side.
 */
class CheckBoxAccessibilityDelegate(
    private val owner: ConsentFragment,
    private val index: Int
) : View.AccessibilityDelegate() {
    /**
     * Calling super first keeps the host's default node data, and the additions below make
     * services announce the host as a CheckBox that can be toggled.
     */
    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
        when (index) {
            0 -> {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.addAction(AccessibilityNodeInfo.ACTION_CLICK)
                info.isCheckable = true
                info.className = "android.widget.CheckBox"
                info.isChecked = owner.consentCheckBox.isChecked
            }
            else -> {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.addAction(AccessibilityNodeInfo.ACTION_CLICK)
                info.className = "android.widget.CheckBox"
                info.isCheckable = true
                info.isChecked = owner.offCheckBox.isChecked
            }
        }
    }

    override fun performAccessibilityAction(
        host: View,
        action: Int,
        args: Bundle?
    ): Boolean {
        val ctx = owner.context
        when (index) {
            0 -> {
                // A click is handled only when the fragment has a context and
                // AccessibilityUtils.isAccessibilityEnabled returns true; otherwise it falls
                // through to the default handling.
                if (ctx != null && AccessibilityUtils.isAccessibilityEnabled(ctx) &&
                    action == AccessibilityNodeInfo.ACTION_CLICK
                ) {
                    if (owner.useSingleCheckBox) {
                        // updateConsent receives the state after the flip, e.g. a box that was
                        // unchecked sets the box and sends true.
                        val newState = !owner.consentCheckBox.isChecked
                        owner.consentCheckBox.isChecked = newState
                        owner.updateConsent(newState)
                    } else {
                        // Clicking a side that is already checked changes nothing but still
                        // returns true, so the click is consumed.
                        if (!owner.onCheckBox.isChecked) {
                            owner.updateConsent(true)
                            owner.onCheckBox.isChecked = true
                            owner.offCheckBox.isChecked = false
                        }
                    }
                    return true
                }
                return super.performAccessibilityAction(host, action, args)
            }
            else -> {
                if (ctx == null || !AccessibilityUtils.isAccessibilityEnabled(ctx) ||
                    action != AccessibilityNodeInfo.ACTION_CLICK
                ) {
                    return super.performAccessibilityAction(host, action, args)
                }
                if (owner.useSingleCheckBox) {
                    // This branch does not call updateConsent, so in single-box mode only the box
                    // state changes.
                    owner.offCheckBox.isChecked = !owner.offCheckBox.isChecked
                } else {
                    if (!owner.offCheckBox.isChecked) {
                        owner.updateConsent(false)
                        owner.onCheckBox.isChecked = false
                        owner.offCheckBox.isChecked = true
                    }
                }
                return true
            }
        }
    }
}
