/*
 * Stand-ins for the consent SDK's mobile list sheets (com.lansano.otpublishers.headless.UI.fragment.
 * *), vendor SDK internals: the vendor list and the SDK list the preference centre opens. Each is a
 * bottom sheet with one switch per entry; the choices are held by the SDK and "Confirm" saves them.
 */
package com.lansano.otpublishers.headless.UI.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lansano.otpublishers.headless.Internal.Event.EventCallback
import com.lansano.otpublishers.headless.Internal.Event.EventRecord
import com.lansano.otpublishers.headless.Public.DataModel.OTConfiguration
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.UI.ActionListener
import org.json.JSONArray

/** Told the result of the preference centre: 1 consent saved, 2 closed without saving. */
interface PreferenceCenterListener {
    fun onPreferenceCenterResult(result: Int)
}

/** A sheet listing entries (id, name) with a switch each. */
abstract class ConsentListSheet : BottomSheetDialogFragment() {
    var otPublishersHeadlessSDK: OTPublishersHeadlessSDK? = null
    var actionListener: ActionListener? = null
    var eventTracker: EventCallback? = null
    var otConfiguration: OTConfiguration? = null

    abstract val title: String
    abstract fun entries(): List<Pair<String, String>>
    abstract fun status(id: String): Int
    abstract fun update(id: String, consent: Boolean)
    abstract val confirmInteraction: String

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val ctx = requireContext()
        val pad = (16 * ctx.resources.displayMetrics.density).toInt()
        val list = LinearLayout(ctx).apply { orientation = LinearLayout.VERTICAL; setPadding(pad, pad, pad, pad) }
        list.addView(TextView(ctx).apply { text = title; textSize = 18f })
        for ((id, name) in entries()) {
            list.addView(SwitchCompat(ctx).apply {
                text = name
                isChecked = status(id) == 1
                setOnCheckedChangeListener { _, checked -> update(id, checked) }
            })
        }
        list.addView(Button(ctx).apply {
            text = "Confirm my choices"
            setOnClickListener {
                otPublishersHeadlessSDK?.saveConsent(confirmInteraction)
                dismiss()
                actionListener?.onDialogAction(1)
            }
        })
        return ScrollView(ctx).apply { addView(list) }
    }
}

class VendorListFragment : ConsentListSheet() {
    override val title = "Vendors"
    override val confirmInteraction = "Vendor List - Confirm"

    override fun entries(): List<Pair<String, String>> {
        val vendors = otPublishersHeadlessSDK?.getVendorListUI("iab") ?: return emptyList()
        return vendors.keys().asSequence().map { it to (vendors.optJSONObject(it)?.optString("name") ?: it) }.toList()
    }

    override fun status(id: String): Int = otPublishersHeadlessSDK?.getVendorDetails("iab", id)?.optInt("consent", 0) ?: 0

    override fun update(id: String, consent: Boolean) {
        otPublishersHeadlessSDK?.updateVendorConsent("iab", id, consent)
        eventTracker?.onEvent(EventRecord(15, 0).apply { vendorId = id; value = if (consent) 1 else 0 })
    }

    companion object {
        @JvmStatic
        fun newInstance(tracker: EventCallback?, configuration: OTConfiguration?): VendorListFragment =
            VendorListFragment().apply { eventTracker = tracker; otConfiguration = configuration }
    }
}

/** The SDKs of the groups named in the "OT_GROUP_ID_LIST" argument (all when absent). */
class SdkListFragment : ConsentListSheet() {
    override val title = "SDKs"
    override val confirmInteraction = "SDK List - Confirm"

    override fun entries(): List<Pair<String, String>> {
        val data = otPublishersHeadlessSDK?.getLegacyPreferenceCenterData()?.optJSONArray("Groups") ?: JSONArray()
        return (0 until data.length()).mapNotNull { data.optJSONObject(it) }.map { it.optString("SdkId") to it.optString("Name") }
    }

    override fun status(id: String): Int = otPublishersHeadlessSDK?.getConsentStatusForSDKId(id) ?: -1

    override fun update(id: String, consent: Boolean) {
        otPublishersHeadlessSDK?.updateSDKConsentStatus(id, consent)
    }

    companion object {
        @JvmStatic
        fun newInstance(arguments: Bundle?, configuration: OTConfiguration?): SdkListFragment =
            SdkListFragment().apply { this.arguments = arguments; otConfiguration = configuration }
    }
}
