/*
 * Sends one accessibility announcement of the given text through the AccessibilityManager when
 * run. Kind 0 builds an untyped event, then sets the announcement type and adds no content
 * description; kind 1 and every other value build a typed event and also set contentDescription to
 * the text.
 */
package com.lansano.otpublishers.headless.accessibility

import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager

internal class AccessibilityAnnouncer(
    private val text: String,
    private val manager: AccessibilityManager,
    private val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            1 ->
                AccessibilityEvent.obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT).apply {
                    // Inside apply, a bare text is the event's own text list, so the label is
                    // needed to reach the constructor string.
                    text.add(this@AccessibilityAnnouncer.text)
                    contentDescription = this@AccessibilityAnnouncer.text
                    manager.sendAccessibilityEvent(this)
                }

            0 ->
                AccessibilityEvent.obtain().apply {
                    eventType = AccessibilityEvent.TYPE_ANNOUNCEMENT
                    text.add(this@AccessibilityAnnouncer.text)
                    manager.sendAccessibilityEvent(this)
                }

            else ->
                AccessibilityEvent.obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT).apply {
                    text.add(this@AccessibilityAnnouncer.text)
                    contentDescription = this@AccessibilityAnnouncer.text
                    manager.sendAccessibilityEvent(this)
                }
        }
    }
}
