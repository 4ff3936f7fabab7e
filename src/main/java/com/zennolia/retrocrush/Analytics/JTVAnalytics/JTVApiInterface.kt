package com.zennolia.retrocrush.Analytics.JTVAnalytics

import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * Report endpoints of the analytics server. The full URL comes from the DMS config, so the
 * Retrofit base URL is never used.
 */
interface JTVApiInterface {

    /**
     * Posts the event map as a JSON body.
     */
    @POST
    fun postJTVEvent(@Url url: String, @Body data: HashMap<String, Any>): Call<JsonObject>
}
