/*
 * Stand-ins for the consent SDK's UI event types (com.lansano.otpublishers.headless.Internal.
 * Event.*), vendor SDK core not served anywhere. A screen builds an EventRecord of a type and hands
 * it to an EventCallback, which tells the app's OTEventListener.
 * Types, as the consent screens send them: 2 banner closed, 3 banner allow all, 4 banner reject all,
 * 5 preference centre shown, 6 preference centre closed, 7 a purpose's consent changed, 8/9/10 preference centre allow all / reject
 * all / confirm, 12 vendor list shown, 13 vendor list closed, 14 vendor list confirm, 15/16 a
 * vendor's consent / legitimate interest changed, 17 all consent screens dismissed, 19/20 vendor
 * list allow / reject all, 21/22/23 SDK list allow / reject all / confirm, 26 a detail screen closed.
 */
package com.lansano.otpublishers.headless.Internal.Event

import com.lansano.otpublishers.headless.Public.OTEventListener
import com.lansano.otpublishers.headless.Public.OTUIDisplayReason.OTUIDisplayReason

class EventRecord(val type: Int, @Suppress("UNUSED_PARAMETER") flags: Int) {
    var eventName: String? = null
    var eventSource: String? = null
    var displayReason: OTUIDisplayReason? = null
    var vendorId: String? = null
    var vendorType: String? = null
    var value: Int = -1
    var toggleState: Int = -1

    override fun toString(): String = "EventRecord(type=$type, name=$eventName, source=$eventSource, vendor=$vendorId, value=$value)"
}

/** Passes consent screen events to the app's listener, if one is set. */
open class EventCallback(var listener: OTEventListener? = null) {

    /** The events seen so far, newest last. */
    val events = ArrayList<EventRecord>()

    open fun onEvent(record: EventRecord) {
        events.add(record)
        val l = listener ?: return
        val id = record.vendorId ?: ""
        val status = if (record.value >= 0) record.value else record.toggleState
        when (record.type) {
            2 -> l.onHideBanner()
            3 -> l.onBannerClickedAcceptAll()
            4 -> l.onBannerClickedRejectAll()
            5 -> l.onShowPreferenceCenter(record.displayReason)
            6 -> l.onHidePreferenceCenter()
            7 -> l.onPreferenceCenterPurposeConsentChanged(record.eventSource ?: "", status)
            8 -> l.onPreferenceCenterAcceptAll()
            9 -> l.onPreferenceCenterRejectAll()
            10 -> l.onPreferenceCenterConfirmChoices()
            12 -> l.onShowVendorList()
            13 -> l.onHideVendorList()
            14 -> l.onVendorConfirmChoices()
            15 -> l.onVendorListVendorConsentChanged(id, status)
            16 -> l.onVendorListVendorLegitimateInterestChanged(id, status)
            17 -> l.allSDKViewsDismissed(record.eventSource ?: record.eventName)
        }
    }
}
