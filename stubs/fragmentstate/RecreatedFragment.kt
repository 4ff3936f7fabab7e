/* Stand-in for the consent SDK's screen-state helper (vendor SDK internals). */
package fragmentstate

import android.app.Activity

/** Notes the consent container shown under [tag]; returns 0 (the container starts with the banner). */
fun getRecreatedFragment(activity: Activity?, tag: String): Int {
    com.lansano.otpublishers.headless.Internal.Log.OTLogger.c(3, "OTCMP", "$tag shown in ${activity?.javaClass?.simpleName}")
    return 0
}
