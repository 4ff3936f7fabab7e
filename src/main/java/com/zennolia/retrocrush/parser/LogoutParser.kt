/*
 * Builds the logout address from the "logoutURL" config value by filling in the device,
 * subscriber, sub-profile and partner macros, then requests it on an IO coroutine. The reply is
 * turned into a LogoutModel and reported through a three-way callback. It passes true when the
 * result reads "success" in any letter case and false for any other result. It passes null when
 * the address is missing, no JSON comes back, or building the request throws.
 */
package com.zennolia.retrocrush.parser

import android.util.Log
import com.zennolia.retrocrush.model.LogoutModel
import com.zennolia.retrocrush.utils.AppController
import com.zennolia.retrocrush.utils.convertJSONObjectToModel
import com.zennolia.retrocrush.utils.encodeURIComponent
import com.zennolia.retrocrush.utils.getDeviceCode
import com.zennolia.retrocrush.utils.getDeviceNumber
import com.zennolia.retrocrush.utils.replaceExternalPartner
import com.zennolia.retrocrush.utils.replaceSubProfileMacro
import com.zennolia.retrocrush.utils.replaceSubscriberID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LogoutParser {

    fun callLogoutParser(myCallback: (Boolean?) -> Unit) {
        val serverURL = AppController.getInstance()?.getDmsConfigData("logoutURL")
        try {
            // The config value counts as absent when it is null, empty or the literal text "null".
            if (serverURL != null && serverURL != "" && serverURL != "null") {
                // Device type and number are encoded before substitution, and the remaining macros
                // are then filled by the shared helpers in this order.
                var logoutUrl = serverURL.replace("__JTV__DEVICE__TYPE__", encodeURIComponent(getDeviceCode()))
                logoutUrl = logoutUrl.replace("__JTV__DEVICE__NUM__", encodeURIComponent(getDeviceNumber()))
                logoutUrl = replaceSubscriberID(logoutUrl)
                logoutUrl = replaceSubProfileMacro(logoutUrl)
                logoutUrl = replaceExternalPartner(logoutUrl)
                Log.e("logoutURL", logoutUrl)
                // launch returns at once, so the surrounding try only covers building the URL and
                // starting the coroutine, not the handling of the response.
                CoroutineScope(Dispatchers.IO).launch {
                    GetMethodParser.httpGetMethodObject(logoutUrl) { jsonObj ->
                        if (jsonObj != null) {
                            val responseModel = convertJSONObjectToModel(jsonObj, LogoutModel::class.java)
                            if (responseModel.result.equals("success", true)) {
                                myCallback.invoke(true)
                            } else {
                                myCallback.invoke(false)
                            }
                        } else {
                            myCallback.invoke(null)
                        }
                    }
                }
            } else {
                myCallback.invoke(null)
            }
        } catch (ex: Exception) {
            myCallback.invoke(null)
            ex.printStackTrace()
        }
    }
}
