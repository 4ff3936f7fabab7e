/*
 * Stand-ins for two pieces of the consent SDK's mobile screens (vendor SDK internals) that the
 * consent code uses: the preference centre's dialog show listener, and the vendor consent sheet
 * whose switches ConsentToggleListener and UiEventClickListener serve.
 */
package com.lansano.otpublishers.headless.cmp.ui.mobile.fragments

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lansano.otpublishers.headless.Internal.Event.EventCallback
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import org.json.JSONObject

/** When the preference centre's sheet is shown: it is kept by the fragment and opens fully expanded. */
class DialogShowListener(private val fragment: PreferenceCenterFragment, private val dialog: Dialog) : DialogInterface.OnShowListener {
    override fun onShow(shown: DialogInterface) {
        val sheetDialog = dialog as? BottomSheetDialog ?: return
        fragment.bottomSheetDialog = sheetDialog
        sheetDialog.setCanceledOnTouchOutside(false)
        val sheet = sheetDialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet) ?: return
        BottomSheetBehavior.from(sheet).apply {
            skipCollapsed = true
            state = BottomSheetBehavior.STATE_EXPANDED
        }
    }
}

/** One vendor's consent and legitimate-interest switches. */
class VendorConsentFragment : BottomSheetDialogFragment() {
    var sdk: OTPublishersHeadlessSDK? = null
    var vendorId: String? = null
    var vendorData: JSONObject? = null
    var eventCallback: EventCallback? = null
    var trackColor: String? = "#BDBDBD"
    var onColor: String? = "#1A73E8"
    var offColor: String? = "#757575"
    lateinit var vdConsentToggle: SwitchCompat
    lateinit var vdLIToggle: SwitchCompat

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val ctx = requireContext()
        val pad = (16 * ctx.resources.displayMetrics.density).toInt()
        val root = LinearLayout(ctx).apply { orientation = LinearLayout.VERTICAL; setPadding(pad, pad, pad, pad) }
        root.addView(TextView(ctx).apply { text = vendorData?.optString("name"); textSize = 18f })
        vdConsentToggle = SwitchCompat(ctx).apply {
            text = "Consent"
            isChecked = vendorData?.optInt("consent", 0) == 1
            setOnCheckedChangeListener(ConsentToggleListener(this@VendorConsentFragment, 0))
            setOnClickListener(UiEventClickListener(this@VendorConsentFragment, 0))
        }
        vdLIToggle = SwitchCompat(ctx).apply {
            text = "Legitimate interest"
            isChecked = vendorData?.optInt("legIntStatus", -1) == 1
            visibility = if (vendorData?.optInt("legIntStatus", -1) ?: -1 >= 0) View.VISIBLE else View.GONE
            setOnCheckedChangeListener(ConsentToggleListener(this@VendorConsentFragment, 1))
            setOnClickListener(UiEventClickListener(this@VendorConsentFragment, 1))
        }
        root.addView(vdConsentToggle)
        root.addView(vdLIToggle)
        return root
    }
}
