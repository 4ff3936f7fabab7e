/* Stand-in for the consent SDK's common data repository (vendor SDK internals). */
package common

import android.content.Context
import com.lansano.otpublishers.headless.Internal.Preferences.OTStores

/** Where the SDK's stored data is read from: the active user's CMP store. */
class CommonRepository(context: Context) {
    val preferences = OTStores.cmp(context)
}
