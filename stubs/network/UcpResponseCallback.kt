/*
 * Stand-in for the consent SDK's universal-consent answer handler (vendor SDK internals): stores the
 * purposes JSON the UI code downloaded and tells the caller.
 */
package network

import com.lansano.otpublishers.headless.Public.OTCallback
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.Public.Response.OTResponse
import com.lansano.otpublishers.headless.cmp.api.NetworkRequestHandler
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UcpResponseCallback(
    private val handler: NetworkRequestHandler,
    private val sdk: OTPublishersHeadlessSDK,
    private val force: Boolean,
    private val callback: OTCallback
) : Callback<String> {
    override fun onResponse(call: Call<String>, response: Response<String>) {
        val body = response.body()
        if (response.isSuccessful && !body.isNullOrEmpty()) {
            handler.preferences.edit().putString("OT_CMP_UCP_DATA", body).apply()
            callback.onSuccess(OTResponse("OTSuccess", 1, "UCP data fetch successful.", body))
        } else {
            callback.onFailure(OTResponse("OTError", 3, "UCP data fetch failed: ${response.code()}", ""))
        }
    }

    override fun onFailure(call: Call<String>, t: Throwable) {
        callback.onFailure(OTResponse("OTError", 3, "UCP data fetch failed: ${t.message}", ""))
    }
}
