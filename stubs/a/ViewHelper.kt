/* Stand-in for the consent SDK's view helper (vendor SDK internals). */
package a

import android.view.View

object ViewHelper {
    /** Keeps D-pad focus on [view] when moving up or left from it (it is the screen's first control). */
    @JvmStatic
    fun setLabelFor(view: View, id: Int) {
        view.nextFocusUpId = id
        view.nextFocusLeftId = id
    }
}
