/*
 * Requests the shows navigation JSON object from the configured "showsNavigationURL" template
 * after filling its sub-profile, subscriber and external-partner macros, and hands the result or
 * null to the callback.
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

class ShowsNavigationParser {
    fun callShowsNavigation(callback: (JSONObject?) -> Unit) {
        // This value stays nullable because toString() is not called on it, so the check below
        // must test both a real null and the text "null".
        val showsNavigationURL = AppController.getInstance()?.getDmsConfigData("showsNavigationURL")
        try {
            if (showsNavigationURL != null && showsNavigationURL != "" && showsNavigationURL != "null") {
                val url1 = showsNavigationURL.replaceSubProfileMacro().replaceSubscriberID()
                    .replaceExternalPartner()
                // launch returns at once, so a failure inside the coroutine escapes the
                // surrounding catch.
                CoroutineScope(Dispatchers.IO).launch {
                    GetMethodParser.httpGetMethodObject(url1) { response ->
                        if (response != null) {
                            callback.invoke(response)
                        } else {
                            callback.invoke(null)
                        }
                    }
                }
            } else {
                callback.invoke(null)
            }
        } catch (e: Exception) {
            callback.invoke(null)
            e.printStackTrace()
        }
    }
}
