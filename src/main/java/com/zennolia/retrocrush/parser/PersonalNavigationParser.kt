/*
 * Fetches the personal navigation JSON from the "personalNavigationURL" config value after filling
 * the subscriber, sub-profile and partner macros, and passes the object or null to the callback.
 */
package com.zennolia.retrocrush.parser

import com.zennolia.retrocrush.utils.AppController
import com.zennolia.retrocrush.utils.replaceExternalPartner
import com.zennolia.retrocrush.utils.replaceSubProfileMacro
import com.zennolia.retrocrush.utils.replaceSubscriberID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class PersonalNavigationParser {
    fun callPersonalNavigation(myCallback: (JSONObject?) -> Unit) {
        // toString yields "null" when the instance or value is missing, which the check below
        // treats as no address, giving a null callback.
        val personalNavigationURL = AppController.getInstance()?.getDmsConfigData("personalNavigationURL").toString()
        try {
            if (personalNavigationURL != "" && personalNavigationURL != "null") {
                var personalNavUrl = replaceSubscriberID(personalNavigationURL)
                personalNavUrl = replaceSubProfileMacro(personalNavUrl)
                personalNavUrl = replaceExternalPartner(personalNavUrl)
                CoroutineScope(Dispatchers.IO).launch {
                    GetMethodParser.httpGetMethodObject(personalNavUrl) { jsonObject ->
                        try {
                            if (jsonObject != null) {
                                myCallback.invoke(jsonObject)
                            } else {
                                myCallback.invoke(null)
                            }
                        } catch (e: Exception) {
                            myCallback.invoke(null)
                        }
                    }
                }
            } else {
                myCallback.invoke(null)
            }
        } catch (ex: Exception) {
            // This catch covers only building the URL and launching the coroutine, so errors
            // inside the coroutine are not caught here.
            myCallback.invoke(null)
            ex.printStackTrace()
        }
    }

}
