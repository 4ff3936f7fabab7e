/*
 * Deletes a profile's PIN by filling the configured delete-PIN URL with the profile's ID and age
 * rating, then sending it with a device_code body through DeleteMethodParser.httpDeleteMethodMap
 * on an IO coroutine. The callback receives a JSONObject for a 2xx response with a parsable body
 * and null otherwise.
 */
package com.zennolia.retrocrush.parser

import com.zennolia.retrocrush.model.ProfileModel
import com.zennolia.retrocrush.utils.AppController
import com.zennolia.retrocrush.utils.replaceExternalPartner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.HashMap

/**
 * Parser class for PIN deletion operations
 */
class DeletePinParser {

    /**
     * Initiates PIN deletion operation
     * @param profile The profile model containing user information
     * @param callback Callback function to handle the response
     */
    fun callDeletePin(profile: ProfileModel, callback: (Any?) -> Unit) {
        val strUrl =
            AppController.getInstance()?.getDmsConfigData("deleteProfilePinURL")

        try {
            // A missing, empty or "null" config value skips the request, and the callback is then
            // not called.
            if (strUrl != null && strUrl != "" && strUrl != "null") {
                // A null profile.id throws here and ends in callback(null) from the outer catch.
                val url = strUrl.replace(
                    "__JTV__PROFILE__ID__",
                    profile.id!!
                )
                    .replace(
                        "__JTV__PROFILE__RATING__",
                        profile.ageRating.toString()
                    )

                val macroUrl = replaceExternalPartner(url)

                val requestObject = HashMap<String, Any>()
                requestObject["device_code"] = 12

                // The request runs off the main thread
                CoroutineScope(Dispatchers.IO).launch {
                    // httpDeleteMethodMap hands back a JSONObject or null, and both are passed
                    // straight on.
                    DeleteMethodParser.httpDeleteMethodMap(
                        macroUrl,
                        requestObject
                    ) { response ->
                        try {
                            if (response != null) {
                                callback(response)
                            } else callback(null)

                        } catch (e: Exception) {
                            callback(null)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Only failures before the coroutine launches reach this catch.
            callback(null)
            e.printStackTrace()
        }
    }
}
