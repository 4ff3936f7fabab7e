/*
 * Fetches the remote configuration with a GET through GetMethodParser on an IO coroutine. It
 * starts from the fixed Constants.APP_URL rather than from getDmsConfigData. Application version,
 * device type, device code, device number and external partner are substituted in that order. The
 * raw JSON reply, or null, goes to the callback.
 */
package com.zennolia.retrocrush.parser

import com.zennolia.retrocrush.network.Constants
import com.zennolia.retrocrush.utils.replaceApplicationVersion
import com.zennolia.retrocrush.utils.replaceDeviceCode
import com.zennolia.retrocrush.utils.replaceDeviceNumber
import com.zennolia.retrocrush.utils.replaceDeviceType
import com.zennolia.retrocrush.utils.replaceExternalPartner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class DmsConfigParser {

    fun configParse(myCallback: (JSONObject?) -> Unit) {

        var DMS_URL: String? = Constants.APP_URL

        try {
            // An empty constant or the literal "null" sends nothing and delivers null immediately.
            if (DMS_URL != null && DMS_URL != "" && DMS_URL != "null") {
                if (DMS_URL != null && DMS_URL.length > 0) {
                    // Each replace step takes the previous result, so the final URL carries all
                    // five substitutions.
                    DMS_URL = replaceApplicationVersion(DMS_URL)
                    DMS_URL = replaceDeviceType(DMS_URL)
                    DMS_URL = replaceDeviceCode(DMS_URL)
                    DMS_URL = replaceDeviceNumber(DMS_URL)
                    DMS_URL = replaceExternalPartner(DMS_URL)
                    CoroutineScope(Dispatchers.IO).launch {
                        GetMethodParser.httpGetMethodObject(
                            DMS_URL
                        ) { json ->
                            if (json != null)
                                myCallback(json)
                            else
                                myCallback(null)
                        }
                    }
                }
            } else
                myCallback(null)
        } catch (e: Exception) {
            myCallback(null)
            e.printStackTrace()
        }
    }


}
