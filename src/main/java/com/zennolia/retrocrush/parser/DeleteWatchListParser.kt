/*
 * Removes an asset from the favourites list by sending a GET through GetMethodParser to the
 * "favoritesUpdateURL" endpoint. The JSON reply is then mapped onto a WatchlistContinueModel. The
 * template's flag token is set to "true" and its asset token to the given id. Sub-profile,
 * subscriber and external-partner substitution follow. The callback gets the model, or null when
 * the config is missing, no JSON comes back or building the URL throws.
 */
package com.zennolia.retrocrush.parser

import com.zennolia.retrocrush.model.WatchlistContinueModel
import com.zennolia.retrocrush.utils.AppController
import com.zennolia.retrocrush.utils.convertJSONObjectToModel
import com.zennolia.retrocrush.utils.replaceExternalPartner
import com.zennolia.retrocrush.utils.replaceSubProfileMacro
import com.zennolia.retrocrush.utils.replaceSubscriberID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DeleteWatchListParser {

    fun callDeleteWatchListParser(watchListItemId: String, myCallback: (WatchlistContinueModel?) -> Unit) {

        var favoritesUpdateURL = AppController.instance?.getDmsConfigData("favoritesUpdateURL")

        try {
            if (favoritesUpdateURL != null && favoritesUpdateURL != "" && favoritesUpdateURL != "null") {
                // The id is inserted verbatim with no URL encoding.
                favoritesUpdateURL = favoritesUpdateURL.replace("__JTV__TRUE__FALSE__", "true")
                    .replace("__JTV__ASSET__IDS__", watchListItemId)

                favoritesUpdateURL = replaceSubProfileMacro(favoritesUpdateURL)
                favoritesUpdateURL = replaceSubscriberID(favoritesUpdateURL)
                favoritesUpdateURL = replaceExternalPartner(favoritesUpdateURL)

                CoroutineScope(Dispatchers.IO).launch {
                    GetMethodParser.httpGetMethodObject(
                        favoritesUpdateURL
                    ) { json ->
                        if (json != null) {
                            // The whole response object is mapped into the model.
                            val parseWatchListModel =
                                convertJSONObjectToModel(json, WatchlistContinueModel::class.java)
                            myCallback(parseWatchListModel)
                        } else
                            myCallback(null)
                    }
                }

            } else
                myCallback(null)
        } catch (e: Exception) {
            myCallback(null)
            e.printStackTrace()
        }
    }
}
