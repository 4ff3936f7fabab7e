/*
 * Requests the profile image list from the URL configured under profileImageListV2URL and passes
 * the resulting JSONObject, or null, to the callback. The URL first gets an empty search value and
 * then sub-profile and external-partner substitution, and the GET runs in a coroutine on the IO
 * dispatcher.
 */
package com.zennolia.retrocrush.parser

import com.zennolia.retrocrush.utils.AppController
import com.zennolia.retrocrush.utils.replaceExternalPartner
import com.zennolia.retrocrush.utils.replaceSearchString
import com.zennolia.retrocrush.utils.replaceSubProfileMacro
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class ProfileImageParser {

    fun getProfileImageList(myCallback: (JSONObject?) -> Unit) {
        // create url
        // call method
        var urlProfileImage = AppController.instance?.getDmsConfigData("profileImageListV2URL").toString()
        try {
            // The "null" comparison catches the text produced when the config lookup returns null
            // and toString() is applied; in that case the callback fires synchronously with null.
            if (!urlProfileImage.equals("") && urlProfileImage != "null" && urlProfileImage.isNotEmpty()) {
                urlProfileImage = replaceSearchString(urlProfileImage, "")
                urlProfileImage = replaceSubProfileMacro(urlProfileImage)
                urlProfileImage = replaceExternalPartner(urlProfileImage)
                CoroutineScope(Dispatchers.IO).launch {
                    GetMethodParser.httpGetMethodObject(
                        urlProfileImage
                    ) { response: JSONObject? ->
                        if (response != null) {
                            myCallback.invoke(response)
                        } else {
                            myCallback.invoke(null)
                        }
                    }
                }
            } else {
                myCallback.invoke(null)
            }
        } catch (e: Exception) {
            myCallback.invoke(null)
            e.printStackTrace();
        }
    }
}
