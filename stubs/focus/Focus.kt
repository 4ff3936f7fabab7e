/* Stand-ins for the consent SDK's TV focus helpers (vendor SDK internals). */
package focus

import android.view.View

/** D-pad up and left from [view] go to [targetId]. */
fun setButtonFocus(view: View, targetId: Int) {
    view.nextFocusUpId = targetId
    view.nextFocusLeftId = targetId
}

/** D-pad right from [view] goes to [targetId]. */
fun setFocusLink(view: View, targetId: Int) {
    view.nextFocusRightId = targetId
}

object FocusHelper {
    /** [view] gets focus now, and D-pad up from it stays on [id]. */
    @JvmStatic
    fun setInitialFocus(view: View, id: Int) {
        view.nextFocusUpId = id
        view.requestFocus()
    }
}
