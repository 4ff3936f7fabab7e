/*
 * Loads the asset list for a genre from a caller-supplied URL, filling in only the profile macro
 * before a GET on an IO coroutine. A non-empty JSON array goes to the callback. A blank URL, the
 * text "null", a null or empty array, or an exception before launch gives null.
 */
package com.zennolia.retrocrush.parser

import com.zennolia.retrocrush.utils.replaceSubProfileMacro
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray

class GenresDetailsParser {

  fun getGenresAssetList(url: String, myCallback: (JSONArray?) -> Unit) {

    // Only the profile macro is filled here; any other macro in url is sent as given.
    val replacedUrl = url.replaceSubProfileMacro()

    try {
      if (replacedUrl != null && replacedUrl != "" && replacedUrl != "null") {
        CoroutineScope(Dispatchers.IO).launch {
            GetMethodParser.httpGetMethodArray(replacedUrl) { result: JSONArray? ->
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
