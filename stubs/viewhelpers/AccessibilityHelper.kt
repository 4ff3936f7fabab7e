/* Stand-in for the consent SDK's TV banner helper (vendor SDK internals): focus order and the logo. */
package viewhelpers

import android.view.View
import android.widget.ImageView

object AccessibilityHelper {
    /** D-pad down and forward from [view] go to [id]. */
    @JvmStatic
    fun applyAccessibility(view: View, id: Int) {
        view.nextFocusDownId = id
        view.nextFocusForwardId = id
    }

    /** [view] takes part in the screen reader's order after the view with [id]. */
    @JvmStatic
    fun applyFocusOrder(view: View, id: Int) {
        if (id != View.NO_ID && id != view.id) view.accessibilityTraversalAfter = id
    }

    @JvmStatic
    fun loadLogo(placeholder: Int, target: ImageView, proxyUrl: String?, url: String?, screen: String) =
        imageloader.LogoLoader.loadLogo(placeholder, target, proxyUrl, url, screen)
}
