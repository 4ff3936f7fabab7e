/*
 * Sends a user's email-notification preference to a configured endpoint and reports the outcome
 * through a callback. updateUserPref reads the URL from AppController's config and fills its
 * macros. It then posts a one-entry body on an IO coroutine, and handleResponse turns the JSON
 * reply into true, false or null.
 */
package com.zennolia.retrocrush.parser

import com.zennolia.retrocrush.utils.AppController
import com.zennolia.retrocrush.utils.getUserUid
import com.zennolia.retrocrush.utils.replaceExternalPartner
import com.zennolia.retrocrush.utils.replaceJTVUserID
import com.zennolia.retrocrush.utils.replaceSubProfileMacro
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class UpdateUserPrefParser {
    fun updateUserPref(status: Boolean,myCallback: (Any?)->Unit){
        val instance = AppController.getInstance()
        // Calling toString on a null value gives the text "null", so a missing controller or
        // config entry is caught by the check below.
        var updatePreferenceURL = instance?.getDmsConfigData("updatePreferenceURL").toString()
        try {
            if (!updatePreferenceURL.equals("")&& !updatePreferenceURL.equals("null") && !getUserUid().equals("") && getUserUid().length>0) {
                updatePreferenceURL = updatePreferenceURL.replaceJTVUserID()
                updatePreferenceURL = updatePreferenceURL.replaceSubProfileMacro()
                updatePreferenceURL = updatePreferenceURL.replaceExternalPartner()
                val map = HashMap<String, Any>()
                map["notification_email"] = status
                // The try covers only the synchronous setup; exceptions thrown inside the launched
                // coroutine never reach this catch.
                CoroutineScope(Dispatchers.IO).launch {
                    PostMethodParser.httpPostObject(updatePreferenceURL, map) { handleResponse(myCallback, it) }
                }

            } else {
                myCallback(null)
            }
        }catch (e:Exception){
            myCallback(null)
            e.printStackTrace()
        }

    }

    private fun handleResponse(myCallback: (Any?) -> Unit, `object`: JSONObject?) {
        if (`object` != null) {
            // A reply such as {"status":"SUCCESS"} gives true, any other or missing status gives
            // false, and no reply gives null.
            if (`object`.has("status") && `object`.getString("status").equals("success",ignoreCase = true)) {
                myCallback(true)
            } else {
                myCallback(false)
            }
        } else {
            myCallback(null)
        }
    }

}
