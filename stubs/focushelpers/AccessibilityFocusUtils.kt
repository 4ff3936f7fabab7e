/* Stand-in for the consent SDK's screen-reader focus helper (vendor SDK internals). */
package focushelpers

import android.view.View
import android.view.accessibility.AccessibilityEvent

object AccessibilityFocusUtils {
    /** Moves the screen reader's focus to [view]. */
    @JvmStatic
    fun accessibilityFocus(view: View, focus: Boolean) {
        if (!focus) return
        view.isFocusable = true
        view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)
    }
}
