/*
 * Fetches the channel list from the URL configured under channelListURL and passes its "list"
 * array to the caller. The callback gets null for a blank or missing URL, a null response, a
 * response without "list", or an exception while the request is being started. The callback runs
 * inside the IO coroutine's response handler, so it may run off the main thread.
 */
package com.zennolia.retrocrush.parser

import com.zennolia.retrocrush.utils.AppController
import com.zennolia.retrocrush.utils.replaceExternalPartner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray

class ChannelListParser {

    fun getChannelList(myCallback: (JSONArray?) -> Unit) {
        // toString() turns a null result into the text "null", which the check below rejects.
        var connURL = AppController.instance?.getDmsConfigData("channelListURL").toString()

        try {
            if (connURL != "" && connURL != "null") {
                var channelListURL = replaceExternalPartner(connURL)
                CoroutineScope(Dispatchers.IO).launch {
                    GetMethodParser.httpGetMethodObject(channelListURL) { jsonObject ->
                        if (jsonObject != null
                        ) {
                            if (jsonObject.has("list")) myCallback.invoke(
                                jsonObject.getJSONArray("list")
                            )
                            else
                                myCallback.invoke(null)
                        } else {
                            myCallback.invoke(null)
                        }
                    }
                }
            } else {
                myCallback.invoke(null)
            }
        } catch (ex: Exception) {
            myCallback.invoke(null)
            ex.printStackTrace()
        }
    }
}
