/*
 * Fetches the schedule for one live channel as JSON and passes it to a callback. The
 * "liveScheduleURL" template from the DMS config gets its channel, sub-profile and partner macros
 * filled in, and GetMethodParser then fetches it on an IO coroutine. The callback gets the parsed
 * object or null. When no request is made, it runs at once on the calling thread.
 */
package com.zennolia.retrocrush.parser

import com.zennolia.retrocrush.utils.AppController
import com.zennolia.retrocrush.utils.replaceChannelID
import com.zennolia.retrocrush.utils.replaceExternalPartner
import com.zennolia.retrocrush.utils.replaceSubProfileMacro
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class LiveChannelScheduleParser {

    fun callLiveChannelScheduleParser(itemId: String, myCallback: (result: JSONObject?) -> Unit) {
        var liveScheduleURL : String? = null
        val appController = AppController.getInstance()
        liveScheduleURL = appController?.getDmsConfigData("liveScheduleURL")
        try {
            // A missing AppController, an empty value or the literal text "null" each mean no URL
            // is configured, so no request is sent.
            if (liveScheduleURL != null && liveScheduleURL != "" && liveScheduleURL != "null") {
                liveScheduleURL = replaceChannelID(liveScheduleURL, itemId)
                liveScheduleURL = replaceSubProfileMacro(liveScheduleURL)
                liveScheduleURL = replaceExternalPartner(liveScheduleURL)
                CoroutineScope(Dispatchers.IO).launch {
                    GetMethodParser.httpGetMethodObject(liveScheduleURL, myCallback = { result ->
                        try {
                            if (result != null) {
                                myCallback.invoke(result)
                            } else {
                                myCallback.invoke(null)
                            }
                        } catch (e: Exception) {
                            myCallback.invoke(null)
                        }
                    })
                }
            } else {
                myCallback.invoke(null)
            }
        } catch (e: Exception) {
            myCallback.invoke(null)
            e.printStackTrace()
        }
    }
}
