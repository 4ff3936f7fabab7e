/*
 * Fetches watch-list assets as a JSON array. The URL's sub-profile macro is filled, a GET runs on
 * an IO coroutine, and the array goes to the callback.
 */
package com.zennolia.retrocrush.parser

import com.zennolia.retrocrush.utils.replaceSubProfileMacro
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray

class WatchListParser {
    fun getWatchListAssets(url:String, myCallback: (Any?) -> Unit){
        val replaceUrl: String? = url.replaceSubProfileMacro()
        try {
            // A blank or "null" URL skips the request and reports null straight away.
            if (!replaceUrl.equals("") && !replaceUrl.equals("null") && replaceUrl!=null) {
                CoroutineScope(Dispatchers.IO).launch {
                    GetMethodParser.httpGetMethodArray(replaceUrl) { handleArrayResponse(myCallback, it) }
                }
            }else{
                myCallback(null)
            }
        }catch (e:Exception){
            myCallback(null)
            e.printStackTrace()
        }
    }

    /**
     * An empty array is still passed through, so the caller sees null only when no array came
     * back.
     */
    private fun handleArrayResponse(myCallback: (Any?) -> Unit, array: JSONArray?) {
        if (array != null) {
            if (array.length() > 0) {
                myCallback(array)
            } else {
                myCallback(array)
            }
        } else {
            myCallback(null)
        }
    }
}
