/*
 * Loads the continue-watching list. The URL gets its sub-profile and external-partner
 * replacements, then httpGetMethodArray fetches a JSON array on an IO coroutine and passes it to
 * the callback unchanged, even when it is empty. A blank or "null" URL, a null response, or an
 * exception before launching each yield null instead.
 */
package com.zennolia.retrocrush.parser

import com.zennolia.retrocrush.utils.replaceExternalPartner
import com.zennolia.retrocrush.utils.replaceSubProfileMacro
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray

class ContinueWatchListParser {
    fun getContinueWatchListAssets(url: String, myCallback: (JSONArray?) -> Unit) {
        try {
            if (url != "" && url != "null") {
                var replacedUrl = replaceSubProfileMacro(url)
                replacedUrl = replaceExternalPartner(replacedUrl)
                CoroutineScope(Dispatchers.IO).launch {
                    GetMethodParser.httpGetMethodArray(replacedUrl) { jsonArray ->
                        if (jsonArray != null
                        ) {
                            myCallback.invoke(
                                jsonArray
                            )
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
