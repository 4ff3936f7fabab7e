/*
 * Builds and drives a TV consent banner. onCreateView inflates the layout, optionally under a
 * themed context, and reads a DetailUiProperty from UcpDataProvider. It places the accept, reject,
 * preferences and vendor-list buttons in a bottom row or a right-hand column, ordered by each
 * button's focusIndex, and publishes that order in TvVendorFocusStore.focusItems, which later
 * focus code reads. Texts, logo, close controls and the QR header are then styled from the same
 * property, and initial focus follows focusedButtonId, taken from the "OT_TV_FOCUSED_BTN"
 * argument. Focus changes restyle controls and record lastFocusedButtonId, DPAD-left presses are
 * forwarded to tvParentFragment, and onViewCreated, which runs after onCreateView, locks
 * down-focus on the last visible entry of focusableViews and announces the title.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import accessibilityhelpers.AccessibilityUtils
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.camera.core.processing.h_2
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.r_2
import colorhelpers.ColorUtils
import com.bumptech.glide.e_2
import com.lansano.otpublishers.headless.Internal.Helper.CommonHelper
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Internal.OTInternalUtils
import com.lansano.otpublishers.headless.Public.DataModel.OTConfiguration
import com.lansano.otpublishers.headless.Public.DataModel.OTCustomConfigurator
import com.lansano.otpublishers.headless.Public.DataModel.OTProxyType
import com.lansano.otpublishers.headless.R
import com.lansano.otpublishers.headless.UI.Helper.FilterUiHelper
import com.lansano.otpublishers.headless.UI.TVUI.fragments.TvFragmentAccessibilityDelegate
import com.lansano.otpublishers.headless.UI.UIProperty.ButtonProperty
import com.lansano.otpublishers.headless.UI.UIProperty.CloseButtonProperty
import com.lansano.otpublishers.headless.UI.UIProperty.DetailUiProperty
import com.lansano.otpublishers.headless.UI.UIProperty.TextProperty
import com.lansano.otpublishers.headless.cmp.UcpDataProvider
import com.lansano.otpublishers.headless.cmp.ui.tv.TvFocusItem
import com.lansano.otpublishers.headless.cmp.ui.tv.TvVendorFocusStore
import com.lansano.otpublishers.headless.qrcode.OTQRCodeUtils
import devicehelpers.DeviceUtils
import featurehelpers.ConnectionUtils
import focushelpers.AccessibilityFocusUtils
import texthelpers.StyledTextHelper
import validationhelpers.ValidationUtils
import viewhelpers.AccessibilityHelper
import java.net.MalformedURLException
import java.net.URL

/**
 * The fragment is its own key and focus listener, so one onKey and one onFocusChange serve every
 * banner control, dispatching on view id; deprecation warnings are suppressed for calls such as
 * retainInstance.
 */
@Suppress("DEPRECATION")
class OTBannerTVFragment : Fragment(), View.OnKeyListener,
    View.OnFocusChangeListener {
    /**
     * Receives DPAD-left presses through focusButton codes and fetchPreferenceCenterData; while
     * null, those presses do nothing here beyond onKey's return value.
     */
    var tvParentFragment: TvParentContainerFragment? = null
    /**
     * 0 means focus the first available control; 1 focuses the preferences button and 2 the
     * vendor-list button (see focusPreferredButtonById); any other value requests no focus.
     */
    var focusedButtonId: Int = 0
    /**
     * Only pcLogo is read, and only on phones or on tablets that are not TV devices.
     */
    var pcConfiguration: OTConfiguration? = null
    /**
     * True when bannerPosition is "bottom" in any case; it picks the button layout, whether
     * next-focus links are set, and where down-focus goes in onViewCreated.
     */
    var buttonsAtBottom: Boolean = false
    var isFirstLaunch: Boolean = true
    lateinit var tvBannerTitle: TextView
    lateinit var tvBannerDesc: TextView
    /**
     * Replaced with the provider's property on every onCreateView; the default instance only
     * covers calls made before that.
     */
    var uiProperty: DetailUiProperty? = DetailUiProperty()
    lateinit var btnAcceptTV: Button
    lateinit var btnRejectTV: Button
    lateinit var btnManagePrefTV: Button

    lateinit var bannerBGLayout: RelativeLayout

    /**
     * Set in onViewCreated to the first visible text view in focusableViews whose parent is
     * visible; firstFocusedDetailViewItem falls back to it.
     */
    var firstVisibleView: TextView? = null
    lateinit var btnCloseText: Button

    lateinit var linearLayoutButtonRight: LinearLayout

    lateinit var bannerDescriptionTextAfterDPD: TextView
    lateinit var bannerDescriptionTextAfterDesc: TextView
    lateinit var iabTitle: TextView
    lateinit var iabDesc: TextView
    lateinit var bannerDescriptionTextAfterTitle: TextView

    lateinit var nestedScrollView: NestedScrollView
    lateinit var closeIconText: TextView
    lateinit var bannerLogo: ImageView

    lateinit var closeLayout: LinearLayout
    lateinit var bannerClose: ImageButton
    /**
     * The three divider views below act as focus redirectors, each with a
     * BannerFocusChangeListener that differs only by its code (0, 1 or 2).
     */
    lateinit var rightFocusRedirectorView: View
    lateinit var movingFocusFromButtonView: View
    lateinit var downButtonRedirectorView: View
    lateinit var btnVendorListLinkTV: Button
    var hostActivity: FragmentActivity? = null
    /**
     * True only when focusFirstAvailable found no visible button and moved focus to a close
     * control.
     */
    var closeFocused = false

    lateinit var buttonLayoutBottomDivider: View
    lateinit var qrCodeLyt: LinearLayout
    lateinit var qrCodeText: TextView
    lateinit var qrCode: ImageView
    lateinit var progressBar: LinearLayout
    /**
     * Uses the same codes as focusButton: 1 accept, 2 reject, 3 preferences, 4 vendor list; it is
     * updated on focus gain and never cleared on focus loss.
     */
    var lastFocusedButtonId: Int = 0
    /**
     * Set only when focusPreferredButtonById focuses the preferences button for focusedButtonId 1.
     */
    var focusPreferredButton: Boolean = false
    /**
     * Created in onCreateView; a non-null result from its getAccessibilityManager is the test used
     * throughout for accessibility-specific focus handling.
     */
    var accessibilityHelper: AccessibilityUtils? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance across configuration changes, so fields such as focusableViews and
        // lastFocusedButtonId outlive the view they were filled from.
        retainInstance = true
        hostActivity = activity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        hostActivity = activity
        // hostActivity!! throws if the fragment is not attached; with a custom theme the inflater
        // is cloned into an OTTVBannerDefaultStyle context so the layout resolves that style.
        val view = if (OTInternalUtils.useCustomTheme(hostActivity!!)) {
            inflater.cloneInContext(
                ContextThemeWrapper(hostActivity!!, R.style.OTTVBannerDefaultStyle)
            )
                .inflate(R.layout.fragment_ot_cmp_tv_banner, container, false)
        } else {
            inflater.inflate(R.layout.fragment_ot_cmp_tv_banner, container, false)
        }

        // The UI property is rebuilt on each view creation, so every style below reflects the
        // provider's current data.
        uiProperty = UcpDataProvider(22, hostActivity!!, 0).getUiProperty(false)

        nestedScrollView = view.findViewById(R.id.svTVBannerDetails)
        // The order of additions to focusableViews matters: onViewCreated scans it backwards for
        // the down-focus lock and forwards for the first visible text view.
        focusableViews.add(nestedScrollView)

        bannerDescriptionTextAfterTitle = view.findViewById(R.id.ot_tv_banner_title_pos_top)
        focusableViews.add(bannerDescriptionTextAfterTitle)

        tvBannerDesc = view.findViewById(R.id.tv_banner_desc)
        focusableViews.add(tvBannerDesc)

        bannerDescriptionTextAfterDesc = view.findViewById(R.id.ot_tv_banner_title_pos_desc_above)
        focusableViews.add(bannerDescriptionTextAfterDesc)

        iabTitle = view.findViewById(R.id.tvIabTitle)
        focusableViews.add(iabTitle)

        iabDesc = view.findViewById(R.id.tvIabDescription)
        focusableViews.add(iabDesc)

        bannerDescriptionTextAfterDPD = view.findViewById(R.id.ot_tv_banner_title_pos_desc_below)
        focusableViews.add(bannerDescriptionTextAfterDPD)

        btnAcceptTV = view.findViewById(R.id.btnAcceptAllTV)
        btnRejectTV = view.findViewById(R.id.btnRejectAllTV)
        btnManagePrefTV = view.findViewById(R.id.btnManagePrefTV)
        tvBannerTitle = view.findViewById(R.id.tv_banner_title)
        bannerBGLayout = view.findViewById(R.id.rlCMPTVBanner)
        bannerClose = view.findViewById(R.id.close_tv_icon)
        bannerLogo = view.findViewById(R.id.ot_tv_logo)
        btnVendorListLinkTV = view.findViewById(R.id.btnVendorListTV)
        btnCloseText = view.findViewById(R.id.close_tv_icon_btn)
        buttonLayoutBottom = view.findViewById(R.id.button_layout_bottom)
        buttonLayoutBottomDivider = view.findViewById(R.id.button_layout_divider)
        linearLayoutButtonRight = view.findViewById(R.id.action_buttons_layout)
        qrCodeLyt = view.findViewById(R.id.ll_header)
        qrCode = view.findViewById(R.id.qr_code_head)
        qrCodeText = view.findViewById(R.id.qr_code_head_title)
        closeLayout = view.findViewById(R.id.close_tv_icon_container)
        closeIconText = view.findViewById(R.id.close_tv_icon_label)
        downButtonRedirectorView = view.findViewById(R.id.close_button_divider_iab)
        rightFocusRedirectorView = view.findViewById(R.id.close_button_divider)
        movingFocusFromButtonView = view.findViewById(R.id.close_button_divider_bottom)
        progressBar = view.findViewById(R.id.progress_circle_bar)

        AccessibilityHelper.applyAccessibility(bannerClose, R.id.close_tv_icon)

        // Set key and focus listeners
        btnAcceptTV.setOnKeyListener(this)
        btnRejectTV.setOnKeyListener(this)
        btnManagePrefTV.setOnKeyListener(this)
        bannerClose.setOnKeyListener(this)
        btnVendorListLinkTV.setOnKeyListener(this)
        btnCloseText.setOnKeyListener(this)
        qrCode.setOnKeyListener(this)
        qrCodeText.setOnKeyListener(this)
        nestedScrollView.setOnKeyListener(this)
        closeLayout.setOnKeyListener(this)
        closeLayout.onFocusChangeListener = this
        btnAcceptTV.onFocusChangeListener = this
        btnRejectTV.onFocusChangeListener = this
        btnManagePrefTV.onFocusChangeListener = this
        btnVendorListLinkTV.onFocusChangeListener = this
        btnCloseText.onFocusChangeListener = this
        bannerClose.onFocusChangeListener = this
        // The codes 0, 1 and 2 passed here are what tell the shared listener class which
        // redirector gained focus.
        downButtonRedirectorView.onFocusChangeListener = BannerFocusChangeListener(this, 0)
        rightFocusRedirectorView.onFocusChangeListener = BannerFocusChangeListener(this, 1)
        movingFocusFromButtonView.onFocusChangeListener = BannerFocusChangeListener(this, 2)

        // The containsKey check keeps focusedButtonId at 0 when the caller set no preferred
        // button.
        if (arguments?.containsKey("OT_TV_FOCUSED_BTN") == true) focusedButtonId = requireArguments().getInt("OT_TV_FOCUSED_BTN")

        // accessibility
        accessibilityHelper = AccessibilityUtils(8)

        // Banner position
        val buttonLayout: LinearLayout
        // equals with ignoreCase on a nullable receiver returns false for null, so a missing
        // position falls back to the right-hand column.
        if (uiProperty?.bannerPosition.equals("bottom", true)) {
            buttonsAtBottom = true
            buttonLayoutBottom.visibility = View.VISIBLE
            buttonLayoutBottomDivider.visibility = View.VISIBLE
            linearLayoutButtonRight.visibility = View.GONE
            buttonLayout = buttonLayoutBottom
        } else {
            buttonsAtBottom = false
            buttonLayoutBottom.visibility = View.GONE
            buttonLayoutBottomDivider.visibility = View.GONE
            linearLayoutButtonRight.visibility = View.VISIBLE
            buttonLayout = linearLayoutButtonRight
        }

        // The buttons are detached from the right column first so they can be re-added to
        // whichever layout was chosen; removeView on a non-child has no effect.
        linearLayoutButtonRight.removeView(btnAcceptTV)
        linearLayoutButtonRight.removeView(btnRejectTV)
        linearLayoutButtonRight.removeView(btnManagePrefTV)
        linearLayoutButtonRight.removeView(btnVendorListLinkTV)

        // A button whose property or focusIndex is missing gets index 0.
        val unsortedButtons = listOf(
            Pair(btnAcceptTV, uiProperty?.acceptAllButtonProperty?.focusIndex ?: 0),
            Pair(btnRejectTV, uiProperty?.rejectAllButtonProperty?.focusIndex ?: 0),
            Pair(btnManagePrefTV, uiProperty?.showPreferencesButtonProperty?.focusIndex ?: 0),
            Pair(btnVendorListLinkTV, uiProperty?.vendorListButtonProperty?.focusIndex ?: 0)
        )

        // Only visible buttons enter the focus store, and negative indexes are clamped to 0, so
        // focusIndex -1 on reject and 0 on accept give both buttons index 0; the list is then
        // ordered with r_2(9) and turned into TvFocusItem entries.
        TvVendorFocusStore.focusItems = unsortedButtons
            .filter { (button, _) -> button.isVisible }
            .map { (button, index) -> Triple(if (index < 0) 0 else index, button, false) }
            .sortedWith(r_2(9))
            .map { (index, button, _) -> TvFocusItem(index, button, false) }

        // All four buttons are removed from the target layout before re-adding, because addView
        // throws if a view still has a parent; hidden buttons are not re-added and leave the
        // layout.
        unsortedButtons.forEach { (button, _) -> buttonLayout.removeView(button) }
        // Each stored button is inserted at its position in focus order, so the on-screen order
        // matches the focus order; only the final item gets isLast, which createLayoutParams uses
        // with buttonsAtBottom to size its params.
        TvVendorFocusStore.focusItems.forEachIndexed { index, item ->
            val isLast = index == TvVendorFocusStore.focusItems.size - 1
            val button = item.button
            button.maxLines = 3
            button.ellipsize = TextUtils.TruncateAt.END

            buttonLayout.addView(
                button,
                index,
                TvVendorFocusStore.createLayoutParams(isLast, buttonsAtBottom, buttonLayout.resources)
            )
        }

        // Posted to the layout's queue so it runs after the current layout pass, only in bottom
        // mode.
        if (buttonsAtBottom) buttonLayout.post(h_2(4))

        // In the side column the ordered buttons are chained for focus with btnCloseText as the
        // link target; the bottom row gets no explicit links here.
        if (!buttonsAtBottom) TvVendorFocusStore.setNextFocusLinks(
            TvVendorFocusStore.focusItems,
            btnCloseText
        )

        // setTextElement hides a view whose text is null or empty and leaves it untouched when the
        // property itself is null.
        setTextElement(tvBannerTitle, uiProperty?.titleProperty)
        setTextElement(tvBannerDesc, uiProperty?.descriptionProperty)
        setTextElement(iabTitle, uiProperty?.iabTitleProperty)
        setTextElement(iabDesc, uiProperty?.iabDescProperty)

        val descriptionPosition: String? = uiProperty?.descriptionPosition
        // The extra description is shown only when its text is non-empty and its isVisible string
        // equals "true" in any case.
        uiProperty?.descriptionAfterProperty?.takeIf {
            !OTInternalUtils.isNullOrEmpty(it.text) && "true".equals(it.isVisible, ignoreCase = true)
        }?.let {
            // The position picks one of three slots, for example "AfterDPD" fills
            // bannerDescriptionTextAfterDPD; any other value, including null, uses the slot around
            // the description.
            val heading = when (descriptionPosition) {
                "AfterTitle" -> bannerDescriptionTextAfterTitle
                "AfterDPD"   -> bannerDescriptionTextAfterDPD
                else         -> bannerDescriptionTextAfterDesc
            }
            heading.visibility = View.VISIBLE
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, which
            // would abort view creation.
            heading.setTextColor(Color.parseColor(it.textColor))
            hostActivity?.let { act ->
                StyledTextHelper.setStyledText(act, heading, it.text)
                heading.textAlignment = View.TEXT_ALIGNMENT_VIEW_START
            }
        }

        uiProperty?.let { properties ->
            // Logo handling
            val isImageVisible = properties.logoProperty.isLogoVisible()
            // Phones and non-TV tablets show the configured pcLogo drawable, and nothing when it
            // is null; other devices load the logo from its URL.
            if (isImageVisible) {
                if (DeviceUtils.isMobile(hostActivity) ||
                    (DeviceUtils.isTablet(hostActivity) && !ColorUtils.isTvDevice(hostActivity!!))
                ) {
                    pcConfiguration?.pcLogo?.let { bannerLogo.setImageDrawable(it) }
                } else {
                    val logoUrl = properties.logoProperty.getLogoUrl()
                    // A malformed logo URL is logged and yields a null proxy string, and loadLogo
                    // still receives the original URL and the question-mark drawable.
                    val proxyDomainURLString: String? = try {
                        OTCustomConfigurator.getProxyDomainURLString(OTProxyType.BannerLogo(URL(logoUrl)))
                    } catch (e: MalformedURLException) {
                        CommonHelper.logError("Error while fetching Banner Logo using proxy", e.message, "TV_BANNER")
                        null
                    }
                    AccessibilityHelper.loadLogo(
                        R.drawable.ic_question_mark,
                        bannerLogo,
                        proxyDomainURLString,
                        logoUrl,
                        "Banner"
                    )
                }
            } else {
                // Without a logo the title's start margin and start padding are set to 0 so it
                // begins where the logo would have been; a hidden title is left as is.
                bannerLogo.visibility = View.GONE
                if (tvBannerTitle.visibility == View.VISIBLE) {
                    (tvBannerTitle.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                        marginStart = 0
                        tvBannerTitle.layoutParams = this
                    }
                    tvBannerTitle.setPaddingRelative(
                        0,
                        tvBannerTitle.paddingTop,
                        tvBannerTitle.paddingEnd,
                        tvBannerTitle.paddingBottom
                    )
                }
            }
            // Banner background color
            val bgColor = properties.backgroundColor
            // The banner and the bottom button row share one background color, so the row blends
            // into the banner in bottom mode.
            bannerBGLayout.setBackgroundColor(Color.parseColor(bgColor))
            buttonLayoutBottom.setBackgroundColor(Color.parseColor(bgColor))

            // Divider and scroll bar
            properties.descriptionProperty?.textColor.takeIf { !it.isNullOrEmpty() }?.let { textColor ->
                val color = Color.parseColor(textColor)
                buttonLayoutBottomDivider.setBackgroundColor(color)
                // The scrollbar thumb and track drawable getters only exist from API 29 (Q), so
                // older devices keep the default scrollbar.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    nestedScrollView.verticalScrollbarThumbDrawable?.setTint(color)
                    nestedScrollView.verticalScrollbarTrackDrawable?.setTint(Color.argb(50, Color.red(color), Color.green(color), Color.blue(color)))
                }
            }

            // Button styling
            btnAcceptTV.let { FilterUiHelper.applyButtonStyle(properties.acceptAllButtonProperty, it) }
            FilterUiHelper.applyButtonStyle(properties.rejectAllButtonProperty, btnRejectTV)
            FilterUiHelper.applyButtonStyle(properties.showPreferencesButtonProperty, btnManagePrefTV)
            properties.vendorListButtonProperty?.let { FilterUiHelper.applyButtonStyle(it, btnVendorListLinkTV) }

            // Close button label style
            val closeButtonProperty = properties.closeButtonProperty
            // Applies the unfocused look to the close icon at start-up, styled with the accept-all
            // button's property as onFocusChange does later.
            updateBannerClose(false, properties.acceptAllButtonProperty)

            // Close button configuration
            closeLayout.visibility =
                if (closeButtonProperty.closeTextButtonProperty?.visible == View.VISIBLE || closeButtonProperty.closeAsLink || closeButtonProperty.closeIconProperty.visibility == View.VISIBLE) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            // The icon's label doubles as its contentDescription so screen readers speak the same
            // words shown beside it.
            closeIconText.text = closeButtonProperty.closeIconProperty.getLabel()
            bannerClose.visibility = closeButtonProperty.closeIconProperty.visibility
            closeIconText.visibility = closeButtonProperty.closeIconProperty.visibility
            bannerClose.contentDescription = closeButtonProperty.closeIconProperty.getLabel()
            // Visibility of close action button
            if (!OTInternalUtils.isNullOrEmpty(closeButtonProperty.closeTextButtonProperty.text)) {
                btnCloseText.text = closeButtonProperty.closeTextButtonProperty.text
                btnCloseText.visibility = View.VISIBLE
                if(!closeButtonProperty.closeAsLink) {
                    FilterUiHelper.applyButtonStyle(
                        closeButtonProperty.closeTextButtonProperty,
                        btnCloseText
                    )
                }else {
                    FilterUiHelper.applyCloseButtonStyle(
                        btnCloseText,
                        closeButtonProperty.closeTextButtonProperty.highlightColor,
                        properties.backgroundColor
                    )
                }
                // setPadding takes pixels, so this is 5 px on each side, reapplied in
                // onFocusChange after each restyle.
                btnCloseText.setPadding(5, 5, 5, 5)
            }

            // Establish TV banner qrcode layout based on configuration
            try {
                val link = properties.policyLinkProperty
                val linkUrl = link.linkUrl
                // The QR header needs a valid enabled flag, a non-empty link URL and the
                // "OT_BANNER" feature to be enabled; otherwise it is hidden.
                val showQrCode = ValidationUtils.isValid(link.enabledFlag) &&
                    !OTInternalUtils.isNullOrEmpty(linkUrl) &&
                    ConnectionUtils.isFeatureEnabled(activity, "OT_BANNER")
                qrCodeLyt.visibility = if (showQrCode) View.VISIBLE else View.GONE
                if (showQrCode) {
                    hostActivity?.let {
                        // Only when an accessibility manager is available does the QR layout
                        // become focusable and reportable to accessibility services.
                        if (accessibilityHelper?.getAccessibilityManager(it) != null) {
                            qrCodeLyt.isFocusable = true
                            qrCodeLyt.isFocusableInTouchMode = true
                            qrCodeLyt.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
                        }
                    }

                    // The right column is made visible whenever the QR code is shown, including in
                    // bottom mode, where it was hidden above.
                    linearLayoutButtonRight.visibility = View.VISIBLE
                    activity?.let { ctx ->
                        OTQRCodeUtils.generateQrCode(
                            linkUrl,
                            ctx,
                            properties.backgroundColor,
                            properties.descriptionProperty.textColor,
                            qrCode
                        )
                    }
                    // Empty link text keeps whatever text the QR label already has from the
                    // layout.
                    link.textProperty.text?.takeIf { !OTInternalUtils.isNullOrEmpty(it) }?.let { qrCodeText.text = it }
                    properties.descriptionProperty.textColor?.takeIf { !OTInternalUtils.isNullOrEmpty(it) }?.let {
                        qrCodeText.setTextColor(Color.parseColor(it))
                    }

                    // "<X>" in the aria label is replaced, ignoring case, with the QR label, so
                    // "Scan <X>" and "Privacy Policy" give "Scan Privacy Policy".
                    qrCodeText.text?.let { label -> qrCodeLyt.contentDescription = properties.qrCodeAriaLabel.replace("<X>", label.toString(), true) }
                }
            } catch (e: Exception) {
                OTLogger.logError("TV_BANNER", "setQRCodeIfConfigured() : $e")
            }
           // Focus is applied after all visibility changes above, because focusFirstAvailable
           // picks the first button that is still visible.
           if (focusedButtonId == 0)
            {
                focusFirstAvailable(closeButtonProperty)
            }
           else
           {
               focusPreferredButtonById()
           }
        }

        // Posted so the runnable runs after the scroll view has been laid out.
        nestedScrollView.post(BannerFocusRunnable(this, 0))

        val accessibility = hostActivity?.let { activity ->
            accessibilityHelper?.getAccessibilityManager(activity)
        }
        // With an accessibility manager, focus is requested again and both titles get
        // accessibility focus; the banner title is also made focusable in touch mode and important
        // for accessibility when it is visible.
        if (accessibility != null) {

            if (focusedButtonId == 0) {
                uiProperty?.closeButtonProperty?.let { closeButtonProperty ->
                    focusFirstAvailable(closeButtonProperty)
                }
            } else {
                focusPreferredButtonById()
            }

            AccessibilityFocusUtils.accessibilityFocus(iabTitle, true)

            AccessibilityFocusUtils.accessibilityFocus(tvBannerTitle, true)
            if (tvBannerTitle.visibility == View.VISIBLE) {
               tvBannerTitle.apply {
                    isFocusableInTouchMode = true
                    importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
                }
            }
        }

        // Each action control gets its own delegate code: 0 preferences, 1 accept, 2 reject, 3
        // vendor list, 4 close text, 5 close icon.
        btnManagePrefTV.setAccessibilityDelegate(ActionAccessibilityDelegate(
            this@OTBannerTVFragment, 0
        ))

        btnAcceptTV.setAccessibilityDelegate(ActionAccessibilityDelegate(
            this@OTBannerTVFragment, 1
        ))

        btnRejectTV.setAccessibilityDelegate(ActionAccessibilityDelegate(
            this@OTBannerTVFragment, 2
        ))

        btnVendorListLinkTV.setAccessibilityDelegate(ActionAccessibilityDelegate(
            this@OTBannerTVFragment, 3
        ))


        btnCloseText.setAccessibilityDelegate(ActionAccessibilityDelegate(
            this@OTBannerTVFragment, 4
        ))

        bannerClose.setAccessibilityDelegate(ActionAccessibilityDelegate(
            this@OTBannerTVFragment, 5
        ))

        AccessibilityHelper.applyFocusOrder(tvBannerTitle, tvBannerTitle.id)
        // The title gets applyAccessibility only when neither close control is visible.
        if(!isCloseButtonVisible()){
            AccessibilityHelper.applyAccessibility(tvBannerTitle, tvBannerTitle.id)
        }

        // The first matching case wins: the side layout, a visible close control, or accessibility
        // with a visible QR code all map a view to the close_button_divider id, and otherwise a
        // view keeps its own id.
        focusableViews.forEach { view ->
            view?.run {
                when {
                    !buttonsAtBottom -> AccessibilityHelper.applyAccessibility(this, R.id.close_button_divider)
                    isCloseButtonVisible() ->  AccessibilityHelper.applyAccessibility(this, R.id.close_button_divider)
                    accessibilityHelper?.getAccessibilityManager(hostActivity!!) != null && isQrCodeVisible()->  AccessibilityHelper.applyAccessibility(this, R.id.close_button_divider)
                    else -> AccessibilityHelper.applyAccessibility(this, id)
                }
            }
        }

        focusableViews.forEach { view ->
            view?.let { AccessibilityHelper.applyFocusOrder(it, it.id) }
        }

        view.setAccessibilityDelegate(TvFragmentAccessibilityDelegate(1))

        return view
    }



    /**
     * Codes 1 to 4 focus the matching button, as in lastFocusedButtonId, and 0 runs
     * focusFirstAvailable; any other code does nothing.
     */
    fun focusButton(buttonId: Int) {
        when (buttonId) {
            0 -> uiProperty?.closeButtonProperty?.let {
                focusFirstAvailable(it)
            }
            1 -> btnAcceptTV.requestFocus()
            2 -> btnRejectTV.requestFocus()
            3 -> btnManagePrefTV.requestFocus()
            4 -> btnVendorListLinkTV.requestFocus()
        }
    }

    /**
     * The color falls back to Color.GRAY when textColor cannot be used; styled text and alignment
     * are applied only while hostActivity and the view are both non-null.
     */
    fun setTextElement(view: TextView?, textProperty: TextProperty?) {
        if (textProperty != null) {
            val text = textProperty.text
            if (text != null && text.length != 0) {
                view?.visibility = View.VISIBLE
                view?.setTextColor(ColorUtils.parseColorOrDefault(Color.GRAY, textProperty.textColor))
                val activity = hostActivity
                if (activity != null && view != null) {
                    StyledTextHelper.setStyledText(activity, view, textProperty.text)
                    // Start alignment is forced only when e_2.z(activity) returns true; otherwise
                    // the layout's alignment stays.
                    if (e_2.z(activity)) {
                        view.textAlignment = View.TEXT_ALIGNMENT_VIEW_START
                    }
                }
            } else {
                view?.visibility = View.GONE
            }
        }
    }

    /**
     * Assigned in onCreateView and used there for both the bottom-row layout and its background
     * color.
     */
    lateinit var buttonLayoutBottom: LinearLayout
    /**
     * Filled in onCreateView in a fixed order; onViewCreated reads its entries with !!, so it must
     * hold no null entries.
     */
    val focusableViews = ArrayList<View?>()

    /**
     * Each action button is restyled through updateFocusState with its own property, and gaining
     * focus records its code in lastFocusedButtonId; the close controls restyle without recording
     * a code.
     */
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        when (view.id) {
            R.id.btnAcceptAllTV -> {
                FilterUiHelper.updateFocusState(
                    hasFocus,
                    btnAcceptTV,
                    uiProperty?.acceptAllButtonProperty
                )
                if (hasFocus) lastFocusedButtonId = 1
            }
            R.id.btnRejectAllTV -> {
                FilterUiHelper.updateFocusState(
                    hasFocus,
                    btnRejectTV,
                    uiProperty?.rejectAllButtonProperty
                )
                if (hasFocus) lastFocusedButtonId = 2
            }
            R.id.btnManagePrefTV -> {
                FilterUiHelper.updateFocusState(
                    hasFocus,
                    btnManagePrefTV,
                    uiProperty?.showPreferencesButtonProperty
                )
                if (hasFocus) {
                    lastFocusedButtonId = 3
                }
            }
            R.id.btnVendorListTV -> {
                FilterUiHelper.updateFocusState(
                    hasFocus,
                    btnVendorListLinkTV,
                    uiProperty?.vendorListButtonProperty
                )
                if (hasFocus) {
                    lastFocusedButtonId = 4
                }
            }
            R.id.close_tv_icon_btn -> {
                uiProperty?.closeButtonProperty?.closeTextButtonProperty?.let {
                    // The close text follows closeAsLink, as in onCreateView: the normal button
                    // focus style when false, and the link focus style with highlight and
                    // background colors otherwise.
                    if(uiProperty?.closeButtonProperty?.closeAsLink == false) {
                        FilterUiHelper.updateFocusState(hasFocus, btnCloseText, it)
                    } else {
                        FilterUiHelper.applyCloseFocusStyle(
                            hasFocus,
                            btnCloseText,
                            it,
                            uiProperty?.closeButtonProperty?.closeTextButtonProperty?.highlightColor,
                            uiProperty?.backgroundColor
                        )
                    }
                    btnCloseText.setPadding(5, 5, 5, 5)
                }
            }
            // The close icon is restyled with the accept-all property, as at start-up.
            R.id.close_tv_icon -> {
                uiProperty?.acceptAllButtonProperty?.let {
                    updateBannerClose(hasFocus, it)
                }
            }
        }
    }

    /**
     * Tries, in order, the first visible button in focus-store order, then the close icon when
     * this CloseButtonProperty's visibility is VISIBLE, then the close text button; with none, no
     * focus is requested and closeFocused is false. The parameter hides the uiProperty field.
     */
    fun focusFirstAvailable(uiProperty: CloseButtonProperty) {
        val list = TvVendorFocusStore.focusItems.map { focusItem -> focusItem.button }
        val firstVisibleButton = list.firstOrNull { it.isVisible }
        if (firstVisibleButton != null) {
            firstVisibleButton.requestFocus()
        } else if (uiProperty.visibility == View.VISIBLE) {
            closeFocused = true
            bannerClose.requestFocus()
        } else if (uiProperty.closeTextButtonProperty.visible == View.VISIBLE) {
            closeFocused = true
            btnCloseText.requestFocus()
        } else {
            closeFocused = false
        }
    }

    /**
     * The focused style is applied only when the property has both a title and a description;
     * losing focus always restores the unfocused style.
     */
    fun updateBannerClose(
        hasFocus: Boolean,
        badButtonProperty: ButtonProperty,
    ) {
        val fontColor: String? = uiProperty?.descriptionProperty?.textColor

        if (hasFocus) {
            if (!OTInternalUtils.isNullOrEmpty(badButtonProperty.title) && !OTInternalUtils.isNullOrEmpty(badButtonProperty.description)) {
                FilterUiHelper.applyFocusStyle(true, badButtonProperty, bannerClose, fontColor)
            }
        } else {
            FilterUiHelper.applyFocusStyle(false, badButtonProperty, bannerClose, fontColor)
            // The description text color must be a string Color.parseColor accepts, for example
            // "#333333". Null or empty keeps the current color, and an unknown format throws.
            if (!fontColor.isNullOrEmpty()) closeIconText.setTextColor(Color.parseColor(fontColor))
        }
    }

    /**
     * Only events that getKeyAction maps to DPAD left are acted on, with one parent code per
     * control (11 accept, 12 reject, 13 icon, 16 close text, 15 vendor list), while preferences
     * opens preference-center data; only the vendor-list case consumes the event.
     */
    override fun onKey(
        v: View,
        keyCode: Int,
        event: KeyEvent,
    ): Boolean {
        if (v.id == R.id.btnAcceptAllTV && FilterUiHelper.getKeyAction(keyCode, event) == KeyEvent.KEYCODE_DPAD_LEFT) {
            tvParentFragment?.focusButton(11)
        }

        if (v.id == R.id.btnRejectAllTV && FilterUiHelper.getKeyAction(keyCode, event) == KeyEvent.KEYCODE_DPAD_LEFT) {
            tvParentFragment?.focusButton(12)
        }

        if (v.id == R.id.btnManagePrefTV && FilterUiHelper.getKeyAction(keyCode, event) == KeyEvent.KEYCODE_DPAD_LEFT) {
            tvParentFragment?.fetchPreferenceCenterData(true)
        }

        if (v.id == R.id.close_tv_icon && FilterUiHelper.getKeyAction(keyCode, event) == KeyEvent.KEYCODE_DPAD_LEFT) {
            tvParentFragment?.focusButton(13)

        }
        if (v.id == R.id.close_tv_icon_btn && FilterUiHelper.getKeyAction(keyCode, event) == KeyEvent.KEYCODE_DPAD_LEFT) {
            tvParentFragment?.focusButton(16)
        }

        if (v.id == R.id.btnVendorListTV && FilterUiHelper.getKeyAction(keyCode, event) == KeyEvent.KEYCODE_DPAD_LEFT) {
            tvParentFragment?.focusButton(15)
            return true
        }

        return false
    }

    /**
     * Mirrors focusedButtonId: 1 focuses preferences and also sets focusPreferredButton, 2 focuses
     * the vendor list, and any other value changes nothing.
     */
    fun focusPreferredButtonById() {
        when (focusedButtonId) {
            1 -> {
                focusPreferredButton = true
                btnManagePrefTV.requestFocus()
            }
            2 -> btnVendorListLinkTV.requestFocus()
        }
    }

    /**
     * True when either close control is visible; isVisible checks only the view's own visibility,
     * not its parents'.
     */
    fun isCloseButtonVisible(): Boolean {
        return btnCloseText.isVisible || bannerClose.isVisible
    }

    fun isQrCodeVisible(): Boolean {
        return qrCodeLyt.isVisible
    }

    /**
     * The try block catches, for example, UninitializedPropertyAccessException when this runs
     * before onCreateView has set progressBar.
     */
    fun hideProgressBar() {
        try {
            progressBar.visibility = View.GONE
        } catch (e: Exception) {
            CommonHelper.logError("Error hiding progress bar: ", e.message, "OTBannerTVFragment")
        }
    }

    /**
     * When an accessibility service is enabled, interrupt stops current spoken feedback as the
     * banner pauses.
     */
    override fun onPause() {
        super.onPause()
        try {
            hostActivity?.let {
                val ally = accessibilityHelper?.getAccessibilityManager(it)
                if (ally != null && ally.isEnabled) ally.interrupt()
            }
        } catch (e: Exception) {
            CommonHelper.logError("Error stopping accessibility reading: ", e.message, "OTBannerTVFragment")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs after onCreateView, so every entry of focusableViews has been added and its
        // visibility set.
        FilterUiHelper.setupViewFocus(view, hostActivity)
        /**
         * Lock the down focus on the last visible item of the banner fragment.
         * */
        for (index in focusableViews.size downTo 1) {
            val lastVisibleView = focusableViews[index - 1]!!
            if (lastVisibleView.visibility == View.VISIBLE) {
                OTLogger.log(Log.DEBUG, "pcTvDownFocusLockedView", "OTBannerTVFragmentLocking the Focus to the last visible item $index")
                OTLogger.log(
                    Log.DEBUG,
                    "pcTvDownFocusLockedView",
                    "OTBannerTVFragmentLocking the Focus to the last visible item ${lastVisibleView.javaClass.name}"
                )
                if (lastVisibleView is RecyclerView) {
                    break
                }
                val parent = lastVisibleView.parent
                if (parent !is ViewGroup || parent.visibility == View.VISIBLE) {
                    OTLogger.log(
                        Log.DEBUG,
                        "pcTvDownFocusLockedView",
                        "OTBannerTVFragmentLocked the Focus to the last visible item confirmed , view : ${lastVisibleView.javaClass.name}"
                    )

                    // In bottom mode down and forward focus go to the redirector divider, whose
                    // listener handles the move; otherwise they point at the view itself, so DPAD
                    // down stays put.
                    if (buttonsAtBottom){
                        lastVisibleView.nextFocusDownId = R.id.close_button_divider_iab
                        lastVisibleView.nextFocusForwardId = R.id.close_button_divider_iab
                    } else {
                        lastVisibleView.nextFocusDownId = lastVisibleView.id
                        lastVisibleView.nextFocusForwardId = lastVisibleView.id
                    }
                    break
                }
            }
        }

        /**
         * Get the first visible text view of the banner fragment.
         * */
        val size = focusableViews.size
        // Scans forward for the first visible TextView with a visible parent; the scroll view at
        // index 0 is never chosen because it is not a TextView.
        for (index in 0 until size) {
            val firstVisibleView = focusableViews[index]!!
            if (firstVisibleView.visibility == View.VISIBLE) {
                OTLogger.log(Log.DEBUG, "pcTvDownFocusLockedView", "OTBannerTVFragmentChecking the first visible item $index")
                OTLogger.log(
                    Log.DEBUG,
                    "pcTvDownFocusLockedView",
                    "OTBannerTVFragmentChecking the first visible item ${firstVisibleView.javaClass.name}"
                )
                if (firstVisibleView is TextView) {
                    val parent = firstVisibleView.parent
                    if (parent !is ViewGroup || parent.visibility == View.VISIBLE) {
                        OTLogger.log(
                            Log.DEBUG,
                            "pcTvDownFocusLockedView",
                            "OTBannerTVFragmentFirst visible view , view : ${firstVisibleView.javaClass.name}"
                        )
                        this.firstVisibleView = firstVisibleView
                        break
                    }
                }
            }
        }

    // Only a launch without a preferred button announces, joining title and announceText with ".
    // ", so "Your privacy" and "Banner" give "Your privacy. Banner".
    if (focusedButtonId == 0)
    {
        hostActivity?.let { activity ->
           val announce = "${tvBannerTitle.text}. ${uiProperty?.announceText}"
            AccessibilityUtils.announce(activity, announce)
        }

    }
    }

    /** The TV container, under the name the banner's accessibility delegates use. */
    val keyListener: TvParentContainerFragment?
        get() = tvParentFragment

    /**
     * Exposes the activity captured in onCreate and onCreateView; null before attachment.
     */
    val fragmentActivity: FragmentActivity?
        get() = hostActivity

    /**
     * Holds a value only after firstFocusedDetailViewItem is set; until then the getter falls back
     * to firstVisibleView and then to the title.
     */
    private var focusedDetailView: TextView? = null

    /** The text of the banner that last had focus (the first visible one until then). */
    var firstFocusedDetailViewItem: TextView
        get() = focusedDetailView ?: firstVisibleView ?: tvBannerTitle
        set(value) {
            focusedDetailView = value
        }

    val isQrCodeVisible: Boolean
        @JvmName("qrCodeVisible") get() = isQrCodeVisible()

    /**
     * Same renaming as isQrCodeVisible, avoiding a JVM signature clash with
     * isCloseButtonVisible().
     */
    val isCloseButtonVisible: Boolean
        @JvmName("closeButtonVisible") get() = isCloseButtonVisible()

    companion object {
        /** A banner shown by [parent]'s TV container; its arguments keep the button to focus. */
        @JvmStatic
        fun newInstance(parent: TvParentContainerFragment, configuration: OTConfiguration?): OTBannerTVFragment =
            OTBannerTVFragment().apply {
                tvParentFragment = parent
                pcConfiguration = configuration
                // An empty Bundle lets callers add "OT_TV_FOCUSED_BTN" before the view is created;
                // without it onCreateView keeps focusedButtonId at 0.
                arguments = Bundle()
            }
    }
}
