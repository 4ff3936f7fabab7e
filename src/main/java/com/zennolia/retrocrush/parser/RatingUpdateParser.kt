/*
 * Builds the rating-update URL from the ratingUpdate config entry and sends it through
 * PutMethodParser.ratingUpdate, relaying the JSON reply or null to the caller. The asset ID, asset
 * type, rating value and assetCustType placeholders are filled from the arguments, followed by the
 * subscriber, sub-profile and external-partner macros.
 */
package com.zennolia.retrocrush.parser

import com.zennolia.retrocrush.utils.AppController
import com.zennolia.retrocrush.utils.replaceAssetCustType
import com.zennolia.retrocrush.utils.replaceAssetID
import com.zennolia.retrocrush.utils.replaceAssetRatingValue
import com.zennolia.retrocrush.utils.replaceAssetType
import com.zennolia.retrocrush.utils.replaceExternalPartner
import com.zennolia.retrocrush.utils.replaceSubProfileMacro
import com.zennolia.retrocrush.utils.replaceSubscriberID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class RatingUpdateParser {
    fun callRatingUpdate(
        itemId: String,
        assetType: String,
        current_rating: Int,
        assetCustType: String,
        callback: (JSONObject?) -> Unit
    ) {
        // When AppController.instance or the config entry is null, the let block is skipped and
        // the callback is never invoked.
        AppController.instance?.getDmsConfigData("ratingUpdate")?.let {
            try {
                var ratingUpdateFinalUrl = it
                // An empty or "null" URL likewise returns without invoking the callback, since
                // this check has no else branch.
                if (ratingUpdateFinalUrl != "" && ratingUpdateFinalUrl != "null") {
                    ratingUpdateFinalUrl =
                        replaceAssetID(ratingUpdateFinalUrl, itemId)
                    ratingUpdateFinalUrl =
                        replaceAssetType(ratingUpdateFinalUrl, assetType)
                    // The integer rating goes into the URL as decimal text, so a rating of 4
                    // becomes "4".
                    ratingUpdateFinalUrl =
                        replaceAssetRatingValue(
                            ratingUpdateFinalUrl,
                            current_rating.toString()
                        )
                    ratingUpdateFinalUrl =
                        replaceAssetCustType(
                            ratingUpdateFinalUrl,
                            assetCustType
                        )
                    ratingUpdateFinalUrl = replaceSubscriberID(ratingUpdateFinalUrl)
                    ratingUpdateFinalUrl = replaceSubProfileMacro(ratingUpdateFinalUrl)
                    ratingUpdateFinalUrl = replaceExternalPartner(ratingUpdateFinalUrl)
                    // Retrofit enqueues the request itself, so this coroutine only starts the call
                    // and finishes without waiting for the reply.
                    CoroutineScope(Dispatchers.IO).launch {
                        PutMethodParser.ratingUpdate(
                            ratingUpdateFinalUrl) { response: JSONObject? ->
                            try {
                                if (response != null) {
                                    callback.invoke(response)
                                } else {
                                    callback.invoke(null)
                                }
                            } catch (e: Exception) {
                                // This catch also covers exceptions thrown by the caller's own
                                // callback, in which case the callback is invoked a second time
                                // with null.
                                callback.invoke(null)
                            }
                        }
                        }
                    }
            } catch (e: Exception) {
                callback.invoke(null)
                e.printStackTrace()
            }
        }
    }

}
