/*
 * Implements every callback of the consent library's OTEventListener with an empty body, so
 * banner, preference centre and vendor list events are received and ignored.
 */
package com.zennolia.retrocrush.view.activity

import com.lansano.otpublishers.headless.Public.OTEventListener
import com.lansano.otpublishers.headless.Public.OTUIDisplayReason.OTUIDisplayReason

class OneTrustEventListener : OTEventListener()
{
    override fun allSDKViewsDismissed(id: String?)
    {}

    override fun onBannerClickedAcceptAll()
    {}

    override fun onBannerClickedRejectAll()
    {}

    override fun onHideBanner()
    {}

    override fun onHidePreferenceCenter()
    {}

    override fun onHideVendorList()
    {}

    override fun onPreferenceCenterAcceptAll()
    {}

    override fun onPreferenceCenterConfirmChoices()
    {}

    /**
     * Purpose, SDK and vendor consent changes arrive as an id plus an integer status; none are
     * read here, so no app state follows them.
     */
    override fun onPreferenceCenterPurposeConsentChanged(purposeId: String, consentStatus: Int)
    {}

    override fun onPreferenceCenterPurposeLegitimateInterestChanged(purposeId: String, legitInterest: Int)
    {}

    override fun onPreferenceCenterRejectAll()
    {}

    override fun onSdkListSdkConsentChanged(sdkId: String, consentStatus: Int)
    {}

    /**
     * The display reason may be null; the empty bodies never touch it.
     */
    override fun onShowBanner(reason: OTUIDisplayReason?)
    {}

    override fun onShowPreferenceCenter(reason: OTUIDisplayReason?)
    {}

    override fun onShowVendorList()
    {}

    override fun onVendorConfirmChoices()
    {}

    override fun onVendorListVendorConsentChanged(vendorId: String, consentStatus: Int)
    {}

    override fun onVendorListVendorLegitimateInterestChanged(vendorId: String, legitInterest: Int)
    {}
}
