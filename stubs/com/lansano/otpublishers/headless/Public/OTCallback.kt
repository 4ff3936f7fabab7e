/*
 * Stand-ins for the consent SDK's public callback and response types (com.lansano.otpublishers.
 * headless.Public.*), vendor SDK core that can't be had here. Only what the consent UI uses.
 */
package com.lansano.otpublishers.headless.Public

import com.lansano.otpublishers.headless.Public.Response.OTResponse

/** Result of an SDK operation. The UI reports a failure with a response or with bare text. */
interface OTCallback {
    fun onSuccess(response: OTResponse)

    fun onFailure(response: OTResponse)

    fun onFailure(message: String) = onFailure(OTResponse("OTError", 3, message, ""))

    companion object {
        /** A callback that runs [action] on success and does nothing on failure. */
        @JvmStatic
        fun onSuccessRun(action: () -> Unit): OTCallback = object : OTCallback {
            override fun onSuccess(response: OTResponse) = action()
            override fun onFailure(response: OTResponse) {}
        }
    }
}

/** Told whether a network request (a consent upload) succeeded. */
interface OTNetworkRequestCallback {
    fun onCompletion(success: Boolean)
}
