/*
 * Builds the endpoint URL for one data set and fetches its JSON through NetworkRequestHandler.
 */
package com.lansano.otpublishers.headless.cmp.api

import repository.CmpRepository
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import org.json.JSONObject

internal class DataUrlRequest(
    private val sdk: OTPublishersHeadlessSDK,
    private val repository: CmpRepository,
    private val country: String,
    private val environment: String
) {
	suspend fun fetch(): JSONObject {
		// Only "PC", in any case, selects the preferences endpoint; every other value, including
		// "VL", selects the vendors endpoint.
		val isPcData = country.equals("PC", ignoreCase = true)
		val handler = NetworkRequestHandler(repository.context)

		return if (isPcData) {
			val baseUrl = "https://mobile-data.onetrust.io/cfw/cmp/v1/preferences"
			// Environment "dev" or "qa", in any case, swaps ".io" for ".dev" in the host; "prod"
			// or an empty string keeps the base URL.
			val url = if (environment.isNotEmpty() && (environment.equals("dev", true) || environment.equals("qa", true))) {
				baseUrl.replace(".io", ".dev", true)
			} else {
				baseUrl
			}
			handler.fetchPreferenceCenterJson(url, sdk)
		} else {
			val baseUrl = "https://mobile-data.onetrust.io/cfw/cmp/v1/vendors"
			val url = if (environment.isNotEmpty() && (environment.equals("dev", true) || environment.equals("qa", true))) {
				baseUrl.replace(".io", ".dev", true)
			} else {
				baseUrl
			}
			handler.fetchVendorListJson(url, sdk)
		}
	}
}
