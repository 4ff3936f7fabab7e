/*
 * Stand-in for the consent SDK's preference stores (com.lansano.otpublishers.headless.Internal.
 * Preferences.*), part of the vendor SDK core that can't be had here. Written from what the consent
 * UI calls: a store is one SharedPreferences file, "com.lansano.otpublishers.headless.preference"
 * plus a suffix (".OT_CMP_DEFAULT_USER" for the CMP store, "OTT_DEFAULT_USER" for the legacy one).
 * The callers name the same store c_2 in places; that name is an alias here.
 */
package com.lansano.otpublishers.headless.Internal.Preferences

import android.content.Context
import android.content.SharedPreferences

const val OT_PREFERENCE_PREFIX = "com.lansano.otpublishers.headless.preference"

class ProfilePreferenceStore(context: Context, mode: Int, suffix: String) {

    private val store: SharedPreferences =
        context.getSharedPreferences(OT_PREFERENCE_PREFIX + suffix, mode)

    /** The store's SharedPreferences (callers read it under four names). */
    val preferences: SharedPreferences
        @JvmName("preferencesProperty") get() = store

    fun getPreferences(): SharedPreferences = store

    fun preferences(): SharedPreferences = store

    fun sharedPreferences(): SharedPreferences = store

    fun e(): SharedPreferences = store
}

typealias c_2 = ProfilePreferenceStore
