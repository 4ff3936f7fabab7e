/* Stand-ins for the consent SDK's ViewCompat helpers; each is androidx.core's ViewCompat call. */
package viewcompat

import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat

object ViewCompatHelper {
    @JvmStatic
    fun setAccessibilityDelegate(view: View, delegate: AccessibilityDelegateCompat?) = ViewCompat.setAccessibilityDelegate(view, delegate)

    @JvmStatic
    fun setScreenReaderFocusable(view: View, focusable: Boolean) = ViewCompat.setScreenReaderFocusable(view, focusable)

    @JvmStatic
    fun setAccessibilityHeading(view: View, heading: Boolean) = ViewCompat.setAccessibilityHeading(view, heading)
}

object ViewAccessibility {
    @JvmStatic
    fun setHeading(view: View, heading: Boolean) = ViewCompat.setAccessibilityHeading(view, heading)
}
