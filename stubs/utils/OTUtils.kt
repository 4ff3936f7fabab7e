/* Stand-in for the consent SDK's dialog check (vendor SDK internals). */
package utils

import android.app.Activity
import androidx.fragment.app.FragmentActivity

object OTUtils {
    /** True while the activity shows a dialog fragment whose tag starts the [key] (the tag plus "onCreateDialog"). */
    @JvmStatic
    fun isDialogShown(activity: Activity?, key: String): Boolean {
        val tag = key.removeSuffix("onCreateDialog")
        return (activity as? FragmentActivity)?.supportFragmentManager?.findFragmentByTag(tag) != null
    }
}
