/* Stand-in for the consent SDK's TV filter accessibility helper (vendor SDK internals). */
package w6

import android.content.Context

object AccessibilityUtils {
    @JvmStatic
    fun isTouchExplorationEnabled(context: Context): Boolean = accessibility.AccessibilityUtils.isTalkBackEnabled(context)

    @JvmStatic
    fun isScreenReaderEnabled(context: Context): Boolean = accessibility.AccessibilityUtils.isTalkBackEnabled(context)

    /** A label when an accessibility service is on, else null. */
    @JvmStatic
    fun getFocusLabel(context: Context): String? =
        if (accessibility.AccessibilityUtils.isAccessibilityEnabled(context)) "focus" else null

    @JvmStatic
    fun announceText(context: Context, text: String) = accessibility.AccessibilityUtils.announce(context, text)

    @JvmStatic
    fun announceDescription(context: Context, text: String) = accessibility.AccessibilityUtils.announce(context, text)
}
