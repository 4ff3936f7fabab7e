/* Stand-in for the consent SDK's response model (vendor SDK core, not served anywhere). */
package com.lansano.otpublishers.headless.Public.Response

class OTResponse(
    val responseType: String,
    val responseCode: Int,
    val responseMessage: String,
    val responseData: String
) {
    override fun toString(): String =
        "OTResponse{type=$responseType, code=$responseCode, message=$responseMessage, data=$responseData}"
}
