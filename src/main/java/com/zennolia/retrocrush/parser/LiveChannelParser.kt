/*
 * Requests live channel EPG data from the liveItemEpgURL config entry. It rewrites the URL with
 * the device type and macro helpers, then fetches it on an IO coroutine through GetMethodParser.
 * The callback gets the JSONObject, or null when the entry is missing, the response is null or an
 * exception occurs.
 */
package com.zennolia.retrocrush.parser

import com.zennolia.retrocrush.utils.AppController
import com.zennolia.retrocrush.utils.getDeviceType
import com.zennolia.retrocrush.utils.replaceExternalPartner
import com.zennolia.retrocrush.utils.replaceSubProfileMacro
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class LiveChannelParser
{
    fun callLiveChannelParser( myCallback: (JSONObject?) -> Unit)
    {
        var url = AppController.getInstance()?.getDmsConfigData("liveItemEpgURL")
        try
        {
            if(url != null && url != "" && url != "null" )
            {
                // The device type placeholder takes getDeviceType's value and the asset id
                // placeholder is emptied. Every occurrence of the text true in the URL, such as a
                // query value flag=true, becomes false.
                url = url.replace("__JTV__DEVICE__TYPE__",getDeviceType())
                    .replace("__JTV__ASSET__ID__","")
                    .replace("true","false")
                url =  replaceSubProfileMacro(url)
                url = replaceExternalPartner(url)
                CoroutineScope(Dispatchers.IO).launch {
                    GetMethodParser.httpGetMethodObject(url) { jsonObject: JSONObject? ->
                        try
                        {
                            if (jsonObject != null)
                            {
                                myCallback.invoke(jsonObject)
                            }
                            else
                            {
                                myCallback.invoke(null)
                            }
                        }
                        catch (e: Exception)
                        {
                            // An exception from this block, including one thrown by the callback
                            // itself, leads to a call with null.
                            myCallback.invoke(null)
                        }
                    }
                }
            }
            else
            {
                myCallback.invoke(null)
            }
        }
        catch (e : Exception)
        {
            myCallback.invoke(null)
            e.printStackTrace()
        }
    }
}
