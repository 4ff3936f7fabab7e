/*
 * Runs a focus step posted for the TV preference center. Index 0 makes backButton important for
 * accessibility again, and any other index focuses the groupsList row at focusedItemPosition and
 * sends a focus accessibility event for it.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.view.View
import android.view.accessibility.AccessibilityEvent

/**
 * Deferred focus work for the TV preference center; [index] selects the action.
 */
class FocusRunnable(
    private val owner: TvPreferenceCenterFragment,
    private val index: Int
) : Runnable {
    override fun run() {
        when (index) {
            0 -> {
                owner.backButton?.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
            }
            else -> {
                // Throws if groupsList or its layout manager is null.
                val layoutManager = owner.groupsList!!.layoutManager!!
                val targetView = layoutManager.findViewByPosition(owner.focusedItemPosition)
                // findViewByPosition returns null when that row is not laid out, and then nothing
                // happens.
                if (targetView != null) {
                    targetView.requestFocus()
                    targetView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                }
            }
        }
    }
}
