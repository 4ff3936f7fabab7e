/*
 * Stand-in for the consent SDK's network helper (vendor SDK core): the SDK version sent in the
 * OT-SDK-Version header. The version string comes from the SDK's resources; an API version set in
 * the SDK params (OTT_SDK_API_VERSION) takes its place when present.
 */
package com.lansano.otpublishers.headless.Internal.Network

import com.lansano.otpublishers.headless.Public.DataModel.OTSdkParams

object NetworkHelper {
    @JvmStatic
    fun getSDKVersion(version: String, params: OTSdkParams?): String =
        params?.otSdkAPIVersion?.takeIf { it.isNotEmpty() } ?: version
}
