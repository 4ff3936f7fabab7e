/*
 * Builds a PreferenceCenterViewModel and picks the SharedPreferences it receives. It always opens
 * the default-user preferences file, then builds a ProfilePreferenceStore whose name depends on
 * com.bumptech.glide.d_2.a, and reads the OT_ENABLE_MULTI_PROFILE setting from that store. When
 * the setting is on, the active profile id from the default-user file is wrapped in
 * ActiveProfilePreferences, with 0 as the last argument if d_2.a is set and 1 otherwise. When it
 * is off, the default-user file itself is passed on. A null sdk is replaced by a new
 * OTPublishersHeadlessSDK.
 */
package com.lansano.otpublishers.headless.UI.viewmodel

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Internal.Preferences.ActiveProfilePreferences
import com.lansano.otpublishers.headless.Internal.Preferences.ProfilePreferenceStore
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK

class OTPublishersViewModelFactory(
    private val application: Application,
    private val sdk: OTPublishersHeadlessSDK?,
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST", "LongMethod")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        var preferences: SharedPreferences? = null
        var otSharedPreferenced: SharedPreferences? = null
        val otSharedPreferenceUtils = application.getSharedPreferences(
            "com.lansano.otpublishers.headless.preferenceOTT_DEFAULT_USER",
            Context.MODE_PRIVATE
        )


        val profilePreferenceStorage = if (com.bumptech.glide.d_2.a) ProfilePreferenceStore(application, Context.MODE_PRIVATE, ".OT_CMP_DEFAULT_USER") else ProfilePreferenceStore(application, Context.MODE_PRIVATE, "OTT_DEFAULT_USER")


        val oTMultiProfileFlag = profilePreferenceStorage.getPreferences()
        // This flag and d_2.a together choose one of the two branches below, or neither.
        val multiProfileEnable = com.google.android.gms.internal.ads.d_2.o(oTMultiProfileFlag, "OT_ENABLE_MULTI_PROFILE", false)
        // Check if CMP flag is true and OT_ENABLE_MULTI_PROFILE is active
        if (com.bumptech.glide.d_2.a && multiProfileEnable) {

            val profileId = otSharedPreferenceUtils.getString("OT_ACTIVE_PROFILE_ID", "")
            OTLogger.log(Log.DEBUG, "OTCMP", "activeprofileId = $profileId")
            otSharedPreferenced = ActiveProfilePreferences(application, otSharedPreferenceUtils, profileId, 0)
        }else if (multiProfileEnable) {

            val profileId = otSharedPreferenceUtils.getString("OT_ACTIVE_PROFILE_ID", "")
            preferences = ActiveProfilePreferences(application, otSharedPreferenceUtils, profileId, 1)
        }

        // Only the variable for the current d_2.a value is read, and it stays null whenever the
        // multi-profile branch did not run, so the default-user preferences are used then.
        val sharedPreference =
            if (com.bumptech.glide.d_2.a) {
                otSharedPreferenced
            } else {
                preferences
            } ?: otSharedPreferenceUtils

        return PreferenceCenterViewModel(
            application,
            sdk ?: OTPublishersHeadlessSDK(application),
            sharedPreference
        ) as T
    }
}
