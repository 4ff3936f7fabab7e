/*
 * Wraps two Retrofit calls sent with enqueue and converts their Gson JsonObject bodies into
 * org.json JSONObject values for the callback. Both methods handle responses the same way: a 2xx
 * reply with a body is passed on, while a failure, a non-2xx status, an empty body or a parse
 * error all become null.
 */
package com.zennolia.retrocrush.parser

import com.zennolia.retrocrush.network.RetrofitClient
import com.zennolia.retrocrush.utils.replaceSubProfileMacro
import com.google.gson.JsonObject
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object PutMethodParser {
    fun httpPutApplication(
        url: String,
        myCallback: (JSONObject?) -> Unit
    ) {
        // The URL is sent unchanged, unlike ratingUpdate, which expands the sub-profile macro
        // first.
        RetrofitClient.apiInterface.refreshYounifyToken(url).enqueue(object : Callback<JsonObject?> {
            // Network and conversion failures land here; the Throwable is dropped and the caller
            // only sees null.
            override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                myCallback.invoke(null)
            }

            override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
                try {
                    // isSuccessful covers codes 200 to 299, and both inner branches forward the
                    // body if present. Retrofit gives a 204 reply a null body, so a 204 ends as
                    // null.
                    if (response.isSuccessful) {
                        if (response.code() == 200 || response.code() == 201) {
                            response.body()?.let {
                                // Re-parsing the Gson object's JSON text bridges the two JSON
                                // libraries; a JSONException here is caught below and reported as
                                // null.
                                myCallback.invoke(JSONObject(it.toString()))
                            } ?: myCallback.invoke(null)
                        } else {
                            response.body()?.let {
                                myCallback.invoke(JSONObject(it.toString()))
                            } ?: myCallback.invoke(null)
                        }
                    } else {
                        myCallback.invoke(null)
                    }
                } catch (e: Exception) {
                    myCallback.invoke(null)
                    e.printStackTrace()
                }
            }
        })
    }

    fun ratingUpdate(
        url: String,
        myCallback: (JSONObject?) -> Unit
    ) {

        // Expands the sub-profile macro, so callers may pass a URL that still contains it.
        val finalUrl = replaceSubProfileMacro(url)
        RetrofitClient.apiInterface.ratingUpdate(finalUrl).enqueue(object : Callback<JsonObject?> {
            override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                myCallback.invoke(null)
            }

            override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
                try {
                    if (response.isSuccessful) {
                        if (response.code() == 200 || response.code() == 201) {
                            response.body()?.let {
                                myCallback.invoke(JSONObject(it.toString()))
                            } ?: myCallback.invoke(null)
                        } else {
                            response.body()?.let {
                                myCallback.invoke(JSONObject(it.toString()))
                            } ?: myCallback.invoke(null)
                        }
                    } else {
                        myCallback.invoke(null)
                    }
                } catch (e: Exception) {
                    myCallback.invoke(null)
                    e.printStackTrace()
                }
            }
        })
    }
}
