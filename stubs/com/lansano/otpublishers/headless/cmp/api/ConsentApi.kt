/*
 * Stand-ins for pieces of the consent SDK's network layer (com.lansano.otpublishers.headless.cmp.
 * api.*) that the first commit doesn't have: the banner's Retrofit service, the banner download step,
 * the UI-data download, and the WorkManager worker that uploads a saved consent. They use the UI
 * code's own NetworkRequestHandler, so every request goes through the proxy domain (the app's
 * backend, see OTCustomConfigurator).
 */
package com.lansano.otpublishers.headless.cmp.api

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Internal.Preferences.OTStores
import com.lansano.otpublishers.headless.Public.DataModel.OTCustomConfigurator
import com.lansano.otpublishers.headless.Public.DataModel.OTProxyType
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import helpers.CmpHelper
import okhttp3.OkHttpClient
import repository.CmpRepository
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Url
import java.net.URL

/** The banner endpoint. */
interface BannerApiService {
    @GET
    @Headers("Content-Type: application/json")
    fun getBanner(@Url url: String): Call<String>?
}

/** Downloads and stores the banner data; returns its text ("" on failure). */
internal class BannerNetworkCall(private val environment: String, private val repository: CmpRepository) {
    fun fetch(): String = fetchBannerData(environment, CmpHelper(repository.context, 4, false))
}

/** Downloads the UI data at [url] (through the proxy domain); its text, or "error". */
internal fun fetchCmpData(url: String, repository: CmpRepository, sdk: OTPublishersHeadlessSDK?): String {
    val handler = NetworkRequestHandler(repository.context)
    val target = OTCustomConfigurator.getProxyDomainURLString(OTProxyType.PreferenceCenterData(URL(url))) ?: url
    return try {
        val api = Retrofit.Builder().baseUrl("https://mobile-data.onetrust.io/")
            .addConverterFactory(ScalarsConverterFactory.create())
            .client(OkHttpClient.Builder().addInterceptor(ApiRequestInterceptor(handler, 4)).build())
            .build().create(ApiService::class.java)
        val response = api.getData(target).execute()
        if (response.isSuccessful) response.body() ?: "error" else "error"
    } catch (e: Exception) {
        OTLogger.h("OTCMP", "UI data fetch failed : $e")
        "error"
    }
}

/**
 * Uploads a saved consent record (kept under its payload id by callSaveConsentApi) to the consent
 * log endpoint; retried by WorkManager while the server can't be reached.
 */
class OTCMPConsentLoggingWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        val endPoint = inputData.getString("ot_cmp_consent_log_end_point") ?: return Result.failure()
        val payloadId = inputData.getString("ot_cmp_payload_id") ?: return Result.failure()
        val store = OTStores.cmp(applicationContext)
        val payload = store.getString("OT_CMP_WORKER_PAYLOAD_$payloadId", null) ?: return Result.failure()
        return try {
            val response = NetworkRequestHandler(applicationContext).executeDataRequest(endPoint, payload)
            if (response != null && response.isSuccessful) {
                store.edit().remove("OT_CMP_WORKER_PAYLOAD_$payloadId").apply()
                OTLogger.c(4, "CPWorker", "consent logged: ${response.code()}")
                Result.success()
            } else {
                Result.retry()
            }
        } catch (e: Exception) {
            OTLogger.h("CPWorker", "consent upload failed: $e")
            Result.retry()
        }
    }
}
