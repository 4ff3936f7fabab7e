/*
 * Fetches the home navigation JSON by reading the homeNavigationURL entry from AppController's DMS
 * config, filling its macros and issuing a GET on an IO coroutine through
 * GetMethodParser.httpGetMethodObject. The result arrives only through the callback, which
 * receives the JSONObject, or null when the entry is missing, the response is null or an exception
 * is thrown.
 */
package com.zennolia.retrocrush.parser

import com.zennolia.retrocrush.utils.AppController
import com.zennolia.retrocrush.utils.replaceExternalPartner
import com.zennolia.retrocrush.utils.replaceSubProfileMacro
import com.zennolia.retrocrush.utils.replaceSubscriberID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class HomeNavigationParser
{
    fun callHomeNavigation(callback: (JSONObject?) -> Unit)
    {
        var url = AppController.getInstance()?.getDmsConfigData("homeNavigationURL")
        try
        {
            // A config value that is missing, empty or the literal text "null" ends the call with
            // a null callback, and no request is made.
            if(url != null && url != "" && url != "null" )
            {
                url =  replaceSubProfileMacro(url)
                url = replaceSubscriberID(url)
                url = replaceExternalPartner(url)
                CoroutineScope(Dispatchers.IO).launch {
                    try 
                    {
                        GetMethodParser.httpGetMethodObject(url) { jsonObject: JSONObject? ->
                            if (jsonObject != null)
                            {
                                callback.invoke(jsonObject)
                            }
                            else
                            {
                                callback.invoke(null)
                            }
                        }
                    } 
                    catch (e: Exception) 
                    {
                        e.printStackTrace()
                        // Handle any errors on the main thread
                        withContext(Dispatchers.Main) 
                        {
                            callback.invoke(null)
                        }
                    }
                }
            }
            else
            {
                callback.invoke(null)
            }
        }
        catch (e : Exception)
        {
            // The outer catch covers only the synchronous work before launch; failures inside the
            // coroutine reach the inner catch instead.
            callback.invoke(null)
            e.printStackTrace()
        }

    }
}
