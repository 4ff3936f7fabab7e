/*
 * Stand-in for the consent SDK's preference-centre purpose list (com.lansano.otpublishers.headless.
 * cmp.ui.mobile.adapters.PreferenceListAdapter), vendor SDK internals. One row per purpose group:
 * its name and description, and a switch for its consent (or the "always active" text). A change is
 * held by the SDK until the user saves (Allow All, Reject All or Confirm).
 */
package com.lansano.otpublishers.headless.cmp.ui.mobile.adapters

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.lansano.otpublishers.headless.Internal.Event.EventCallback
import com.lansano.otpublishers.headless.Public.DataModel.OTConfiguration
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.UI.ActionListener
import com.lansano.otpublishers.headless.cmp.ui.datamodels.GroupDataModel
import org.json.JSONArray
import org.json.JSONObject

class PreferenceListAdapter(
    val context: Context,
    val sdk: OTPublishersHeadlessSDK,
    val eventCallback: EventCallback?,
    val listener: ActionListener?,
    val otConfiguration: OTConfiguration?,
    var groups: JSONArray,
    val model: GroupDataModel
) : RecyclerView.Adapter<PreferenceListAdapter.Row>() {

    class Row(val root: LinearLayout, val name: TextView, val description: TextView, val status: TextView, val toggle: SwitchCompat) :
        RecyclerView.ViewHolder(root)

    override fun getItemCount(): Int = groups.length()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Row {
        val ctx = parent.context
        val pad = (12 * ctx.resources.displayMetrics.density).toInt()
        val root = LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(pad, pad, pad, pad)
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        val line = LinearLayout(ctx).apply { orientation = LinearLayout.HORIZONTAL }
        val name = TextView(ctx).apply { textSize = 16f }
        val status = TextView(ctx)
        val toggle = SwitchCompat(ctx)
        line.addView(name, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        line.addView(status)
        line.addView(toggle)
        val description = TextView(ctx).apply { textSize = 13f }
        root.addView(line)
        root.addView(description)
        return Row(root, name, description, status, toggle)
    }

    override fun onBindViewHolder(holder: Row, position: Int) {
        val group = groups.optJSONObject(position) ?: JSONObject()
        val id = group.optString("groupId")
        val ui = model.uiProperty
        val textColor = colors.ColorUtils.parseColor(Color.DKGRAY, ui.textColor)
        holder.name.text = group.optString("groupName")
        holder.name.setTextColor(textColor)
        holder.description.text = group.optString("groupDescription")
        holder.description.setTextColor(textColor)
        holder.toggle.setOnCheckedChangeListener(null)
        if (group.optString("status").equals("always active", true)) {
            holder.toggle.visibility = View.GONE
            holder.status.visibility = View.VISIBLE
            holder.status.text = ui.alwaysActiveTextProperty.text ?: "Always active"
            holder.status.setTextColor(colors.ColorUtils.parseColor(textColor, ui.alwaysActiveTextProperty.textColor))
        } else {
            holder.status.visibility = View.GONE
            holder.toggle.visibility = View.VISIBLE
            holder.toggle.contentDescription = holder.name.text
            holder.toggle.isChecked = sdk.getPurposeConsentLocal(id) == 1
            holder.toggle.setOnCheckedChangeListener { _, checked ->
                sdk.updatePurposeConsent(id, checked)
                eventCallback?.onEvent(com.lansano.otpublishers.headless.Internal.Event.EventRecord(7, 0).apply {
                    eventSource = id
                    value = if (checked) 1 else 0
                })
            }
        }
    }

    companion object {
        /** The stored preference-centre JSON the rows were built from (shared by every list). */
        @JvmStatic
        var pcData: JSONObject? = null
    }
}
