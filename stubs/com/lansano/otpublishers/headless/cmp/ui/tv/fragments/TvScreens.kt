/*
 * Stand-ins for the consent SDK's TV screens and listeners that the first commit doesn't have
 * (com.lansano.otpublishers.headless.cmp.ui.tv.fragments.*), vendor SDK internals. Written from
 * what the TV consent code and its listener classes use: the TV preference centre, the purpose,
 * vendor and consent detail panes, the SDK list, the illustration sheet, and the vendor list's
 * adapter and lifecycle listeners. Each pane is built in code: a title, a description, check boxes
 * for its choices, held by the SDK until the user saves.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lansano.otpublishers.headless.Internal.Event.EventCallback
import com.lansano.otpublishers.headless.Public.DataModel.OTConfiguration
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.Public.uiutils.OTVendorUtils
import com.lansano.otpublishers.headless.UI.UIProperty.FilterUiProperty
import com.lansano.otpublishers.headless.UI.UIProperty.VendorListProperty
import com.lansano.otpublishers.headless.UI.adapter.TextRow
import com.lansano.otpublishers.headless.cmp.ui.tv.adapters.VendorItemListener
import org.json.JSONArray
import org.json.JSONObject

/** Where focus is on a TV list screen. */
enum class FocusSection { OTHER, LIST, DETAILS, FILTERS, BUTTONS }

enum class FocusSection2 { OTHER, LIST, DETAILS, BUTTONS }

/** Told the vendor list's button actions (31/32/33 allow / reject all / confirm). */
interface VendorListActionListener {
    fun onAction(action: Int)
}

/** Builds a pane: a vertical list in a scroll view, with a title. */
internal fun pane(context: Context, title: String?): Pair<ScrollView, LinearLayout> {
    val pad = (16 * context.resources.displayMetrics.density).toInt()
    val column = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL; setPadding(pad, pad, pad, pad) }
    column.addView(TextView(context).apply { text = title; textSize = 18f; isFocusable = true })
    return ScrollView(context).apply { addView(column) } to column
}

internal fun checkBox(context: Context, label: String, checked: Boolean): CheckBox =
    CheckBox(context).apply { text = label; isChecked = checked }

/**
 * The TV preference centre: the purpose groups with a check box each, the link to the vendor list,
 * and Allow All, Reject All and Confirm, which the TV container ([focusListener]) turns into saved
 * consent.
 */
class TvPreferenceCenterFragment : Fragment() {
    var focusListener: TvParentContainerFragment? = null
    var sdk: OTPublishersHeadlessSDK? = null
    var eventHandler: EventCallback? = null
    var otConfig: OTConfiguration? = null
    var showBackButton: Boolean = false
    var backButton: View? = null
    var groupsList: RecyclerView? = null
    var adapter: RecyclerView.Adapter<*>? = null
    var itemList: List<JSONObject> = emptyList()
    var focusedItemPosition: Int = 0
    var focusState: FocusSection2 = FocusSection2.OTHER
    var isFocusRedirecting: Boolean = false
    var groupDetailsFragment: DetailsFragment? = null

    fun saveFocusedPosition(position: Int) {
        focusedItemPosition = position
        groupsList?.postDelayed(FocusRunnable(this, 1), 300)
    }

    /** Moves between the screen's sections: 17 the IAB vendor list, 18 the Google vendor list. */
    fun handleNavigationKey(key: Int) {
        focusListener?.handleButtonAction(key)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val ctx = requireContext()
        val store = com.lansano.otpublishers.headless.Internal.Preferences.OTStores.cmp(ctx)
        val groups = try { JSONArray(store.getString("OT_CMP_PC_GROUPS", "[]")) } catch (e: Exception) { JSONArray() }
        itemList = (0 until groups.length()).mapNotNull { groups.optJSONObject(it) }
        val ui = com.bumptech.glide.f_2.b(ctx)?.uiProperty ?: FilterUiProperty()
        val (scroll, column) = pane(ctx, ui.summaryTitleTextProperty.text)
        if (showBackButton) {
            backButton = Button(ctx).apply { text = ui.backButtonLabel.resolveText(); setOnClickListener { FilterActionLambda(this@TvPreferenceCenterFragment, 5).invoke() } }
            column.addView(backButton, 0)
        }
        val list = RecyclerView(ctx).apply { layoutManager = LinearLayoutManager(ctx) }
        val rows = object : RecyclerView.Adapter<TextRow>() {
            override fun getItemCount() = itemList.size
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = TextRow.create(parent, true)
            override fun onBindViewHolder(holder: TextRow, position: Int) {
                val group = itemList[position]
                val id = group.optString("groupId")
                holder.text.text = group.optString("groupName")
                holder.check.setOnCheckedChangeListener(null)
                holder.check.isChecked = sdk?.getPurposeConsentLocal(id) == 1
                holder.check.isEnabled = !group.optString("status").equals("always active", true)
                holder.check.setOnCheckedChangeListener { _, checked -> sdk?.updatePurposeConsent(id, checked) }
                holder.root.setOnClickListener { if (holder.check.isEnabled) holder.check.toggle() }
                holder.root.setOnFocusChangeListener { _, focused -> if (focused) focusedItemPosition = holder.bindingAdapterPosition }
            }
        }
        list.adapter = rows
        adapter = rows
        groupsList = list
        column.addView(list)
        column.addView(Button(ctx).apply { text = ui.vendorListLinkProperty.textProperty.text; setOnClickListener { handleNavigationKey(17) } })
        listOf(ui.acceptAllButtonProperty to 0, ui.rejectAllButtonProperty to 1, ui.confirmMyChoiceProperty to 2).forEach { (property, action) ->
            column.addView(Button(ctx).apply {
                text = property.text
                setOnClickListener { FilterActionLambda(this@TvPreferenceCenterFragment, action).invoke() }
            })
        }
        return scroll
    }

    companion object {
        @JvmStatic
        fun newInstance(
            callback: EventCallback,
            parent: TvParentContainerFragment,
            sdk: OTPublishersHeadlessSDK,
            config: OTConfiguration?,
            showBackButton: Boolean
        ): TvPreferenceCenterFragment = TvPreferenceCenterFragment().apply {
            eventHandler = callback
            focusListener = parent
            this.sdk = sdk
            otConfig = config
            this.showBackButton = showBackButton
        }
    }
}

/** A purpose group's detail pane: consent (accept/reject or one check box) and legitimate interest. */
class DetailsFragment : Fragment() {
    var preferenceCenterFragment: TvPreferenceCenterFragment? = null
    var sdk: OTPublishersHeadlessSDK? = null
    var detailsObject: JSONObject? = null
    val vendorObject: JSONObject? get() = detailsObject
    val vendorTitle: String? get() = detailsObject?.optString("groupName")
    val logTag = "TVPCDetail"
    var isSingleCheckbox: Boolean = true
    var consentCheckBox: CheckBox? = null
    var acceptCheckBox: CheckBox? = null
    var rejectCheckBox: CheckBox? = null
    var legIntCheckBox: CheckBox? = null
    var partnersLinkView: View? = null
    var primaryView: View? = null
    var secondaryView: View? = null
    var fallbackView: View? = null

    private val groupId: String get() = detailsObject?.optString("groupId") ?: ""

    fun updateConsentStatus(consent: Boolean) {
        sdk?.updatePurposeConsent(groupId, consent)
    }

    fun onConsentActionPerformed() {
        val box = consentCheckBox ?: return
        box.isChecked = !box.isChecked
        updateConsentStatus(box.isChecked)
    }

    fun onLegIntActionPerformed() {
        val box = legIntCheckBox ?: return
        box.isChecked = !box.isChecked
        sdk?.updatePurposeLegitInterest(groupId, box.isChecked)
    }

    /** Shows the stored choices again (after the pane comes back to the front). */
    fun refreshOnResume() {
        consentCheckBox?.isChecked = sdk?.getPurposeConsentLocal(groupId) == 1
        legIntCheckBox?.isChecked = sdk?.getPurposeLegitInterestLocal(groupId) == 1
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val ctx = requireContext()
        val (scroll, column) = pane(ctx, vendorTitle)
        column.addView(TextView(ctx).apply { text = detailsObject?.optString("groupDescription") })
        consentCheckBox = checkBox(ctx, "Consent", sdk?.getPurposeConsentLocal(groupId) == 1).also {
            it.setOnCheckedChangeListener { _, checked -> updateConsentStatus(checked) }
            it.accessibilityDelegate = ConsentToggleAccessibilityDelegate(this, 3)
            column.addView(it)
        }
        acceptCheckBox = consentCheckBox
        rejectCheckBox = checkBox(ctx, "Reject", sdk?.getPurposeConsentLocal(groupId) == 0).also { it.visibility = View.GONE; column.addView(it) }
        legIntCheckBox = checkBox(ctx, "Legitimate interest", sdk?.getPurposeLegitInterestLocal(groupId) == 1).also {
            it.visibility = if (detailsObject?.has("legIntStatus") == true) View.VISIBLE else View.GONE
            it.setOnCheckedChangeListener { _, checked -> sdk?.updatePurposeLegitInterest(groupId, checked) }
            column.addView(it)
        }
        primaryView = consentCheckBox
        secondaryView = legIntCheckBox
        fallbackView = column.getChildAt(0)
        return scroll
    }
}

/** A purpose category's pane with one consent toggle and up/down moves through the categories. */
class PurposeCategoryDetailFragment : Fragment() {
    var fragmentContext: Context? = null
    var sdk: OTPublishersHeadlessSDK? = null
    var categories: List<JSONObject> = emptyList()
    var position: Int = 0
    var consentToggle: CompoundButton? = null
    var consentCheckBox: CheckBox? = null
    var rejectCheckBox: CheckBox? = null
    var rejectLegIntCheckBox: CheckBox? = null

    private val groupId: String get() = categories.getOrNull(position)?.optString("groupId") ?: ""

    fun toggleConsent() {
        val toggle = consentToggle ?: return
        toggle.isChecked = !toggle.isChecked
        sdk?.updatePurposeConsent(groupId, toggle.isChecked)
    }

    fun moveUp() = show((position - 1).coerceAtLeast(0))

    fun moveDown() = show((position + 1).coerceAtMost((categories.size - 1).coerceAtLeast(0)))

    fun selectItem() = toggleConsent()

    private fun show(index: Int) {
        position = index
        consentToggle?.text = categories.getOrNull(index)?.optString("groupName")
        consentToggle?.isChecked = sdk?.getPurposeConsentLocal(groupId) == 1
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val ctx = requireContext()
        fragmentContext = ctx
        val (scroll, column) = pane(ctx, categories.getOrNull(position)?.optString("groupName"))
        consentCheckBox = checkBox(ctx, "Consent", sdk?.getPurposeConsentLocal(groupId) == 1).also {
            it.accessibilityDelegate = TvFragmentAccessibilityDelegate(this, 0)
            column.addView(it)
        }
        consentToggle = consentCheckBox
        rejectCheckBox = checkBox(ctx, "Reject", sdk?.getPurposeConsentLocal(groupId) == 0).also { it.visibility = View.GONE; column.addView(it) }
        rejectLegIntCheckBox = checkBox(ctx, "Object to legitimate interest", sdk?.getPurposeLegitInterestLocal(groupId) == 0).also { it.visibility = View.GONE; column.addView(it) }
        return scroll
    }
}

/** Links of a vendor's policies. */
class PolicyUrls(val privacyUrl: String?, val legIntUrl: String?)

/** A vendor's detail pane: consent and legitimate-interest check boxes and its policy links. */
class VendorDetailFragment : Fragment() {
    var vendorObject: JSONObject? = null
    var sdk: OTPublishersHeadlessSDK? = null
    var eventCallback: EventCallback? = null
    var isConsentEventEnabled: Boolean = false
    var isLegIntEventEnabled: Boolean = false
    var uiContext: Context? = null
    var policyUrls: PolicyUrls? = null
    lateinit var consentCheckbox: CheckBox
    lateinit var legIntCheckbox: CheckBox

    /** Opens the vendor's policy page ([url], else [fallback]). */
    fun openPolicyUrl(url: String?, fallback: String?) {
        val target = url?.takeIf { it.isNotEmpty() } ?: fallback ?: return
        val ctx = uiContext ?: return
        try {
            ctx.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(target)))
        } catch (e: Exception) {
            com.lansano.otpublishers.headless.Internal.Log.OTLogger.h("TVVendorDetail", "no app to open $target")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        buildView(requireContext())

    /** The pane's views, in [ctx]. */
    fun buildView(ctx: Context): View {
        uiContext = ctx
        val vendor = vendorObject ?: JSONObject()
        val urls = vendor.optJSONObject("urls")
        policyUrls = PolicyUrls(urls?.optString("privacy"), urls?.optString("legIntClaim"))
        val (scroll, column) = pane(ctx, vendor.optString("name"))
        column.addView(TextView(ctx).apply { text = vendor.optString("description") })
        consentCheckbox = checkBox(ctx, "Consent", vendor.optInt("consent", 0) == 1).also {
            it.setOnCheckedChangeListener(VendorConsentCheckedListener(this, 0))
            it.accessibilityDelegate = PolicyAccessibilityDelegate(this, 2)
            column.addView(it)
        }
        legIntCheckbox = checkBox(ctx, "Legitimate interest", vendor.optInt("legIntStatus", -1) == 1).also {
            it.visibility = if (vendor.optInt("legIntStatus", -1) >= 0) View.VISIBLE else View.GONE
            it.setOnCheckedChangeListener(VendorConsentCheckedListener(this, 1))
            it.accessibilityDelegate = PolicyAccessibilityDelegate(this, 3)
            column.addView(it)
        }
        column.addView(Button(ctx).apply {
            text = "Privacy policy"
            setOnClickListener { openPolicyUrl(policyUrls?.privacyUrl, null) }
            accessibilityDelegate = PolicyAccessibilityDelegate(this@VendorDetailFragment, 0)
        })
        return scroll
    }
}

/** A purpose's consent pane with on/off check boxes (or one, [useSingleCheckBox]). */
class ConsentFragment : Fragment() {
    var sdk: OTPublishersHeadlessSDK? = null
    var groupId: String = ""
    var useSingleCheckBox: Boolean = false
    lateinit var consentCheckBox: CheckBox
    lateinit var onCheckBox: CheckBox
    lateinit var offCheckBox: CheckBox

    fun updateConsent(consent: Boolean) {
        sdk?.updatePurposeConsent(groupId, consent)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val ctx = requireContext()
        val given = sdk?.getPurposeConsentLocal(groupId) == 1
        val (scroll, column) = pane(ctx, groupId)
        consentCheckBox = checkBox(ctx, "Consent", given).also { it.accessibilityDelegate = CheckBoxAccessibilityDelegate(this, 0); column.addView(it) }
        onCheckBox = checkBox(ctx, "On", given).also { column.addView(it) }
        offCheckBox = checkBox(ctx, "Off", !given).also { it.accessibilityDelegate = CheckBoxAccessibilityDelegate(this, 1); column.addView(it) }
        if (useSingleCheckBox) { onCheckBox.visibility = View.GONE; offCheckBox.visibility = View.GONE } else consentCheckBox.visibility = View.GONE
        return scroll
    }
}

/** A vendor's or purpose's IAB illustrations, one text each. */
class IllustrationDetailsFragment : BottomSheetDialogFragment() {
    var title: String? = null
    var vendorData: JSONObject? = null
    private var column: LinearLayout? = null

    fun refreshContent() {
        val target = column ?: return
        while (target.childCount > 1) target.removeViewAt(1)
        val list = vendorData?.optJSONArray("iabIllustrations") ?: JSONArray()
        for (i in 0 until list.length()) target.addView(TextView(target.context).apply { text = list.optString(i) })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val (scroll, column) = pane(requireContext(), title)
        this.column = column
        refreshContent()
        return scroll
    }

    override fun onCreateDialog(savedInstanceState: Bundle?) = super.onCreateDialog(savedInstanceState).also {
        it.setOnKeyListener(DialogKeyListener(this, 2))
    }
}

/** A vendor's detail on the TV vendor list. */
open class VendorDetailTVFragment : Fragment() {
    var vendorListFragment: VendorListFragment? = null
    var otPublishersHeadlessSDK: OTPublishersHeadlessSDK? = null
    var vendorDetails: JSONObject? = null
    var eventCallback: EventCallback? = null
    var isBottomButtonLayout: Boolean = false
    var closeFocusId: Int = -1
    private var detail: VendorDetailFragment? = null

    /** Moves focus into the detail (its consent check box). */
    fun focusOnDetails() {
        detail?.consentCheckbox?.requestFocus()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val pane = VendorDetailFragment().apply {
            vendorObject = vendorDetails
            sdk = otPublishersHeadlessSDK
            eventCallback = this@VendorDetailTVFragment.eventCallback
            isConsentEventEnabled = true
            isLegIntEventEnabled = true
        }
        detail = pane
        return pane.buildView(requireContext())
    }

    companion object {
        @JvmStatic
        var uiProperty: FilterUiProperty? = null
    }
}

class GoogleVendorDetailTVFragment : VendorDetailTVFragment() {
    companion object {
        @JvmStatic
        var uiProperty: FilterUiProperty? = null
    }
}

/** Shows a vendor's details when its row is reached on the TV vendor list. */
class VendorAdapterListener(private val fragment: VendorListFragment, private val kind: Int) : VendorItemListener {
    override fun onVendorSelected(position: Int, vendorId: String?) = fragment.showVendorDetail(position, vendorId)
}

/**
 * Follows a TV vendor detail pane's lifecycle: once it is resumed, focus goes to it (kinds 1, 2, 3)
 * or back to the list's letter filter (kinds 0, 4).
 */
class FragmentLifecycleObserver(private val fragment: VendorListFragment, private val kind: Int) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event != Lifecycle.Event.ON_RESUME) return
        source.lifecycle.removeObserver(this)
        when (kind) {
            0, 4 -> fragment.requestFocusOnFilter()
            else -> (source as? VendorDetailTVFragment)?.focusOnDetails()
        }
    }
}
