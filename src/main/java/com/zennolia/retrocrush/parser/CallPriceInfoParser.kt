/*
 * Looks up price information for one asset by sending a GET to the configured getPriceInfoURLV2
 * template and passing the JSON reply, or null, to a callback.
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

class CallPriceInfoParser {

    /**
     * itemId goes into the template through replaceAssetID before the subscriber, sub-profile and
     * partner placeholders are filled. The GET runs on Dispatchers.IO, so this method returns
     * before the reply.
     */
    fun callGetPriceInfo(itemId: String, myCallback : (JSONObject?) -> Unit) {

        var getPriceInfoURLV2 = AppController.getInstance()?.getDmsConfigData("getPriceInfoURLV2").toString()
        try {
            if(!getPriceInfoURLV2.equals("") && !getPriceInfoURLV2.equals("null")) {
                getPriceInfoURLV2 = getPriceInfoURLV2.replaceAssetID(itemId)
                getPriceInfoURLV2 = getPriceInfoURLV2.replaceSubscriberID()
                getPriceInfoURLV2 = getPriceInfoURLV2.replaceSubProfileMacro()
                getPriceInfoURLV2 = getPriceInfoURLV2.replaceExternalPartner()

                CoroutineScope(Dispatchers.IO).launch {
                    GetMethodParser.httpGetMethodObject(getPriceInfoURLV2, myCallback = {
                        when(it != null) {
                            true -> myCallback.invoke(it)
                            false -> myCallback.invoke(null)
                        }
                    })
                }
            } else {
                // An empty or 'null' template, which includes the case of a missing AppController
                // instance, makes the callback fire synchronously with null.
                myCallback.invoke(null)
            }
        } catch(e: Exception) {
            myCallback.invoke(null)
            e.printStackTrace()
        }

    }
}
