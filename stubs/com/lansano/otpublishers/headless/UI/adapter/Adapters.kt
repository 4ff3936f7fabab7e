/*
 * Stand-ins for the consent SDK's list adapters (com.lansano.otpublishers.headless.UI.adapter.*),
 * vendor SDK internals. Rows are built in code: a title and, where the row is a choice, a check box.
 */
package com.lansano.otpublishers.headless.UI.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lansano.otpublishers.headless.Internal.Helper.UcpHandler
import com.lansano.otpublishers.headless.Public.DataModel.OTConfiguration
import com.lansano.otpublishers.headless.UI.ActionListener
import com.lansano.otpublishers.headless.UI.UIProperty.FilterUiProperty
import com.lansano.otpublishers.headless.UI.UIProperty.UcpProperties
import com.lansano.otpublishers.headless.cmp.ui.datamodels.GroupDataModel
import org.json.JSONArray
import org.json.JSONObject

/** Told when a row of a consent list is used. */
interface AdapterEventListener {
    fun onItemClicked(position: Int) {}
}

/** A row holding one text and an optional check box. */
class TextRow(val root: LinearLayout, val text: TextView, val check: CheckBox) : RecyclerView.ViewHolder(root) {
    companion object {
        fun create(parent: ViewGroup, withCheck: Boolean): TextRow {
            val ctx = parent.context
            val pad = (10 * ctx.resources.displayMetrics.density).toInt()
            val root = LinearLayout(ctx).apply {
                orientation = LinearLayout.HORIZONTAL
                setPadding(pad, pad, pad, pad)
                isFocusable = true
                id = com.lansano.otpublishers.headless.R.id.vlModel
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            val check = CheckBox(ctx).apply { visibility = if (withCheck) View.VISIBLE else View.GONE; isFocusable = false }
            val text = TextView(ctx)
            root.addView(check)
            root.addView(text, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            return TextRow(root, text, check)
        }
    }
}

/** The illustrations of an IAB purpose, one text each. */
class IabIllustrationAdapter(
    val context: Context,
    val illustrations: JSONArray,
    val textColor: String,
    val vendorProperty: FilterUiProperty?,
    val otConfiguration: OTConfiguration?,
    val property: FilterUiProperty,
    val groupData: GroupDataModel
) : RecyclerView.Adapter<TextRow>() {
    override fun getItemCount(): Int = illustrations.length()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = TextRow.create(parent, false)
    override fun onBindViewHolder(holder: TextRow, position: Int) {
        holder.text.text = illustrations.optString(position)
        holder.text.setTextColor(colors.ColorUtils.parseColor(Color.BLACK, textColor))
    }
}

/**
 * The purposes a vendor list can be filtered by, each with a check box. The choice is kept in
 * the list ([filters], purpose ids) or the map ([filterMap], purpose id to its name) given.
 */
class VendorFilterAdapter private constructor(
    val purposes: JSONArray,
    val textColor: String,
    val owner: Any?,
    val uiProperty: FilterUiProperty?
) : RecyclerView.Adapter<TextRow>() {

    var filters: ArrayList<Any> = ArrayList()
    var filterItems: ArrayList<Any>
        get() = filters
        set(value) { filters = value }

    @set:JvmName("putFilterMap")
    var filterMap: HashMap<String, Any>? = null

    fun setFilterMap(map: HashMap<String, Any>) {
        filterMap = map
    }

    constructor(purposes: JSONArray, textColor: String, selected: ArrayList<Any>, owner: Any?, uiProperty: FilterUiProperty?) :
        this(purposes, textColor, owner, uiProperty) {
        filters = selected
    }

    constructor(purposes: JSONArray, textColor: String, selected: HashMap<String, Any>, owner: Any?, uiProperty: FilterUiProperty?) :
        this(purposes, textColor, owner, uiProperty) {
        filterMap = selected
    }

    override fun getItemCount(): Int = purposes.length()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = TextRow.create(parent, true)

    override fun onBindViewHolder(holder: TextRow, position: Int) {
        val purpose = purposes.optJSONObject(position) ?: JSONObject()
        val id = purpose.optString("groupId")
        holder.text.text = purpose.optString("groupName")
        holder.text.setTextColor(colors.ColorUtils.parseColor(Color.GRAY, textColor))
        holder.check.isChecked = filterMap?.containsKey(id) ?: filters.contains(id)
        holder.root.setOnClickListener {
            val checked = !holder.check.isChecked
            holder.check.isChecked = checked
            val map = filterMap
            if (map != null) {
                if (checked) map[id] = purpose.optString("groupName") else map.remove(id)
            } else {
                if (checked) filters.add(id) else filters.remove(id)
            }
        }
    }
}

/** The universal-consent purposes, each with a check box for its consent. */
class PurposeAdapter(
    val context: Context,
    val data: UcpProperties,
    val listener: ActionListener,
    val handler: UcpHandler
) : RecyclerView.Adapter<TextRow>() {
    private val purposes: List<JSONObject> get() = data.purposes ?: emptyList()

    override fun getItemCount(): Int = purposes.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = TextRow.create(parent, true)

    override fun onBindViewHolder(holder: TextRow, position: Int) {
        val purpose = purposes[position]
        val id = purpose.optString("groupId")
        holder.text.text = purpose.optString("groupName")
        holder.check.setOnCheckedChangeListener(null)
        holder.check.isChecked = handler.getConsent(id) == 1
        holder.check.setOnCheckedChangeListener { _, checked -> handler.updateConsent(id, checked) }
    }
}
