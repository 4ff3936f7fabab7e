/*
 * Sends a signup request. It reads the signupURL template from AppController's config, fills its
 * macros with the OTP, email and account values, and posts the name, password and notification
 * email as a map. The POST runs in a coroutine on Dispatchers.IO, so registerUser returns before
 * any reply. handleResponse then turns the JSON into a (success, message, body) callback, while
 * each failure before the request reports (null, null, null).
 */
package com.zennolia.retrocrush.parser

import com.zennolia.retrocrush.utils.AppController
import com.zennolia.retrocrush.utils.replaceEmailID
import com.zennolia.retrocrush.utils.replaceExternalPartner
import com.zennolia.retrocrush.utils.replaceOTP
import com.zennolia.retrocrush.utils.replaceStoreType
import com.zennolia.retrocrush.utils.replaceSubProfileMacro
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.HashMap

class RegistrationParser {

    fun registerUser(otp: String, email: String, firstname: String, lastname: String, password: String,
                     notification_email: String, myCallback: (Boolean?, String?, JSONObject?) -> Unit){
        var configURL = AppController.getInstance()?.getDmsConfigData(
            "signupURL"
        ).toString()
        try {
            // Calling toString on a missing config value yields the text "null", so that
            // comparison is what catches an absent signupURL.
            if (configURL == null || configURL == "" || configURL == "null") {
                myCallback.invoke(null, null, null)
                return
            }
            configURL = replaceOTP(configURL, otp)
            configURL = replaceEmailID(configURL,email)
            configURL = replaceStoreType(configURL)
            configURL = replaceSubProfileMacro(configURL)
            configURL = replaceExternalPartner(configURL)
            var params = HashMap<String, Any>()
            params["firstname"] = firstname
            params["lastname"] = lastname
            params["password"] = password
            params["notification_email"] = notification_email

            // The catch below covers only building the URL and map; an exception thrown inside
            // this coroutine does not reach it.
            CoroutineScope(Dispatchers.IO).launch {
                PostMethodParser.httpPostObject(configURL, params) { resp ->
                    handleResponse(myCallback, resp)
                }
            }
        } catch (ex: Exception) {
            myCallback.invoke(null,null,null)
            ex.printStackTrace()
        }
    }

    private fun handleResponse(myCallback: (Boolean?, String?, JSONObject?) -> Unit, obj: JSONObject?) {
        if (obj != null) {
            // Only an explicit result of "failure", in any letter case, gives false; a reply
            // without a result key counts as success, e.g. {"message":"ok"} gives (true, "ok",
            // obj).
            if (obj.has("result") && obj.getString("result").equals("failure", true)) {
                myCallback.invoke(false,obj.opt("message")?.toString(),obj)
            } else {
                myCallback.invoke(true,obj.opt("message")?.toString(),obj)
            }
        } else {
            myCallback.invoke(null,null,null)
        }
    }
}
