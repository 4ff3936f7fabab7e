/* Stand-in for the consent SDK's accessibility check (vendor SDK internals): a screen reader is on. */
package w6

import android.content.Context

object f_2 {
    @JvmStatic
    fun Q(context: Context): Boolean = accessibility.AccessibilityUtils.isAccessibilityEnabled(context)
}
