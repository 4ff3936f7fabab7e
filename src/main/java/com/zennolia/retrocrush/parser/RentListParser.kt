/*
 * Loads the user's rented items as a JSON array from the itemRentListURL template after filling
 * its subscriber, sub-profile and partner macros, with the GET launched on Dispatchers.IO. The
 * callback gets either a non-empty array or null.
 */
package com.zennolia.retrocrush.parser

import com.zennolia.retrocrush.utils.AppController
import com.zennolia.retrocrush.utils.getUserEmail
import com.zennolia.retrocrush.utils.replaceExternalPartner
import com.zennolia.retrocrush.utils.replaceSubProfileMacro
import com.zennolia.retrocrush.utils.replaceSubscriberID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray

class RentListParser {

    fun getRentList(myCallback: (JSONArray?) -> Unit) {
        var configURL = AppController.getInstance()?.getDmsConfigData(
            "itemRentListURL"
        ).toString()
        val email = getUserEmail()
        try {
            // The email is only checked for emptiness and is not placed in the URL here; with no
            // stored email the request is skipped and null is returned.
            if (configURL == null || configURL == "" || configURL == "null" || email.isEmpty() || email.length<=0) {
                myCallback.invoke(null)
                return
            }
            configURL = replaceSubscriberID(configURL)
            configURL = replaceSubProfileMacro(configURL)
            configURL = replaceExternalPartner(configURL)

            CoroutineScope(Dispatchers.IO).launch {
                GetMethodParser.httpGetMethodArray(configURL) { resp ->
                    handleResponse(myCallback, resp)
                }
            }
        } catch (ex: Exception) {
            myCallback.invoke(null)
            ex.printStackTrace()
        }
    }

    private fun handleResponse(myCallback: (JSONArray?) -> Unit, obj: JSONArray?) {
        if (obj != null) {
            // An empty array is reported as null, so callers cannot tell an empty rent list from a
            // failed request.
            if (obj.length()>0) {
                myCallback.invoke(obj)
            } else {
                myCallback.invoke(null)
            }
        } else {
            myCallback.invoke(null)
        }
    }
}
