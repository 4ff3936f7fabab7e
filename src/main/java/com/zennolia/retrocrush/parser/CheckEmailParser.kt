/*
 * Checks an email against the checkEmail endpoint from the AppController config. The URL template
 * and the email both go to replaceSubID, and the callback receives the JSON answer or null.
 */
package com.zennolia.retrocrush.parser

import com.zennolia.retrocrush.utils.AppController
import com.zennolia.retrocrush.utils.replaceSubID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class CheckEmailParser {

    fun checkEmail(email: String, callback: (JSONObject?) -> Unit) {
        // This value is kept as String? without toString(), so a real null is tested as well as
        // the text "null".
        var connURL = AppController.instance?.getDmsConfigData("checkEmail")

        try {
            if (connURL != null && connURL != "null" && connURL != "") {
                var checkEmailURL = replaceSubID(connURL,email)
                CoroutineScope(Dispatchers.IO).launch {
                    GetMethodParser.httpGetMethodObject(checkEmailURL) { jsonObject ->
                        if (jsonObject != null && jsonObject.length() > 0) {
                            callback.invoke(jsonObject)
                        } else {
                            callback.invoke(null)
                        }
                    }
                }
            } else {
                callback.invoke(null)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            callback.invoke(null)
        }
    }
}
