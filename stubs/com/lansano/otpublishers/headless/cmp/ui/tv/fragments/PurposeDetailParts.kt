/*
 * Stand-ins for the consent SDK's shrunk classes around the TV purpose detail dialog (c_2), vendor
 * SDK internals written from c_2's calls: its row key listener (a_2), accessibility delegates (u0_2,
 * v0), the runnable that re-enables its list buttons (b_2), and the dialogs it opens: the purpose's
 * illustrations (o0_2), its SDK list (p_2, also the TV SDK list the purpose filter reports to) and
 * its vendor list (d0).
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.Public.uiutils.OTVendorUtils
import org.json.JSONArray
import org.json.JSONObject

/** The select key on the consent row (kind 0) or the legitimate-interest row (kind 1) of the detail. */
class a_2(private val owner: c_2, private val kind: Int) : View.OnKeyListener {
    override fun onKey(view: View, keyCode: Int, event: KeyEvent): Boolean {
        if (com.lansano.otpublishers.headless.UI.Helper.d_2.a(keyCode, event) != 21) return false
        if (kind == 0) owner.t() else owner.s()
        return true
    }
}

/** The detail's consent row read as a check box (kind 0), or its title texts (1, 2). */
class u0_2(private val owner: c_2, private val kind: Int) : AccessibilityDelegateCompat() {
    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        if (kind == 0) {
            info.isCheckable = true
            info.isChecked = (owner.L?.isChecked ?: owner.N?.isChecked) == true
            info.className = CheckBox::class.java.name
        }
    }
}

/** Clicks for the screen reader: the legitimate-interest row (0), and the vendor (1), illustration (2) and SDK (3) buttons. */
class v0(private val owner: c_2, private val kind: Int) : View.AccessibilityDelegate() {
    override fun performAccessibilityAction(host: View, action: Int, args: Bundle?): Boolean {
        if (action != AccessibilityNodeInfo.ACTION_CLICK) return super.performAccessibilityAction(host, action, args)
        when (kind) {
            0 -> owner.s()
            1 -> owner.p()
            2 -> owner.r()
            else -> owner.q()
        }
        return true
    }
}

/** Lets the detail open its SDK list (kind 0) or vendor list (kind 1) again. */
class b_2(private val owner: c_2, private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 0) owner.i0 = false else owner.h0 = false
    }
}

/** A dialog listing texts: the title and one line per entry. */
abstract class TextListDialog : BottomSheetDialogFragment() {
    abstract fun heading(): String?
    abstract fun lines(): List<String>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val (scroll, column) = pane(requireContext(), heading())
        lines().forEach { line -> column.addView(TextView(requireContext()).apply { text = line; isFocusable = true }) }
        return scroll
    }
}

/** A purpose group's illustrations. */
class o0_2 : TextListDialog() {
    @JvmField var y: JSONObject? = null
    @JvmField var z: com.lansano.otpublishers.headless.cmp.ui.datamodels.a_2? = null

    /** The group changed: redraw. */
    fun k() {
        if (view != null) parentFragmentManager.beginTransaction().detach(this).attach(this).commitAllowingStateLoss()
    }

    override fun heading(): String? = y?.optString("groupName")
    override fun lines(): List<String> {
        val list = y?.optJSONArray("iabIllustrations") ?: JSONArray()
        return (0 until list.length()).map { list.optString(it) }
    }
}

/** The SDKs of the purpose groups in [C] (all when empty), with a check box each. */
class p_2 : BottomSheetDialogFragment() {
    @JvmField var u: Any? = null
    @JvmField var C: ArrayList<String>? = null
    @JvmField var Q: OTPublishersHeadlessSDK? = null
    @JvmField var R: Any? = null
    @JvmField var U: Any? = null

    /** The purpose filter chose these purpose ids. */
    fun updatePurposes(purposes: ArrayList<Any>) {
        C = ArrayList(purposes.map { it.toString() })
        if (view != null) parentFragmentManager.beginTransaction().detach(this).attach(this).commitAllowingStateLoss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val ctx = requireContext()
        val (scroll, column) = pane(ctx, "SDKs")
        val wanted = C.orEmpty()
        val store = com.lansano.otpublishers.headless.Internal.Preferences.OTStores.cmp(ctx)
        val groups = try { JSONArray(store.getString("OT_CMP_PC_GROUPS", "[]")) } catch (e: Exception) { JSONArray() }
        for (i in 0 until groups.length()) {
            val group = groups.optJSONObject(i) ?: continue
            if (wanted.isNotEmpty() && group.optString("groupId") !in wanted) continue
            val sdks = group.optJSONArray("sdks") ?: continue
            for (j in 0 until sdks.length()) {
                val sdk = sdks.optJSONObject(j) ?: continue
                val id = sdk.optString("sdkId")
                column.addView(checkBox(ctx, sdk.optString("name"), Q?.getConsentStatusForSDKId(id) == 1).apply {
                    setOnCheckedChangeListener { _, checked -> Q?.updateSDKConsentStatus(id, checked) }
                })
            }
        }
        return scroll
    }

    companion object {
        @JvmField var k0: com.lansano.otpublishers.headless.cmp.ui.datamodels.Styling? = null
        @JvmField var l0: Boolean = false
        @JvmField var m0: com.lansano.otpublishers.headless.cmp.ui.datamodels.a_2? = null
    }
}

typealias SdkListFragment = p_2

/** The IAB vendors that declare the purposes in [C], with a consent check box each. */
class d0 : BottomSheetDialogFragment() {
    @JvmField var w: Any? = null
    @JvmField var v: Any? = null
    @JvmField var u: OTPublishersHeadlessSDK? = null
    @JvmField var E: OTVendorUtils? = null
    @JvmField var D: Boolean = false
    @JvmField var C: HashMap<String, String> = HashMap()
    @JvmField var V: String = "iab"
    @JvmField var X: Any? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val ctx = requireContext()
        val (scroll, column) = pane(ctx, "Vendors")
        val all = u?.getVendorListUI(V) ?: JSONObject()
        val vendors = if (D) (E ?: OTVendorUtils()).getVendorsByPurpose(C, all) else all
        for (id in vendors.keys()) {
            val vendor = vendors.optJSONObject(id) ?: continue
            column.addView(checkBox(ctx, vendor.optString("name"), vendor.optInt("consent", 0) == 1).apply {
                setOnCheckedChangeListener { _, checked -> u?.updateVendorConsent(V, id, checked) }
            })
        }
        return scroll
    }
}
