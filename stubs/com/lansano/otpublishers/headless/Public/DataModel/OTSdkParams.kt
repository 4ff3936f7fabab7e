/*
 * Stand-in for the consent SDK's public data models (com.lansano.otpublishers.headless.Public.
 * DataModel.*), vendor SDK core not served anywhere: only the fields the consent UI reads.
 */
package com.lansano.otpublishers.headless.Public.DataModel

import android.graphics.drawable.Drawable
import java.net.URL

/** Parameters the app hands the SDK: location overrides, API version and profile sync. */
class OTSdkParams(
    @JvmField val otCountryCode: String?,
    @JvmField val otRegionCode: String?,
    @JvmField val otSdkAPIVersion: String?,
    @JvmField val otProfileSyncParams: OTProfileSyncParams?,
    @JvmField val ucPurposeFlowEnabled: String?
)

class OTProfileSyncParams(
    @JvmField val syncProfile: String?,
    @JvmField val syncProfileAuth: String?,
    @JvmField val identifier: String?,
    @JvmField val identifierType: String?
)

/** UI configuration the app may give the SDK; pcLogo is the logo shown when offline. */
class OTConfiguration {
    var pcLogo: Drawable? = null
}

/** The SDK's downloads and uploads that may go through a proxy domain instead. */
sealed class OTProxyType(val url: URL) {
    class BannerData(url: URL) : OTProxyType(url)
    class PreferenceCenterData(url: URL) : OTProxyType(url)
    class VendorData(url: URL) : OTProxyType(url)
    class LogConsent(url: URL) : OTProxyType(url)
    class BannerLogo(url: URL) : OTProxyType(url)
    class PCLogo(url: URL) : OTProxyType(url)
}

/**
 * The proxy domain setting. The SDK's hosts can't be reached here, so every request goes through
 * the proxy domain, which is the app's backend: the same one setting the app reads for its server
 * (system property "retrocrush.server", default http://127.0.0.1:8080). A proxy URL keeps the
 * original path and query; setProxyDomain changes the domain.
 */
object OTCustomConfigurator {
    @Volatile
    private var proxyDomain: String? = null

    @JvmStatic
    fun setProxyDomain(domain: String?) {
        proxyDomain = domain
    }

    @JvmStatic
    fun getProxyDomainURLString(type: OTProxyType): String? {
        val domain = (proxyDomain ?: com.zennolia.retrocrush.network.Constants.SERVER_URL).trimEnd('/')
        if (domain.isEmpty()) return null
        val url = type.url
        return domain + url.path + (url.query?.let { "?$it" } ?: "")
    }
}
