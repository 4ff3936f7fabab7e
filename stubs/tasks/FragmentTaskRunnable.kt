/* Stand-in for a consent SDK task posted on a TV screen (vendor SDK internals): puts the screen's first control in front of the screen reader. */
package tasks

import android.view.View
import androidx.fragment.app.Fragment

class FragmentTaskRunnable(private val fragment: Fragment, private val kind: Int) : Runnable {
    override fun run() {
        fragment.view?.let { root -> root.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES }
    }
}
