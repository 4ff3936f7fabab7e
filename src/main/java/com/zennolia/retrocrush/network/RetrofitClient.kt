/*
 * Creates one ApiInterface on first access, with 30-second connect, read and write timeouts; lazy
 * is synchronized, so threads that race on first use share one instance. The base URL is read only
 * once, at that point, so a later change of the server property does not move it; only the full
 * @Url of each call does. @JvmName renames the accessor to apiInterfaceOf in bytecode, because a
 * plain getApiInterface would clash with the getter Kotlin generates for the property.
 */
package com.zennolia.retrocrush.network

import android.os.Handler
import android.os.Looper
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
            // Answers are handed to the callers on the main thread, as Retrofit does on a device:
            // the screens touch their views in the callbacks. Said here so that it holds on any VM.
            .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
            .build()
            .create(ApiInterface::class.java)
    }

    /** The Java-style accessor that most callers use. */
    @JvmName("apiInterfaceOf") fun getApiInterface(): ApiInterface = apiInterface
}
