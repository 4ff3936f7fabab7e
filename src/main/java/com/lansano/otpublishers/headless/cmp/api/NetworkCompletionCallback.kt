package com.lansano.otpublishers.headless.cmp.api

import com.lansano.otpublishers.headless.Public.OTNetworkRequestCallback

class NetworkCompletionCallback(
    val handler: NetworkRequestHandler,
    val url: String,
    val uniqueKey: String,
    val bannerApiBody: String?
) : OTNetworkRequestCallback {

    /**
     * Only a failed request uploads a network log, passing false. Success does nothing.
     */
    override fun onCompletion(success: Boolean) {
        if (!success) {
            val handler = this.handler
            handler.uploadNwLogWrapper(
                url,
                uniqueKey,
                bannerApiBody,
                false
            )
        }
    }
}
