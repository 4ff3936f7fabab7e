/*
 * Loads one navigation shelf as a JSON array over GET, turns each element into a HomeShelfResponse
 * with Gson, and returns the list together with the shelf name it was given. The name lets a
 * caller that starts several shelves tell the replies apart.
 */
package com.zennolia.retrocrush.parser

import com.zennolia.retrocrush.model.HomeShelfResponse
import com.zennolia.retrocrush.utils.replaceExternalPartner
import com.zennolia.retrocrush.utils.replaceProfileData
import com.google.gson.GsonBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray

class HomeMovieShowsNavShelfParser {
    fun callNavShelfParser(url: String, name: String, callback: (List<HomeShelfResponse>?, String?) -> Unit) {
        try {
            // An empty url or the literal text "null" is treated as absent.
            if (!(url.isEmpty() || url == "null")) {
                val urlProfileId = replaceProfileData(url)
                val navigationSheLFUrl = replaceExternalPartner(urlProfileId)
                CoroutineScope(Dispatchers.IO).launch {
                    GetMethodParser.httpGetMethodArray(
                        navigationSheLFUrl,
                        { array -> invokeSuspendLambda(callback, name, array) }
                    )
                }
            } else {
                callback.invoke(null, null)
            }
        } catch (e: Exception) {
            callback.invoke(null, null)
            e.printStackTrace()
        }
    }

    private fun invokeSuspendLambda(
        myCallback: (List<HomeShelfResponse>?, String?) -> Unit,
        name: String,
        originalJsObject: JSONArray?,
    ) {
        val gson = GsonBuilder().create()
        val shelLResponse = ArrayList<HomeShelfResponse>()
        originalJsObject?.let {
            for (i in 0 until it.length()) {
                // If Gson yields null for an element, `!!` throws. Nothing here catches it, so it
                // reaches GetMethodParser's catch, which calls back with a null array and makes
                // this callback report null for the whole shelf. An empty array gives an empty
                // list with the name, not null.
                val response = gson.fromJson(
                    it[i].toString()
                    , HomeShelfResponse::class.java
                )!!
                shelLResponse.add(response)
            }
            myCallback.invoke(shelLResponse, name)
        } ?: kotlin.run { myCallback.invoke(null, null) }
    }
}
