/*
 * Stand-in for the consent SDK's UI event listener (vendor SDK core): the app subclasses it and
 * the SDK calls it as the consent screens are shown, used and hidden. Every callback does nothing
 * unless overridden.
 */
package com.lansano.otpublishers.headless.Public

import com.lansano.otpublishers.headless.Public.OTUIDisplayReason.OTUIDisplayReason

abstract class OTEventListener {
    open fun allSDKViewsDismissed(id: String?) {}
    open fun onBannerClickedAcceptAll() {}
    open fun onBannerClickedRejectAll() {}
    open fun onHideBanner() {}
    open fun onHidePreferenceCenter() {}
    open fun onHideVendorList() {}
    open fun onPreferenceCenterAcceptAll() {}
    open fun onPreferenceCenterConfirmChoices() {}
    open fun onPreferenceCenterPurposeConsentChanged(purposeId: String, consentStatus: Int) {}
    open fun onPreferenceCenterPurposeLegitimateInterestChanged(purposeId: String, legitInterest: Int) {}
    open fun onPreferenceCenterRejectAll() {}
    open fun onSdkListSdkConsentChanged(sdkId: String, consentStatus: Int) {}
    open fun onShowBanner(reason: OTUIDisplayReason?) {}
    open fun onShowPreferenceCenter(reason: OTUIDisplayReason?) {}
    open fun onShowVendorList() {}
    open fun onVendorConfirmChoices() {}
    open fun onVendorListVendorConsentChanged(vendorId: String, consentStatus: Int) {}
    open fun onVendorListVendorLegitimateInterestChanged(vendorId: String, legitInterest: Int) {}
}
