/*
 * Turns an accessibility click on a TV banner button into a call on the owning fragment's key
 * listener, chosen by the index fixed at construction. Index 0 calls
 * fetchPreferenceCenterData(true), indices 1 to 4 pass action codes 11, 12, 15 and 16 to
 * handleButtonAction, and any other index passes 13.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo

/**
 * Forwards accessibility clicks on the banner buttons to the key listener; [index] selects the button.
 */
class ActionAccessibilityDelegate(
    private val owner: OTBannerTVFragment,
    private val index: Int
) : View.AccessibilityDelegate() {
    override fun performAccessibilityAction(
        view: View,
        action: Int,
        arguments: Bundle?
    ): Boolean {
        // Each branch returns true for ACTION_CLICK even when keyListener is null, so the click is
        // consumed instead of reaching the default handler.
        when (index) {
            0 -> {
                if (action == AccessibilityNodeInfo.ACTION_CLICK) {
                    owner.keyListener?.fetchPreferenceCenterData(true)
                    return true
                }
            }
            1 -> {
                if (action == AccessibilityNodeInfo.ACTION_CLICK) {
                    owner.keyListener?.handleButtonAction(11)
                    return true
                }
            }
            2 -> {
                if (action == AccessibilityNodeInfo.ACTION_CLICK) {
                    owner.keyListener?.handleButtonAction(12)
                    return true
                }
            }
            3 -> {
                if (action == AccessibilityNodeInfo.ACTION_CLICK) {
                    owner.keyListener?.handleButtonAction(15)
                    return true
                }
            }
            4 -> {
                if (action == AccessibilityNodeInfo.ACTION_CLICK) {
                    owner.keyListener?.handleButtonAction(16)
                    return true
                }
            }
            else -> {
                if (action == AccessibilityNodeInfo.ACTION_CLICK) {
                    owner.keyListener?.handleButtonAction(13)
                    return true
                }
            }
        }
        // Reached only for actions other than ACTION_CLICK.
        return super.performAccessibilityAction(view, action, arguments)
    }
}
