/*
 * Adds or removes an asset from the signed-in user's watchlist by calling a configured GET URL.
 * Its macros carry the subscriber, the requested status, the asset ids, the customer type, the
 * profile and the partner. The JSON reply is mapped to WatchlistContinueModel, and a code of 0
 * echoes the requested status to the callback. Null is reported for a missing config value, no
 * stored email, a null reply, a reply without "code", a nonzero code, or an exception before
 * launch.
 */
package com.zennolia.retrocrush.parser

import com.zennolia.retrocrush.model.WatchlistContinueModel
import com.zennolia.retrocrush.utils.AppController
import com.zennolia.retrocrush.utils.convertJSONObjectToModel
import com.zennolia.retrocrush.utils.getUserEmail
import com.zennolia.retrocrush.utils.replaceAssetCustType
import com.zennolia.retrocrush.utils.replaceExternalPartner
import com.zennolia.retrocrush.utils.replaceFavAssetIDs
import com.zennolia.retrocrush.utils.replaceSubProfileMacro
import com.zennolia.retrocrush.utils.replaceSubscriberID
import com.zennolia.retrocrush.utils.replaceTrueFalseValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class FavoriteUpdateParser {
  /**
   * status is the flag to set, item fills the asset ids macro and custType fills the customer type
   * macro; on success the callback gets status itself, so addToWatchList(false, ...) with code 0
   * yields false rather than true.
   */
  fun addToWatchList(status: Boolean, item: String, custType: String, myCallback: (Boolean?) -> Unit) {
    val userName: String = getUserEmail()

    var favoriteUrl = AppController.getInstance()?.getDmsConfigData("favoritesUpdateURL").toString()

    try {
      if (favoriteUrl != "" && favoriteUrl != "null") {
        // An empty stored email sends no request and reports null.
        if (userName != "" && userName.length > 0) {
          favoriteUrl = favoriteUrl.replaceSubscriberID()
          favoriteUrl = favoriteUrl.replaceTrueFalseValue(status)
          favoriteUrl = favoriteUrl.replaceFavAssetIDs(item)
          favoriteUrl = favoriteUrl.replaceAssetCustType(custType)
          favoriteUrl = favoriteUrl.replaceSubProfileMacro()
          favoriteUrl = favoriteUrl.replaceExternalPartner()

          CoroutineScope(Dispatchers.IO).launch {
              GetMethodParser.httpGetMethodObject(favoriteUrl) { result: JSONObject? ->
                if (result != null) {
                  // The has check keeps the model mapping from running on a reply that carries no
                  // result code.
                  if (result.has("code")) {
                    // only a zero result code reports the requested status back
                    val errorModel = convertJSONObjectToModel(result, WatchlistContinueModel::class.java)
                    if (errorModel.code == 0) {
                      myCallback(status)
                    } else {
                      myCallback(null)
                    }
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
      } else {
        myCallback(null)
      }
    } catch (e: Exception) {
      myCallback(null)
      e.printStackTrace()
    }
  }
}
