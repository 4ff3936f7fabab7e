/*
 * Stand-ins for the consent SDK's TV list adapters (com.lansano.otpublishers.headless.cmp.ui.tv.
 * adapters.*, UI.TVUI.adapter.TVGoogleVendorAdapter), vendor SDK internals. A vendor list shows the
 * vendors of one kind, narrowed by the letter filters (A_F, G_L, M_R, S_Z on the first letter of
 * the name) and by purposes; moving onto a row shows that vendor's details.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.adapters

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.Public.uiutils.OTVendorUtils
import com.lansano.otpublishers.headless.UI.UIProperty.FilterUiProperty
import com.lansano.otpublishers.headless.UI.adapter.TextRow
import org.json.JSONArray
import org.json.JSONObject

/** Told when a TV vendor row is reached. */
interface VendorItemListener {
    fun onVendorSelected(position: Int, vendorId: String?)
}

/** A TV vendor list, [mode] "iab" or "google". */
open class TvVendorListAdapter(
    var vendorUtils: OTVendorUtils?,
    val sdk: OTPublishersHeadlessSDK,
    val context: Context,
    private val mode: String
) : RecyclerView.Adapter<TextRow>() {
    var uiProperty: FilterUiProperty? = null
    var isBottomButtonLayout: Boolean = false
    var itemListener: VendorItemListener? = null
    var selectedPosition: Int = 0
    var selectedFilters: ArrayList<String> = ArrayList()
    var isPurposeFilterApplied: Boolean = false
    var purposeFilters: HashMap<String, Any>? = null
    var emptyText: String? = null
    private var shown = ArrayList<JSONObject>()

    private fun letterMatches(name: String): Boolean {
        if (selectedFilters.isEmpty()) return true
        val first = name.trim().firstOrNull()?.uppercaseChar() ?: return false
        return selectedFilters.any { key ->
            val parts = key.split('_')
            parts.size == 2 && first >= parts[0][0] && first <= parts[1][0]
        }
    }

    /** Applies the filters; returns the vendors now shown (the list may take an empty-state row). */
    fun filterVendors(): ArrayList<JSONObject> {
        var vendors = sdk.getVendorListUI(mode) ?: JSONObject()
        if (isPurposeFilterApplied && !purposeFilters.isNullOrEmpty()) {
            vendors = (vendorUtils ?: OTVendorUtils()).getVendorsByPurpose(purposeFilters!!, vendors)
        }
        val result = ArrayList<JSONObject>()
        for (id in vendors.keys()) {
            val vendor = vendors.optJSONObject(id) ?: continue
            if (letterMatches(vendor.optString("name"))) result.add(vendor)
        }
        result.sortBy { it.optString("name").lowercase() }
        shown = result
        return result
    }

    override fun getItemCount(): Int = shown.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = TextRow.create(parent, false)

    override fun onBindViewHolder(holder: TextRow, position: Int) {
        val vendor = shown[position]
        holder.text.text = vendor.optString("name")
        holder.text.setTextColor(colors.ColorUtils.parseColor(Color.DKGRAY, uiProperty?.titleProperty?.textColor))
        holder.root.isSelected = position == selectedPosition
        holder.root.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus && !vendor.optBoolean("IS_EMPTY_OBJECT")) {
                selectedPosition = holder.bindingAdapterPosition
                itemListener?.onVendorSelected(selectedPosition, vendor.optString("id"))
            }
        }
    }
}

class TVIabVendorAdapter(
    vendorUtils: OTVendorUtils,
    @Suppress("UNUSED_PARAMETER") owner: Any?,
    sdk: OTPublishersHeadlessSDK,
    isPurposeFiltered: Boolean,
    purposes: HashMap<String, Any>?,
    context: Context,
    emptyText: String?
) : TvVendorListAdapter(vendorUtils, sdk, context, "iab") {
    init {
        isPurposeFilterApplied = isPurposeFiltered
        purposeFilters = purposes
        this.emptyText = emptyText
    }
}

/** The TV purpose detail's list listener: a() closed, b(pos) a row chosen, c(pos, consent, li) a row's choice. */
interface d_2 {
    fun a()
    fun b(position: Int)
    fun c(position: Int, isConsentGiven: Boolean, isLegIntGiven: Boolean)
}

/** A row of the TV preference centre's group list: a, b, c its texts, d its arrow, e the row. */
class e_2(@JvmField val e: android.view.View) : RecyclerView.ViewHolder(e) {
    @JvmField val a: android.widget.TextView = android.widget.TextView(e.context)
    @JvmField val b: android.widget.TextView = android.widget.TextView(e.context)
    @JvmField val c: android.widget.TextView = android.widget.TextView(e.context)
    @JvmField val d: android.widget.ImageView = android.widget.ImageView(e.context)
}

/**
 * The child purposes of a TV purpose detail: one row per child (its name), with a check box for
 * its consent held by the SDK. [w] is the listener told about the rows.
 */
class f_2(
    val children: JSONArray,
    val context: Context,
    val sdk: OTPublishersHeadlessSDK,
    @JvmField val w: Any?,
    val model: com.lansano.otpublishers.headless.cmp.ui.datamodels.a_2,
    val isChildrenExpanded: Boolean
) : RecyclerView.Adapter<TextRow>() {
    override fun getItemCount(): Int = children.length()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = TextRow.create(parent, true)

    override fun onBindViewHolder(holder: TextRow, position: Int) {
        val child = children.optJSONObject(position) ?: JSONObject()
        val id = child.optString("groupId")
        holder.text.text = child.optString("groupName")
        holder.check.setOnCheckedChangeListener(null)
        holder.check.isChecked = sdk.getPurposeConsentLocal(id) == 1
        holder.check.setOnCheckedChangeListener { _, checked ->
            sdk.updatePurposeConsent(id, checked)
            (w as? d_2)?.c(position, checked, sdk.getPurposeLegitInterestLocal(id) == 1)
        }
        holder.root.setOnClickListener { (w as? d_2)?.b(position) }
    }
}
