/*
 * Builds, entirely in code, a screen where the signed-in user names a new sub-profile, can mark it
 * as a kids profile, and submits it. onCreate sets up registration analytics when user data exists
 * and creates every view in initLayout. It then builds the root, the header and the centred form
 * in that order before calling setContentView. The submit button hands the typed name and the
 * toggle state to AddSubProfileParser, and its callback either shows a toast, shows an alert whose
 * OK closes the screen, or shows a generic error. The lifecycle hooks send analytics events and
 * share the navigationThroughApp flag on AppController to decide whether a return counts as a
 * relaunch.
 */
package com.zennolia.retrocrush.view.activity

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import com.zennolia.retrocrush.Analytics.CineAnalytics.AnalyticsConfig
import com.zennolia.retrocrush.Analytics.CineAnalytics.JTVAnalytics
import com.zennolia.retrocrush.Analytics.CineAnalytics.UserBehaviour
import com.zennolia.retrocrush.Analytics.JTVAnalytics.JTVRegEvent
import com.zennolia.retrocrush.Analytics.JTVAnalytics.JTVRegistrationAnalytics
import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.component.CustomAlertDialog
import com.zennolia.retrocrush.component.CustomButtonComponent.CustomButtonWithSolidBG
import com.zennolia.retrocrush.component.CustomEditTextComponent.CustomEditText
import com.zennolia.retrocrush.component.CustomTextViewComponent.CustomMidTextView
import com.zennolia.retrocrush.component.CustomToggleSwitch
import com.zennolia.retrocrush.parser.AddSubProfileParser
import com.zennolia.retrocrush.utils.AppController
import com.zennolia.retrocrush.utils.AppStyle
import com.zennolia.retrocrush.utils.customAlertCallingWithCallback
import com.zennolia.retrocrush.utils.haveNetworkConnection
import com.zennolia.retrocrush.utils.isAppInBackground
import com.zennolia.retrocrush.utils.linearLayoutNoAlign
import com.zennolia.retrocrush.utils.relativeLayoutCenterInParentAlign
import com.zennolia.retrocrush.utils.somethingWentWrongAlert
import com.zennolia.retrocrush.view.LayoutClasses.HeaderLayout

import org.json.JSONObject

class CreateProfileActivity : BaseActivity() {
    private lateinit var mainLayout: RelativeLayout
    private lateinit var childRelativeLayout: RelativeLayout
    private lateinit var subChildLinearLayout: LinearLayout
    private lateinit var kidsToggleLayout: LinearLayout
    private lateinit var profileLabelText: CustomMidTextView
    private lateinit var kidsLabelText: CustomMidTextView
    private lateinit var profileNameInput: CustomEditText
    private lateinit var customToggleSwitch: CustomToggleSwitch
    private lateinit var createProfileButton: CustomButtonWithSolidBG
    private lateinit var headerLayout: HeaderLayout
    /**
     * Set only when a response carries a non-failure message, so that its positive-click handler
     * can be attached after the dialog is built.
     */
    private var customAlertDialog: CustomAlertDialog? = null
    /**
     * Used only by createMainLayout for the full-window root.
     */
    private var layoutParams: RelativeLayout.LayoutParams? = null

    // Analytics
    private val jtvRegistrationAnalytics = JTVRegistrationAnalytics()

    /**
     * initLayout must run before the other builders because they configure the lateinit views it
     * creates; touching one earlier throws UninitializedPropertyAccessException. Registration
     * analytics are configured only when user data is present, and without it they are skipped.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if(AppController.getInstance()?.userData != null) {
            jtvRegistrationAnalytics.configJTVRegistrationAnalytics(AppController.getInstance()!!.regData, AppController.getInstance()!!.userData!!)
        }
        initLayout()
        createMainLayout()
        createHeaderLayout()
        createChildLayout()
        setContentView(mainLayout)
    }

    /**
     * Creates each view with this activity as its context. The create methods later only style
     * these views and attach them.
     */
    private fun initLayout() {
        mainLayout = RelativeLayout(this)
        childRelativeLayout = RelativeLayout(this)
        headerLayout = HeaderLayout(this)
        subChildLinearLayout = LinearLayout(this)
        profileLabelText = CustomMidTextView(this)
        profileNameInput = CustomEditText(this)
        kidsToggleLayout = LinearLayout(this)
        kidsLabelText = CustomMidTextView(this)
        customToggleSwitch =  CustomToggleSwitch(this)
        createProfileButton = CustomButtonWithSolidBG(this)
        // Keep the content below the system bars
        ViewCompat.setOnApplyWindowInsetsListener(mainLayout) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Only the top inset becomes padding. For example, a 24 px status bar gives 24 px of
            // top padding, and the sides and bottom stay at 0. Returning the insets unchanged lets
            // child views still receive them.
            view.setPadding(0, systemBars.top, 0, 0)
            insets
        }
    }

    private fun createMainLayout() {
        layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        mainLayout.layoutParams = layoutParams
        mainLayout.setBackgroundResource(R.drawable.mobile_background_gradient)
    }

    /**
     * The header shows the title and a back button, and a tap on that button finishes the activity
     * through closeScreen.
     */
    private fun createHeaderLayout() {
        headerLayout.id = View.generateViewId()
        headerLayout.setResource("Create Your Profile", "", "", true)
        headerLayout.id = View.generateViewId()
        mainLayout.addView(headerLayout)
        headerLayout.backBtnClick { closeScreen() }
    }

    private fun closeScreen() {
        finish()
    }

    /**
     * childRelativeLayout is centred in the root. Inside it, subChildLinearLayout stacks the
     * label, the name input, the optional kids row and the button vertically, with a width of 300.
     */
    private fun createChildLayout() {
        // Create child layout
        mainLayout.addView(relativeLayoutCenterInParentAlign(this, childRelativeLayout, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT))
        // Create sub child layout
        subChildLinearLayout.orientation = LinearLayout.VERTICAL
        childRelativeLayout.addView(linearLayoutNoAlign(this, subChildLinearLayout, 300, LinearLayout.LayoutParams.WRAP_CONTENT))
        createProfileLabel()
        createProfileInputText()
        // When canAddKidsProfile is false, the kids row is never attached. The switch still
        // exists, though, and getToggleValue still reads it on submit.
        if (AppController.getInstance()!!.canAddKidsProfile()) { // Kids toggle layout
            createKidsToggleLayout()
        }
        createSubmitButtonLayout()
    }

    private fun createProfileLabel() {   // Profile name label
        profileLabelText.setResource("Profile Name", com.zennolia.retrocrush.R.color.white, com.zennolia.retrocrush.R.font.open_sans_regular)
        subChildLinearLayout.addView(linearLayoutNoAlign(this, profileLabelText, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0, 0, 0, 0, 0))
    }

    private fun createProfileInputText() {  // Profile text box
        profileNameInput.setButtonBackground(profileNameInput.context.getDrawable(R.drawable.input_background))
        val profileText: String = profileNameInput.resources.getString(R.string.NAME_TEXT)
        profileNameInput.setHint(profileText)
        profileNameInput.setHintColor(profileNameInput.context.getColor(R.color.white_60))
        profileNameInput.setTextColor(profileNameInput.context.getColor(R.color.white_60))
        profileNameInput.setInputType("textPersonName")
        profileNameInput.setTextFont(this, AppStyle.openSansMedium)
        subChildLinearLayout.addView(linearLayoutNoAlign(this, profileNameInput, LinearLayout.LayoutParams.MATCH_PARENT, 70, 15, 15, 15, 15, 0, 0, 20, 0))
    }

    private fun createKidsToggleLayout() { // Kids toggle layout (shown only when a kids profile can be added)
        // Horizontal row that puts the "Kids" label beside the switch.
        kidsToggleLayout.orientation = LinearLayout.HORIZONTAL
        subChildLinearLayout.addView(linearLayoutNoAlign(this, kidsToggleLayout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0, 0, 0, 20, 0))
        kidsLabelText.setResource("Kids", com.zennolia.retrocrush.R.color.white, com.zennolia.retrocrush.R.font.open_sans_regular)
        kidsToggleLayout.addView(linearLayoutNoAlign(this, kidsLabelText, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        kidsToggleLayout.addView(linearLayoutNoAlign(this, customToggleSwitch, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0, 200, 0, 0, 0))
        customToggleSwitch.setOnClickListener { onKidsToggleClicked(it) }
    }

    private fun setToggleValue(toggleStatus: Boolean) {
        customToggleSwitch.isChecked = toggleStatus
    }

    /**
     * Writes the switch's current checked state back to it. The value that gets submitted is read
     * directly from isChecked by getToggleValue.
     */
    private fun onKidsToggleClicked(view: View) {
        setToggleValue(customToggleSwitch.isChecked)
    }

    private fun createSubmitButtonLayout() {    // create profile button
        createProfileButton.setResource("Create Profile", 18f)
        subChildLinearLayout.addView(linearLayoutNoAlign(this, createProfileButton, LinearLayout.LayoutParams.MATCH_PARENT, 56, 0, 0, 0, 0, 0, 0, 20, 0))
        // Each tap sends a new request.
        createProfileButton.onClickListener { onSubmitButtonClicked() }
    }

    private fun onSubmitButtonClicked() {
        createNewProfile()
    }

    /**
     * If there is no user data, nothing happens and no message is shown. The name text is passed
     * exactly as typed, because this method does no length or blank check before sending.
     */
    private fun createNewProfile() {
        if (AppController.getInstance()!!.userData != null) {
            val addSubProfileParser = AddSubProfileParser()
            addSubProfileParser.addUserProfile(AppController.getInstance()!!.userData!!, profileNameInput.text, getToggleValue()) { result -> onProfileCreateResult(result) }
        }
    }

    // Get kids toggle value
    private fun getToggleValue(): Boolean {
        return customToggleSwitch.isChecked
    }

    /**
     * The server reply is handled in three ways. For example, {"result":"failure","message":"X"}
     * shows a toast reading X, and the match is case-insensitive, so "FAILURE" counts too.
     * {"result":"ok","message":"Y"} builds an alert reading Y whose OK finishes the screen. A
     * reply with neither a failure result nor a message does nothing. A null reply, meaning no
     * usable response, shows the generic error alert.
     */
    private fun onProfileCreateResult(result: JSONObject?) {
        if (result != null) {
            if (result.has("result") && result.getString("result").equals("failure", true)) {
                Toast.makeText(this, result.get("message").toString(), Toast.LENGTH_SHORT).show()
            } else if (result.has("message")) {
                customAlertDialog = CustomAlertDialog(this,"", result.get("message").toString(),"","Ok" )
                customAlertDialog?.positiveClick { onAlertConfirmed() }
            }
        } else {
            somethingWentWrongAlert(this)
        }
    }
    private fun onAlertConfirmed() {
        finish()
    }

    /**
     * Called from onResume, so every time the screen comes back to the front it is recorded as a
     * visit to the sub-profile add page.
     */
    private fun sendPageVisitEvent() {
        UserBehaviour.configPageVisit(AnalyticsConfig.Page.SUB_PROFILE_ADD_SCREEN)
        JTVAnalytics.sendPageVisitEvent()
    }

    /**
     * navigationThroughApp is false after onStop has seen the app go to the background, or after
     * the user was sent to wireless settings. In that case returning here is treated as a fresh
     * launch, and the general and registration init and launch events are sent again.
     */
    override fun onRestart() {
        super.onRestart()
        // Screen restart event
        if (!AppController.getInstance()!!.navigationThroughApp) {
            JTVAnalytics.sendInitEvent()
            JTVAnalytics.sendLaunchEvent()
            jtvRegistrationAnalytics.sendJTVRegistrationEvent(JTVRegEvent.JTVInit)
            jtvRegistrationAnalytics.sendJTVRegistrationEvent(JTVRegEvent.JTVLaunch)
        }
    }

    override fun onResume() {
        super.onResume()
        // Page visit event
        sendPageVisitEvent()
        // Internet connectivity check
        if (!haveNetworkConnection(this)) {
            // The offline alert appears on every resume while there is no connection, including
            // when the user comes back from settings still offline.
            val alertTitle = resources.getString(R.string.offline_status_title)
            val alertSubTitle = resources.getString(R.string.offline_status_message)
            customAlertCallingWithCallback(this, alertTitle, alertSubTitle, "Ok", "") { onNetworkDialogAction(it) }
        }
    }

    /**
     * Only the "positive" action opens the wireless settings; any other action does nothing here.
     * The flag is cleared before leaving, so the later onRestart sends the launch events.
     */
    private fun onNetworkDialogAction(action: String) {
        if (action == "positive") {
            AppController.getInstance()!!.navigationThroughApp = false
            val intent = Intent(Settings.ACTION_WIRELESS_SETTINGS)
            startActivity(intent)
        }
    }

    /**
     * Exit events are sent only when the whole app has gone to the background, not when another
     * screen in the app covers this one. Clearing the flag here is what makes onRestart treat the
     * next return as a launch.
     */
    override fun onStop() {
        super.onStop()
        // Screen exit event
        if (isAppInBackground(this)) {
            JTVAnalytics.sendExitEvent()
            jtvRegistrationAnalytics.sendJTVRegistrationEvent(JTVRegEvent.JTVExit)
            AppController.getInstance()!!.navigationThroughApp = false
        }

    }

}
