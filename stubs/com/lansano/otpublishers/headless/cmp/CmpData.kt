/*
 * Stand-ins for the consent SDK's data layer (com.lansano.otpublishers.headless.cmp.CmpDataHandler,
 * CmpDataStore, CmpDataParser, UcpDataProvider), vendor SDK core not served anywhere. They store
 * what the consent UI code downloads and turn it into the UI property models.
 *
 * The data, as the backend stand-in serves it (stubs/com/zennolia/retrocrush/backend/consent.json):
 *  - banner JSON: {"banner": {...texts and colours...}, "storageKeys": {"OT_LastConsentedDate": ...}}
 *  - preference-centre JSON: {"pcUi": {...texts and colours...}, "groups": [group...]}, each group
 *    {"groupId", "groupName", "groupDescription", "status" ("active", "inactive" or "always active"),
 *    "type", "defaultConsent", optional "legIntStatus", "sdks": [{"sdkId", "name", "description"}],
 *    "children": [group...], "iabIllustrations": [text...], "isIabPurpose"}
 *  - vendor JSON: {"vendors": [vendor...], "googleVendors": [vendor...], "vendorListUi": {...}},
 *    each vendor {"id", "name", "description", "purposes": [group id...], "legIntPurposes": [...],
 *    "urls": {"privacy", "legIntClaim"}, "defaultConsent"}
 * Everything is kept in the active user's CMP store: OT_CMP_BANNER_DATA, OT_CMP_PC_DATA,
 * OT_CMP_PC_GROUPS (the groups), OT_CMP_VENDOR_DATA.
 */
package com.lansano.otpublishers.headless.cmp

import android.content.Context
import android.view.View
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Internal.Preferences.OTStores
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.UI.UIProperty.BackButtonProperty
import com.lansano.otpublishers.headless.UI.UIProperty.ButtonProperty
import com.lansano.otpublishers.headless.UI.UIProperty.CloseButtonProperty
import com.lansano.otpublishers.headless.UI.UIProperty.CloseIconProperty
import com.lansano.otpublishers.headless.UI.UIProperty.DetailUiProperty
import com.lansano.otpublishers.headless.UI.UIProperty.FilterUiProperty
import com.lansano.otpublishers.headless.UI.UIProperty.LabelProperty
import com.lansano.otpublishers.headless.UI.UIProperty.LinkProperty
import com.lansano.otpublishers.headless.UI.UIProperty.ListItemProperty
import com.lansano.otpublishers.headless.UI.UIProperty.LogoProperty
import com.lansano.otpublishers.headless.UI.UIProperty.TextProperty
import com.lansano.otpublishers.headless.UI.UIProperty.UcpProperties
import com.lansano.otpublishers.headless.UI.UIProperty.UcpText
import com.lansano.otpublishers.headless.UI.UIProperty.VendorListProperty
import com.lansano.otpublishers.headless.cmp.ui.datamodels.GroupDataModel
import org.json.JSONArray
import org.json.JSONObject

/** Saves downloaded consent data into the active user's CMP store. */
open class CmpDataHandler(private val context: Context) {

    private fun store() = OTStores.cmp(context)

    fun saveBannerData(body: String) {
        val json = JSONObject(body)
        store().edit()
            .putString("OT_CMP_BANNER_DATA", body)
            .putBoolean("OT_CMP_SHOW_BANNER", store().getString("OT_CMP_LAST_CONSENTED_DATE", "").isNullOrEmpty())
            .putString("OT_CMP_TEMPLATE_TYPE", json.optString("templateType", "GDPR"))
            .apply()
    }

    fun savePreferenceCenterData(body: String, sdk: OTPublishersHeadlessSDK?) {
        val json = JSONObject(body)
        store().edit()
            .putString("OT_CMP_PC_DATA", body)
            .putString("OT_CMP_PC_GROUPS", (json.optJSONArray("groups") ?: JSONArray()).toString())
            .apply()
    }

    fun saveVendorListData(body: String, sdk: OTPublishersHeadlessSDK?) {
        JSONObject(body)
        store().edit().putString("OT_CMP_VENDOR_DATA", body).apply()
        sdk?.reInitVendorArray()
    }
}

/** The banner save under another name. */
class CmpDataStore(context: Context) : CmpDataHandler(context) {
    fun saveData(body: String) = saveBannerData(body)
}

/** Reads JSON texts, colours and flags into the UI property models. */
internal object OTJson {
    fun text(json: JSONObject?, key: String, color: String?): TextProperty {
        val value = json?.optString(key)?.takeIf { it.isNotEmpty() }
        return TextProperty(value, color)
    }

    fun button(json: JSONObject?, key: String, text: String? = null): ButtonProperty {
        val b = ButtonProperty(
            text ?: json?.optString(key)?.takeIf { it.isNotEmpty() },
            json?.optString("buttonTextColor")?.ifEmpty { null } ?: "#FFFFFF",
            json?.optString("buttonColor")?.ifEmpty { null } ?: "#1A73E8"
        )
        b.visibility = if (b.text.isNullOrEmpty()) View.GONE else View.VISIBLE
        b.focusBackgroundColor = json?.optString("focusColor")?.ifEmpty { null } ?: "#0B57D0"
        b.focusTextColor = "#FFFFFF"
        b.position = json?.optInt("${key}Position", -1) ?: -1
        b.focusIndex = json?.optInt("${key}FocusIndex", 0) ?: 0
        b.textProperty = TextProperty(b.text, b.textColor)
        return b
    }

    fun close(json: JSONObject?): CloseButtonProperty = CloseButtonProperty().apply {
        val label = json?.optString("close")?.ifEmpty { null } ?: "Close"
        closeIconProperty = CloseIconProperty(label).apply {
            visibility = View.VISIBLE
            tintColor = json?.optString("textColor")?.ifEmpty { null }
        }
        textButtonProperty = button(json, "closeText").apply { if (text.isNullOrEmpty()) visibility = View.GONE }
        closeAsLink = json?.optBoolean("closeAsLink") ?: false
        backgroundColor = json?.optString("backgroundColor")
    }

    fun logo(json: JSONObject?): LogoProperty {
        val url = json?.optString("logoUrl")?.ifEmpty { null }
        return LogoProperty(visibility = if (url == null) View.GONE else View.VISIBLE, imageUrl = url,
            description = json?.optString("logoDescription")?.ifEmpty { null })
    }
}

/** Builds the screens' property models from the stored consent data. */
class UcpDataProvider(private val type: Int, private val context: Context?, private val mode: Int) {

    private fun stored(key: String): JSONObject = try {
        JSONObject(context?.let { OTStores.cmp(it).getString(key, null) }?.ifEmpty { null } ?: "{}")
    } catch (e: Exception) {
        JSONObject()
    }

    /** The TV banner's properties from the stored banner data. */
    fun getUiProperty(@Suppress("UNUSED_PARAMETER") forPreferenceCenter: Boolean): DetailUiProperty {
        val banner = stored("OT_CMP_BANNER_DATA").optJSONObject("banner") ?: JSONObject()
        val textColor = banner.optString("textColor").ifEmpty { "#202020" }
        return DetailUiProperty().apply {
            bannerPosition = banner.optString("buttonPosition").ifEmpty { null }
            backgroundColor = banner.optString("backgroundColor").ifEmpty { "#FFFFFF" }
            titleProperty = OTJson.text(banner, "title", textColor)
            descriptionProperty = OTJson.text(banner, "description", textColor)
            iabTitleProperty = OTJson.text(banner, "iabTitle", textColor)
            iabDescProperty = OTJson.text(banner, "iabDescription", textColor)
            descriptionAfterProperty = OTJson.text(banner, "additionalDescription", textColor)
            descriptionPosition = banner.optString("additionalDescriptionPosition").ifEmpty { null }
            logoProperty = OTJson.logo(banner)
            acceptAllButtonProperty = OTJson.button(banner, "allowAll")
            rejectAllButtonProperty = OTJson.button(banner, "rejectAll")
            showPreferencesButtonProperty = OTJson.button(banner, "showPreferences")
            vendorListButtonProperty = OTJson.button(banner, "vendorList")
            closeButtonProperty = OTJson.close(banner)
            policyLinkProperty = LinkProperty(OTJson.text(banner, "policyLinkText", textColor)).apply {
                url = banner.optString("policyUrl").ifEmpty { null }
                enabledFlag = banner.optBoolean("showQrCode", false).toString()
            }
            qrCodeAriaLabel = banner.optString("qrLabel").ifEmpty { "Scan to open <X>" }
            announceText = banner.optString("description").ifEmpty { null }
        }
    }

    /** The preference centre's model from its stored JSON. */
    fun buildModel(pcData: JSONObject, @Suppress("UNUSED_PARAMETER") withGroups: Boolean): GroupDataModel {
        val ui = pcData.optJSONObject("pcUi") ?: JSONObject()
        val model = GroupDataModel()
        model.uiProperty = parsePreferenceCenter(ui)
        model.pcUiProperty = model.uiProperty
        model.uiData = ui
        model.screenProperties = ui
        model.iabIllustrationsTitle = ui.optString("illustrationsTitle").ifEmpty { null }
        model.shouldShowIllustrations = ui.optBoolean("showIllustrations", false)
        model.groups = pcData.optJSONArray("groups") ?: JSONArray()
        return model
    }

    /** A vendor detail sheet's properties (the preference centre's colours and texts). */
    fun parseVendorDetailProperty(vendors: JSONObject, @Suppress("UNUSED_PARAMETER") merge: Boolean, group: GroupDataModel): FilterUiProperty {
        val ui = vendors.optJSONObject("vendorListUi") ?: group.uiData
        return parsePreferenceCenter(ui).apply {
            backButtonProperty = BackButtonProperty(ui.optString("back").ifEmpty { "Back" }).apply { color = ui.optString("textColor").ifEmpty { null } }
        }
    }

    companion object {
        /** The preference centre's properties from its "pcUi" object. */
        @JvmStatic
        fun parsePreferenceCenter(ui: JSONObject): FilterUiProperty {
            val textColor = ui.optString("textColor").ifEmpty { "#202020" }
            return FilterUiProperty().apply {
                source = ui
                backgroundColor = ui.optString("backgroundColor").ifEmpty { "#FFFFFF" }
                this.textColor = textColor
                titleProperty = OTJson.text(ui, "title", textColor)
                textProperty = OTJson.text(ui, "description", textColor)
                headerProperty = OTJson.text(ui, "title", textColor)
                summaryTitleTextProperty = OTJson.text(ui, "title", textColor)
                summaryTitleDescriptionTextProperty = OTJson.text(ui, "description", textColor)
                purposeTitleTextProperty = OTJson.text(ui, "purposesTitle", textColor)
                purposeItemTextProperty = OTJson.text(ui, "groupTitle", textColor)
                vendorSdkTitleTextProperty = OTJson.text(ui, "vendorSectionTitle", textColor)
                alwaysActiveTextProperty = OTJson.text(ui, "alwaysActiveText", ui.optString("linkColor").ifEmpty { textColor })
                detailsSummaryDescriptionTextProperty = OTJson.text(ui, "description", textColor)
                dsIdTitleTextProperty = OTJson.text(ui, "dsIdTitle", textColor)
                dsIdDescriptionTextProperty = OTJson.text(ui, "dsIdDescription", textColor)
                dsIdTextProperty = TextProperty("-", textColor)
                timeStampTitleTextProperty = OTJson.text(ui, "timeStampTitle", textColor)
                timeStampTextProperty = OTJson.text(ui, "timeStamp", textColor)
                linkColor = ui.optString("linkColor").ifEmpty { null }
                cookiePolicyLinkProperty = LinkProperty(OTJson.text(ui, "policyLinkText", linkColor)).apply {
                    url = ui.optString("policyUrl").ifEmpty { null }
                }
                vendorListLinkProperty = LinkProperty(OTJson.text(ui, "vendorListLink", linkColor))
                sdkListLinkProperty = LinkProperty(OTJson.text(ui, "sdkListLink", linkColor))
                linkDescription = ui.optString("policyLinkDescription").ifEmpty { null }
                roleDescription = ui.optString("linkRole").ifEmpty { "Link" }
                logoProperty = OTJson.logo(ui)
                acceptAllButtonProperty = OTJson.button(ui, "allowAll")
                rejectAllButtonProperty = OTJson.button(ui, "rejectAll")
                confirmMyChoiceProperty = OTJson.button(ui, "confirm")
                buttonProperty = OTJson.button(ui, "apply")
                closeButtonProperty = OTJson.close(ui)
                copyDsIdIconProperty = LabelProperty(ui.optString("copyLabel").ifEmpty { "Copy" })
                backButtonLabel = LabelProperty(ui.optString("back").ifEmpty { "Back" })
                accessibilityLabel = LabelProperty(ui.optString("back").ifEmpty { "Back" })
                listItemProperty = ListItemProperty().apply {
                    backgroundColor = ui.optString("backgroundColor").ifEmpty { "#FFFFFF" }
                    selectedBackgroundColor = ui.optString("buttonColor").ifEmpty { "#1A73E8" }
                    selectedTextColor = ui.optString("buttonTextColor").ifEmpty { "#FFFFFF" }
                }
                dividerColor = ui.optString("dividerColor").ifEmpty { null }
                showDsId = ui.optBoolean("showDsId", false).toString()
                copiedToastText = ui.optString("copiedToast").ifEmpty { "Copied" }
                sdkLevelOptOutShow = ui.optBoolean("sdkLevelOptOut", false).toString()
                buttonLayoutPosition = ui.optString("buttonPosition").ifEmpty { null }
                filterButtonDescription = ui.optString("filterButtonDescription").ifEmpty { "Filter vendors" }
                filterIconDescription = ui.optString("filterIconDescription").ifEmpty { "Filter by purpose" }
                selectedLabel = ui.optString("selectedLabel").ifEmpty { "Selected" }
                vendorListDescription = ui.optString("vendorListDescription").ifEmpty { null }
                filterTitle = ui.optString("filterTitle").ifEmpty { "Filter" }
                clearText = ui.optString("clear").ifEmpty { "Clear" }
                clearMessage = ui.optString("clearedMessage").ifEmpty { "Filters cleared" }
                pageDescription = ui.optString("filterDescription").ifEmpty { null }
                contentDescriptionTemplate = ui.optString("qrCloseLabel").ifEmpty { "Close <X>" }
                showPoweredBy = ui.optBoolean("showPoweredBy", false)
            }
        }

        /** The universal-consent centre's texts from the stored preference-centre data. */
        @JvmStatic
        fun getUcpData(context: Context): UcpProperties {
            val pc = try {
                JSONObject(OTStores.cmp(context).getString("OT_CMP_PC_DATA", null)?.ifEmpty { null } ?: "{}")
            } catch (e: Exception) {
                JSONObject()
            }
            val ui = pc.optJSONObject("pcUi") ?: JSONObject()
            val purposes = ArrayList<JSONObject>()
            val groups = pc.optJSONArray("groups") ?: JSONArray()
            for (i in 0 until groups.length()) groups.optJSONObject(i)?.let { purposes.add(it) }
            return UcpProperties().apply {
                titleText = ui.optString("title").ifEmpty { null }
                mainText = UcpText(ui.optString("description").ifEmpty { null }, "true")
                mainInfoText = UcpText(ui.optString("purposesTitle").ifEmpty { null }, "true")
                showPoweredBy = ui.optBoolean("showPoweredBy", false)
                this.purposes = purposes
            }
        }
    }
}

/** Reads the vendor list screen's texts. */
class CmpDataParser(private val type: Int, private val context: Context?, private val mode: Int) {
    fun parseVendorListProperty(pcData: JSONObject, vendors: JSONObject, @Suppress("UNUSED_PARAMETER") google: Boolean): VendorListProperty {
        val ui = vendors.optJSONObject("vendorListUi") ?: pcData.optJSONObject("pcUi") ?: JSONObject()
        OTLogger.c(3, "OTCMP", "vendor list texts read")
        return VendorListProperty().apply {
            backgroundColor = ui.optString("backgroundColor").ifEmpty { "#FFFFFF" }
            vendorListTitle = ui.optString("title").ifEmpty { "Vendors" }
            iabVendorsLabel = ui.optString("iabVendorsLabel").ifEmpty { "IAB vendors" }
            googleVendorsLabel = ui.optString("googleVendorsLabel").ifEmpty { "Google vendors" }
            name = iabVendorsLabel
            emptyStateProperty = TextProperty(ui.optString("emptyState").ifEmpty { "No vendors" }, ui.optString("textColor"))
            filterIconProperty = TextProperty(null, null).apply { visibility = View.VISIBLE }
            titleWrapper = VendorListProperty.TitleWrapper(VendorListProperty.TitleWrapper.Value(vendorListTitle))
        }
    }
}
