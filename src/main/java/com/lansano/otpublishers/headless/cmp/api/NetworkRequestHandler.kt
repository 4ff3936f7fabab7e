/*
 * Fetches banner, preference-centre and vendor-list data over HTTP and queues consent-log uploads
 * through WorkManager. The constructor reads stored location, app, language, consent strings and
 * profile-sync settings once, from the profile-scoped preferences and the SDK params, into fields
 * that applyHeaders later copies onto a request builder. getVendorListData and
 * getPreferenceCenterData build a Retrofit client, try the proxy domain when OTCustomConfigurator
 * returns one, and otherwise (or after a bad proxy answer) call the direct URL through the
 * matching fetch method. A stored body is marked by writing 1, 2 or 3 to
 * OT_CMP_DATA_DOWNLOAD_STATUS. callSaveConsentApi saves a consent payload and hands its upload to
 * enqueueConsentLogging.
 */
package com.lansano.otpublishers.headless.cmp.api

import android.content.Context
import android.content.SharedPreferences
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkRequest
import androidx.work.workDataOf
import com.bumptech.glide.buildConsentApiInputData
import com.bumptech.glide.cmpFlag
import com.bumptech.glide.defaultText
import com.bumptech.glide.getMigrationStatus
import com.bumptech.glide.isOfflineDataEnabled
import com.bumptech.glide.isTvUiMode
import com.bumptech.glide.logFetchTime
import com.bumptech.glide.putJsonString
import com.bumptech.glide.resolveBaseUrl
import com.bumptech.glide.saveWorkerPayload
import com.bumptech.glide.setMigrationStatus
import com.google.android.gms.internal.ads.putBooleanValue
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Internal.Network.NetworkHelper
import com.lansano.otpublishers.headless.Internal.OTInternalUtils
import com.lansano.otpublishers.headless.Internal.Preferences.ActiveProfilePreferences
import com.lansano.otpublishers.headless.Internal.Preferences.ProfilePreferenceStore
import com.lansano.otpublishers.headless.Internal.profile.ProfileManager
import com.lansano.otpublishers.headless.Public.DataModel.OTCustomConfigurator
import com.lansano.otpublishers.headless.Public.DataModel.OTProxyType
import com.lansano.otpublishers.headless.Public.DataModel.OTSdkParams
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.cmp.CmpDataHandler
import kotlin.jvm.internal.Ref
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import repository.CmpRepository
import retrofit2.Call
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.io.IOException
import java.net.MalformedURLException
import java.net.URL
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * Each instance takes a snapshot of the stored values when it is built, so applyHeaders does not
 * see later preference changes unless a new instance is made or the public fields are reassigned.
 */
class NetworkRequestHandler(val context: Context) {

    /**
     * Every field from here to identifierType starts as "". All but fetchType become optional
     * headers that applyHeaders leaves out while they stay empty.
     */
    var countryCode = ""
    var regionCode = ""
    var otConsentString = ""
    var tcfConsentString = ""
    var gppConsentString = ""
    var addtlConsentString = ""
    var identifier = ""
    var syncProfileAuth = ""
    var fetchType = ""
    var identifierType = ""

    /**
     * Resolved once at construction, so it points at whichever profile store was active then. The
     * fetch methods call getProfilePreferences again each time they write.
     */
    val preferences: SharedPreferences = getProfilePreferences(OT_CMP_DEFAULT_USER_PREFS)

    /**
     * Declared lateinit, but all five lateinit fields are assigned in init, so they are set once
     * construction finishes.
     */
    lateinit var cdnLoc: String

    lateinit var appId: String

    lateinit var lang: String

    lateinit var deviceType: String

    lateinit var sdkVersion: String

    val ucPurposeFlowEnabled: Boolean
    val renameHeaderEnabled: Boolean

    init {
        // Fetch sdk params from OTInternalUtils
        val sdkParams: OTSdkParams = OTInternalUtils.getSDKParams(context)

        // A missing key yields the "" default, so these three headers can be sent with empty
        // values.
        cdnLoc = preferences.getString("OTT_BLOBLOCATION", "")!!
        appId = preferences.getString("OTT_DOMAIN", "")!!
        lang = preferences.getString("OTT_LANG_CODE", "")!!
        deviceType = if (context.isTvUiMode) "ctv" else "mobile"
        // The version comes from NetworkHelper, given a string resource and the SDK params.
        // applyHeaders reuses it for OT-SDK-Version and for OT-SDK-Identification.
        sdkVersion = NetworkHelper.getSDKVersion(context.getString(2131952175), sdkParams)

        // Set country and region code
        sdkParams.otCountryCode?.let {
            // ifEmpty turns "" into null, so only a non-empty code replaces the "" default. A null
            // or empty code leaves the header out.
            it.ifEmpty { null }
                ?.let { nonEmptyData -> countryCode = nonEmptyData }
        }
        sdkParams.otRegionCode?.let {
            it.ifEmpty { null }
                ?.let { nonEmptyData -> regionCode = nonEmptyData }
        }

        // Set otConsent string
        preferences.getString(
            "OT_CMP_OT_CONSENT_STR", ""
        )?.let {
            // A stored empty string leaves the field at "", which keeps OT-Consent-String off the
            // request.
            if (it.isNotEmpty()) {
                otConsentString = it
            }
        }

        // Set iab consent strings
        val tcfTcString = preferences.getString("IABGPP_2_String", "")
        // The value under IABGPP_2_String is preferred for tcfConsentString. IABTCF_TCString is
        // read only when that value is null or empty; when both keys hold text, the first one is
        // used.
        if (tcfTcString.isNullOrEmpty()) {
            preferences.getString("IABTCF_TCString", "")?.let {
                if (it.isNotEmpty()) {
                    tcfConsentString = it
                }
            }
        } else {
            tcfConsentString = tcfTcString
        }
        preferences.getString("IABGPP_HDR_GppString", "")?.let {
            if (it.isNotEmpty()) {
                gppConsentString = it
            }
        }
        preferences.getString("IABTCF_AddtlConsent", "")?.let {
            if (it.isNotEmpty()) {
                addtlConsentString = it
            }
        }
        val profileSyncParams = sdkParams.otProfileSyncParams
        // APP_DATA_ONLY is the default and is replaced only by the second when-branch below.
        fetchType = "APP_DATA_ONLY"
        // Each of the three profile values is copied only when non-null and non-empty, so a
        // missing one keeps its header off the request.
        if (profileSyncParams != null) {
            profileSyncParams.syncProfileAuth?.let {
                if (it.isNotEmpty()) {
                    syncProfileAuth = profileSyncParams.syncProfileAuth.toString()
                }
            }

            profileSyncParams.identifier?.let {
                if (it.isNotEmpty()) {
                    identifier = profileSyncParams.identifier.toString()
                }
            }

            profileSyncParams.identifierType?.let {
                if (it.isNotEmpty()) {
                    identifierType = profileSyncParams.identifierType.toString()
                }
            }
        }
        when {
            // Null params or a null or empty syncProfile take this branch. A value that is not
            // "true" in any letter case (for example "yes") takes the else branch, because
            // String.toBoolean accepts only "true" ignoring case. Both keep APP_DATA_ONLY.
            profileSyncParams?.syncProfile.isNullOrEmpty() -> {
                OTLogger.c(4, "NetworkRequestHandler",
                    "OT Profile Sync params not set, sending syncProfile false.")
            }
            profileSyncParams != null &&
                    profileSyncParams.syncProfile?.toBoolean() == true -> {
                fetchType = "APP_DATA_AND_SYNC_PROFILE"
            }
            else -> {
                OTLogger.c(4, "NetworkRequestHandler",
                    "OT Profile Sync params not set, sending syncProfile false.")
            }
        }
        // This is true only when the text is "true" in any case. When it is true, applyHeaders
        // omits the three IAB-style consent-string headers.
        ucPurposeFlowEnabled = !sdkParams.ucPurposeFlowEnabled.isNullOrEmpty() && sdkParams.ucPurposeFlowEnabled?.toBoolean() == true
        // Later fetches reset the stored flag to false, but this field keeps the value read here
        // for the whole life of the instance.
        renameHeaderEnabled = getProfilePreferences(OT_CMP_DEFAULT_USER_PREFS).getBoolean("OT_CMP_ADD_RENAME_HEADER", false)
    }

    // Returns the active profile preferences when multi profile is enabled, else the given preferences
    private fun getProfilePreferences(prefName: String): SharedPreferences {
        // The plain preferences file is the result unless multi-profile is on in the store that
        // matches cmpFlag.
        var profilePrefs: SharedPreferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE)
        val cmpEnabled = cmpFlag
        var activeProfilePrefs: SharedPreferences? = null
        var sharedProfilePrefs: SharedPreferences? = null
        var isMultiProfile = false
        // With cmpFlag true and multi-profile on in ".OT_CMP_DEFAULT_USER", an
        // ActiveProfilePreferences with last argument 0 is used. Otherwise the "OTT_DEFAULT_USER"
        // store is checked and, if it is on, one with last argument 1 is used.
        if (cmpEnabled && isMultiProfileEnabled(cmpEnabled)) {
            val activeProfileId = profilePrefs.getString("OT_ACTIVE_PROFILE_ID", "")
            OTLogger.c(3, "OTCMP", "activeprofileId = $activeProfileId")
            activeProfilePrefs = ActiveProfilePreferences(context, profilePrefs, activeProfileId, 0)
            isMultiProfile = true
        } else if (isMultiProfileEnabled(cmpFlag)) {
            val activeProfileId = profilePrefs.getString("OT_ACTIVE_PROFILE_ID", "")
            sharedProfilePrefs = ActiveProfilePreferences(context, profilePrefs, activeProfileId, 1)
            isMultiProfile = true
        }
        // isMultiProfile is set only in a branch that also assigns the store picked here, so the
        // !! does not meet null.
        if (cmpFlag && isMultiProfile) {
            profilePrefs = activeProfilePrefs!!
        } else if (isMultiProfile) {
            profilePrefs = sharedProfilePrefs!!
        }
        return profilePrefs
    }

    /**
     * Checks OT_ENABLE_MULTI_PROFILE in the store named for the cmpEnabled flag. The stored text
     * must read "true" (any case); a missing key falls back to "false".
     */
    private fun isMultiProfileEnabled(cmpEnabled: Boolean): Boolean {
        val profileStore = if (cmpEnabled) {
            ProfilePreferenceStore(context, 0, ".OT_CMP_DEFAULT_USER")
        } else {
            ProfilePreferenceStore(context, 0, "OTT_DEFAULT_USER")
        }
        return profileStore.getPreferences().getString("OT_ENABLE_MULTI_PROFILE", false.toString()).toBoolean()
    }

    companion object {
        /**
         * Base preferences file for CMP state. Every write in this class goes through
         * getProfilePreferences, so under multi-profile the writes reach the active profile's
         * store instead.
         */
        private const val OT_CMP_DEFAULT_USER_PREFS =
            "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER"

        /** A 200 answer whose body is a JSON object. */
        @JvmStatic
        fun isSuccessful(response: Response<String>?): Boolean = response.isValidJsonResponse()

        /** The server's last consent date in a banner answer ("" when none). */
        @JvmStatic
        fun parseResponse(bannerData: String): String = bannerData.getLastConsentedDate()

        // validation for non empty and json response
        @JvmStatic
        fun Response<String>?.isValidJsonResponse(): Boolean {
            // Requires a non-null response with code exactly 200 and a non-empty body whose
            // trimmed text starts with '{' and ends with '}'. For example " {} " passes, while a
            // 204, an array body or a lone "{" fail. The body is not parsed.
            return this != null && this.code() == 200 && this.body()?.let { body ->
                body.isNotEmpty() && body.trim().let { trimmedBody ->
                    trimmedBody.firstOrNull() == '{' && trimmedBody.lastOrNull() == '}'
                }
            } ?: false
        }

        @JvmStatic
        fun String.getLastConsentedDate(): String {
            // A missing storageKeys object or date key gives "" through optString. Text that is
            // not a JSON object throws, and the catch turns that into "" as well.
            return try {
                val lastConsentedDate = JSONObject(this).optJSONObject("storageKeys")
                    ?.optString("OT_LastConsentedDate")
                if (!lastConsentedDate.isNullOrEmpty()) {
                    lastConsentedDate
                } else {
                    ""
                }
            } catch (e: Exception) {
                OTLogger.h(
                    "OTCMP",
                    "Banner data timestamp fetch failed : " + e.message
                )
                ""
            }
        }
    }

    /**
     * The result is "" when the call throws an IOException, the body on success, or the error-body
     * text otherwise. Only IOException is caught here, so any other exception reaches the caller.
     */
    fun fetchBannerData(call: Call<String>?, bannerURL: String): String {
        var bannerData = ""
        try {
            // execute() blocks until the server answers, so this has to run off the main thread.
            val response = call?.execute()!!
            OTLogger.c(
                4, "NetworkRequestHandler",
                "Requesting OTT data from : $bannerURL"
            )
            OTLogger.c(4, "NetworkRequestHandler", "Banner response code = " + response.code())
            if (response.isValidJsonResponse()) {
                bannerData = response.body().toString()
                // keep the current authenticated consent status to compare with the backend timestamp
                val currentUserSavedTimeStamp = CmpRepository(context, 4, false).getAuthenticatedConsentStatus()

                // The order matters: the consent status is read before the new banner is stored,
                // and is compared at the end with the timestamp parsed from that same banner.
                CmpDataHandler(context).saveBannerData(bannerData)
                // Clears the stored rename flag, so instances built later do not send
                // OT-Identifier-UpdateType.
                getProfilePreferences(OT_CMP_DEFAULT_USER_PREFS).edit().putBoolean("OT_CMP_ADD_RENAME_HEADER", false).apply()
                val prefs = getProfilePreferences(OT_CMP_DEFAULT_USER_PREFS)
                OTLogger.c(
                    3, "OTCMP",
                    "Saving data download status : 1"
                )
                // Status 1 marks the banner as stored. The preference-centre fetches write 2 and
                // the vendor-list fetches write 3 to the same key, and apply() commits the change
                // in the background.
                prefs.edit()
                    .putInt(
                        "OT_CMP_DATA_DOWNLOAD_STATUS",
                        1
                    )
                    .apply()
                OTLogger.c(
                    4, "OTCMP",
                    "Banner data fetch api success :  $response"
                )
                // post saving banner status send backend timestamp
                val backendUserTimeStamp = bannerData.getLastConsentedDate()
                val cmpRepo = CmpRepository(context, 4, false)
                cmpRepo.updateAuthenticatedConsentStatus(currentUserSavedTimeStamp, backendUserTimeStamp)
            } else {
                bannerData = response.errorBody()?.string().toString()
                OTLogger.h("OTCMP",
                    "Banner API error: $bannerData")
                if (bannerData.isNotEmpty()) {
                    OTLogger.h(
                        "OTCMP",
                        "API failed: $bannerData"
                    )
                }
                // Only migration states 5, 6 and 7 are affected, because until excludes 8. For
                // example 7 becomes 6 and 8 stays unchanged, and only when offline data is
                // disabled.
                if (getMigrationStatus(context) in 5 until 8 && !isOfflineDataEnabled(context)) {
                    setMigrationStatus(6, context)
                }
                // The reset goes to the profile-resolved store for this OTT default-user file
                // name, not to OT_CMP_DEFAULT_USER_PREFS.
                val defaultUserPrefs =
                    getProfilePreferences("com.lansano.otpublishers.headless.preferenceOTT_DEFAULT_USER")
                getProfilePreferences(OT_CMP_DEFAULT_USER_PREFS)
                // Reset authenticated consent configuration
                OTLogger.c(3, "authenticatedConsentFlow", "saveOTSDKAuthenticatedConsentConfiguration = 0")
                defaultUserPrefs
                    .edit()
                    .putString("OT_SDK_AUTHENTICATED_CONSENT_CONFIGURATION", "0")
                    .apply()

                ProfileManager(context).clearProfileData()
            }
            // Runs for error answers as well as successes. Its first argument tells the fetches
            // apart: 10 here, 11 for the preference centre, 12 for the vendor list.
            logFetchTime(10, response.raw().receivedResponseAtMillis,
                response.raw().sentRequestAtMillis)
        } catch (e: IOException) {
            OTLogger.h(
                "OTCMP",
                "Banner data fetch api failed : " + e.message
            )
        }
        return bannerData
    }

    /**
     * The result is the body on success and the sentinel "error" on every failure path. A null
     * call or a null response ends in the else branch, which logs "Unknown error".
     */
    fun fetchPreferenceCenterData(call: Call<String>?, pcDataURL: String, sdkListData: OTPublishersHeadlessSDK): String {
        var pcResponseData = "error"
        try {
            // Unlike fetchBannerData, a null call yields a null response here and does not throw,
            // and the catch below takes any Exception.
            val response = call?.execute()
            OTLogger.c(4, "NetworkRequestHandler", "PC fetch for url $pcDataURL")
            OTLogger.c(4, "NetworkRequestHandler", "PC response code = ${response?.code()}")
            if (response.isValidJsonResponse()) {
                pcResponseData = response?.body().toString()
                OTLogger.c(3, "OTCMP", "PC data fetch api success :  $pcResponseData")
                // The data is saved before status 2 is written, so the status never points at data
                // that has not been stored.
                CmpDataHandler(context).savePreferenceCenterData(pcResponseData, sdkListData)

                // Change the data status in prefs
                val prefs = getProfilePreferences(OT_CMP_DEFAULT_USER_PREFS)
                OTLogger.c(
                    3, "OTCMP",
                    "Saving data download status : 2"
                )
                prefs.edit()
                    .putInt(
                        "OT_CMP_DATA_DOWNLOAD_STATUS",
                        2
                    )
                    .apply()
            } else {
                val apiErrorMsg = response?.errorBody()?.string()
                OTLogger.h(
                    "OTCMP",
                    "API failed: " + (apiErrorMsg ?: "Unknown error")
                )
                pcResponseData = "error"
            }

            response?.raw()?.let {
                logFetchTime(11, it.receivedResponseAtMillis,
                    it.sentRequestAtMillis)
            }

        } catch (e: Exception) {
            OTLogger.h("OTCMP", "PC data fetch api failed : $e")
            pcResponseData = "error"
        }
        return pcResponseData
    }

    /**
     * The result is {"VL": text}. The text can be the body, "error" from fetchVendorListData, or
     * "" when the proxy path throws, because that catch leaves the initial value.
     */
    fun getVendorListData(vendorListURL: String, sdkListData: OTPublishersHeadlessSDK): JSONObject {
        var vendorData = ""
        val request = Retrofit.Builder()
            .baseUrl("https://mobile-data.onetrust.io/")
            .addConverterFactory(ScalarsConverterFactory.create())
        val httpClient = OkHttpClient.Builder()
        // The second interceptor argument differs by request: 1 here, 4 for the preference centre,
        // 3 for executeDataRequest.
        httpClient.addInterceptor(ApiRequestInterceptor(this, 1))
        val apiService = request
            .client(httpClient.build()).build()
            .create(ApiService::class.java)
        // get vendor data from proxy domain
        val proxyParam = OTCustomConfigurator.getProxyDomainURLString(
            OTProxyType.VendorData(URL(vendorListURL))
        )

        // A non-empty proxy string replaces the direct URL for the first attempt.
        if (!proxyParam.isNullOrEmpty()) {
            // hit proxy domain if available
            val call: Call<String>? = apiService.fetchData(proxyParam)
            try {
                OTLogger.c(4, "NetworkRequestHandler", vendorListURL)
                val response = call?.execute()
                if (response.isValidJsonResponse()) {
                    vendorData = response?.body().toString()
                    OTLogger.c(
                        3, "OTCMP",
                        "Vendor data fetch api success :  $response"
                    )
                    OTLogger.c(4, "NetworkRequestHandler", "VL response code = " + response?.code())
                    CmpDataHandler(context).saveVendorListData(vendorData, sdkListData)
                    // Only this proxy branch clears the rename flag. The direct path in
                    // fetchVendorListData stores the data and status without touching it.
                    getProfilePreferences(OT_CMP_DEFAULT_USER_PREFS).edit()
                        .putBoolean("OT_CMP_ADD_RENAME_HEADER", false)
                        .apply()
                    val prefs = getProfilePreferences(OT_CMP_DEFAULT_USER_PREFS)
                    OTLogger.c(
                        3, "OTCMP",
                        "Saving data download status : 3"
                    )
                    prefs
                        .edit()
                        .putInt(
                            "OT_CMP_DATA_DOWNLOAD_STATUS",
                            3
                        )
                        .apply()
                } else {
                    // A non-200 or non-JSON proxy answer falls back to the direct URL. That call
                    // stores the data and sets status 3 on its own success.
                    vendorData = fetchVendorListData(apiService.fetchData(vendorListURL), vendorListURL, sdkListData)
                }
                // After a fallback, the fetch time is logged twice, once for the proxy answer here
                // and once inside fetchVendorListData.
                response?.raw()?.let {
                    logFetchTime(12, it.receivedResponseAtMillis,
                        it.sentRequestAtMillis)
                }
            } catch (e: Exception) {
                OTLogger.h(
                    "OTCMP",
                    "Vendor data fetch api failed : $e"
                )
            }
        } else {
            vendorData = fetchVendorListData(apiService.fetchData(vendorListURL), vendorListURL, sdkListData)
        }

        return JSONObject()
            .put("VL", vendorData)
    }

    /**
     * Mirrors fetchPreferenceCenterData: any exception, null call or non-JSON answer returns
     * "error", and only a valid body is saved and marked with status 3.
     */
    fun fetchVendorListData(call: Call<String>?, vendorListURL: String, sdkListData: OTPublishersHeadlessSDK): String {
        var vendorData = "error"
        OTLogger.c(
            4, "NetworkRequestHandler",
            vendorListURL,
        )
        try {
            val response = call?.execute()
            if (response.isValidJsonResponse()) {
                vendorData = response?.body().toString()
                OTLogger.c(
                    3, "OTCMP",
                    "Vendor data fetch api success :  $response"
                )
                OTLogger.c(4, "NetworkRequestHandler", "VL response code = " + response?.code())
                CmpDataHandler(context).saveVendorListData(vendorData, sdkListData)
                val prefs = getProfilePreferences(OT_CMP_DEFAULT_USER_PREFS)
                OTLogger.c(
                    3, "OTCMP",
                    "Saving data download status : 3"
                )
                prefs
                    .edit()
                    .putInt(
                        "OT_CMP_DATA_DOWNLOAD_STATUS",
                        3
                    )
                    .apply()
            } else {
                val apiErrorMsg = response?.errorBody()?.string()
                OTLogger.h(
                    "OTCMP",
                    "API failed: " + (apiErrorMsg ?: "null response or error body")
                )
                vendorData = "error"
            }
            response?.raw()?.let {
                logFetchTime(12, it.receivedResponseAtMillis,
                    it.sentRequestAtMillis)
            }
        } catch (e: Exception) {
            OTLogger.h(
                "OTCMP",
                "Vendor data fetch api failed : $e"
            )
            vendorData = "error"
        }
        return vendorData
    }

    /**
     * The result is {"PC": text}. On the proxy path only IOException is caught, and that leaves
     * "", while the direct fallback returns "error" on its failures.
     */
    fun getPreferenceCenterData(preferenceCenterURL: String, sdkListData: OTPublishersHeadlessSDK): JSONObject {
        var preferenceCenterData = ""
        val request = Retrofit.Builder()
            .baseUrl("https://mobile-data.onetrust.io/")
            .addConverterFactory(ScalarsConverterFactory.create())
        val httpClient = OkHttpClient.Builder()
        httpClient.addInterceptor(ApiRequestInterceptor(this, 4))
        OTLogger.c(4, "NetworkRequestHandler", preferenceCenterURL)
        val apiService = request
            .client(httpClient.build()).build()
            .create(ApiService::class.java)

        // get pc data from proxy domain
        val proxyParam = OTCustomConfigurator.getProxyDomainURLString(
            OTProxyType.PreferenceCenterData(URL(preferenceCenterURL))
        )

        if (!proxyParam.isNullOrEmpty()) {
            // hit proxy domain if available
            val call: Call<String>? = apiService.fetchData(proxyParam)
            try {
                val response = call?.execute()
                OTLogger.c(4, "NetworkRequestHandler", "PC response code = ${response?.code()}")
                if (response.isValidJsonResponse()) {
                    preferenceCenterData = response?.body().toString()
                    OTLogger.c(
                        3, "OTCMP",
                        "PC data fetch api success :  $preferenceCenterData"
                    )
                    CmpDataHandler(context).savePreferenceCenterData(preferenceCenterData, sdkListData)
                    getProfilePreferences(OT_CMP_DEFAULT_USER_PREFS).edit()
                        .putBoolean("OT_CMP_ADD_RENAME_HEADER", false)
                        .apply()
                    val prefs = getProfilePreferences(OT_CMP_DEFAULT_USER_PREFS)
                    OTLogger.c(
                        3, "OTCMP",
                        "Saving data download status : 2"
                    )
                    prefs
                        .edit()
                        .putInt(
                            "OT_CMP_DATA_DOWNLOAD_STATUS",
                            2
                        )
                        .apply()
                } else {
                    // The fallback goes through fetchPreferenceCenterData, which saves the data
                    // and writes status 2 itself.
                    preferenceCenterData =
                        fetchPreferenceCenterData(apiService.fetchData(preferenceCenterURL), preferenceCenterURL, sdkListData)
                }

                response?.raw()?.let {
                    logFetchTime(
                        11, it.receivedResponseAtMillis,
                        it.sentRequestAtMillis
                    )
                }
            } catch (e: IOException) {
                OTLogger.h(
                    "OTCMP", "PC data fetch api failed : $e"
                )
            }
        } else {
            preferenceCenterData = fetchPreferenceCenterData(apiService.fetchData(preferenceCenterURL), preferenceCenterURL, sdkListData)
        }

        return JSONObject()
            .put("PC", preferenceCenterData)
    }

    /**
     * Returns the builder rather than a built Request, so the caller must call build(). header()
     * replaces any existing value with the same name.
     */
    fun applyHeaders(httpRequest: Request): Request.Builder {
        // These five headers are always set, even when their stored value is "".
        val request = httpRequest.newBuilder()
            .header("OT-CDN-Location", cdnLoc)
            .header("OT-App-Id", appId)
            .header("OT-Language", lang)
            .header("OT-SDK-Version", sdkVersion)
            .header("OT-Device-Type", deviceType)

        if (countryCode.isNotEmpty()) {
            request.header("OT-Country-Code", countryCode)
        }

        if (regionCode.isNotEmpty()) {
            request.header("OT-Region-Code", regionCode)
        }

        if (otConsentString.isNotEmpty()) {
            // Only this consent string is trimmed before it is sent.
            request.header("OT-Consent-String", otConsentString.trim())
        }

        // When ucPurposeFlowEnabled is true, none of these three consent strings is sent, even if
        // it was stored.
        if (ucPurposeFlowEnabled.not()) {
            if (tcfConsentString.isNotEmpty()) {
                request.header("OT-Tcf-Eu2v2-Consent-String", tcfConsentString)
            }
            if (gppConsentString.isNotEmpty()) {
                request.header("OT-GPP-String", gppConsentString)
            }
            if (addtlConsentString.isNotEmpty()) {
                request.header("OT-Addtl-Consent-String", addtlConsentString)
            }
        }

        // disable caching in dev and qa environments
        if (defaultText == "dev" || defaultText == "qa")
            request.header("OT-Cache-Limit", "0")

        // Sent on every request, whatever the environment.
        request.header("OT-Force-Fetch", "true")

        if (identifier.isNotEmpty()) {
            request.header("OT-Identifier", identifier)
        }

        if (syncProfileAuth.isNotEmpty()) {
            request.header(
                    "OT-Sync-Profile-Auth",
                    syncProfileAuth)
        }

        if (identifierType.isNotEmpty()) {
            request.header("OT-Identifier-Type", identifierType)
        }

        request.header("OT-Platform", "Android")
        val sdkIdentifier = if (context.isTvUiMode) "Android TV" else "Android"
        // For example, a TV device yields "Android TV/" followed by sdkVersion, and any other
        // device yields "Android/" followed by sdkVersion.
        request.header("OT-SDK-Identification", "$sdkIdentifier/$sdkVersion")
        // Always present, either APP_DATA_ONLY or APP_DATA_AND_SYNC_PROFILE as set in init.
        request.header("OT-Fetch-Type", fetchType)
        if (renameHeaderEnabled) {
            request.header("OT-Identifier-UpdateType", "Rename-Identifier")
        }

        // This log line includes the consent strings as stored.
        val headers = "API with headers : $cdnLoc, $appId, $lang, $sdkVersion, $deviceType, $countryCode, $regionCode, " +
                "$otConsentString, $tcfConsentString, $addtlConsentString, $gppConsentString, $fetchType"
        OTLogger.c(3, "OTCMP", headers)
        // the sync profile auth token is not written to the log
        val maskedSyncProfileAuth = if (syncProfileAuth.isNotEmpty()) "<hidden>" else ""
        OTLogger.c(3, "OTCMP", "profile headers: $identifier, $identifierType, $maskedSyncProfileAuth")
        OTLogger.c(3, "OTCMP", "profile headers rename flow set: $renameHeaderEnabled")

        return request
    }

    /**
     * Returns nothing. The upload itself runs later in OTCMPConsentLoggingWorker, and the only
     * failure handled here is a malformed consent URL.
     */
    fun callSaveConsentApi(
        consentAction: String,
        isOneTrustPartnersShown: Boolean,
        isDataSharingStrictlyNecessary: Boolean,
        saveConsentURL: String
    ) {
        // saveConsentURL goes through resolveBaseUrl, with the default save-log-consent address as
        // the argument.
        val url = saveConsentURL.resolveBaseUrl("https://mobile-data.onetrust.io/cfw/cmp/v1/save-log-consent")
        OTLogger.c(4, "NetworkRequestHandler", "Starting work manager call")

        // The same UUID keys the saved payload and is passed to the worker as ot_cmp_payload_id,
        // which links the queued work to its stored data.
        val workerId = UUID.randomUUID().toString()
        val templateType = preferences.getString("OT_CMP_TEMPLATE_TYPE", "")
        // Strictly-necessary data sharing sets OT_CMP_SHOW_BANNER to false before anything is
        // queued.
        if (isDataSharingStrictlyNecessary) {
            preferences.putBooleanValue(
                "OT_CMP_SHOW_BANNER", false)
        }
        // Create new instance of worker param builder
        val saveConsentWorker = buildConsentApiInputData(context, consentAction, isOneTrustPartnersShown)
        // The payload is saved before the URL is parsed, so it stays stored even when a
        // MalformedURLException stops the enqueue.
        preferences.saveWorkerPayload(workerId, saveConsentWorker)

        OTLogger.c(3, "OTCMP", "callSaveConsentApi: $saveConsentWorker")

        // A Ref holder lets the observer lambda reach the callback. The callback is created only
        // in the proxy branch, so only proxied uploads are observed.
        val apiLogCallback = Ref.ObjectRef<NetworkCompletionCallback>()
        try {
            val logConsent = OTProxyType.LogConsent(URL(url))
            // get proxy param from custom configurator
            val proxyParam = OTCustomConfigurator.getProxyDomainURLString(logConsent)

            // check if proxy param is present or empty
            if (!proxyParam.isNullOrEmpty()) {
                val consentLogging =
                    enqueueConsentLogging(proxyParam, workerId, templateType, true)
                apiLogCallback.element = NetworkCompletionCallback(this, url, workerId, templateType)
                val workInfoLiveData =
                    consentLogging.second.getWorkInfoByIdLiveData(consentLogging.first.id)
                // LiveData.observeForever must be called on the main thread, so the proxy branch
                // requires callSaveConsentApi to run there. The callback was given the direct url,
                // the payload id and the template type.
                workInfoLiveData.observeForever { workInfo -> apiLogCallback.element.invoke(workInfo) }
            } else {
                // set proxy flag as false
                enqueueConsentLogging(
                    domainName = url, id = workerId, templateType = templateType, isProxy = false)
            }
        } catch (e: MalformedURLException) {
            OTLogger.h(
                "NetworkRequestHandler",
                "Error while logging consent: ${e.message}"
            )
        }
    }

    /**
     * Builds the consent-upload work request, records its details in preferences and enqueues it.
     * The pair lets a caller look up WorkInfo by the request id.
     */
    fun enqueueConsentLogging(
        domainName: String,
        id: String,
        templateType: String?,
        isProxy: Boolean
    ): Pair<OneTimeWorkRequest, WorkManager> {
        // Create new instance of worker param builder
        val currentTimeMillis = System.currentTimeMillis()
        // The base URL is always the default address, while domainName (proxy or direct) travels
        // as the endpoint, together with isProxy so the worker can tell which one it received.
        val workerData = arrayOf(
            Pair("ot_cmp_consent_log_base_url", "https://mobile-data.onetrust.io/cfw/cmp/v1/save-log-consent"),
            Pair("ot_cmp_consent_log_end_point", domainName),
            Pair("ot_cmp_payload_id", id),
            Pair("ot_cmp_consent_isProxy", isProxy),
            Pair("ot_cmp_timestamp", currentTimeMillis),
            Pair("ot_cmp_template_type", templateType)
        )
        // The work waits for a connected network. A retry waits WorkManager's default backoff
        // delay of 30 s, then doubles it each time (60 s, 120 s and so on).
        val networkLogRequest = OneTimeWorkRequestBuilder<OTCMPConsentLoggingWorker>()
            .setInputData(workDataOf(*workerData))
            .setConstraints(
                Constraints(
                    requiredNetworkType = NetworkType.CONNECTED
                )
            )
            .setBackoffCriteria(
                BackoffPolicy.EXPONENTIAL, WorkRequest.DEFAULT_BACKOFF_DELAY_MILLIS, TimeUnit.MILLISECONDS
            ).build()
        // The same currentTimeMillis value goes into the worker data and into this preference, so
        // the two timestamps match exactly.
        preferences
            .edit()
            .putLong("OT_CMP_SDK_LAST_SYNCED_TIME", currentTimeMillis)
            .apply()
        // This is the WorkManager request UUID, separate from the payload id passed in as id.
        val networkWorkerId = networkLogRequest.id
        preferences
            .edit()
            .putString("OT_CMP_SDK_LAST_WORKER_ID", networkWorkerId.toString())
            .apply()
        // These keys are overwritten on every enqueue, so they only ever describe the latest
        // queued upload.
        val workerPayload = JSONObject().apply {
            put("OT_CMP_SDK_LAST_WORKER_ID", networkWorkerId.toString())
            put("ot_cmp_consent_log_end_point", domainName)
            put("ot_cmp_payload_id", id)
        }
        putJsonString(workerPayload, preferences.edit(), "OT_CMP_SDK_LAST_WORKER_PAYLOAD")

        val workManager = WorkManager.getInstance(context)
        workManager.enqueue(networkLogRequest)
        return Pair(networkLogRequest, workManager)
    }

    /**
     * Passes bannerData to ApiService.sendData and runs the call synchronously with no try, so IO
     * errors reach the caller. The result is null when sendData returns null.
     */
    fun executeDataRequest(preferenceCenterURL: String, bannerData: String): Response<String>? {
        val okHttpBuilder = OkHttpClient.Builder()
        val retrofitBuilder = Retrofit.Builder()
            .baseUrl("https://mobile-data.onetrust.io/")
            .addConverterFactory(ScalarsConverterFactory.create())

        okHttpBuilder.addInterceptor(ApiRequestInterceptor(this, 3))

        val retrofit = retrofitBuilder
            .client(okHttpBuilder.build()).build()

        val apiService = retrofit.create(ApiService::class.java)
        return apiService.sendData(preferenceCenterURL, bannerData)?.execute()
    }

    /** The preference-centre data as {"PC": body}, through the proxy domain when one is set. */
    fun fetchPreferenceCenterJson(preferenceCenterURL: String, sdk: OTPublishersHeadlessSDK): JSONObject =
        getPreferenceCenterData(preferenceCenterURL, sdk)

    /** The vendor list as {"VL": body}, through the proxy domain when one is set. */
    fun fetchVendorListJson(vendorListURL: String, sdk: OTPublishersHeadlessSDK): JSONObject =
        getVendorListData(vendorListURL, sdk)

    /** Runs a banner request and stores the banner: the banner text, or the error text. */
    fun executeRequest(call: Call<String>?, bannerURL: String): String = fetchBannerData(call, bannerURL)

    /**
     * A consent upload through the proxy domain failed: the saved record is queued again for the
     * direct consent URL.
     */
    fun uploadNwLogWrapper(url: String, payloadId: String, templateType: String?, isProxy: Boolean) {
        // Forwards all four arguments unchanged, so the new request also saves a new timestamp and
        // worker id in preferences.
        enqueueConsentLogging(url, payloadId, templateType, isProxy)
    }
}
