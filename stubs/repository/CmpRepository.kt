/*
 * Stand-in for the consent SDK's CMP data repository (vendor SDK internals; the consent code names
 * it repository.CmpRepository, cmpdata.CmpRepository and a3.CmpRepository). It starts the UI code's
 * own downloads (banner, preference centre and vendor list, see cmp.api) and keeps the
 * authenticated-consent date: the date the server last saw consent for this user
 * (storageKeys.OT_LastConsentedDate in the banner data).
 */
package repository

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Internal.Preferences.OTStores
import com.lansano.otpublishers.headless.Public.OTCallback
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.Public.Response.OTResponse
import com.lansano.otpublishers.headless.cmp.api.BannerDataFetch
import com.lansano.otpublishers.headless.cmp.api.MultiStepAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import kotlin.jvm.internal.Ref

class CmpRepository(@JvmField val context: Context, @Suppress("UNUSED_PARAMETER") kind: Int) {

    constructor(context: Context, kind: Int, @Suppress("UNUSED_PARAMETER") force: Boolean) : this(context, kind)

    private fun store() = OTStores.cmp(context)

    /** The consent date kept locally for the authenticated user ("" when none). */
    fun getAuthenticatedConsentStatus(): String = store().getString("OT_CMP_LAST_CONSENTED_DATE", "") ?: ""

    /**
     * The server knows a consent of this user that differs from the local one: the server's date is
     * kept and the banner is shown again only when the server has none.
     */
    fun updateAuthenticatedConsentStatus(local: String, server: String) {
        if (server.isEmpty() || server == local) return
        OTLogger.c(3, "authenticatedConsentFlow", "server consent date $server replaces $local")
        store().edit().putString("OT_CMP_LAST_CONSENTED_DATE", server).putBoolean("OT_CMP_SHOW_BANNER", false).apply()
    }

    /**
     * Runs [action] once the banner data is stored; when it is not, it is downloaded first (on a
     * background thread, tied to [owner]'s lifecycle), and [action] runs on the main thread after.
     */
    fun fetchData(context: Context, owner: LifecycleOwner, action: () -> Unit) {
        if (!store().getString("OT_CMP_BANNER_DATA", null).isNullOrEmpty()) {
            action()
            return
        }
        owner.lifecycleScope.launch(Dispatchers.IO) {
            val done = Ref.BooleanRef().apply { element = true }
            BannerDataFetch(this@CmpRepository, com.bumptech.glide.d_2.b, done, OTCallback.onSuccessRun {}).fetch()
            withContext(Dispatchers.Main) { action() }
        }
    }

    /** Downloads the preference-centre and vendor data, then runs [callback] on the main thread. */
    fun loadPreferenceCenterData(environment: String, sdk: OTPublishersHeadlessSDK?, callback: () -> Unit) {
        MultiStepAction(this, environment, sdk ?: OTPublishersHeadlessSDK(context), OTCallback.onSuccessRun(callback), 0).invoke()
    }

    /** Stores UI data fetched from the server; true when it was an error and nothing was stored. */
    fun storeResponse(response: Any?): Boolean {
        if (isFailureResponse(this, response)) return true
        store().edit().putString("OT_CMP_UI_DATA", response.toString()).apply()
        return false
    }

    companion object {
        /** An empty answer, the "error" marker, or text that is not a JSON object. */
        @JvmStatic
        fun isFailureResponse(repository: CmpRepository, response: Any?): Boolean {
            val text = response?.toString()?.trim() ?: return true
            if (text.isEmpty() || text == "error") return true
            return try { JSONObject(text); false } catch (e: Exception) { true }
        }
    }
}
