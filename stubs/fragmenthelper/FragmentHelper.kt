/* Stand-in for the consent SDK's fragment helper (vendor SDK internals). */
package fragmenthelper

import android.app.Activity
import androidx.fragment.app.Fragment
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import org.json.JSONArray

object FragmentHelper {
    /** Notes the consent screen shown under [tag]. */
    @JvmStatic
    fun setupFragment(fragment: Fragment, activity: Activity?, tag: String) {
        OTLogger.c(3, "OTCMP", "$tag shown in ${activity?.javaClass?.simpleName}")
    }

    @JvmStatic
    fun isNullOrEmpty(array: JSONArray?): Boolean = array == null || array.length() == 0
}
