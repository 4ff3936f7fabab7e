/*
 * Shows a bottom-sheet preference center that reads saved consent data from SharedPreferences,
 * styles its headers, links, buttons and dividers from a parsed UI property, and lists the saved
 * purpose groups in a RecyclerView. onCreateView binds the views and routes their clicks to
 * onClick. onViewCreated either renders at once or shows a loader and asks CmpRepository to fetch
 * data, rendering from the callback; onResume renders if the loader is still up and d_2.T no
 * longer returns true. Rendering resolves the active profile's preferences, turns the stored PC
 * JSON into a GroupDataModel whose uiProperty drives all styling, and builds the list adapter.
 * Consent buttons save or reset consent on the SDK, send events through EventSender and dismiss
 * with a result code for the PreferenceCenterListener, while the vendor and SDK list child
 * fragments report back through onDialogAction and refreshVendorGroups.
 */
package com.lansano.otpublishers.headless.cmp.ui.mobile.fragments

import dispatch.ProfileCallback

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import common.CommonRepository

import com.lansano.otpublishers.headless.R
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Internal.Event.EventCallback
import com.lansano.otpublishers.headless.Internal.Event.EventRecord
import com.lansano.otpublishers.headless.Internal.Helper.CommonHelper
import com.lansano.otpublishers.headless.Internal.OTInternalUtils
import com.lansano.otpublishers.headless.Internal.Preferences.ActiveProfilePreferences
import com.lansano.otpublishers.headless.Internal.Preferences.ProfilePreferenceStore
import com.lansano.otpublishers.headless.Public.DataModel.OTConfiguration
import com.lansano.otpublishers.headless.Public.DataModel.OTCustomConfigurator
import com.lansano.otpublishers.headless.Public.DataModel.OTProxyType
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.UI.UIProperty.ButtonProperty
import com.lansano.otpublishers.headless.UI.UIProperty.FilterUiProperty
import com.lansano.otpublishers.headless.UI.UIProperty.LogoProperty
import com.lansano.otpublishers.headless.UI.UIProperty.TextProperty
import com.lansano.otpublishers.headless.UI.UIProperty.StyleProperty
import com.lansano.otpublishers.headless.UI.ActionListener
import com.lansano.otpublishers.headless.UI.adapter.AdapterEventListener
import com.lansano.otpublishers.headless.UI.fragment.SdkListFragment
import com.lansano.otpublishers.headless.UI.fragment.VendorListFragment
import com.lansano.otpublishers.headless.UI.fragment.PreferenceCenterListener
import com.lansano.otpublishers.headless.UI.Helper.FilterUiHelper
import com.lansano.otpublishers.headless.cmp.api.MultiStepAction
import com.lansano.otpublishers.headless.cmp.UcpDataProvider
import com.lansano.otpublishers.headless.cmp.ui.datamodels.GroupDataModel
import com.lansano.otpublishers.headless.cmp.ui.mobile.adapters.PreferenceListAdapter

import accessibility.AccessibilityUtils
import bottomsheet.OTBottomSheetDialog
import bottomsheet.OTBottomSheetDialogFragment
import cmpdata.CmpRepository
import cmpui.CmpUiHelper
import imageloader.LogoLoader
import offline.OfflineDataHelper
import uiconfig.UiConfigParser
import uihelper.UiHelper
import uiutils.EventSender
import viewtree.ViewAccessibility

import java.net.MalformedURLException
import java.net.URL
import java.util.TreeMap

import org.json.JSONArray
import org.json.JSONObject

/**
 * One fragment serves as the click listener for all its clickable views and as the ActionListener
 * and AdapterEventListener for the child fragments and the list adapter; onDialogAction and
 * refreshVendorGroups are its side of those callbacks.
 */
class PreferenceCenterFragment : OTBottomSheetDialogFragment(), View.OnClickListener, ActionListener,
    AdapterEventListener {
    /**
     * Holds the PreferenceListAdapter built during rendering; it has fixed size and no nested
     * scrolling, so it scrolls with the enclosing layout rather than by itself.
     */
    lateinit var recyclerView: RecyclerView

    // layout containing information about purpose receiver title and buttons
    lateinit var preferenceCenter: RelativeLayout

    // accept/ reject/ confirm choices button layout
    lateinit var footerLayout: LinearLayout
    /**
     * Top button container; when admin positions reorder the buttons, positions below 10 are
     * placed here and the rest go to footerLayout.
     */
    lateinit var topButtonLyt: LinearLayout

    // button for allowing all vendor consents
    lateinit var btnAllowAll: Button

    // button to reject all vendor consents
    lateinit var btnRejectAll: Button

    // button to confirm user choices (purpose consents)
    lateinit var btnConfirmChoices: Button

    // button and text view to be used to close the dialog, depending on ui configuration
    lateinit var closePrefCenter: ImageView
    /**
     * Shown instead of the close icon only when the close property asks for close text.
     */
    lateinit var closeTextView: TextView
    /**
     * Text-button form of the close control; its visibility comes from textButtonProperty.
     */
    lateinit var closeTextButtonView: Button

    // context of the fragment
    var fragmentContext: Context? = null

    // callback to inform parent about consent status
    var callbackListener: PreferenceCenterListener? = null

    // fragment showing the vendor list
    var vendorListFragment: VendorListFragment? = null

    // fragment showing the SDK list
    var sdkListFragment: SdkListFragment? = null

    // bottom sheet dialog
    lateinit var bottomSheetDialog: OTBottomSheetDialog

    // receives the UI events
    var eventTracker: EventCallback? = EventCallback()

    /**
     * Passed to the child list fragments and the style helpers, and supplies the PC logo drawable
     * when the logo cannot be loaded online.
     */
    var otConfiguration: OTConfiguration? = null

    /**
     * Created in onCreateView; until then every uiUtils?. call (events, text and button styling)
     * does nothing.
     */
    var uiUtils: EventSender? = null

    var styleProperty: StyleProperty? = null

    /**
     * Set during rendering from pcDataObj.uiProperty; onClick reads it for the cookie link, toast
     * text and SDK list arguments, so those actions do nothing useful before the first render.
     */
    var preferenceCenterUI: FilterUiProperty? = null

    // headers and buttons - text views
    lateinit var mainText: TextView

    // sub heading
    lateinit var preferenceCenterPreferencesText: TextView

    // PC description
    lateinit var mainInfoText: TextView

    // vendors list title
    lateinit var vendorSdkListSectionTitle: TextView

    // more info cookie policy
    lateinit var cookiePolicyLink: TextView

    // show vendor list elements
    lateinit var showVendorsList: TextView

    // show SDK list elements
    lateinit var showSdkList: TextView

    // show dsId
    lateinit var dsId: TextView

    // user profile sync description
    lateinit var dsIdDescription: TextView

    // user profile sync title
    lateinit var dsIdTitle: TextView

    // copies the dsId
    lateinit var copyDsID: ImageView

    //time stamp title and timestamp text
    lateinit var timeStampTitle: TextView
    lateinit var timeStamp: TextView

    // view elements
    lateinit var vendorListTopDivider: View
    lateinit var acceptButtonTopDivider: View
    lateinit var preferenceListTitleTopDivider: View
    lateinit var preferenceListTopDivider: View
    lateinit var navDivider: View
    lateinit var dsIdDivider: View

    // ot powered by logo
    lateinit var otPoweredByLogo: TextView

    // PC logo
    lateinit var pcLogo: ImageView
    lateinit var vendorSdkListSectionLineBreak: View
    lateinit var vendorListLinkLineBreak: View

    /**
     * Set during rendering from EventSender.resolvePcType and handed to UcpDataProvider; stays 0
     * if the flag check fails.
     */
    var pcType = 0

    /**
     * Field copy of the model built in renderPreferenceCenter; the adapter reads it, so it must be
     * assigned before the adapter is created.
     */
    lateinit var pcDataObj: GroupDataModel

    /**
     * Loader layout toggled against preferenceCenter: exactly one of the two is made visible in
     * each path that touches them.
     */
    lateinit var progressBar: LinearLayout

    // SDK instance
    var otPublishersSdk: OTPublishersHeadlessSDK? = null

    /**
     * Dismisses first and then reports the code; 1 is used for consent actions and 2 for close.
     * The elvis branch runs only when the listener call yields null, which includes a null
     * callbackListener, so the close event is tracked here only when no listener result is
     * produced and shouldTrackClose is true.
     */
    fun dismissWithResult(consentChangedFlag: Int, shouldTrackClose: Boolean) {
        dismiss()
        callbackListener?.onPreferenceCenterResult(consentChangedFlag) ?: if (shouldTrackClose) trackEvent("Preference Center - Close") else Unit
    }
    /**
     * Retaining the instance keeps the SDK object and child fragments across activity recreation;
     * the SDK is built once from the application context, and only when the OT_PC flag is on.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setRetainInstance(true)
        if (CmpUiHelper.isFlagEnabled(context, "OT_PC")) {
            requireContext().applicationContext?.let {
                if (otPublishersSdk == null)
                    otPublishersSdk = OTPublishersHeadlessSDK(it)
            }
        }
        // The flag listener is registered whatever the flag's current value.
        CmpUiHelper.registerFlagListener(this, activity, "OT_PC")
    }
    /**
     * Starts as an empty object and is replaced with the parsed OT_CMP_PC_DATA when rendering; it
     * is also published to PreferenceListAdapter.pcData.
     */
    var  pcDataJsonDefault:JSONObject = JSONObject()

    // reads the multi-profile setting from the default user store
    private fun isMultiProfileEnabled(ctx: Context): Boolean {
        // The store name depends on d_2.a; either way mode 0 is used.
        val store = if (com.bumptech.glide.d_2.a)
            ProfilePreferenceStore(ctx, 0, ".OT_CMP_DEFAULT_USER")
        else
            ProfilePreferenceStore(ctx, 0, "OTT_DEFAULT_USER")
        // The key OT_ENABLE_MULTI_PROFILE with a false default is handed to d_2.o together with
        // the store's preferences.
        return com.google.android.gms.internal.ads.d_2.o(store.getPreferences(), "OT_ENABLE_MULTI_PROFILE", false)
    }

    // returns the active profile's preferences when multi-profile is enabled, else the default ones
    private fun resolveSharedPreferences(ctx: Context): SharedPreferences {
        // The default-user file is the result whenever multi-profile is off, and it is also where
        // the active profile id is read from.
        var sharedPreferences: SharedPreferences = ctx.getSharedPreferences(
            "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER",
            Context.MODE_PRIVATE
        )
        // Only one of these two is set, by the branch that matches d_2.a, and isMultiProfile
        // records whether either branch ran.
        var profilePreferences: SharedPreferences? = null
        var fallbackProfilePreferences: SharedPreferences? = null
        var isMultiProfile = true
        // With d_2.a true the active profile is opened in mode 0; a missing OT_ACTIVE_PROFILE_ID
        // gives an empty id.
        if (com.bumptech.glide.d_2.a && isMultiProfileEnabled(ctx)) {
            val activeProfileId = sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
            OTLogger.log(Log.DEBUG, "OTCMP", "activeprofileId = $activeProfileId")
            profilePreferences = ActiveProfilePreferences(ctx, sharedPreferences, activeProfileId, 0)
        } else if (isMultiProfileEnabled(ctx)) {
            val activeProfileId = sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
            fallbackProfilePreferences = ActiveProfilePreferences(ctx, sharedPreferences, activeProfileId, 1)
        } else {
            isMultiProfile = false
        }
        // The non-null assertions hold because the matching branch above assigned that variable
        // whenever isMultiProfile stayed true.
        if (com.bumptech.glide.d_2.a && isMultiProfile) {
            sharedPreferences = profilePreferences!!
        } else if (isMultiProfile) {
            sharedPreferences = fallbackProfilePreferences!!
        }
        return sharedPreferences
    }

    // reads the saved PC groups; the status maps are parsed only to validate the stored JSON
    private fun readPcGroups(sharedPreferences: SharedPreferences): JSONArray {
        // The consent map comes from c_2.b; building a JSONObject from either map throws
        // JSONException on malformed stored JSON, so a corrupt map makes this method throw instead
        // of returning groups.
        val consentStatus = com.bumptech.glide.c_2.b(sharedPreferences, sharedPreferences)
        val liStatus = sharedPreferences.getString("OT_CMP_LI_STATUS_MAP", null)
        if (!consentStatus.isNullOrEmpty()) {
            JSONObject(consentStatus)
        }
        if (!liStatus.isNullOrEmpty()) {
            JSONObject(liStatus)
        }
        // A missing or empty OT_CMP_PC_GROUPS yields an empty array, which later hides the SDK
        // list link; a malformed value throws JSONException.
        var groups = JSONArray()
        val groupsString = sharedPreferences.getString("OT_CMP_PC_GROUPS", "")
        if (!groupsString.isNullOrEmpty()) {
            groups = JSONArray(groupsString)
        }
        return groups
    }

    /**
     * Builds the whole preference center from the stored PC data: it first swaps loader for
     * content and prepares both child fragments, then, only if the OT_PC flag is on and
     * OT_CMP_PC_DATA is non-empty, parses the data, merges UI properties and styles every section.
     * On empty data it returns early, leaving the content layout visible but unstyled and with no
     * adapter.
     */
    fun renderPreferenceCenter(sharedPreferences:SharedPreferences,view: View) {
        //Hiding Progress bar
        progressBar.visibility = View.GONE
        //Setting pc visibility
        preferenceCenter.visibility = View.VISIBLE

        // A fresh vendor list fragment is made on each render and given the SDK if one exists;
        // onClick shows whichever instance is current.
        vendorListFragment = VendorListFragment.newInstance(this.eventTracker, this.otConfiguration)
        this.otPublishersSdk?.also { vendorListFragment?.otPublishersHeadlessSDK = it }

        val vendorDetailsBundle =
            Bundle().apply {
                putString(
                    "FRAGMENT_TAG", "OT_SDK_LIST"
                )
            }
        // The SDK list fragment gets the FRAGMENT_TAG bundle and this fragment as its action
        // listener, so its results reach onDialogAction.
        sdkListFragment ={
            SdkListFragment.newInstance(vendorDetailsBundle, this.otConfiguration)
            }()
        sdkListFragment?.actionListener = this
        this.otPublishersSdk?.also { sdkListFragment?.otPublishersHeadlessSDK = it }

        if(CmpUiHelper.isFlagEnabled(fragmentContext, "OT_PC")) {
           pcType = EventSender.resolvePcType(requireContext(), otConfiguration)
           // An empty or missing value stops rendering here; a malformed one throws from
           // JSONObject.
           val pcString: String? = sharedPreferences.getString("OT_CMP_PC_DATA", "")
           if (pcString.isNullOrEmpty()) return
           pcDataJsonDefault = JSONObject(pcString)
           val ctx = requireContext()
           val uiConfigParser = UiConfigParser(ctx, 19)
           CommonRepository(ctx)
           val pcUiProperty = uiConfigParser.getPreferenceCenterUiProperty()
           // The model is built from the parsed JSON with the resolved pcType, then its uiProperty
           // is replaced by merging the parsed PC UI property, the model's own property and the
           // parsed style property.
           val pcDataObj: GroupDataModel = UcpDataProvider(pcType, fragmentContext, 1)
               .buildModel(pcDataJsonDefault, true)
           pcDataObj.uiProperty = AccessibilityUtils.mergeUiProperty(
               pcUiProperty,
               pcDataObj.uiProperty,
               uiConfigParser.getStyleProperty()
           )
            // The local shadows the field, so it is copied to the field explicitly for the adapter
            // and later reads.
            this.pcDataObj = pcDataObj
            preferenceCenterUI = pcDataObj.uiProperty

            // f_2.h is called with the tag, the root view and the model's uiData.
            com.bumptech.glide.f_2.h(
                "OTCMPPC",
               view,
                pcDataObj.uiData
            )
            styleProperty = uiConfigParser.getStyleProperty()

            // Inside this block unqualified names such as backgroundColor, linkDescription,
            // closeButtonProperty and showDsId are members of the merged FilterUiProperty.
            preferenceCenterUI?.apply {

                val tempColor: String? = backgroundColor

                // One background colour is applied to the content, list and footer, with white as
                // the fallback when the string cannot be parsed.
                if(!tempColor.isNullOrEmpty()){
                    preferenceCenter.setBackgroundColor(
                        UiHelper.parseColor(Color.WHITE,tempColor)
                    )
                    recyclerView.setBackgroundColor(
                        UiHelper.parseColor(Color.WHITE,tempColor)
                    )
                    footerLayout.setBackgroundColor(
                        UiHelper.parseColor(Color.WHITE,tempColor)
                    )

                    OTLogger.log(
                        Log.DEBUG,
                        "OT_Automation",
                        "BG color PC: $tempColor"
                    )
                }

                //PC title Tv
                mainText.applyTextProperty(
                    summaryTitleTextProperty
                )
                ViewAccessibility.setHeading(mainText,true)

                // PC description Tv
                mainInfoText.applyTextProperty(
                    summaryTitleDescriptionTextProperty
                )

                // cookie link PC
                cookiePolicyLink.applyTextProperty(
                    cookiePolicyLinkProperty.linkTextProperty as TextProperty
                )

                CmpUiHelper.applyLinkStyle(
                    cookiePolicyLink,
                    cookiePolicyLinkProperty.linkStyle()
                )

                // With a link description, screen readers hear link text, description and role
                // joined by ". ", for example "Cookie Policy. Opens in browser. Link"; otherwise
                // the content description is left unchanged.
                if(!linkDescription.isNullOrEmpty()){
                    cookiePolicyLink.contentDescription =
                        "${(cookiePolicyLinkProperty.linkTextProperty as TextProperty).text as String?}. ${linkDescription}. $roleDescription"
                }

                com.bumptech.glide.c_2.f(
                    cookiePolicyLink,
                    styleProperty
                )

                // vendor list title
                vendorSdkListSectionTitle.applyTextProperty(
                    vendorSdkTitleTextProperty
                )
                ViewAccessibility.setHeading(vendorSdkListSectionTitle,true)

                //Show Vendor list
                showVendorsList.applyTextProperty(
                    vendorListLinkProperty.linkTextProperty as TextProperty
                )
                //Show SDK list
                showSdkList.applyTextProperty(
                    sdkListLinkProperty.linkTextProperty as TextProperty
                )


                //pc list preference
                preferenceCenterPreferencesText.applyTextProperty(
                       purposeTitleTextProperty
                )
                // Must follow applyTextProperty above, which sets the property to GONE when its
                // text is empty, so an empty purpose title also hides the divider above the list.
                preferenceListTopDivider.visibility=purposeTitleTextProperty.visibility
                ViewAccessibility.setHeading(preferenceCenterPreferencesText,true)

                CmpUiHelper.applyLinkStyle(
                    showVendorsList,
                    listLinkStyle
                )

                // go to sdk list
                CmpUiHelper.applyLinkStyle(
                    showSdkList,
                    listLinkStyle
                )

                // A link colour applies to both list links and tints the copy-DSID icon; without
                // one they keep their existing styling.
                if (!linkColor.isNullOrEmpty()) {
                    FilterUiHelper.applyLinkColor(
                        showVendorsList,
                        linkColor
                    )
                    FilterUiHelper.applyLinkColor(
                        showSdkList,
                        linkColor
                    )
                    copyDsID.drawable.setTint(Color.parseColor(linkColor))
                }

                //logo
                val logo: LogoProperty? = preferenceCenterUI?.logoProperty
                // A missing logo property hides the logo.
                pcLogo.visibility = logo?.visibility ?: View.GONE
                pcLogo.contentDescription = preferenceCenterUI?.logoProperty?.logoDescription()

                // Sizing and loading run only for a visible logo.
                if (logo != null && logo.visibility == View.VISIBLE) {
                    // The logo is given a width of one ninth of screenDimension(activity, true)
                    // and half of screenDimension(activity, false), e.g. 1080 gives a width of 120
                    // and 2400 gives 1200.
                    val w = EventSender.screenDimension(requireActivity(), true)
                    val h = EventSender.screenDimension(requireActivity(), false) / 2
                    val logoWidth = w / 9
                    val margin =resources.getDimensionPixelSize(2131166398);

                    val leftLayoutParams = CommonHelper.createLayoutParams(h, logoWidth, RelativeLayout.CENTER_HORIZONTAL)
                        leftLayoutParams.setMargins(0, margin, 0, 0)
                        pcLogo.layoutParams = leftLayoutParams

                    // When e_2.z returns true, the centred params are replaced by start-aligned
                    // ones that add an end margin.
                    if(com.bumptech.glide.e_2.z(requireContext())) {
                        val rightLayoutParams =
                            CommonHelper.createLayoutParams(h, logoWidth, RelativeLayout.ALIGN_START)
                        rightLayoutParams.setMargins(
                            0,
                            margin,resources.getDimensionPixelSize(2131166393),
                            0
                        )
                        pcLogo.layoutParams = rightLayoutParams
                    }
                        // In offline mode, or with offline data present and no connection, the
                        // configured pcLogo drawable is used if one is set; otherwise the image is
                        // left as it is.
                        if (OfflineDataHelper.isOfflineMode(requireContext())) {
                            otConfiguration?.pcLogo?.also { offlineLogo ->
                                OTLogger.log(
                                    Log.DEBUG,
                                    "OTCMPPC",
                                    "Loading offline logo for PC."
                                )
                                pcLogo.setImageDrawable(offlineLogo)
                            }
                        } else if (OfflineDataHelper.hasOfflineData(requireContext()) && !UiHelper.isConnected(requireContext())) {
                            otConfiguration?.pcLogo?.also { offlineLogo ->
                                OTLogger.log(
                                    Log.DEBUG,
                                    "OTCMPPC",
                                    "Loading offline set logo for PC."
                                )
                                pcLogo.setImageDrawable(offlineLogo)
                            }
                        } else {
                            val logoUrl = logo.logoUrl()
                            // A malformed logo URL is logged and gives a null proxy string, so the
                            // loader is called with only the raw URL.
                            val proxyDomainURLString = try {
                                OTCustomConfigurator.getProxyDomainURLString(OTProxyType.PCLogo(URL(logoUrl)))
                            } catch (e: MalformedURLException) {
                                null.also {
                                    CommonHelper.logError("Error while fetching PC Logo using proxy", e.message, "OTCMPPC")
                                }
                            }
                            LogoLoader.loadLogo(2131231305, pcLogo, proxyDomainURLString, logoUrl, "Preference Center")
                        }

                }

                btnAllowAll.applyButtonProperty(
                    acceptAllButtonProperty
                )

                btnRejectAll.applyButtonProperty(
                    rejectAllButtonProperty
                )


                btnConfirmChoices.applyButtonProperty(
                    confirmMyChoiceProperty
                )
                // A position of 0 or -1 on all three buttons keeps the layout's own order; any
                // other value triggers reordering.
                val acceptPosition = acceptAllButtonProperty.position
                val rejectPosition = rejectAllButtonProperty.position
                val confirmPosition = confirmMyChoiceProperty.position

                if ((acceptPosition == 0 || acceptPosition == -1) && (rejectPosition == 0 || rejectPosition == -1) && (confirmPosition == 0 || confirmPosition == -1)) {
                    OTLogger.log(
                        Log.DEBUG,
                        "OTCMPPC",
                        "Reordering PC buttons not required"
                    )
                } else {
                    try {
                        OTLogger.log(
                            Log.DEBUG,
                            "OTCMPPC",
                            "Reordering PC buttons as per admin configuration"
                        )
                        // Positions are keys, so if two buttons share a position the later put
                        // replaces the earlier one and only that button is re-added.
                        val buttonMap = hashMapOf<Int, Button>()
                        buttonMap[acceptPosition] = btnAllowAll
                        buttonMap[rejectPosition] = btnRejectAll
                        buttonMap[confirmPosition] = btnConfirmChoices
                        // TreeMap orders buttons by ascending position; for example accept 1,
                        // reject 2, confirm 11 puts accept then reject in the top layout and
                        // confirm alone in the footer.
                        val radioGrpPosMap = TreeMap(buttonMap)
                        topButtonLyt.removeAllViews()
                        footerLayout.removeAllViews()
                        for ((key, value) in radioGrpPosMap) {
                            if (key < 10) {
                                topButtonLyt.addView(value)
                            } else {
                                footerLayout.addView(value)
                            }
                        }
                        // When every position is below 10, the footer is made INVISIBLE rather than
                        // GONE, so it keeps its place in the layout while showing nothing.
                        if (acceptPosition < 10 && rejectPosition < 10 && confirmPosition < 10) {
                            footerLayout.visibility = View.INVISIBLE
                            footerLayout.elevation = 0f
                            footerLayout.setBackgroundColor(Color.TRANSPARENT)
                            footerLayout.setPaddingRelative(0, 0, 0, 0)
                        }

                    } catch (e: Exception) {
                        // On any failure both containers are rebuilt in a fixed order: accept and
                        // reject on top, confirm in a visible footer.
                        OTLogger.logWarning("OTCMPPC", "Reordering PC buttons failed, falling back to default:$e")
                        topButtonLyt.removeAllViews()
                        footerLayout.removeAllViews()
                        topButtonLyt.addView(btnAllowAll)
                        topButtonLyt.addView(btnRejectAll)
                        footerLayout.addView(btnConfirmChoices)
                        footerLayout.visibility = View.VISIBLE
                    }
                }

                // The close control is chosen in order: a visible icon with a tint colour only
                // gets tinted; otherwise close text is shown if requested; otherwise the text
                // button is styled when visible.
                closeButtonProperty.also {
                    closePrefCenter.visibility = it.closeIconProperty.visibility
                    closePrefCenter.contentDescription =
                        it.closeIconProperty.accessibilityLabel()
                    closeTextButtonView.visibility = it.textButtonProperty.visibility
                    if (it.closeIconProperty.visibility == View.VISIBLE && !it.closeIconProperty.tintColor.isNullOrEmpty()) {
                          closePrefCenter.drawable.setTint(
                              Color.parseColor(
                                  it.closeIconProperty.tintColor
                              )
                          )
                    } else {
                        if (it.showCloseText) {
                            closeTextView.visibility = View.VISIBLE
                            closeTextView.text = it.textButtonProperty.text
                            closeTextView.setTextColor(
                                UiHelper.parseColor(
                                    Color.DKGRAY,
                                    it.textButtonProperty.textColor
                                )
                            )
                            com.bumptech.glide.c_2.f(
                                closeTextView,
                                styleProperty
                            )
                            closeTextView.contentDescription =
                                AccessibilityUtils.buildContentDescription(
                                    it.textButtonProperty.text,
                                    preferenceCenterUI?.roleDescription
                                )
                    } else {
                            if (it.textButtonProperty.visibility == View.VISIBLE) {
                                closeTextButtonView.visibility=it.textButtonProperty.visibility
                                it.textButtonProperty.also { buttonProperty ->
                                    closeTextButtonView.text = buttonProperty.text

                                    if (!buttonProperty.textColor.isNullOrEmpty()) {
                                        closeTextButtonView.setTextColor(
                                            Color.parseColor(
                                                buttonProperty.textColor
                                            )
                                        )
                                    }

                                    // Text size is applied only when set, falling back to 16 if
                                    // the value cannot be converted.
                                    if (!OTInternalUtils.isEmpty(buttonProperty.fontProperty.textSize)) {
                                        closeTextButtonView.textSize =
                                            buttonProperty.fontProperty.textSize?.toFloat() ?: 16F
                                    }

                                    uiUtils?.applyButtonStyle(
                                        closeTextButtonView,
                                        buttonProperty.fontProperty,
                                        otConfiguration
                                    )

                                    EventSender.applyButtonPadding(
                                        requireContext(),
                                        closeTextButtonView,
                                        buttonProperty,
                                        buttonProperty.backgroundColor,
                                        buttonProperty.borderColor
                                    )
                                }

                            }
                        }
                    }
                    // The divider under the navigation bar is hidden only when there is no close
                    // text and both the close property and its text button are GONE.
                    if (!it.showCloseText && it.visibility == View.GONE && it.textButtonProperty.visibility == View.GONE) {
                        navDivider.visibility = View.GONE
                    } else {
                        navDivider.visibility = View.VISIBLE
                    }
                }

                // Nothing is attached when fragmentContext is null; when the SDK is null the
                // adapter stays null, so the list is empty.
                fragmentContext?.also { ctx ->
                    var preferenceListAdapter:PreferenceListAdapter ?= null

                    // Groups are read afresh from the resolved profile preferences rather than
                    // from pcDataObj.
                    this@PreferenceCenterFragment.otPublishersSdk?.also { sdk ->
                        preferenceListAdapter =PreferenceListAdapter(
                            ctx,
                            sdk,
                            eventTracker,
                            this@PreferenceCenterFragment,
                            otConfiguration,
                            readPcGroups(resolveSharedPreferences(ctx)),
                            this@PreferenceCenterFragment.pcDataObj

                        )
                    }
                    // The PC JSON is set on the adapter class whether or not an adapter was
                    // created.
                    PreferenceListAdapter.pcData=pcDataJsonDefault
                    recyclerView.adapter = preferenceListAdapter

                }

                // One divider colour is used for all seven section dividers.
                val colorCode = dividerColor

                OTLogger.log(
                    Log.DEBUG,
                    "OT_Automation",
                    "setSectionDividerColor PC: $colorCode"
                )

                CmpUiHelper.applyDividerColor(vendorListTopDivider, colorCode)
                CmpUiHelper.applyDividerColor(acceptButtonTopDivider, colorCode)
                CmpUiHelper.applyDividerColor(vendorSdkListSectionLineBreak, colorCode)
                CmpUiHelper.applyDividerColor(vendorListLinkLineBreak, colorCode)
                CmpUiHelper.applyDividerColor(preferenceListTitleTopDivider, colorCode)
                CmpUiHelper.applyDividerColor(preferenceListTopDivider, colorCode)
                CmpUiHelper.applyDividerColor(dsIdDivider, colorCode)

                // Custom divider styling affects four of the dividers; the two line breaks and the
                // list-top divider keep only the colour.
                if (customDividerEnabled) {
                    EventSender.styleDivider(dsIdDivider)
                    EventSender.styleDivider(vendorListTopDivider)
                    EventSender.styleDivider(acceptButtonTopDivider)
                    EventSender.styleDivider(preferenceListTitleTopDivider)
                }

                // The vendor link line break is shown only while the vendor link is visible.
                if (showVendorsList.visibility != View.VISIBLE) {
                    vendorListLinkLineBreak.visibility = View.GONE
                }

                if (vendorSdkListSectionTitle.visibility == View.GONE) {
                    vendorSdkListSectionLineBreak.visibility = View.GONE

                }

                // With the SDK link gone and the vendor link not visible, the whole vendor/SDK
                // section header, its line break and the list-title divider are hidden.
                if (showSdkList.visibility == View.GONE) {
                    vendorListLinkLineBreak.visibility = View.GONE

                    if(showVendorsList.visibility !=View.VISIBLE){
                        vendorSdkListSectionTitle.visibility =View.GONE
                        vendorSdkListSectionLineBreak.visibility = View.GONE
                        preferenceListTitleTopDivider.visibility = View.GONE
                    }
                }

                    // No saved groups hides the SDK list link; this runs after the section checks
                    // above, so they see the link's earlier visibility.
                    if (readPcGroups(
                            resolveSharedPreferences(requireContext())
                        ).length() == 0
                    ) {
                        showSdkList.visibility = View.GONE

                    }

                // f_2.e receives the powered-by view, the configuration and the UI property.
                com.bumptech.glide.f_2.e(
                    otPoweredByLogo,
                    otConfiguration,
                    preferenceCenterUI
                )

                // DSID group info
                if (showDsId.equals("true", ignoreCase = true)) {
                    // showDsId is matched case-insensitively against "true"; any other value,
                    // including null, hides all DSID views and the copy icon.
                    applyDsIdProperty(
                        this,
                        dsIdTitle
                    )
                    applyDsIdProperty(
                        this,
                        dsIdDescription
                    )
                    applyDsIdProperty(
                        this,
                        dsId
                    )
                } else {
                    dsIdTitle.visibility = View.GONE
                    dsId.visibility = View.GONE
                    dsIdDescription.visibility = View.GONE
                    copyDsID.visibility = View.GONE
                    dsIdDivider.visibility = View.GONE
                }

                // The timestamp views are styled whatever showDsId says.
                applyDsIdProperty(
                    this,
                    timeStampTitle
                )
                applyDsIdProperty(
                    this,
                    timeStamp
                )

            }

        }
    }

    /**
     * Applies a TextProperty to a text view: its visibility is copied first, and empty text forces
     * both the view and the property to GONE, which later code reads. Text, colour (grey
     * fallback), alignment, size (12 fallback) and style are applied only when the property is
     * VISIBLE.
     */
    fun TextView.applyTextProperty(property: TextProperty) {
        visibility = property.visibility

        if ((property.text as String?).isNullOrEmpty()) {
            visibility = View.GONE
            property.visibility = View.GONE
        }

        if (property.visibility == View.VISIBLE) {
            uiUtils?.applyText(
                requireContext(),
                this@applyTextProperty,
                property.text as String?
            )

            if (!(property.textColor as String?).isNullOrEmpty()) {
                setTextColor(Color.GRAY.let { UiHelper.parseColor(it, property.textColor as String?) })
            }

            EventSender.applyTextAlignment(
                this,
                property.textAlignment as String?
            )

            // fontProperty is cast to LogoProperty for its size and style, so a different type
            // there throws ClassCastException.
            if (!OTInternalUtils.isEmpty((property.fontProperty as LogoProperty).textSize)) {
                textSize = (property.fontProperty as LogoProperty).textSize?.toFloat() ?: 12F
            }

            uiUtils?.applyTextStyle(
                this@applyTextProperty,
                property.fontProperty as LogoProperty,
                otConfiguration
            )
        }
    }

    /**
     * Text and visibility are always applied, even for hidden buttons; colour falls back to grey
     * on an unparsable string, size to 16, and padding, background and border come from
     * EventSender.applyButtonPadding.
     */
    fun Button.applyButtonProperty(property: ButtonProperty) {
        text = property.text
        visibility = property.visibility

        if (!property.textColor.isNullOrEmpty()) {
            setTextColor(Color.GRAY.let {
                UiHelper.parseColor(
                    it,
                    property.textColor
                )
            })
        }

        if (!OTInternalUtils.isEmpty(property.fontProperty.textSize)) {
            textSize = property.fontProperty.textSize?.toFloat() ?: 16F
        }

        uiUtils?.applyButtonStyle(this@applyButtonProperty, property.fontProperty, otConfiguration)

        EventSender.applyButtonPadding(requireContext(), this, property, property.backgroundColor, property.borderColor)
    }

    /**
     * Selects which property of the filter to apply by comparing the given view with the bound
     * view fields; a view that matches none is left alone.
     */
    fun applyDsIdProperty(filter: FilterUiProperty, textView: TextView) {
        when (textView) {
            dsIdTitle -> textView.applyTextProperty(filter.dsIdTitleTextProperty)
            dsIdDescription -> textView.applyTextProperty(filter.dsIdDescriptionTextProperty)
            dsId -> {
                textView.applyTextProperty(filter.dsIdTextProperty)
                // After styling, the DSID text is replaced with the SDK's current active profile,
                // or null when there is no SDK.
                dsId.text = otPublishersSdk?.getCurrentActiveProfile()

            }

            timeStampTitle -> textView.applyTextProperty(filter.timeStampTitleTextProperty)
            timeStamp -> textView.applyTextProperty(filter.timeStampTextProperty)
        }

        // Set on every call, so the copy icon's label is refreshed each time any DSID or timestamp
        // view is styled.
        copyDsID.contentDescription = filter.copyDsIdIconProperty.accessibilityLabel()

    }



    // method to inform host about the consent action via event listener
    fun trackEvent(consentEvent: String) {
        // Every tracked action is sent as the same EventRecord type with consentEvent as its
        // source; nothing is sent while uiUtils is null, and the tracker is null after
        // onDestroyView.
        val eventRecord = EventRecord(17, 0)
        eventRecord.eventSource = consentEvent
        uiUtils?.sendEvent(eventRecord, eventTracker)
    }

    /*
    Logs the user action and take the consent action accordingly :
    Accept all or Reject All or Confirm choices.
    */
    override fun onClick(view: View) {
        // Each consent button follows the same order: save consent with its source label, send its
        // own EventRecord, track the label, then dismiss with result 1.
        when (view.id) {
            R.id.btn_allow_all -> {
                otPublishersSdk?.saveConsent("Preference Center - Allow All")
                uiUtils?.sendEvent(
                    EventRecord(8, 0),
                    eventTracker
                )
                trackEvent("Preference Center - Allow All")
                dismissWithResult(1, false)
            }

            R.id.btn_confirm_choices -> {
                otPublishersSdk?.saveConsent("Preference Center - Confirm")
                uiUtils?.sendEvent(
                    EventRecord(10, 0),
                    eventTracker
                )
                trackEvent("Preference Center - Confirm")
                dismissWithResult(1, false)
            }

            // All three close controls discard unsaved changes through resetUpdatedConsent and
            // dismiss with result 2, tracking a close event only when no listener result is
            // produced.
            R.id.close_pc, R.id.close_pc_textview, R.id.close_pc_textbutton -> {
                otPublishersSdk?.resetUpdatedConsent()
                uiUtils?.sendEvent(
                    EventRecord(6, 0),
                    eventTracker
                )
                dismissWithResult(2, true)
            }

            R.id.btn_reject_all -> {
                otPublishersSdk?.saveConsent("Preference Center - Reject All")

                uiUtils?.sendEvent(
                    EventRecord(9, 0),
                    eventTracker
                )
                trackEvent("Preference Center - Reject All")
                dismissWithResult(1, false)
            }

            R.id.show_vendors_list_link -> {
                // A list fragment that is already added, or a detached fragment, is not shown
                // again, which keeps double taps from adding it twice.
                if ((vendorListFragment != null && vendorListFragment?.isAdded == true) || activity == null) {
                    OTLogger.log(
                        Log.ERROR,
                        "OTCMPPC",
                        "Show Vendors: Fragment already added or getActivity() returned null"
                    )
                    return
                }
                val bundle = Bundle()
                bundle.putBoolean("IS_FILTERED_VENDOR_LIST",false)
                // The vendor list is opened unfiltered and reports back to this fragment.
                vendorListFragment?.arguments = bundle
                vendorListFragment?.actionListener = this
                vendorListFragment?.let { fragment ->
                    val transaction = requireActivity().supportFragmentManager.beginTransaction()
                    // The fragment is removed and shown within one transaction, so a stale
                    // instance is replaced rather than duplicated.
                    transaction.remove(fragment)
                    fragment.show(
                        transaction,
                        "OT_VENDOR_LIST"
                    )
                }
                uiUtils?.sendEvent(
                    EventRecord(12, 0),
                    eventTracker
                )
            }

            R.id.cookie_policy_link -> {
                // A link property without a URL leaves the click without effect.
                preferenceCenterUI?.cookiePolicyLinkProperty?.also { prefLink ->
                    (prefLink.url as String?)?.also {
                        OTInternalUtils.openUrl(
                            requireContext(),
                            it
                        )
                    }
                }
            }

            R.id.copyDsid -> {
                val ctx = requireContext()
                val toastText = preferenceCenterUI?.copiedToastText
                val clipboard: ClipboardManager = ctx.getSystemService(
                    Context.CLIPBOARD_SERVICE
                ) as ClipboardManager
                // Copies the text currently shown in the DSID view, which is the active profile
                // set in applyDsIdProperty, then shows the configured toast text.
                val clip: ClipData = ClipData.newPlainText("copiedText", dsId.text.toString())
                clipboard.setPrimaryClip(clip)
                Toast.makeText(ctx, toastText, Toast.LENGTH_SHORT).show()

            }


            R.id.show_SDK_list
            -> {

                if ((sdkListFragment != null && sdkListFragment?.isAdded == true) || activity == null) {

                    OTLogger.log(
                        Log.ERROR,
                        "OTCMPPC",
                        "renderSDKListFragment: Fragment already added or getActivity() returned null"
                    )
                    return
                }

                val bundle = Bundle()
                // The group ids come from the saved PC groups of the active profile, passed as the
                // string form of the list from ProfileCallback.toGroupIdList.
                fragmentContext?.also { ctx ->
                    val response = readPcGroups(resolveSharedPreferences(ctx))

                    ProfileCallback.toGroupIdList(response).isEmpty()
                    bundle.putString(
                        "OT_GROUP_ID_LIST",
                        ProfileCallback.toGroupIdList(response).toString()
                    )
                }

                         // Opt-out visibility and the always-active label and colour are passed as
                         // strings; each is null before rendering has set preferenceCenterUI.
                         bundle.putString(
                             "sdkLevelOptOutShow",
                             preferenceCenterUI?.sdkLevelOptOutShow
                         )

                val alwaysActiveTv = preferenceCenterUI?.alwaysActiveTextProperty

                        bundle.putString("ALWAYS_ACTIVE_TEXT",alwaysActiveTv?.text as String?)


                        bundle.putString(
                            "ALWAYS_ACTIVE_TEXT_COLOR", alwaysActiveTv?.textColor as String?)

                // The SDK list fragment is re-shown with fresh arguments on each click, using the
                // same remove-then-show transaction as the vendor list.
                sdkListFragment?.let { fragment ->
                    fragment.arguments = bundle
                    val transaction = requireActivity().supportFragmentManager.beginTransaction()
                    transaction.remove(fragment)
                    fragment.show(
                        transaction,
                        "OT_SDK_LIST"
                    )
                }

            }

        }
    }

    /**
     * Called back after group choices change elsewhere; it re-reads the saved groups for the
     * active profile into the existing adapter, and does nothing before an adapter exists.
     */
    override fun refreshVendorGroups() {
        if (recyclerView.adapter == null)  return
        (recyclerView.adapter as PreferenceListAdapter?)?.also { adapter ->
            val groups = readPcGroups(resolveSharedPreferences(adapter.context))
            adapter.groups = groups
            // Only rows 0 to groups.length() - 1 are refreshed; with no groups nothing is
            // notified.
            adapter.notifyItemRangeChanged(0, groups.length())
        }
    }

    /**
     * The bottom sheet is readjusted for the new orientation or size only once uiUtils exists.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if(uiUtils !=null){
            uiUtils?.adjustBottomSheet(activity,bottomSheetDialog)
        }
    }

    /*
     loads the PC data when it is not available yet, otherwise renders the preference center
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Nothing happens when onCreateView found no context.
        fragmentContext?.let {
            val sharedPref = resolveSharedPreferences(it)
            // When d_2.T returns true the content stays hidden behind the loader until
            // CmpRepository's fetch finishes; the callback renders with the profile preferences
            // resolved now, and skips rendering if the view is gone by then.
            if (com.bumptech.glide.d_2.T(it)) {
                val onDataReady: () -> Unit = {
                    this.view?.let { rootView -> renderPreferenceCenter(sharedPref, rootView) }
                }
                progressBar.visibility = View.VISIBLE
                preferenceCenter.visibility = View.GONE
                // MultiStepAction receives the repository, d_2.b, the SDK and the render callback,
                // and the fetch is tied to the view's lifecycle.
                val cmpRepository = CmpRepository(it, 9)
                val requestKey = com.bumptech.glide.d_2.b
                val lifecycleOwner = viewLifecycleOwner
                val sdk = otPublishersSdk
                cmpRepository.fetchData(
                    it,
                    lifecycleOwner,
                    MultiStepAction(cmpRepository, requestKey, sdk, onDataReady, 0)
                )

            } else {
                progressBar.visibility = View.GONE
                preferenceCenter.visibility = View.VISIBLE
                renderPreferenceCenter(sharedPref,view)
            }

        }
        // The base class is called only after rendering, or after the fetch has been started.
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // Recovers a render missed while in the background: it proceeds only when the loader is
        // still visible and d_2.T now returns false, and it returns without rendering if there is
        // no view.
        fragmentContext?.let { ctx ->
            if (progressBar.visibility != View.VISIBLE || com.bumptech.glide.d_2.T(ctx) ) return
            OTLogger.log(
                Log.DEBUG,
                "OTCMP",
                "OTCMPPCFragment: Recovering from background - data available, hiding progress bar"
            )
            progressBar.visibility = View.GONE
            preferenceCenter.visibility = View.VISIBLE
            renderPreferenceCenter(resolveSharedPreferences(ctx), this.view ?: return)
        }
    }

    /*
    initialize the dialog and layout objects
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // A null context returns the fragment's current view, which is null before a first
        // creation, so the lateinit views stay unbound and onViewCreated is not called.
        fragmentContext = context
        if (fragmentContext == null) {
            return view
        }
        uiUtils = EventSender()

        // A layout that fails to inflate returns null, with the same effect.
        val rootView = EventSender.inflateView(
            requireContext(),
            inflater,
            container,
            2131558509
        ) ?: return null
        // Every lateinit view used by rendering and onClick is bound here, so rendering must not
        // run before this method.
        recyclerView = rootView.findViewById(R.id.ot_vendor_list_recycler_view)
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        recyclerView.isNestedScrollingEnabled = false
        preferenceCenter = rootView.findViewById(R.id.preference_center_main_layout)
        footerLayout = rootView.findViewById(R.id.footer_layout)
        topButtonLyt = rootView.findViewById(R.id.button_layout)
        mainText = rootView.findViewById(R.id.main_text)
        preferenceCenterPreferencesText = rootView.findViewById(R.id.preference_center_title)
        btnConfirmChoices = rootView.findViewById(R.id.btn_confirm_choices)
        mainInfoText = rootView.findViewById(R.id.main_info_text)
        closePrefCenter = rootView.findViewById(R.id.close_pc)
        closeTextView = rootView.findViewById(R.id.close_pc_textview)
        closeTextButtonView = rootView.findViewById(R.id.close_pc_textbutton)
        vendorSdkListSectionTitle = rootView.findViewById(R.id.vendor_SDK_list_section_title)
        showSdkList = rootView.findViewById(R.id.show_SDK_list)
        vendorSdkListSectionLineBreak = rootView.findViewById(R.id.vendor_SDK_list_section_line_break)
        vendorListLinkLineBreak = rootView.findViewById(R.id.vendor_list_link_line_break)
        showVendorsList = rootView.findViewById(R.id.show_vendors_list_link)
        btnRejectAll = rootView.findViewById(R.id.btn_reject_all)
        btnAllowAll = rootView.findViewById(R.id.btn_allow_all)
        cookiePolicyLink = rootView.findViewById(R.id.cookie_policy_link)
        pcLogo = rootView.findViewById(R.id.pc_logo)
        copyDsID = rootView.findViewById(R.id.copyDsid)
        rootView.findViewById<View>(R.id.vendor_list_top_divider).also {
            vendorListTopDivider = it
        }
        rootView.findViewById<View>(R.id.dsid_divider).also {
            dsIdDivider = it
        }
        rootView.findViewById<View>(R.id.accept_button_top_divider).also {
            acceptButtonTopDivider = it
        }
        rootView.findViewById<View>(R.id.preference_list_title_top_divider).also {
            preferenceListTitleTopDivider = it
        }
        rootView.findViewById<View>(R.id.preference_list_top_divider).also {
            preferenceListTopDivider = it
        }
        rootView.findViewById<View>(R.id.nav_divider).also {
            navDivider = it
        }
        dsIdTitle = rootView.findViewById(R.id.dsid_title)
        dsId = rootView.findViewById(R.id.dsid)
        timeStamp = rootView.findViewById(R.id.timestamp)
        timeStampTitle = rootView.findViewById(R.id.timestamp_title)
        dsIdDescription = rootView.findViewById(R.id.dsid_description)
        otPoweredByLogo = rootView.findViewById(R.id.ot_powered_by_logo)

        //Progress Bar
        progressBar = rootView.findViewById(R.id.layoutLoader)

        // The footer is styled before rendering, so a later reorder that makes it INVISIBLE
        // overrides this look.
        uiUtils?.styleFooter(
            footerLayout,
            requireContext()
        )

        // All ten clickable views share this fragment as listener and are told apart by id in
        // onClick.
        btnAllowAll.setOnClickListener(this)
        closePrefCenter.setOnClickListener(this)
        closeTextView.setOnClickListener(this)
        closeTextButtonView.setOnClickListener(this)
        btnConfirmChoices.setOnClickListener(this)
        btnRejectAll.setOnClickListener(this)
        cookiePolicyLink.setOnClickListener(this)
        showVendorsList.setOnClickListener(this)
        showSdkList.setOnClickListener(this)
        copyDsID.setOnClickListener(this)
        return rootView
    }

    /*
     creates the dialog and sets its show listener
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The base dialog is kept, and DialogShowListener gets both this fragment and the dialog
        // to act when it is shown.
        val tempDialog = super.onCreateDialog(savedInstanceState)
        tempDialog.setOnShowListener(DialogShowListener(this, tempDialog))
        return tempDialog
    }

    /**
     * After the view is gone events go out with a null tracker, and a vendor list rebuilt through
     * onDialogAction receives null as well.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        eventTracker = null
    }


    /*
    method to handle actions from child fragments:
    dismisses the preference center or recreates the vendor list fragment
     */
    override fun onDialogAction(action: Int) {
        // Action 1 dismisses with result 1 and no close tracking; action 3 replaces the vendor
        // list fragment with a new one carrying the SDK; other values are ignored.
        when (action) {
            1 -> dismissWithResult(action, false)
            3 -> {
                vendorListFragment = VendorListFragment.newInstance(this.eventTracker, this.otConfiguration)
                this.otPublishersSdk?.also { vendorListFragment?.otPublishersHeadlessSDK = it }
            }
        }
    }
}
