/*
 * Wraps one private preferences file that every method opens by name through prefs(). Writes use
 * apply(), so they are saved in the background but visible at once to reads in the same process.
 * The user map goes through Gson as JSON, the purchase list through org.json as a JSON array, and
 * everything else is a plain string, int or boolean. The class holds no state of its own, so every
 * instance reads and writes the same values.
 */
package com.zennolia.retrocrush.utils

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import org.json.JSONObject

/**
 * Values kept across launches in the app's private SharedPreferences: the signed-in user's map,
 * the selected profile, subscription details, tokens and purchases not yet confirmed.
 */
class SharedPreferencesUtil {

    private fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences("retrocrush_prefs", Context.MODE_PRIVATE)

    /**
     * Per SharedPreferences.Editor, passing a null value removes the key.
     */
    private fun putString(context: Context, key: String, value: String?) =
        prefs(context).edit().putString(key, value).apply()

    /**
     * A missing key comes back as "" rather than null, so the string getters below return an empty
     * string when nothing was saved.
     */
    private fun getString(context: Context, key: String): String? = prefs(context).getString(key, "")

    /** The user map is stored as JSON; null when no user is stored. */
    fun setUser(map: HashMap<String, String>, context: Context) = putString(context, "user", Gson().toJson(map))

    fun getUser(context: Context): HashMap<String, String>? {
        // A null default is used here so a missing user returns null; the TypeToken keeps the
        // map's generic type for Gson.
        val json = prefs(context).getString("user", null) ?: return null
        return Gson().fromJson(json, object : TypeToken<HashMap<String, String>>() {}.type)
    }

    fun deleteUser(context: Context) = prefs(context).edit().remove("user").apply()

    /**
     * The profile id and its age rating are saved by separate calls, so either can change without
     * the other.
     */
    fun setSelectedProfileID(context: Context, id: String) = putString(context, "selected_profile_id", id)
    fun getSelectedProfileID(context: Context): String? = getString(context, "selected_profile_id")

    fun setSelectedProfileAgeRating(context: Context, rating: Int) =
        prefs(context).edit().putInt("selected_profile_age_rating", rating).apply()
    /**
     * 0 when no rating was saved.
     */
    fun getSelectedProfileAgeRating(context: Context): Int = prefs(context).getInt("selected_profile_age_rating", 0)

    fun setSubscriptionTime(context: Context, time: String) = putString(context, "sub_time", time)
    fun getSubscriptionTime(context: Context): String? = getString(context, "sub_time")
    fun setSubscriptionDevice(context: Context, device: String) = putString(context, "sub_device_name", device)
    fun getSubscriptionDevice(context: Context): String? = getString(context, "sub_device_name")
    fun setSubscriptionImage(context: Context, image: String) = putString(context, "sub_device_icon", image)
    fun getSubscriptionImage(context: Context): String? = getString(context, "sub_device_icon")

    /** The store subscription cached on this device; "" when none is cached. */
    fun getSubscriptionData(context: Context): String? = getString(context, "subscription_data")

    /** The consent template type sent as the GDPR ad macro. */
    fun getTemplateType(context: Context): String? = getString(context, "template_type")

    /**
     * The email toggle defaults to on, and external user status defaults to off.
     */
    fun getEmailToggle(context: Context): Boolean = prefs(context).getBoolean("email_toggle", true)
    fun setEmailToggle(context: Context, status: Boolean) =
        prefs(context).edit().putBoolean("email_toggle", status).apply()

    fun setExternalUserStatus(context: Context, status: Boolean) =
        prefs(context).edit().putBoolean("external_user_status", status).apply()
    fun setExternalUserToken(context: Context, token: String) = putString(context, "external_user_token", token)
    fun getExternalUserStatus(context: Context): Boolean = prefs(context).getBoolean("external_user_status", false)
    fun getExternalUserToken(context: Context): String? = getString(context, "external_user_token")

    fun setAccessToken(context: Context, token: String) = putString(context, "access_token", token)
    fun setRefreshToken(context: Context, token: String) = putString(context, "refresh_token", token)
    fun setAccessTokenYounify(context: Context, token: String) = putString(context, "access_token_younify", token)
    fun setRefreshTokenYounify(context: Context, token: String) = putString(context, "refresh_token_younify", token)
    fun getYounifyID(context: Context): String? = getString(context, "younify_id")

    fun setLBoxdToken(context: Context, token: String) = putString(context, "lboxd_token", token)
    fun getLBoxdToken(context: Context): String? = getString(context, "lboxd_token")
    fun setLetterBoxUserId(context: Context, id: String) = putString(context, "letterbox_user_id", id)
    fun setLiverampId(context: Context, id: String) = putString(context, "liveramp_id", id)
    fun getLiverampId(context: Context): String? = getString(context, "liveramp_id")

    /**
     * Purchases are kept until the server has recorded them and granted the title; each is one
     * JSON object in a stored array.
     */
    fun saveBuyRentData(context: Context, data: JSONObject) {
        // The new entry is appended to the stored array, starting from an empty array when none
        // exists; an identical entry is still appended.
        val list = JSONArray(prefs(context).getString("buy_rent_data", "[]"))
        list.put(data)
        putString(context, "buy_rent_data", list.toString())
    }

    fun deleteSingleBuyRentData(context: Context, data: JSONObject) {
        val list = JSONArray(prefs(context).getString("buy_rent_data", "[]"))
        val kept = JSONArray()
        for (i in 0 until list.length()) {
            // Entries are compared by their serialized JSON text, and every match is dropped, so
            // an object saved twice and deleted once leaves no copy.
            if (list.get(i).toString() != data.toString()) kept.put(list.get(i))
        }
        putString(context, "buy_rent_data", kept.toString())
    }
}
