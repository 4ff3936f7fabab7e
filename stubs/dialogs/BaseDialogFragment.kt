/*
 * Stand-ins for the consent SDK's TV dialog base and its dialog registry (vendor SDK internals).
 * The TV consent screens are bottom-sheet dialogs docked to a side; onFilterAction receives the
 * key actions a child screen hands back (see UI.Helper.FilterUiHelper for the codes).
 */
package dialogs

import android.app.Activity
import android.app.Dialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

open class BaseDialogFragment : BottomSheetDialogFragment() {
    open fun onFilterAction(action: Int) {}
}

/** Remembers the consent dialog an activity shows, so it can be found again. */
object EventSender {
    private val dialogs = java.util.WeakHashMap<Activity, Dialog>()

    @JvmStatic
    fun registerDialog(activity: Activity, dialog: Dialog) {
        dialogs[activity] = dialog
    }

    @JvmStatic
    fun dialogOf(activity: Activity): Dialog? = dialogs[activity]
}

/** A button of the SDK's message dialogs: closes the dialog and the consent screen it was shown for. */
class DialogActionListener(private val fragment: androidx.fragment.app.DialogFragment?, private val kind: Int) :
    android.content.DialogInterface.OnClickListener {
    override fun onClick(dialog: android.content.DialogInterface, which: Int) {
        dialog.dismiss()
        fragment?.dismissAllowingStateLoss()
    }
}
