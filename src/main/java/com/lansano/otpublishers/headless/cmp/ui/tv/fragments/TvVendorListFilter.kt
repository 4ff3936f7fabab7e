/*
 * A right-side TV dialog that lets the user pick a vendor type (Google or IAB) and purpose filters
 * for a vendor list, then reports the choice back to a VendorListFragment. Callers first set the
 * companion's uiProperty and VendorList, which supply colours and texts, and the instance fields
 * vendorType, showFilters and filterMap. All of these are read once when the view is built.
 * onCreateView binds the views and reads the stored purpose groups from the default or
 * active-profile shared preferences. It then hands those groups, together with the shared filter
 * map, to a VendorFilterAdapter. D-pad keys then flow through onKey, which toggles the type rows,
 * clears the filters, applies them or dismisses, while onFocusChange restyles whichever view gains
 * or loses focus.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import a.ViewHelper

import cb.isMultiProfileEnabled

import com.bumptech.glide.c_2
import com.bumptech.glide.d_2
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.lansano.otpublishers.headless.Internal.Helper.CommonHelper
import com.lansano.otpublishers.headless.Internal.OTInternalUtils
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Internal.Preferences.ActiveProfilePreferences
import com.lansano.otpublishers.headless.Internal.Preferences.ProfilePreferenceStore
import com.lansano.otpublishers.headless.R
import com.lansano.otpublishers.headless.UI.Helper.FilterUiHelper
import com.lansano.otpublishers.headless.UI.UIProperty.FilterUiProperty
import com.lansano.otpublishers.headless.UI.UIProperty.HeaderUiProperty
import com.lansano.otpublishers.headless.UI.adapter.VendorFilterAdapter

import app.viewtree.ViewAccessibility
import ea.EventSender
import fe.ColorUtils
import k9.BaseDialogFragment
import l.ThemedContextWrapper
import org.json.JSONArray
import org.json.JSONObject
import w6.AccessibilityUtils

/**
 * The fragment is its own key and focus listener for the buttons, the back icon and both type
 * rows, and it tells them apart by view id.
 */
class TvVendorListFilter : BaseDialogFragment(),
    View.OnKeyListener,
    View.OnFocusChangeListener {

    private lateinit var filterTitle: TextView
    lateinit var filterList: RecyclerView
    private lateinit var btnClear: Button
    private lateinit var btnApply: Button

    /**
     * Cached in onCreate; when it is null, onCreateView returns a bare layout and no list is
     * built.
     */
    private var activity: FragmentActivity? = null
    /**
     * Receives onPurposesUpdated with the chosen type and filter map when Apply is pressed.
     */
    var filterListener: VendorListFragment? = null
    private lateinit var backIcon: ImageButton
    /**
     * The selected purpose filters; onCreateView replaces null with an empty map and hands the
     * same object to the adapter.
     */
    var filterMap: HashMap<String, Any>? = HashMap()
    /**
     * Compared case-insensitively with "GOOGLE"; every other value, including the default, opens
     * with the IAB row selected.
     */
    var vendorType: String = "IAB"
    /**
     * When false, the whole Google/IAB type section is hidden and neither type row is
     * pre-selected.
     */
    var showFilters: Boolean = false

    private lateinit var typeHeader: TextView
    private lateinit var googleVendorItem: LinearLayout
    lateinit var googleVendorCheckBox: CheckBox
    private lateinit var googleVendorText: TextView
    private lateinit var iabVendorItem: LinearLayout
    lateinit var iabVendorCheckBox: CheckBox
    private lateinit var iabVendorText: TextView
    private lateinit var purposeHeader: TextView
    private lateinit var typeDivider: View

    companion object {
        /**
         * Rebuilt from VendorList by its setter; supplies the title, the row labels, the Apply
         * text and the window background used in onStart.
         */
        @JvmField
        var headerUiProperty: HeaderUiProperty? = null

        /** The vendor list's texts; they also give the filter's header texts. */
        @JvmStatic
        var VendorList: com.lansano.otpublishers.headless.UI.UIProperty.VendorListProperty? = null
            set(value) {
                // Assigning null here also clears headerUiProperty, so the filter then shows empty
                // header texts and the default "Apply".
                field = value
                headerUiProperty = value?.let {
                    HeaderUiProperty().apply {
                        title = it.vendorListTitle
                        titleText = it.vendorListTitle
                        backgroundColor = it.backgroundColor
                        iabText = it.iabVendorsLabel
                        googleText = it.googleVendorsLabel
                    }
                }
            }

        /** The vendor list's name for uiProperty. */
        @JvmStatic
        var filterUiProperty: FilterUiProperty?
            get() = uiProperty
            set(value) {
                // uiProperty and filterUiProperty share one storage slot, so setting either
                // changes what both return.
                uiProperty = value
            }

        /**
         * Colours, button styling and accessibility texts; read when the view is built and again
         * on every focus change.
         */
        @JvmField
        var uiProperty: FilterUiProperty? = null

        /**
         * Focused rows take the button focus colours, with 0 as the fallback; unfocused rows take
         * the filter background and title colour. For example, with no uiProperty an unfocused row
         * is black with grey text and a grey tint, and a focused row gets colour 0 for its
         * background, text and tint.
         */
        @JvmStatic
        fun applyItemColors(
            hasFocus: Boolean,
            container: LinearLayout,
            textView: TextView,
            checkBox: CheckBox
        ) {
            val bg = uiProperty?.backgroundColor
            val tc = uiProperty?.titleProperty?.textColor
            if (hasFocus) {
                val focusBg = uiProperty?.buttonProperty?.focusBackgroundColor
                val focusTc = uiProperty?.buttonProperty?.focusTextColor
                container.setBackgroundColor(ColorUtils.getColorOrDefault(0, focusBg))
                textView.setTextColor(ColorUtils.getColorOrDefault(0, focusTc))
                checkBox.buttonTintList =
                    ColorStateList.valueOf(ColorUtils.getColorOrDefault(0, focusTc))
            } else {
                container.setBackgroundColor(ColorUtils.getColorOrDefault(Color.BLACK, bg))
                textView.setTextColor(ColorUtils.getColorOrDefault(Color.GRAY, tc))
                checkBox.buttonTintList =
                    ColorStateList.valueOf(ColorUtils.getColorOrDefault(Color.GRAY, tc))
            }
        }
    }

    /**
     * Built in onCreateView from the stored purpose groups; Clear swaps its map and refreshes it.
     */
    var vendorAdapter: VendorFilterAdapter? = null

    /**
     * Selects the Google Vendors type row: Google Vendors have no purpose filters,
     * so all related UI is hidden.
     */

    fun showGoogleVendorsOnly() {
        // The two checkboxes are kept mutually exclusive here and in showIabVendorsOnly, and Apply
        // reads only the Google box to decide the type.
        googleVendorCheckBox.isChecked = true
        iabVendorCheckBox.isChecked = false
        typeDivider.visibility = View.GONE
        purposeHeader.visibility = View.GONE
        filterList.visibility = View.GONE
        btnClear.visibility = View.GONE
    }

    /**
     * Selects the IAB Vendors type row: IAB Vendors support purpose filters,
     * so all purpose UI is shown.
     */

    fun showIabVendorsOnly() {
        iabVendorCheckBox.isChecked = true
        googleVendorCheckBox.isChecked = false
        typeDivider.visibility = View.VISIBLE
        purposeHeader.visibility = View.VISIBLE
        filterList.visibility = View.VISIBLE
        btnClear.visibility = View.VISIBLE
    }

    /**
     * Runs before onCreateView, so the activity cached here decides whether the view gets
     * populated at all.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity = getActivity()
        // Starts full-screen; onStart later narrows the window to a side panel.
        setStyle(STYLE_NORMAL, R.style.OTCCFullScreenDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Only acts when the dialog contains a Material bottom-sheet container, which it stretches
        // to full height and expands; otherwise nothing changes.
        dialog.setOnShowListener(DialogInterface.OnShowListener {
            val parent = (it as Dialog).findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
            parent?.let { bottomSheet ->
                val behavior = BottomSheetBehavior.from(bottomSheet as android.view.View)
                val layoutParams = bottomSheet.layoutParams
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                bottomSheet.layoutParams = layoutParams
                behavior.state = BottomSheetBehavior.STATE_EXPANDED

            }
        })

        // Back dismisses only on ACTION_UP; the matching ACTION_DOWN returns false, so that key
        // press is not consumed here.
        dialog.setOnKeyListener(DialogInterface.OnKeyListener { _, keyCode, event ->
            // Close the filter on back; every other key goes on to the views
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                dismiss()
                return@OnKeyListener true
            }
            return@OnKeyListener false
        })

        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Without an activity the layout is returned unbound: no views are looked up and no
        // listeners or texts are set.
        val act = activity ?: return inflater.inflate(R.layout.fragment_vendor_filter, container, false)
        val view = if (OTInternalUtils.shouldUseOtTheme(act)) {
            // Inflate with the OT theme applied
            val themedContext = ThemedContextWrapper(act, R.style.OTSDK_Theme_AppCompat_ot)
            val themedInflater = inflater.cloneInContext(themedContext)
            themedInflater.inflate(R.layout.fragment_vendor_filter, container, false)
        } else {
            inflater.inflate(R.layout.fragment_vendor_filter, container, false)
        }

        // These lookups must finish before the show methods below run, because those methods touch
        // the lateinit views.
        filterTitle = view.findViewById(R.id.filterTitle)
        filterList = view.findViewById(R.id.filterList)
        btnClear = view.findViewById(R.id.btnClear)
        btnApply = view.findViewById(R.id.btnApply)
        val rootLayout: LinearLayout = view.findViewById(R.id.rootLayout)
        // Apply background color from UI properties or default to black
        rootLayout.setBackgroundColor(
            ColorUtils.getColorOrDefault(
                Color.BLACK,
                uiProperty?.backgroundColor
            )
        )
        // Gives the title initial focus; onViewCreated adds a global focus listener that can pull
        // focus back to it.
        filterTitle.requestFocus()
        backIcon = view.findViewById(R.id.ic_filter_back)

        // Custom Google/IAB checkbox views
        typeHeader = view.findViewById(R.id.typeHeader)
        googleVendorItem = view.findViewById(R.id.googleVendorItem)
        googleVendorCheckBox = view.findViewById(R.id.googleVendorCheckBox)
        googleVendorText = view.findViewById(R.id.googleVendorText)
        iabVendorItem = view.findViewById(R.id.iabVendorItem)
        iabVendorCheckBox = view.findViewById(R.id.iabVendorCheckBox)
        iabVendorText = view.findViewById(R.id.iabVendorText)

        // Purpose header and divider views
        purposeHeader = view.findViewById(R.id.purposeHeader)
        typeDivider = view.findViewById(R.id.typeDivider)

        // TV CMP: Hide Google/IAB type section entirely when showFilters is false
        if (showFilters) {
            typeHeader.visibility = View.VISIBLE
            googleVendorItem.visibility = View.VISIBLE
            iabVendorItem.visibility = View.VISIBLE

            // Example: "google" or "Google" selects the Google row and hides the purpose list;
            // "IAB" or "" selects IAB and shows it.
            if (vendorType.equals("GOOGLE", ignoreCase = true)) {
                showGoogleVendorsOnly()
            } else {
                showIabVendorsOnly()
            }
        } else {
            // Neither show method runs on this path, so the purpose header, list and Clear button
            // keep whatever visibility the layout gives them.
            typeHeader.visibility = View.GONE
            googleVendorItem.visibility = View.GONE
            iabVendorItem.visibility = View.GONE
            typeDivider.visibility = View.GONE
        }

        // Every view registered here must also be matched by id in onKey and onFocusChange, or its
        // presses and focus changes are ignored.
        btnApply.setOnKeyListener(this)
        btnClear.setOnKeyListener(this)
        btnApply.setOnFocusChangeListener(this)
        btnClear.setOnFocusChangeListener(this)
        backIcon.setOnKeyListener(this)
        backIcon.setOnFocusChangeListener(this)
        googleVendorItem.setOnKeyListener(this)
        googleVendorItem.setOnFocusChangeListener(this)
        iabVendorItem.setOnKeyListener(this)
        iabVendorItem.setOnFocusChangeListener(this)

        // The title text colour drives nearly all text, tint and divider colours below, with 0 or
        // grey as fallbacks when it is absent.
        val ps = uiProperty?.titleProperty?.textColor
        val btnProp = uiProperty?.buttonProperty
        if (btnProp != null) {
            // Both buttons start with their unfocused styling; onFocusChange switches to the
            // focused styling as focus moves.
            FilterUiHelper.applyButtonProperty(false, btnApply, btnProp)
            FilterUiHelper.applyButtonProperty(false, btnClear, btnProp)
        }

        filterTitle.setTextColor(ColorUtils.getColorOrDefault(0, ps))
        if (btnProp != null)
            FilterUiHelper.applyIconTint(false, btnProp, backIcon, ps)

        typeHeader.setTextColor(ColorUtils.getColorOrDefault(0, ps))
        purposeHeader.setTextColor(ColorUtils.getColorOrDefault(0, ps))
        typeDivider.setBackgroundColor(ColorUtils.getColorOrDefault(Color.GRAY, ps))

        googleVendorText.setTextColor(ColorUtils.getColorOrDefault(Color.GRAY, ps))
        iabVendorText.setTextColor(ColorUtils.getColorOrDefault(Color.GRAY, ps))
        googleVendorCheckBox.buttonTintList =
            ColorStateList.valueOf(ColorUtils.getColorOrDefault(Color.GRAY, ps))
        iabVendorCheckBox.buttonTintList =
            ColorStateList.valueOf(ColorUtils.getColorOrDefault(Color.GRAY, ps))

        // Any exception in the text, preference or adapter setup is logged, and the view is still
        // returned, possibly without a list adapter.
        try {
            btnClear.text = uiProperty?.clearButtonText
            // A missing or blank text falls back to "Apply"; for example, "  " becomes "Apply".
            btnApply.text = headerUiProperty?.applyButton?.text?.takeIf { it.isNotBlank() } ?: "Apply"
            filterTitle.text = headerUiProperty?.titleText
            iabVendorText.text = headerUiProperty?.iabText
            googleVendorText.text = headerUiProperty?.googleText
            typeHeader.text = headerUiProperty?.typeHeaderText
            purposeHeader.text = headerUiProperty?.purposeHeaderText

            // Guarantees a non-null map, so the adapter below gets this exact object rather than a
            // fresh one.
            if (filterMap == null) filterMap = HashMap<String, Any>()

            // Without an activity there are no preferences to read, so the view is returned with
            // its texts set but no list.
            val fragment = activity ?: return view

            var selectedStatusObj: JSONObject = JSONObject()
            val cmpPreferenceMap = JSONObject()
            // The default-user preference file, opened with mode 0 (private); the active profile
            // id is always read from this file.
            val sharedPref = fragment.getSharedPreferences(
                "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER",
                0
            )
            // Stays the default file unless one of the multi-profile checks below passes.
            var preferenceToUse: SharedPreferences = sharedPref

            // With d_2.a true and the multi-profile flag enabled in the ".OT_CMP_DEFAULT_USER"
            // store, the active profile's preferences are used, with 0 as the last argument. A
            // missing profile id is passed as "".
            if (d_2.a && ProfilePreferenceStore(
                    fragment,
                    Context.MODE_PRIVATE,
                    ".OT_CMP_DEFAULT_USER"
                ).preferences.getString("OT_ENABLE_MULTI_PROFILE", false.toString())
                    .isMultiProfileEnabled()
            ) {
                val activeProfileId = sharedPref.getString("OT_ACTIVE_PROFILE_ID", "")
                OTLogger.log(
                    3,
                    "OTCMP",
                    "activeprofileId = $activeProfileId"
                )
                preferenceToUse = ActiveProfilePreferences(
                    fragment,
                    sharedPref,
                    activeProfileId,
                    0
                )
            } else if (if (d_2.a) {
                    ProfilePreferenceStore(
                        fragment,
                        Context.MODE_PRIVATE,
                        ".OT_CMP_DEFAULT_USER"
                    )
                } else {
                    ProfilePreferenceStore(
                        fragment,
                        Context.MODE_PRIVATE,
                        "OTT_DEFAULT_USER"
                    )
                }.preferences.getString("OT_ENABLE_MULTI_PROFILE", false.toString())
                    .isMultiProfileEnabled()
            ) {
                val activeProfileId = sharedPref.getString("OT_ACTIVE_PROFILE_ID", "")
                preferenceToUse = ActiveProfilePreferences(
                    fragment,
                    sharedPref,
                    activeProfileId,
                    1
                )
            }

            val prefKeyBase =
                c_2.b(preferenceToUse, preferenceToUse)

            val prefLiStatusStr = preferenceToUse.getString("OT_CMP_LI_STATUS_MAP", null)

            // The stored JSON is parsed, the result is not used
            if (!prefKeyBase.isNullOrEmpty()) {
                JSONObject(prefKeyBase)
            }

            if (!prefLiStatusStr.isNullOrEmpty()) {
                JSONObject(prefLiStatusStr)
            }

            // A missing or empty value yields an empty list; malformed JSON throws a
            // JSONException, which the surrounding catch logs.
            val prefPcGroupsStr = preferenceToUse.getString("OT_CMP_PC_GROUPS", "")
            val pcGroups = if (!prefPcGroupsStr.isNullOrEmpty()) JSONArray(prefPcGroupsStr) else JSONArray()

            val filteredVendors = EventSender.filterVendorGroups(pcGroups)

            // The adapter shares the filterMap object, so the selections it holds are what Apply
            // sends; the text colour falls back to "#696969".
            vendorAdapter = VendorFilterAdapter(
                filteredVendors,
                uiProperty?.titleProperty?.textColor ?: "#696969",
                filterMap ?: HashMap(),
                this,
                uiProperty
            )
            // With touch exploration on, the list is not treated as fixed-size.
            val isTalkbackEnabled =
                AccessibilityUtils.isTouchExplorationEnabled(fragment)
            filterList.setHasFixedSize(!isTalkbackEnabled)
            filterList.isNestedScrollingEnabled = false
            filterList.layoutManager = LinearLayoutManager(
                context,
                RecyclerView.VERTICAL,
                false
            )
            filterList.adapter = vendorAdapter
        } catch (e: Exception) {
            CommonHelper.logError(
                "error while populating VL fields",
                e.message,
                "TVVendorListFilter"
            )
        }

        return view
    }

    /**
     * Each branch is matched by view id; the back icon is retinted only when button properties
     * exist, while the buttons are restyled even when btnProp is null.
     */
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        val btnProp = uiProperty?.buttonProperty

        if (v.id == R.id.btnClear) {
            FilterUiHelper.applyButtonProperty(hasFocus, btnClear, btnProp)
        }

        if(v.id == R.id.btnApply) {
            FilterUiHelper.applyButtonProperty(hasFocus, btnApply, btnProp)
        }

        if(v.id == R.id.ic_filter_back && btnProp != null) {
            FilterUiHelper.applyIconTint(hasFocus, btnProp, backIcon, uiProperty?.titleProperty?.textColor)
        }

        // TV CMP: Handle focus for Google Vendor item
        if (v.id == R.id.googleVendorItem) {
            applyItemColors(hasFocus, googleVendorItem, googleVendorText, googleVendorCheckBox)
        }

        // TV CMP: Handle focus for IAB Vendor item
        if (v.id == R.id.iabVendorItem) {
            applyItemColors(hasFocus, iabVendorItem, iabVendorText, iabVendorCheckBox)
        }
    }

    /**
     * Each view acts only when FilterUiHelper.getKeyAction returns KEYCODE_DPAD_LEFT for the
     * event; everything else returns false so the default key handling continues.
     */
    override fun onKey(view: View, keyCode: Int, keyEvent: KeyEvent): Boolean {
        if(view.id == R.id.btnClear && FilterUiHelper.getKeyAction(keyCode, keyEvent) == KeyEvent.KEYCODE_DPAD_LEFT) {
            // Reset the adapter's selection and refresh the list
            vendorAdapter?.filterMap = HashMap(HashMap<String, Any>())
            vendorAdapter?.notifyDataSetChanged()
            // Clear the local filterMap as well
            filterMap = HashMap<String, Any>()
            // Announce clear action for TalkBack
            activity?.let { act ->
                uiProperty?.clearAnnouncement?.let { announcement ->
                    AccessibilityUtils.announceText(act, announcement)
                }
            }
            return true
        }

        if(view.id == R.id.btnApply && FilterUiHelper.getKeyAction(keyCode, keyEvent) == KeyEvent.KEYCODE_DPAD_LEFT) {
            // Get the selected vendor type from checkbox state
            val selectedVendorType = if (googleVendorCheckBox.isChecked) {
                "GOOGLE"
            } else {
                "IAB"
            }

            val currentFilterMap = filterMap
            // With a null map the listener is skipped, but the dialog is still dismissed.
            if (currentFilterMap != null)
                filterListener?.onPurposesUpdated(selectedVendorType, currentFilterMap)
            dismiss()
            return true
        }

        // The back icon closes the filter without reporting anything, so any pending selections
        // are discarded.
        if(view.id == R.id.ic_filter_back && FilterUiHelper.getKeyAction(keyCode, keyEvent) == KeyEvent.KEYCODE_DPAD_LEFT){
            dismiss()
            return true
        }

        // TV CMP: Handle DPAD_LEFT for Google Vendor item selection
        if (view.id == R.id.googleVendorItem && FilterUiHelper.getKeyAction(keyCode, keyEvent) == KeyEvent.KEYCODE_DPAD_LEFT) {
            showGoogleVendorsOnly()
            return true
        }

        // TV CMP: Handle DPAD_LEFT for IAB Vendor item selection
        if (view.id == R.id.iabVendorItem && FilterUiHelper.getKeyAction(keyCode, keyEvent) == KeyEvent.KEYCODE_DPAD_LEFT) {
            showIabVendorsOnly()
            return true
        }

        return false
    }

    /**
     * The window is anchored at the end edge, or the start edge for RTL, with the width from the
     * vendor_filter_fragment_width dimension and full height. This replaces the full-screen size
     * set by the style in onCreate.
     */
    override fun onStart() {
        super.onStart()
        val dialog: Dialog? = getDialog()
        if(dialog != null) {
            val window: Window? = dialog.getWindow()
            if (window != null) {
                val params: WindowManager.LayoutParams = window.getAttributes()
                params.gravity = if (FilterUiHelper.isRtl) Gravity.START else Gravity.END
                params.width = resources.getDimensionPixelSize(R.dimen.vendor_filter_fragment_width)
                params.height = ViewGroup.LayoutParams.MATCH_PARENT

                window.attributes = params
                FilterUiHelper.setupWindow(window)

                // The header background is passed through FilterUiHelper.normalizeColor before
                // Color.parseColor; a null or empty value leaves the decor background unchanged.
                val bgColor = headerUiProperty?.backgroundColor
                if (!bgColor.isNullOrEmpty()) {
                    val decorView = window.decorView
                    decorView.setBackgroundColor(Color.parseColor(FilterUiHelper.normalizeColor(bgColor)))
                }
            }
        }
    }

    /**
     * Heading roles, accessibility delegates and the spoken title are set only when
     * AccessibilityUtils.getFocusLabel returns a non-null value for the activity.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        FilterUiHelper.setupAccessibility(view, activity)

        ViewHelper.setLabelFor(backIcon, R.id.ic_filter_back)

        activity?.let { fragment ->
            AccessibilityUtils.getFocusLabel(fragment)?.let {

                ViewAccessibility.setHeading(filterTitle, true)
                // The second argument distinguishes the views sharing this delegate class: 0 for
                // Apply, 1 for Clear, 2 for back, 3 for the Google row and 4 for the IAB row.
                btnApply.accessibilityDelegate = VendorListAccessibilityDelegate(this, 0)
                btnClear.accessibilityDelegate = VendorListAccessibilityDelegate(this, 1)

                backIcon.contentDescription = uiProperty?.accessibilityLabel?.label
                backIcon.accessibilityDelegate = VendorListAccessibilityDelegate(this, 2)

                activity?.let {
                    if (AccessibilityUtils.isScreenReaderEnabled(it)) {
                        // Reads out the filter title followed by the accessibility description
                        // when a screen reader is on; a missing description is spoken as "null".
                        AccessibilityUtils.announceDescription(it,
                            "${filterTitle.text}. ${uiProperty?.accessibilityDescription}" )
                    }
                }

                ViewAccessibility.setHeading(typeHeader, true)
                ViewAccessibility.setHeading(purposeHeader, true)

                googleVendorItem.accessibilityDelegate = VendorListAccessibilityDelegate(this, 3)
                iabVendorItem.accessibilityDelegate = VendorListAccessibilityDelegate(this, 4)
            }
        }

        filterList.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
        }
        view.viewTreeObserver.addOnGlobalFocusChangeListener(
            ViewTreeObserver.OnGlobalFocusChangeListener { _, newFocus ->
                // Once focus is set to filterTitle, keep it there
                if (filterTitle.isFocused && newFocus != filterTitle && newFocus != null) {
                    filterTitle.requestFocus()
                }
            }
        )
    }


    /** The host activity, under the name the filter's accessibility delegates use. */
    val fragmentActivity: FragmentActivity?
        get() = activity

    /** The vendor list's names for the filter's settings (VendorListFragment.showFilterDialog). */
    var listener: VendorListFragment?
        get() = filterListener
        set(value) {
            filterListener = value
        }

    /**
     * Another name for filterMap; a value set here reaches the adapter only if it is set before
     * onCreateView.
     */
    var selectedFilters: HashMap<String, Any>?
        get() = filterMap
        set(value) {
            filterMap = value
        }

    /**
     * Another name for vendorType; only "GOOGLE", ignoring case, selects the Google row.
     */
    var selectedPurposeTab: String
        get() = vendorType
        set(value) {
            vendorType = value
        }

    /**
     * Another name for showFilters; it shows or hides the whole type section, not only the Google
     * row.
     */
    var isGoogleVendorsEnabled: Boolean
        get() = showFilters
        set(value) {
            showFilters = value
        }
}

/** The vendor list's name for this filter. */
typealias VendorListFilter = TvVendorListFilter
