/*
 * Shows one of four stored HTML texts (terms, privacy policy, cookie policy or about-us), chosen
 * by the "name" extra, in a scrolling view under a header with a back button. onCreate reads the
 * extra, builds the views in code and sets them as content. The shared AppController flag
 * navigationThroughApp links the lifecycle methods: onRestart sends init and launch events only
 * while it is false, and onStop, the back button and the offline prompt set it.
 */
package com.zennolia.retrocrush.view.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.RelativeLayout

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.widget.NestedScrollView

import com.zennolia.retrocrush.Analytics.CineAnalytics.AnalyticsConfig
import com.zennolia.retrocrush.Analytics.CineAnalytics.JTVAnalytics
import com.zennolia.retrocrush.Analytics.CineAnalytics.UserBehaviour
import com.zennolia.retrocrush.Analytics.JTVAnalytics.JTVRegEvent
import com.zennolia.retrocrush.Analytics.JTVAnalytics.JTVRegistrationAnalytics
import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.component.CustomTextViewComponent.CustomSmallTextView
import com.zennolia.retrocrush.utils.AppController
import com.zennolia.retrocrush.utils.checkTablet
import com.zennolia.retrocrush.utils.customAlertCallingWithCallback
import com.zennolia.retrocrush.utils.dpToPx
import com.zennolia.retrocrush.utils.haveNetworkConnection
import com.zennolia.retrocrush.utils.isAppInBackground
import com.zennolia.retrocrush.utils.relativeLayoutMatchMatch
import com.zennolia.retrocrush.utils.relativeLayoutMatchWrap
import com.zennolia.retrocrush.view.LayoutClasses.HeaderLayout

class PrivacyPolicyActivity : BaseActivity() {

    /**
     * Must be set before initLayout runs, since both the header title and the choice of text read
     * it; a missing extra becomes the text "null", which matches no case.
     */
    private var name = ""
    private lateinit var parentLayout: RelativeLayout
    private val jtvRegistrationAnalytics = JTVRegistrationAnalytics()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registration analytics are configured only when user data exists; regData is passed as
        // it stands.
        if (AppController.instance?.userData != null) jtvRegistrationAnalytics.configJTVRegistrationAnalytics(
            AppController.instance!!.regData, AppController.instance!!.userData!!
        )
        if (intent.extras != null) {
            name = (intent.getStringExtra("name") as String?).toString()
        }

        parentLayout = RelativeLayout(this)
        parentLayout.layoutParams = relativeLayoutMatchMatch()
        parentLayout.setBackgroundColor(Color.BLACK)
        // Pads only the top by the system bar height, so the header sits below the status bar
        // while the bottom stays unpadded.
        ViewCompat.setOnApplyWindowInsetsListener(parentLayout) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(0, systemBars.top, 0, 0)
            insets
        }
        initLayout()

        setContentView(parentLayout)

    }

    private fun initLayout() {
        checkTablet(this)

        val orientation = this.resources.configuration.orientation

        val headerLayoutParams = relativeLayoutMatchWrap()
        headerLayoutParams.setMargins(dpToPx(this, 15), dpToPx(this, 15), 0, dpToPx(this, 15))

        val headerLayout = HeaderLayout(this)
        headerLayout.setResource(name, "", "", true)
        // The generated id must be assigned before the scroll view's BELOW rule reads it, or the
        // scroll view would overlap the header.
        headerLayout.id = View.generateViewId()
        headerLayout.layoutParams = headerLayoutParams
        parentLayout.addView(headerLayout)

        val scrollView = NestedScrollView(this, null)
        val scrollViewParams = relativeLayoutMatchMatch()
        val layout = RelativeLayout(this)
        scrollViewParams.addRule(RelativeLayout.BELOW, headerLayout.id)
        scrollView.layoutParams = scrollViewParams

        val policyTextViewParams = relativeLayoutMatchWrap()
        policyTextViewParams.setMargins(
            dpToPx(this, 15), dpToPx(this, 20), dpToPx(this, 15), dpToPx(this, 20)
        )
        val policyTextView = CustomSmallTextView(this)

        // Matches exact strings; any other name, including the empty default, shows aboutUs.
        // sendPageVisitEvent uses the same strings, so a new page needs both places changed.
        when (name) {
            "Terms of Service" -> policyTextView.htmlFormatText(
                AppController.instance?.termsCondition
            )
            "Privacy Policy" -> policyTextView.htmlFormatText(
                AppController.instance?.privacyPolicy
            )
            "Cookies Policy" -> policyTextView.htmlFormatText(AppController.instance?.cookiePolicy)
            else -> policyTextView.htmlFormatText(AppController.instance?.aboutUs)
        }

        policyTextView.setLinkTextColor(Color.parseColor("#ff0000"))
        policyTextView.layoutParams = policyTextViewParams

        layout.addView(policyTextView)
        scrollView.addView(layout)
        parentLayout.addView(scrollView)

        // Setting the flag marks this exit as in-app navigation rather than leaving the app.
        headerLayout.backBtnClick {
            AppController.instance!!.navigationThroughApp = true
            finish()
        }
    }

    /**
     * Init and launch events go out only when the flag is false, which onStop causes when the app
     * went to the background and the offline prompt causes before opening settings.
     */
    override fun onRestart() {
        super.onRestart()
        if (!AppController.instance!!.navigationThroughApp) {
            JTVAnalytics.sendInitEvent()
            JTVAnalytics.sendLaunchEvent()
            jtvRegistrationAnalytics.sendJTVRegistrationEvent(JTVRegEvent.JTVInit)
            jtvRegistrationAnalytics.sendJTVRegistrationEvent(JTVRegEvent.JTVLaunch)
        }
    }


    override fun onStop() {
        super.onStop()
        // Exit events fire only if the whole app is backgrounded, not when this screen is just
        // covered; resetting the flag makes the next restart count as a fresh launch.
        if (isAppInBackground(this)) {
            JTVAnalytics.sendExitEvent()
            jtvRegistrationAnalytics.sendJTVRegistrationEvent(
                JTVRegEvent.JTVExit
            )
            AppController.instance!!.navigationThroughApp = false
        }
    }

    /**
     * Called from onResume, so the visit event is sent again every time the screen returns to the
     * front, not only once.
     */
    private fun sendPageVisitEvent() {
        when (name) {

            "Privacy Policy" -> {
                UserBehaviour.configPageVisit(AnalyticsConfig.Page.PRIVACY_POLICY_SCREEN)
                JTVAnalytics.sendPageVisitEvent()
            }

            "Cookies Policy" -> {
                UserBehaviour.configPageVisit(AnalyticsConfig.Page.COOKIES_POLICY_SCREEN)
                JTVAnalytics.sendPageVisitEvent()
            }

            "Terms of Service" -> {
                UserBehaviour.configPageVisit(AnalyticsConfig.Page.TERMS_AND_SERVICES_SCREEN)
                JTVAnalytics.sendPageVisitEvent()
            }

            else -> {
                UserBehaviour.configPageVisit(AnalyticsConfig.Page.ABOUT_US_SCREEN)
                JTVAnalytics.sendPageVisitEvent()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        sendPageVisitEvent()
        // The check runs on every resume, so the prompt can show again after returning from
        // settings while still offline.
        if (!haveNetworkConnection(this)) {
            customAlertCallingWithCallback(
                this, resources.getString(R.string.offline_status_title),
                resources.getString(R.string.offline_status_message), "Ok", ""
            ) {
                // Only the "positive" result opens wireless settings; clearing the flag first
                // means coming back from settings sends init and launch events.
                if (it == "positive") {
                    AppController.instance!!.navigationThroughApp = false
                    startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS))
                }
            }
        }
    }
}
