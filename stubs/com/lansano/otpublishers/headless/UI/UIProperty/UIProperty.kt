/*
 * Stand-ins for the consent SDK's UI property models (com.lansano.otpublishers.headless.UI.
 * UIProperty.*), vendor SDK core not served anywhere: plain holders of the texts, colours and
 * visibilities that the consent screens are styled with. They are filled from the banner and
 * preference-centre JSON by cmp.UcpDataProvider / cmp.CmpDataParser (see there for the keys).
 * Colours are "#RRGGBB" strings; null or empty means "keep the layout's own".
 */
package com.lansano.otpublishers.headless.UI.UIProperty

import android.view.View
import org.json.JSONObject

/** Text size and font of a text; the SDK also uses it for a logo (visibility, url, description). */
open class LogoProperty(
    var textSize: String? = null,
    var fontName: String? = null,
    var fontStyle: String? = null,
    var visibility: Int = View.GONE,
    var imageUrl: String? = null,
    var description: String? = null
) {
    fun isShown(): Boolean = visibility == View.VISIBLE
    fun isLogoVisible(): Boolean = isShown() && !imageUrl.isNullOrEmpty()
    fun getLogoUrl(): String = imageUrl ?: ""
    fun logoUrl(): String = getLogoUrl()
    fun url(): String = getLogoUrl()
    fun logoDescription(): String? = description
    fun contentDescription(): String? = description
}

open class TextProperty(
    var text: String? = null,
    var textColor: String? = null
) {
    var textAlignment: String? = null
    var visibility: Int = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    /** "true" when a banner's extra text is to be shown. */
    var isVisible: String? = "true"
    var fontProperty: LogoProperty = LogoProperty()
    val fontProperties: LogoProperty get() = fontProperty
    var fontFamily: String? = null
    /** The colour under the name some screens read it by. */
    val color: String? get() = textColor
}

open class ButtonProperty(
    var text: String? = null,
    var textColor: String? = null,
    var backgroundColor: String? = null
) {
    var borderColor: String? = null
    var visibility: Int = View.VISIBLE
    val visible: Int get() = visibility
    var fontProperty: LogoProperty = LogoProperty()
    /** Place of the button: below 10 in the top row, 10 and above in the footer; 0 or -1 unset. */
    var position: Int = -1
    /** Order of the button in the TV focus list. */
    var focusIndex: Int = 0
    var title: String? = null
    var description: String? = null
    var highlightColor: String? = null
    var customStyle: String? = null
    var focusBackgroundColor: String? = null
    var focusTextColor: String? = null
    var textProperty: TextProperty = TextProperty(text, textColor)

    fun resolvedTextColor(): String? = textColor
}

/** A link: its text, its target and how it is drawn. */
open class LinkProperty(var linkTextProperty: TextProperty = TextProperty()) {
    var url: String? = null
    val linkUrl: String? get() = url
    var enabledFlag: String? = "true"
    val textProperty: TextProperty get() = linkTextProperty
    var style: String? = null
    fun linkStyle(): String? = style
}

/** A label read aloud or shown for an icon. */
open class LabelProperty(var text: String? = null) {
    fun resolveText(): String = text ?: ""
    fun label(): String? = text
    val label: String?
        @JvmName("labelText") get() = text
    fun getLabel(): String? = text
    fun accessibilityLabel(): String? = text
    fun contentDescriptionText(): String? = text
    fun getContentDescription(): String? = text
}

open class CloseIconProperty(text: String? = null) : LabelProperty(text) {
    var visibility: Int = View.VISIBLE
    var tintColor: String? = null
}

open class BackButtonProperty(text: String? = null) : LabelProperty(text) {
    var color: String? = null
}

/** The close control of a screen: an icon, a text button, or text shown as a link. */
open class CloseButtonProperty : ButtonProperty() {
    var closeIconProperty: CloseIconProperty = CloseIconProperty()
    var textButtonProperty: ButtonProperty = ButtonProperty().apply { visibility = View.GONE }
    val closeTextButtonProperty: ButtonProperty get() = textButtonProperty
    val buttonProperty: ButtonProperty get() = textButtonProperty
    var showCloseText: Boolean = false
    var closeAsLink: Boolean = false
    val showAsLink: Boolean get() = closeAsLink
}

open class ListItemProperty {
    var backgroundColor: String? = null
    var selectedBackgroundColor: String? = null
    var selectedTextColor: String? = null
}

/** Fonts and dividers that apply across a screen. */
open class StyleProperty {
    var fontName: String? = null
    var linkUnderline: Boolean = true
}

/**
 * The preference centre's properties (also what the TV vendor list, the filters and the detail
 * sheets read from it).
 */
open class FilterUiProperty {
    var backgroundColor: String? = null
    var textColor: String? = null
    var visibility: Int = View.VISIBLE
    var titleProperty: TextProperty = TextProperty()
    var textProperty: TextProperty = TextProperty()
    var headerProperty: TextProperty = TextProperty()
    var summaryTitleTextProperty: TextProperty = TextProperty()
    var summaryTitleDescriptionTextProperty: TextProperty = TextProperty()
    var purposeTitleTextProperty: TextProperty = TextProperty()
    var purposeItemTextProperty: TextProperty = TextProperty()
    var vendorSdkTitleTextProperty: TextProperty = TextProperty()
    var alwaysActiveTextProperty: TextProperty = TextProperty()
    var detailsSummaryDescriptionTextProperty: TextProperty = TextProperty()
    var dsIdTitleTextProperty: TextProperty = TextProperty()
    var dsIdDescriptionTextProperty: TextProperty = TextProperty()
    var dsIdTextProperty: TextProperty = TextProperty()
    var timeStampTitleTextProperty: TextProperty = TextProperty()
    var timeStampTextProperty: TextProperty = TextProperty()
    var cookiePolicyLinkProperty: LinkProperty = LinkProperty()
    var vendorListLinkProperty: LinkProperty = LinkProperty()
    var sdkListLinkProperty: LinkProperty = LinkProperty()
    var listLinkStyle: String? = null
    var linkColor: String? = null
    var linkDescription: String? = null
    var roleDescription: String? = null
    var logoProperty: LogoProperty? = null
    var acceptAllButtonProperty: ButtonProperty = ButtonProperty()
    var rejectAllButtonProperty: ButtonProperty = ButtonProperty()
    var confirmMyChoiceProperty: ButtonProperty = ButtonProperty()
    var buttonProperty: ButtonProperty = ButtonProperty()
    var closeButtonProperty: CloseButtonProperty = CloseButtonProperty()
    var copyDsIdIconProperty: LabelProperty = LabelProperty()
    var backButtonLabel: LabelProperty = LabelProperty()
    var backButtonProperty: BackButtonProperty? = null
    var accessibilityLabel: LabelProperty? = null
    var listItemProperty: ListItemProperty = ListItemProperty()
    var dividerColor: String? = null
    var customDividerEnabled: Boolean = false
    var showDsId: String = "false"
    var copiedToastText: String? = null
    var sdkLevelOptOutShow: String? = null
    var buttonLayoutPosition: String? = null
    var filterButtonDescription: String? = null
    var filterIconDescription: String? = null
    var selectedLabel: String? = null
    var vendorListDescription: String? = null
    var filterTitle: String? = null
    var clearText: String? = null
    val clearButtonText: String? get() = clearText
    var clearMessage: String? = null
    val clearAnnouncement: String? get() = clearMessage
    var pageDescription: String? = null
    val accessibilityDescription: String? get() = pageDescription
    var contentDescriptionTemplate: String? = null
    var showPoweredBy: Boolean = false
    var customStyle: String? = null
    var focusBackgroundColor: String? = null
    var focusTextColor: String? = null
    /** The raw JSON this was read from. */
    var source: JSONObject = JSONObject()
}

/** The TV preference-centre variant, with the QR screen's spoken text. */
open class TvUiProperty : FilterUiProperty() {
    var qrAccessibilityText: String? = null
}

/** The preference centre's texts as the illustration sheet reads them. */
typealias PreferenceCenterUiProperty = FilterUiProperty

/** The TV banner's properties. */
open class DetailUiProperty {
    /** "bottom" puts the buttons below the text; anything else to the right. */
    var bannerPosition: String? = null
    var backgroundColor: String? = "#FFFFFF"
    var titleProperty: TextProperty = TextProperty()
    var descriptionProperty: TextProperty = TextProperty()
    var iabTitleProperty: TextProperty = TextProperty()
    var iabDescProperty: TextProperty = TextProperty()
    var descriptionAfterProperty: TextProperty? = null
    /** "AfterTitle", "AfterDPD" or anything else (after the description). */
    var descriptionPosition: String? = null
    var textProperty: TextProperty? = null
    var logoProperty: LogoProperty = LogoProperty()
    var acceptAllButtonProperty: ButtonProperty = ButtonProperty()
    var rejectAllButtonProperty: ButtonProperty = ButtonProperty()
    var showPreferencesButtonProperty: ButtonProperty = ButtonProperty()
    var vendorListButtonProperty: ButtonProperty? = null
    var closeButtonProperty: CloseButtonProperty = CloseButtonProperty()
    var policyLinkProperty: LinkProperty = LinkProperty()
    var qrCodeAriaLabel: String = "<X>"
    var announceText: String? = null
}

/** The vendor list's own texts. */
open class VendorListProperty {
    var backgroundColor: String? = null
    var vendorListTitle: String? = null
    var iabVendorsLabel: String? = null
    var googleVendorsLabel: String? = null
    var name: String? = null
    var emptyStateProperty: TextProperty = TextProperty()
    var filterIconProperty: TextProperty = TextProperty()
    /** The dialog title (value.g is its text). */
    var titleWrapper: TitleWrapper? = null

    class TitleWrapper(val value: Value?) {
        class Value(@JvmField val g: String?)
    }
}

/** Texts of the TV vendor filter panel. */
open class FilterTexts {
    var title: String? = null
    var filterTitleText: String? = null
    var purposeHeaderText: String? = null
    var buttonProperty: ButtonProperty? = null
}

/** Texts of the TV vendor-type/purpose filter. */
open class HeaderUiProperty {
    var title: String? = null
    var titleText: String? = null
    var backgroundColor: String? = null
    var applyButton: ButtonProperty? = null
    var iabText: String? = null
    var googleText: String? = null
    var typeHeaderText: String? = null
    var purposeHeaderText: String? = null
}

/** The universal-consent preference centre: title, two texts and its purposes. */
open class UcpProperties {
    var titleText: String? = null
    var mainText: UcpText? = null
    var mainInfoText: UcpText? = null
    var showPoweredBy: Boolean = false
    var purposes: List<JSONObject>? = null
}

/** A text of the universal-consent centre; it is shown when visibility reads "true". */
open class UcpText(var text: String? = null, var visibility: Any? = "true")
