/*
 * Shows a full-height TV dialog that lists IAB or Google vendors next to a detail pane, with
 * letter-range and purpose filters and buttons to accept, reject, confirm or close. newInstance
 * fills in the SDK, callbacks, purposes and mode. onCreate then loads styling and vendor-list text
 * from the active profile's preferences. onCreateView finds and styles the views, places the
 * buttons at the side or bottom, and builds the list for the current mode; each setup method opens
 * its first vendor's details in a child container. D-pad input goes through onKey and
 * onFocusChange, which share vendorMode, selectedFilters, updatedPurposes and isDetailPending with
 * the adapters and detail fragments.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import accessibility.AccessibilityUtils
import android.app.Dialog
import android.app.UiModeManager
import android.content.Context
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.commit
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import colors.ColorUtils
import com.lansano.otpublishers.headless.Internal.Event.EventCallback
import com.lansano.otpublishers.headless.Internal.Helper.CommonHelper
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Internal.OTInternalUtils
import com.lansano.otpublishers.headless.Internal.Preferences.ActiveProfilePreferences
import com.lansano.otpublishers.headless.Internal.Preferences.ProfilePreferenceStore
import com.lansano.otpublishers.headless.Internal.profile.ProfileManager
import com.lansano.otpublishers.headless.Public.DataModel.OTConfiguration
import com.lansano.otpublishers.headless.Public.DataModel.OTCustomConfigurator
import com.lansano.otpublishers.headless.Public.DataModel.OTProxyType
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.Public.uiutils.OTVendorUtils
import com.lansano.otpublishers.headless.R
import com.lansano.otpublishers.headless.UI.Helper.FilterUiHelper
import com.lansano.otpublishers.headless.UI.Helper.ScrollListener
import com.lansano.otpublishers.headless.UI.TVUI.adapter.TVGoogleVendorAdapter
import com.lansano.otpublishers.headless.UI.TVUI.datautils.TvDataUtils
import com.lansano.otpublishers.headless.UI.UIProperty.ButtonProperty
import com.lansano.otpublishers.headless.UI.UIProperty.FilterUiProperty
import com.lansano.otpublishers.headless.UI.UIProperty.VendorListProperty
import com.lansano.otpublishers.headless.cmp.CmpDataParser
import com.lansano.otpublishers.headless.cmp.ui.tv.TvVendorFocusStore
import com.lansano.otpublishers.headless.cmp.ui.tv.adapters.TVIabVendorAdapter
import compat.ViewAccessibilityCompat
import dialogs.BaseDialogFragment
import offline.OfflineUtils
import tasks.FragmentTaskRunnable
import views.ViewUtils

import java.net.MalformedURLException
import java.net.URL

import org.json.JSONException
import org.json.JSONObject

/**
 * The fragment is registered as the key and focus listener on its own buttons, so onKey and
 * onFocusChange tell views apart by id. It is also passed to both adapters and to the filter
 * dialog as their callback target.
 */
class VendorListFragment : BaseDialogFragment(), View.OnKeyListener,
    OTVendorUtils.ItemListener,
    View.OnFocusChangeListener {

    lateinit var pcButtonLyt: LinearLayout
    lateinit var vlBack: ImageView
    /**
     * True once the filter dialog returns a non-empty purpose map. selectFirstIabVendor reads it
     * to choose between the purpose-filtered vendor list and the full one, and setupIabList passes
     * it to a new adapter.
     */
    var isPurposesFiltered: Boolean = false
    var vendorUtils: OTVendorUtils? = null
    var iabVendorAdapter: TVIabVendorAdapter? = null
    var googleVendorAdapter: TVGoogleVendorAdapter? = null
    lateinit var buttonDivider: View
    lateinit var vlTitle: TextView
    lateinit var vendorDetailTVFragment: VendorDetailTVFragment
    lateinit var googleVendorDetailTVFragment: GoogleVendorDetailTVFragment
    lateinit var btnVlConfirm: Button
    lateinit var btnVlAccept: Button
    lateinit var btnVlReject: Button
    lateinit var filterAlphabetAF: Button
    lateinit var filterAlphabetGL: Button
    lateinit var filterAlphabetMR: Button
    lateinit var filterAlphabetSZ: Button
    lateinit var vlFilter: ImageButton
    /**
     * Holds the letter-range keys that are switched on ("A_F", "G_L", "M_R", "S_Z"). toggleFilter
     * adds and removes keys, copies the list to the current adapter and re-filters it.
     * isFilterMatch reads it to decide whether a letter button counts as active.
     */
    var selectedFilters: ArrayList<String>? = null
    /**
     * Holds the key of the letter button that requestFocusOnFilter focuses. It follows the last
     * button switched on and falls back to "A_F" when no key is left, so it is never one of the
     * other values after onCreate.
     */
    var selectedFilter: String? = null
    /**
     * Either "iab" or "google", always compared ignoring case. It picks which adapter, detail
     * fragment and vendor source every handler uses. newInstance sets it, and onPurposesUpdated
     * changes it when the Google tab is enabled.
     */
    var vendorMode = "iab"
    /**
     * Set by onFilterAction, handleBackFromDetail and handleDetailClosed. While it is true, the
     * key in onKey that leaves the button row returns focus to the open detail fragment instead of
     * refreshing the list.
     */
    var isDetailPending: Boolean = false
    var otConfiguration: OTConfiguration? = null
    lateinit var vlCloseIconLabel: TextView
    lateinit var vlCloseIcon: ImageButton
    lateinit var btnClose: Button
    var logoImageView: ImageView? = null
    var headerLayout: RelativeLayout? = null
    var rootView: View? = null
    /**
     * Holds the list position of the vendor whose details were last requested. It is written on
     * every showVendorDetail call, including the placeholder call with position 0.
     */
    var currentPosition = 0
    /**
     * Set to BUTTONS when any of the three action buttons gains focus or when onFilterAction moves
     * focus to the button row.
     */
    var focusState: FocusSection = FocusSection.OTHER
    /**
     * True only when uiProperty asks for the "bottom" button position. It decides where the action
     * buttons are placed and which mapped key code leaves the button row in onKey.
     */
    var isBottomButtonLayout: Boolean = false
    var bottomButtonContainer: LinearLayout? = null
    var bottomDivider: View? = null
    var bottomLayout: LinearLayout? = null
    var bottomFocusRedirector: View? = null
    var fragmentContainer: FrameLayout? = null
    /**
     * The five focus-redirector views are made visible only when TalkBack is on. Each one gets its
     * own TvVendorListFocusListener tag in onCreateView.
     */
    lateinit var focusRedirectorViewForRVItems: View
    lateinit var rightFocusRedirectorViewForDetailsPage: View
    lateinit var leftFocusRedirectorViewForDetailsPage: View
    lateinit var filterFocusRedirectorView: View
    var uiProperty: FilterUiProperty? = null
    var vendorListProperty: VendorListProperty? = null
    /**
     * Read in onCreateView from the active preference store. When it is true, the filter icon is
     * always shown, and onPurposesUpdated switches between the IAB and Google lists by tab instead
     * of only filtering.
     */
    var isGoogleVendorsEnabled = false

    // Private so that it does not clash with Fragment.getContext()
    private lateinit var context: FragmentActivity
    var sdk: OTPublishersHeadlessSDK? = null
    var listener: VendorListActionListener? = null
    var eventListener: EventCallback? = null
    /**
     * Assigned in onCreateView before setupIabList or setupGoogleList runs, because both attach
     * their adapter to it.
     */
    lateinit var vendorList: RecyclerView
    var dataUtils: TvDataUtils? = null
    lateinit var vlMainLyt: RelativeLayout
    /**
     * Holds the purpose filters returned by the filter dialog. A non-empty map makes the filter
     * icon count as active in isFilterActive. It starts empty and newInstance replaces it with the
     * caller's map, or an empty one when that is null.
     */
    var updatedPurposes: HashMap<String, Any>? = HashMap()

    /**
     * Lifecycle method called during fragment creation.
     * Initializes context, UI properties, the vendor list property and data utilities.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // newInstance has already set the SDK, vendor utils, mode and purposes by this point. This
        // method only adds what needs a context: UI properties, vendor-list text and the filter
        // defaults.
        super.onCreate(savedInstanceState)

        // context holds the host activity, and every preference lookup below uses it. When there
        // is no activity, dismiss() is called instead.
        activity?.let { context = it } ?: dismiss()

        uiProperty = com.bumptech.glide.f_2.b(context)?.pcUiProperty
        val pcData = com.bumptech.glide.f_2.n(context)

        // This is the default CMP user store. It is replaced by a per-profile store when
        // multi-profile is enabled.
        var sharedPref: SharedPreferences = context.getSharedPreferences(
            "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER",
            Context.MODE_PRIVATE
        )
        val useCmpStore = com.bumptech.glide.d_2.a
        var isMultiProfile = true
        var cmpProfilePreferences: SharedPreferences? = null
        var ottProfilePreferences: SharedPreferences? = null
        // Both conditions read OT_ENABLE_MULTI_PROFILE (default false) from the profile store. The
        // first branch also needs d_2.a and builds ActiveProfilePreferences with mode 0. The
        // second branch uses mode 1. If neither holds, the default store is kept.
        if (useCmpStore && com.google.android.gms.internal.ads.d_2.o(
                (if (useCmpStore) ProfilePreferenceStore(context, 0, ".OT_CMP_DEFAULT_USER")
                else ProfilePreferenceStore(context, 0, "OTT_DEFAULT_USER")).getPreferences(),
                "OT_ENABLE_MULTI_PROFILE",
                false
            )
        ) {
            val profileId = sharedPref.getString("OT_ACTIVE_PROFILE_ID", "")
            OTLogger.log(3, "OTCMP", "activeprofileId = $profileId")
            cmpProfilePreferences = ActiveProfilePreferences(context, sharedPref, profileId, 0)
        } else if (com.google.android.gms.internal.ads.d_2.o(
                (if (com.bumptech.glide.d_2.a) ProfilePreferenceStore(context, 0, ".OT_CMP_DEFAULT_USER")
                else ProfilePreferenceStore(context, 0, "OTT_DEFAULT_USER")).getPreferences(),
                "OT_ENABLE_MULTI_PROFILE",
                false
            )
        ) {
            val profileId = sharedPref.getString("OT_ACTIVE_PROFILE_ID", "")
            ottProfilePreferences = ActiveProfilePreferences(context, sharedPref, profileId, 1)
        } else {
            isMultiProfile = false
        }
        // The !! assertions hold: isMultiProfile stays true only when one branch above ran, and
        // that branch set the preferences that match d_2.a.
        if (com.bumptech.glide.d_2.a && isMultiProfile) {
            sharedPref = cmpProfilePreferences!!
        } else if (isMultiProfile) {
            sharedPref = ottProfilePreferences!!
        }

        // A missing key yields "{}". An empty string also becomes an empty JSONObject, and
        // unparsable JSON is logged at level 6 and replaced by an empty JSONObject. Parsing
        // therefore never throws here.
        val vendorData = sharedPref.getString("OT_CMP_VENDOR_DATA", "{}")
        val jsonVendors = if (!vendorData.isNullOrEmpty()) {
            try {
                JSONObject(vendorData)
            } catch (e: Exception) {
                OTLogger.log(6, "OTCMP", "Error parsing Vendor json")
                JSONObject()
            }
        } else {
            JSONObject()
        }
        // When pcData is null, vendorListProperty stays null. Every later read uses ?., so titles,
        // labels and empty-state text then come out as null rather than failing.
        vendorListProperty = if (pcData != null) {
            CmpDataParser(22, context, 0).parseVendorListProperty(pcData, jsonVendors, false)
        } else {
            null
        }
        dataUtils = TvDataUtils.getInstance()

        // No letter range is active at first, but selectedFilter starts at "A_F".
        // requestFocusOnFilter therefore lands on the first letter button until another range is
        // switched on.
        selectedFilters = ArrayList()
        selectedFilter = "A_F"
    }

    /**
     * Sets up the dialog's show and key listeners.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The dialog gets its own show listener (tag 3) and key listener (tag 1) in addition to
        // the per-view key listeners set in onCreateView.
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setOnShowListener(DialogShowListener(this, 3))
        dialog.setOnKeyListener(DialogKeyListener(this, 1))
        return dialog
    }

    /**
     * Inflate the layout for this fragment.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // When the OT theme applies, the inflater is cloned with the context that l.d_2 returns
        // for R.style.OTSDKTheme. The same layout is inflated in both cases.
        val view = if (OTInternalUtils.shouldUseOTTheme(context)) {
            inflater.cloneInContext(l.d_2(context, R.style.OTSDKTheme))
                .inflate(R.layout.fragment_tv_vendor_list, container, false)
        } else {
            inflater.inflate(R.layout.fragment_tv_vendor_list, container, false)
        }
        rootView = view

        // This repeats the profile choice from onCreate, but starts from the OTT default user
        // store. The store chosen here is used only to read the Google-vendors flag below.
        val ottPreferences = context.getSharedPreferences(
            "com.lansano.otpublishers.headless.preferenceOTT_DEFAULT_USER",
            Context.MODE_PRIVATE
        )
        val useCmpStore = com.bumptech.glide.d_2.a
        val isMultiProfile: Boolean
        var cmpProfilePreferences: SharedPreferences? = null
        var ottProfilePreferences: SharedPreferences? = null
        if (useCmpStore && com.google.android.gms.internal.ads.d_2.o(
                (if (useCmpStore) ProfilePreferenceStore(context, 0, ".OT_CMP_DEFAULT_USER")
                else ProfilePreferenceStore(context, 0, "OTT_DEFAULT_USER")).getPreferences(),
                "OT_ENABLE_MULTI_PROFILE",
                false
            )
        ) {
            val profileId = ottPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
            OTLogger.log(3, "OTCMP", "activeprofileId = $profileId")
            cmpProfilePreferences = ActiveProfilePreferences(context, ottPreferences, profileId, 0)
            isMultiProfile = true
        } else if (com.google.android.gms.internal.ads.d_2.o(
                (if (com.bumptech.glide.d_2.a) ProfilePreferenceStore(context, 0, ".OT_CMP_DEFAULT_USER")
                else ProfilePreferenceStore(context, 0, "OTT_DEFAULT_USER")).getPreferences(),
                "OT_ENABLE_MULTI_PROFILE",
                false
            )
        ) {
            val profileId = ottPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
            ottProfilePreferences = ActiveProfilePreferences(context, ottPreferences, profileId, 1)
            isMultiProfile = true
        } else {
            isMultiProfile = false
        }

        val cmpPreferences = context.getSharedPreferences(
            "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER",
            Context.MODE_PRIVATE
        )
        val useCmpUserStore = com.bumptech.glide.d_2.a
        if (useCmpUserStore && com.google.android.gms.internal.ads.d_2.o(
                (if (useCmpUserStore) ProfilePreferenceStore(context, 0, ".OT_CMP_DEFAULT_USER")
                else ProfilePreferenceStore(context, 0, "OTT_DEFAULT_USER")).getPreferences(),
                "OT_ENABLE_MULTI_PROFILE",
                false
            )
        ) {
            val profileId = cmpPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
            OTLogger.log(3, "OTCMP", "activeprofileId = $profileId")
            // The per-profile store name is the prefix plus the profile key. When getProfileKey
            // returns null, the default profile key is used instead.
            val builder = StringBuilder("com.lansano.otpublishers.headless.preference.OT_CMP_USER.")
            val profileManager = ProfileManager(context)
            val profileKey = profileManager.getProfileKey(profileId)
            val profilePreferences = context.getSharedPreferences(
                builder.append(profileKey ?: profileManager.getDefaultProfileKey()).toString(),
                Context.MODE_PRIVATE
            )
            cmpPreferences.edit()
            profilePreferences.edit()
        } else if (com.google.android.gms.internal.ads.d_2.o(
                (if (com.bumptech.glide.d_2.a) ProfilePreferenceStore(context, 0, ".OT_CMP_DEFAULT_USER")
                else ProfilePreferenceStore(context, 0, "OTT_DEFAULT_USER")).getPreferences(),
                "OT_ENABLE_MULTI_PROFILE",
                false
            )
        ) {
            val profileId = cmpPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
            val builder = StringBuilder("com.lansano.otpublishers.headless.preference.OTT_USER_")
            val profileManager = ProfileManager(context)
            val profileKey = profileManager.getProfileKey(profileId)
            val profilePreferences = context.getSharedPreferences(
                builder.append(profileKey ?: profileManager.getDefaultProfileKey()).toString(),
                Context.MODE_PRIVATE
            )
            cmpPreferences.edit()
            profilePreferences.edit()
        }
        // The Google-vendors flag is read from the CMP profile store, the OTT profile store, or
        // the OTT default store, in the same order as the branches above. It defaults to false.
        isGoogleVendorsEnabled = (if (com.bumptech.glide.d_2.a && isMultiProfile) cmpProfilePreferences
        else if (isMultiProfile) ottProfilePreferences
        else ottPreferences)!!
            .getBoolean("OT_GOOGLE_VENDORS_ENABLED_STATE", false)

        // A fixed size lets the RecyclerView skip re-measuring itself when the adapter data
        // changes.
        vendorList = view.findViewById(R.id.ot_tv_vendor_list)
        vendorList.setHasFixedSize(true)
        vendorList.layoutManager = LinearLayoutManager(activity)

        vlMainLyt = view.findViewById(R.id.ot_cl_main)

        //pc button layout
        pcButtonLyt = view.findViewById(R.id.ot_pc_buttons)

        vlBack = view.findViewById(R.id.ot_tv_vl_back_icon)

        logoImageView = view.findViewById(R.id.ot_vl_logo_view)
        headerLayout = view.findViewById(R.id.ot_vl_header)

        vlTitle = view.findViewById(R.id.ot_vl_tv_title)

        btnVlConfirm = view.findViewById(R.id.ot_pc_confirm_btn)
        btnVlAccept = view.findViewById(R.id.ot_pc_accept_all_btn)
        btnVlReject = view.findViewById(R.id.ot_pc_reject_all_btn)
        vlFilter = view.findViewById(R.id.ot_iv_filter)

        // When Google vendors are enabled, the icon stays visible whatever the configuration says,
        // because the filter dialog also switches between the IAB and Google tabs. Otherwise the
        // configured visibility is used, or VISIBLE when none is set.
        vlFilter.visibility = if (!isGoogleVendorsEnabled) {
            vendorListProperty?.filterIconProperty?.visibility ?: View.VISIBLE
        } else {
            View.VISIBLE
        }
        filterAlphabetAF = view.findViewById(R.id.filter_A_F)
        filterAlphabetGL = view.findViewById(R.id.filter_G_L)
        filterAlphabetMR = view.findViewById(R.id.filter_M_R)
        filterAlphabetSZ = view.findViewById(R.id.filter_S_Z)

        buttonDivider = view.findViewById(2131362800)
        btnClose = view.findViewById(R.id.ot_vl_close_btn)
        vlCloseIcon = view.findViewById(R.id.ot_vl_close_icon)
        vlCloseIconLabel = view.findViewById(R.id.ot_vl_close_icon_tv)
        focusRedirectorViewForRVItems = view.findViewById(R.id.ot_tv_rv_focus_redirector)
        leftFocusRedirectorViewForDetailsPage = view.findViewById(R.id.ot_tv_left_focus_redirector)
        rightFocusRedirectorViewForDetailsPage = view.findViewById(R.id.ot_tv_right_focus_redirector)
        filterFocusRedirectorView = view.findViewById(R.id.ot_tv_filter_focus_redirector)
        bottomButtonContainer = view.findViewById(R.id.ot_pc_bottom_buttons)
        bottomDivider = view.findViewById(R.id.ot_tv_bottom_button_divider)
        bottomLayout = view.findViewById(R.id.ot_pc_bottom_layout)
        bottomFocusRedirector = view.findViewById(R.id.ot_tv_bottom_focus_redirector)
        fragmentContainer = view.findViewById(R.id.ot_tv_detail_fragment_container)

        ViewUtils.setNextFocusVertical(vlFilter, R.id.ot_iv_filter)
        ViewUtils.setNextFocusHorizontal(vlBack, R.id.ot_tv_vl_back_icon)
        ViewUtils.setNextFocusVertical(vlCloseIcon, R.id.ot_vl_close_icon)

        uiProperty?.let {
            // Any value other than "bottom", or a null uiProperty, keeps the side button layout.
            isBottomButtonLayout = it.buttonLayoutPosition == "bottom"
        }
        // With TalkBack on, the redirector views become focusable stops between the list, the
        // detail pane, the filter row and the buttons. The action buttons then send focus to the
        // right-hand redirector: upward in the bottom layout, sideways in the side layout.
        if (AccessibilityUtils.isTalkBackEnabled(context)) {
            // Show the views that redirect focus between the list, the details and the buttons
            focusRedirectorViewForRVItems.visibility = View.VISIBLE
            rightFocusRedirectorViewForDetailsPage.visibility = View.VISIBLE
            leftFocusRedirectorViewForDetailsPage.visibility = View.VISIBLE
            filterFocusRedirectorView.visibility = View.VISIBLE
            if (isBottomButtonLayout) {
                bottomFocusRedirector?.visibility = View.VISIBLE
                btnVlConfirm.nextFocusUpId = R.id.ot_tv_right_focus_redirector
                btnVlAccept.nextFocusUpId = R.id.ot_tv_right_focus_redirector
                btnVlReject.nextFocusUpId = R.id.ot_tv_right_focus_redirector

            } else {
                ViewUtils.setNextFocusHorizontal(
                    btnVlConfirm,
                    R.id.ot_tv_right_focus_redirector
                )
                ViewUtils.setNextFocusHorizontal(
                    btnVlAccept,
                    R.id.ot_tv_right_focus_redirector
                )
                ViewUtils.setNextFocusHorizontal(
                    btnVlReject,
                    R.id.ot_tv_right_focus_redirector
                )
            }

        }

        // Set key listeners
        vlBack.setOnKeyListener(this)
        // The fragment handles key and focus events for every header, filter and action button.
        // onKey and onFocusChange tell them apart by view id.
        btnVlReject.setOnKeyListener(this)
        btnVlAccept.setOnKeyListener(this)
        btnVlConfirm.setOnKeyListener(this)
        vlFilter.setOnKeyListener(this)
        filterAlphabetAF.setOnKeyListener(this)
        filterAlphabetGL.setOnKeyListener(this)
        filterAlphabetMR.setOnKeyListener(this)
        filterAlphabetSZ.setOnKeyListener(this)
        vlBack.onFocusChangeListener = this
        btnVlReject.onFocusChangeListener = this
        btnVlAccept.onFocusChangeListener = this
        btnVlConfirm.onFocusChangeListener = this
        vlFilter.onFocusChangeListener = this
        filterAlphabetAF.onFocusChangeListener = this
        filterAlphabetGL.onFocusChangeListener = this
        filterAlphabetMR.onFocusChangeListener = this
        filterAlphabetSZ.onFocusChangeListener = this

        btnClose.onFocusChangeListener = this
        btnClose.setOnKeyListener(this)
        vlCloseIcon.setOnKeyListener(this)
        vlCloseIcon.onFocusChangeListener = this

        // Set focus change listeners for reverse navigation
        focusRedirectorViewForRVItems.onFocusChangeListener = TvVendorListFocusListener(this, 0)
        rightFocusRedirectorViewForDetailsPage.onFocusChangeListener = TvVendorListFocusListener(this, 1)
        bottomFocusRedirector?.onFocusChangeListener = TvVendorListFocusListener(this, 2)
        leftFocusRedirectorViewForDetailsPage.onFocusChangeListener = TvVendorListFocusListener(this, 3)
        filterFocusRedirectorView.onFocusChangeListener = TvVendorListFocusListener(this, 4)

        vendorList.addOnScrollListener(ScrollListener())
        // Styling runs only when both vendorListProperty and uiProperty are present. Without them
        // the views keep their layout defaults, and the list setup after this block still runs.
        vendorListProperty?.let { vl ->
            val bgColor = vl.backgroundColor
            uiProperty?.let { uiProps ->
                val confirmBtn = uiProps.confirmMyChoiceProperty
                val confirmBtnBackgroundColor = confirmBtn.backgroundColor
                val confirmTextColor = confirmBtn.textColor

                FilterUiHelper.styleButton(confirmBtn, btnVlConfirm)
                FilterUiHelper.styleButton(
                    uiProps.acceptAllButtonProperty,
                    btnVlAccept
                )
                FilterUiHelper.styleButton(
                    uiProps.rejectAllButtonProperty,
                    btnVlReject
                )
                val filterListBtn = uiProps.confirmMyChoiceProperty
                // When the confirm button has no custom style, the letter buttons and the filter
                // icon are tinted with the confirm colours. Otherwise FilterUiHelper styles them;
                // only vlFilter can start active, because its flag comes from isFilterActive
                // (non-empty purposes).
                if (filterListBtn.customStyle.isNullOrEmpty()) {
                    applyTint(
                        confirmBtnBackgroundColor,
                        confirmTextColor,
                        filterAlphabetAF,
                        uiProps
                    )
                    applyTint(
                        confirmBtnBackgroundColor,
                        confirmTextColor,
                        filterAlphabetGL,
                        uiProps
                    )
                    applyTint(
                        confirmBtnBackgroundColor,
                        confirmTextColor,
                        filterAlphabetMR,
                        uiProps
                    )
                    applyTint(
                        confirmBtnBackgroundColor,
                        confirmTextColor,
                        filterAlphabetSZ,
                        uiProps
                    )
                    applyTint(confirmBtnBackgroundColor, confirmTextColor, vlFilter, uiProps)
                } else {
                    FilterUiHelper.applyFilterButtonStyle(
                        false,
                        filterAlphabetAF,
                        false,
                        filterListBtn,
                        uiProps.listItemProperty
                    )
                    FilterUiHelper.applyFilterButtonStyle(
                        false,
                        filterAlphabetGL,
                        false,
                        filterListBtn,
                        uiProps.listItemProperty
                    )
                    FilterUiHelper.applyFilterButtonStyle(
                        false,
                        filterAlphabetMR,
                        false,
                        filterListBtn,
                        uiProps.listItemProperty
                    )
                    FilterUiHelper.applyFilterButtonStyle(
                        false,
                        filterAlphabetSZ,
                        false,
                        filterListBtn,
                        uiProps.listItemProperty
                    )
                    FilterUiHelper.applyFilterButtonStyle(
                        false,
                        vlFilter,
                        isFilterActive(vlFilter),
                        filterListBtn,
                        uiProps.listItemProperty
                    )
                }
                // The main layout and the side button panel share the vendor-list background
                // colour. The list itself uses the list-item background colour.
                vlMainLyt.setBackgroundColor(ColorUtils.parseColor(-0x1000000, bgColor))
                pcButtonLyt.setBackgroundColor(ColorUtils.parseColor(-0x1000000, bgColor))
                vendorList.setBackgroundColor(
                    ColorUtils.parseColor(-0x1000000, uiProps.listItemProperty.backgroundColor)
                )

                // Retrieve UI properties
                val vlPropertyDetails = uiProps.closeButtonProperty
                // vlTextColor tints the title, the divider, the back and close icons and the close
                // label. Each parse falls back to the same default when the colour is missing.
                val vlTextColor = uiProperty?.titleProperty?.textColor

                // Title and header style
                vlTitle.setTextColor(ColorUtils.parseColor(-0x777778, vlTextColor))
                buttonDivider.setBackgroundColor(ColorUtils.parseColor(-0x777778, vlTextColor))

                FilterUiHelper.applyIconStyle(
                    false,
                    confirmBtn,
                    vlCloseIcon,
                    vlTextColor
                )
                // The close label always matches the close icon's visibility. Its text and the
                // icon's content description are replaced only when the icon is visible and the
                // resolved text is non-empty.
                vlCloseIcon.visibility = vlPropertyDetails.closeIconProperty.visibility
                vlCloseIconLabel.visibility = vlCloseIcon.visibility
                val closeLabel = vlPropertyDetails.closeIconProperty
                val description = closeLabel.resolveText()

                if (vlCloseIcon.visibility == View.VISIBLE && description.isNotEmpty()) {
                    vlCloseIcon.contentDescription = description
                    vlCloseIconLabel.text = description

                }
                FilterUiHelper.applyIconStyle(
                    false,
                    confirmBtn,
                    vlBack,
                    vlTextColor
                )
                vlBack.visibility = View.VISIBLE
                vlBack.contentDescription = uiProps.backButtonLabel.resolveText()
                vlCloseIconLabel.setTextColor(ColorUtils.parseColor(-0x777778, vlTextColor))

                // The close button appears only when it has text. showAsLink decides between the
                // normal button style and a link style drawn on the background colour.
                val closeBtnText = vlPropertyDetails.buttonProperty.text
                if (!OTInternalUtils.isNullOrEmpty(closeBtnText)) {
                    btnClose.text = closeBtnText
                    btnClose.visibility = View.VISIBLE

                    // Style as a regular button or as a text link
                    if (!vlPropertyDetails.showAsLink) {
                        FilterUiHelper.styleButton(
                            vlPropertyDetails.buttonProperty,
                            btnClose
                        )
                    } else {
                        FilterUiHelper.applyLinkStyle(
                            btnClose,
                            vlPropertyDetails.buttonProperty.textColor,
                            bgColor
                        )
                    }
                }

                vlTitle.visibility = View.VISIBLE

                // The logo is hidden when it is not configured or not marked as shown. In offline
                // mode, or with offline data and no connection, only otConfiguration.pcLogo is
                // used, and the view stays as laid out if there is none. Otherwise the image is
                // loaded from its URL.
                val logo = uiProps.logoProperty
                if (logo != null) {
                    if (logo.isShown()) {
                        if (OfflineUtils.isOfflineMode(context)) {
                            if (otConfiguration != null && otConfiguration?.pcLogo != null) {
                                logoImageView?.setImageDrawable(otConfiguration?.pcLogo)
                                logoImageView?.visibility = View.VISIBLE
                            }
                        } else if (OfflineUtils.hasOfflineData(context) && !ColorUtils.isConnected(context)) {
                            if (otConfiguration != null && otConfiguration?.pcLogo != null) {
                                logoImageView?.setImageDrawable(otConfiguration!!.pcLogo)
                                logoImageView?.visibility = View.VISIBLE
                            }
                        } else {
                            val logoUrl = logo.url()
                            // A malformed logo URL is logged, and proxyUrl becomes null. loadImage
                            // still receives the original URL and the not-found drawable.
                            val proxyUrl: String? = try {
                                OTCustomConfigurator.getProxyDomainURLString(
                                    OTProxyType.PCLogo(URL(logoUrl))
                                )
                            } catch (e: MalformedURLException) {
                                CommonHelper.logError(
                                    "Error while fetching Vendor List Logo using proxy: ",
                                    e.message,
                                    "TVVendorList"
                                )
                                null
                            }
                            logoImageView?.let {
                                ViewUtils.loadImage(
                                    R.drawable.ic_image_not_found,
                                    it,
                                    proxyUrl,
                                    logoUrl,
                                    "Preference Center"
                                )
                            }
                            logoImageView?.visibility = View.VISIBLE
                            logoImageView?.contentDescription = logo.contentDescription()
                        }
                    } else {
                        logoImageView?.visibility = View.GONE
                    }
                } else {
                    logoImageView?.visibility = View.GONE
                }

                updateHeaderLayout()

                // The local helper treats a null view as not visible, so the checks below accept
                // the nullable views too.
                fun View?.visible(): Boolean = this != null && visibility == View.VISIBLE
                val isTalkBackActive =
                    (requireContext().getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager)
                        .isEnabled

                // This chooses the header view passed to setupSideButtonLayout. The close icon
                // wins if visible, then the close button, then the title when accessibility is on.
                // Example: icon GONE, button VISIBLE gives btnClose. If none of these apply, the
                // close icon is passed even though it is hidden.
                val status = when {
                    vlCloseIcon.visible() ->
                        vlCloseIcon

                    btnClose.visible() ->
                        btnClose

                    isTalkBackActive && vlTitle.visible() ->
                        vlTitle

                    else ->
                        vlCloseIcon
                }

                // Without accessibility, vertical focus from the back icon goes to whichever close
                // control is visible, or stays on the back icon. Horizontal focus from that
                // control leads back to the back icon.
                if (!isTalkBackActive) {
                    ViewUtils.setNextFocusVertical(
                        vlBack,
                        when {
                            vlCloseIcon.visible() -> vlCloseIcon.id
                            btnClose.visible() -> btnClose.id
                            else -> vlBack.id
                        }
                    )

                    if (vlCloseIcon.visible()) {
                        ViewUtils.setNextFocusHorizontal(
                            vlCloseIcon,
                            vlBack.id
                        )
                    }
                    if (btnClose.visible()) {
                        ViewUtils.setNextFocusHorizontal(btnClose, vlBack.id)
                    }
                }

                // In the bottom layout, the close controls point down to a fixed id, the side
                // panel is hidden, and the bottom row and its divider are shown.
                if (isBottomButtonLayout) {
                    if (vlCloseIcon.visible()) {
                        vlCloseIcon.nextFocusDownId = 2131363214
                    }
                    if (btnClose.visible()) {
                        btnClose.nextFocusDownId = 2131363214
                    }
                    pcButtonLyt.visibility = View.GONE
                    bottomLayout?.visibility = View.VISIBLE
                    bottomDivider?.setBackgroundColor(
                        ColorUtils.parseColor(-0x777778, vlTextColor)
                    )

                    (btnVlConfirm.parent as? ViewGroup)?.removeView(btnVlConfirm)
                    (btnVlAccept.parent as? ViewGroup)?.removeView(btnVlAccept)
                    (btnVlReject.parent as? ViewGroup)?.removeView(btnVlReject)

                    // The three buttons were detached from their parents just above, because an
                    // Android View can have only one parent. setupBottomButtonLayout therefore
                    // receives them free to add.
                    bottomButtonContainer?.let {
                        TvVendorFocusStore.setupBottomButtonLayout(
                            it,
                            btnVlConfirm,
                            btnVlAccept,
                            btnVlReject,
                            uiProperty,
                            resources,
                        )
                    }

                    // The detail container gets weight 75 in the bottom layout. If its params are
                    // not LinearLayout params, layoutParams is set to null here.
                    fragmentContainer?.let { container ->
                        val layoutParams = container.layoutParams as? LinearLayout.LayoutParams
                        layoutParams?.weight = 75f
                        container.layoutParams = layoutParams
                    }
                } else {
                    // In the side layout, the bottom row is hidden, and the buttons, divider and
                    // chosen header view are passed to setupSideButtonLayout.
                    pcButtonLyt.visibility = View.VISIBLE
                    bottomLayout?.visibility = View.GONE
                    TvVendorFocusStore.setupSideButtonLayout(
                        pcButtonLyt,
                        btnVlConfirm,
                        btnVlAccept,
                        btnVlReject,
                        status,
                        buttonDivider,
                        uiProperty,
                        resources,
                    )
                }
            }
        }
        // The divider is hidden only when both accept and reject are GONE. Example: accept GONE
        // and reject VISIBLE gives VISIBLE, and accept VISIBLE always gives VISIBLE.
        try {
            if (btnVlAccept.visibility == View.GONE
            ) {
                buttonDivider.visibility = if (btnVlReject.visibility == View.GONE) {
                    View.GONE
                } else {
                    View.VISIBLE
                }

            } else {
                buttonDivider.visibility = View.VISIBLE
            }

            vlBack.nextFocusUpId = R.id.ot_tv_vl_back_icon
            // The list is built last, after every view and focus link exists. A JSONException from
            // either setup is logged, and the view is still returned.
            if ("iab".equals(vendorMode, ignoreCase = true)) {
                setupIabList()
            }

            if ("google".equals(vendorMode, ignoreCase = true)) {
                setupGoogleList()
            }

        } catch (e: JSONException) {
            CommonHelper.logError("error while populating VL fields", e.message, "TVVendorList")
        }
        return view
    }

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            // Focus on any of the three action buttons records the button section. Losing focus
            // leaves focusState as it was.
            if (v.id == R.id.ot_pc_confirm_btn || v.id == R.id.ot_pc_accept_all_btn || v.id == R.id.ot_pc_reject_all_btn) {
                focusState = FocusSection.BUTTONS
            }
        }

        if (v.id == R.id.ot_pc_confirm_btn) {
            FilterUiHelper.updateButtonFocus(
                hasFocus,
                btnVlConfirm,
                uiProperty?.confirmMyChoiceProperty
            )
        }

        if (v.id == R.id.ot_pc_reject_all_btn) {
            FilterUiHelper.updateButtonFocus(
                hasFocus,
                btnVlReject,
                uiProperty?.rejectAllButtonProperty
            )
        }
        if (v.id == R.id.ot_pc_accept_all_btn) {
            FilterUiHelper.updateButtonFocus(
                hasFocus,
                btnVlAccept,
                uiProperty?.acceptAllButtonProperty
            )
        }
        // A focused letter filter or the filter icon makes the logo not important for
        // accessibility. Focus on the back icon or a close control makes it important again.
        if (v.id == R.id.filter_A_F) {
            uiProperty?.confirmMyChoiceProperty?.let { applyFocusStyle(hasFocus, filterAlphabetAF, it) }
            if (hasFocus) {
                logoImageView?.importantForAccessibility =
                    View.IMPORTANT_FOR_ACCESSIBILITY_NO
            }
        }
        if (v.id == R.id.filter_G_L) {
            uiProperty?.confirmMyChoiceProperty?.let { applyFocusStyle(hasFocus, filterAlphabetGL, it) }
            if (hasFocus) {
                logoImageView?.importantForAccessibility =
                    View.IMPORTANT_FOR_ACCESSIBILITY_NO
            }
        }

        if (v.id == R.id.filter_M_R) {
            uiProperty?.confirmMyChoiceProperty?.let { applyFocusStyle(hasFocus, filterAlphabetMR, it) }
            if (hasFocus) {
                logoImageView?.importantForAccessibility =
                    View.IMPORTANT_FOR_ACCESSIBILITY_NO
            }
        }

        if (v.id == R.id.filter_S_Z) {
            uiProperty?.confirmMyChoiceProperty?.let { applyFocusStyle(hasFocus, filterAlphabetSZ, it) }
            if (hasFocus) {
                logoImageView?.importantForAccessibility =
                    View.IMPORTANT_FOR_ACCESSIBILITY_NO
            }
        }

        if (v.id == R.id.ot_iv_filter) {
            uiProperty?.confirmMyChoiceProperty?.let { applyFocusStyle(hasFocus, vlFilter, it) }
            if (hasFocus) {
                logoImageView?.importantForAccessibility =
                    View.IMPORTANT_FOR_ACCESSIBILITY_NO
            }
        }

        if (v.id == R.id.ot_tv_vl_back_icon) {
            uiProperty?.let {
                    uiPropertr->
                uiPropertr.confirmMyChoiceProperty?.let { confirm ->
                    FilterUiHelper.applyIconStyle(
                        hasFocus,
                        confirm,
                        vlBack,
                        uiPropertr.titleProperty?.textColor
                    )
                }
            }

            if (hasFocus) {
                logoImageView?.importantForAccessibility =
                    View.IMPORTANT_FOR_ACCESSIBILITY_YES
            }

        }
        if (v.id == R.id.ot_vl_close_btn) {

            // Close-button focus styling follows showAsLink. The link style needs a non-null
            // button property, while the button style is called even when the property is null.
            val btnProperty = uiProperty?.closeButtonProperty?.buttonProperty
            if (uiProperty?.closeButtonProperty?.showAsLink == true
            ) {
                if (btnProperty != null) {
                    FilterUiHelper.updateLinkButtonFocus(
                        hasFocus,
                        btnClose,
                        btnProperty,
                        btnProperty.resolvedTextColor(),
                        uiProperty?.backgroundColor,
                    )
                }
            } else {
                FilterUiHelper.updateButtonFocus(
                    hasFocus,
                    btnClose,
                    btnProperty
                )
            }

            if (hasFocus) {
                logoImageView?.importantForAccessibility =
                    View.IMPORTANT_FOR_ACCESSIBILITY_YES
            }

        }

        if (v.id == R.id.ot_vl_close_icon) {
            uiProperty?.let { uiPropertr ->
                uiPropertr.confirmMyChoiceProperty?.let { confirmBtn ->
                    FilterUiHelper.applyIconStyle(
                        hasFocus,
                        confirmBtn,
                        vlCloseIcon,
                        uiPropertr.titleProperty?.textColor
                    )
                }
            }

            if (hasFocus) {
                logoImageView?.importantForAccessibility =
                    View.IMPORTANT_FOR_ACCESSIBILITY_YES
            }

        }

    }


    /**
     * Item click callback; nothing to do here.
     */
    override fun onItemClick(vendorMode: String, isSelected: Boolean) {
    }

    /**
     * The code compares the key code mapped by FilterUiHelper.mapKeyEvent, not the raw code.
     * Several branches can match one view, and the first one that returns wins. Letter-filter keys
     * toggle their filter but fall through to return false.
     */
    override fun onKey(view: View, keyCode: Int, keyEvent: KeyEvent): Boolean {
        // The local name mirrors isBottomButtonLayout. So the code that leaves the button row is
        // 24 in the side layout and 25 in the bottom layout.
        val gLVendorsEnabled = isBottomButtonLayout
        if (view.id == R.id.ot_tv_vl_back_icon) {
            when (FilterUiHelper.mapKeyEvent(keyCode, keyEvent)) {
                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    vlBack.importantForAccessibility =
                        View.IMPORTANT_FOR_ACCESSIBILITY_NO
                    dismiss()
                    return true
                }

            }
        }

        // The confirm check runs before the shared block below, so a mapped DPAD_LEFT on confirm
        // always dispatches action 33 first.
        if (view.id == R.id.ot_pc_confirm_btn) {
            when (FilterUiHelper.mapKeyEvent(keyCode, keyEvent)) {
                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    dispatchAction(33, "VendorList - Confirm")
                    return true
                }
            }
        }
        if (((view.id == R.id.ot_pc_accept_all_btn) ||
                    (view.id == R.id.ot_pc_reject_all_btn) ||
                    (view.id == R.id.ot_pc_confirm_btn))
        ) {
            if ((FilterUiHelper.mapKeyEvent(keyCode, keyEvent) == 24 && !gLVendorsEnabled) ||
                (FilterUiHelper.mapKeyEvent(keyCode, keyEvent) == 25 && gLVendorsEnabled)
            ) {
                // While a detail is pending, focus goes back into the detail fragment. The IAB
                // branch reaches return true at the end of this block, the Google one returns at
                // once. Otherwise the current adapter is redrawn.
                if (isDetailPending) {
                    if ("iab".equals(vendorMode, ignoreCase = true)) {
                        vendorDetailTVFragment.focusOnDetails()
                    }
                    if ("google".equals(vendorMode, ignoreCase = true)) {
                        googleVendorDetailTVFragment.focusOnDetails()
                        return true
                    }
                } else {
                    if ("iab".equals(vendorMode, ignoreCase = true)) {
                        iabVendorAdapter?.notifyDataSetChanged()
                    }
                    if ("google".equals(vendorMode, ignoreCase = true)) {
                        googleVendorAdapter?.notifyDataSetChanged()
                    }
                }
                return true
            }
        }

        // Accept and reject follow the same path as confirm: dispatchAction forwards the code to
        // the listener, or closes with the given event text when there is none.
        if (view.id == R.id.ot_pc_accept_all_btn && FilterUiHelper.mapKeyEvent(keyCode, keyEvent) == KeyEvent.KEYCODE_DPAD_LEFT) {

            dispatchAction(31, "VendorList - Allow All")
            return true
        }

        if (view.id == R.id.ot_pc_reject_all_btn && FilterUiHelper.mapKeyEvent(keyCode, keyEvent) == KeyEvent.KEYCODE_DPAD_LEFT) {
            dispatchAction(32, "VendorList - Reject All")
            return true
        }

        if (view.id == R.id.ot_iv_filter) {
            when (FilterUiHelper.mapKeyEvent(keyCode, keyEvent)) {
                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    showFilterDialog()
                    return true
                }
            }
        }
        // Both close controls call handleCloseAction. The close button reports
        // VENDOR_LIST_CONTINUE_WITHOUT_ACCEPTING and the close icon reports VENDOR_LIST_CLOSE.
        if (view.id == R.id.ot_vl_close_btn) {
            if (FilterUiHelper.mapKeyEvent(
                    keyCode,
                    keyEvent
                ) == KeyEvent.KEYCODE_DPAD_LEFT
            ) {
                FilterUiHelper.handleCloseAction(
                    activity,
                    sdk,
                    eventListener,
                    "VENDOR_LIST_CONTINUE_WITHOUT_ACCEPTING",
                    dataUtils
                )
                return true
            }
        }
        if (view.id == R.id.ot_vl_close_icon) {
            when (FilterUiHelper.mapKeyEvent(keyCode, keyEvent)) {
                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    FilterUiHelper.handleCloseAction(
                        activity,
                        sdk,
                        eventListener,
                        "VENDOR_LIST_CLOSE",
                        dataUtils
                    )
                    return true
                }
            }
        }

        // Handle A_F filter
        if (view.id == R.id.filter_A_F) {
            // toggleFilter runs here, but onKey does not return true for the letter buttons. The
            // event is therefore not reported as consumed.
            when (FilterUiHelper.mapKeyEvent(keyCode, keyEvent)) {
                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    toggleFilter(filterAlphabetAF, "A_F")
                }
            }
        }

        // Handle G_L filter
        if (view.id == R.id.filter_G_L) {
            when (FilterUiHelper.mapKeyEvent(keyCode, keyEvent)) {
                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    toggleFilter(filterAlphabetGL, "G_L")
                }
            }
        }

        // Handle M_R filter
        if (view.id == R.id.filter_M_R) {
            when (FilterUiHelper.mapKeyEvent(keyCode, keyEvent)) {
                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    toggleFilter(filterAlphabetMR, "M_R")
                }
            }
        }

        // Handle S_Z filter
        if (view.id == R.id.filter_S_Z) {
            when (FilterUiHelper.mapKeyEvent(keyCode, keyEvent)) {
                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    toggleFilter(filterAlphabetSZ, "S_Z")
                }
            }
        }
        // Unhandled keys, and every letter-filter key, return false to the caller.
        return false
    }


    /**
     * Called when the dialog fragment starts. This method configures the dialog's window
     * with specific layout parameters and styles.
     */
    override fun onStart() {
        // Window settings are applied in onStart, once the dialog and its window exist.
        super.onStart()
        dialog?.run {
            // Configure the dialog's window attributes
            window?.let { window ->
                val attributes = window.attributes
                // The dialog fills the screen, is anchored to the end edge and slides in with
                // tvSlideInRightDialog.
                attributes.gravity = Gravity.END
                attributes.width = WindowManager.LayoutParams.MATCH_PARENT
                attributes.height = WindowManager.LayoutParams.MATCH_PARENT
                window.attributes = attributes
                window.setWindowAnimations(R.style.tvSlideInRightDialog)

                // The decor view background uses the normalized uiProperty colour and is left
                // alone when no colour is set.
                uiProperty?.backgroundColor?.let { colorStatus ->
                    window.decorView.setBackgroundColor(
                        ColorUtils.parseColor(-0x1000000, FilterUiHelper.normalizeColor(colorStatus))
                    )
                }
            }
        }
    }

    /**
     * Called immediately after the view hierarchy has been created.
     * Used to set up UI elements and accessibility features.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The accessibility setup below runs only when an AccessibilityManager is available.
        FilterUiHelper.configureView(view, context)

        if (AccessibilityUtils.getAccessibilityManager(context) != null) {
            ViewAccessibilityCompat.setHeading(vlTitle, true)
            // isAmazonTV needs both the UI mode type to equal 4 and the manufacturer to be
            // "Amazon", ignoring case. The flag is passed to each description builder.
            val isAmazonTV =
                (context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager).currentModeType == 4 &&
                        Build.MANUFACTURER.equals("Amazon", ignoreCase = true)
            val filterDescription =
                uiProperty?.filterButtonDescription
            // When no label is configured, "Selected" is the word that marks an active filter in
            // the descriptions.
            val selectedLabel =
                uiProperty?.selectedLabel ?: "Selected"

            // The letter buttons get descriptions only when a filter button description is
            // configured. Each one includes its range key, its focus state and its active state at
            // this moment.
            if (filterDescription != null) {
                filterAlphabetAF.contentDescription = AccessibilityUtils.buildButtonDescription(
                    filterDescription,
                    "A_F",
                    isAmazonTV,
                    filterAlphabetAF.isFocused,
                    isFilterActive(filterAlphabetAF),
                    selectedLabel
                )

                filterAlphabetGL.contentDescription = AccessibilityUtils.buildButtonDescription(
                    filterDescription,
                    "G_L",
                    isAmazonTV,
                    filterAlphabetGL.isFocused,
                    isFilterActive(filterAlphabetGL),
                    selectedLabel
                )

                filterAlphabetMR.contentDescription = AccessibilityUtils.buildButtonDescription(
                    filterDescription,
                    "M_R",
                    isAmazonTV,
                    filterAlphabetMR.isFocused,
                    isFilterActive(filterAlphabetMR),
                    selectedLabel
                )

                filterAlphabetSZ.contentDescription = AccessibilityUtils.buildButtonDescription(
                    filterDescription,
                    "S_Z",
                    isAmazonTV,
                    filterAlphabetSZ.isFocused,
                    isFilterActive(filterAlphabetSZ),
                    selectedLabel
                )
            }
            // The filter icon's description is null when no icon description is configured.
            // isSelected mirrors whether purpose filters are active.
            vlFilter.contentDescription =
                uiProperty?.filterIconDescription?.let {
                    AccessibilityUtils.buildIconDescription(
                        it,
                        selectedLabel,
                        isAmazonTV,
                        vlFilter.isFocused,
                        isFilterActive(vlFilter)
                    )
                }
            vlFilter.isSelected = isFilterActive(vlFilter)

            // post queues the runnable on the view's message queue, so it runs after this method
            // returns.
            vlBack.post(FragmentTaskRunnable(this, 25))
            vlBack.contentDescription = uiProperty?.backButtonLabel?.resolveText()
            // Each control gets a VendorListAccessibilityDelegate with its own tag (0 to 10), so
            // one delegate class serves all of them.
            vlBack.accessibilityDelegate =
                VendorListAccessibilityDelegate(this, 0)
            btnVlAccept.accessibilityDelegate =
                VendorListAccessibilityDelegate(this, 4)
            btnVlReject.accessibilityDelegate =
                VendorListAccessibilityDelegate(this, 5)
            btnVlConfirm.accessibilityDelegate =
                VendorListAccessibilityDelegate(this, 6)
            btnClose.accessibilityDelegate =
                VendorListAccessibilityDelegate(this, 7)
            vlCloseIcon.accessibilityDelegate =
                VendorListAccessibilityDelegate(this, 8)
            filterAlphabetAF.accessibilityDelegate =
                VendorListAccessibilityDelegate(this, 9)
            filterAlphabetGL.accessibilityDelegate =
                VendorListAccessibilityDelegate(this, 10)
            filterAlphabetMR.accessibilityDelegate =
                VendorListAccessibilityDelegate(this, 1)
            filterAlphabetSZ.accessibilityDelegate =
                VendorListAccessibilityDelegate(this, 2)
            vlFilter.accessibilityDelegate =
                VendorListAccessibilityDelegate(this, 3)
            // On Amazon TV with accessibility enabled, the title and the vendor-list description
            // are announced once as a single "title. description" event.
            val isAmazonFireTv =
                (context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager).currentModeType == 4 &&
                        Build.MANUFACTURER.equals("Amazon", ignoreCase = true)
            if (isAmazonFireTv) {
                val accessibilityManager =
                    context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager

                if (accessibilityManager.isEnabled) {
                    // Announce the title and the list description
                    val announcement = AccessibilityEvent.obtain()
                    announcement.eventType = AccessibilityEvent.TYPE_ANNOUNCEMENT
                    val builder = StringBuilder()
                    ViewAccessibilityCompat.setHeading(vlTitle, true)
                    builder.append(vlTitle.text)
                    builder.append(". ")
                    builder.append(uiProperty?.vendorListDescription)
                    announcement.contentDescription = builder
                    announcement.text.add(builder)
                    accessibilityManager.sendAccessibilityEvent(announcement)
                }

            }
        }
    }

    /**
     * Without a custom confirm style, the button is tinted with the given colours, and the
     * disabled flag is not used. With a custom style, the flag is passed to FilterUiHelper as the
     * button's active state.
     */
    fun applyButtonStyle(
        button: Button,
        disabled: Boolean,
        filledTintColor: String?,
        textTintColor: String?
    ) {
        // Use the custom button style when one is configured, otherwise plain tints
        if (uiProperty?.confirmMyChoiceProperty?.customStyle.isNullOrEmpty()) {
            uiProperty?.let { applyTint(filledTintColor, textTintColor, button, it) }
        } else {
            FilterUiHelper.applyFilterButtonStyle(
                false,
                button,
                disabled,
                uiProperty?.confirmMyChoiceProperty,
                uiProperty?.listItemProperty
            )
        }
    }

    /**
     * Check if any filter is active.
     */
    fun isFilterActive(filterButton: View?): Boolean {
        // Buttons are active only when their range key is selected and their text starts with that
        // range's capital letter. Any other view, such as the filter ImageButton, is active when
        // updatedPurposes is non-empty.
        return when (filterButton) {
            is Button -> {
                isFilterMatch(filterButton, "A_F", "A") ||
                        isFilterMatch(filterButton, "G_L", "G") ||
                        isFilterMatch(filterButton, "M_R", "M") ||
                        isFilterMatch(filterButton, "S_Z", "S")
            }

            else -> {
                !updatedPurposes.isNullOrEmpty()
            }
        }
    }

    /**
     * Helper to check if a filter is active.
     */
    fun isFilterMatch(button: Button, filterKey: String, prefix: String): Boolean {
        // The check is case-sensitive. Example: selectedFilters ["G_L"] and text "G-L" gives true,
        // while the same list with text "A-F" or "g-l" gives false.
        return (selectedFilters?.contains(filterKey) == true &&
                button.text.toString().startsWith(prefix, ignoreCase = false))
    }

    /**
     * Add an empty filter object to the vendor list.
     */
    fun addEmptyFilterItem(filteredVendorsArr: ArrayList<JSONObject>) {
        // This builds the placeholder row shown when a filter leaves no vendors. IS_EMPTY_OBJECT
        // marks it. org.json's put with a null value leaves "name" unset when no empty-state text
        // is configured.
        val objTemp = JSONObject()
        try {
            objTemp.put("name", vendorListProperty?.emptyStateProperty?.text)
            objTemp.put("IS_EMPTY_OBJECT", true)
        } catch (e: JSONException) {
            OTLogger.log(3, "TvSDKListFilter", "JSONException : $e")
        }
        filteredVendorsArr.add(objTemp)
    }

    /**
     * Show vendor details.
     */
    fun showVendorDetail(position: Int, id: String?) {
        // An empty or null id only updates currentPosition. Otherwise a new detail fragment for
        // the current mode replaces the one in the container.
        currentPosition = position

        if (!OTInternalUtils.isNullOrEmpty(id)) {
            if ("iab".equals(vendorMode, ignoreCase = true)) {
                // If the SDK has no details for this id, it re-initialises its vendor array before
                // the details are read.
                if (sdk?.getVendorDetails("iab", id) == null) {
                    sdk?.reInitVendorArray()
                }
                // Inside run, this is the SDK, so the fragment is named as
                // this@VendorListFragment. The detail returns focus to the visible close icon,
                // then the close button, or gets -1 when neither is visible.
                sdk?.run {
                    // Add Vendor Detail fragment to container
                    val focusId = when {
                        vlCloseIcon.visibility == View.VISIBLE -> vlCloseIcon.id
                        btnClose.visibility == View.VISIBLE -> btnClose.id
                        else -> -1
                    }
                    val detailFragment = VendorDetailTVFragment()
                    val bundle = Bundle()
                    bundle.putString("FRAGMENT_TAG", "OT_VENDOR_DETAILS")
                    detailFragment.arguments = bundle
                    detailFragment.vendorListFragment = this@VendorListFragment
                    detailFragment.otPublishersHeadlessSDK = this
                    // IAB details are looked up by number, so id must be a decimal string;
                    // Integer.parseInt throws otherwise. The placeholder id "0" becomes 0.
                    detailFragment.vendorDetails = getVendorDetails(Integer.parseInt(id))
                    detailFragment.eventCallback = eventListener
                    detailFragment.isBottomButtonLayout = isBottomButtonLayout
                    detailFragment.closeFocusId = focusId
                    vendorDetailTVFragment = detailFragment
                    // uiProperty is set on the detail class, not on the instance, so every
                    // VendorDetailTVFragment shares the latest value.
                    uiProperty?.let { uiPropertr ->
                        VendorDetailTVFragment.uiProperty = uiPropertr
                    }
                    showDetailFragment(detailFragment)
                }
            } else if ("google".equals(vendorMode, ignoreCase = true)) {
                if (sdk?.getVendorDetails("google", id) == null) {
                    sdk?.reInitVendorArray()
                }
                sdk?.run {
                    // Add Vendor Detail fragment to container
                    val focusId = when {
                        vlCloseIcon.visibility == View.VISIBLE -> vlCloseIcon.id
                        btnClose.visibility == View.VISIBLE -> btnClose.id
                        else -> -1
                    }

                    val detailFragment = GoogleVendorDetailTVFragment()
                    val bundle = Bundle()
                    bundle.putString("FRAGMENT_TAG", "OT_VENDOR_DETAILS")
                    detailFragment.arguments = bundle
                    detailFragment.vendorListFragment = this@VendorListFragment
                    detailFragment.otPublishersHeadlessSDK = this
                    // Google details are looked up by mode and string id, so non-numeric ids are
                    // accepted here.
                    detailFragment.vendorDetails = getVendorDetails("google", id)
                    detailFragment.eventCallback = eventListener
                    detailFragment.isBottomButtonLayout = isBottomButtonLayout
                    detailFragment.closeFocusId = focusId
                    googleVendorDetailTVFragment = detailFragment
                    uiProperty?.let { uiPropertr ->
                        GoogleVendorDetailTVFragment.uiProperty = uiPropertr
                    }
                    showDetailFragment(detailFragment)

                }
            }
        }

    }


    /**
     * Dispatch a vendor list action to the listener, or close the vendor list if there is none.
     */
    fun dispatchAction(action: Int, eventDetail: String) {
        // newInstance wires listener to the parent container. A fragment created without it closes
        // itself instead, reporting eventDetail as the close event.
        listener?.let {
            it.onAction(action)
        } ?: run {
            FilterUiHelper.handleCloseAction(
                activity, sdk,
                eventListener, eventDetail, dataUtils
            )
        }
    }

    /**
     * Applies the purposes selected in the filter dialog.
     */
    fun onPurposesUpdated(purposeTab: String, updatedPurposes: HashMap<String, Any>) {
        // Both fields are updated before any list rebuild, so setupIabList and
        // selectFirstIabVendor below already see the new purpose filter.
        isPurposesFiltered = updatedPurposes.isNotEmpty()
        this.updatedPurposes = updatedPurposes
        uiProperty?.let {
            it.confirmMyChoiceProperty?.let { it1 ->
                applyFocusStyle(
                    false, vlFilter, it1,
                )
            }
        }
        // With Google vendors disabled, only the IAB adapter is re-filtered. Its selection resets
        // to 0, and the first matching vendor's details are opened.
        if (!isGoogleVendorsEnabled) {
            iabVendorAdapter?.apply {
                isPurposeFilterApplied = updatedPurposes.isNotEmpty()
                purposeFilters = updatedPurposes
                filterVendors()
                selectedPosition = 0
                notifyDataSetChanged()
            }

            try {
                // Display vendor detail fragment irrespective of any tab selection
                selectFirstIabVendor()
            } catch (e: JSONException) {
                OTLogger.error("TVVendorList", "error while setting first vendor detail,err $e")
            }
        } else {
            // With Google vendors enabled, the dialog's tab decides the mode. Any tab other than
            // "google" rebuilds the IAB list and then applies the purposes to the new adapter.
            if (purposeTab.equals("google", ignoreCase = true)) {
                vendorMode = "google"
                setupGoogleList()
            } else {
                vendorMode = "iab"
                setupIabList()
                iabVendorAdapter?.apply {
                    isPurposeFilterApplied = updatedPurposes.isNotEmpty()
                    purposeFilters = updatedPurposes
                    filterVendors()
                    notifyDataSetChanged()
                }
            }
        }

        // The filter icon is marked selected exactly when updatedPurposes is non-empty.
        vlFilter.isSelected = isFilterActive(vlFilter)
    }

    /**
     * Toggle a filter and apply its style.
     */
    fun toggleFilter(button: Button, filterKey: String) {
        // The button's selected state is flipped first, and the new state decides whether the key
        // is added or removed.
        button.isSelected = !button.isSelected
        val isActive = button.isSelected

        if (!isActive) {
            selectedFilters?.remove(filterKey)
            applyButtonStyle(
                button,
                false,
                uiProperty?.confirmMyChoiceProperty?.backgroundColor,
                uiProperty?.confirmMyChoiceProperty?.resolvedTextColor()
            )
            // Fall back to another selected filter, or to A_F when none is left
            val filters = selectedFilters
            // After a removal, selectedFilter moves to the last remaining key when its own key is
            // gone, or to "A_F" when none is left. Example: ["A_F","M_R"] with M_R switched off
            // leaves ["A_F"], so selectedFilter becomes "A_F".
            if (filters != null) {
                if (filters.isEmpty()) {
                    selectedFilter = "A_F"
                } else if (!filters.contains(selectedFilter) && filters.isNotEmpty()) {
                    selectedFilter = filters.last()
                }
            }
        } else {
            // Switching a range on makes it the focus target and styles the button with the
            // list-item selected colours.
            selectedFilter = filterKey
            selectedFilters?.add(filterKey)
            applyButtonStyle(
                button,
                true,
                uiProperty?.listItemProperty?.selectedBackgroundColor,
                uiProperty?.listItemProperty?.selectedTextColor
            )
        }
        when {
            "iab".equals(vendorMode, ignoreCase = true) -> {
                // The adapter receives the same list object and re-filters. A filter that leaves
                // no vendors adds the placeholder row, selects it and opens details for id "0".
                selectedFilters?.let {
                    iabVendorAdapter?.selectedFilters = it
                }
                val arr = iabVendorAdapter?.filterVendors()
                if (arr != null && arr.isEmpty()) {
                    addEmptyFilterItem(arr)
                    iabVendorAdapter?.selectedPosition = 0
                    iabVendorAdapter?.notifyDataSetChanged()
                    // Display vendor detail fragment
                    showVendorDetail(0, "0")
                } else {
                    iabVendorAdapter?.selectedPosition = 0
                    iabVendorAdapter?.notifyDataSetChanged()
                }
            }

            "google".equals(vendorMode, ignoreCase = true) -> {
                selectedFilters?.let {
                    googleVendorAdapter?.selectedFilters = it
                }
                val arr = googleVendorAdapter?.filterVendors()
                if (arr != null && arr.isEmpty()) {
                    addEmptyFilterItem(arr)
                    googleVendorAdapter?.selectedPosition = 0
                    googleVendorAdapter?.notifyDataSetChanged()
                    // Display vendor detail fragment
                    showVendorDetail(0, "0")
                } else {
                    googleVendorAdapter?.selectedPosition = 0
                    googleVendorAdapter?.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Applies background and text color tint to a view.
     *
     * @param backgroundColor The main color for the background.
     * @param tintColor The text/icon tint color.
     * @param view The target view (Button or ImageButton).
     * @param uiProperty The UI properties containing selected colors.
     */
    fun applyTint(
        backgroundColor: String?,
        tintColor: String?,
        view: View,
        uiProperty: FilterUiProperty
    ) {
        // Nothing happens unless both colours are given. A Button gets its text colour and
        // returns. An active filter ImageButton swaps in the selected colours before its icon is
        // tinted.
        if (backgroundColor != null && tintColor != null) {
            view.background.setTint(ColorUtils.parseColor(-0x1000000, backgroundColor))
            if (view is Button) {
                view.setTextColor(ColorUtils.parseColor(-0x777778, tintColor))
                return
            }
            if (view is ImageButton) {
                var iconTintColor = tintColor
                if (isFilterActive(view)) {
                    iconTintColor = uiProperty.listItemProperty.selectedTextColor
                    view.background.setTint(
                        ColorUtils.parseColor(-0x1000000, uiProperty.listItemProperty.selectedBackgroundColor)
                    )
                }
                view.imageTintList = ColorStateList.valueOf(ColorUtils.parseColor(-0x777778, iconTintColor))
            }
        }
    }

    fun applyFocusStyle(
        hasFocus: Boolean,
        view: View?,
        uiProperty: ButtonProperty
    ) {
        // With accessibility enabled, the content description is rebuilt on every focus change.
        // For an ImageButton the active state is always read from vlFilter.
        if (AccessibilityUtils.isAccessibilityEnabled(context)) {
            if (view is Button) {
                view.contentDescription = this.uiProperty?.filterButtonDescription?.let {
                    AccessibilityUtils.buildButtonDescription(
                        it,
                        view.text.toString(),
                        true,
                        hasFocus,
                        isFilterActive(view),
                        this.uiProperty?.selectedLabel ?: "Selected"
                    )
                }
            } else if (view is ImageButton) {
                view.contentDescription = this.uiProperty?.filterIconDescription?.let { description ->
                    AccessibilityUtils.buildIconDescription(
                        description,
                        this.uiProperty?.selectedLabel ?: "Selected",
                        true,
                        hasFocus,
                        isFilterActive(vlFilter)
                    )
                }
            }
        }
        // The uiProperty parameter is a ButtonProperty and shadows the field, so the
        // FilterUiProperty is reached through this.uiProperty. A custom style takes precedence,
        // and focus colours apply only when both are set.
        if (hasFocus) {
            if (!OTInternalUtils.isNullOrEmpty(uiProperty.customStyle) && view != null) {
                FilterUiHelper.applyFilterButtonStyle(
                    true,
                    view,
                    false,
                    this.uiProperty?.confirmMyChoiceProperty,
                    this.uiProperty?.listItemProperty
                )
                return
            }
            if (!OTInternalUtils.isNullOrEmpty(uiProperty.focusBackgroundColor)
                && !OTInternalUtils.isNullOrEmpty(uiProperty.focusTextColor)
            ) {
                view?.background?.setTint(ColorUtils.parseColor(-0xff0100, uiProperty.focusBackgroundColor))
                if (view is Button) {
                    view.setTextColor(ColorUtils.parseColor(-0x777778, uiProperty.focusTextColor))
                } else if (view is ImageButton) {
                    view.imageTintList =
                        ColorStateList.valueOf(ColorUtils.parseColor(-0x777778, uiProperty.focusTextColor))
                }
            }
        } else if (view != null) {
            // On blur, an active view returns to the selected colours and an inactive one to the
            // property's normal colours. Either way, a custom style takes precedence through
            // FilterUiHelper.
            if (isFilterActive(view)) {
                if (!OTInternalUtils.isNullOrEmpty(uiProperty.customStyle)) {
                    FilterUiHelper.applyFilterButtonStyle(
                        false,
                        view,
                        true,
                        this.uiProperty?.confirmMyChoiceProperty,
                        this.uiProperty?.listItemProperty
                    )
                    return
                }
                view.background?.setTint(
                    ColorUtils.parseColor(-0xff0100, this.uiProperty?.listItemProperty?.selectedBackgroundColor)
                )
                if (view is Button) {
                    view.setTextColor(
                        ColorUtils.parseColor(-0x777778, this.uiProperty?.listItemProperty?.selectedTextColor)
                    )
                } else if (view is ImageButton) {
                    view.imageTintList = ColorStateList.valueOf(
                        ColorUtils.parseColor(-0x777778, this.uiProperty?.listItemProperty?.selectedTextColor)
                    )
                }
            } else {
                if (!OTInternalUtils.isNullOrEmpty(uiProperty.customStyle)) {
                    FilterUiHelper.applyFilterButtonStyle(
                        false,
                        view,
                        false,
                        this.uiProperty?.confirmMyChoiceProperty,
                        this.uiProperty?.listItemProperty
                    )
                    return
                }
                view.background?.setTint(ColorUtils.parseColor(-0xff0100, uiProperty.backgroundColor))

                if (view is Button) {
                    view.setTextColor(ColorUtils.parseColor(-0x777778, uiProperty.textColor))
                } else if (view is ImageButton) {
                    view.imageTintList =
                        ColorStateList.valueOf(ColorUtils.parseColor(-0x777778, uiProperty.textColor))
                }
            }
        }
    }

    /**
     * Navigates to the appropriate vendor detail fragment.
     */
    fun showDetailFragment(fragment: Fragment) {
        // The detail replaces whatever is in the container and goes on the back stack, so popping
        // the stack removes it.
        childFragmentManager.commit {
            replace(R.id.ot_tv_detail_fragment_container, fragment, null)
            addToBackStack(null)
        }

        // A FragmentLifecycleObserver tagged 3 watches the newly shown detail fragment.
        fragment.lifecycle.addObserver(FragmentLifecycleObserver(this, 3))
    }

    /**
     * Displays the filter dialog for vendor list.
     */
    fun showFilterDialog() {
        val filterList = updatedPurposes
        val filterDialog = VendorListFilter().apply {
            val bundle = Bundle()
            bundle.putString("TV_PC_CONTENT", "OT_VENDOR_FILTER")
            arguments = bundle
            // The dialog receives this fragment as listener, the current purposes, the current
            // mode as its starting tab, and the Google flag.
            listener = this@VendorListFragment
            selectedFilters = filterList
            selectedPurposeTab = this@VendorListFragment.vendorMode
            isGoogleVendorsEnabled = this@VendorListFragment.isGoogleVendorsEnabled
        }
        // The vendor-list text and filter styling are set on the VendorListFilter class, so every
        // filter dialog shares them.
        VendorListFilter.VendorList = vendorListProperty
        VendorListFilter.filterUiProperty = uiProperty
        filterDialog.show(childFragmentManager, "OT_VENDOR_FILTER")
    }

    /**
     * Shows the IAB vendor list and the details of its first vendor.
     */
    fun setupIabList() {
        // Nothing is built until newInstance has supplied both the vendor utils and the SDK.
        val utils = vendorUtils ?: return
        val sdkInstance = sdk ?: return

        iabVendorAdapter =
            TVIabVendorAdapter(
                utils, this@VendorListFragment, sdkInstance, isPurposesFiltered,
                updatedPurposes, context, vendorListProperty?.emptyStateProperty?.text
            ).also {
                it.vendorUtils = utils
                it.uiProperty = uiProperty
                it.isBottomButtonLayout = isBottomButtonLayout
                // Each adapter's item listener is a VendorAdapterListener with a mode-specific
                // tag: 1 for IAB and 0 for Google.
                it.itemListener = VendorAdapterListener(
                    this@VendorListFragment,
                    1
                )
                it.filterVendors()
                vendorList.adapter = it
            }

        // The title is joined with " - ". Example: "Vendor List" and "IAB Vendors" give "Vendor
        // List - IAB Vendors", and a missing value is formatted as "null".
        vlTitle.text =
            String.format(
                "%s - %s", vendorListProperty?.vendorListTitle,
                vendorListProperty?.iabVendorsLabel
            )
        // The header is laid out again after the title text changes, because updateHeaderLayout
        // sizes the header around it.
        updateHeaderLayout()
        selectFirstIabVendor()
    }

    /**
     * Shows the Google vendor list and the details of its first vendor.
     */
    fun setupGoogleList() {
        val utils = vendorUtils ?: return
        val sdkInstance = sdk ?: return

        googleVendorAdapter =
            TVGoogleVendorAdapter(
                utils,
                this@VendorListFragment,
                sdkInstance,
                context
            ).also {
                it.vendorUtils = utils
                it.uiProperty = uiProperty
                it.isBottomButtonLayout = isBottomButtonLayout
                it.itemListener = VendorAdapterListener(
                    this@VendorListFragment,
                    0
                )
                it.filterVendors()
                vendorList.adapter = it
            }

        vlTitle.text =
            String.format("%s - %s", vendorListProperty?.vendorListTitle, vendorListProperty?.googleVendorsLabel)
        updateHeaderLayout()

        // The first key of the Google vendor object opens at position 0. If the object is empty or
        // missing, no detail opens.
        val vendorDetails = sdk?.getVendorListUI("google")
        if (vendorDetails != null && vendorDetails.length() > 0) {
            val firstVendorId = vendorDetails.names()!!.getString(0)
            showVendorDetail(0, firstVendorId)
        }
    }

    /**
     * Handles navigation actions reported for the vendor list.
     */
    override fun onFilterAction(action: Int) {
        // Action 24 only redraws the current adapter.
        if (action == 24) {
            if ("iab".equals(vendorMode, ignoreCase = true)) {
                iabVendorAdapter?.notifyDataSetChanged()
            }

            if ("google".equals(vendorMode, ignoreCase = true)) {
                googleVendorAdapter?.notifyDataSetChanged()
            }
        }

        // Moving right from the list in the side layout, or action 26 in the bottom layout, marks
        // a detail as pending and focuses the first available button in
        // TvVendorFocusStore.buttonFocusOrder.
        if ((action == KeyEvent.KEYCODE_DPAD_RIGHT && !isBottomButtonLayout) || (isBottomButtonLayout && action == 26)) {
            isDetailPending = true
            TvVendorFocusStore.focusFirstAvailable(TvVendorFocusStore.buttonFocusOrder)
            focusState = FocusSection.BUTTONS
        }
    }

    /**
     * Handles back navigation from vendor detail.
     */
    fun handleBackFromDetail() {
        // This marks a detail as pending and attaches an observer (tag 1 for IAB, 2 for Google) to
        // the current detail fragment, if one was ever created. It then takes focus off all three
        // buttons.
        isDetailPending = true
        when {
            "iab".equals(vendorMode, ignoreCase = true) -> {
                if (::vendorDetailTVFragment.isInitialized) {
                    vendorDetailTVFragment.lifecycle.addObserver(FragmentLifecycleObserver(this, 1))
                }
            }

            "google".equals(vendorMode, ignoreCase = true) -> {
                if (::googleVendorDetailTVFragment.isInitialized) {
                    googleVendorDetailTVFragment.lifecycle.addObserver(FragmentLifecycleObserver(this, 2))
                }
            }

            else -> {}
        }
        btnVlReject.clearFocus()
        btnVlAccept.clearFocus()
        btnVlConfirm.clearFocus()
    }

    /**
     * Handles closing of vendor detail.
     */
    fun handleDetailClosed() {
        // This works like handleBackFromDetail, but with observer tags 4 (IAB) and 0 (Google).
        isDetailPending = true
        when {
            "iab".equals(vendorMode, ignoreCase = true) -> {
                if (::vendorDetailTVFragment.isInitialized) {
                    vendorDetailTVFragment.lifecycle.addObserver(FragmentLifecycleObserver(this, 4))
                }
            }

            "google".equals(vendorMode, ignoreCase = true) -> {
                if (::googleVendorDetailTVFragment.isInitialized) {
                    googleVendorDetailTVFragment.lifecycle.addObserver(FragmentLifecycleObserver(this, 0))
                }
            }

            else -> {}
        }

        btnVlReject.clearFocus()
        btnVlAccept.clearFocus()
        btnVlConfirm.clearFocus()
    }

    /**
     * Updates the header layout based on logo visibility and title text.
     * Adjusts the layout parameters to optimize space.
     */
    fun updateHeaderLayout() {
        (logoImageView?.layoutParams as? RelativeLayout.LayoutParams)?.let { params ->
            if (vlBack.visibility == View.GONE) {
                // Center the logo
                params.removeRule(RelativeLayout.END_OF)
                // With the back icon GONE, the logo drops its anchors and is centred in the
                // header. Otherwise it sits after the back icon and is centred both ways.
                params.removeRule(RelativeLayout.ALIGN_BOTTOM)
                params.removeRule(RelativeLayout.ALIGN_TOP)
                params.removeRule(RelativeLayout.ALIGN_PARENT_TOP)
                params.removeRule(RelativeLayout.ALIGN_PARENT_START)
                params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
                params.topMargin = 0
                logoImageView?.scaleType = ImageView.ScaleType.FIT_CENTER
            } else {
                params.removeRule(RelativeLayout.ALIGN_PARENT_START)
                params.removeRule(RelativeLayout.ALIGN_BOTTOM)
                params.removeRule(RelativeLayout.ALIGN_PARENT_TOP)
                params.removeRule(RelativeLayout.CENTER_IN_PARENT)
                params.addRule(RelativeLayout.END_OF, R.id.ot_tv_vl_back_icon)
                params.addRule(RelativeLayout.CENTER_VERTICAL)
                params.addRule(RelativeLayout.CENTER_HORIZONTAL)
                params.topMargin = 0
                logoImageView?.scaleType = ImageView.ScaleType.FIT_CENTER
            }
            logoImageView?.layoutParams = params
        }
        // The standard horizontal padding is kept as the title's end padding when a logo is shown,
        // and as its end margin when there is none.
        val originalPaddingEnd = resources.getDimensionPixelSize(R.dimen.ot_pc_horizontal_padding)

        // A visible logo gives the header weight 26 and the title weight 50 with a fixed start
        // padding. Without a logo, the header wraps at weight 0 and the title takes weight 77 with
        // a 10dp start margin.
        when {
            logoImageView?.visibility == View.VISIBLE -> {


                // Adjust header layout
                (headerLayout?.layoutParams as? LinearLayout.LayoutParams)?.apply {
                    weight = 26f
                    headerLayout?.layoutParams = this
                }

                // Adjust title layout with the weight below
                (vlTitle.layoutParams as? LinearLayout.LayoutParams)?.apply {
                    weight = 50f
                    marginStart = 0
                    marginEnd = resources.getDimensionPixelSize(R.dimen.ot_vl_title_marginEnd)

                    val startPadding =
                        resources.getDimensionPixelSize(R.dimen.ot_vl_title_paddingStart)

                    // Keep end padding original
                    vlTitle.setPaddingRelative(
                        startPadding,
                        0,
                        originalPaddingEnd,
                        0
                    )

                    vlTitle.layoutParams = this
                }

            }

            else -> {
                // Adjust header layout
                (headerLayout?.layoutParams as? LinearLayout.LayoutParams)?.apply {
                    weight = 0f
                    width = LinearLayout.LayoutParams.WRAP_CONTENT
                    headerLayout?.layoutParams = this
                }

                // Adjust title layout with the weight below
                (vlTitle.layoutParams as? LinearLayout.LayoutParams)?.apply {
                    weight = 77f
                    marginStart = (10 * resources.displayMetrics.density).toInt()
                    marginEnd =
                        resources.getDimensionPixelSize(R.dimen.ot_pc_horizontal_padding)
                    vlTitle.layoutParams = this
                }
            }
        }
        // An empty title is hidden, and the header takes weight 77 at zero width. The third child
        // of close_items_ll takes weight 23, so the two weights add to 100.
        if (OTInternalUtils.isNullOrEmpty(vlTitle.text?.toString())) {
            // Hide the empty title and let the header take its space
            vlTitle.visibility = View.GONE
            vlTitle.text = ""
            (headerLayout?.layoutParams as? LinearLayout.LayoutParams)?.apply {
                weight = 77f
                width = 0
                headerLayout?.layoutParams = this
            }
            // Update the close items container weight when no title text is set
            rootView?.findViewById<LinearLayout>(R.id.close_items_ll)?.getChildAt(2)
                ?.let { containerTwo ->
                    (containerTwo as? RelativeLayout)?.apply {
                        (layoutParams as? LinearLayout.LayoutParams)?.apply {
                            weight = 23f
                            containerTwo.layoutParams = this
                        }
                    }
                }

        } else {
            // With a title but no logo, the title gets weight 75 and the close container 25, and
            // the close icon gets uniform padding. With a logo, the weights set above stay.
            vlTitle.visibility = View.VISIBLE
            if (logoImageView?.visibility != View.VISIBLE) {
                // Adjust header layout
                (headerLayout?.layoutParams as? LinearLayout.LayoutParams)?.apply {
                    weight = 0f
                    width = LinearLayout.LayoutParams.WRAP_CONTENT
                    headerLayout?.layoutParams = this
                }

                // Adjust title layout with the weight below
                (vlTitle.layoutParams as? LinearLayout.LayoutParams)?.apply {
                    weight = 75f
                    vlTitle.layoutParams = this
                }

                rootView?.findViewById<LinearLayout>(R.id.close_items_ll)?.getChildAt(2)
                    ?.let { containerTwo ->
                        (containerTwo as? RelativeLayout)?.apply {
                            (layoutParams as? LinearLayout.LayoutParams)?.apply {
                                weight = 25f
                                containerTwo.layoutParams = this
                            }
                        }
                    }
                val paddingSize =
                    resources.getDimensionPixelSize(R.dimen.ot_vl_close_icon_padding)
                //Update icon padding
                vlCloseIcon.setPaddingRelative(
                    paddingSize,
                    paddingSize,
                    paddingSize,
                    paddingSize
                )

            }
        }

    }

    /**
     * Requests focus on the letter filter button that was selected last.
     */
    fun requestFocusOnFilter() {
        // Focuses the button for selectedFilter. A null or unknown key focuses nothing.
        when (selectedFilter) {
            "A_F" -> filterAlphabetAF.requestFocus()
            "G_L" -> filterAlphabetGL.requestFocus()
            "M_R" -> filterAlphabetMR.requestFocus()
            "S_Z" -> filterAlphabetSZ.requestFocus()
        }
    }

    /**
     * Selects the first IAB vendor based on filters or purposes.
     */
    fun selectFirstIabVendor() {
        // When purposes are filtered, the IAB list is narrowed by updatedPurposes, using an empty
        // map if it is null. Otherwise the full IAB list is used.
        val vendors = if (isPurposesFiltered) {
            vendorUtils?.getVendorsByPurpose(
                updatedPurposes ?: HashMap(),
                sdk?.getVendorListUI("iab")
            )
        } else {
            sdk?.getVendorListUI("iab")
        }

        if (vendors != null && vendors.length() > 0) {
            val firstVendorId = vendors.names()!!.getString(0)
            showVendorDetail(0, firstVendorId)
            return
        }
        // When no vendor matches, no detail opens and focus moves to the A_F filter button.
        filterAlphabetAF.requestFocus()

    }


    /**
     * Use this factory rather than the constructor, because the fields it sets are needed by
     * onCreateView and both list setups.
     */
    companion object {
        /**
         * The TV vendor list shown from [parent]'s container: the IAB list, or the Google one; its
         * buttons report to the container.
         */
        @JvmStatic
        fun newInstance(
            parent: TvParentContainerFragment,
            sdk: OTPublishersHeadlessSDK,
            callback: EventCallback?,
            purposes: HashMap<*, *>?,
            isFiltered: Boolean,
            showGoogleVendors: Boolean,
            configuration: OTConfiguration?
        ): VendorListFragment = VendorListFragment().apply {
            this.sdk = sdk
            vendorUtils = sdk.getOtVendorUtils()
            eventListener = callback
            // The map is cast unchecked to String keys. A null map becomes an empty HashMap, so
            // updatedPurposes is never null after this.
            @Suppress("UNCHECKED_CAST")
            updatedPurposes = (purposes as HashMap<String, Any>?) ?: HashMap()
            isPurposesFiltered = isFiltered
            // showGoogleVendors chooses the list built first. The filter dialog can switch it
            // later.
            vendorMode = if (showGoogleVendors) "google" else "iab"
            otConfiguration = configuration
            // Every button action code is forwarded to the parent container's handleButtonAction.
            listener = object : VendorListActionListener {
                override fun onAction(action: Int) = parent.handleButtonAction(action)
            }
        }
    }
}
