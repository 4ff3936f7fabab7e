/*
 * Sends a new PIN for one sub-profile to the config-provided update URL and hands the raw JSON
 * reply back. The URL template gets the profile id and age rating substituted in, then the
 * external-partner macro. The POST runs on an IO coroutine, and a null result stands for every
 * failure, whether setup failed or no response came back.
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

class UpdateProfilePinParser {

    fun updateProfilePin(profileModel: ProfileModel, editSubProfileModel: UpdateSubProfileModel, myCallback: (Any?) -> Unit) {
        var updatePinURL=AppController.getInstance()?.getDmsConfigData("updatePinURL").toString()
        try {
            // When AppController is absent the URL is the string "null", so this returns null
            // without a request.
            if (updatePinURL=="" || updatePinURL=="null" || updatePinURL.isEmpty() ) {
                myCallback.invoke(null)
                return
            }
            // A null profile id makes !! throw inside the try, which sends null to the callback.
            updatePinURL=updatePinURL.replace("__JTV__PROFILE__ID__", profileModel.id!!)
            // A null ageRating is inserted as the text "null".
            updatePinURL=updatePinURL.replace("__JTV__PROFILE__RATING__", profileModel.ageRating.toString())

            updatePinURL=replaceExternalPartner(updatePinURL)
            val map = HashMap<String, Any>()
            map["pin"] = editSubProfileModel.newPin


            CoroutineScope(Dispatchers.IO).launch {

                PostMethodParser.httpPostObject(updatePinURL, map) { response ->
                    onPinUpdateResponse(myCallback, response)
                }
            }



        } catch (e: Exception) {
            myCallback.invoke(null)
            e.printStackTrace()
        }

    }

    /**
     * The response is passed through unparsed, so callers must inspect its fields themselves.
     */
    private fun onPinUpdateResponse(myCallback: (Any?) -> Unit, response: JSONObject?) {
        if(response!=null){
            myCallback.invoke(response)
        }else{
            myCallback.invoke(null)
        }
    }

}
