/* Stand-in for the consent SDK's focus helper (vendor SDK internals); see focus.FocusHelper. */
package viewfocus

import android.view.View

object ViewFocusHelper {
    @JvmStatic
    fun setUpFocus(view: View, id: Int) = focus.FocusHelper.setInitialFocus(view, id)
}
