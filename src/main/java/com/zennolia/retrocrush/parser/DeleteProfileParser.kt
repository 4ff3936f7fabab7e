/*
 * Sends a delete request for one sub-profile. It reads a URL template from app config, fills in
 * the profile's id and age rating, and hands the URL to DeleteMethodParser on an IO coroutine. The
 * result reaches the caller only through the callback, as JSON or null.
 */
package com.zennolia.retrocrush.parser

import com.zennolia.retrocrush.model.ProfileModel
import com.zennolia.retrocrush.utils.AppController
import com.zennolia.retrocrush.utils.replaceExternalPartner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class DeleteProfileParser {

    /**
     * The callback fires after the request completes. It fires synchronously only when building
     * the URL throws.
     */
    fun callDeleteProfile(profile: ProfileModel, callback: (JSONObject?) -> Unit) {
        var deleteSubProfileURL = AppController.instance?.getDmsConfigData("deleteSubProfileURL")
        try {
            // A missing or empty config value, or the literal text "null", means there is no
            // endpoint and nothing is sent.
            if (deleteSubProfileURL != null && deleteSubProfileURL != "" && deleteSubProfileURL != "null") {
                // A null profile id makes !! throw, so the catch below passes null to the
                // callback.
                deleteSubProfileURL = deleteSubProfileURL.replace(
                    "__JTV__PROFILE__ID__", profile.id!!
                ).replace("__JTV__PROFILE__RATING__", profile.ageRating.toString())
                deleteSubProfileURL = replaceExternalPartner(deleteSubProfileURL)
                // The scope is created on the spot and no reference to it is kept.
                CoroutineScope(Dispatchers.IO).launch {
                    DeleteMethodParser.httpDeleteMethodObject(
                        deleteSubProfileURL
                    ) { json ->
                        try {
                            if (json != null) {
                                callback(json)
                            } else
                                callback(null)
                        } catch (e: Exception) {
                            callback(null)
                        }
                    }

                }
            }
        } catch (e: Exception) {
            callback(null)
            e.printStackTrace()
        }

    }
}
