/*
 * Requests playback data for a live TV channel and passes the JSON to a callback. The
 * "liveGetPlayURL" template from the DMS config is filled with macros for the channel, subscriber,
 * plan status, device, app version, sub-profile and external user token. GetMethodParser then
 * fetches it on an IO coroutine. A successful response goes first to the analytics Asset config
 * and then to the caller. Every failure path reports null instead.
 */
package com.zennolia.retrocrush.parser

import com.zennolia.retrocrush.Analytics.CineAnalytics.Asset
import com.zennolia.retrocrush.utils.AppController
import com.zennolia.retrocrush.utils.getUserPlanStatus
import com.zennolia.retrocrush.utils.replaceAppVersion
import com.zennolia.retrocrush.utils.replaceChannelID
import com.zennolia.retrocrush.utils.replaceDeviceCategory
import com.zennolia.retrocrush.utils.replaceDeviceNumber
import com.zennolia.retrocrush.utils.replaceDeviceType
import com.zennolia.retrocrush.utils.replaceExternalUserToken
import com.zennolia.retrocrush.utils.replaceSubProfileMacro
import com.zennolia.retrocrush.utils.replaceSubscriberID
import com.zennolia.retrocrush.utils.replaceSubscriberType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class LiveTvGetPlayParser {

    fun callLiveTvGetPlayParser(channelId: String, myCallback: (result: JSONObject?) -> Unit) {
        var liveGetPlayURL : String? = null
        val appController = AppController.getInstance()
        liveGetPlayURL = appController?.getDmsConfigData("liveGetPlayURL")
        try {
            if (liveGetPlayURL != null && liveGetPlayURL != "" && liveGetPlayURL != "null") {
                liveGetPlayURL = replaceChannelID(liveGetPlayURL, channelId)
                liveGetPlayURL = replaceSubscriberID(liveGetPlayURL)
                // The subscriber type macro takes the user's plan status as read at the moment of
                // this call.
                liveGetPlayURL = replaceSubscriberType(liveGetPlayURL, getUserPlanStatus())
                liveGetPlayURL = replaceDeviceNumber(liveGetPlayURL)
                liveGetPlayURL = replaceDeviceType(liveGetPlayURL)
                liveGetPlayURL = replaceDeviceCategory(liveGetPlayURL)
                liveGetPlayURL = replaceAppVersion(liveGetPlayURL)
                liveGetPlayURL = replaceSubProfileMacro(liveGetPlayURL)
                liveGetPlayURL = replaceExternalUserToken(liveGetPlayURL)
                // The outer try covers only the synchronous setup above, so failures inside the
                // response handler are caught by the inner catch alone.
                CoroutineScope(Dispatchers.IO).launch {
                    GetMethodParser.httpGetMethodObject(liveGetPlayURL, myCallback = { result ->
                        try {
                            if (result != null) {
                                // Asset.assetConfig sees the response before the caller does. If
                                // it throws, the caller gets null even though the request itself
                                // returned data.
                                Asset.assetConfig(result)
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
