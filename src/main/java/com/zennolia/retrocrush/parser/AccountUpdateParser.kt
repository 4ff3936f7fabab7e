/*
 * Sends profile edits for the current user: deleting or uploading the profile image, and changing
 * the name, username or password. Each public method reads its endpoint template from the config
 * through AppController and fills the user and sub-profile placeholders. It then starts the
 * request on an IO coroutine and returns at once. A private handler turns the parsed JSON reply
 * into the values the caller's callback expects, with null standing for no usable reply. When the
 * template is blank or missing, the callback runs straight away on the calling thread with nulls.
 */
package com.zennolia.retrocrush.parser

import com.zennolia.retrocrush.utils.AppController
import com.zennolia.retrocrush.utils.replaceExternalPartner
import com.zennolia.retrocrush.utils.replaceSubProfileMacro
import com.zennolia.retrocrush.utils.replaceUID
import com.zennolia.retrocrush.utils.userUid
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.MultipartBody
import org.json.JSONObject

class AccountUpdateParser {
    fun deleteProfileImage( myCallback: (JSONObject?) -> Unit) {
        var sServerRequestType :String

        // A missing instance or config value becomes the text "null" through toString on a
        // nullable, which is why both "" and "null" are rejected below.
        sServerRequestType= AppController.getInstance()?.getDmsConfigData("profileImageDeleteURL").toString()

        if (sServerRequestType != "" && sServerRequestType != "null") {
            try {
                sServerRequestType = sServerRequestType.replaceUID(userUid)
                sServerRequestType = sServerRequestType.replaceSubProfileMacro()
                // The request runs off the caller's thread, so the callback comes later from the
                // network helper, after deleteProfileImage has returned.
                CoroutineScope(Dispatchers.IO).launch {
                    DeleteMethodParser.httpDeleteMethodObject(sServerRequestType) { obj ->
                        handleDeleteProfileImageResponse(myCallback, obj)
                    }
                }
            } catch (e: Exception) {
                myCallback(null)
                e.printStackTrace()
            }
        } else {
            myCallback(null)

        }
    }

    private fun handleDeleteProfileImageResponse(callback: (JSONObject?) -> Unit, obj: JSONObject?) {
        try {
            if (obj != null) {

                callback.invoke(obj)
            } else {
                callback.invoke(null)
            }
        } catch (e: Exception) {

            callback.invoke(null)
        }
    }

    fun imageUpdateUser(file: MultipartBody.Part, myCallback: (String?, String?) -> Unit){
        var sServerRequestType :String

        sServerRequestType=AppController.getInstance()?.getDmsConfigData("profileImageUpdateURL").toString()
        try{
            if (sServerRequestType != "" && sServerRequestType != "null") {

                sServerRequestType = sServerRequestType.replaceUID(userUid)
                sServerRequestType = sServerRequestType.replaceSubProfileMacro()


                CoroutineScope(Dispatchers.IO).launch {
                    PostMethodParser.httpMultipartBodyObject(sServerRequestType, file) { obj ->
                        handleImageUpdateResponse(myCallback, obj)
                    }
                }

            }else{
                myCallback(null, null)
            }



        }catch (e: Exception){
            myCallback(null, null)

            e.printStackTrace()
        }
    }

    private fun handleImageUpdateResponse(callback: (String?, String?) -> Unit,obj: JSONObject?){
        if (obj != null) {
            if (obj.has("result") && obj.getString("result")
                    .equals("failure", ignoreCase = true)
            ) {
                // On a "failure" result the caller gets that result and an empty second value;
                // otherwise the second value is the prof_img field of the reply.
                callback.invoke(obj.getString("result").toString(),"")
            } else {
                callback.invoke(obj.getString("result").toString(),obj.getString("prof_img").toString())
            }
        } else {
            callback.invoke(null,null)
        }
    }

    fun updateUser(password: String,firstname: String,currpass: String,username: String,lastname: String,  myCallback: (String?) -> Unit) {
        var sServerRequestType :String

        sServerRequestType=AppController.getInstance()?.getDmsConfigData("editProfileUrl").toString()

        try {
            if (sServerRequestType != "" && sServerRequestType != "null") {

                sServerRequestType = sServerRequestType.replaceUID(userUid)
                sServerRequestType = sServerRequestType.replaceSubProfileMacro()
                sServerRequestType = sServerRequestType.replaceExternalPartner()

                // The store type placeholder is filled with the fixed value 12 for this request.
                sServerRequestType = sServerRequestType.replace("__JTV__STORE__TYPE__","12")
                val hash: HashMap<String, Any> = HashMap()


                // An empty password means a name-only edit, so only firstname and username are
                // sent. With any other password, the current one goes along as currpass.
                if (password == "") {
                    hash["firstname"] = firstname
                    hash["username"] = username
                } else {
                    hash["password"] = password
                    hash["firstname"] = firstname
                    hash["currpass"] = currpass
                    hash["username"] = username
                }

                CoroutineScope(Dispatchers.IO).launch {
                    PostMethodParser.httpPostObject(sServerRequestType, hash) { obj ->
                        handleUpdateUserResponse(myCallback, obj)
                    }
                }

            }else{
                myCallback(null)
            }

        } catch (e: Exception) {
            myCallback(null)
            e.printStackTrace()
        }
    }

    /**
     * The callback receives the status field whether or not result is "failure", so callers have
     * to read the status text to tell success from failure.
     */
    private fun handleUpdateUserResponse(callback: (String?) -> Unit, obj: JSONObject?) {
        if (obj != null) {
            if (obj.has("result") && obj.getString("result")
                    .equals("failure", ignoreCase = true)
            ) {
                callback.invoke(obj.getString("status").toString())
            } else {
                callback.invoke(obj.getString("status").toString())
            }
        } else {
            callback.invoke(null)
        }
    }

}
