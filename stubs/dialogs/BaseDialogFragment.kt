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

/** The SDK's dialog-button callback. */
fun interface DialogActionListener {
    fun onAction(action: Int)
}
