/*
 * Fetches a row8 token endpoint address from the DMS config, fills in its profile, sub-profile and
 * external-partner macros, then posts the user's email to it. The caller receives the posted field
 * map on a non-null response, or null otherwise.
 */
package com.zennolia.retrocrush.parser

import com.zennolia.retrocrush.utils.AppController
import com.zennolia.retrocrush.utils.getUserEmail
import com.zennolia.retrocrush.utils.replaceExternalPartner
import com.zennolia.retrocrush.utils.replaceProfileID
import com.zennolia.retrocrush.utils.replaceSubProfileMacro
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class GetRow8TokenParser {
    fun getUniqueRow8token(myCallback: (HashMap<String, Any>?) -> Unit) {
        val row8ValidateUrl =
            AppController.instance?.getDmsConfigData("row8ValidateUrl")
        try {
            // A config value that is missing, empty or the literal text "null" counts as unset and
            // yields null straight away.
            if (!(row8ValidateUrl.isNullOrEmpty() || row8ValidateUrl == "null")) {
                val row8UrlAfterProfileID = replaceProfileID(row8ValidateUrl.toString())
                val row8UrlAfterSubProfileMacro = replaceSubProfileMacro(row8UrlAfterProfileID)
                val getRow8TokenUrl = replaceExternalPartner(row8UrlAfterSubProfileMacro)
                val map: HashMap<String, Any> = HashMap()
                val userName = getUserEmail()
                map["user_name"] = userName
                map["user_pass"] = ""

                // The try around this launch covers only building the URL and starting the
                // coroutine. Results and errors from the POST arrive through invokeSuspendLambda.
                CoroutineScope(Dispatchers.IO).launch {
                    PostMethodParser.httpPostObject(
                        getRow8TokenUrl, map,
                        { jsonObj -> invokeSuspendLambda(myCallback, map, jsonObj) }
                    )
                }
            } else {
                myCallback.invoke(null)
            }
        } catch (e: Exception) {
            myCallback.invoke(null)
            e.printStackTrace()
        }
    }

    private fun invokeSuspendLambda(
        myCallback: (HashMap<String, Any>?) -> Unit,
        map: HashMap<String, Any>,
        jsonObj: JSONObject?,
    ) {

        try {
            if (jsonObj != null) {
                // The response's content is not examined. A non-null reply only confirms the
                // request worked, and the caller gets back the same map that was sent.
                myCallback.invoke(map)
            } else {
                myCallback.invoke(null)
            }
        } catch (e: Exception) {
            myCallback.invoke(null)
        }
    }
}
