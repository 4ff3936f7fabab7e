/*
 * Stand-in for the consent SDK's CMP helper (vendor SDK internals): the authenticated-consent
 * check around a banner download, and the wait for a previous consent upload (a WorkManager work).
 */
package helpers

import android.content.Context
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Internal.Preferences.ProfilePreferenceStore
import com.lansano.otpublishers.headless.cmp.api.WorkStatusRunnable
import repository.CmpRepository
import java.util.UUID
import java.util.concurrent.ExecutorService

class CmpHelper(val context: Context, private val kind: Int, private val force: Boolean) {
    private val repository = CmpRepository(context, kind, force)

    /** The local consent date before a new banner is stored. */
    fun getAuthenticatedConsentHandler(): String = repository.getAuthenticatedConsentStatus()

    fun updateAuthenticatedConsent(previous: Any?, serverDate: String) =
        repository.updateAuthenticatedConsentStatus(previous?.toString() ?: "", serverDate)

    companion object {
        /** The previous upload stopped without finishing: its payload is dropped. */
        @JvmStatic
        fun handleWorkStopped(context: Context, name: String, store: ProfilePreferenceStore) {
            OTLogger.c(4, "CPWorker", "previous consent upload $name stopped")
            store.getPreferences().edit().remove("OT_CMP_SDK_LAST_WORKER_ID").remove("OT_CMP_SDK_LAST_WORKER_PAYLOAD").apply()
        }

        /** Checks the state of the previous upload on [executor]; [callback] runs once it is over. */
        @JvmStatic
        fun checkWorkStatus(
            workManager: androidx.work.impl.WorkManagerImpl,
            requestId: UUID,
            executor: ExecutorService,
            callback: () -> Unit,
            helper: CmpHelper,
            context: Context,
            name: String,
            store: ProfilePreferenceStore
        ) {
            val future = androidx.concurrent.futures.n_2(workManager.getWorkInfoById(requestId))
            executor.execute(WorkStatusRunnable(future, callback, helper, context, name, store, workManager, requestId, executor))
        }
    }
}
