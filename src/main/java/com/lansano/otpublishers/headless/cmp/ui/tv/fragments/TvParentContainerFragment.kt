/*
 * Runs the TV consent flow as a container that starts with either the banner or the preference
 * center as a child screen, and routes button presses from those screens to consent saving, events
 * and navigation. onCreate picks the first screen from getRecreatedFragment and pushes it onto the
 * child back stack. onCreateDialog and onConfigurationChanged stretch the sheet to the full
 * display height. Child screens call handleButtonAction, directly or through focusButton. It
 * either saves consent and dismisses through sendEventAndDismiss, or opens the preference center
 * or vendor list, while currentScreen records where the user is. currentScreen, eventSender,
 * eventCallback and headlessSdk are shared by all these paths, and eventSender only exists once
 * onCreateView has run.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.app.Dialog
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.lansano.otpublishers.headless.Internal.Event.EventCallback
import com.lansano.otpublishers.headless.Internal.Event.EventRecord
import com.lansano.otpublishers.headless.Internal.Helper.CommonHelper
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Internal.OTInternalUtils
import com.lansano.otpublishers.headless.Public.DataModel.OTConfiguration
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.Public.OTUIDisplayReason.OTUIDisplayReason
import com.lansano.otpublishers.headless.R
import com.lansano.otpublishers.headless.UI.TVUI.datautils.TvDataUtils
import events.EventSender
import fragmentstate.getRecreatedFragment
import repository.CmpRepository
import java.util.HashMap

class TvParentContainerFragment : k9.f_2() {

    /**
     * Handed to every child screen built here (banner, preference center, vendor list) at the
     * moment it is built, so it must be set before onCreate for the banner to get it.
     */
    var otConfig: OTConfiguration? = null
    /**
     * Kept so saveFocusedButton and the progress-bar calls can reach the banner; it stays null
     * when the container starts on the preference center.
     */
    var bannerFragment: OTBannerTVFragment? = null
    var preferenceCenterFragment: TvPreferenceCenterFragment? = null
    var bottomSheetLayout: FrameLayout? = null
    var bottomSheetBehavior: BottomSheetBehavior<*>? = null
    /**
     * Captured by the show listener and reused by onConfigurationChanged to resize the same sheet.
     */
    var bottomSheetDialog: k9.e_2? = null

    // Screen on display: 0 banner, 1 preference center, higher values list screens opened from them
    var currentScreen = 0
    /**
     * Created in onCreateView, so it is null until the view exists; the close branch of
     * handleButtonAction needs it non-null.
     */
    var eventSender: EventSender? = null

    // 0 when the container starts with the banner, otherwise the preference center is shown
    var recreatedFragment = 0

    /**
     * Passed along with every event sent from here, and showPreferenceCenter requires it to be
     * non-null.
     */
    var eventCallback: EventCallback? = null
    /**
     * Created in onCreate only when still null and an activity is attached; showPreferenceCenter
     * requires it, and showVendorList shows nothing without it.
     */
    var headlessSdk: OTPublishersHeadlessSDK? = null
    var parentActivity: FragmentActivity? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        parentActivity = activity

        // Initialize headlessSdk if not already done
        if (headlessSdk == null && parentActivity != null) {
            headlessSdk = OTPublishersHeadlessSDK(requireContext())
        }

        // Looks up, under the key OT_TV_CONTAINER, which screen to start with.
        recreatedFragment = getRecreatedFragment(activity, "OT_TV_CONTAINER")
        if (recreatedFragment == 0) {
            currentScreen = 0
            bannerFragment = OTBannerTVFragment.newInstance(
                this@TvParentContainerFragment, otConfig
            )
            val transaction = childFragmentManager.beginTransaction()
            // Focus index 0 goes into the banner's arguments; saveFocusedButton does nothing if
            // newInstance left the banner without an arguments bundle.
            saveFocusedButton(0)
            transaction.add(2131363188, bannerFragment!!, null)
            // The banner becomes the first back-stack entry, which the close branch of
            // handleButtonAction counts when deciding whether to dismiss.
            transaction.addToBackStack("OT_BANNER")
            transaction.commit()
        } else {
            // A recreated container opens straight on the preference center without a back button,
            // and bannerFragment stays null in this path.
            showPreferenceCenter(false)
        }
        // Publishes the start choice on the TvDataUtils singleton so other code can read it.
        TvDataUtils.getInstance().recreatedFragment = recreatedFragment
    }



    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The dialog is cast and sized only once it is shown, so its content container can be
        // looked up.
        dialog.setOnShowListener { dialogInterface ->
            bottomSheetDialog = dialogInterface as k9.e_2
            adjustBottomSheetHeightForScreenSize(bottomSheetDialog)
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A new EventSender is made each time the view is created, and every event sent by this
        // class goes through it.
        eventSender = EventSender()
        val context = requireContext()
        if (OTInternalUtils.shouldUseOtTheme(context)) {
            return CommonHelper.get(
                context, R.style.OTSDKTheme, inflater
            ).inflate(R.layout.fragment_ot_tv_container_layout, container, false)
        }

        return inflater.inflate(R.layout.fragment_ot_tv_container_layout, container, false)
    }

    // Add support for configuration changes
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        adjustBottomSheetHeightForScreenSize(bottomSheetDialog)
    }

    /**
     * Stretches R.id.ot_container to the display height, clears its background and expands it. It
     * needs either a dialog or an attached activity, because with neither the !! below throws. If
     * the container is not found, nothing changes. If the activity is gone, displayMetrics is
     * never filled, so heightPixels stays 0 and the sheet height becomes 0.
     */
    fun adjustBottomSheetHeightForScreenSize(simpleBottomSheetDialog: k9.e_2?) {
        var bottomSheetDialog = simpleBottomSheetDialog
        if (activity != null && bottomSheetDialog == null) {
            OTLogger.log(
                Log.DEBUG,
                "OTTV",
                "setupFullHeight: null instance found, recreating bottomSheetDialog"
            )
            bottomSheetDialog = k9.e_2(
                requireActivity()
            )
        }
        bottomSheetLayout = bottomSheetDialog!!.findViewById(
            R.id.ot_container
        )

        if (null != bottomSheetLayout) {
            bottomSheetBehavior = BottomSheetBehavior.from(
                bottomSheetLayout!!
            )

            val layoutParams = bottomSheetLayout!!.layoutParams
            val displayMetrics = DisplayMetrics()

            if (null != activity) {
                this.requireActivity().windowManager.defaultDisplay.getMetrics(displayMetrics)
            } else {
                OTLogger.log(
                    Log.ERROR,
                    "OneTrust",
                    "TV: getActivity() returned null"
                )
            }
            val height: Int = displayMetrics.heightPixels

            layoutParams?.height = height

            bottomSheetLayout!!.layoutParams = layoutParams
            // Set background color
            bottomSheetLayout!!.setBackgroundColor(Color.TRANSPARENT)
            // Expanding makes the full-height sheet open fully instead of at its peek height.
            bottomSheetBehavior!!.setState(
                BottomSheetBehavior.STATE_EXPANDED
            )
        }

    }

    /**
     * Maps a button id from a child screen to an action. Ids that end the flow (11 to 14, 16, 21,
     * 22, 31 to 33, 41 to 43) go to sendEventAndDismiss with an event type and a name. For
     * example, id 12 saves consent as "Banner - Reject All" and sends event type 4. Ids 15, 17 and
     * 18 navigate, 23 steps back one screen, and any other id does nothing.
     */
    fun handleButtonAction(buttonId: Int) {
        when (buttonId) {
            14 -> {
                sendEventAndDismiss(
                    10,
                    "Preference Center - Confirm"
                )
            }

            11 -> {
                sendEventAndDismiss(
                    3,
                    "Banner - Allow All"
                )
            }

            12 -> {
                sendEventAndDismiss(
                    4,
                    "Banner - Reject All"
                )
            }

            21 -> {
                sendEventAndDismiss(
                    8,
                    "Preference Center - Allow All"
                )
            }

            22 -> {
                sendEventAndDismiss(
                    9,
                    "Preference Center - Reject All"
                )
            }

            13 -> {
                sendEventAndDismiss(
                    2,
                    "Banner - Close"
                )
            }

            // Shares event type 2 with Banner - Close, so only the event name tells the two apart.
            16 -> {
                sendEventAndDismiss(
                    2,
                    "Banner - Continue Without Accepting"
                )
            }

            // fetchPreferenceCenterData(false) ends in the vendor list in both of its branches,
            // not in the preference center.
            15 -> {
                currentScreen = 3
                saveFocusedButton(2)
                fetchPreferenceCenterData(false)
            }

            17 -> {
                currentScreen = 5
                showVendorList(null, false, false)
            }

            // Same vendor list call as id 17, except that the last argument is true and
            // currentScreen is marked 4 instead of 5.
            18 -> {
                currentScreen = 4
                showVendorList(null, false, true)
            }

            32 -> {
                sendEventAndDismiss(
                    20,
                    "VendorList - Reject All"
                )
            }

            31 -> {
                sendEventAndDismiss(
                    19,
                    "VendorList - Allow All"
                )
            }

            33 -> {
                sendEventAndDismiss(
                    14,
                    "VendorList - Confirm"
                )
            }

            // Back or close: sends an event for the screen being left, moves currentScreen up one
            // level, pops the top child, and dismisses the container once the back stack is down
            // to one entry. The checks run in order, so a value set by one check is not matched by
            // a later one. For example, from screen 4 the fourth check sends event 13 and sets 1,
            // and the check for 1 has already passed.
            23 -> {
                var eventName = "Preference Center - Close"

                // On the banner the close is only reported; the name guard below then skips both
                // the pop and the dismiss.
                if (currentScreen == 0) {
                    eventSender!!.sendEvent(
                        EventRecord(
                            2,
                            0
                        ),
                        eventCallback
                    )
                    eventName = "Banner - Close"
                }

                if (currentScreen == 1) {
                    eventSender!!.sendEvent(
                        EventRecord(
                            6,
                            0
                        ),
                        eventCallback
                    )
                    currentScreen = 0
                }
                if (currentScreen == 3) {
                    eventSender!!.sendEvent(
                        EventRecord(
                            13,
                            0
                        ),
                        eventCallback
                    )
                    currentScreen = 0

                }
                if (currentScreen == 4 ||
                    currentScreen == 5
                ) {
                    eventSender!!.sendEvent(
                        EventRecord(
                            13,
                            0
                        ),
                        eventCallback
                    )
                    currentScreen = 1
                }
                if (currentScreen == 6) {
                    eventSender!!.sendEvent(
                        EventRecord(
                            26,
                            0
                        ),
                        eventCallback
                    )
                    currentScreen = 1
                }

                if (eventName != "Banner - Close") {
                    childFragmentManager.popBackStack()
                }
                // With at most one entry counted there is no screen left to go back to, so a final
                // event 17 carrying the close name is sent and the whole container is dismissed.
                if (childFragmentManager.backStackEntryCount <= 1 && eventName != "Banner - Close"
                ) {
                    val eventRecord = EventRecord(
                        17,
                        0
                    )
                    eventRecord.eventName = eventName
                    if (null != eventSender) {
                        eventSender!!.sendEvent(
                            eventRecord,
                            eventCallback
                        )
                    }
                    dismiss()
                }

            }

            42 -> {
                sendEventAndDismiss(
                    22,
                    "SDKList - Reject All"
                )
            }

            41 -> {
                sendEventAndDismiss(
                    21,
                    "SDKList - Allow All"
                )
            }

            43 -> {
                sendEventAndDismiss(
                    23,
                    "SDKList - Confirm"
                )
            }
        }
    }

    /**
     * dismiss runs at once on the caller's thread, so the container can close before the consent
     * save on the worker thread finishes. If headlessSdk or eventSender is null when the thread
     * runs, that step is skipped.
     */
    fun sendEventAndDismiss(eventType: Int, eventName: String) {
        // Consent is saved and reported off the main thread
        Thread {
            headlessSdk?.saveConsent(eventName)
            val eventRecord = EventRecord(eventType, 0)
            eventRecord.eventName = eventName
            eventSender?.sendEvent(eventRecord, eventCallback)
        }.start()
        dismiss()
    }

    /**
     * Sends event type 12 and shows the vendor list under the tag OT_VENDOR_LIST, the same tag the
     * duplicate check looks up. It returns early if one is already added. Without headlessSdk it
     * still sends the event but shows nothing.
     */
    fun showVendorList(
        updatedPurposes: HashMap<*, *>?,
        isPurposesFiltered: Boolean,
        showGoogleVendorList: Boolean
    ) {
        // Check if vendor list is already showing to prevent duplicates
        val existingVendorFragment = childFragmentManager.findFragmentByTag("OT_VENDOR_LIST")
        if (existingVendorFragment != null && existingVendorFragment.isAdded) {
            OTLogger.log(
                3,
                "OTCMP",
                "Vendor list fragment already showing, ignoring duplicate request"
            )
            return
        }



        eventSender?.sendEvent(
            EventRecord(12, 0),
            eventCallback
        )

        val sdk = headlessSdk
        val vendorListFragment = if (sdk != null) {
            VendorListFragment.newInstance(
                this@TvParentContainerFragment,
                sdk,
                eventCallback,
                updatedPurposes,
                isPurposesFiltered,
                showGoogleVendorList,
                otConfig
            )
        } else {
            null
        }
        vendorListFragment?.show(childFragmentManager, "OT_VENDOR_LIST")
    }

    /**
     * Chooses between loading through CmpRepository and opening a screen at once, depending on
     * com.bumptech.glide.d_2.T(context). In the loading path the banner's progress bar is shown,
     * and the callback hides it and then opens the preference center with a back button or the
     * vendor list. Otherwise, a true isSecondLayerRequired sends event type 5 with display reason
     * 210 and opens the preference center with focus index 1, and false opens the vendor list.
     */
    fun fetchPreferenceCenterData(isSecondLayerRequired: Boolean) {
        val context = parentActivity
        if (context == null) {
            OTLogger.log(
                Log.ERROR,
                "OTCMP",
                "OTCMPTVParentContainerFragment: Context is null, cannot fetch PC data"
            )
            return
        }

        if (com.bumptech.glide.d_2.T(context)) {
            val callback = {
                bannerFragment?.hideProgressBar()
                if (isSecondLayerRequired) {
                    showPreferenceCenter(true)
                } else {
                    showVendorList(null, false, false)
                }
            }

            //  Show loading state if banner fragment exists
            bannerFragment?.let {
                it.progressBar.visibility = View.VISIBLE
            }

            val cmpRepository = CmpRepository(context, 9)
            val defaultText = com.bumptech.glide.d_2.b
            // fetchData is bound to viewLifecycleOwner, which needs the view to exist, and the
            // preference center data is loaded only after the fetch completes.
            cmpRepository.fetchData(context, viewLifecycleOwner) {
                cmpRepository.loadPreferenceCenterData(defaultText, headlessSdk, callback)
            }
            
        } else {
            if (isSecondLayerRequired) {
                val uiDisplayReason = OTUIDisplayReason(
                    210,
                    OTUIDisplayReason.getResponseMessage(210)
                )
                val eventRecord = EventRecord(
                    5,
                    0
                )
                eventRecord.displayReason = uiDisplayReason
                if (null != eventSender) {
                    eventSender!!.sendEvent(eventRecord, eventCallback)
                }

                showPreferenceCenter(true)
                saveFocusedButton(1)
            } else {
                showVendorList(null, false, false)
            }
        }
    }

    /**
     * Records which banner button should hold focus (the callers here pass 0, 1 or 2) under
     * OT_TV_FOCUSED_BTN in the banner's arguments; a missing banner or arguments bundle makes this
     * a no-op.
     */
    fun saveFocusedButton(buttonsFocused: Int) {
        if (bannerFragment != null && bannerFragment!!.arguments != null) {
            if (bannerFragment != null) bannerFragment!!.requireArguments()
                .putInt("OT_TV_FOCUSED_BTN", buttonsFocused)
        }
    }

    /**
     * Pushes a new preference center over whatever is in the container, under back-stack name
     * OT_PC, and sets currentScreen to 1. eventCallback and headlessSdk must be non-null here.
     * Each call adds a new instance, so two calls leave two entries.
     */
    fun showPreferenceCenter(showBackButton: Boolean) {
        currentScreen = 1

        preferenceCenterFragment = TvPreferenceCenterFragment.newInstance(
            eventCallback!!,
            this@TvParentContainerFragment,
            headlessSdk!!,
            otConfig,
            showBackButton
        )

        val transaction = childFragmentManager.beginTransaction()
        transaction.add(2131363188, preferenceCenterFragment!!, null)
        transaction.addToBackStack("OT_PC")
        transaction.commit()
    }

    // Handle app backgrounding/foregrounding
    override fun onResume() {
        super.onResume()
        
        val context = parentActivity
        // The progress bar is hidden on resume only when the same check that gates loading in
        // fetchPreferenceCenterData is false.
        if (context != null && !com.bumptech.glide.d_2.T(context)) {
            bannerFragment?.hideProgressBar()
            OTLogger.log(
                Log.DEBUG, "OTCMP",
                "OTCMPTVParentContainerFragment: Recovering from background - data available"
            )
        }
    }


    /** The banner's name for handleButtonAction. */
    fun focusButton(buttonId: Int) = handleButtonAction(buttonId)
}
