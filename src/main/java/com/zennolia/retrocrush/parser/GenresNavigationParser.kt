/*
 * Fetches the genre navigation entries as a JSON array for the callback. The configured URL gets
 * its profile and partner macros filled right away. The subscriber macro is filled only when an
 * email is stored, so a signed-out user still sends a request. The reply object must hold a
 * "subCategories" array, which is passed on unchanged; a missing URL, a null reply, a missing key
 * or an exception before launch gives null.
 */
package com.zennolia.retrocrush.parser

import com.zennolia.retrocrush.utils.AppController
import com.zennolia.retrocrush.utils.getUserEmail
import com.zennolia.retrocrush.utils.replaceExternalPartner
import com.zennolia.retrocrush.utils.replaceSubProfileMacro
import com.zennolia.retrocrush.utils.replaceSubscriberID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

class GenresNavigationParser {
fun callGenresList(myCallback: (JSONArray?) -> Unit) {
    // toString turns a null config value into "null", and the macro replacements run on that text
    // before the check below rejects it.
    var genreNavigationURL = AppController.getInstance()?.getDmsConfigData("genreNavigationURL").toString()
        .replaceSubProfileMacro().replaceExternalPartner()
    val userName: String = getUserEmail()
    try {
        if (genreNavigationURL != null && genreNavigationURL != "" && genreNavigationURL != "null") {
            // the subscriber id is only filled in for a signed-in user
            if (userName != "" && userName.length > 0) {
                genreNavigationURL = genreNavigationURL.replaceSubscriberID()
            }
            CoroutineScope(Dispatchers.IO).launch {
                GetMethodParser.httpGetMethodObject(genreNavigationURL) { result: JSONObject? ->
                    if (result != null) {
                        if (result.has("subCategories")) {
                            // getJSONArray throws a JSONException if subCategories holds something
                            // other than an array.
                            val jsonArray: JSONArray = result.getJSONArray("subCategories")
                            myCallback(jsonArray)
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
