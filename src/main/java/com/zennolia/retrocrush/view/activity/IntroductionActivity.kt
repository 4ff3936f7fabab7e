/*
 * Builds an introduction screen in code on a black RelativeLayout: a header with a Cancel action,
 * a logo, a heading, a sign-up button, a subheading, and a sign-in text pinned to the bottom with
 * a thin line above it. Sizes and margins depend on tablet detection and orientation, both read
 * when the views are built. Each of the three actions sets AppController's navigationThroughApp
 * flag before it finishes the screen or starts LoginActivity or RegistrationLandingActivity.
 * onStop clears that flag when the app goes to the background, and onRestart sends init and launch
 * analytics only while the flag is false. onResume warns the user when no network connection is
 * found.
 */
package com.zennolia.retrocrush.view.activity

import androidx.core.content.res.ResourcesCompat
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.zennolia.retrocrush.Analytics.CineAnalytics.JTVAnalytics
import com.zennolia.retrocrush.Analytics.JTVAnalytics.JTVRegEvent
import com.zennolia.retrocrush.Analytics.JTVAnalytics.JTVRegistrationAnalytics
import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.component.CustomButton
import com.zennolia.retrocrush.component.CustomTextViewComponent.CustomHeaderTextView
import com.zennolia.retrocrush.component.CustomTextViewComponent.CustomMidTextView
import com.zennolia.retrocrush.component.CustomTextViewComponent.CustomXSmallTextView
import com.zennolia.retrocrush.component.ImageViewComponent
import com.zennolia.retrocrush.utils.AppController
import com.zennolia.retrocrush.utils.AppStyle
import com.zennolia.retrocrush.utils.checkTablet
import com.zennolia.retrocrush.utils.createVerticalLine
import com.zennolia.retrocrush.utils.customAlertCallingWithCallback
import com.zennolia.retrocrush.utils.dpToPx
import com.zennolia.retrocrush.utils.haveNetworkConnection
import com.zennolia.retrocrush.utils.isAppInBackground
import com.zennolia.retrocrush.utils.relativeLayoutMatchMatch
import com.zennolia.retrocrush.utils.relativeLayoutMatchWrap
import com.zennolia.retrocrush.utils.relativeLayoutWrapWrap
import com.zennolia.retrocrush.view.LayoutClasses.HeaderLayout

class IntroductionActivity : BaseActivity() {

    /**
     * Root view for the whole screen; onCreate must create it before initLayout runs, because
     * every child view is added to it.
     */
    private lateinit var parentLayout: RelativeLayout
    /**
     * Configured in onCreate only when user data exists, but onRestart and onStop send events
     * through it in every case.
     */
    private val jtvRegistrationAnalytics = JTVRegistrationAnalytics()

    public override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // The safe-call check makes sure both the instance and its userData are non-null before
        // the forced reads on the next line.
        if (null != AppController.instance?.userData) {
            jtvRegistrationAnalytics.configJTVRegistrationAnalytics(AppController.instance!!.regData, AppController.instance!!.userData!!)
        }
        parentLayout = RelativeLayout(this)
        parentLayout.layoutParams = relativeLayoutMatchMatch()
        parentLayout.setBackgroundColor(Color.BLACK)

        // initLayout fills parentLayout first, so setContentView shows the finished tree in one
        // step.
        initLayout()
        setContentView(parentLayout)
    }

    private fun initLayout() {
        // Both values are read once here, and every branch below uses them to choose sizes and
        // margins.
        val isTablet = checkTablet(this)
        val orientation = resources.configuration.orientation

        val rLayout = relativeLayoutWrapWrap()
        // The header gets only a 15dp top margin and a 15dp right margin, with no alignment rule.
        rLayout.setMargins(0, dpToPx(this, 15), dpToPx( this, 15), 0)

        val header = HeaderLayout(this)
        header.setResource("", "Cancel", "", false)
        header.layoutParams = rLayout
        parentLayout.addView(header)

        //Logo
        val relLayout = RelativeLayout.LayoutParams(
            dpToPx(this, if(isTablet) 350 else 137),
            dpToPx(this, if(isTablet) 150 else 45))

        // A tablet in portrait centres the logo in the parent. A phone in portrait gets a 137x45dp
        // logo 270dp from the top with 100dp side margins. Landscape uses a 90dp top margin
        // instead.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (isTablet)
                relLayout.addRule(RelativeLayout.CENTER_IN_PARENT)
            else
                relLayout.setMargins(dpToPx(this, 100), dpToPx(this, 270), dpToPx(this, 100), 0)
        } else {
            relLayout.setMargins(dpToPx( this, 100),dpToPx(this, 90), dpToPx( this, 100), 0)
        }

        // Horizontal centring is added after the branch, so it applies in every orientation.
        relLayout.addRule(RelativeLayout.CENTER_HORIZONTAL)
        val imageBanner = ImageViewComponent(this)
        imageBanner.setDrawable(this.getDrawable(R.drawable.cineverse))
        imageBanner.layoutParams = relLayout
        parentLayout.addView(imageBanner)

        // Header Text
        val headerParams = relativeLayoutMatchWrap()
        if (isTablet) {
            headerParams.setMargins(dpToPx(this, 0), dpToPx(this, 0), dpToPx( this, 0), dpToPx(this, 0))
        }else {
            headerParams.setMargins(dpToPx(this, 0), dpToPx(this, 10), dpToPx( this, 0), dpToPx(this, 30))
        }
        headerParams.addRule(RelativeLayout.BELOW, imageBanner.id)
        val headerText = CustomHeaderTextView(this)
        // A generated id is needed so the sign-up button can use a BELOW rule that points to this
        // view.
        headerText.id = View.generateViewId()
        headerText.text = headerText.resources.getString(R.string.app_sub_heading)
        headerText.typeface = ResourcesCompat.getFont(headerText.context, AppStyle.openSansBold)
        headerText.gravity = Gravity.CENTER
        headerText.layoutParams = headerParams
        parentLayout.addView(headerText)

        // New User Sign Up Button
        val signUpButtonParams = relativeLayoutMatchWrap()
        // The side margins narrow the full-width button. For example, a phone in portrait gets
        // 50dp on each side and sits 90dp below the heading, while landscape uses 80dp sides and
        // no top gap.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (isTablet) {
                signUpButtonParams.setMargins(dpToPx(this, 50), dpToPx(this, 20), dpToPx( this, 50), dpToPx(this, 20))
            } else {
                signUpButtonParams.setMargins(dpToPx(this, 50), dpToPx(this, 90), dpToPx( this, 50), dpToPx(this, 10))
            }
        } else {
            signUpButtonParams.setMargins(dpToPx( this, 80),0, dpToPx(this, 80), dpToPx(this, 20))
        }
        signUpButtonParams.addRule(RelativeLayout.BELOW, headerText.id)
        val signUpNowButton = CustomButton(this)
        signUpNowButton.id = View.generateViewId()
        signUpNowButton.setButtonDrawable(getDrawable(R.drawable.button_background))
        signUpNowButton.text = signUpNowButton.resources.getString(R.string.SIGN_UP_NOW)
        signUpNowButton.setTextFont(this, AppStyle.openSansBold)
        signUpNowButton.layoutParams = signUpButtonParams
        parentLayout.addView(signUpNowButton)

        // Subheading
        val subheadingParams = relativeLayoutMatchWrap()
        // The subheading hangs below the sign-up button. Its bottom margin, 200dp on a portrait
        // tablet, 60dp on a portrait phone or 40dp in landscape, sets the gap left above the
        // bottom area.
        subheadingParams.addRule(RelativeLayout.BELOW, signUpNowButton.id)
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (isTablet) subheadingParams.setMargins(dpToPx(this, 0), dpToPx(this, 0), dpToPx( this, 0), dpToPx(this, 200))
            else subheadingParams.setMargins(dpToPx( this, 0), dpToPx(this, 0), dpToPx( this, 0), dpToPx(this, 60))
        } else {
            subheadingParams.setMargins(dpToPx( this, 0), dpToPx(this, 0), dpToPx( this, 0), dpToPx(this, 40))
        }

        val subheading = CustomXSmallTextView(this)
        subheading.id = View.generateViewId()
        subheading.text = subheading.resources.getString(R.string.introductory_subheading)
        subheading.setTextColor(subheading.context.getColor(R.color.light_gray))
        subheading.gravity = Gravity.CENTER
        subheading.layoutParams = subheadingParams
        parentLayout.addView(subheading)


        //SignIn Button
        val signInParams = relativeLayoutMatchWrap()
        // The sign-in text is pinned to the bottom on its own rather than stacked below the other
        // views. Its 15dp padding enlarges the tap area.
        signInParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        val existUserText = CustomMidTextView(this)
        existUserText.id = View.generateViewId()
        existUserText.text = existUserText.resources.getString(R.string.SIGN_IN_TEXT)
        existUserText.typeface = ResourcesCompat.getFont(existUserText.context, AppStyle.openSansSemiBold)
        existUserText.gravity = Gravity.CENTER
        existUserText.setPadding(
            dpToPx(this, 15),
            dpToPx(this, 15),
            dpToPx(this, 15),
            dpToPx(this, 15)
        )
        existUserText.layoutParams = signInParams
        parentLayout.addView(existUserText)

        // The height is 1 raw pixel, not dp, so the divider stays one pixel thick on every screen
        // density.
        val vLineParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1)
        vLineParams.addRule(RelativeLayout.ABOVE, existUserText.id)
        val vLine = createVerticalLine(this, getColor(R.color.lightgrey))
        vLine.layoutParams = vLineParams
        parentLayout.addView(vLine)

        //Listeners
        header.rightTextClick {
            // Each listener sets the flag before it leaves, which marks the move as in-app, so
            // onRestart skips the launch events when the user comes back.
            AppController.instance!!.navigationThroughApp = true
            finish()
        }

        existUserText.setOnClickListener {
            AppController.instance!!.navigationThroughApp = true
            this.startActivity(Intent(this, LoginActivity::class.java))
        }

        signUpNowButton.setOnClickListener {
            AppController.instance!!.navigationThroughApp = true
            this.startActivity(Intent(this, RegistrationLandingActivity::class.java))
        }
    }

    override fun onRestart() {
        super.onRestart()
        // The flag is false only after onStop saw the app go to the background, or if no in-app
        // navigation set it. In that case, returning counts as a new launch, and init and launch
        // events go to both analytics paths.
        if(!(AppController.instance!!.navigationThroughApp)){
            JTVAnalytics.sendInitEvent()
            JTVAnalytics.sendLaunchEvent()
            jtvRegistrationAnalytics.sendJTVRegistrationEvent(JTVRegEvent.JTVInit)
            jtvRegistrationAnalytics.sendJTVRegistrationEvent(JTVRegEvent.JTVLaunch)
        }
    }

    override fun onResume() {
        super.onResume()
        // The check runs on every resume, so the offline alert can appear again each time the user
        // returns while still offline.
        if (!haveNetworkConnection(this)) {
            val title = resources.getString(R.string.offline_status_title)
            val message = resources.getString(R.string.offline_status_message)
            // The only button label passed is "Ok", with an empty second label. The callback opens
            // the wireless settings only when it receives "positive".
            customAlertCallingWithCallback(this, title, message, "Ok", "") {
                if(it == "positive") startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS))
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Exit events are sent and the flag is reset only when isAppInBackground reports the whole
        // app as backgrounded. Stopping because another activity of the app opened leaves the flag
        // set.
        if(isAppInBackground(this)){
            JTVAnalytics.sendExitEvent()
            jtvRegistrationAnalytics.sendJTVRegistrationEvent(JTVRegEvent.JTVExit)
            AppController.getInstance()!!.navigationThroughApp = false
        }
    }
}
