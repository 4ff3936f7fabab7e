/*
 * Runs one UI data fetch by calling fetchCmpData on the IO dispatcher, logging the elapsed time
 * and storing the result in the repository. It then reports to the callback on the Main
 * dispatcher. The shared BooleanRef status flag decides which callback runs. MultiStepAction sets
 * it to true before run, and a true result from storeResponse clears it. On success, the
 * PC-data-fetch-required flag is cleared in the preferences that match the CMP mode and the
 * multi-profile setting before the success callback runs. Otherwise the failure callback receives
 * the raw network result.
 */
package com.lansano.otpublishers.headless.cmp.api

import android.content.SharedPreferences
import com.bumptech.glide.OtCmpHelper
import com.google.android.gms.internal.ads.AdsHelper
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Internal.Preferences.ActiveProfilePreferences
import com.lansano.otpublishers.headless.Internal.Preferences.ProfilePreferenceStore
import com.lansano.otpublishers.headless.Public.OTCallback
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.Public.Response.OTResponse
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import repository.CmpRepository

class DataFetchCoroutine(
    val cmpRepository: CmpRepository,
    val uiUrl: String,
    val otPublishersHeadlessSDK: OTPublishersHeadlessSDK,
    val cmpDataNetworkCallStatus: Ref.BooleanRef,
    val uiDataFetchCallback: OTCallback
) {

    suspend fun run() {
        // Taken before the switch to IO, so the logged fetch time also covers the dispatcher hop.
        val timeStart = System.currentTimeMillis()
        // The network call runs on the IO dispatcher
        val networkCallResult = withContext(Dispatchers.IO) {
            fetchCmpData(uiUrl, cmpRepository, otPublishersHeadlessSDK)
        }
        OtCmpHelper.logFetchTime(13, System.currentTimeMillis(), timeStart)
        OTLogger.log(3, "OTCMP", "OT CMP network call end time = " + System.currentTimeMillis())
        OTLogger.log(3, "OTCMP", "Network call completed with response: $networkCallResult")

        // A failed store sets the status flag to false, and that flag alone picks the callback
        // below.
        val storeFailed = cmpRepository.storeResponse(networkCallResult)
        if (storeFailed) {
            cmpDataNetworkCallStatus.element = false
        }
        // Built before the branch, but only the success path uses it; it carries the network
        // result as a string.
        val otResponse = OTResponse(
            "OTSuccess",
            1,
            "OT data fetch successful.",
            networkCallResult.toString()
        )
        if (cmpDataNetworkCallStatus.element) {
            val context = cmpRepository.context
            val defaultPreferences = context.getSharedPreferences(
                "com.lansano.otpublishers.headless.preference" + ".OT_CMP_DEFAULT_USER", 0
            )
            // With multi-profile enabled, the flag is stored in the active profile's preferences
            val isCmpMode = OtCmpHelper.isCmpMode
            var cmpProfilePreferences: SharedPreferences? = null
            var otProfilePreferences: SharedPreferences? = null
            val multiProfileEnabled: Boolean
            // Three outcomes. With CMP mode and multi-profile both on, the first branch builds
            // profile preferences with mode 0. With multi-profile off, the default preferences are
            // kept. With multi-profile on but CMP mode off, the third branch builds them with mode
            // 1. The store that the multi-profile flag is read from is itself picked by CMP mode.
            if (isCmpMode && AdsHelper.getBoolean(
                    (if (isCmpMode) ProfilePreferenceStore(context, 0, ".OT_CMP_DEFAULT_USER")
                    else ProfilePreferenceStore(context, 0, "OTT_DEFAULT_USER")).getPreferences(),
                    "OT_ENABLE_MULTI_PROFILE",
                    false
                )
            ) {
                // The active profile id always comes from the default preferences file, whichever
                // branch uses it.
                val activeProfileId = defaultPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                OTLogger.log(3, "OTCMP", "activeprofileId = $activeProfileId")
                cmpProfilePreferences = ActiveProfilePreferences(context, defaultPreferences, activeProfileId, 0)
                multiProfileEnabled = true
            } else if (!AdsHelper.getBoolean(
                    (if (OtCmpHelper.isCmpMode) ProfilePreferenceStore(context, 0, ".OT_CMP_DEFAULT_USER")
                    else ProfilePreferenceStore(context, 0, "OTT_DEFAULT_USER")).getPreferences(),
                    "OT_ENABLE_MULTI_PROFILE",
                    false
                )
            ) {
                multiProfileEnabled = false
            } else {
                val activeProfileId = defaultPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                otProfilePreferences = ActiveProfilePreferences(context, defaultPreferences, activeProfileId, 1)
                multiProfileEnabled = true
            }
            // Starts at the default preferences and switches to a profile store only when
            // multi-profile is on. For example, CMP mode off with multi-profile on selects
            // otProfilePreferences.
            var targetPreferences: SharedPreferences? = defaultPreferences
            if (OtCmpHelper.isCmpMode && multiProfileEnabled) {
                targetPreferences = cmpProfilePreferences
            } else if (multiProfileEnabled) {
                targetPreferences = otProfilePreferences
            }
            // Cleared only on the success path, so after a failed fetch the flag stays as it was.
            AdsHelper.putBoolean(targetPreferences, "OT_CMP_PC_DATA_FETCH_REQUIRED", false)
            // Both callbacks are posted to Main, so the callback never runs on the IO or Default
            // threads.
            withContext(Dispatchers.Main) {
                SuccessCallbackCoroutine(uiDataFetchCallback, otResponse).run()
            }
        } else {
            withContext(Dispatchers.Main) {
                FailureCallbackCoroutine(networkCallResult, uiDataFetchCallback).run()
            }
        }
    }
}
