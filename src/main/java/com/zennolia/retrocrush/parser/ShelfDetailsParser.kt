/*
 * Fetches shelf content in two independent ways. getShelfAssetData takes a caller-supplied URL and
 * returns a JSON array, while getShelfData builds its URL from the configured "shelfDetailsURL"
 * template and a shelf name and returns a JSON object. Both fill macros with the shared replace*
 * helpers and run the GET through GetMethodParser inside a new IO coroutine. They report null
 * through the callback when the URL is empty or the text "null", or when building it throws. The
 * two methods share no state and can be called in any order.
 */
package com.zennolia.retrocrush.parser

import com.zennolia.retrocrush.utils.AppController
import com.zennolia.retrocrush.utils.replaceDeviceCode
import com.zennolia.retrocrush.utils.replaceExternalPartner
import com.zennolia.retrocrush.utils.replaceExternalUserToken
import com.zennolia.retrocrush.utils.replaceShelfUname
import com.zennolia.retrocrush.utils.replaceSubProfileMacro
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

class ShelfDetailsParser {
    fun getShelfAssetData(url: String, myCallback: (JSONArray?) -> Unit) {
        try {
            // A URL equal to the text "null" is treated like an empty one and yields null without
            // any request.
            if (url != "null") {
                if (url != "") {
                    // Unlike getShelfData, this path fills the device-code and external-user-token
                    // macros, not the external-partner one.
                    val url1 = url.replaceDeviceCode()
                        .replaceSubProfileMacro()
                        .replaceExternalUserToken()
                    // Only the URL building above is covered by the catch, because a failure
                    // inside the launched coroutine escapes it.
                    CoroutineScope(Dispatchers.IO).launch {
                        GetMethodParser.httpGetMethodArray(url1) { response ->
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

    fun getShelfData(name: String, myCallback: (JSONObject?) -> Unit) {
        // A missing AppController instance becomes the text "null" here, which the next check
        // rejects.
        val shelfDetailsURL = AppController.getInstance()?.getDmsConfigData("shelfDetailsURL").toString()
        try {
            if (shelfDetailsURL != "null") {
                if (shelfDetailsURL != "") {
                    val url1 = shelfDetailsURL.replaceShelfUname(name)
                        .replaceSubProfileMacro()
                        .replaceExternalPartner()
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
