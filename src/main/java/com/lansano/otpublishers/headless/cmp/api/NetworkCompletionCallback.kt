/*
 * Reacts to the end of a network upload. A failed completion, whether reported directly or derived
 * from a finished WorkInfo, re-submits the same URL, key and body through uploadNwLogWrapper with
 * false as its last argument.
 */
package com.lansano.otpublishers.headless.cmp.api

import com.lansano.otpublishers.headless.Public.OTNetworkRequestCallback

class NetworkCompletionCallback(
    val handler: NetworkRequestHandler,
    val url: String,
    val uniqueKey: String,
    val bannerApiBody: String?
) : OTNetworkRequestCallback {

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

    /** Called with each state of the upload work; a finished work reports whether it succeeded. */
    operator fun invoke(workInfo: androidx.work.WorkInfo?) {
        // Unfinished states are ignored. Only SUCCEEDED counts as success, so both FAILED and
        // CANCELLED trigger the upload call.
        if (workInfo != null && workInfo.state.isFinished) {
            onCompletion(workInfo.state == androidx.work.WorkInfo.State.SUCCEEDED)
        }
    }
}
