/*
 * Reacts to a switch flip on the given VendorConsentFragment in two steps. It first writes the new
 * state into the SDK for that fragment's vendor, then recolours the matching toggle. Type 0 drives
 * the consent path and every other value drives the legitimate interest path.
 */
package com.lansano.otpublishers.headless.cmp.ui.mobile.fragments

import android.widget.CompoundButton
import viewhelper.EventSender

// Updates the vendor's consent (type 0) or legitimate interest (other types) and recolours the matching toggle.
class ConsentToggleListener(val fragment: VendorConsentFragment, val type: Int) :
    CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Any type other than 0 falls into the legitimate interest branch, not just 1.
        when(type) {
            0 -> {
                // A null vendorId is sent as an empty string. When sdk is null the update is
                // skipped, but the toggle below is still recoloured.
                fragment.sdk?.updateVendorConsent("iab", fragment.vendorId ?: "", isChecked)
                if(isChecked) {
                    // Recolouring runs only when vendorData is non-null, and its value is not
                    // otherwise used. Checked uses onColor and unchecked uses offColor, both over
                    // trackColor.
                    fragment.vendorData?.let{
                        EventSender.applyToggleColors(fragment.requireContext(), fragment.vdConsentToggle, fragment.trackColor, fragment.onColor)
                    }
                } else {
                    fragment.vendorData?.let{
                        EventSender.applyToggleColors(fragment.requireContext(), fragment.vdConsentToggle, fragment.trackColor, fragment.offColor)
                    }
                }
            }
            else -> {
                fragment.sdk?.updateVendorLegitInterest("iab",fragment.vendorId ?: "", isChecked)
                if(isChecked) {
                    fragment.vendorData?.let{
                        EventSender.applyToggleColors(fragment.requireContext(), fragment.vdLIToggle, fragment.trackColor, fragment.onColor)
                    }
                } else {
                    fragment.vendorData?.let{
                        EventSender.applyToggleColors(fragment.requireContext(), fragment.vdLIToggle, fragment.trackColor, fragment.offColor)
                    }
                }
            }
        }
    }
}
