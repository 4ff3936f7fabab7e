/*
 * Stand-in for the consent SDK's offline-data checks (vendor SDK internals): the app may give the
 * SDK its consent data to use without the network (OTT_LOAD_OFFLINE_DATA in the active store).
 */
package offline

import android.content.Context
import com.lansano.otpublishers.headless.Internal.Preferences.OTStores

object OfflineUtils {
    /** The app asked for offline data only. */
    @JvmStatic
    fun isOfflineMode(context: Context): Boolean = OTStores.cmp(context).getBoolean("OTT_LOAD_OFFLINE_DATA", false)

    /** Offline data is stored. */
    @JvmStatic
    fun hasOfflineData(context: Context): Boolean = OTStores.cmp(context).getBoolean("OT_CMP_OFFLINE_DATA_FLAG", false)
}

typealias OfflineDataHelper = OfflineUtils
