/*
 * Creates a sub-profile under a given user by posting its name and child flag to the endpoint
 * configured as addSubProfileURL. The address is built from the config template with the user's
 * UId and the external partner filled in. The post runs on an IO coroutine, and the private
 * handler passes the reply object through to the callback unchanged.
 */
package com.zennolia.retrocrush.parser

import com.zennolia.retrocrush.utils.AppController
import com.zennolia.retrocrush.utils.replaceExternalPartner
import com.zennolia.retrocrush.utils.replaceSubUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class AddSubProfileParser {
    fun addUserProfile(user: JSONObject,profileName:String,isChildProfile: Boolean,  myCallback: (JSONObject?) -> Unit) {
        var sServerRequestType :String

        sServerRequestType=AppController.getInstance()?.getDmsConfigData("addSubProfileURL").toString()
        try{
            if (sServerRequestType != "" && sServerRequestType != "null") {
                // When the user object has no UId, the literal placeholder text is passed in place
                // of an id.
                sServerRequestType = if (user.has("UId")) {
                    val userUid = user["UId"].toString()
                    sServerRequestType.replaceSubUID(userUid)
                } else {
                    sServerRequestType.replaceSubUID("__JTV__SUB__UID__")
                }
                sServerRequestType = sServerRequestType.replaceExternalPartner()

                val hash = HashMap<String, Any>()
                hash["profName"] = profileName
                hash["isChild"] = isChildProfile



                CoroutineScope(Dispatchers.IO).launch {
                    PostMethodParser.httpPostObject(sServerRequestType, hash) { obj ->
                        handleAddUserProfileResponse(myCallback, obj)
                    }
                }




            }else{
                myCallback(null)
            }



        }catch (e: Exception){
            myCallback(null)

            e.printStackTrace()
        }
    }

    /**
     * Failure and success replies both reach the callback as the same JSONObject; only a null
     * reply yields null.
     */
    private fun handleAddUserProfileResponse(callback: (JSONObject?) -> Unit,obj: JSONObject?){
        if (obj != null) {
            if (obj.has("result") && obj.getString("result")
                    .equals("failure", ignoreCase = true)
            ) {
                callback.invoke(obj)
            } else {
                callback.invoke(obj)
            }
        } else {
            callback.invoke(null)

        }
    }
}
