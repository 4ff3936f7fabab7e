/*
 * Shows a bottom sheet listing a vendor group's IAB illustrations. onCreateView reads stored
 * vendor data from the active profile's SharedPreferences and merges it into style properties kept
 * on the shared pcData. It then inflates the layout, colours the views and feeds the
 * "iabIllustrations" array from illustrationJson into an IabIllustrationAdapter. The caller must
 * set sdk, illustrationJson and the companion pcData before the sheet is shown. uiHelper is
 * assigned during view creation and gates both the configuration-change resize and the typeface
 * step of applyTextStyle.
 */
package com.lansano.otpublishers.headless.cmp.ui.mobile.fragments

import android.app.Dialog
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lansano.otpublishers.headless.R
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Public.DataModel.OTConfiguration
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.UI.UIProperty.FilterUiProperty
import com.lansano.otpublishers.headless.UI.UIProperty.PreferenceCenterUiProperty
import com.lansano.otpublishers.headless.UI.UIProperty.TextProperty
import com.lansano.otpublishers.headless.UI.UIProperty.LogoProperty
import com.lansano.otpublishers.headless.Internal.Preferences.ActiveProfilePreferences
import com.lansano.otpublishers.headless.Internal.Preferences.ProfilePreferenceStore
import com.lansano.otpublishers.headless.Internal.Helper.CommonHelper
import com.lansano.otpublishers.headless.Internal.OTInternalUtils
import com.lansano.otpublishers.headless.UI.adapter.AdapterEventListener
import com.lansano.otpublishers.headless.UI.adapter.IabIllustrationAdapter
import com.lansano.otpublishers.headless.UI.TVUI.fragments.DialogShowListener
import com.lansano.otpublishers.headless.cmp.UcpDataProvider
import com.lansano.otpublishers.headless.cmp.ui.datamodels.GroupDataModel as PcData
import viewcompat.ViewCompatHelper
import bottomsheet.OTBottomSheetDialog
import bottomsheet.BaseBottomSheetFragment
import fragmenthelper.FragmentHelper
import properties.UiPropertyProvider
import accessibility.AccessibilityUtils
import theme.ThemeInitializer
import viewhelper.EventSender
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class IabIllustrationDetailsFragment : BaseBottomSheetFragment(), View.OnClickListener {
    lateinit var iabIllustrationTitle: TextView
    lateinit var iabIllustrationGroupName: TextView
    lateinit var illustrationDetails: RecyclerView
    lateinit var bottomSheetDialog: OTBottomSheetDialog
    lateinit var illustrationDetailBack: ImageView
    var viewContext: Context? = null
    /**
     * Read in onCreate, where a null value dismisses the sheet.
     */
    var sdk: OTPublishersHeadlessSDK? = null
    lateinit var vendorDetailHeader: RelativeLayout
    lateinit var vendorDetailContent: RelativeLayout
    lateinit var vdLinearLyt: LinearLayout
    /**
     * Stays null unless stored vendor data is found in onCreateView. While it is null, the styling
     * block is skipped and no adapter is attached.
     */
    var vendorDetailProperty: FilterUiProperty? = null
    var otConfiguration: OTConfiguration? = null
    /**
     * Null until onCreateView assigns it, so it also marks whether the view has been built.
     */
    var uiHelper: EventSender? = null
    /**
     * Handed to the adapter, which receives "#000000" when no description colour is configured.
     */
    var descriptionColor: String? = null
    /**
     * Set by the caller. While it is null, the group name, title and illustration list are all
     * left unset.
     */
    var illustrationJson: JSONObject? = null
    /**
     * This lateinit is assigned only from pcData inside the vendor-data block of onCreateView, so
     * reading it before that block has run throws.
     */
    lateinit var pcUIProperty: PreferenceCenterUiProperty // Properties for PC data title and group name
    companion object {
        /**
         * Kept in the companion, so one value is shared by every instance. onCreateView requires
         * it whenever vendor data is stored.
         */
        var pcData: PcData? = null
    }
    // An extension function to help apply styles from the UI property classes.
    fun TextView?.applyTextStyle(
        property: TextProperty,
    ) {
        // A null receiver makes this a no-op. Color.parseColor throws on a malformed colour
        // string, and the casts throw if fontProperties is not a LogoProperty. Example: a textSize
        // of "14" becomes setTextSize(14f), which Android reads as 14 scaled pixels, while an
        // empty size leaves the size unchanged.
        this?.let { view ->
            // Styles are applied only when a text color is set.
            property.textColor?.takeIf { it.isNotEmpty() }?.let { color ->
                view.setTextColor(Color.parseColor(color))
                EventSender.applyFontFamily(view, property.fontFamily)

                (property.fontProperties as LogoProperty).textSize?.takeIf { it.isNotEmpty() }?.let {
                    view.setTextSize(it.toFloat())
                }
                // The typeface step runs only after onCreateView has created uiHelper.
                if (uiHelper != null) {
                    EventSender.applyTypeface(view, property.fontProperties as LogoProperty, otConfiguration)
                }
            }
        }
    }
    override fun onClick(v: View) {
        // close bottom sheet
        when (v.id) {
            R.id.iab_illustration_details_back -> {
                dismiss()
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Returns early until onCreateView has assigned uiHelper, so a configuration change during
        // setup does not touch the dialog.
        uiHelper ?: return
        EventSender.adjustBottomSheetDialog(activity, bottomSheetDialog)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance across activity recreation, together with caller-set fields such as
        // sdk, illustrationJson and otConfiguration.
        retainInstance = true
        // dismiss() does not end onCreate, so FragmentHelper.setupFragment still runs afterwards.
        if (sdk == null) {
            dismiss()
        }
        FragmentHelper.setupFragment(this, activity, "OT_IAB_ILLUSTRATION_DETAILS_TAG")
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val bottomSheetDialog: Dialog = super.onCreateDialog(savedInstanceState)
        // The show listener is attached before the dialog is returned, so it is already in place
        // for the first show.
        bottomSheetDialog.setOnShowListener(DialogShowListener(this, 25))
        return bottomSheetDialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewContext = context
        // Resolved once here and reused for the theme initializer and the data provider below.
        val themeMode = EventSender.resolveThemeMode(requireContext(), otConfiguration)

        // Pick the preferences of the active profile when multiple profiles are enabled.
        val prefsContext = requireContext()
        val defaultPreferences: SharedPreferences = prefsContext.getSharedPreferences(
            "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER",
            0
        )
        // When the OT_ENABLE_MULTI_PROFILE flag is true, one of cmpProfilePreferences or
        // profilePreferences is built, chosen by com.bumptech.glide.d_2.a. Both use the active
        // profile id from the default store and differ only in the last ActiveProfilePreferences
        // argument, 0 or 1.
        val isCmp = com.bumptech.glide.d_2.a
        var cmpProfilePreferences: SharedPreferences? = null
        var profilePreferences: SharedPreferences? = null
        var isMultiProfile = false
        if (isCmp && com.google.android.gms.internal.ads.d_2.o(
                (if (isCmp) ProfilePreferenceStore(prefsContext, 0, ".OT_CMP_DEFAULT_USER")
                else ProfilePreferenceStore(prefsContext, 0, "OTT_DEFAULT_USER")).getPreferences(),
                "OT_ENABLE_MULTI_PROFILE",
                false
            )
        ) {
            // A missing active profile id yields an empty string rather than null.
            val profileId = defaultPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
            OTLogger.log(3, "OTCMP", "activeprofileId = $profileId")
            cmpProfilePreferences = ActiveProfilePreferences(prefsContext, defaultPreferences, profileId, 0)
            isMultiProfile = true
        } else if (com.google.android.gms.internal.ads.d_2.o(
                (if (com.bumptech.glide.d_2.a) ProfilePreferenceStore(prefsContext, 0, ".OT_CMP_DEFAULT_USER")
                else ProfilePreferenceStore(prefsContext, 0, "OTT_DEFAULT_USER")).getPreferences(),
                "OT_ENABLE_MULTI_PROFILE",
                false
            )
        ) {
            val profileId = defaultPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
            profilePreferences = ActiveProfilePreferences(prefsContext, defaultPreferences, profileId, 1)
            isMultiProfile = true
        }
        // Falls back to the default user store when multi-profile is off. Otherwise the
        // profile-scoped store built above replaces it.
        var sharedPreferences: SharedPreferences? = defaultPreferences
        if (com.bumptech.glide.d_2.a && isMultiProfile) {
            sharedPreferences = cmpProfilePreferences
        } else if (isMultiProfile) {
            sharedPreferences = profilePreferences
        }

        // An empty or missing OT_CMP_VENDOR_DATA skips the whole property merge and leaves
        // vendorDetailProperty null. Malformed JSON makes the JSONObject constructor throw outside
        // any try.
        val jsonString = sharedPreferences!!.getString("OT_CMP_VENDOR_DATA", "")
        if (jsonString != null && jsonString.isNotEmpty()) {
            val vendorJson = JSONObject(jsonString)
            val providerContext = requireContext()
            val propertyProvider = UiPropertyProvider(providerContext, 19)
            ThemeInitializer(themeMode, providerContext)
            val dataContext = viewContext
            val data = pcData
            val vendorProperty = propertyProvider.loadVendorDetailProperty()
            val dataProvider = UcpDataProvider(themeMode, dataContext, 1)
            // pcData must be set by this point, since the !! throws if it is null while vendor
            // data is stored.
            val groupData = data!!
            groupData.vendorUiProperty = dataProvider.parseVendorDetailProperty(vendorJson, true, groupData)
            // Three properties are merged into one: the vendor property loaded by the provider,
            // the one just parsed from the stored JSON, and the common property. The result is
            // written back onto the group data and kept for styling and the adapter.
            val mergedProperty = AccessibilityUtils.mergeProperties(
                vendorProperty,
                groupData.vendorUiProperty,
                propertyProvider.loadCommonProperty()
            )
            groupData.vendorUiProperty = mergedProperty
            vendorDetailProperty = mergedProperty
            pcData?.let {
                pcUIProperty = it.pcUiProperty
            }
        }

        val inflaterContext = requireContext()
        // In night mode the layout is inflated through an inflater themed with
        // DarkBottomSheetDialog, so its views pick up the dark style.
        val illustrationDetailRoot: View = if (OTInternalUtils.isNightMode(inflaterContext)) {
            CommonHelper.getThemedInflater(inflaterContext, R.style.DarkBottomSheetDialog, inflater)
                .inflate(R.layout.fragment_iab_illustration_detail, container, false)
        } else {
            inflater.inflate(R.layout.fragment_iab_illustration_detail, container, false)
        }

        iabIllustrationTitle =
            illustrationDetailRoot.findViewById(R.id.iab_illustration_details_title)
        iabIllustrationGroupName =
            illustrationDetailRoot.findViewById(R.id.iab_illustration_details_group_name)
        vendorDetailHeader = illustrationDetailRoot.findViewById(R.id.rl_v_header)
        vendorDetailContent = illustrationDetailRoot.findViewById(R.id.rl_v_detail_top)
        illustrationDetailBack = illustrationDetailRoot.findViewById(R.id.iab_illustration_details_back)
        vdLinearLyt = illustrationDetailRoot.findViewById(R.id.linear_layout_text)
        illustrationDetails = illustrationDetailRoot.findViewById(R.id.iab_illustration_details)

        //apply pc data
        pcData?.let {
            com.bumptech.glide.f_2.h("IabIllustrations", illustrationDetailRoot, it.screenProperties)
        }
        // Initialize UI helper to enable UI elements.
        uiHelper = EventSender()
        // Only JSONException is caught here. Other exceptions, such as those from colour parsing
        // or the casts in applyTextStyle, propagate.
        try {
            vendorDetailProperty?.let {
                it.detailsSummaryDescriptionTextProperty.textColor?.let { color ->
                    descriptionColor = color
                }
                // The same parsed colour is applied to the header, the content area and the text
                // layout so that they match.
                it.backgroundColor?.let { color ->
                    val backgroundColor = Color.parseColor(color)
                    vendorDetailContent.setBackgroundColor(backgroundColor)
                    vendorDetailHeader.setBackgroundColor(backgroundColor)
                    vdLinearLyt.setBackgroundColor(backgroundColor)
                }

                it.backButtonProperty?.let { backButton ->
                    backButton.color?.let { color ->
                        illustrationDetailBack.setColorFilter(Color.parseColor(color))
                    }
                    // The content description is set whenever a back button property exists, even
                    // when it has no colour.
                    illustrationDetailBack.contentDescription = backButton.contentDescriptionText()
                }
                // read pc data for styles
                pcUIProperty.let { pcProperty ->
                    val pcTitle = pcProperty.summaryTitleTextProperty
                    // The group name label takes the purpose item text style, while the title
                    // takes the summary title style.
                    val vendorNamePc = pcProperty.purposeItemTextProperty
                    iabIllustrationTitle.applyTextStyle(pcTitle)
                    iabIllustrationGroupName.applyTextStyle(vendorNamePc)
                }
            }
        } catch (e: JSONException) {
            CommonHelper.logError("Error while applying styles to Illustration details, err : ", e.message, "OneTrust")
        }
        // parse json object for adapter
        illustrationJson?.let { json ->
            iabIllustrationGroupName.text = json.optString("groupName")
            ViewCompatHelper.setAccessibilityHeading(iabIllustrationGroupName, true)
            // Stays null when the key is absent. getJSONArray throws if the key holds something
            // other than an array.
            var iabIllustrationsArray: JSONArray? = null

            // Check if "iabIllustrations" exists in the JSON
            if (json.has("iabIllustrations")) {
                iabIllustrationsArray = json.getJSONArray("iabIllustrations")
            }
            pcData?.let{ pcData ->
                pcData.iabIllustrationsTitle?.let { title ->
                    iabIllustrationTitle.text = title
                    ViewCompatHelper.setAccessibilityHeading(iabIllustrationTitle, true)
                }
            }

            // Show the list when there are illustrations or the group data asks for it.
            if (!FragmentHelper.isNullOrEmpty(iabIllustrationsArray) || pcData?.shouldShowIllustrations == true) {
                val list = iabIllustrationsArray ?: JSONArray()
                val adapterContext = viewContext
                val property = vendorDetailProperty
                val groupData = pcData
                // All three values are required. If any of them is null, the RecyclerView is left
                // without an adapter or layout manager.
                if (adapterContext != null && property != null && groupData != null) {
                    CommonHelper.setupLayoutManager(illustrationDetails, RecyclerView.VERTICAL)
                    // The merged vendor property is passed twice, once as the nullable field and
                    // once as the non-null local.
                    illustrationDetails.adapter = IabIllustrationAdapter(
                        adapterContext,
                        list,
                        descriptionColor ?: "#000000",
                        vendorDetailProperty,
                        otConfiguration,
                        property,
                        groupData
                    )
                }
            }
        }
        // Wires the back button to onClick, which dismisses the sheet.
        illustrationDetailBack.setOnClickListener(this)
        return illustrationDetailRoot
    }
}
