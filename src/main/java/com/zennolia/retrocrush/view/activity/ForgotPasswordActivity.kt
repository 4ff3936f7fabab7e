/*
 * Builds a password-reset screen entirely in code: a single RelativeLayout stacks a header, logo,
 * title, email field, hidden error text and reset button, each anchored with BELOW rules to the
 * one before. A tap on the button checks the email locally, and only input that passes goes to
 * getEmailAddress, which sends it through ForgotPasswordParser; the callback either shows a
 * success alert that leads to LoginActivity or shows an error and re-enables the button. The
 * shared AppController.navigationThroughApp flag is set true before moves inside the app and
 * cleared when leaving for system settings or going to the background. onRestart reads that flag
 * to decide whether to resend init and launch analytics. onResume logs a page visit and warns when
 * there is no network.
 */
package com.zennolia.retrocrush.view.activity

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.zennolia.retrocrush.Analytics.CineAnalytics.AnalyticsConfig
import com.zennolia.retrocrush.Analytics.CineAnalytics.JTVAnalytics
import com.zennolia.retrocrush.Analytics.CineAnalytics.UserBehaviour
import com.zennolia.retrocrush.Analytics.JTVAnalytics.JTVRegEvent
import com.zennolia.retrocrush.Analytics.JTVAnalytics.JTVRegistrationAnalytics
import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.component.CustomButton
import com.zennolia.retrocrush.component.CustomEditTextComponent.CustomEditText
import com.zennolia.retrocrush.component.CustomTextViewComponent.CustomErrorTextView
import com.zennolia.retrocrush.component.CustomTextViewComponent.CustomMidTextView
import com.zennolia.retrocrush.component.ImageViewComponent
import com.zennolia.retrocrush.model.ForgotPasswordModel
import com.zennolia.retrocrush.parser.ForgotPasswordParser
import com.zennolia.retrocrush.utils.AppController
import com.zennolia.retrocrush.utils.AppStyle
import com.zennolia.retrocrush.utils.convertJSONObjectToModel
import com.zennolia.retrocrush.utils.checkTablet
import com.zennolia.retrocrush.utils.dpToPx
import com.zennolia.retrocrush.utils.customAlertCalling
import com.zennolia.retrocrush.utils.customAlertCallingWithCallback
import com.zennolia.retrocrush.utils.somethingWentWrongAlert
import com.zennolia.retrocrush.utils.isValidEmail
import com.zennolia.retrocrush.utils.haveNetworkConnection
import com.zennolia.retrocrush.utils.isAppInBackground
import com.zennolia.retrocrush.view.LayoutClasses.HeaderLayout

class ForgotPasswordActivity : BaseActivity() {

    /**
     * Created once per activity instance and used only by onRestart and onStop for registration
     * events.
     */
    private var jtvRegistrationAnalytics = JTVRegistrationAnalytics()

    /**
     * Assigned in onCreate before initLayout runs, because initLayout adds every view to it.
     */
    private lateinit var parentLayout : RelativeLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        parentLayout = RelativeLayout(this)
        parentLayout.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        parentLayout.setBackgroundColor(Color.BLACK)
        // Keep the content below the status bar
        ViewCompat.setOnApplyWindowInsetsListener(parentLayout) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Only the top inset becomes padding, with left, right and bottom at zero; the insets
            // are returned unchanged so children still receive them.
            view.setPadding(0, systemBars.top, 0, 0)
            insets
        }
        // Children are added before parentLayout becomes the content view, so the whole tree is
        // attached in one step.
        initLayout()
        setContentView(parentLayout)
    }

    private fun initLayout(){
        // When this is true, the larger sizes and side margins below are chosen throughout
        // initLayout.
        val deviceType = checkTablet(this)
        val orientation = resources.configuration.orientation
        // This variable is reassigned to a new params object before each view is configured, so
        // views added earlier keep their own params.
        var layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.setMargins(dpToPx(this,15),dpToPx(this,15),0,0)
        val headerLayout = HeaderLayout(this)
        headerLayout.setResource("","","",true)
        // Gives the header a real id so the logo can anchor to it with RelativeLayout.BELOW.
        headerLayout.id = View.generateViewId()
        headerLayout.layoutParams = layoutParams
        parentLayout.addView(headerLayout)

        // Logo size in dp: 350 by 150 when deviceType is true, otherwise 137 by 45, converted to
        // pixels by dpToPx.
        layoutParams =
            RelativeLayout.LayoutParams(
                dpToPx(this,if(deviceType) 350 else 137),
                dpToPx(this,if(deviceType) 150 else 45)
            )
        layoutParams.setMargins(0,dpToPx(this, 20), 0, 0)
        layoutParams.addRule(RelativeLayout.BELOW, headerLayout.id)
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        val cineverseImage = ImageViewComponent(this).apply {
            setDrawable(getDrawable(R.drawable.cineverse))
            setLayoutParams(layoutParams)
        }
        parentLayout.addView(cineverseImage)

        layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.addRule(RelativeLayout.BELOW,cineverseImage.id)
        // In portrait the side margins are 30 dp when deviceType is true and 20 dp otherwise. In
        // landscape both sides are a fixed 60 dp. The top margin of 40 dp is the same in both
        // cases.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) { // Check if it's portrait mode
            layoutParams.setMargins(if(deviceType) dpToPx(this,30) else dpToPx(this,20),dpToPx(this,40),if(deviceType) dpToPx(this,30) else dpToPx(this,20),dpToPx(this,0))
        }else{
            layoutParams.setMargins(dpToPx(this,60),dpToPx(this,40),dpToPx(this,60),dpToPx(this,0))
        }
        val titleText = CustomMidTextView(this).apply{
            this.id = View.generateViewId()
            this.text = this.resources.getString(R.string.SIGN_IN_WITH_TEXT)
            this.setTypeface(ResourcesCompat.getFont(this.context, AppStyle.openSansSemiBold))
            setLayoutParams(layoutParams)
        }
        parentLayout.addView(titleText)

        // The height is fixed at 70 dp when deviceType is true; otherwise the field wraps its
        // content.
        layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            (if (deviceType) dpToPx(this, 70) else RelativeLayout.LayoutParams.WRAP_CONTENT)
        )
        layoutParams.addRule(RelativeLayout.BELOW,titleText.id)
        if (orientation == Configuration.ORIENTATION_PORTRAIT) { // Check if it's portrait mode
            layoutParams.setMargins(if(deviceType) dpToPx(this,30) else dpToPx(this,20),dpToPx(this,15),if(deviceType) dpToPx(this,30) else dpToPx(this,20),dpToPx(this,0))
        }else{
            layoutParams.setMargins(dpToPx(this,60),dpToPx(this,15),dpToPx(this,60),dpToPx(this,0))
        }
        val emailText = CustomEditText(this).apply {
            this.setButtonBackground(this.getContext().getDrawable(R.drawable.input_background))
            this.setHint(this.resources.getString(R.string.EMAIL_TEXT))
            this.setHintColor(this.getContext().getColor(R.color.white_60))
            this.setTextColor(this.getContext().getColor(R.color.white_60))
            this.setInputType("email_address")
            this.setPaddingLayout(dpToPx(this@ForgotPasswordActivity,15),dpToPx(this@ForgotPasswordActivity,15),dpToPx(this@ForgotPasswordActivity,15),dpToPx(this@ForgotPasswordActivity,15))
            this.setTextFont(this@ForgotPasswordActivity,AppStyle.openSansMedium)
            this.setLayoutParams(layoutParams)
        }
        parentLayout.addView(emailText)

        layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.addRule(RelativeLayout.BELOW,emailText.id)
        if (orientation == Configuration.ORIENTATION_PORTRAIT) { // Check if it's portrait mode
            layoutParams.setMargins(if(deviceType) dpToPx(this,30) else dpToPx(this,20),dpToPx(this,5),if(deviceType) dpToPx(this,30) else dpToPx(this,0),dpToPx(this,0))
        }else{
            layoutParams.setMargins(dpToPx(this,60),dpToPx(this,5),dpToPx(this,60),dpToPx(this,0))
        }
        // Starts GONE and is made visible only by the click handler, which also replaces this
        // initial text with one of two validation messages.
        val errorMsgText = CustomErrorTextView(this).apply {
            this.id = View.generateViewId()
            this.text = ContextCompat.getString(this.getContext(), com.zennolia.retrocrush.R.string.email_error_massage)
            this.visibility = View.GONE
            this.setLayoutParams(layoutParams)
        }
        parentLayout.addView(errorMsgText)

         layoutParams =
            RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT)

        if (orientation == Configuration.ORIENTATION_PORTRAIT) { // Check if it's in portrait mode
            layoutParams.setMargins(if(deviceType) dpToPx(this,30) else dpToPx(this,20),dpToPx(this,20),if(deviceType) dpToPx(this,30) else dpToPx(this,20),dpToPx(this,0))
        }else{
            layoutParams.setMargins(dpToPx(this,60),dpToPx(this,20),dpToPx(this,60),dpToPx(this,0))
        }
        layoutParams.addRule(RelativeLayout.BELOW, errorMsgText.id)
        val emailSubmitBtn = CustomButton(this).apply {
            this.id = View.generateViewId()
            this.setButtonDrawable(getDrawable(R.drawable.button_background))
            this.text = this.resources.getString(R.string.RESET_PASSWORD)
            this.setTextFont(this@ForgotPasswordActivity, AppStyle.openSansBold)
            this.setLayoutParams(layoutParams)
        }
        parentLayout.addView(emailSubmitBtn)

        // The button is disabled first to block repeated taps. For example, an empty string shows
        // fill_email_error_text and an input that isValidEmail rejects shows
        // valid_email_error_text, and each of these cases re-enables the button. Only input that
        // passes both checks reaches the network call.
        emailSubmitBtn.setOnClickListener {
            emailSubmitBtn.isEnabled = false
            val emailTextString = emailText.text
                    if (emailTextString == "") {
                        errorMsgText.visibility = View.VISIBLE
                        errorMsgText.text = resources.getString(R.string.fill_email_error_text)
                        emailSubmitBtn.isEnabled = true
                }else if (!isValidEmail(emailTextString)){
                        errorMsgText.visibility = View.VISIBLE
                        errorMsgText.text = resources.getString(R.string.valid_email_error_text)
                        emailSubmitBtn.isEnabled = true
                }else {
                    // Stays disabled while the request runs; getEmailAddress re-enables it on a
                    // null result or a non-zero err_code.
                    emailSubmitBtn.isEnabled = false
                    getEmailAddress(emailTextString,emailSubmitBtn)
                }
        }
        // Sets the shared flag before finishing; this is the same flag this class's onRestart
        // reads to skip init and launch events.
        headerLayout.backBtnClick{
            AppController.instance!!.navigationThroughApp = true
            finish()
        }
    }

    // Function to get Email for Reset Password
    private fun getEmailAddress(emailAddress: String, signInBtn: CustomButton){
        // A null result shows a generic alert and re-enables the button. Otherwise the JSON is
        // converted to ForgotPasswordModel, and err_code 0 counts as success while any other value
        // shows the server's message.
        ForgotPasswordParser().forgotUserEmail(emailAddress) { result ->
            val jsonResult = result ?: run {
                signInBtn.isEnabled = true
                // The labelled return leaves the callback with the alert's value, so the model
                // conversion below never runs on a null result.
                return@forgotUserEmail somethingWentWrongAlert(this)
            }
            val forgotPasswordModel = jsonResult.convertJSONObjectToModel(ForgotPasswordModel::class.java)
            // A null message becomes the text "null", because Kotlin's toString on a nullable
            // value returns that string.
            val message = forgotPasswordModel.message.toString()
            if (forgotPasswordModel.err_code == 0){
                // On success the button stays disabled, so the same request cannot be sent again
                // from this screen.
                signInBtn.isEnabled = false
                // Only a callback value of "positive" opens LoginActivity; any other value just
                // closes the alert.
                customAlertCallingWithCallback(this,"",message,"Ok","") { from ->
                    if (from.equals("positive")){
                        AppController.instance!!.navigationThroughApp = true
                        startActivity(Intent(this@ForgotPasswordActivity,LoginActivity::class.java))
                    }
                }
            }else{
                signInBtn.isEnabled = true
                customAlertCalling(this,message)
            }

        }
    }

    /**
     * Every touch hides the soft keyboard while some view has focus, then passes the event on
     * unchanged, so the touched view still receives it.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (currentFocus != null) {
            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * This runs on every return to the foreground, so a page visit is logged each time and the
     * offline alert appears again on each resume while there is no connection.
     */
    override fun onResume() {
        super.onResume()
        sendPageVisitEvent()
        if (!haveNetworkConnection(this)){
            val alertTitle = resources.getString(R.string.offline_status_title)
            val alertMsg = resources.getString(R.string.offline_status_message)
            customAlertCallingWithCallback(this,alertTitle,alertMsg,"Ok","") { from ->
                if (from.equals("positive")){
                    // The flag is cleared because the settings screen is outside the app, so the
                    // onRestart that follows on return resends init and launch events.
                    AppController.instance!!.navigationThroughApp = false
                    startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS))
                }
            }
        }
    }

    override fun onRestart() {
        super.onRestart()
        // A false flag means the user is returning from outside the app, such as from wireless
        // settings or from the background. A true flag means the move came from within the app,
        // and no events are sent.
        if (!AppController.instance!!.navigationThroughApp){
            JTVAnalytics.sendInitEvent()
            JTVAnalytics.sendLaunchEvent()
            jtvRegistrationAnalytics.sendJTVRegistrationEvent(JTVRegEvent.JTVInit)
            jtvRegistrationAnalytics.sendJTVRegistrationEvent(JTVRegEvent.JTVLaunch)
        }
    }

    // send page visit event
    private fun sendPageVisitEvent(){
        // Sets the page name to the forgot-password screen before sending the page-visit event.
        UserBehaviour.configPageVisit(pageName = AnalyticsConfig.Page.FORGOT_PASSWORD_SCREEN)
        JTVAnalytics.sendPageVisitEvent()
    }

    override fun onStop() {
        super.onStop()
        // Events are sent only when the whole app has gone to the background. A stop caused by
        // another screen of this app covering this one sends nothing. Clearing the flag makes the
        // next onRestart treat the return as a fresh launch.
        if (isAppInBackground(this)) {
            JTVAnalytics.sendExitEvent()
            jtvRegistrationAnalytics.sendJTVRegistrationEvent(JTVRegEvent.JTVExit)
            AppController.instance?.navigationThroughApp = false
        }
    }
}
