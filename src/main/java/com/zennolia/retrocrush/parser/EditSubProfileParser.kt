/*
 * Updates a sub-profile on the server. The "editSubProfileURL" template gets the existing
 * profile's id and age rating, then external-partner substitution. The new values from
 * UpdateSubProfileModel are posted as a map through PostMethodParser on an IO coroutine. The
 * callback receives whatever JSON comes back, whatever its "code" holds. Null means there was no
 * endpoint, no reply or a setup error.
 */
package com.zennolia.retrocrush.parser

import com.zennolia.retrocrush.model.ProfileModel
import com.zennolia.retrocrush.model.UpdateSubProfileModel
import com.zennolia.retrocrush.utils.AppController
import com.zennolia.retrocrush.utils.replaceExternalPartner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.HashMap

class EditSubProfileParser {

    fun updateSubProfileData(
        profileModel: ProfileModel,
        editSubProfileModel: UpdateSubProfileModel,
        myCallback: (JSONObject?) -> Unit
    ) {
        // If AppController.instance or the value is null, toString gives the text "null", which
        // the check below rejects.
        var editSubProfileURL =
            AppController.instance?.getDmsConfigData("editSubProfileURL").toString()
        try {
            if (editSubProfileURL != null && editSubProfileURL != "" && editSubProfileURL != "null") {
                if (editSubProfileURL != null && editSubProfileURL.length > 0) {
                    // The URL uses the current profile while the body carries the new values. For
                    // example, a profile moving from rating 13 to 18 has 13 in the URL and 18 in
                    // the body.
                    editSubProfileURL =
                        editSubProfileURL.replace("__JTV__PROFILE__ID__", profileModel.id!!)
                            .replace("__JTV__PROFILE__RATING__", profileModel.ageRating.toString())
                    editSubProfileURL = replaceExternalPartner(editSubProfileURL)

                    // Five fields are posted, and null values stay in the map as entries.
                    val map = HashMap<String, Any?>()
                    map["profName"] = editSubProfileModel.profName
                    map["autoPlay"] = editSubProfileModel.autoPlay
                    map["imageUrl"] = editSubProfileModel.imageUrl
                    map["isChild"] = editSubProfileModel.isChild
                    map["ageRating"] = editSubProfileModel.ageRating

                    // Call the api to update the data on the server
                    CoroutineScope(Dispatchers.IO).launch {
                        PostMethodParser.httpPostObject(
                            editSubProfileURL,
                            map as HashMap<String, Any>
                        ) { json ->
                            if (json != null) {
                                // A "code" of 0 and any other reply are both forwarded unchanged,
                                // so callers must check the code themselves.
                                if (json.has("code") && json.get("code") == 0) {
                                    myCallback(json)
                                } else
                                    myCallback(json)
                            } else
                                myCallback(null)
                        }
                    }
                }

            } else
                myCallback(null)
        } catch (e: Exception) {
            // Setup errors end here, such as a null profile id hitting !!.
            myCallback(null)
            e.printStackTrace()
        }
    }
}
