/*
 * Shows a QR code for qrCodeData under headerText in a side dialog with one back button, styled
 * from the static uiProperty. onCreate captures the context, and onCreateView inflates the layout,
 * applies colors, draws the QR image and wires up the back button. onStart then pins the window to
 * one screen edge at a fixed width, and onViewCreated sets up focus and accessibility. qrCodeData,
 * headerText and uiProperty are read while the view is built, so they must be set before the
 * fragment is shown.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import accessibility.AccessibilityUtils
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import colors.ColorHelper
import com.lansano.otpublishers.headless.Internal.Helper.CommonHelper
import com.lansano.otpublishers.headless.Internal.OTInternalUtils
import com.lansano.otpublishers.headless.R
import com.lansano.otpublishers.headless.UI.Helper.FilterUiHelper
import com.lansano.otpublishers.headless.UI.TVUI.datautils.TvUiDataUtils
import com.lansano.otpublishers.headless.UI.UIProperty.FilterUiProperty
import com.lansano.otpublishers.headless.UI.UIProperty.TvUiProperty
import com.lansano.otpublishers.headless.qrcode.OTQRCodeUtils
import viewfocus.ViewFocusHelper

class TvQrCodeFragment() : k9.f_2() {
    /**
     * Captured in onCreate; onCreateView builds the styled view only when it is non-null.
     */
    private var context: Context? = null
    var qrCodeData: String? = null
    /**
     * These views are assigned only in the styled path of onCreateView, and the show listener and
     * onViewCreated read them.
     */
    lateinit var qrLayout: LinearLayout
    lateinit var linearLayout: LinearLayout
    lateinit var subGrpBack: ImageButton
    var headerText: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, 2132017551)
        context = getContext()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        // Set OnShowListener
        dialog.setOnShowListener {
            // The back button takes focus first, so D-pad navigation starts on it.
            subGrpBack.requestFocus()
        }

        // Set OnKeyListener
        dialog.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                // Only the release of BACK is handled here; its press and every other key return
                // false and go on to normal handling.
                dialog.dismiss()
                true
            } else {
                false
            }
        }

        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {

        val currentContext = context
        // With no context, the layout is inflated bare at the end, with no colors, QR image or
        // listeners.
        if (null != currentContext) {
            val view = if (OTInternalUtils.shouldUseOtTheme(currentContext)) {
                CommonHelper.get(
                    currentContext, R.style.OTSDKTheme, inflater
                ).inflate(R.layout.ot_tv_qr_code_layout, container, false)
            } else {
                inflater.inflate(R.layout.ot_tv_qr_code_layout, container, false)
            }

            linearLayout = view.findViewById(R.id.top_Layout)
            qrLayout = view.findViewById(R.id.qrLayout)

            // QR Image
            val qrCodeImage: ImageView = view.findViewById(R.id.qrCodeImage)
            val headerLabel: TextView = view.findViewById(R.id.Header)

            subGrpBack = view.findViewById<ImageButton>(R.id.backButton)

            headerLabel.setText(headerText)

            // Colors come from uiProperty, and a value rejected by OTInternalUtils.isNullOrEmpty
            // leaves the layout's own color in place.
            val closeButtonProperty = uiProperty?.closeButtonProperty
            val backGroundColor = closeButtonProperty?.backgroundColor
            val headerTextColor = uiProperty?.headerProperty?.textColor as String?

            if (!OTInternalUtils.isNullOrEmpty(backGroundColor)) linearLayout.setBackgroundColor(Color.parseColor(backGroundColor))
            if (!OTInternalUtils.isNullOrEmpty(headerTextColor)) headerLabel.setTextColor(Color.parseColor(headerTextColor))

            // The QR image is drawn only when both an activity and qrCodeData exist, and
            // headerTextColor is passed to generateQRCode as well.
            activity?.let {
                qrCodeData?.let { data ->
                    OTQRCodeUtils.generateQRCode(data, it, "#00000000", headerTextColor, qrCodeImage)
                }
            }

            // Runs after the close-button color, so this background, when set, is the one that stays.
            uiProperty?.backgroundColor?.let { linearLayout.setBackgroundColor(Color.parseColor(it)) }

            // Unfocused colors are applied first, and the focus listener below switches between
            // the focused and unfocused colors as D-pad focus moves.
            closeButtonProperty?.let { cloeButton ->
                FilterUiHelper.applyButtonColors(false, cloeButton, subGrpBack, headerTextColor)
            }

            subGrpBack.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    FilterUiHelper.applyButtonColors(
                        true,
                        closeButtonProperty,
                        subGrpBack,
                        headerTextColor
                    )
                } else {
                    FilterUiHelper.applyButtonColors(
                        false,
                        closeButtonProperty,
                        subGrpBack,
                        headerTextColor
                    )
                }
            }

            subGrpBack.contentDescription = uiProperty?.backButtonProperty?.getContentDescription()
            val contentDescriptionTemplate = uiProperty?.contentDescriptionTemplate
            // "<X>" in the template is replaced by the header text and the result is set on the QR
            // area; for example, "<X> code" with header "Scan" becomes "Scan code".
            if (!contentDescriptionTemplate.isNullOrEmpty()) {
                val closeCd: String =
                    contentDescriptionTemplate.replace(
                        "<X>",
                        headerLabel.text.toString(), false
                    )
                view.findViewById<View>(R.id.qrLayout).contentDescription = closeCd
            }

            subGrpBack.setOnClickListener {
                dismiss()
            }

            return view
        }

        return inflater.inflate(R.layout.ot_tv_qr_code_layout, container, false)
    }

    /**
     * The window is sized here, once the dialog exists. FilterUiHelper.alignToStart pins it to the
     * start or end edge, the width comes from ot_tv_filter_pc_dialog_width, and the height fills
     * the screen. When uiProperty has a background color, the decor view gets a lightened version
     * of it blended with black.
     */
    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            val window = dialog.window

            if (null != window) {
                val layoutParams = window.attributes

                if (FilterUiHelper.alignToStart) {
                    layoutParams.gravity = Gravity.START
                } else {
                    layoutParams.gravity = Gravity.END
                }

                layoutParams.width =
                    resources.getDimensionPixelSize(R.dimen.ot_tv_filter_pc_dialog_width)
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT

                window.attributes = layoutParams

                FilterUiHelper.setUpWindow(window)
                val backgroundColor = uiProperty?.backgroundColor
                if (backgroundColor != null) {
                    val lightenColor: String = FilterUiHelper.getLighterColor(backgroundColor)
                    window.getDecorView()
                        .setBackgroundColor(ColorHelper.blendColor(Color.BLACK, lightenColor))
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FilterUiHelper.applyViewSettings(view, context)
        ViewFocusHelper.setUpFocus(subGrpBack, R.id.backButton)

        context?.let {
            if (AccessibilityUtils.isAccessibilityEnabled(it)) {
                // With accessibility on, focus can move down from the back button to the QR area,
                // and the header followed by the QR accessibility text is announced.
                subGrpBack.nextFocusDownId = qrLayout.id
                qrLayout.isFocusableInTouchMode = true
                qrLayout.isFocusable = true

                // Assumes TvUiDataUtils holds a TvUiProperty; any other type makes this cast
                // throw.
                val description = "$headerText. ${(TvUiDataUtils.getInstance().uiProperty as TvUiProperty).qrAccessibilityText}"
                AccessibilityUtils.announce(it, description)
            }
        }
   }

    companion object {
        /**
         * Static and shared by every instance; onCreateView and onStart read it, so it must be set
         * before the dialog is shown.
         */
        @JvmField
        var uiProperty: FilterUiProperty? = null
    }
}
