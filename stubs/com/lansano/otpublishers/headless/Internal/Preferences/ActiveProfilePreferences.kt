/*
 * Stand-in for the consent SDK's per-profile preferences (part of the vendor SDK core, not served
 * anywhere). With multi-profile consent on, each profile keeps its consent in its own file:
 * "<prefix>.OT_CMP_USER.<profile key>" in CMP mode (mode 0) and "<prefix>.OTT_USER_<profile key>"
 * in legacy mode (mode 1); the profile key comes from ProfileManager. The object is itself the
 * SharedPreferences of that file. Callers also name it ProfileSharedPreferences and a_2.
 */
package com.lansano.otpublishers.headless.Internal.Preferences

import android.content.Context
import android.content.SharedPreferences
import com.lansano.otpublishers.headless.Internal.profile.ProfileManager

class ActiveProfilePreferences(
    context: Context,
    @Suppress("UNUSED_PARAMETER") defaultPreferences: SharedPreferences?,
    profileId: String?,
    mode: Int
) : SharedPreferences by context.getSharedPreferences(fileName(context, profileId, mode), Context.MODE_PRIVATE) {

    companion object {
        @JvmStatic
        fun fileName(context: Context, profileId: String?, mode: Int): String {
            val manager = ProfileManager(context)
            val key = manager.getProfileKey(profileId) ?: manager.getDefaultProfileKey()
            return if (mode == 0) "$OT_PREFERENCE_PREFIX.OT_CMP_USER.$key" else "${OT_PREFERENCE_PREFIX}.OTT_USER_$key"
        }
    }
}

typealias ProfileSharedPreferences = ActiveProfilePreferences
typealias a_2 = ActiveProfilePreferences

/** The SDK's migration of a legacy store into a CMP store; the view model only constructs it. */
@Suppress("UNUSED_PARAMETER")
class PreferencesMigrator(from: SharedPreferences, to: SharedPreferences)
