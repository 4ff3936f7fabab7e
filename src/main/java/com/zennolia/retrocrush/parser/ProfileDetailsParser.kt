/*
 * Fetches the profile-details endpoint configured under profileDetailsURL and reports the outcome
 * through a callback. Both methods build the URL the same way: they read the config value and
 * substitute the subscriber ID, sub-profile and external-partner macros in that order. They then
 * issue the GET from a coroutine on the IO dispatcher. getProfileDetails also copies the
 * subscription time, device name and device icon into shared preferences according to the current
 * userStatus, then maps the JSON to a UserAuthenticationModel. getMultipleProfiles hands back the
 * raw JSONObject, and a missing URL or a null response yields a null callback.
 */
package com.zennolia.retrocrush.parser

import android.content.Context
import com.zennolia.retrocrush.model.UserAuthenticationModel
import com.zennolia.retrocrush.utils.AppController
import com.zennolia.retrocrush.utils.SharedPreferencesUtil
import com.zennolia.retrocrush.utils.convertJSONObjectToModel
import com.zennolia.retrocrush.utils.replaceExternalPartner
import com.zennolia.retrocrush.utils.replaceSubProfileMacro
import com.zennolia.retrocrush.utils.replaceSubscriberID
import com.zennolia.retrocrush.utils.userStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class ProfileDetailsParser {
    /**
     * Callers get the result on one of two paths: when the URL is unusable the callback fires
     * synchronously before this method returns, otherwise it fires later from the GET callback.
     */
    fun getProfileDetails(context: Context, myCallback: (UserAuthenticationModel?) -> Unit) {
        // If AppController.instance is null, the safe call yields null and toString() turns it
        // into the text "null", which is why the check below rejects that string as well as an
        // empty one.
        var profileDetailsUrl = AppController.instance?.getDmsConfigData("profileDetailsURL").toString()
        try {
            if (!profileDetailsUrl.equals("") && profileDetailsUrl != "null" && profileDetailsUrl.isNotEmpty()) {
                profileDetailsUrl = replaceSubscriberID(profileDetailsUrl)
                profileDetailsUrl = replaceSubProfileMacro(profileDetailsUrl)
                profileDetailsUrl = replaceExternalPartner(profileDetailsUrl)
                CoroutineScope(Dispatchers.IO).launch {
                    GetMethodParser.httpGetMethodObject(
                        profileDetailsUrl
                    ) { response: JSONObject? ->
                        if (response != null) {
                            // Subscription details are only kept for active users
                            if (userStatus.equals("active", true)) {
                                // getString throws JSONException when sub_time is absent, so an
                                // active user's response has to carry all three sub_ keys for the
                                // preferences to be written.
                                if (response.getString("sub_time").toString() != "") {
                                    SharedPreferencesUtil()
                                        .setSubscriptionTime(context, response.getString("sub_time").toString())
                                } else {
                                    SharedPreferencesUtil().setSubscriptionTime(context, "")
                                }
                                if (response.getString("sub_device_name").toString() != "") {
                                    SharedPreferencesUtil()
                                        .setSubscriptionDevice(context, response.getString("sub_device_name").toString())
                                } else {
                                    SharedPreferencesUtil().setSubscriptionDevice(context, "")
                                }
                                if (response.getString("sub_device_icon").toString() != "") {
                                    SharedPreferencesUtil()
                                        .setSubscriptionImage(context, response.getString("sub_device_icon").toString())
                                } else {
                                    SharedPreferencesUtil().setSubscriptionImage(context, "")
                                }
                            } else {
                                // For any status other than active, all three stored subscription
                                // values are cleared, so values saved during an earlier active
                                // state do not remain.
                                SharedPreferencesUtil().setSubscriptionTime(context, "")
                                SharedPreferencesUtil().setSubscriptionDevice(context, "")
                                SharedPreferencesUtil().setSubscriptionImage(context, "")
                            }
                            // The model is built from the whole response whichever status branch
                            // ran above, and the cast keeps the result nullable for the callback.
                            myCallback.invoke(
                                convertJSONObjectToModel(
                                    response,
                                    UserAuthenticationModel::class.java
                                ) as UserAuthenticationModel?
                            )
                        } else {
                            myCallback.invoke(null)
                        }
                    }
                }
            } else {
               myCallback.invoke(null)
            }
        } catch (e: Exception) {
            myCallback.invoke(null)
            e.printStackTrace()
        }
    }
    /**
     * Sends the same URL and request as getProfileDetails but leaves the preferences untouched, so
     * the caller receives the unparsed JSON or null.
     */
    fun getMultipleProfiles(myCallback: (JSONObject?) -> Unit) {
        var profileDetailsUrl = AppController.instance?.getDmsConfigData("profileDetailsURL").toString()
        try {
            if (!profileDetailsUrl.equals("") && profileDetailsUrl != "null" && profileDetailsUrl.isNotEmpty()) {
                profileDetailsUrl = replaceSubscriberID(profileDetailsUrl)
                profileDetailsUrl = replaceSubProfileMacro(profileDetailsUrl)
                profileDetailsUrl = replaceExternalPartner(profileDetailsUrl)
                CoroutineScope(Dispatchers.IO).launch {
                    GetMethodParser.httpGetMethodObject(
                        profileDetailsUrl
                    ) { response: JSONObject? ->
                        if (response != null) {
                            myCallback.invoke(response)
                        } else {
                            myCallback.invoke(null)
                        }
                    }
                }
            } else {
                myCallback.invoke(null)
            }
        } catch (e: Exception) {
            myCallback.invoke(null)
            e.printStackTrace()
        }
    }
}
