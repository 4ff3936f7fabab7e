/*
 * Fetches the movie navigation JSON from the "movieNavigationURL" config value after filling the
 * sub-profile, subscriber and partner macros, and hands the object straight to the callback. Null
 * is passed when the config value is null, empty or "null", when no JSON arrives, or when an
 * exception is raised.
 */
package com.zennolia.retrocrush.parser

import com.zennolia.retrocrush.utils.AppController
import com.zennolia.retrocrush.utils.replaceExternalPartner
import com.zennolia.retrocrush.utils.replaceSubProfileMacro
import com.zennolia.retrocrush.utils.replaceSubscriberID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class MovieNavigationParser {
    fun callMovieNavigation(callback: (JSONObject?) -> Unit) {
        val movieNavURL = AppController.getInstance()?.getDmsConfigData("movieNavigationURL")
        try {
            if (movieNavURL != null && movieNavURL != "" && movieNavURL != "null") {
                var movieNavigationURL = replaceSubProfileMacro(movieNavURL)
                movieNavigationURL = replaceSubscriberID(movieNavigationURL)
                movieNavigationURL = replaceExternalPartner(movieNavigationURL)
                CoroutineScope(Dispatchers.IO).launch {
                    // This inner try is needed because exceptions inside the launched coroutine do
                    // not reach the outer catch. In that case the callback is invoked with null on
                    // the main dispatcher.
                    try {
                        GetMethodParser.httpGetMethodObject(movieNavigationURL) { jsonObj ->
                            if (jsonObj != null) {
                                callback.invoke(jsonObj)
                            } else {
                                callback.invoke(null)
                            }
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                        withContext(Dispatchers.Main) {
                            callback.invoke(null)
                        }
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
