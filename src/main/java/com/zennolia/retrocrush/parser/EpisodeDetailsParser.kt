/*
 * Fetches the episode list for one asset as a JSON array and hands it to a callback. The
 * configured episodes URL template has its profile, asset, subscriber and partner macros filled
 * in, then a GET runs on an IO coroutine through GetMethodParser. A missing config value, a null
 * or empty reply, or an exception while building the request each report null, so callers need
 * only one null check.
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
import org.json.JSONArray

class EpisodeDetailsParser {
  fun getEpisodeList(assetId: String, myCallback: (JSONArray?) -> Unit) {

    // If the instance or config value is null, toString yields the text "null", which the check
    // below treats as missing.
    var getEpisodesUrl = AppController.getInstance()?.getDmsConfigData("getEpisodesUrl").toString()
    getEpisodesUrl = getEpisodesUrl.replaceSubProfileMacro()

    try {
      if (getEpisodesUrl != null && getEpisodesUrl != "" && getEpisodesUrl != "null") {
        getEpisodesUrl = getEpisodesUrl.replaceAssetID(assetId)
        getEpisodesUrl = getEpisodesUrl.replaceSubscriberID()
        getEpisodesUrl = getEpisodesUrl.replaceExternalPartner()

        // The callback is the only way a result comes back, because the request runs on a new
        // coroutine scope and this method returns before it completes.
        CoroutineScope(Dispatchers.IO).launch {
            GetMethodParser.httpGetMethodArray(getEpisodesUrl) { result: JSONArray? ->
              // an empty list is reported as no result
              if (result != null) {
                if (result.length() > 0) {
                  myCallback(result)

                } else {
                  myCallback(null)
                }

              } else {
                myCallback(null)
              }
            }
          }
      } else {
        myCallback(null)
      }
    } catch (e: Exception) {
      myCallback(null)
      e.printStackTrace()
    }
  }

}
