/*
 * Fetches the related shelf for one asset: the relatedShelfURL template gets the item id plus
 * subscriber, sub-profile and partner macros, then a GET runs in a coroutine on Dispatchers.IO and
 * its JSON object, or null, is handed straight to the callback.
 */
package com.zennolia.retrocrush.parser

import com.zennolia.retrocrush.utils.AppController
import com.zennolia.retrocrush.utils.replaceAssetID
import com.zennolia.retrocrush.utils.replaceExternalPartner
import com.zennolia.retrocrush.utils.replaceSubProfileMacro
import com.zennolia.retrocrush.utils.replaceSubscriberID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class RelatedShelfParser {
    fun callRelatedShelf(itemId: String,callback: (JSONObject?) -> Unit) {
        var configURL = AppController.getInstance()?.getDmsConfigData("relatedShelfURL")
        try {
            // Here the config value is not passed through toString, so a real null is tested along
            // with empty or literal "null" text; each of these answers null at once without a
            // request.
            if (configURL != null && configURL != "" && configURL != "null") {
                configURL = replaceAssetID(configURL,itemId)
                configURL = replaceSubscriberID(configURL)
                configURL = replaceSubProfileMacro(configURL)
                configURL = replaceExternalPartner(configURL)
                CoroutineScope(Dispatchers.IO).launch {
                    GetMethodParser.httpGetMethodObject(configURL) { resp ->
                        handleResponse(callback, resp)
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

    private fun handleResponse(callback: (JSONObject?) -> Unit, obj: JSONObject?) = if (obj != null) {
        callback.invoke(obj)
    } else {
        callback.invoke(null)
    }
}
