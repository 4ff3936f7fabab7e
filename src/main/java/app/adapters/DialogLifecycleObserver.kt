package app.adapters

import android.util.Log
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.fragment.DialogFragmentNavigator

/**
 * Lifecycle observer that keeps dialog fragments in step with the navigator's state.
 */
class DialogLifecycleObserver(
    val navigator : DialogFragmentNavigator
) : LifecycleEventObserver {

    /**
     * Handles lifecycle events for the dialog fragment.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            // Initial creation - check if dialog should be dismissed immediately
            Lifecycle.Event.ON_CREATE -> {
                // Every branch casts source, so this observer must only be attached to a
                // DialogFragment's lifecycle.
                val dialog = source as DialogFragment
                val backStack = navigator.state.e.value
                // A dialog whose tag matches no entry in e is dismissed as soon as it is created.
                if (backStack.none { it.y == dialog.tag }) dialog.dismiss()
            }
            // Mark the dialog's pending entry as complete once resumed
            Lifecycle.Event.ON_RESUME -> {
                val dialog = source as DialogFragment
                // The newest matching entry in f is taken; nothing happens when no entry carries
                // this tag.
                val entry = navigator.state.f.value.lastOrNull { it.y == dialog.tag }
                if (entry != null) navigator.state.b(entry)
            }
            // Handle back button press or manual dismissal
            Lifecycle.Event.ON_STOP -> {
                val dialog = source as DialogFragment
                // A stop while the dialog is still showing does not pop anything; only a dialog
                // that is no longer showing is handled.
                if (!dialog.requireDialog().isShowing) {
                    val backStack = navigator.state.e.value
                    var dialogPos = -1
                    // Scanning from the end picks the newest entry with this tag; dialogPos stays
                    // -1 if none matches.
                    for (i in backStack.indices.reversed()) {
                        if (backStack[i].y == dialog.tag) {
                            dialogPos = i
                            break
                        }
                    }
                    // getOrNull(-1) yields null, so an unmatched tag skips the pop below.
                    val backStackEntry = backStack.getOrNull(dialogPos)
                    // The message is logged whenever the matched entry is not the top of the
                    // stack, including when nothing matched.
                    if (backStack.lastOrNull() != backStackEntry) {
                        Log.i(
                            "DialogFragmentNavigator",
                            "Dialog $dialog was dismissed while it was not the top of the " +
                                    "back stack, popping all dialogs above this dismissed dialog"
                        )
                    }
                    if (backStackEntry != null) {
                        navigator.popWithTransition(dialogPos, backStackEntry, false)
                    }
                }
            }
            // Clean up lifecycle observer
            Lifecycle.Event.ON_DESTROY -> {
                val dialog = source as DialogFragment
                val entry = navigator.state.f.value.lastOrNull { it.y == dialog.tag }
                if (entry != null) navigator.state.b(entry)
                // Removing the observer at destroy stops further callbacks and drops the
                // lifecycle's reference to this observer.
                dialog.lifecycle.removeObserver(this)
            }
            else -> Unit // No action needed for other lifecycle events
        }
    }
}
