/* Stand-in for the consent SDK's TV accessibility helper instance (vendor SDK internals). */
package accessibilityhelpers

import android.content.Context
import android.view.accessibility.AccessibilityManager

class AccessibilityUtils(@Suppress("UNUSED_PARAMETER") kind: Int) {
    fun getAccessibilityManager(context: Context): AccessibilityManager? =
        accessibility.AccessibilityUtils.getAccessibilityManager(context)

    /** The view that has focus in [activity]'s window while a screen reader is on, else null. */
    fun findFocusedView(activity: android.app.Activity): android.view.View? =
        if (accessibility.AccessibilityUtils.isTalkBackEnabled(activity)) activity.currentFocus else null

    companion object {
        @JvmStatic
        fun announce(context: Context, text: String) = accessibility.AccessibilityUtils.announce(context, text)

        fun getAccessibilityManager(context: Context): AccessibilityManager? =
            accessibility.AccessibilityUtils.getAccessibilityManager(context)
    }
}
