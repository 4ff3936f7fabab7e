/*
 * Fetches a JSON object from a caller-supplied URL after applying the sub-profile, subscriber-ID
 * and external-partner replacements, in that order, and passes the object or null to the callback.
 * The request runs on an IO coroutine, so the method returns before the callback fires. A blank or
 * "null" URL is the exception: there, null is delivered at once, on the calling thread.
 */
package com.zennolia.retrocrush.parser

import com.zennolia.retrocrush.utils.replaceExternalPartner
import com.zennolia.retrocrush.utils.replaceSubProfileMacro
import com.zennolia.retrocrush.utils.replaceSubscriberID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class ChannelNavigationParser {
    fun callChannelNavigationParser(url: String, callback: (JSONObject?) -> Unit) {
        var connURL = url
        try {
            if (connURL != "" && connURL != "null") {
                var userUrl = replaceSubProfileMacro(connURL)
                userUrl = replaceSubscriberID(userUrl)
                userUrl = replaceExternalPartner(userUrl)
                CoroutineScope(Dispatchers.IO).launch {
                    GetMethodParser.httpGetMethodObject(userUrl) { jsonObject ->
                        if (jsonObject != null) {
                            callback.invoke(jsonObject)
                        }else{callback.invoke(null)}
                    }
                }
            } else {
                callback.invoke(null)
            }
        } catch (ex: Exception) {
            callback.invoke(null)
            ex.printStackTrace()
        }
    }
}
