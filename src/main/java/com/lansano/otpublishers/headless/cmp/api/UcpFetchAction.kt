/*
 * Refreshes the handler's consent string from preferences, picks the purposes URL for the
 * configured environment and sends an asynchronous GET. A fresh OkHttp client rewrites the request
 * through the handler's headers without logging it. The response goes to UcpResponseCallback along
 * with the SDK, the force-refresh flag and the caller's callback.
 */
package com.lansano.otpublishers.headless.cmp.api

import com.bumptech.glide.OtCmpHelper
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Public.OTCallback
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import network.UcpResponseCallback
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory

class UcpFetchAction(
    val handler: NetworkRequestHandler,
    val sdk: OTPublishersHeadlessSDK,
    val forceRefresh: Boolean,
    val callback: OTCallback
) : () -> Unit {

    override fun invoke() {
        val handler = this.handler

        val preferences = handler.preferences
        val consentString = preferences.getString("OT_CMP_OT_CONSENT_STR", "")
        // When the stored string is null or empty, the handler's otConsentString keeps its
        // previous value.
        if (consentString.isNullOrEmpty()) {
            OTLogger.log(3, "OTCMP", "UCP: No OT consent string found to refresh")
        } else {
            handler.otConsentString = consentString
            OTLogger.log(
                3,
                "OTCMP",
                "UCP: Refreshed OT consent string: ${
                    if (consentString.length > 50) "${handler.otConsentString.take(50)}..." else handler.otConsentString
                }"
            )
        }

        OTLogger.log(3, "OTCMP", "UCP: checkConsentAndFetchUi completed, proceeding with UCP data fetch")

        val environment = OtCmpHelper.environment
        // dev and qa environments use the .dev host
        val ucpApiUrl = if (environment.length != 0 &&
            (environment.equals("dev", ignoreCase = true) || environment.equals("qa", ignoreCase = true))
        ) {
            "https://mobile-data.onetrust.io/cfw/cmp/v1/uc-purposes".replace(".io", ".dev", true)
        } else {
            "https://mobile-data.onetrust.io/cfw/cmp/v1/uc-purposes"
        }
        OTLogger.log(3, "OTCMP", "UCP API called ")

        // Because ucpApiUrl is absolute, Retrofit sends it in place of the base URL. The scalars
        // converter returns the body as a plain String.
        val api = Retrofit.Builder()
            .baseUrl("https://mobile-data.onetrust.io")
            .addConverterFactory(ScalarsConverterFactory.create())
            .client(
                OkHttpClient.Builder()
                    .addInterceptor(ApiRequestInterceptor(handler, 0))
                    .build()
            )
            .build()
            .create(ApiService::class.java)
            .getData(ucpApiUrl)

        api?.enqueue(
            UcpResponseCallback(
                handler,
                sdk,
                forceRefresh,
                callback
            )
        )
    }
}
