/*
 * Checks a profile PIN with the server. verifyPin builds the configured URL from the profile's id
 * and age rating and posts the PIN as the body on an IO coroutine. handleResponse then hands the
 * parsed JSON, or null when none came back, to the caller.
 */
package com.zennolia.retrocrush.parser

import com.zennolia.retrocrush.model.ProfileModel
import com.zennolia.retrocrush.utils.AppController
import com.zennolia.retrocrush.utils.replaceExternalPartner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class VerifyProfilePinParser {
    fun verifyPin(profileModel: ProfileModel, pin: String, myCallback: (Any?)->Unit){
        val instance = AppController.getInstance()
        var verifyProfilePinURL=instance?.getDmsConfigData("verifyProfilePinURL").toString()

        try {
            if (!verifyProfilePinURL.equals("") && !verifyProfilePinURL.equals("null")) {
                var profileId=""
                // A null id makes the !! throw, which lands in the catch and reports null; an
                // empty id leaves the id placeholder replaced by an empty string.
                if (profileModel.id!!.length>0){
                    profileId=profileModel.id.toString()
                }
                // A null age rating is written into the URL as the text "null".
                val rating = profileModel.ageRating.toString()
                verifyProfilePinURL=verifyProfilePinURL.replace("__JTV__PROFILE__ID__",profileId).replace("__JTV__PROFILE__RATING__",rating)
                verifyProfilePinURL=verifyProfilePinURL.replaceExternalPartner()
                val map = HashMap<String, Any>()
                map["pin"] = pin
                CoroutineScope(Dispatchers.IO).launch {
                    PostMethodParser.httpPostObject(verifyProfilePinURL, map) { handleResponse(myCallback, it) }
                }
            }else{
                myCallback(null)
            }
        }catch (e:Exception){
            myCallback(null)
            e.printStackTrace()
        }
    }

    /**
     * The caller receives the whole object and must read its result field itself.
     */
    private fun handleResponse(myCallback: (Any?) -> Unit, `object`: JSONObject?) {
        if (`object` != null) {
            if (`object`.has("result") && `object`.getString("result").equals("failure",ignoreCase = true)) {
                myCallback(`object`)
            } else {
                myCallback(`object`)
            }
        } else {
            myCallback(null)
        }
    }

}
