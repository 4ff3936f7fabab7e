/* Stand-in for the consent SDK's device checks (vendor SDK internals): phone, tablet (by smallest width). */
package devicehelpers

import android.content.Context

object DeviceUtils {
    @JvmStatic
    fun isTablet(context: Context?): Boolean = (context?.resources?.configuration?.smallestScreenWidthDp ?: 0) >= 600

    @JvmStatic
    fun isMobile(context: Context?): Boolean = context != null && !isTablet(context) &&
        !com.lansano.otpublishers.headless.Internal.OTInternalUtils.isTV(context)
}
