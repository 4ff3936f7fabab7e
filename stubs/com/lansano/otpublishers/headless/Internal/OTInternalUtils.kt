/*
 * Stand-in for the consent SDK's internal utilities (com.lansano.otpublishers.headless.Internal.
 * OTInternalUtils and its obfuscated twin a_2), vendor SDK core not served anywhere. Written from
 * the consent UI's calls: text checks, theme and device checks, opening a link, and the SDK
 * parameters the app stored in the default store.
 */
package com.lansano.otpublishers.headless.Internal

import android.app.Activity
import android.app.UiModeManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.net.Uri
import com.lansano.otpublishers.headless.Internal.Preferences.OT_PREFERENCE_PREFIX
import com.lansano.otpublishers.headless.Public.DataModel.OTProfileSyncParams
import com.lansano.otpublishers.headless.Public.DataModel.OTSdkParams

object OTInternalUtils {
    @JvmStatic
    fun isNullOrEmpty(text: String?): Boolean = text == null || text.trim().isEmpty() || text == "null"

    @JvmStatic
    fun isEmpty(text: String?): Boolean = isNullOrEmpty(text)

    /** True when the context's theme is not an AppCompat theme, so the SDK's own theme must wrap it. */
    @JvmStatic
    fun shouldUseOtTheme(context: Context?): Boolean {
        if (context == null) return false
        val attrs = context.obtainStyledAttributes(intArrayOf(androidx.appcompat.R.attr.colorPrimary))
        return try { !attrs.hasValue(0) } finally { attrs.recycle() }
    }

    @JvmStatic
    fun shouldUseOTTheme(context: Context?): Boolean = shouldUseOtTheme(context)

    @JvmStatic
    fun isOtThemeEnabled(context: Context?): Boolean = shouldUseOtTheme(context)

    @JvmStatic
    fun useCustomTheme(activity: Activity): Boolean = shouldUseOtTheme(activity)

    @JvmStatic
    fun isNightMode(context: Context): Boolean =
        context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

    @JvmStatic
    fun isTV(context: Context): Boolean =
        (context.getSystemService(Context.UI_MODE_SERVICE) as? UiModeManager)?.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION

    @JvmStatic
    fun openUrl(context: Context, url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            com.lansano.otpublishers.headless.Internal.Log.OTLogger.h("OTUtils", "No app to open $url: ${e.message}")
        }
    }

    /** The SDK parameters the app set, as kept in the legacy default store. */
    @JvmStatic
    fun getSDKParams(context: Context): OTSdkParams {
        val prefs = context.getSharedPreferences("${OT_PREFERENCE_PREFIX}OTT_DEFAULT_USER", Context.MODE_PRIVATE)
        return a_2.b(prefs, null, prefs.getString("OTT_REGION_CODE", ""), prefs.getString("OTT_COUNTRY_CODE", ""),
            prefs.getString("OTT_SDK_API_VERSION", ""))
    }
}

object a_2 {
    @JvmStatic
    fun p(text: String?): Boolean = OTInternalUtils.isNullOrEmpty(text)

    @JvmStatic
    fun y(context: Context): Boolean = OTInternalUtils.shouldUseOtTheme(context)

    /**
     * Builds the SDK parameters from a profile's legacy store (profile sync values) and the given
     * region, country and API version; the values are also copied to the editor when one is given.
     */
    @JvmStatic
    fun b(
        prefs: SharedPreferences,
        editor: SharedPreferences.Editor?,
        regionCode: String?,
        countryCode: String?,
        apiVersion: String?
    ): OTSdkParams {
        val sync = OTProfileSyncParams(
            prefs.getString("OTT_PROFILE_SYNC_PROFILE_STRING", null),
            prefs.getString("OTT_PROFILE_SYNC_PROFILE_AUTH", null),
            prefs.getString("OTT_DATA_SUBJECT_IDENTIFIER", null),
            prefs.getString("OTT_IDENTIFIER_TYPE", null)
        )
        editor?.apply {
            putString("OTT_PROFILE_SYNC_PROFILE_STRING", sync.syncProfile)
            putString("OTT_PROFILE_SYNC_PROFILE_AUTH", sync.syncProfileAuth)
            putString("OTT_DATA_SUBJECT_IDENTIFIER", sync.identifier)
            putString("OTT_IDENTIFIER_TYPE", sync.identifierType)
        }
        return OTSdkParams(countryCode, regionCode, apiVersion, sync, prefs.getString("OTT_UC_PURPOSE_FLOW_ENABLED", null))
    }
}
