/*
 * Registers a new account by posting the name, password and notification email to the
 * "signupURLV2" address, after filling its email, store type, sub-profile and partner macros. The
 * callback gets (false, response) when the reply's "result" is "failure", and (true, response) for
 * any other non-empty reply. It gets (null, null) when the address is missing, when the reply is
 * null or empty, or when setup throws.
 */
package com.zennolia.retrocrush.parser

import com.zennolia.retrocrush.utils.AppController
import com.zennolia.retrocrush.utils.replaceEmailID
import com.zennolia.retrocrush.utils.replaceExternalPartner
import com.zennolia.retrocrush.utils.replaceStoreType
import com.zennolia.retrocrush.utils.replaceSubProfileMacro
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class NewRegistrationParser {
    fun registerUser(
        email: String,
        firstname: String,
        lastname: String,
        password: String,
        notification_email: String,
        myCallback: (Boolean?, JSONObject?) -> Unit
    ) {
        // toString turns a missing instance or config value into the text "null", which the next
        // check rejects.
        val signupURL = AppController.getInstance()?.getDmsConfigData("signupURLV2").toString()
        try {
            if (signupURL != "" && signupURL != "null") {
                var registrationURL = replaceEmailID(signupURL, email)
                registrationURL = replaceStoreType(registrationURL)
                registrationURL = replaceSubProfileMacro(registrationURL)
                registrationURL = replaceExternalPartner(registrationURL)

                // The email travels only in the URL, and the body map holds the other four fields.
                val jsonObj = HashMap<String, Any>()
                jsonObj.put("firstname", firstname)
                jsonObj.put("lastname", lastname)
                jsonObj.put("password", password)
                jsonObj.put("notification_email", notification_email)
                CoroutineScope(Dispatchers.IO).launch {
                    PostMethodParser.httpPostObject(registrationURL, jsonObj) { response ->
                        if (response != null && response.length() > 0) {
                            // The comparison ignores case, so "FAILURE" also counts as failure. A
                            // reply without a "result" key, such as {"code":1}, still counts as
                            // success.
                            if (response.has("result") && response.getString("result").equals("failure", true)) {
                                myCallback.invoke(false, response)
                            } else {
                                myCallback.invoke(true, response)
                            }
                        } else {
                            myCallback.invoke(null, null)
                        }
                    }
                }
            } else {
                myCallback.invoke(null,null)
            }
        } catch (ex: Exception) {
            myCallback.invoke(null,null)
            ex.printStackTrace()
        }
    }
}
