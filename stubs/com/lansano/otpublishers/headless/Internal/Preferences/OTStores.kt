/*
 * Part of the consent SDK stand-in: which preference file holds the consent of the active user.
 * The same rule the consent UI applies everywhere: with OT_ENABLE_MULTI_PROFILE "true" in the
 * default store, the active profile's own file; otherwise the default CMP store.
 */
package com.lansano.otpublishers.headless.Internal.Preferences

import android.content.Context
import android.content.SharedPreferences

object OTStores {
    @JvmStatic
    fun defaultCmp(context: Context): SharedPreferences =
        context.getSharedPreferences("$OT_PREFERENCE_PREFIX.OT_CMP_DEFAULT_USER", Context.MODE_PRIVATE)

    @JvmStatic
    fun cmp(context: Context): SharedPreferences {
        val defaults = defaultCmp(context)
        return if (defaults.getString("OT_ENABLE_MULTI_PROFILE", "false").toBoolean()) {
            ActiveProfilePreferences(context, defaults, defaults.getString("OT_ACTIVE_PROFILE_ID", ""), 0)
        } else {
            defaults
        }
    }
}
