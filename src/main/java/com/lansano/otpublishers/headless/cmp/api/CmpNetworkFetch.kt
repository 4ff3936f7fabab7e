/*
 * Fetches the preference-center ("PC") and vendor-list ("VL") data in parallel, appends each
 * returned object to the caller's results array, and reports the outcome on the main thread. Any
 * object whose "PC" or "VL" field equals "error" clears the caller-owned success flag, which may
 * already be false. On success it chooses a preferences store from the OT_ENABLE_MULTI_PROFILE
 * checks and passes it with the key OT_CMP_PC_DATA_FETCH_REQUIRED before calling onSuccess;
 * otherwise onFailure runs.
 */
package com.lansano.otpublishers.headless.cmp.api

import repository.CmpRepository
import android.content.Context
import android.content.SharedPreferences
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Internal.Preferences.ActiveProfilePreferences
import com.lansano.otpublishers.headless.Internal.Preferences.ProfilePreferenceStore
import com.lansano.otpublishers.headless.Public.OTCallback
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.Public.Response.OTResponse
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray

class CmpNetworkFetch(
    private val repository: CmpRepository,
    private val environment: String,
    private val sdk: OTPublishersHeadlessSDK,
    private val results: JSONArray,
    private val successFlag: Ref.BooleanRef,
    private val callback: OTCallback
) {

	suspend fun fetch() {
		val startTime = System.currentTimeMillis()

		// Results come back in list order, PC first and then VL; an exception thrown by either
		// request leaves fetch before any callback runs.
		val events = ParallelDataFetch(listOf("PC", "VL"), repository, environment, sdk).fetch()

		com.bumptech.glide.d_2.j(13, System.currentTimeMillis(), startTime)
		OTLogger.log(3, "OTCMP", "OT CMP network call end time = ${System.currentTimeMillis()}")
		events.forEach { event ->
			println("Network call completed with response: $event")

			// For example, an object with "PC" set to "error" marks the whole fetch failed even if
			// the other request succeeded; the object is still appended to results below.
			val isFailed = (event.optString("PC").equals("error") or event.optString("VL").equals("error"))
			if (isFailed) { successFlag.element = false}

			results.put(event)
		}
		// Built before the flag check, so it includes any error objects already put into results.
		val modelOTR = OTResponse("OTSuccess", 1, "OT data fetch successful.", results.toString())
		if (successFlag.element) {
			val sharedPref =
				repository.context.getSharedPreferences(
					"com.lansano.otpublishers.headless.preference" + ".OT_CMP_DEFAULT_USER",
					Context.MODE_PRIVATE
				)
			// At most one of these two stores is filled, and only when mIsMultiProfileb becomes
			// true; otherwise the default file sharedPref is used.
			var activeProfilePreferences: SharedPreferences? = null
			var otherProfilePreferences: SharedPreferences? = null
			var mIsMultiProfileb = false
			val isCmpUser = com.bumptech.glide.d_2.a

			// With multi-profile enabled, the fetch flag is written to the active profile's preferences
			if (isCmpUser && com.google.android.gms.internal.ads.d_2.o(
					(if (isCmpUser) ProfilePreferenceStore(
						repository.context,
						0,
						".OT_CMP_DEFAULT_USER"
					) else ProfilePreferenceStore(
						repository.context,
						0,
						"OTT_DEFAULT_USER"
					)).preferences(),
					"OT_ENABLE_MULTI_PROFILE", false
				)
			) {
				// A missing active profile id falls back to the empty string.
				val activeProfileId = sharedPref.getString("OT_ACTIVE_PROFILE_ID", "")
				OTLogger.log(3, "OTCMP", "activeprofileId = $activeProfileId")
				activeProfilePreferences = ActiveProfilePreferences(
					repository.context,
					sharedPref,
					activeProfileId, 0
				)
				mIsMultiProfileb = true
			} else if (com.google.android.gms.internal.ads.d_2.o(
					(if (com.bumptech.glide.d_2.a) ProfilePreferenceStore(
						repository.context,
						0,
						".OT_CMP_DEFAULT_USER"
					) else ProfilePreferenceStore(
						repository.context,
						0,
						"OTT_DEFAULT_USER"
					)).preferences(),
					"OT_ENABLE_MULTI_PROFILE", false
				)
			) {
				otherProfilePreferences = ActiveProfilePreferences(
					repository.context, sharedPref,
					sharedPref.getString("OT_ACTIVE_PROFILE_ID", ""), 1
				)
				mIsMultiProfileb = true
			}

			// With d_2.a true and multi-profile set, the mode-0 active-profile store is used; with
			// multi-profile set but d_2.a false, the mode-1 store; otherwise the default file.
			var sharedPreferences: SharedPreferences? = sharedPref
			if (com.bumptech.glide.d_2.a && mIsMultiProfileb) {
				sharedPreferences = activeProfilePreferences
			} else if (mIsMultiProfileb) {
				sharedPreferences = otherProfilePreferences
			}
			com.google.android.gms.internal.ads.d_2.h(
				sharedPreferences, "OT_CMP_PC_DATA_FETCH_REQUIRED", false
            )

			withContext(Dispatchers.Main) {
				callback.onSuccess(modelOTR)
			}
		} else {
			OTLogger.log(3, "OTCMP", "startNetworkCall: failed")
			withContext(Dispatchers.Main) {
				// Failure passes an empty string, not the collected results.
				callback.onFailure("")
			}
		}
	}

	/** Runs the fetch (MultiStepAction's name for it). */
	suspend fun run() = fetch()

	companion object {
		/**
		 * Builds the fetch under the argument names MultiStepAction uses; the callback may be an
		 * OTCallback or a plain function that runs when the data has arrived.
		 */
		@Suppress("UNCHECKED_CAST")
		operator fun invoke(
			cmpRepository: CmpRepository,
			url: String,
			otSdk: OTPublishersHeadlessSDK,
			objectArray: JSONArray,
			cmpDataNetworkCallStatus: Ref.BooleanRef,
			callback: Any?
		): CmpNetworkFetch = CmpNetworkFetch(cmpRepository, url, otSdk, objectArray, cmpDataNetworkCallStatus,
			callback as? OTCallback ?: OTCallback.onSuccessRun(callback as () -> Unit))
	}
}
