/* Stand-in for the consent SDK's dialog helper (vendor SDK internals). */
package dialogutil

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

object DialogHelper {
    /** Shows the dialog unless one is already shown under the same tag. */
    @JvmStatic
    fun showDialog(dialog: DialogFragment, manager: FragmentManager, tag: String) {
        if (tag.isNotEmpty() && manager.findFragmentByTag(tag)?.isAdded == true) return
        dialog.show(manager, tag)
    }
}
