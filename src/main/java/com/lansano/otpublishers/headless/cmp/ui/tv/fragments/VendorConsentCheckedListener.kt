/*
 * Reacts to the vendor consent or leg-int switches in VendorDetailFragment by writing the new
 * state to the SDK under the vendor's trimmed id. When the fragment's matching event flag is set,
 * it also sends an EventRecord carrying that id and 1 or 0 to the event callback.
 * PolicyAccessibilityDelegate raises these flags before it toggles a box, so its accessibility
 * toggles report events.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.util.Log
import android.widget.CompoundButton
import com.lansano.otpublishers.headless.Internal.Event.EventRecord
import com.lansano.otpublishers.headless.Internal.Log.OTLogger

/**
 * Consolidated checked-change listener for vendor consent and leg-int switches.
 *
 * @param mode 0 → consent switch, anything else → leg-int switch
 */
class VendorConsentCheckedListener(
    val owner: VendorDetailFragment,
    val mode: Int
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(host: CompoundButton, isChecked: Boolean) {
        when (mode) {
            0 -> {
                val vendorId = owner.vendorObject?.optString("id")?.trim()
                // Nothing happens when the id is null, empty or only whitespace; a null sdk skips
                // the update, but an event can still be sent.
                if (!vendorId.isNullOrEmpty()) {
                    owner.sdk?.updateVendorConsent(
                        vendorId,
                        isChecked
                    )

                    if (owner.isConsentEventEnabled) {
                        // The consent branch uses code 15 and the leg-int branch uses 16; value is
                        // 1 when checked, so switching on sends 1 and switching off sends 0.
                        val eventRecord = EventRecord(15, 0)
                        eventRecord.vendorId = vendorId
                        eventRecord.value = if (isChecked) 1 else 0
                        // If the callback yields null, as it does when eventCallback is unset, an
                        // error is logged instead of the event.
                        owner.eventCallback?.onEvent(eventRecord) ?: OTLogger.c(
                            Log.ERROR,
                            "OneTrust",
                            "Error on sending UI events, listener set was found to be null." +
                                    "This could be because the activity has been recreated. \n " +
                                    "Please set listener to get UI event callbacks."
                        )
                    }
                }
            }
            else -> {
                val vendorId = owner.vendorObject?.optString("id")?.trim()
                vendorId?.let { id ->
                    owner.sdk?.updateVendorLegitInterest(
                        id,
                        isChecked
                    )

                    if (owner.isLegIntEventEnabled) {
                        val eventRecord = EventRecord(16, 0)
                        eventRecord.vendorId = id
                        eventRecord.value = if (isChecked) 1 else 0
                        owner.eventCallback?.onEvent(eventRecord) ?: OTLogger.c(
                            Log.ERROR,
                            "OneTrust",
                            "Error on sending UI events, listener set was found to be null." +
                                    "This could be because the activity has been recreated. \n " +
                                    "Please set listener to get UI event callbacks."
                        )

                    }
                }
            }
        }
    }
}
