/*
 * Posts a report map through the shared Retrofit interface and reports the outcome only to the log
 * or to the caller's lambda. An instance holds no state, so a new one may be made for each call.
 */
package com.zennolia.retrocrush.Analytics.JTVAnalytics

import android.util.Log
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Sends analytics events through JTVRetrofitClient. Sends are asynchronous and never retried.
 */
class JTVNetworkConnection {

    /**
     * Posts hashMap as JSON to url. An empty url, or the text "null" that an absent DMS key turns
     * into, sends nothing. myCallback gets the response body of a successful call only; a failure
     * is logged.
     */
    fun JTVPostRequest(url: String, hashMap: HashMap<String, Any>, myCallback: (JsonObject) -> Unit) {
        // Returns before any network work, so myCallback is never called for a skipped report.
        if (url.isEmpty() || url == "null") return
        // enqueue returns at once; the callbacks run later, after the caller has moved on.
        JTVRetrofitClient.jtvApiInterface.postJTVEvent(url, hashMap)
            .enqueue(object : Callback<JsonObject> {
                override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                    val body = response.body()
                    // isSuccessful covers codes 200 to 299. A 204 answer has a null body, so it is
                    // logged like an error with code 204.
                    if (response.isSuccessful && body != null) {
                        myCallback(body)
                    } else {
                        Log.e(TAG, "report to $url answered ${response.code()}")
                    }
                }

                // Also reached for a url that cannot be resolved.
                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    Log.e(TAG, "report to $url failed: ${t.message}")
                }
            })
    }

    companion object {
        private const val TAG = "JTVNetworkConnection"
    }
}
