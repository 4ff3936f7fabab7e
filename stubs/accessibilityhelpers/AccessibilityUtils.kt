/* Stand-in for the consent SDK's TV accessibility helper instance (vendor SDK internals). */
package accessibilityhelpers

import android.content.Context
import android.view.accessibility.AccessibilityManager

class AccessibilityUtils(@Suppress("UNUSED_PARAMETER") kind: Int) {
    fun getAccessibilityManager(context: Context): AccessibilityManager? =
        accessibility.AccessibilityUtils.getAccessibilityManager(context)

    companion object {
        @JvmStatic
        fun announce(context: Context, text: String) = accessibility.AccessibilityUtils.announce(context, text)

        @JvmStatic
        fun getAccessibilityManager(context: Context): AccessibilityManager? =
            accessibility.AccessibilityUtils.getAccessibilityManager(context)
    }
}
