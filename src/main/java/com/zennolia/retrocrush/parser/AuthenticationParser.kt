/*
 * Authenticates the current user against an endpoint whose URL template comes from
 * getDmsConfigData, and reports the outcome through a callback. Each method fills the template's
 * placeholders with device and user values, then starts a GET on Dispatchers.IO through
 * GetMethodParser and returns before the response arrives. The callback gets a three-way result:
 * true with the parsed user when the response code is 0, false when the code is nonzero, and null
 * when the URL is unusable, the response is null or has no code, or building the request throws.
 * On success the raw user JSON is also stored through AppController.setUserData.
 */
package com.zennolia.retrocrush.parser

import com.zennolia.retrocrush.model.AuthenticationModel
import com.zennolia.retrocrush.model.UserAuthenticationModel
import com.zennolia.retrocrush.utils.AppController
import com.zennolia.retrocrush.utils.convertJSONObjectToModel
import com.zennolia.retrocrush.utils.getUserEmail
import com.zennolia.retrocrush.utils.replaceAppVersion
import com.zennolia.retrocrush.utils.replaceDeviceCode
import com.zennolia.retrocrush.utils.replaceDeviceCustId
import com.zennolia.retrocrush.utils.replaceDeviceIDFA
import com.zennolia.retrocrush.utils.replaceDeviceNumber
import com.zennolia.retrocrush.utils.replaceDeviceToken
import com.zennolia.retrocrush.utils.replaceDeviceUdId
import com.zennolia.retrocrush.utils.replaceExternalPartner
import com.zennolia.retrocrush.utils.replaceExternalUserToken
import com.zennolia.retrocrush.utils.replaceSubProfileMacro
import com.zennolia.retrocrush.utils.replaceSubscriberID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AuthenticationParser {

    /**
     * Fetches partner user details, sending isVerify as the reVerify query value. For example,
     * false gives a URL ending '&reVerify=false'. Unlike authenticateUser, this method does not
     * require an email.
     */
    fun authenticateExternalUser(isVerify: Boolean, myCallback : (Boolean?, UserAuthenticationModel?) -> Unit) {
        var partnerUserDetailsURL = StringBuilder().append(AppController.getInstance()?.getDmsConfigData("partnerUserDetailsURL")).append("&reVerify=").append(isVerify).toString()

        try {
            if(!partnerUserDetailsURL.equals("") && !partnerUserDetailsURL.equals("null")) {
                // Each helper returns a new string that must be reassigned, because Kotlin strings
                // are immutable; dropping an assignment would leave that placeholder in the URL.
                partnerUserDetailsURL = partnerUserDetailsURL.replaceDeviceNumber()
                partnerUserDetailsURL = partnerUserDetailsURL.replaceDeviceCode()
                partnerUserDetailsURL = partnerUserDetailsURL.replaceExternalUserToken()
                partnerUserDetailsURL = partnerUserDetailsURL.replaceAppVersion()
                partnerUserDetailsURL = partnerUserDetailsURL.replaceDeviceCustId()
                partnerUserDetailsURL = partnerUserDetailsURL.replaceDeviceUdId()

                // The request runs in a new scope on Dispatchers.IO that is not tied to any
                // lifecycle, so this method returns at once and the callback fires later from the
                // response handler.
                CoroutineScope(Dispatchers.IO).launch {
                    GetMethodParser.httpGetMethodObject(partnerUserDetailsURL, myCallback = {
                        when(it != null) {
                            true -> {
                                when(it.has("code")) {
                                    true -> {
                                        // Here the model is built before the code is checked,
                                        // whereas authenticateUser converts only after a 0 code.
                                        val authenticationModel = it.convertJSONObjectToModel(AuthenticationModel::class.java)

                                        when (it.getInt("code") == 0) {
                                            true -> {
                                                val user = authenticationModel.user
                                                // getJSONObject throws if 'user' is absent, so a
                                                // success response must carry a user object; the raw
                                                // JSON is stored before the callback runs.
                                                val jsonData = it.getJSONObject("user")
                                                AppController.getInstance()?.setUserData(jsonData)
                                                myCallback.invoke(true, user!!)
                                            }
                                            false -> {
                                                myCallback.invoke(false, null)
                                            }
                                        }
                                    }
                                    // A response without 'code' is reported as null, which callers
                                    // can tell apart from a rejection (false).
                                    false -> myCallback.invoke(null, null)
                                }
                            }
                            false -> myCallback.invoke(null, null)
                        }
                    })
                }
            } else {
                myCallback.invoke(null, null)
            }
        } catch (e: Exception) {
            myCallback.invoke(null, null)
            e.printStackTrace()
        }
    }

    /**
     * Authenticates with the stored user email. It proceeds only when both the configured URL and
     * the email are non-empty; otherwise the callback gets (null, null) at once on the calling
     * thread.
     */
    fun authenticateUser(myCallback : (Boolean?, UserAuthenticationModel?) -> Unit) {
        val userEmail = getUserEmail()
        // Calling toString on a null config value, including when getInstance returns null, yields
        // the text 'null', which the check below rejects.
        var authenticationURL = AppController.getInstance()?.getDmsConfigData("authenticationURL").toString()

        try {
            if(!authenticationURL.equals("") && !authenticationURL.equals("null") && !userEmail.equals("") && userEmail.length > 0) {

                authenticationURL = authenticationURL.replaceDeviceNumber()
                authenticationURL = authenticationURL.replaceSubscriberID()
                authenticationURL = authenticationURL.replaceDeviceIDFA()
                authenticationURL = authenticationURL.replaceDeviceToken()
                authenticationURL = authenticationURL.replaceAppVersion()
                authenticationURL = authenticationURL.replaceSubProfileMacro()
                authenticationURL = authenticationURL.replaceExternalPartner()
                // The fixed parameter is joined with '&', which assumes the configured URL already
                // has a query string.
                authenticationURL = authenticationURL + "&younify_create=false"

                CoroutineScope(Dispatchers.IO).launch {
                    GetMethodParser.httpGetMethodObject(authenticationURL, myCallback = {
                        when(it != null) {
                            true -> {
                                when (it.has("code")) {
                                    true -> {

                                        when (it.getInt("code") == 0) {
                                            true -> {
                                                // The user JSON is saved to AppController first and
                                                // only then converted to the model; if 'user' is
                                                // missing, getJSONObject throws before anything is
                                                // stored.
                                                val jsonData = it.getJSONObject("user")
                                                AppController.getInstance()?.setUserData(jsonData)
                                                val authenticationModel = it.convertJSONObjectToModel(AuthenticationModel::class.java)
                                                val user = authenticationModel.user
                                                myCallback.invoke(true, user!!)
                                            }
                                            false -> {
                                                myCallback.invoke(false, null)
                                            }
                                        }

                                    }
                                    false -> {
                                        // The json element doesn't have the respective tag
                                        myCallback.invoke(null, null)
                                    }
                                }
                            }
                            false -> {
                                // The json object is null
                                myCallback.invoke(null, null)
                            }
                        }
                    })
                }

            } else {
                // Reached when the URL or the email is empty; the callback runs synchronously,
                // before this method returns.
                myCallback.invoke(null, null)
            }
        } catch (e: Exception) {
            myCallback.invoke(null, null)
            e.printStackTrace()
        }
    }
}
