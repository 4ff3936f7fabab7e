/*
 * Builds the pause-position URL from the configured "pauseSetURL" template by filling its macros,
 * then sends a GET through GetMethodParser and forwards the JSON object, or null, to the caller's
 * callback. When the template is missing or empty, or building the URL throws, the callback gets
 * null at once and no request is sent.
 */
package com.zennolia.retrocrush.parser

import com.zennolia.retrocrush.utils.AppController
import com.zennolia.retrocrush.utils.replaceAssetCustType
import com.zennolia.retrocrush.utils.replaceAssetID
import com.zennolia.retrocrush.utils.replaceExternalPartner
import com.zennolia.retrocrush.utils.replacePauseTime
import com.zennolia.retrocrush.utils.replaceSessionID
import com.zennolia.retrocrush.utils.replaceSubProfileMacro
import com.zennolia.retrocrush.utils.replaceSubscriberID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class SetPauseTimeParser {
    fun setPauseTime(
        assetId: String,
        duration: Long,
        pauseTime: Long,
        session_id: String,
        cust: String,
        myCallback: (JSONObject?) -> Unit
    ) {
        // When getInstance() returns null, the safe call yields null and toString() turns it into
        // the text "null", which the next check rejects.
        val pauseSetURL = AppController.getInstance()?.getDmsConfigData("pauseSetURL").toString()

        try {
            if (pauseSetURL != "null") {
                // Example: duration 1800 and pauseTime 1750 differ by 50, which is under 60, so
                // the macro gets "0"; pauseTime 600 with the same duration gives "600000".
                if (pauseSetURL != "") {
                    // Near the end of the asset the stored position is reset to 0
                    val url1 = pauseSetURL.replaceAssetID(assetId).replaceSubscriberID()
                        .replacePauseTime(if ((duration - pauseTime) < 60) "0" else (pauseTime * 1000).toString())
                        .replaceSessionID(session_id)
                        .replaceAssetCustType(cust)
                        .replaceSubProfileMacro()
                        .replaceExternalPartner()
                    // launch returns at once, so setPauseTime returns without waiting for the
                    // response, and exceptions thrown inside this coroutine are not caught by the
                    // surrounding try.
                    CoroutineScope(Dispatchers.IO).launch {
                        GetMethodParser.httpGetMethodObject(url1) { response ->
                            if (response != null) {
                                myCallback.invoke(response)
                            } else {
                                myCallback.invoke(null)
                            }
                        }
                    }
                } else {
                    myCallback.invoke(null)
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
