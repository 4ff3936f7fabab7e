/*
 * Logs in the stored user with an activation code instead of a password. The "loginWithNoPassUrl"
 * template from the DMS config gets macros for subscriber ID, activation code, sub-profile and
 * partner. PostMethodParser then POSTs the device number on an IO coroutine. The callback gets
 * true or false from the server's "result" field along with its message. It gets nulls when
 * nothing was sent or no response came back.
 */
package com.zennolia.retrocrush.parser

import com.zennolia.retrocrush.utils.AppController
import com.zennolia.retrocrush.utils.getDeviceNumber
import com.zennolia.retrocrush.utils.getUserEmail
import com.zennolia.retrocrush.utils.replaceActivationCode
import com.zennolia.retrocrush.utils.replaceExternalPartner
import com.zennolia.retrocrush.utils.replaceSubProfileMacro
import com.zennolia.retrocrush.utils.replaceSubscriberID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.HashMap

class LoginWithNoPasswordParser {

    fun loginWithNoPass(activationCode: String, myCallback: (result: Boolean?, result2: String?) -> Unit){
        var loginWithNoPassUrl : String? = null
        val appController = AppController.getInstance()
        // Calling toString() turns a missing value into the text "null", which the check below
        // rejects, so the null test there never decides anything.
        loginWithNoPassUrl = appController?.getDmsConfigData("loginWithNoPassUrl").toString()
        val email = getUserEmail()
        try {
            // A stored user email is also required. Without one no request is sent and the
            // callback gets two nulls.
            if (loginWithNoPassUrl != null && loginWithNoPassUrl != "" && loginWithNoPassUrl != "null" && email != "" && email.length > 0) {
                loginWithNoPassUrl = replaceSubscriberID(loginWithNoPassUrl)
                loginWithNoPassUrl = replaceActivationCode(loginWithNoPassUrl, activationCode)
                loginWithNoPassUrl = replaceSubProfileMacro(loginWithNoPassUrl)
                loginWithNoPassUrl = replaceExternalPartner(loginWithNoPassUrl)
                val map = HashMap<String, Any>()
                map["device_num"] = getDeviceNumber()
                CoroutineScope(Dispatchers.IO).launch {
                    PostMethodParser.httpPostObject(loginWithNoPassUrl, map) { result ->
                        if (result != null) {
                            // "failure" matches in any letter case. In both branches a missing
                            // "message" is passed on as null.
                            if(result.has("result") && result.getString("result").equals("failure",true)){
                                myCallback.invoke(false, result.opt("message")?.toString())
                            } else {
                                // Any response whose "result" is absent or is not "failure" counts
                                // as success.
                                myCallback.invoke(true, result.opt("message")?.toString())
                            }
                        } else {
                            myCallback.invoke(null, null)
                        }
                    }
                }
            } else {
                myCallback.invoke(null, null)
            }
        } catch (e: Exception){
            myCallback.invoke(null, null)
            e.printStackTrace()
        }
    }
}
