/* Stand-in for the consent SDK's feature switch check (vendor SDK internals); see cmpui.CmpUiHelper.isFlagEnabled. */
package featurehelpers

import android.content.Context

object ConnectionUtils {
    @JvmStatic
    fun isFeatureEnabled(context: Context?, feature: String): Boolean = cmpui.CmpUiHelper.isFlagEnabled(context, feature)
}
