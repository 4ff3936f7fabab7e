/*
 * Shows a side dialog on TV with a list of filters from VendorListDataProvider, plus Apply, Clear
 * and back controls. Styling and texts come from the static uiProperty and filterTexts, which must
 * be set before the dialog is created. onCreate captures the host activity, onCreateView binds and
 * styles the views and snapshots the selection into lastAppliedFilters, onViewCreated adds
 * accessibility and focus listeners, and onStart sizes and places the window. Apply sends
 * selectedFilters to listener.updatePurposes. Clear empties the selection, and a later back press
 * restores the snapshot through the same listener.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.c3_2
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import viewcompat.ViewAccessibility
import views.ViewSetup
import colors.ColorParser
import dialogs.BaseDialogFragment
import themes.ThemedContext
import accessibility.AccessibilityUtils
import com.lansano.otpublishers.headless.R
import com.lansano.otpublishers.headless.Internal.Helper.CommonHelper
import com.lansano.otpublishers.headless.Internal.OTInternalUtils
import com.lansano.otpublishers.headless.UI.Helper.FilterUiHelper
import com.lansano.otpublishers.headless.UI.TVUI.datautils.VendorListDataProvider
import com.lansano.otpublishers.headless.UI.TVUI.fragments.DialogKeyListener
import com.lansano.otpublishers.headless.UI.UIProperty.FilterTexts
import com.lansano.otpublishers.headless.UI.UIProperty.FilterUiProperty
import com.lansano.otpublishers.headless.UI.adapter.VendorFilterAdapter

class VendorListFilterFragment : BaseDialogFragment(), View.OnKeyListener, View.OnFocusChangeListener {

    lateinit var filterTitle: TextView

    var hostActivity: FragmentActivity? = null

    /**
     * Receives updatePurposes on Apply, and on back after a change; when null those updates are
     * skipped, but the dialog still dismisses.
     */
    var listener: SdkListFragment? = null

    lateinit var filterList: RecyclerView

    lateinit var btnApply: Button

    lateinit var btnClear: Button

    var filterAdapter: VendorFilterAdapter? = null

    lateinit var backIcon: ImageButton

    lateinit var typeHeader: TextView
    lateinit var googleVendorItem: LinearLayout
    lateinit var iabVendorItem: LinearLayout
    lateinit var typeDivider: View

    lateinit var purposeHeader: TextView
    /**
     * Set by Clear and reset by Apply; when true on back, lastAppliedFilters is pushed to the
     * listener to undo the Clear.
     */
    var filtersChanged: Boolean = false

    /**
     * Passed to the adapter at creation and sent to the listener on Apply; Clear replaces it with
     * a new empty list.
     */
    var selectedFilters: ArrayList<Any> = arrayListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Captured here so that onCreateView and the key handling can use the activity.
        hostActivity = activity
        setStyle(STYLE_NORMAL, R.style.AppThemeOT)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setOnShowListener(DialogShowListener(this@VendorListFilterFragment, 0))
        dialog.setOnKeyListener(DialogKeyListener(this@VendorListFilterFragment, 28))
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Without a host activity the layout is returned as inflated: no views are bound, styled
        // or given listeners.
        val activity = hostActivity ?: return inflater.inflate(R.layout.vendor_list_filter_ott, container, false)

        // When the OT theme is enabled for this activity, inflation uses OTThemeTv; otherwise the
        // caller's inflater is used as it is.
        val themedInflater = if (OTInternalUtils.isOtThemeEnabled(activity)) {
            inflater.cloneInContext(ThemedContext(activity, R.style.OTThemeTv))
        } else {
            inflater
        }

        val view = themedInflater.inflate(R.layout.vendor_list_filter_ott, container, false)

        filterTitle = view.findViewById(R.id.title_filter)
        filterList = view.findViewById(R.id.filter_list)
        btnClear = view.findViewById(R.id.btn_clear)
        btnApply = view.findViewById(R.id.btn_apply)

        filterTitle.requestFocus()

        backIcon = view.findViewById(R.id.iv_filter_back)

        val headerLayout = view.findViewById<LinearLayout>(R.id.header_layout)

        headerLayout.setBackgroundColor(ColorParser.parse(Color.BLACK, uiProperty?.backgroundColor))

        typeHeader = view.findViewById(R.id.tv_type_header)
        googleVendorItem = view.findViewById(R.id.google_vendor_item)
        iabVendorItem = view.findViewById(R.id.iab_vendor_item)
        typeDivider = view.findViewById(R.id.type_divider)

        purposeHeader = view.findViewById(R.id.tv_purpose_header)

        // The vendor-type section is always hidden here, so only the purpose section shows.
        typeHeader.visibility = View.GONE
        googleVendorItem.visibility = View.GONE
        iabVendorItem.visibility = View.GONE
        typeDivider.visibility = View.GONE
        purposeHeader.text = filterTexts?.purposeHeaderText
        purposeHeader.visibility = View.VISIBLE

        // Apply, Clear and the back icon share this fragment as key and focus listener; onKey and
        // onFocusChange tell them apart by view id.
        btnApply.setOnKeyListener(this)
        btnClear.setOnKeyListener(this)

        btnApply.onFocusChangeListener = this
        btnClear.onFocusChangeListener = this

        backIcon.setOnKeyListener(this)
        backIcon.onFocusChangeListener = this

        val buttonProperty = uiProperty?.buttonProperty
        // Falls back to grey when no text color is configured
        val fieldColor = uiProperty?.textProperty?.color?.takeIf { it.isNotEmpty() } ?: "#696969"

        // Both buttons start in their unfocused style, and onFocusChange switches the style as
        // focus moves.
        FilterUiHelper.applyButtonState(false, btnApply, buttonProperty)
        FilterUiHelper.applyButtonState(false, btnClear, buttonProperty)

        filterTitle.text = filterTexts?.filterTitleText
        filterTitle.setTextColor(ColorParser.parse(Color.TRANSPARENT, fieldColor))
        purposeHeader.setTextColor(ColorParser.parse(Color.TRANSPARENT, fieldColor))

        FilterUiHelper.applyBackIconState(false, buttonProperty, backIcon, fieldColor)

        // Any exception while setting texts or building the adapter is logged, and the view is
        // still returned, possibly with no adapter.
        try {
            btnClear.text = uiProperty?.clearText
            btnApply.text = filterTexts?.buttonProperty?.text

            if (selectedFilters == null) {
                selectedFilters = ArrayList()
            }

            // The adapter is created only when uiProperty is set; otherwise filterAdapter stays
            // null and the list has no adapter. Item text falls back to black, unlike the grey
            // used for the title.
            filterAdapter =
                uiProperty?.let {
                    VendorFilterAdapter(
                        VendorListDataProvider.getInstance().fetchVendorFilters(hostActivity),
                        uiProperty?.textProperty?.color ?: "#000000", selectedFilters, this, it
                    )
                }
            val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            filterList.layoutManager = layoutManager
            filterList.adapter = filterAdapter

        } catch (e: Exception) {
            CommonHelper.logError(
                "error while populating SDK List fields",
                e.message,
                TAG
            )
        }

        // Snapshot of the selection when the view is built; it lives in the companion object, so
        // every instance shares it and the next onCreateView overwrites it.
        lastAppliedFilters = ArrayList(selectedFilters)

        return view
    }

    /**
     * The back icon is restyled only when buttonProperty exists, while the two buttons are
     * restyled even when it is null.
     */
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        val buttonProperty = uiProperty?.buttonProperty

        if (view?.id == R.id.btn_clear) {
            FilterUiHelper.applyButtonState(hasFocus, btnClear, buttonProperty)
        }

        if (view?.id == R.id.btn_apply) {
            FilterUiHelper.applyButtonState(hasFocus, btnApply, buttonProperty)
        }

        if (view?.id == R.id.iv_filter_back && buttonProperty != null) {
            FilterUiHelper.applyBackIconState(
                hasFocus,
                buttonProperty,
                backIcon,
                uiProperty?.textProperty?.color
            )
        }
    }

    /**
     * Branches are tried in order, so a back key-up is handled before the back-icon branch. For
     * the three views an action fires only when FilterUiHelper.resolveKey maps the event to 21.
     * Handled cases return true to consume the event; all others return false.
     */
    override fun onKey(view: View?, keyCode: Int, keyEvent: KeyEvent): Boolean {
        return when {
            view?.id == R.id.btn_clear && FilterUiHelper.resolveKey(keyCode, keyEvent) == 21 -> {
                // Clear empties the adapter's list and the selection, marks the filters as changed
                // and announces clearMessage, or an empty string if it is unset, without telling
                // the listener.
                filterAdapter?.filters = arrayListOf()
                filterAdapter?.notifyDataSetChanged()
                selectedFilters = arrayListOf()
                filtersChanged = true
                hostActivity?.let {
                    AccessibilityUtils.announceMessage(it, uiProperty?.clearMessage ?: "")
                }

                true
            }

            view?.id == R.id.btn_apply && FilterUiHelper.resolveKey(keyCode, keyEvent) == 21 -> {
                // Apply clears the changed flag, hands the current selection to the listener and
                // closes the dialog.
                filtersChanged = false
                selectedFilters?.let { listener?.updatePurposes(it) }
                dismiss()

                true
            }

            // Reacting only on ACTION_UP handles one press once instead of on both its down and up
            // events.
            keyCode == KeyEvent.KEYCODE_BACK && keyEvent.action == KeyEvent.ACTION_UP -> {
                // Restore the filters that were applied when the dialog opened
                if (filtersChanged) {
                    // Example: the dialog opens with [A], the user presses Clear, then back;
                    // filtersChanged is true, so the listener gets [A] again before the dialog
                    // closes.
                    listener?.updatePurposes(lastAppliedFilters)
                }
                dismiss()
                true
            }

            view?.id == R.id.iv_filter_back &&
                    FilterUiHelper.resolveKey(keyCode, keyEvent) == 21 -> {
                // Same restore as the back key, triggered from the back icon.
                if (filtersChanged) {
                    listener?.updatePurposes(lastAppliedFilters)
                }
                dismiss()

                true
            }

            else -> {
                false
            }
        }
    }

    /**
     * The window is pinned to the start or end edge by FilterUiHelper.alignToStart, is
     * R.dimen.filter_width wide and full height. The decor background is replaced only when
     * backgroundColor is non-empty.
     */
    override fun onStart() {
        super.onStart()

        // With no dialog window there is nothing to size, so the rest is skipped.
        val window = dialog?.window ?: return
        val lp = window.attributes
        lp.gravity = if (FilterUiHelper.alignToStart) Gravity.START else Gravity.END
        lp.width = resources.getDimensionPixelSize(R.dimen.filter_width)
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT
        window.attributes = lp
        FilterUiHelper.applyWindowStyle(window)

        val bgColor = uiProperty?.backgroundColor
        if (!bgColor.isNullOrEmpty()) {
            window.decorView.setBackgroundColor(
                ColorParser.parse(Color.BLACK, FilterUiHelper.parseColor(bgColor))
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FilterUiHelper.initializeView(view, hostActivity)
        ViewSetup.configure(backIcon, R.id.iv_filter_back)

        val activity = hostActivity
        // Accessibility setup runs when there is no activity or an accessibility service is found;
        // the spoken page intro also requires an active screen reader.
        if (activity == null || AccessibilityUtils.getAccessibilityService(activity) != null) {
            ViewAccessibility.setHeading(filterTitle, true)
            ViewAccessibility.setHeading(purposeHeader, true)

            btnApply.accessibilityDelegate = DialogAccessibilityDelegate(this@VendorListFilterFragment, 0)
            btnClear.accessibilityDelegate = DialogAccessibilityDelegate(this@VendorListFilterFragment, 1)

            val labelText = uiProperty?.accessibilityLabel?.label()
            backIcon.contentDescription = labelText
            backIcon.accessibilityDelegate = DialogAccessibilityDelegate(this@VendorListFilterFragment, 2)

            activity?.takeIf { AccessibilityUtils.isScreenReaderActive(it) }?.let { act ->
                val title = filterTitle.text
                val description = uiProperty?.pageDescription
                // The announcement joins the title text and pageDescription as "title.
                // description".
                AccessibilityUtils.announceForAccessibility(act, "$title. $description")
            }
        }

        filterList.addOnLayoutChangeListener(c3_2(this@VendorListFilterFragment, 3))
        // Registered on the whole view tree, so it is called for focus moves between any views of
        // the dialog.
        view.viewTreeObserver.addOnGlobalFocusChangeListener(FilterFocusListener(this@VendorListFilterFragment, 0))
    }

    companion object {
        private const val TAG: String = "TVVendorListFilter"

        /**
         * Source of colors, button styles, clear text and accessibility strings. Being static, it
         * applies to every instance and must be set before onCreateView runs.
         */
        @JvmField
        var uiProperty: FilterUiProperty? = null

        /**
         * Texts for the title, the purpose header and the Apply button; when null, those views get
         * no text.
         */
        @JvmField
        var filterTexts: FilterTexts? = null

        @JvmField
        var lastAppliedFilters: ArrayList<Any> = ArrayList()
    }

    /** The accessibility delegates' name for filtersChanged. */
    var isFilterChanged: Boolean
        get() = filtersChanged
        set(value) {
            filtersChanged = value
        }
}
