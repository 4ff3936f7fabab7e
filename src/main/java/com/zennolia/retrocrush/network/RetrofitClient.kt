package com.zennolia.retrocrush.network

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * The app's Retrofit client, built on first use. Every call passes a full URL (@Url), so the base
 * URL only has to be valid; it is the server from Constants.
 */
object RetrofitClient {

    val apiInterface: ApiInterface by lazy {
        val okHttp = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build()
        // Scalars first, so Call<String> (the VMAP XML) gets the raw body; JSON goes to Gson.
        Retrofit.Builder()
            .baseUrl(Constants.SERVER_URL + "/")
            .client(okHttp)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiInterface::class.java)
    }

    /** The Java-style accessor that most callers use. */
    @JvmName("apiInterfaceOf") fun getApiInterface(): ApiInterface = apiInterface
}
