/*
 * Fetches the assets of a sub-shelf as a JSON array from a caller-supplied URL. It fills the
 * device-code, design-type, sub-profile and external-partner macros, then sends a GET from an IO
 * coroutine and passes the result or null to the callback.
 */
package com.zennolia.retrocrush.parser

import com.zennolia.retrocrush.utils.replaceDesignType
import com.zennolia.retrocrush.utils.replaceDeviceCode
import com.zennolia.retrocrush.utils.replaceExternalPartner
import com.zennolia.retrocrush.utils.replaceSubProfileMacro
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray

class SubShelfParser {
    fun getSubShelfAssets(url: String, myCallback: (JSONArray?) -> Unit) {
        try {
            // An empty URL or the text "null" reports null straight away without a request.
            if (url != "" && url != "null") {
                // The design-type macro is always set to "grid", so every request from this parser
                // carries that same value.
                val url1 = url.replaceDeviceCode().replaceDesignType("grid").replaceSubProfileMacro()
                    .replaceExternalPartner()
                CoroutineScope(Dispatchers.IO).launch {
                    GetMethodParser.httpGetMethodArray(url1) { response ->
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
            e.printStackTrace()
        }
    }
}
