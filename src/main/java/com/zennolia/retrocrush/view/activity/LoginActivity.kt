/*
 * Builds the sign-in screen entirely in code, checks the email and password on the device, and
 * then sends them with an MD5 signature through LoginParser. On success the response becomes a
 * UserAccountDetailsModel, registration analytics are set up, and a subscription check decides
 * whether to move on to profile selection or the splash screen. The shared
 * AppController.navigationThroughApp flag connects the lifecycle methods. The click handlers set
 * it before they leave this screen, onStop clears it when the app goes to the background, and
 * onRestart reads it to tell a relaunch from an in-app return. showPwd is shared between the
 * initial layout and the eye-icon listener to track whether the password is masked.
 */
package com.zennolia.retrocrush.view.activity

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.provider.Settings
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.widget.NestedScrollView
import com.zennolia.retrocrush.Analytics.CineAnalytics.AnalyticsConfig
import com.zennolia.retrocrush.Analytics.CineAnalytics.JTVAnalytics
import com.zennolia.retrocrush.Analytics.JTVAnalytics.JTVRegEvent
import com.zennolia.retrocrush.Analytics.JTVAnalytics.JTVRegistrationAnalytics
import com.zennolia.retrocrush.Analytics.JTVFirebaseAnalytics.AnalyticsFirebase
import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.component.CustomButton
import com.zennolia.retrocrush.component.CustomEditTextComponent.CustomEditText
import com.zennolia.retrocrush.component.CustomTextViewComponent.CustomErrorTextView
import com.zennolia.retrocrush.component.CustomTextViewComponent.CustomHeaderTextView
import com.zennolia.retrocrush.component.CustomTextViewComponent.CustomMidTextView
import com.zennolia.retrocrush.component.CustomTextViewComponent.CustomXSmallTextView
import com.zennolia.retrocrush.component.ImageViewComponent
import com.zennolia.retrocrush.model.UserAccountDetailsModel
import com.zennolia.retrocrush.parser.LoginParser
import com.zennolia.retrocrush.parser.SubscriptionParser
import com.zennolia.retrocrush.utils.AppController
import com.zennolia.retrocrush.utils.AppStyle
import com.zennolia.retrocrush.utils.checkTablet
import com.zennolia.retrocrush.utils.convertToGsonJsonObject
import com.zennolia.retrocrush.utils.customAlertCalling
import com.zennolia.retrocrush.utils.customAlertCallingWithCallback
import com.zennolia.retrocrush.utils.dpToPx
import com.zennolia.retrocrush.utils.generateMD5token
import com.zennolia.retrocrush.utils.getDeviceName
import com.zennolia.retrocrush.utils.getDeviceNumber
import com.zennolia.retrocrush.utils.getSessionId
import com.zennolia.retrocrush.utils.haveNetworkConnection
import com.zennolia.retrocrush.utils.hideProgress
import com.zennolia.retrocrush.utils.isAppInBackground
import com.zennolia.retrocrush.utils.isValidEmail
import com.zennolia.retrocrush.utils.relativeLayoutMatchMatch
import com.zennolia.retrocrush.utils.relativeLayoutMatchWrap
import com.zennolia.retrocrush.utils.relativeLayoutWrapWrap
import com.zennolia.retrocrush.utils.showProgress
import com.zennolia.retrocrush.utils.somethingWentWrongAlert
import com.zennolia.retrocrush.view.LayoutClasses.HeaderLayout
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.util.Calendar
import org.json.JSONObject

/**
 * Activity with no XML layout: every view is created and positioned in initLayout, and all network
 * work goes through the parser callbacks.
 */
class LoginActivity : BaseActivity() {
    /**
     * Set from the parsed login response on a successful sign-in.
     */
    private var userDetailsModel: UserAccountDetailsModel ?= null
    /**
     * Recomputed on every submitted attempt from "login", the trimmed email and that attempt's
     * timestamp, and passed unchanged to loginCurrentUser.
     */
    private var signature = ""
    /**
     * Set once in initLayout to the Calendar time string at layout time; the login request uses a
     * fresh timestamp instead.
     */
    var time = ""
    /**
     * Starts true so initLayout masks the password once and flips it to false. From then on, false
     * means the text is masked and true means it is shown in plain text.
     */
    private var showPwd = true
    private lateinit var parentLayout : RelativeLayout
    private var jtvRegistrationAnalytics = JTVRegistrationAnalytics()
    /**
     * One object kept for the activity's lifetime; each successful login calls put on the same
     * three keys, so repeated logins overwrite the values rather than adding to them.
     */
    private var regData = JSONObject()
    private var regReportURL: String = ""

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The safe call makes the receiver nullable, so Kotlin's toString yields the text "null"
        // if the controller or the config value is missing.
        regReportURL = AppController.getInstance()?.getDmsConfigData("regReportURL").toString()
        parentLayout = RelativeLayout(this)
        parentLayout.layoutParams = relativeLayoutMatchMatch()
        parentLayout.setBackgroundColor(Color.BLACK)
        // Keep content below the system bars
        ViewCompat.setOnApplyWindowInsetsListener(parentLayout) { v, insets ->
            val systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Only the top system-bar inset becomes padding; left, right and bottom padding are
            // always set to zero.
            v.setPadding(0, systemBarsInsets.top, 0, 0)
            insets
        }
        // initLayout must run before setContentView so parentLayout already holds the scroll view
        // and form when it becomes the content.
        initLayout()
        setContentView(parentLayout)
    }

    /**
     * Lays the form out as a chain in one RelativeLayout, with each view anchored BELOW the
     * previous one through generated ids. Side margins follow one pattern: 30dp on a portrait
     * tablet, 20dp on a portrait phone, and 60dp in landscape whatever the device. The whole form
     * sits in a NestedScrollView so it can scroll when it is taller than the screen.
     */
    private fun initLayout () {
        val screenSize : Boolean = checkTablet(this)
        val mobileOrientation = resources.configuration.orientation
        val c = Calendar.getInstance().time
        time = c.toString()
        val layoutNestedParent = NestedScrollView(this,null)

        val rootView = RelativeLayout(this)
        rootView.layoutParams = relativeLayoutMatchMatch()

        // Create and set up the header
        val layoutParamHeader = relativeLayoutMatchWrap()
        layoutParamHeader.setMargins(dpToPx(this,15),dpToPx(this,15),0,0)
        val headerLayout = HeaderLayout(this)
        headerLayout.setResource("","","",true)
        // A generated id is needed so the logo can use it as its BELOW anchor.
        headerLayout.id = View.generateViewId()
        headerLayout.layoutParams = layoutParamHeader
        rootView.addView(headerLayout)

        // Tablet logo is 350 by 150 dp, phone logo is 137 by 45 dp.
        val layoutParamsIcon = RelativeLayout.LayoutParams(if(screenSize) dpToPx(this,350) else dpToPx(this,137),if(screenSize) dpToPx(this,150) else dpToPx(this,45))
        layoutParamsIcon.setMargins(0, dpToPx(this,20), 0, 0)
        layoutParamsIcon.addRule(RelativeLayout.BELOW, headerLayout.id)
        layoutParamsIcon.addRule(RelativeLayout.CENTER_IN_PARENT)
        val imageIcon = ImageViewComponent(this)
        imageIcon.setDrawable(getDrawable(R.drawable.cineverse))
        imageIcon.layoutParams = layoutParamsIcon
        rootView.addView(imageIcon)

        val layoutParams = relativeLayoutMatchWrap()
        layoutParams.addRule(RelativeLayout.BELOW, imageIcon.id)
        // Tablets get no gap above the sub-heading; phones get 10dp on top.
        if (screenSize) {
            layoutParams.setMargins(dpToPx(this,0), dpToPx(this,0), dpToPx(this,0), dpToPx(this,0))
        } else {
            layoutParams.setMargins(dpToPx(this,0), dpToPx(this,10), dpToPx(this,0), dpToPx(this,0))
        }
        val appSubHeading = CustomHeaderTextView(this)
        appSubHeading.id = View.generateViewId()
        appSubHeading.text = ContextCompat.getString(appSubHeading.context, R.string.app_sub_heading)
        appSubHeading.typeface = ResourcesCompat.getFont(appSubHeading.context, AppStyle.openSansBold)
        appSubHeading.gravity = Gravity.CENTER
        appSubHeading.layoutParams = layoutParams
        rootView.addView(appSubHeading)

        val layoutParams0 = relativeLayoutWrapWrap()
        layoutParams0.addRule(RelativeLayout.BELOW, appSubHeading.id)
        if (mobileOrientation == Configuration.ORIENTATION_PORTRAIT) {
            if (screenSize) {
                layoutParams0.setMargins(dpToPx(this,30), dpToPx(this,60), dpToPx(this,30), 0)
            } else {
                layoutParams0.setMargins(dpToPx(this,20), dpToPx(this,40), dpToPx(this,20), 0)
            }
        } else {
            layoutParams0.setMargins(dpToPx(this,60), dpToPx(this,25), dpToPx(this,60), 0)
        }
        val signInSmall = CustomMidTextView(this)
        signInSmall.id = View.generateViewId()
        signInSmall.text = signInSmall.resources.getString(R.string.SIGN_IN_TEXT_SMALL)
        signInSmall.typeface = ResourcesCompat.getFont(signInSmall.context, AppStyle.openSansSemiBold)
        signInSmall.layoutParams = layoutParams0
        rootView.addView(signInSmall)

        // On tablets the field has a fixed 70dp height; on phones it wraps its content.
        val layoutParams1 = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, if(screenSize) dpToPx(this,70) else RelativeLayout.LayoutParams.WRAP_CONTENT)
        layoutParams1.addRule(RelativeLayout.BELOW, signInSmall.id)
        if (mobileOrientation == Configuration.ORIENTATION_PORTRAIT) {
            if (screenSize) {
                layoutParams1.setMargins(dpToPx(this,30), dpToPx(this,15), dpToPx(this,30), 0)
            } else {
                layoutParams1.setMargins(dpToPx(this,20), dpToPx(this,15), dpToPx(this,20), 0)
            }
        } else {
            layoutParams1.setMargins(dpToPx(this,60), dpToPx(this,15), dpToPx(this,60), 0)
        }
        val mail = CustomEditText(this)
        mail.setButtonBackground(mail.context.getDrawable(R.drawable.input_background))
        val emailTxt = mail.resources.getString(R.string.EMAIL_TEXT)
        mail.setHint(emailTxt)
        mail.setHintColor(mail.context.getColor(R.color.white_60))
        mail.setTextColor(mail.context.getColor(R.color.white_60))
        mail.setInputType("email_address")
        mail.setPaddingLayout(dpToPx(this,15), dpToPx(this,15), dpToPx(this,15), dpToPx(this,15))
        mail.setTextFont(this, AppStyle.openSansMedium)
        mail.layoutParams = layoutParams1
        rootView.addView(mail)

        val layoutParams2 = relativeLayoutWrapWrap()
        layoutParams2.addRule(RelativeLayout.BELOW, mail.id)
        if (mobileOrientation == Configuration.ORIENTATION_PORTRAIT) {
            if (screenSize) {
                layoutParams2.setMargins(dpToPx(this,30), dpToPx(this,5), dpToPx(this,0), dpToPx(this,0))
            } else {
                layoutParams2.setMargins(dpToPx(this,20), dpToPx(this,5), dpToPx(this,0), dpToPx(this,0))
            }
        } else {
            layoutParams2.setMargins(dpToPx(this,60), dpToPx(this,5), dpToPx(this,60), dpToPx(this,0))
        }
        val emailErrMsg = CustomErrorTextView(this)
        emailErrMsg.id = View.generateViewId()
        emailErrMsg.text = ContextCompat.getString(emailErrMsg.context, R.string.email_error_massage)
        // Hidden at start; the sign-in handler shows it and replaces its text with the message for
        // the failing check.
        emailErrMsg.visibility = View.GONE
        emailErrMsg.layoutParams = layoutParams2
        rootView.addView(emailErrMsg)

        // password input
        val layoutParams3 = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, if(screenSize) dpToPx(this,70) else RelativeLayout.LayoutParams.WRAP_CONTENT)
        layoutParams3.addRule(RelativeLayout.BELOW, emailErrMsg.id)
        if (mobileOrientation == Configuration.ORIENTATION_PORTRAIT) {
            if (screenSize) {
                layoutParams3.setMargins(dpToPx(this,30), dpToPx(this,15), dpToPx(this,30), dpToPx(this,0))
            } else {
                layoutParams3.setMargins(dpToPx(this,20), dpToPx(this,15), dpToPx(this,20), dpToPx(this,0))
            }
        } else {
            layoutParams3.setMargins(dpToPx(this,60), dpToPx(this,15), dpToPx(this,60), dpToPx(this,0))
        }
        val password = CustomEditText(this)
        password.setButtonBackground(password.context.getDrawable(R.drawable.input_background))
        val passHint = password.resources.getString(R.string.PASSWORD_TEXT)
        password.setHint(passHint)
        password.setHintColor(password.context.getColor(R.color.white_60))
        password.setTextColor(password.context.getColor(R.color.white_60))
        password.setInputType("password")
        password.setPaddingLayout(dpToPx(this,15), dpToPx(this,15), dpToPx(this,15), dpToPx(this,15))
        password.setTextFont(this, AppStyle.openSansMedium)
        password.setImageResource(R.drawable.eye_hide)
        password.layoutParams = layoutParams3
        rootView.addView(password)
        // Runs once at build time, so the field always starts masked with the eye_hide icon.
        if(showPwd) {
            password.setTransformationMethod( PasswordTransformationMethod.getInstance())
            showPwd = false
        }
        // Each tap swaps the icon and the transformation and inverts showPwd. Starting from false
        // (masked), a tap shows plain text and sets true, and the next tap masks it again. The
        // cursor is moved to the end after each swap.
        password.imageView.setOnClickListener {
            showPwd = if(!showPwd){
                password.setImageResource(R.drawable.eye_visible)
                password.setTransformationMethod( HideReturnsTransformationMethod.getInstance())
                password.setSelection(password.text.length)
                true
            }else{
                password.setImageResource(R.drawable.eye_hide)
                password.setTransformationMethod( PasswordTransformationMethod.getInstance())
                password.setSelection(password.text.length)
                false
            }
        }

        val layoutParams4 = relativeLayoutWrapWrap()
        layoutParams4.addRule(RelativeLayout.BELOW, password.id)
        if (mobileOrientation == Configuration.ORIENTATION_PORTRAIT) {
            if (screenSize) {
                layoutParams4.setMargins(dpToPx(this,30), dpToPx(this,5), dpToPx(this,0), dpToPx(this,0))
            } else {
                layoutParams4.setMargins(dpToPx(this,20), dpToPx(this,5), dpToPx(this,0), dpToPx(this,0))
            }
        } else {
            layoutParams4.setMargins(dpToPx(this,60), dpToPx(this,5), dpToPx(this,60), dpToPx(this,0))
        }
        val passErrMsg = CustomErrorTextView(this)
        passErrMsg.id = View.generateViewId()
        passErrMsg.text = ContextCompat.getString(passErrMsg.context, R.string.password_error_massage)
        passErrMsg.visibility = View.GONE
        passErrMsg.layoutParams = layoutParams4
        rootView.addView(passErrMsg)

        val layoutParams5 = relativeLayoutMatchWrap()
        if (mobileOrientation == Configuration.ORIENTATION_PORTRAIT) {
            if (screenSize) {
                layoutParams5.setMargins(dpToPx(this,30), dpToPx(this,20), dpToPx(this,30), dpToPx(this,0))
            } else {
                layoutParams5.setMargins(dpToPx(this,20), dpToPx(this,20), dpToPx(this,20), dpToPx(this,0))
            }
        } else {
            layoutParams5.setMargins(dpToPx(this,60), dpToPx(this,20), dpToPx(this,60), dpToPx(this,0))
        }
        layoutParams5.addRule(RelativeLayout.BELOW, passErrMsg.id)

        // Three views on the next row anchor BELOW this button's id.
        val signInBtn = CustomButton(this)
        signInBtn.id = View.generateViewId()
        signInBtn.setButtonDrawable(getDrawable(R.drawable.button_background))
        val signIn = signInBtn.resources.getString(R.string.SIGN_IN_TEXT_SMALL)
        signInBtn.text = signIn
        signInBtn.id = View.generateViewId()
        signInBtn.setTextFont(this,AppStyle.openSansBold)
        signInBtn.layoutParams = layoutParams5
        rootView.addView(signInBtn)

        // The "don't have an account" text, the sign-up link and the forgot-password link share
        // one row under the button. The first sits at the left margin, sign-up sits RIGHT_OF it
        // with a 5dp gap, and forgot-password aligns to the parent's right edge.
        val layoutParams6 = relativeLayoutWrapWrap()
        layoutParams6.addRule(RelativeLayout.BELOW, signInBtn.id)
        if (mobileOrientation == Configuration.ORIENTATION_PORTRAIT) {
            if (screenSize) {
                layoutParams6.setMargins(dpToPx(this,30), dpToPx(this,10), dpToPx(this,0), dpToPx(this,0))
            } else {
                layoutParams6.setMargins(dpToPx(this,20),dpToPx(this,10),dpToPx(this,0),dpToPx(this,0))
            }
        } else{
            layoutParams6.setMargins(dpToPx(this,60),dpToPx(this,10),dpToPx(this,0),dpToPx(this,0))
        }
        val dontHaveAcnt = CustomXSmallTextView(this)
        dontHaveAcnt.id = View.generateViewId()
        dontHaveAcnt.text = dontHaveAcnt.resources.getString(R.string.dont_have_acnt_text)
        dontHaveAcnt.setTextColor(dontHaveAcnt.context.getColor(R.color.white_60))
        dontHaveAcnt.layoutParams = layoutParams6
        rootView.addView(dontHaveAcnt)

        val layoutParams7 = relativeLayoutWrapWrap()
        layoutParams7.addRule(RelativeLayout.BELOW, signInBtn.id)
        layoutParams7.addRule(RelativeLayout.RIGHT_OF, dontHaveAcnt.id)
        layoutParams7.setMargins(dpToPx(this,5),dpToPx(this,10),dpToPx(this,0),dpToPx(this,0))
        val signUp = CustomXSmallTextView(this)
        signUp.id = View.generateViewId()
        signUp.text = signUp.resources.getString(R.string.SIGN_UP_TEXT_SMALL)
        signUp.setTextColor(signUp.context.getColor(R.color.appColor))
        signUp.layoutParams = layoutParams7
        rootView.addView(signUp)

        val layoutParams8 = relativeLayoutWrapWrap()
        layoutParams8.addRule(RelativeLayout.BELOW, signInBtn.id)
        layoutParams8.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        if (mobileOrientation == Configuration.ORIENTATION_PORTRAIT) {
            if (screenSize) {
                layoutParams8.setMargins(dpToPx(this,0), dpToPx(this,10), dpToPx(this,30), dpToPx(this,0))
            } else {
                layoutParams8.setMargins(dpToPx(this,0), dpToPx(this,10), dpToPx(this,20), dpToPx(this,0))
            }
        } else {
            layoutParams8.setMargins(dpToPx(this,0), dpToPx(this,10), dpToPx(this,60), dpToPx(this,0))
        }
        val forgotPas = CustomXSmallTextView(this)
        forgotPas.text = ContextCompat.getString(forgotPas.context, R.string.forgot_password)
        forgotPas.setTextColor(forgotPas.context.getColor(R.color.white_60))
        forgotPas.layoutParams = layoutParams8
        rootView.addView(forgotPas)

        // The form goes into the scroll view, and the scroll view into parentLayout, which
        // onCreate then sets as the content view.
        layoutNestedParent.addView(rootView)
        parentLayout.addView(layoutNestedParent)

        /** onClick listener **/
        signUp.setOnClickListener {
            val controller = AppController.getInstance()!!
            controller.navigationThroughApp = true
            startActivity(Intent(this, RegistrationLandingActivity::class.java))
            finish()
        }
        forgotPas.setOnClickListener {
            val controller = AppController.getInstance()!!
            controller.navigationThroughApp = true
            startActivity(Intent(this, ForgotPasswordActivity::class.java))
            finish()
        }
        // Only sets the flag and closes this screen; no new activity is started.
        headerLayout.backBtnClick {
            val controller = AppController.getInstance()!!
            controller.navigationThroughApp = true
            finish()
        }
        // Disables the button at once so a second tap cannot send a duplicate request. Checks run
        // in order and stop at the first failure, so only one message is shown; every failing
        // branch re-enables the button. Example: a valid email with password "abc123" fails the
        // fourth check because its length is 6. "  pass1234  " passes, since the trim leaves 8
        // characters, and the trimmed value is what gets sent.
        signInBtn.setOnClickListener {
            signInBtn.isEnabled = false
            val email = mail.text.toString().trim()
            val pass = password.text.toString().trim()
            emailErrMsg.visibility = View.GONE
            passErrMsg.visibility = View.GONE
            // Both error labels were hidden just above, so a message left over from an earlier
            // attempt never stays next to a field that now passes.
            if(email == "") {
                emailErrMsg.visibility = View.VISIBLE
                emailErrMsg.text = resources.getString(R.string.fill_email_error_text)
                signInBtn.isEnabled = true
            } else if (!isValidEmail(email)) {
                emailErrMsg.visibility =  View.VISIBLE
                emailErrMsg.text = resources.getString(R.string.valid_email_error_text)
                signInBtn.isEnabled = true
            } else if (pass == "") {
                passErrMsg.visibility =  View.VISIBLE
                passErrMsg.text = resources.getString(R.string.fill_pass_error_text)
                signInBtn.isEnabled = true
            } else if (pass.length < 8) {                    //validation for password
                passErrMsg.visibility =  View.VISIBLE
                passErrMsg.text = resources.getString(R.string.check_password_validation_text)
                signInBtn.isEnabled = true
            } else {
                // Only the fully valid path reaches here, and the button stays disabled;
                // loginCurrentUser re-enables it on a failed or null result.
                val c = Calendar.getInstance().time
                val currentTime = c.toString()
                // A fresh timestamp is taken per attempt and used for both the signature and
                // the time argument below.
                signature = generateMD5token("login",email,currentTime)
                val deviceName = getDeviceName()
                val deviceId = getDeviceNumber()
                // Shows the progress indicator that the login callback hides first, whatever the
                // outcome.
                showProgress(this)
                loginCurrentUser(email, pass, "1", currentTime, signature,deviceId, deviceName, signInBtn)
            }
        }
    }

    /**
     * The callback has three outcomes. A null result shows the generic error alert. False reads
     * err_code and message from data when present, reports a login-fail event and shows the
     * returned status in an alert. True parses data into the account model, fills regData for
     * registration analytics, logs the Firebase login event, and then runs the subscription check
     * that decides where to navigate.
     */
    private fun loginCurrentUser(email: String, password: String, ver: String, time: String, signature: String,deviceNumber: String, deviceName: String, signInBtn: CustomButton) {
        LoginParser().loginUser(this, email, password, ver, time, signature,deviceNumber, deviceName) { result, status, data ->
            hideProgress()
            if (result != null) {
                if (result) {
                    data?.let {
                        val gson: Gson = GsonBuilder().create()
                        // The org.json response is first converted to a Gson JsonObject so Gson
                        // can map it onto UserAccountDetailsModel.
                        val usrmodel: UserAccountDetailsModel = gson.fromJson(convertToGsonJsonObject(it), UserAccountDetailsModel::class.java)
                        userDetailsModel = usrmodel
                        regData.put("sessionId", getSessionId(this))
                        regData.put("regReportURL", regReportURL)
                        // The secondary report URL is always sent as an empty string.
                        regData.put("secondaryRegReportUrl", "")
                        jtvRegistrationAnalytics.configJTVRegistrationAnalytics(regData, it)
                        AnalyticsFirebase.logLoginEvent()
                    }
                    // The multi-profile setting chooses the destination; in both branches
                    // navigation happens only when getUserPlanDetails reports true.
                    if(AppController.getInstance()!!.multiProfileFeature)
                        SubscriptionParser().getUserPlanDetails(this) { isSubs ->
                            if (isSubs) {
                                val controller = AppController.getInstance()!!
                                controller.navigationThroughApp = true
                                startActivity(Intent(this, ChooseProfileActivity::class.java))
                                finish()
                            }
                        }
                    else
                        SubscriptionParser().getUserPlanDetails(this) { isSubs ->
                            if (isSubs) {
                                val controller = AppController.getInstance()!!
                                controller.navigationThroughApp = true
                                val intent = Intent(this, SplashActivity::class.java)
                                // NEW_TASK with CLEAR_TOP lets the splash screen start fresh and
                                // removes any activities above an existing SplashActivity in the
                                // task.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                startActivity(intent)
                                finish()
                            }
                        }
                }else {
                    // Defaults of 0 and an empty string are reported when data is null or lacks
                    // the matching key.
                    var errMsgTag= 0
                    var msgTag= ""
                    if (data != null) {
                        if (data.has("err_code"))
                            errMsgTag = data["err_code"] as Int
                        if (data.has("message"))
                            msgTag= data["message"].toString()
                    }
                    JTVAnalytics.sendLoginFailEvent(email,errMsgTag, msgTag)
                    signInBtn.isEnabled = true
                    // The alert appears only when the parser supplied a status message; otherwise
                    // the user only sees the button become active again.
                    status?.let { customAlertCalling(this, status) }
                }
            }else{
                signInBtn.isEnabled = true
                somethingWentWrongAlert(this)
            }
        }
    }

    /** Send page visit event on screen start **/
    private fun sendPageVisitEvent() {
        // The page is set to LOGIN_SCREEN before the visit event is sent.
        com.zennolia.retrocrush.Analytics.CineAnalytics.UserBehaviour.configPageVisit(AnalyticsConfig.Page.LOGIN_SCREEN)
        JTVAnalytics.sendPageVisitEvent()
    }

    /**
     * On any touch, whether a tap or a scroll, the soft keyboard is hidden if some view has focus.
     * The event is then passed on as usual, so touch handling is unchanged.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        currentFocus?.let {
            val inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(it.windowToken, 0)
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * A false flag here means onStop saw the app go to the background and cleared it, so coming
     * back counts as a relaunch. Init and launch events are then sent to both analytics trackers.
     * Example: the user presses Home, so onStop clears the flag and sends exit events; on return,
     * onRestart sees false and sends init and launch.
     */
    public override fun onRestart() {
        super.onRestart()
        val controller = AppController.getInstance()!!
        if (!controller.navigationThroughApp) {
            JTVAnalytics.sendInitEvent()
            JTVAnalytics.sendLaunchEvent()
            jtvRegistrationAnalytics.sendJTVRegistrationEvent(JTVRegEvent.JTVInit)
            jtvRegistrationAnalytics.sendJTVRegistrationEvent(JTVRegEvent.JTVLaunch)
        }
    }

    /**
     * Checks connectivity on every resume. If offline, an alert is shown, and its positive "Ok"
     * answer opens the wireless settings screen. Coming back from settings still offline runs
     * onResume again, so the alert appears again.
     */
    public override fun onResume() {
        super.onResume()
        sendPageVisitEvent()
        if (!haveNetworkConnection(this)) {
            val offlineTitle = resources.getString(R.string.offline_status_title)
            val offlineMessage = resources.getString(R.string.offline_status_message)
            customAlertCallingWithCallback(this, offlineTitle, offlineMessage, "Ok", "") {
                if (it == "positive") {
                    // This launch does not set navigationThroughApp, unlike the in-app
                    // navigations.
                    val intent = Intent(Settings.ACTION_WIRELESS_SETTINGS)
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * Exit events are sent and the flag is cleared only when the whole app has gone to the
     * background. Stopping because another screen of this app opened leaves the flag as the click
     * handlers set it.
     */
    public override fun onStop() {
        super.onStop()
        if (isAppInBackground(this)) {
            JTVAnalytics.sendExitEvent()
            jtvRegistrationAnalytics.sendJTVRegistrationEvent(JTVRegEvent.JTVExit)
            AppController.getInstance()!!.navigationThroughApp = false
        }
    }
}
