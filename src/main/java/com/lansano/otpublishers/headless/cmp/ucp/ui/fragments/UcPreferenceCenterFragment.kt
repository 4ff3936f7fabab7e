/*
 * Shows a bottom-sheet preference center that lists purposes and lets the user save or close.
 * onCreate obtains the SDK, its UcpHandler and an EventSender. onCreateView then inflates the
 * layout, binds the views and fills them from UcpDataProvider data. Purpose rows come from a
 * PurposeAdapter, which reports back through onActionResult. Saving goes through otSdk, and every
 * exit path ends in dismiss().
 */
package com.lansano.otpublishers.headless.cmp.ucp.ui.fragments

import android.app.Dialog
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lansano.otpublishers.headless.Internal.Helper.CommonHelper
import com.lansano.otpublishers.headless.Internal.Helper.UcpHandler
import com.lansano.otpublishers.headless.Internal.OTInternalUtils
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.R
import com.lansano.otpublishers.headless.UI.ActionListener
import com.lansano.otpublishers.headless.UI.TVUI.fragments.DialogShowListener
import com.lansano.otpublishers.headless.UI.UIProperty.UcpProperties
import com.lansano.otpublishers.headless.UI.adapter.PurposeAdapter
import com.lansano.otpublishers.headless.cmp.UcpDataProvider
import bottomsheet.OTBottomSheetDialog
import bottomsheet.OTBottomSheetFragment
import uihelper.EventSender
import tracking.FragmentTracker

/**
 * Serves as the click listener for the save and close views, and as the ActionListener handed to
 * PurposeAdapter.
 */
class UcPreferenceCenterFragment : OTBottomSheetFragment(), View.OnClickListener,
    ActionListener {

    lateinit var recyclerView: RecyclerView
    lateinit var title: TextView
    lateinit var saveConsentPreferences: Button
    lateinit var mainText: TextView
    lateinit var mainInfoText: TextView
    lateinit var otPoweredByLogo: TextView
    lateinit var headerDivider: View
    lateinit var closeConsentPref: ImageView

    /**
     * Private field that shadows Fragment's context property; it is assigned only in onCreateView
     * and read by onCreate and the view setup.
     */
    private var context: Context? = null
    /**
     * Passed to updateLayout on configuration changes; nothing shown here assigns it.
     */
    var ucpData: OTBottomSheetDialog? = null
    /**
     * Public so it can be set from outside; onClick dereferences it with !!, so it must be
     * non-null by the time Save is pressed.
     */
    var otSdk: OTPublishersHeadlessSDK? = null
    var uiHelper: EventSender? = null
    var uiProperties: UcpProperties? = null
    var ucpHandler: UcpHandler? = null

    /**
     * Routes clicks by view id; ids other than the two listed are ignored.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.btnSavePreference -> {
                // The string is passed as the label for the consent interaction being saved.
                otSdk!!.saveConsent("UC Preference Center - Confirm")
                dismiss()
            }

            R.id.ucp_pt_close_btn_iv -> dismiss()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Re-applies layout sizing for the new configuration using the current activity and
        // dialog.
        uiHelper?.run {
            updateLayout(activity, ucpData)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance and its fields across configuration changes instead of recreating
        // them.
        retainInstance = true

        // The context field is set only in onCreateView, so on a first creation it is null here
        // and otSdk must be assigned externally. On a retained instance it may already hold a
        // value.
        context?.let {
            if (otSdk == null) {
                otSdk = OTPublishersHeadlessSDK(it)
            }
        }

        // With no SDK, ucpHandler stays null, and onCreateView will then build no purpose adapter.
        otSdk?.let {
            ucpHandler = it.getUcpHandler()
        }

        uiHelper = EventSender()

        FragmentTracker.track(this, activity, "OT_UC_PURPOSES")
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // The listener receives this fragment and a fixed integer argument when the dialog
            // appears.
            setOnShowListener(DialogShowListener(this@UcPreferenceCenterFragment, 21))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Captured here so onCreate and the code below can use it through the private field.
        context = getContext()
        context?.let {
            // On TV the layout is inflated through a styled view wrapper from CommonHelper;
            // elsewhere the plain inflater is used.
            val ucPrefCenterLayout = if (OTInternalUtils.isTV(it)) {
                CommonHelper.getOTView(it, 2132017906, inflater)
                    .inflate(R.layout.ot_preference_center_item, container, false)

            } else {
                inflater.inflate(
                    R.layout.ot_preference_center_item,
                    container, false
                )
            }
            EventSender.applyTheme(it, null)
            recyclerView = ucPrefCenterLayout.findViewById(R.id.ucp_pt_rv_stack_from_end)
            recyclerView.setHasFixedSize(true)
            recyclerView.layoutManager = LinearLayoutManager(activity)
            title = ucPrefCenterLayout.findViewById(R.id.ucp_pt_title_tv)
            saveConsentPreferences = ucPrefCenterLayout.findViewById(R.id.btnSavePreference)
            mainText = ucPrefCenterLayout.findViewById(R.id.ucp_general_text_tv)
            mainInfoText = ucPrefCenterLayout.findViewById(R.id.ucp_main_info_tv)
            closeConsentPref = ucPrefCenterLayout.findViewById(R.id.ucp_pt_close_btn_iv)
            headerDivider = ucPrefCenterLayout.findViewById(R.id.ucp_header_divider_view)
            closeConsentPref.setOnClickListener { dismiss() }
            otPoweredByLogo = ucPrefCenterLayout.findViewById(R.id.ucp_pt_powered_by_otLogo_tv)

            saveConsentPreferences.setOnClickListener(this)
            // This replaces the lambda set above, so close clicks are handled by onClick, which
            // also dismisses.
            closeConsentPref.setOnClickListener(this)
            context?.let { ucpContext ->
                UcpDataProvider.getUcpData(ucpContext).also { data ->
                    uiProperties = data
                    val titleText = data.titleText
                    title.text = titleText
                    title.setTextColor(Color.DKGRAY)
                    data.mainText.let {
                        // Visible only when the item exists and its visibility renders as "true"
                        // in any case. "TRUE" shows the view, while "false" or a null item hides
                        // it.
                        mainText.visibility = if (it != null && it.visibility.toString()
                                .equals("true", ignoreCase = true)
                        ) View.VISIBLE else View.GONE
                        mainText.setTextColor(Color.DKGRAY)
                        uiHelper?.applyText(ucpContext, mainText, it?.text)
                    }
                    data.mainInfoText.let {
                        mainInfoText.visibility =
                            if (it != null && it.visibility.toString().equals("true", ignoreCase = true)) View.VISIBLE else View.GONE
                        mainInfoText.setTextColor(Color.DKGRAY)
                        uiHelper?.applyText(ucpContext, mainInfoText, it?.text)
                    }
                    otPoweredByLogo.visibility =
                        if (data.showPoweredBy) View.VISIBLE else View.GONE
                    otPoweredByLogo.text = requireContext().getString(R.string.powered_by_onetrust)

                    data.purposes.also {
                        // Hidden only for a non-null empty list; a null list leaves the divider as
                        // inflated.
                        if (it != null && it.isEmpty()) {
                            headerDivider.visibility = View.GONE
                        }
                    }

                    // With no handler the adapter is null, so the list shows no rows.
                    val adapter = if (ucpHandler != null) {
                        PurposeAdapter(ucpContext, data, this, ucpHandler!!)
                    } else {
                        null
                    }
                    recyclerView.adapter = adapter
                    saveConsentPreferences.background.setTint(
                        getResources()
                            .getColor(R.color.dark_blue)
                    )
                    saveConsentPreferences.setTextColor(
                        getResources()
                            .getColor(R.color.white)
                    )
                    saveConsentPreferences.text = "Save My Choices"
                }
            }
            return ucPrefCenterLayout
        }
        // Reached only when getContext() returned null; the layout is inflated without binding or
        // data.
        return inflater.inflate(R.layout.ot_preference_center_item, container, false)
    }

    /**
     * Only action type 1 closes the sheet; all other values are ignored.
     */
    override fun onActionResult(actionType: Int) {
        if (actionType == 1) {
            dismiss()
        }
    }
}
