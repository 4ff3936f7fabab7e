/*
 * Stand-in for the consent SDK's core (com.lansano.otpublishers.headless.Public.
 * OTPublishersHeadlessSDK), which is not served by any registry. Written from what the consent UI
 * and the app call, doing the work plainly:
 *  - the consent data the UI code downloaded is read from the active user's CMP store
 *    (OT_CMP_PC_GROUPS, OT_CMP_VENDOR_DATA);
 *  - choices made on the screens (update...) are held as pending until saveConsent, which writes
 *    them to the same store in the layout the UI code reads (OT_CMP_CONSENT_STATUS_MAP and
 *    OT_CMP_LI_STATUS_MAP: group id -> 0/1; OT_CMP_SDK_IDS: SDK id -> 0/1; OT_CMP_ACTIVE_VL: IAB
 *    vendor id -> {consentStatus, legIntStatus}; OT_CMP_ACTIVE_GOOGLE_VL: id -> {consentStatus}),
 *    stamps the consent date and hides the banner, and then has the UI code's own consent logging
 *    (NetworkRequestHandler.callSaveConsentApi) upload the record; resetUpdatedConsent drops them;
 *  - setupUI shows the consent screens while no consent is saved, and every event they report
 *    reaches the listeners given to addEventListener.
 * Status values: 1 given, 0 not given, -1 unknown.
 */
package com.lansano.otpublishers.headless.Public

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import androidx.appcompat.app.AppCompatActivity
import androidx.work.Configuration
import androidx.work.WorkManager
import com.lansano.otpublishers.headless.Internal.Event.EventCallback
import com.lansano.otpublishers.headless.Internal.Event.EventRecord
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Internal.OTInternalUtils
import com.lansano.otpublishers.headless.Internal.Preferences.OTStores
import com.lansano.otpublishers.headless.Public.uiutils.OTVendorUtils
import com.lansano.otpublishers.headless.cmp.api.NetworkRequestHandler
import com.lansano.otpublishers.headless.cmp.ui.mobile.fragments.PreferenceCenterFragment
import com.lansano.otpublishers.headless.cmp.ui.tv.fragments.TvParentContainerFragment
import org.json.JSONArray
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import repository.CmpRepository

class OTPublishersHeadlessSDK(context: Context) {

    private val context: Context = context.applicationContext ?: context
    private val vendorUtils = OTVendorUtils()
    private val eventListeners = ArrayList<OTEventListener>()

    /** What the consent screens report, passed on to every listener added. */
    private val eventCallback = object : EventCallback() {
        override fun onEvent(record: EventRecord) = eventListeners.forEach { EventCallback(it).onEvent(record) }
    }

    private fun store(): SharedPreferences = OTStores.cmp(context)

    private fun map(key: String): JSONObject = try {
        JSONObject(store().getString(key, null)?.ifEmpty { null } ?: "{}")
    } catch (e: Exception) {
        JSONObject()
    }

    /** The preference-centre groups the UI code stored, each with its "children" flattened in. */
    private fun groups(): List<JSONObject> {
        val result = ArrayList<JSONObject>()
        val array = try {
            JSONArray(store().getString("OT_CMP_PC_GROUPS", null)?.ifEmpty { null } ?: "[]")
        } catch (e: Exception) {
            JSONArray()
        }
        fun add(list: JSONArray?) {
            if (list == null) return
            for (i in 0 until list.length()) {
                val group = list.optJSONObject(i) ?: continue
                result.add(group)
                add(group.optJSONArray("children"))
            }
        }
        add(array)
        return result
    }

    private fun groupId(group: JSONObject): String = group.optString("groupId", group.optString("CustomGroupId"))

    private fun alwaysActive(group: JSONObject): Boolean =
        group.optString("status").equals("always active", true) || group.optBoolean("alwaysActive")

    private fun vendorData(): JSONObject = try {
        JSONObject(store().getString("OT_CMP_VENDOR_DATA", null)?.ifEmpty { null } ?: "{}")
    } catch (e: Exception) {
        JSONObject()
    }

    // ---- purposes ------------------------------------------------------------------------------

    fun updatePurposeConsent(groupId: String, consent: Boolean) {
        Pending.groups[groupId] = if (consent) 1 else 0
    }

    fun updatePurposeLegitInterest(groupId: String, legitInterest: Boolean) {
        Pending.groupsLi[groupId] = if (legitInterest) 1 else 0
    }

    fun getPurposeConsentLocal(groupId: String): Int {
        Pending.groups[groupId]?.let { return it }
        val saved = map("OT_CMP_CONSENT_STATUS_MAP")
        if (saved.has(groupId)) return saved.optInt(groupId, -1)
        val group = groups().firstOrNull { groupId(it) == groupId } ?: return -1
        return if (alwaysActive(group)) 1 else group.optInt("defaultConsent", 0)
    }

    fun getPurposeLegitInterestLocal(groupId: String): Int {
        Pending.groupsLi[groupId]?.let { return it }
        val saved = map("OT_CMP_LI_STATUS_MAP")
        if (saved.has(groupId)) return saved.optInt(groupId, -1)
        val group = groups().firstOrNull { groupId(it) == groupId } ?: return -1
        return if (group.has("legIntStatus")) group.optInt("legIntStatus", 1) else -1
    }

    // ---- SDKs ----------------------------------------------------------------------------------

    fun updateSDKConsentStatus(sdkId: String, consent: Boolean) {
        Pending.sdks[sdkId] = if (consent) 1 else 0
    }

    fun updateAllSDKConsentStatus(sdkIds: JSONArray, consent: Boolean) {
        for (i in 0 until sdkIds.length()) updateSDKConsentStatus(sdkIds.optString(i), consent)
    }

    /** An SDK's status: its own saved or pending value, else that of the group that lists it. */
    fun getConsentStatusForSDKId(sdkId: String): Int {
        Pending.sdks[sdkId]?.let { return it }
        val saved = map("OT_CMP_SDK_IDS")
        if (saved.has(sdkId)) return saved.optInt(sdkId, -1)
        for (group in groups()) {
            val sdks = group.optJSONArray("sdks") ?: continue
            for (i in 0 until sdks.length()) {
                val entry = sdks.opt(i)
                val id = if (entry is JSONObject) entry.optString("sdkId") else entry.toString()
                if (id == sdkId) return getPurposeConsentLocal(groupId(group))
            }
        }
        return -1
    }

    // ---- vendors -------------------------------------------------------------------------------

    private fun vendorKey(mode: String) = if (mode.equals("google", true)) "OT_CMP_ACTIVE_GOOGLE_VL" else "OT_CMP_ACTIVE_VL"

    private fun vendorListKey(mode: String) = if (mode.equals("google", true)) "googleVendors" else "vendors"

    fun updateVendorConsent(mode: String, vendorId: String, consent: Boolean) {
        Pending.vendors.getOrPut(mode.lowercase(Locale.ROOT)) { HashMap() }[vendorId] = if (consent) 1 else 0
    }

    fun updateVendorConsent(vendorId: String, consent: Boolean) = updateVendorConsent("iab", vendorId, consent)

    fun updateVendorLegitInterest(mode: String, vendorId: String, legitInterest: Boolean) {
        Pending.vendorsLi[vendorId] = if (legitInterest) 1 else 0
    }

    fun updateVendorLegitInterest(vendorId: String, legitInterest: Boolean) =
        updateVendorLegitInterest("iab", vendorId, legitInterest)

    /** Sets every vendor of [vendors] (a JSONObject or JSONArray of vendors, or a list of ids). */
    fun updateAllVendorsConsentLocal(vendors: Any?, consent: Boolean) {
        val ids = ArrayList<String>()
        when (vendors) {
            is JSONObject -> vendors.keys().forEach { ids.add(it) }
            is JSONArray -> for (i in 0 until vendors.length()) {
                val v = vendors.opt(i)
                ids.add(if (v is JSONObject) v.optString("id") else v.toString())
            }
            is Iterable<*> -> vendors.forEach { v -> ids.add(if (v is JSONObject) v.optString("id") else v.toString()) }
            null -> getVendorListUI("iab")?.keys()?.forEach { ids.add(it) }
        }
        ids.forEach { updateVendorConsent("iab", it, consent) }
    }

    /**
     * The vendors of one list ("iab" or "google") as vendor id -> vendor JSON, each with its current
     * "consent" and, for IAB vendors, "legIntStatus" (1, 0 or -1). Null when there is no vendor data.
     */
    fun getVendorListUI(mode: String): JSONObject? {
        val list = vendorData().optJSONArray(vendorListKey(mode)) ?: return null
        val saved = map(vendorKey(mode))
        val result = JSONObject()
        for (i in 0 until list.length()) {
            val vendor = JSONObject(list.optJSONObject(i)?.toString() ?: continue)
            val id = vendor.optString("id")
            val stored = saved.optJSONObject(id)
            val consent = Pending.vendors[mode.lowercase(Locale.ROOT)]?.get(id)
                ?: stored?.optInt("consentStatus") ?: vendor.optInt("defaultConsent", 0)
            vendor.put("consent", consent)
            if (!mode.equals("google", true)) {
                val li = Pending.vendorsLi[id] ?: stored?.optInt("legIntStatus")
                    ?: if (vendor.optJSONArray("legIntPurposes")?.length() ?: 0 > 0) 1 else -1
                vendor.put("legIntStatus", li)
            }
            result.put(id, vendor)
        }
        return result
    }

    fun getVendorDetails(mode: String, vendorId: String?): JSONObject? =
        vendorId?.let { getVendorListUI(mode)?.optJSONObject(it) }

    /** An IAB vendor's details by its numeric id. */
    fun getVendorDetails(vendorId: Int): JSONObject? = getVendorDetails("iab", vendorId.toString())

    /** Vendor lists are read afresh on every call, so there is nothing to rebuild. */
    fun reInitVendorArray() {
        OTLogger.c(3, "OTSDK", "vendor list reloaded from the stored vendor data")
    }

    fun getOtVendorUtils(): OTVendorUtils = vendorUtils

    fun getUcpHandler(): com.lansano.otpublishers.headless.Internal.Helper.UcpHandler =
        com.lansano.otpublishers.headless.Internal.Helper.UcpHandler(this)

    // ---- profile and legacy data ---------------------------------------------------------------

    /** The data-subject id of the active user (the active profile id, else one generated once). */
    fun getCurrentActiveProfile(): String {
        val defaults = OTStores.defaultCmp(context)
        defaults.getString("OT_ACTIVE_PROFILE_ID", null)?.takeIf { it.isNotEmpty() }?.let { return it }
        defaults.getString("OT_GENERIC_PROFILE_IDENTIFIER", null)?.takeIf { it.isNotEmpty() }?.let { return it }
        val id = UUID.randomUUID().toString()
        defaults.edit().putString("OT_GENERIC_PROFILE_IDENTIFIER", id).apply()
        return id
    }

    /** The SDK list in the legacy layout: {"Groups": [{SdkId, Name, Description}]}, or null. */
    fun getLegacyPreferenceCenterData(): JSONObject? {
        val sdks = JSONArray()
        for (group in groups()) {
            val list = group.optJSONArray("sdks") ?: continue
            for (i in 0 until list.length()) {
                val sdk = list.optJSONObject(i) ?: continue
                sdks.put(JSONObject().put("SdkId", sdk.optString("sdkId")).put("Name", sdk.optString("name"))
                    .put("Description", sdk.optString("description")))
            }
        }
        return if (sdks.length() == 0) null else JSONObject().put("Groups", sdks)
    }

    // ---- UI ------------------------------------------------------------------------------------

    fun addEventListener(listener: OTEventListener) {
        eventListeners.add(listener)
    }

    /**
     * While no consent is saved (the banner flag saveConsent clears), downloads the consent data and
     * shows the first consent screen over [activity]: on a TV the TV container, which opens on the
     * banner; on a phone the preference centre ([uiType] is the banner: this SDK has no phone banner).
     */
    fun setupUI(activity: AppCompatActivity, @Suppress("UNUSED_PARAMETER") uiType: Int) {
        val screens = activity.supportFragmentManager
        if (!store().getBoolean("OT_CMP_SHOW_BANNER", true) || screens.findFragmentByTag("OT_CONSENT_UI") != null) return
        val repository = CmpRepository(activity, 9)
        repository.fetchData(activity, activity) {
            repository.loadPreferenceCenterData(com.bumptech.glide.d_2.b, this) {
                val screen = if (OTInternalUtils.isTV(activity)) {
                    TvParentContainerFragment().also { it.headlessSdk = this; it.eventCallback = eventCallback }
                } else {
                    PreferenceCenterFragment().also { it.otPublishersSdk = this; it.eventTracker = eventCallback }
                }
                screens.beginTransaction().add(screen, "OT_CONSENT_UI").commitAllowingStateLoss()
            }
        }
    }

    // ---- saving --------------------------------------------------------------------------------

    /** Drops the choices made since the last save. */
    fun resetUpdatedConsent() {
        Pending.clear()
    }

    /**
     * Saves consent for the given interaction ("... - Allow All", "... - Reject All", or any other
     * such as "... - Confirm", which keeps the choices made on the screens), then uploads the record.
     */
    fun saveConsent(interactionType: String) {
        val allowAll = interactionType.contains("Allow All", true) || interactionType.contains("Accept All", true)
        val rejectAll = interactionType.contains("Reject All", true)
        val consent = map("OT_CMP_CONSENT_STATUS_MAP")
        val li = map("OT_CMP_LI_STATUS_MAP")
        val sdkStatus = map("OT_CMP_SDK_IDS")
        for (group in groups()) {
            val id = groupId(group)
            if (id.isEmpty()) continue
            val value = when {
                alwaysActive(group) -> 1
                allowAll -> 1
                rejectAll -> 0
                else -> getPurposeConsentLocal(id).let { if (it < 0) 0 else it }
            }
            consent.put(id, value)
            val liValue = getPurposeLegitInterestLocal(id)
            if (liValue >= 0) li.put(id, if (allowAll) 1 else if (rejectAll) 0 else liValue)
            val sdks = group.optJSONArray("sdks")
            if (sdks != null) for (i in 0 until sdks.length()) {
                val entry = sdks.opt(i)
                val sdkId = if (entry is JSONObject) entry.optString("sdkId") else entry.toString()
                sdkStatus.put(sdkId, Pending.sdks[sdkId]?.takeUnless { allowAll || rejectAll } ?: value)
            }
        }
        val editor = store().edit()
        for (mode in listOf("iab", "google")) {
            val vendors = getVendorListUI(mode) ?: continue
            val saved = JSONObject()
            for (id in vendors.keys()) {
                val vendor = vendors.getJSONObject(id)
                val status = JSONObject()
                status.put("consentStatus", if (allowAll) 1 else if (rejectAll) 0 else vendor.optInt("consent", 0))
                if (mode == "iab") {
                    val vli = vendor.optInt("legIntStatus", -1)
                    status.put("legIntStatus", if (vli < 0) -1 else if (allowAll) 1 else if (rejectAll) 0 else vli)
                }
                saved.put(id, status)
            }
            editor.putString(vendorKey(mode), saved.toString())
        }
        val now = Date()
        val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
        formatter.timeZone = TimeZone.getTimeZone("UTC")
        val record = JSONObject().put("purposes", consent).put("legInt", li).put("sdks", sdkStatus)
            .put("interaction", interactionType).put("date", formatter.format(now))
        editor.putString("OT_CMP_CONSENT_STATUS_MAP", consent.toString())
            .putString("OT_CMP_LI_STATUS_MAP", li.toString())
            .putString("OT_CMP_SDK_IDS", sdkStatus.toString())
            .putString("OT_CMP_LAST_CONSENTED_DATE", formatter.format(now))
            .putString("OT_CMP_OT_CONSENT_STR", Base64.encodeToString(record.toString().toByteArray(), Base64.NO_WRAP))
            .putBoolean("OT_CMP_SHOW_BANNER", false)
            .putString("OTT_LAST_GIVEN_CONSENT", now.time.toString())
            .commit()
        Pending.clear()
        OTLogger.c(4, "OTSDK", "consent saved: $interactionType")
        logConsent(interactionType)
    }

    /** Queues the upload on the main thread (the request handler watches the work from there). */
    private fun logConsent(interactionType: String) {
        if (android.os.Looper.myLooper() != android.os.Looper.getMainLooper()) {
            android.os.Handler(android.os.Looper.getMainLooper()).post { logConsent(interactionType) }
            return
        }
        try {
            if (!WorkManager.isInitialized()) {
                WorkManager.initialize(context, Configuration.Builder().build())
            }
            NetworkRequestHandler(context).callSaveConsentApi(interactionType, true, false, "")
        } catch (e: Exception) {
            OTLogger.h("OTSDK", "consent could not be queued for upload: $e")
        }
    }

    /** Choices made on the consent screens and not saved yet, shared by every SDK instance. */
    private object Pending {
        val groups = HashMap<String, Int>()
        val groupsLi = HashMap<String, Int>()
        val sdks = HashMap<String, Int>()
        val vendors = HashMap<String, HashMap<String, Int>>()
        val vendorsLi = HashMap<String, Int>()

        fun clear() {
            groups.clear(); groupsLi.clear(); sdks.clear(); vendors.clear(); vendorsLi.clear()
        }
    }
}
