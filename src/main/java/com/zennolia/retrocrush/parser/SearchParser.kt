/*
 * Runs a search: the searchURL template gets the device code, the search text, then sub-profile
 * and partner macros in that order, and a GET on Dispatchers.IO delivers a JSON object with a flag
 * to the callback.
 */
package com.zennolia.retrocrush.parser

import com.zennolia.retrocrush.utils.AppController
import com.zennolia.retrocrush.utils.replaceDeviceCode
import com.zennolia.retrocrush.utils.replaceExternalPartner
import com.zennolia.retrocrush.utils.replaceSearchString
import com.zennolia.retrocrush.utils.replaceSubProfileMacro
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class SearchParser {
    fun searchParse(searchStr: String, myCallback: (JSONObject?, Boolean) -> Unit){
        var configURL = AppController.getInstance()?.getDmsConfigData(
            "searchURL"
        ).toString()
        try {
            if (configURL == null || configURL == "" || configURL == "null") {
                myCallback.invoke(null,false)
                return
            }
            configURL = replaceDeviceCode(configURL)
            configURL = replaceSearchString(configURL,searchStr)
            configURL = replaceSubProfileMacro(configURL)
            configURL = replaceExternalPartner(configURL)

            CoroutineScope(Dispatchers.IO).launch {

                // Only when both the object and the flag arrive non-null are they forwarded; any
                // missing part collapses to (null, false), the same answer as a missing config or
                // an exception.
                GetMethodParser.httpGetMethodObjectSearch(configURL){ obj,b->
                    if(obj!=null && b!=null){
                        myCallback.invoke(obj,b)
                    }else{
                        myCallback.invoke(null,false)
                    }

                }

            }
        } catch (ex: Exception) {
            myCallback.invoke(null,false)
            ex.printStackTrace()
        }
    }


}
