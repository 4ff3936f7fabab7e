/*
 * Runs one banner network call, logs its timing and result, and reports to the callback on the
 * main thread. The shared success flag is only ever cleared here and never set to true, so a false
 * value from an earlier step also ends in onFailure.
 */
package com.lansano.otpublishers.headless.cmp.api

import repository.CmpRepository
import com.bumptech.glide.d_2
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Public.OTCallback
import com.lansano.otpublishers.headless.Public.Response.OTResponse
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

internal class BannerDataFetch(
    private val repository: CmpRepository,
    private val environment: String,
    private val successFlag: Ref.BooleanRef,
    private val callback: OTCallback
) {
	suspend fun fetch() {
		val startTime = System.currentTimeMillis()
		val response = coroutineScope {
			BannerNetworkCall(environment, repository).fetch()
		}
		d_2.j(13, System.currentTimeMillis(), startTime)
		OTLogger.log(3, "OTCMP", "OT CMP network call end time = ${System.currentTimeMillis()}")
		OTLogger.log(3, "OTCMP", "Banner network call completed with response: $response")

		if (CmpRepository.isFailureResponse(repository, response)) {
			successFlag.element = false
		}
		// The success response carries the raw response text as its data string.
		val modelOTR = OTResponse("OTSuccess", 1, "OT data fetch successful.", response.toString())
		if (successFlag.element) {
			withContext(Dispatchers.Main) {
				callback.onSuccess(modelOTR)
			}
		} else {
			// onFailure receives the response text itself rather than an OTResponse.
			withContext(Dispatchers.Main) {
				callback.onFailure(response.toString())
			}
		}
	}
}
