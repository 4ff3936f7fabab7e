/*
 * Starts one DataUrlRequest per name concurrently and waits for all of them.
 */
package com.lansano.otpublishers.headless.cmp.api

import repository.CmpRepository
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import org.json.JSONObject

internal class ParallelDataFetch(
    private val names: List<String>,
    private val repository: CmpRepository,
    private val environment: String,
    private val sdk: OTPublishersHeadlessSDK
) {
	suspend fun fetch(): List<JSONObject> = coroutineScope {
        // awaitAll keeps the order of names; if one request throws, the scope cancels the rest and
        // rethrows.
        names.map { name ->
            async { DataUrlRequest(sdk, repository, name, environment).fetch() }
        }.awaitAll()
    }
}
