/*
 * Stand-ins for small preference helpers of the consent SDK that the shrinker placed in this
 * package (they have nothing to do with Play services ads). Vendor SDK internals, written from the
 * consent code's calls: booleans kept as the strings "true"/"false", error logging, and opening a
 * profile's own preference file.
 */
package com.google.android.gms.internal.ads

import android.content.Context
import android.content.SharedPreferences
import com.lansano.otpublishers.headless.Internal.Log.OTLogger

object d_2 {
    /** A flag stored as the string "true"/"false" (a stored boolean is read too). */
    @JvmStatic
    fun o(prefs: SharedPreferences?, key: String, default: Boolean): Boolean {
        if (prefs == null) return default
        return when (val value = prefs.all[key]) {
            is Boolean -> value
            is String -> value.toBoolean()
            else -> default
        }
    }

    /** Stores a flag. */
    @JvmStatic
    fun h(prefs: SharedPreferences?, key: String, value: Boolean) {
        prefs?.edit()?.putBoolean(key, value)?.apply()
    }

    /** Logs "<message><error>" at [level] under [tag]. */
    @JvmStatic
    fun l(message: String, error: Throwable?, level: Int, tag: String) {
        OTLogger.c(level, tag, message + (error?.message ?: ""))
    }

    /** Logs "<message><error>" as an error under [tag]. */
    @JvmStatic
    fun m(message: String, error: Throwable?, tag: String) {
        OTLogger.h(tag, message + (error?.message ?: ""))
    }

    /** Opens the preference file "<prefix in builder><profile key>" of a profile. */
    @JvmStatic
    fun n(builder: StringBuilder, profileKey: String?, context: Context, mode: Int, defaults: SharedPreferences): SharedPreferences =
        context.getSharedPreferences(builder.append(profileKey ?: "").toString(), mode)
}

object AdsHelper {
    @JvmStatic
    fun getBoolean(prefs: SharedPreferences?, key: String, default: Boolean): Boolean = d_2.o(prefs, key, default)

    @JvmStatic
    fun putBoolean(prefs: SharedPreferences?, key: String, value: Boolean) = d_2.h(prefs, key, value)
}

object PreferenceReader {
    @JvmStatic
    fun readBoolean(prefs: SharedPreferences?, key: String, default: Boolean): Boolean = d_2.o(prefs, key, default)
}

fun SharedPreferences.putBooleanValue(key: String, value: Boolean) = d_2.h(this, key, value)
