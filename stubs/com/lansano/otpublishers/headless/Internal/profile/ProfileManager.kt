/*
 * Stand-in for the consent SDK's profile manager (vendor SDK core, not served anywhere). A profile
 * id (the app's data-subject id) maps to a profile key, the suffix of that profile's preference
 * files. The mapping is kept as a JSON object under OT_MULTI_PROFILE_PROFILE_ID_FILE_MAP in the
 * default CMP store; the default profile's key is "default". Callers also name it b_2.
 */
package com.lansano.otpublishers.headless.Internal.profile

import android.content.Context
import com.lansano.otpublishers.headless.Internal.Preferences.OT_PREFERENCE_PREFIX
import org.json.JSONObject

class ProfileManager(private val context: Context) {

    private val defaults = context.getSharedPreferences("$OT_PREFERENCE_PREFIX.OT_CMP_DEFAULT_USER", Context.MODE_PRIVATE)

    private fun fileMap(): JSONObject = try {
        JSONObject(defaults.getString("OT_MULTI_PROFILE_PROFILE_ID_FILE_MAP", null) ?: "{}")
    } catch (e: Exception) {
        JSONObject()
    }

    /** The profile key of a profile id, or null when the id is empty or unknown. */
    fun getProfileKey(profileId: String?): String? {
        if (profileId.isNullOrEmpty()) return null
        return fileMap().optString(profileId).ifEmpty { null }
    }

    fun getDefaultProfileKey(): String = DEFAULT_KEY

    fun p(profileId: String?): String? = getProfileKey(profileId)

    fun o(): String = getDefaultProfileKey()

    /** Forgets the profiles: clears the active profile, the id maps and each profile's own file. */
    fun clearProfileData() {
        val map = fileMap()
        for (id in map.keys()) {
            val key = map.optString(id)
            context.getSharedPreferences("$OT_PREFERENCE_PREFIX.OT_CMP_USER.$key", Context.MODE_PRIVATE).edit().clear().apply()
            context.getSharedPreferences("${OT_PREFERENCE_PREFIX}.OTT_USER_$key", Context.MODE_PRIVATE).edit().clear().apply()
        }
        defaults.edit()
            .remove("OT_ACTIVE_PROFILE_ID")
            .remove("OT_MULTI_PROFILE_ID_MAP")
            .remove("OT_MULTI_PROFILE_PROFILE_ID_FILE_MAP")
            .apply()
    }

    companion object {
        const val DEFAULT_KEY = "default"
    }
}

typealias b_2 = ProfileManager
