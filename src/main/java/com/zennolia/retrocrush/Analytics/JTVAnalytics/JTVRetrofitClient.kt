/*
 * Lazily assembles one Retrofit JTVApiInterface for the media-portal base URL. The first read of
 * jtvApiInterface triggers the lazy retrofitClient builder. That builder creates the OkHttp
 * builder with a Basic-auth/JSON-header interceptor, then a JWT interceptor, 30-second timeouts
 * and lenient Gson. okHttp is assigned only inside that build, so reading it before
 * jtvApiInterface is first used throws UninitializedPropertyAccessException.
 */
package com.zennolia.retrocrush.Analytics.JTVAnalytics

import com.zennolia.retrocrush.utils.createValidJwtToken
import com.google.gson.GsonBuilder
import java.util.concurrent.TimeUnit
import okhttp3.Credentials
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object JTVRetrofitClient {

    private const val DMS_URL = "https://www.media-portal.example/"

    lateinit var okHttp: OkHttpClient.Builder

    /**
     * Kotlin's default lazy is synchronized, so the interface is created once even if several
     * threads ask for it at the same time.
     */
    public val jtvApiInterface: JTVApiInterface by lazy { createApiInterface() }

    private fun createApiInterface(): JTVApiInterface {
        return retrofitClient.build().create(JTVApiInterface::class.java)
    }

    private val retrofitClient: Retrofit.Builder by lazy { createRetrofitBuilder() }

    private fun createRetrofitBuilder(): Retrofit.Builder {
        val logging: HttpLoggingInterceptor = HttpLoggingInterceptor()
        logging.setLevel(HttpLoggingInterceptor.Level.BODY)
        okHttp = OkHttpClient.Builder()
            .addInterceptor(
                BasicAuthInterceptor(
                    "YOUR_BASIC_AUTH_USERNAME",
                    "YOUR_BASIC_AUTH_PASSWORD"
                )
            )
            .addInterceptor(AuthInterceptor())
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
        // Lenient Gson accepts loosely formed JSON, such as unquoted names, instead of failing the
        // conversion.
        val gson = GsonBuilder().setLenient().create()
        return Retrofit.Builder()
            .baseUrl(DMS_URL)
            .client(okHttp.build())
            .addConverterFactory(GsonConverterFactory.create(gson))
    }

    class BasicAuthInterceptor(username: String, password: String) :
        Interceptor {
        /**
         * Credentials.basic encodes "username:password" as a "Basic <base64>" value once, when the
         * interceptor is constructed.
         */
        private var credentials: String = Credentials.basic(
            username, password
        )

        override fun intercept(chain: Interceptor.Chain): Response {
            val request: Request = chain.request()
            // header() replaces any existing value with the same name, so these three headers
            // override whatever the caller set.
            val authenticatedRequest: Request = request.newBuilder()
                .header("Authorization", credentials)
                .header("Accept", "application/json")
                .header("Content-Type", "application/json")
                .build()
            return chain.proceed(authenticatedRequest)
        }

    }

    // Adds a freshly created JWT to every request
    class AuthInterceptor : Interceptor {


        override fun intercept(chain: Interceptor.Chain): Response {

            val token =
                createValidJwtToken("YOUR_JWT_KEY", "YOUR_JWT_SECRET")
            // addHeader appends rather than replaces, so a request that already has
            // X-MP-Authorization would carry two values.
            val request = chain.request().newBuilder().addHeader("X-MP-Authorization", token)
                .build()

            return chain.proceed(request)
        }
    }

}
