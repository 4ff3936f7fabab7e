package com.lansano.otpublishers.headless.cmp.api

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * Retrofit API service for CMP network operations
 */
interface ApiService {

    @POST
    @Headers("Content-Type: application/json")
    fun postData(@Url url: String, @Body body: String): Call<String>

    @GET
    @Headers("Content-Type: application/json")
    fun getData(@Url url: String): Call<String>

    /** The same GET under the name the request handler calls it by. */
    @GET
    @Headers("Content-Type: application/json")
    fun fetchData(@Url url: String): Call<String>

    /** The same POST under the name the request handler calls it by. */
    @POST
    @Headers("Content-Type: application/json")
    fun sendData(@Url url: String, @Body body: String): Call<String>
}
