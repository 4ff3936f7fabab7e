/*
 * Builds an EventRecord for a toggle click on the given VendorConsentFragment and hands it to that
 * fragment's eventCallback. Type 0 reports the consent toggle, and any other type reports the
 * legitimate interest toggle.
 */
package com.lansano.otpublishers.headless.cmp.ui.mobile.fragments

import android.view.View
import com.lansano.otpublishers.headless.Internal.Event.EventRecord
import com.lansano.otpublishers.headless.Internal.Log.OTLogger

// Sends a UI event for the consent toggle (type 0) or the legitimate interest toggle (other types).
class UiEventClickListener(val fragment: VendorConsentFragment, val type: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when(type) {
            0 -> {
                val ev = EventRecord(15, 0)
                ev.vendorId = fragment.vendorId ?: ""
                // The state is read from the switch at the moment of the click, giving 1 for
                // checked and 0 otherwise.
                ev.toggleState = if (fragment.vdConsentToggle.isChecked) 1 else 0
                ev.vendorType = "iab"
                // When eventCallback is null, the safe call yields null, so the error is logged
                // and the event is dropped.
                fragment.eventCallback?.onEvent(ev)
                    ?: OTLogger.log(6, "OneTrust", "Error on sending UI events, listener set was found to be null.This could be because the activity has been recreated. \n Please set listener to get UI event callbacks.")
            }
            else -> {
                val ev = EventRecord(16, 0)
                ev.vendorId = fragment.vendorId ?: ""
                ev.toggleState = if (fragment.vdLIToggle.isChecked) 1 else 0
                // Unlike the consent branch, this branch leaves vendorType unset.
                fragment.eventCallback?.onEvent(ev)
                    ?: OTLogger.log(6, "OneTrust", "Error on sending UI events, listener set was found to be null.This could be because the activity has been recreated. \n Please set listener to get UI event callbacks.")
            }
        }
    }
}
