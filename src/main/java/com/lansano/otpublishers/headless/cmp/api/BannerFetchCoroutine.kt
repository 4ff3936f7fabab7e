/*
 * Fetches the CMP banner JSON with Retrofit and OkHttp, requesting a configured proxy URL first
 * and otherwise using the default banner URL through NetworkRequestHandler. A successful proxy
 * response is stored along with its download status in the preferences chosen by
 * getCmpSharedPreferences, which returns a per-profile wrapper when multi-profile is enabled. The
 * remaining functions are standalone helpers: a version check, a decoder call, a preference-key
 * check and a bridge that blocks the caller on a suspend block.
 */
package com.lansano.otpublishers.headless.cmp.api

import android.content.Context
import android.content.SharedPreferences
import coil.decode.BitmapFactoryDecoder
import com.bumptech.glide.d_2
import com.lansano.otpublishers.headless.Internal.Helper.LogHelper
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Internal.Preferences.ProfilePreferenceStore
import com.lansano.otpublishers.headless.Internal.Preferences.ProfileSharedPreferences
import com.lansano.otpublishers.headless.Public.DataModel.OTCustomConfigurator
import com.lansano.otpublishers.headless.Public.DataModel.OTProxyType
import com.lansano.otpublishers.headless.cmp.CmpDataStore
import helpers.CmpHelper
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.runInterruptible
import m1.h1_2
import okhttp3.OkHttpClient
import org.json.JSONObject
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory
import util.BooleanUtils
import java.io.IOException
import java.net.URL
import kotlin.coroutines.ContinuationInterceptor

/**
 * Downloads the CMP banner data, through the proxy domain when one is configured.
 */
internal fun fetchBannerData(environment: String, helper: CmpHelper): String {
    var bannerUrl = "https://mobile-data.cmp-vendor.io.example/cfw/cmp/v1/banner"
    // For dev or qa, matched ignoring case, the host becomes mobile-data.cmp-vendor.dev.example;
    // any other value, including empty, keeps the production URL.
    if (environment.isNotEmpty() && (environment.equals("dev", true) || environment.equals("qa", true))) {
        bannerUrl = "https://mobile-data.cmp-vendor.io.example/cfw/cmp/v1/banner".replace(".io", ".dev", true)
    }
    val context = helper.context
    val requestHandler = NetworkRequestHandler(context)
    val builder = Retrofit.Builder().baseUrl("https://mobile-data.cmp-vendor.io.example/")
        .addConverterFactory(ScalarsConverterFactory.create())
    val clientBuilder = OkHttpClient.Builder()
    clientBuilder.addInterceptor(ApiRequestInterceptor(requestHandler, 2))
    val bannerApi = builder.client(clientBuilder.build()).build().create(BannerApiService::class.java)
    val data = OTProxyType.BannerData(URL(bannerUrl))
    val proxyDomainURLString = OTCustomConfigurator.getProxyDomainURLString(data)
    JSONObject()
    var bannerResponse: String
    // With a proxy configured, the proxy is requested directly and a non-success response falls
    // back to the default URL; only a successful proxy response is saved here.
    if (!proxyDomainURLString.isNullOrEmpty()) {
        val call = bannerApi.getBanner(proxyDomainURLString)
        // Starts empty so that an IOException during the proxy call makes the function return an
        // empty string.
        bannerResponse = ""
        try {
            val response = call?.execute()!!
            OTLogger.log(4, "NetworkRequestHandler", "Requesting OTT data from : " + proxyDomainURLString)
            OTLogger.log(4, "NetworkRequestHandler", "Banner response code = " + response.code())
            if (NetworkRequestHandler.isSuccessful(response)) {
                bannerResponse = response.body().toString()
                // The consent handler is read before the new banner data is saved, then updated
                // with consent parsed from that same response.
                val consentHandler = CmpHelper(context, 4, false).getAuthenticatedConsentHandler()
                val sharedPreferences = getCmpSharedPreferences(context)
                OTLogger.log(3, "OTCMP", "Saving data download status : 1")
                // The status and the cleared rename-header flag go to the profile-aware
                // preferences, while the banner body goes to CmpDataStore.
                sharedPreferences.edit().putInt("OT_CMP_DATA_DOWNLOAD_STATUS", 1).apply()
                CmpDataStore(context).saveData(bannerResponse)
                getCmpSharedPreferences(context).edit().putBoolean("OT_CMP_ADD_RENAME_HEADER", false).apply()
                OTLogger.log(4, "OTCMP", "Banner data fetch api success :  $response")
                val consentData = NetworkRequestHandler.parseResponse(bannerResponse)
                CmpHelper(context, 4, false).updateAuthenticatedConsent(consentHandler, consentData)
            } else {
                bannerResponse = requestHandler.executeRequest(bannerApi.getBanner(bannerUrl), bannerUrl)
                d_2.j(10, response.raw().receivedResponseAtMillis, response.raw().sentRequestAtMillis)
            }
        } catch (e: IOException) {
            LogHelper.logWithMessage("Banner data fetch api failed : ", e.message, "OTCMP")
        }
    } else {
        bannerResponse = requestHandler.executeRequest(bannerApi.getBanner(bannerUrl), bannerUrl)
    }
    return bannerResponse
}

/**
 * Reads OT_ENABLE_MULTI_PROFILE as a string from the store chosen by d_2.a; a missing key defaults
 * to "false" before BooleanUtils.isTrue checks it.
 */
private fun isMultiProfileEnabled(context: Context): Boolean =
    BooleanUtils.isTrue(
        (if (d_2.a) ProfilePreferenceStore(context, 0, ".OT_CMP_DEFAULT_USER")
        else ProfilePreferenceStore(context, 0, "OTT_DEFAULT_USER")).sharedPreferences()
            .getString("OT_ENABLE_MULTI_PROFILE", false.toString())
    )

// Returns the preferences of the active profile when multiple profiles are enabled
private fun getCmpSharedPreferences(context: Context): SharedPreferences {
    // The base store is the private default-user file, returned unchanged when multi-profile is
    // off.
    var sharedPreferences: SharedPreferences? =
        context.getSharedPreferences("com.lansano.otpublishers.headless.preference" + ".OT_CMP_DEFAULT_USER", 0)
    var activeProfilePreferences: SharedPreferences? = null
    var fallbackProfilePreferences: SharedPreferences? = null
    var usesProfile = false
    if (d_2.a && isMultiProfileEnabled(context)) {
        // The active profile ID falls back to an empty string when none is stored; the wrapper
        // gets mode 0 in this branch and 1 in the other.
        val activeProfileId = sharedPreferences!!.getString("OT_ACTIVE_PROFILE_ID", "")
        OTLogger.log(3, "OTCMP", "activeprofileId = $activeProfileId")
        activeProfilePreferences = ProfileSharedPreferences(context, sharedPreferences, activeProfileId, 0)
        usesProfile = true
    } else if (isMultiProfileEnabled(context)) {
        val activeProfileId = sharedPreferences!!.getString("OT_ACTIVE_PROFILE_ID", "")
        fallbackProfilePreferences = ProfileSharedPreferences(context, sharedPreferences, activeProfileId, 1)
        usesProfile = true
    }
    // d_2.a still has the value read above, so this picks the wrapper built by the branch that
    // ran.
    if (d_2.a && usesProfile) {
        sharedPreferences = activeProfilePreferences
    } else if (usesProfile) {
        sharedPreferences = fallbackProfilePreferences
    }
    return sharedPreferences!!
}

internal fun CoroutineScope.runWith(source: l5.d_2): Nothing = throw NullPointerException()

// True when the state holds data whose version is not newer than the latest one
internal fun isDataAtOrBefore(state: h1_2<*>, latest: h1_2<*>): Boolean =
    state is m1.d_2<*> && state.a <= latest.a

internal suspend fun decodeInterruptibly(decodeTask: a5.q_2) =
    (decodeTask.u as BitmapFactoryDecoder).decode()

// True when all keys are requested or one of the requested keys is not stored yet
internal fun needsMigration(preferences: q1.g_2, keys: Set<String>?): Boolean {
    // Example: stored keys {a, b} with requested {a, c} gives true because c is missing; requested
    // {a} gives false.
    val keyNames = preferences.asMap().keys.map { it.name }
    // An identity check, so only that exact set instance counts as requesting every key; an equal
    // copy falls through.
    if (keys === p1.j_2.a) return true
    if (keys != null && keys.isEmpty()) return false
    return keys!!.any { !keyNames.contains(it) }
}

@OptIn(DelicateCoroutinesApi::class, ExperimentalCoroutinesApi::class)
internal fun <T> CoroutineScope.runBlockingOnCurrentInterceptor(block: suspend CoroutineScope.() -> T): T {
    // The scope must carry an interceptor such as a dispatcher; otherwise the !! throws
    // NullPointerException.
    val interceptor = coroutineContext[ContinuationInterceptor]!!
    val result = CompletableDeferred<T>()
    // UNDISPATCHED runs the block on the calling thread up to its first suspension; later resumes
    // go through the same interceptor.
    GlobalScope.launch(interceptor, CoroutineStart.UNDISPATCHED) {
        result.complete(block())
    }
    while (!result.isCompleted) {
        try {
            // An interrupt only restarts this wait, and the loop ends once the result is complete.
            return runBlocking(interceptor) { result.await() }
        } catch (e: InterruptedException) {
            // interrupted while waiting: check the result again
        }
    }
    // Reached when the result completed while an interrupt was being handled.
    return result.getCompleted()
}
