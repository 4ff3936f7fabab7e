/* Stand-in for the consent SDK's accessibility-heading helper; it is androidx.core's ViewCompat call. */
package compat

import android.view.View
import androidx.core.view.ViewCompat

object ViewAccessibilityCompat {
    @JvmStatic
    fun setHeading(view: View, heading: Boolean) = ViewCompat.setAccessibilityHeading(view, heading)
}
