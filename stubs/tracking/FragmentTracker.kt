/* Stand-in for the consent SDK's screen tracker (vendor SDK internals): notes which consent screen is shown. */
package tracking

import android.app.Activity
import androidx.fragment.app.Fragment

object FragmentTracker {
    @JvmStatic
    fun track(fragment: Fragment, activity: Activity?, tag: String) = fragmenthelper.FragmentHelper.setupFragment(fragment, activity, tag)
}
