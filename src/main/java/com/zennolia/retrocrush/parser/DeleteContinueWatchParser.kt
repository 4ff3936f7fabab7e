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

/**
 * Parser class for handling API interactions with the backend for
 * deleting continue watch items.
 *
 *
 * This class provides a method to delete continue watch items by sending a request
 * to the configured backend URL. It handles the construction of the API URL, making
 * the HTTP GET request to delete the item, and processing the response.
 */
class DeleteContinueWatchParser {

    /**
     * Deletes a continue watch item by its ID.
     * This method constructs the API URL using the configuration data and sends a request
     * to delete the item from the continue watch list. It processes the response and invokes
     * the provided callback with the result.
     *
     * @param itemId The ID of the continue watch item to be deleted.
     * @param myCallback The callback function to be invoked with the response.
     */
    fun deleteContinueWatchParser(itemId: String, myCallback: (WatchlistContinueModel?) -> Unit) {
        val strUrl =
            AppController.getInstance()?.getDmsConfigData("pauseSetURL")
        try {

            // The config value may be null, empty or the text "null". Any of these sends null to
            // the callback and makes no request.
            if (strUrl != null && strUrl != "" && strUrl != "null") {
                // The pause time macro is set to 0 and the asset macro to itemId before the
                // remaining macros are filled.
                val url = strUrl
                    .replace(
                        "__JTV__PAUSE__TIME__", "0"
                    )
                    .replace(
                        "__JTV__ASSET__ID__",
                        itemId
                    )


                // Subscriber, sub-profile and external-partner macros are filled in this order,
                // each on the result of the previous step.
                var macroURL = replaceSubscriberID(url)
                macroURL = replaceSubProfileMacro(macroURL)
                macroURL = replaceExternalPartner(macroURL)

                // The request runs off the main thread
                CoroutineScope(Dispatchers.IO).launch {
                    GetMethodParser.httpGetMethodObject(macroURL) { response ->
                        if (response != null) {
                            val continueWatchModel =
                                convertJSONObjectToModel(
                                    response,
                                    WatchlistContinueModel::class.java
                                ) as WatchlistContinueModel
                            myCallback(continueWatchModel)
                        } else myCallback(null)
                    }
                }
            } else myCallback(null)

        } catch (e: Exception) {
            // This only catches failures while building the URL and starting the coroutine. Errors
            // raised later inside the response handler do not reach this block.
            myCallback(null)
            e.printStackTrace()
        }
    }
}
