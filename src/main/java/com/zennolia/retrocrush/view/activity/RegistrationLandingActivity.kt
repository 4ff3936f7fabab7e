package com.zennolia.retrocrush.view.activity

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.widget.NestedScrollView

import com.zennolia.retrocrush.Analytics.CineAnalytics.AnalyticsConfig
import com.zennolia.retrocrush.Analytics.CineAnalytics.JTVAnalytics
import com.zennolia.retrocrush.Analytics.CineAnalytics.UserBehaviour
import com.zennolia.retrocrush.Analytics.JTVAnalytics.JTVRegEvent
import com.zennolia.retrocrush.Analytics.JTVAnalytics.JTVRegistrationAnalytics
import com.zennolia.retrocrush.Analytics.JTVFirebaseAnalytics.AnalyticsFirebase
import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.component.CustomButton
import com.zennolia.retrocrush.component.CustomEditTextComponent.CustomEditText
import com.zennolia.retrocrush.component.CustomTextViewComponent.CustomErrorTextView
import com.zennolia.retrocrush.component.CustomTextViewComponent.CustomHeaderTextView
import com.zennolia.retrocrush.component.CustomTextViewComponent.CustomMidTextView
import com.zennolia.retrocrush.component.CustomTextViewComponent.CustomSmallTextView
import com.zennolia.retrocrush.component.ImageViewComponent
import com.zennolia.retrocrush.parser.CheckEmailParser
import com.zennolia.retrocrush.parser.LoginParser
import com.zennolia.retrocrush.parser.RegistrationParser
import com.zennolia.retrocrush.parser.SentOtpParser
import com.zennolia.retrocrush.parser.SubscriptionParser
import com.zennolia.retrocrush.utils.AlertDialogUtils
import com.zennolia.retrocrush.utils.AppController
import com.zennolia.retrocrush.utils.AppStyle
import com.zennolia.retrocrush.utils.customAlertCalling
import com.zennolia.retrocrush.utils.customAlertCallingWithCallback
import com.zennolia.retrocrush.utils.dpToPx
import com.zennolia.retrocrush.utils.generateMD5token
import com.zennolia.retrocrush.utils.getSessionId
import com.zennolia.retrocrush.utils.haveNetworkConnection
import com.zennolia.retrocrush.utils.hideProgress
import com.zennolia.retrocrush.utils.isAppInBackground
import com.zennolia.retrocrush.utils.isValidEmail
import com.zennolia.retrocrush.utils.relativeLayoutBelowAlign
import com.zennolia.retrocrush.utils.relativeLayoutBelowCenterInParentAlign
import com.zennolia.retrocrush.utils.relativeLayoutBelowRightOfAlign
import com.zennolia.retrocrush.utils.relativeLayoutMatchMatch
import com.zennolia.retrocrush.utils.relativeLayoutNoAlign
import com.zennolia.retrocrush.utils.checkTablet
import com.zennolia.retrocrush.utils.showProgress
import com.zennolia.retrocrush.utils.somethingWentWrongAlert
import com.zennolia.retrocrush.view.LayoutClasses.HeaderLayout

import java.util.Calendar

import org.json.JSONObject

/**
 * Every view is a lateinit field created in initLayout, so no view may be touched before onCreate
 * has run initLayout.
 */
class RegistrationLandingActivity : BaseActivity() {

    /**
     * loaded components with lateinit
     */
    private lateinit var headerLayout: HeaderLayout
    /**
     * The app icon gets a generated id in initLayout because desTxt is positioned below
     * appIcon.id.
     */
    private lateinit var appIcon: ImageViewComponent
    private lateinit var desTxt: CustomHeaderTextView
    private lateinit var enterEmailTxt: CustomMidTextView
    /**
     * This view gets its id in initLayout because the email field is positioned below
     * enterEmailDescTxt.id.
     */
    private lateinit var enterEmailDescTxt: CustomSmallTextView
    private lateinit var emailComp: CustomEditText
    /**
     * Starts hidden; onGetOtpClicked shows it and sets a message for an empty or invalid email.
     */
    private lateinit var emailErrorTxt: CustomErrorTextView
    private lateinit var getOtpBtn: CustomButton
    private lateinit var signDesTxt: CustomSmallTextView
    private lateinit var signInTxt: CustomSmallTextView

    /**
     * The same instance as this, assigned first in initLayout and passed as the Context to views
     * and layout helpers.
     */
    private lateinit var self: RegistrationLandingActivity

    /**
     * Set by checkTablet in initLayout; it selects the larger icon size, the tablet margins and
     * the fixed 70 height for the email field.
     */
    private var isTablet: Boolean = false

    /**
     * Read once in initLayout, and every margin choice below is made from this value while the
     * views are built.
     */
    private var orientation: Int = 0

    private lateinit var parentLayout: RelativeLayout
    private lateinit var scrollView: NestedScrollView
    private lateinit var subLayout: RelativeLayout

    /**
     * Only read in handleCheckEmailResponse, where it becomes the string "true" or "false" that is
     * passed to the OTP request and to the verify screen.
     */
    private var notification_email: Boolean = true
    /**
     * Filled by handleRegisterResponse with the MD5 token built from "login", the email and the
     * signature time, then sent with the login call.
     */
    private var signature: String = ""
    private var time: String = ""

    /**
     * handleLoginResponse fills this with sessionId, regReportURL and an empty
     * secondaryRegReportUrl, then passes it with the login response to
     * configJTVRegistrationAnalytics.
     */
    private var regData: JSONObject = JSONObject()
    /**
     * Read in onCreate from the config data; calling toString on a null config value gives the
     * text "null".
     */
    private var regReportURL: String = ""
    /**
     * One instance per activity, used both for lifecycle events and for the registration report
     * after login.
     */
    private var jtvRegistrationAnalytics = JTVRegistrationAnalytics()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read before any view is built, so the URL is already set when a login response arrives.
        regReportURL = AppController.getInstance()?.getDmsConfigData("regReportURL").toString()
        // Captured once when the screen is created. The login call sends the same time that was
        // used to build its signature, not this one.
        time = Calendar.getInstance().time.toString()
        // initLayout must run first because createParentLayout and the builders it calls use the
        // lateinit views it creates.
        initLayout()
        // The listener set next is attached before setContentView, so parentLayout already has it
        // when the first insets are dispatched.
        createParentLayout()
        // pad the content below the system bars
        ViewCompat.setOnApplyWindowInsetsListener(parentLayout) { view, insets ->
            applyWindowInsets10(view, insets)
        }
        // parentLayout is the root, with scrollView inside it and subLayout inside the scroll
        // view.
        setContentView(parentLayout)
    }

    /**
     * Runs when the activity comes back after being stopped.
     */
    override fun onRestart() {
        super.onRestart()
        // A false flag means the app itself went to the background (see onStop) or the user was
        // sent to system settings, so the return counts as a launch and init and launch events are
        // sent again.
        if (!AppController.getInstance()!!.navigationThroughApp){
            JTVAnalytics.sendInitEvent()
            JTVAnalytics.sendLaunchEvent()
            jtvRegistrationAnalytics.sendJTVRegistrationEvent(JTVRegEvent.JTVInit)
            jtvRegistrationAnalytics.sendJTVRegistrationEvent(JTVRegEvent.JTVLaunch)
        }
    }

    /**
     * Each resume, including a return from system settings, logs a page visit and checks the
     * network again.
     */
    override fun onResume() {
        super.onResume()
        sendPageVisitEvent()
        // When offline, a dialog with a single "Ok" button is shown, and a positive answer opens
        // the wireless settings through handleOfflineDialogResult.
        if(!haveNetworkConnection(this)){
            val title = resources.getString(R.string.offline_status_title)
            val msg = resources.getString(R.string.offline_status_message)
            customAlertCallingWithCallback(
                this@RegistrationLandingActivity, title, msg, "Ok", ""
            ) { handleOfflineDialogResult(this@RegistrationLandingActivity, it) }
        }
    }

    /**
     * Exit analytics are sent only when the whole app has gone to the background, not when this
     * screen is merely covered by another activity.
     */
    override fun onStop() {
        super.onStop()
        if (isAppInBackground(this)) {
            // app is in background
            JTVAnalytics.sendExitEvent()
            jtvRegistrationAnalytics.sendJTVRegistrationEvent(JTVRegEvent.JTVExit)
            // Clearing the flag makes the next onRestart send init and launch events.
            AppController.getInstance()!!.navigationThroughApp = false
        }
    }

    /**
     * @param ev touch event on each tap of the screen; hides the soft keyboard
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // With no focused view there is no window token to use, so the keyboard is left alone.
        if (currentFocus != null) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * @set device orientation and init global variables
     */
    private fun initLayout() {
        // Sets self first, because every view constructor below and checkTablet use it.
        self = this
        isTablet = checkTablet(self)
        // The orientation is captured here, before any builder reads it.
        orientation = resources.configuration.orientation

        parentLayout = RelativeLayout(self)
        scrollView = NestedScrollView(self)
        subLayout = RelativeLayout(self)

        // Ids are generated here only for views that later views are anchored to; the other views
        // get their ids in their own builder.
        headerLayout = HeaderLayout(self).apply {
            id = View.generateViewId()
        }
        appIcon = ImageViewComponent(self).apply {
            id = View.generateViewId()
        }
        desTxt = CustomHeaderTextView(self)
        enterEmailTxt = CustomMidTextView(self)
        enterEmailDescTxt = CustomSmallTextView(self).apply {
            id = View.generateViewId()
        }
        emailComp = CustomEditText(self)
        emailErrorTxt = CustomErrorTextView(self)
        getOtpBtn = CustomButton(self)
        signDesTxt = CustomSmallTextView(self)
        signInTxt = CustomSmallTextView(self)
    }


    /**
     * @set parent layout params and background, then build the scroll view
     */
    private fun createParentLayout() {
        // The match-parent params and black background are set on the root before the scroll view
        // is added.
        with(parentLayout) {
            layoutParams = relativeLayoutMatchMatch()
            setBackgroundColor(Color.BLACK)
            // Called inside with(parentLayout), but it is an activity method, so it adds
            // scrollView to parentLayout.
            createScrollView()
        }
    }

    /**
     * @add scroll view to the parent layout
     */
    private fun createScrollView() {
        // scrollView is added before createSublayout puts subLayout into it.
        parentLayout.addView(scrollView)
        createSublayout()
    }

    /**
     * @set all component in Parent Layout
     */
    private fun createSublayout() {
        // -1 and -2 in the size positions are the values of MATCH_PARENT and WRAP_CONTENT, so
        // subLayout fills the scroll view in both directions here.
        scrollView.addView(
            relativeLayoutNoAlign(
                self,
                subLayout,
                -1,
                -1,
                0,
                0,
                0,
                0,
                0,
                0,
                0
            )
        )
        // The call order matters: each builder anchors its views below ids of views added by the
        // builders before it, down to the sign-in row anchored below the button.
        createHeaderlayout()
        createAppIconView()
        createTitleTxtView()
        createEmailEditTxt()
        createGetOtpBtn()
        createSignInTxtView()
    }

    /**
     * @set header of screen
     */
    private fun createHeaderlayout() {
        // The header is the first child of subLayout and is not anchored to another view.
        with(headerLayout) {
            setResource("", "", "", true)
            backBtnClick {
                // Back closes this screen and marks the change as in-app navigation.
                onHeaderBackClicked(this@RegistrationLandingActivity)
            }
            // The header spans the width (-1) and wraps its height (-2).
            subLayout.addView(
                relativeLayoutNoAlign(
                    self, this, -1, -2, 0, 0, 0, 0, 15, 0, 15, 0
                )
            )
        }
    }

    /**
     * @set app icon and sub heading with style
     */
    private fun createAppIconView() {
        with(appIcon) {
            // The icon drawable is set here; its id was assigned in initLayout.
            setDrawable(self.getDrawable(R.drawable.cineverse))
        }
        with(desTxt) {
            // desTxt gets its id here, before createTitleTxtView anchors enterEmailTxt below
            // desTxt.id.
            id = View.generateViewId()
            text = ContextCompat.getString(context, R.string.app_sub_heading)
            typeface = ResourcesCompat.getFont(context, AppStyle.openSansBold)
            gravity = Gravity.CENTER
        }

        // Only this top margin goes through dpToPx; for example a phone gets dpToPx(self, 10),
        // while a tablet gets 0.
        val imgMarginTop = if (isTablet) dpToPx(self, 0) else dpToPx(self, 10)
        // The icon size is 350 by 150 on a tablet and 137 by 45 on a phone, passed to the layout
        // helper without dpToPx.
        val imgWidth = if (isTablet) 350 else 137
        val imgHeight = if (isTablet) 150 else 45

        // The icon is centered horizontally below the header.
        subLayout.addView(
            relativeLayoutBelowCenterInParentAlign(
                self, headerLayout.id, appIcon, imgWidth, imgHeight,
                0, 0, 0, 0, 0, 0, 20, 0
            )
        )
        subLayout.addView(
            relativeLayoutBelowAlign(
                self, appIcon.id, desTxt, -1, -2, 0, 0, 0, 0, 0, 0, imgMarginTop, 0
            )
        )
    }

    /**
     * @set Title text view, Sign up description text view
     */
    private fun createTitleTxtView() {
        with(enterEmailTxt) {
            id = View.generateViewId()
            text = resources.getString(R.string.Enter_Email_Text)
            typeface = ResourcesCompat.getFont(context, AppStyle.openSansSemiBold)
        }
        with(enterEmailDescTxt) {
            setResource(getString(R.string.Enter_Email_Desc))
        }

        // Portrait phones use 20, portrait tablets 30, and landscape uses 60 on any device; the
        // same rule is repeated in the later builders.
        val marginLeft = if (orientation == Configuration.ORIENTATION_PORTRAIT) (if (isTablet) 30 else 20) else 60
        val marginRight = if (orientation == Configuration.ORIENTATION_PORTRAIT) (if (isTablet) 30 else 20) else 60
        // For example, portrait tablet gives 60, portrait phone 40, and landscape 25.
        val titleMarginTop = if (orientation == Configuration.ORIENTATION_PORTRAIT) (if (isTablet) 60 else 40) else 25

        subLayout.addView(
            relativeLayoutBelowAlign(
                self, desTxt.id, enterEmailTxt, -2, -2,
                0, 0, 0, 0, marginLeft, marginRight, titleMarginTop, 0
            )
        )
        // Portrait tablet 60, portrait phone 15, landscape 25.
        val descMarginTop = if (orientation == Configuration.ORIENTATION_PORTRAIT) (if (isTablet) 60 else 15) else 25
        subLayout.addView(
            relativeLayoutBelowAlign(
                self, enterEmailTxt.id, enterEmailDescTxt, -2, -2,
                0, 0, 0, 0, marginLeft, marginRight, descMarginTop, 0
            )
        )
    }

    /**
     * @set Email edit text view
     */
    private fun createEmailEditTxt() {
        // The text and hint use the same 60 percent white, and 15 dp padding is applied on all
        // four sides.
        with(emailComp) {
            setButtonBackground(context.getDrawable(R.drawable.input_background))
            setHint(resources.getString(R.string.EMAIL_TEXT))
            setHintColor(context.getColor(R.color.white_60))
            setTextColor(context.getColor(R.color.white_60))
            setInputType("email_address")
            setPaddingLayout(dpToPx(self, 15), dpToPx(self, 15), dpToPx(self, 15), dpToPx(self, 15))
            setTextFont(self, AppStyle.openSansMedium)
        }

        // The id set here is what createGetOtpBtn anchors the button to.
        with(emailErrorTxt) {
            id = View.generateViewId()
            text = ContextCompat.getString(context, R.string.email_error_massage)
            visibility = View.GONE
        }

        // Calculate the layout height, marginLeft, and marginRight based on tablet and orientation conditions
        val layoutHeight = if (isTablet) 70 else ViewGroup.LayoutParams.WRAP_CONTENT
        val marginLeft = if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (isTablet) 30 else 20
        } else {
            60
        }
        val marginRight = if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (isTablet) 30 else 20
        } else {
            60
        }

        // Add the email component below the description
        subLayout.addView(
            relativeLayoutBelowAlign(
                self, enterEmailDescTxt.id, emailComp,
                ViewGroup.LayoutParams.MATCH_PARENT, layoutHeight,
                0, 0, 0, 0, marginLeft, marginRight, 15, 0
            )
        )

        //create error message
        val errMarginLeft = if (orientation == Configuration.ORIENTATION_PORTRAIT) (if (isTablet) 30 else 20) else 60
        // In portrait the right margin is 0 rather than matching the left margin; landscape uses
        // 60 on both sides.
        val errMarginRight = if (orientation == Configuration.ORIENTATION_PORTRAIT) 0 else 60
        // The error text sits 5 below the email field and is GONE until validation fails.
        subLayout.addView(
            relativeLayoutBelowAlign(
                self, emailComp.id, emailErrorTxt,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                0, 0, 0, 0, errMarginLeft, errMarginRight, 5, 0
            )
        )
    }

    /**
     * @set Get OTP button view
     */
    private fun createGetOtpBtn() {
        // The button is built here and its click is routed to the companion handler with the
        // activity passed explicitly.
        with(getOtpBtn) {
            id = View.generateViewId()
            setButtonDrawable(getDrawable(R.drawable.button_background))
            setText(resources.getString(R.string.GET_YOUR_OTP))
            id = View.generateViewId()
            setTextFont(self, AppStyle.openSansBold)
            // onGetOtpClicked disables the button first and each failure path turns it back on.
            setOnClickListener { view -> onGetOtpClicked(this@RegistrationLandingActivity, view) }
        }

        val marginLeft = if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (isTablet) 30 else 20
        } else {
            60
        }
        val marginRight = if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (isTablet) 30 else 20
        } else {
            60
        }

        // The button spans the width and sits 20 below the error text.
        subLayout.addView(
            relativeLayoutBelowAlign(
                self, emailErrorTxt.id, getOtpBtn,
                -1, -2,
                0, 0, 0, 0, marginLeft, marginRight, 20, 0
            )
        )
    }

    /**
     * @set Sign in to account description text view
     */
    private fun createSignInTxtView() {
        // signDesTxt and signInTxt form a single row below the button.
        with(signDesTxt) {
            id = View.generateViewId()
            text = ContextCompat.getString(context, R.string.ALREADY_HAVE_AN_ACCOUNT)
            setTextColor(context.getColor(R.color.white_60))
        }
        with(signInTxt) {
            id = View.generateViewId()
            text = ContextCompat.getString(context, R.string.SIGN_IN_TEXT_SMALL)
            setTextColor(context.getColor(R.color.appColor))
            // Opening login finishes this screen, so back from login does not return here.
            setOnClickListener { view -> onSignInClicked(this@RegistrationLandingActivity, view) }
        }

        // Despite the names, these fill the positions where other calls pass the left margin and
        // the last margin value: 20, 30 or 60 for the first, and 0 in portrait or 60 in landscape
        // for the second.
        val paddingX = if (orientation == Configuration.ORIENTATION_PORTRAIT) (if (isTablet) 30 else 20) else 60
        val paddingY = if (orientation == Configuration.ORIENTATION_PORTRAIT) 0 else 60

        subLayout.addView(
            relativeLayoutBelowAlign(
                self, getOtpBtn.id, signDesTxt, -2, -2,
                0, 0, 0, 0, paddingX, 0, 10, paddingY
            )
        )
        // signInTxt is placed below the button and to the right of signDesTxt, with 5 to its left
        // and 10 on top.
        subLayout.addView(
            relativeLayoutBelowRightOfAlign(
                self, getOtpBtn.id, signDesTxt.id, signInTxt, -2, -2, 5, 0, 0, 10
            )
        )
    }

    /**
     * The page is set on UserBehaviour before the visit event is sent, so the event is logged for
     * the registration screen.
     */
    private fun sendPageVisitEvent() {
        UserBehaviour.configPageVisit(AnalyticsConfig.Page.REGISTRATION_SCREEN)
        JTVAnalytics.sendPageVisitEvent()
    }

    /**
     * The server response comes back in the callback and goes to handleSendOtpResponse together
     * with the button and field it needs to update.
     */
    private fun sendOtpToNewUser(emailAddress: String, notification_email: String, getOtpBtn: CustomButton, emailComp: CustomEditText) {
        SentOtpParser().getOtp(emailAddress) { jsonObject ->
            handleSendOtpResponse(getOtpBtn, this, emailAddress, notification_email, emailComp, jsonObject)
        }
    }

    /**
     * registers a new user and logs them in on success
     */
    private fun submitRegisterForm(
        firstname: String, lastname: String, password: String, emailAddress: String,
        notification_email: String, signUpBtn: CustomButton
    ) {
        // The callback gets success (possibly null), an error message and the raw JSON, and all
        // three go to handleRegisterResponse.
        RegistrationParser().registerUser(
            "", emailAddress, firstname, lastname, password, notification_email
        ) { isSuccess, errorMessage, jsonObject ->
            handleRegisterResponse(signUpBtn, this, emailAddress, password, isSuccess, errorMessage, jsonObject)
        }
    }

    /**
     * logs in the newly registered user
     */
    private fun loginCurrentUser(
        email: String, password: String, ver: String, time: String, signature: String,
        deviceNumber: String, deviceName: String
    ) {
        // The time must be the same one that was used to build the signature;
        // handleRegisterResponse passes both together.
        LoginParser().loginUser(
            self, email,
            password, ver, time, signature, deviceNumber, deviceName
        ) { isSuccess, errorMessage, jsonObject ->
            handleLoginResponse(this@RegistrationLandingActivity, email, isSuccess, errorMessage, jsonObject)
        }
    }

    /**
     * These handlers take the activity as a parameter and reach its private fields through it.
     */
    companion object {

        /*
         * handlers for the screen's callbacks
         */
        @JvmStatic
        private fun navigateToChooseProfile(activity: RegistrationLandingActivity, navigate: Boolean) {
            // When navigate is false nothing is done here: the progress indicator is not hidden
            // and the screen stays open.
            if (navigate) {
                hideProgress()
                // The flag is set before leaving, so this screen's onStop and the next screen can
                // tell the change came from within the app.
                AppController.getInstance()!!.navigationThroughApp = true
                activity.startActivity(
                    Intent(activity, ChooseProfileActivity::class.java)
                )
                activity.finish()
            }
        }

        /**
         * Used when the multi-profile feature is off; the intent restarts at the splash screen.
         */
        @JvmStatic
        private fun navigateToSplash(activity: RegistrationLandingActivity, navigate: Boolean) {
            if (navigate) {
                hideProgress()
                AppController.getInstance()!!.navigationThroughApp = true
                val intent = Intent(activity, SplashActivity::class.java)
                // NEW_TASK and CLEAR_TOP make the splash start in a task and clear the activities
                // above any existing splash instance.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                activity.startActivity(intent)
                activity.finish()
            }
        }

        @JvmStatic
        private fun onHeaderBackClicked(activity: RegistrationLandingActivity) {
            // Marked as in-app so closing this screen is not reported as the app exiting.
            AppController.getInstance()!!.navigationThroughApp = true
            activity.finish()
        }

        @JvmStatic
        private fun handleOfflineDialogResult(activity: RegistrationLandingActivity, it: String) {
            // Only the "positive" result from the dialog callback opens settings; any other result
            // just closes the dialog.
            if (it.equals("positive")) {
                // Leaving for system settings is treated as leaving the app, so returning sends
                // launch events in onRestart.
                AppController.getInstance()!!.navigationThroughApp = false
                val intent = Intent(Settings.ACTION_WIRELESS_SETTINGS)
                activity.startActivity(intent)
            }
        }

        @JvmStatic
        private fun onSignInClicked(activity: RegistrationLandingActivity, view: View) {
            AppController.getInstance()!!.navigationThroughApp = true
            activity.startActivity(
                Intent(activity, LoginActivity::class.java)
            )
            activity.finish()
        }

        @JvmStatic
        private fun onGetOtpClicked(activity: RegistrationLandingActivity, view: View) {
            // Leading and trailing spaces are removed before validation and before the email is
            // sent.
            val emailAddress: String = activity.emailComp.text.trim()
            activity.emailErrorTxt.visibility = View.GONE

            //disable button
            activity.getOtpBtn.isEnabled = false

            var hasError = false
            var focusView: View? = null

            // For example, "" shows the fill-the-email message, and "abc" passes this check but
            // fails isValidEmail and shows the valid-email message.
            if (TextUtils.isEmpty(emailAddress)) {
                activity.emailErrorTxt.visibility = View.VISIBLE
                activity.emailErrorTxt.text = ContextCompat.getString(activity, R.string.Please_fill_the_Email)
                focusView = activity.emailComp
                hasError = true
                activity.getOtpBtn.isEnabled = true
            }else{
                // Validate Email Address
                if(!emailAddress.isValidEmail()){
                    activity.emailErrorTxt.visibility = View.VISIBLE
                    activity.emailErrorTxt.text =
                        ContextCompat.getString(activity, R.string.valid_email_error_text)
                    focusView = activity.emailComp
                    hasError = true
                    activity.getOtpBtn.isEnabled = true
                }
            }
            // On error the cursor is moved to the email field and the button is enabled.
            if (hasError) {
                focusView?.requestFocus() // set the cursor focus
                activity.getOtpBtn.isEnabled = true
            } else {
                activity.getOtpBtn.isEnabled = false
                showProgress(activity)
                // The email is checked only when the "checkEmail" config value is present and is
                // neither "null" nor empty; otherwise the generic failure path runs.
                val domain = AppController.getInstance()?.getDmsConfigData("checkEmail")
                //check email exit or not
                if (domain != null && !domain.equals("null") && !domain.equals("")) {
                    CheckEmailParser().checkEmail(emailAddress) { jsonObject ->
                        handleCheckEmailResponse(activity, emailAddress, jsonObject)
                    }
                } else onEmailCheckFailed(activity)
            }
        }

        /** The email check could not be made or answered: the form is usable again. */
        private fun onEmailCheckFailed(activity: RegistrationLandingActivity) {
            hideProgress()
            activity.getOtpBtn.isEnabled = true
            somethingWentWrongAlert(activity)
        }

        @JvmStatic
        private fun handleCheckEmailResponse(activity: RegistrationLandingActivity, email: String, jsonObject: JSONObject?) {
            // A null response means no usable answer arrived, so the generic failure path runs.
            if(jsonObject != null) {
                // Success is code 0 compared with equals on the stored value, so only a numeric
                // value equal to Int 0 passes; any other code shows the server message instead.
                if(jsonObject.has("code") && jsonObject.get("code") ==  0){
                    // The OTP is requested only when the "sentOtpURL" config value is present; the
                    // progress indicator stays visible until handleSendOtpResponse hides it.
                    val domain = AppController.getInstance()?.getDmsConfigData("sentOtpURL").toString()
                    if(!domain.equals("null") && !domain.equals("")){
                        val notification_email = activity.notification_email.toString()
                        val getOtpBtn = activity.getOtpBtn
                        val emailComp = activity.emailComp
                        activity.sendOtpToNewUser(email, notification_email, getOtpBtn, emailComp)
                    } else onEmailCheckFailed(activity)
                }else{
                    // The server refused the email, for example because it is already taken, so
                    // its message is shown in a dialog that can be closed by tapping outside it.
                    hideProgress()
                    activity.getOtpBtn.isEnabled = true
                    AlertDialogUtils.Builder(activity)
                        .setTitle(jsonObject.getString("message"))
                        .setCustomButtonText("Ok").setSingleBtnShow(true)
                        .setCancelableOnTouchOutside(true)
                        .OnPositiveClicked(object : AlertDialogUtils.AlertDialogListener {
                            override fun OnClick() {}
                        })
                        .build()
                }
            } else onEmailCheckFailed(activity)
        }

        @JvmStatic
        private fun handleSendOtpResponse(getOtpBtn: CustomButton, activity: RegistrationLandingActivity, emailAddress: String, notification_email : String, emailComp: CustomEditText, jsonObject: JSONObject?) {
            // The progress indicator is hidden first, whatever the response is.
            hideProgress()
            if (jsonObject != null) {
                // A success needs both code 0 and a message, because that message becomes the
                // dialog title.
                if (jsonObject.has("code") && jsonObject["code"] == 0
                    && jsonObject.has("message") && jsonObject["message"] != null) {
                    getOtpBtn.isEnabled = false
                    AlertDialogUtils.Builder(activity)
                        .setTitle(jsonObject.getString("message"))
                        .setCustomButtonText("Ok").setSingleBtnShow(true)
                        .setCancelableOnTouchOutside(false)
                        .OnPositiveClicked(object : AlertDialogUtils.AlertDialogListener {
                            // Only tapping OK opens the verify screen, which gets the email, the
                            // notification flag and retry_time as a Long when the server sends
                            // one; this screen stays on the back stack.
                            override fun OnClick() {
                                val intent = Intent(activity, NewOtpVerifyActivity::class.java)
                                intent.putExtra("emailAddress", emailAddress)
                                intent.putExtra("notification_email", notification_email)
                                if (jsonObject.has("retry_time")) {
                                    intent.putExtra("retry_time", jsonObject.getLong("retry_time"))
                                }
                                activity.startActivity(intent)
                                // The email field is cleared once the user has moved on to the
                                // verify screen.
                                emailComp.clearText(activity)
                            }
                        })
                        .build()
                    // This runs right after build, without waiting for the OK tap.
                    getOtpBtn.isEnabled = true
                } else {
                    getOtpBtn.isEnabled = true
                    // When the response has no message, no alert is shown and the button is simply
                    // enabled again.
                    if (jsonObject.has("message") && jsonObject["message"] != null) {
                        val error: String = jsonObject.getString("message")
                        customAlertCalling(activity, error)
                    }
                }
            } else {
                // A null response gives the generic alert.
                getOtpBtn.isEnabled = true
                somethingWentWrongAlert(activity)
            }
        }

        @JvmStatic
        private fun handleRegisterResponse(
            signUpBtn: CustomButton,
            activity: RegistrationLandingActivity,
            emailAddress: String,
            password: String,
            isSuccess: Boolean?,
            errorMessage: String?,
            jsonObject: JSONObject?
        ) {
            // A null isSuccess means the call gave no result, and that leads to the generic alert.
            hideProgress()
            if (isSuccess != null) {
                if (isSuccess) {
                    signUpBtn.isEnabled = false
                    // For example, a time string T gives the signature MD5 of "login", the email
                    // and T, and the same T is sent as the login time.
                    val signatureTime = Calendar.getInstance().time.toString()
                    activity.signature =
                        generateMD5token("login", emailAddress, signatureTime)
                    val deviceName: String = Build.MODEL.toString()
                    // The device id comes from Settings.Secure.ANDROID_ID and the device name from
                    // Build.MODEL; both are sent with the login.
                    val deviceNumber = Settings.Secure.getString(
                        activity.contentResolver,
                        Settings.Secure.ANDROID_ID
                    ).toString()
                    JTVAnalytics.sendRegistrationEvent()
                    // Login starts right after registration succeeds, with "1" as the version
                    // argument.
                    activity.loginCurrentUser(
                        emailAddress,
                        password,
                        "1",
                        signatureTime,
                        activity.signature,
                        deviceNumber,
                        deviceName
                    )
                } else {
                    // When the response has no err_code or message, the failure event is sent with
                    // 0 and an empty string.
                    var errCode = 0
                    var message = ""
                    //check error message
                    if (jsonObject != null) {
                        if (jsonObject.has("err_code")) {
                            errCode = jsonObject["err_code"] as Int
                        }
                        if (jsonObject.has("message")) {
                            message = jsonObject["message"].toString()
                        }
                    }
                    JTVAnalytics.sendRegistrationFailEvent(emailAddress, errCode, message)
                    signUpBtn.isEnabled = true
                    // The alert is shown only when the parser gave an error message; the failure
                    // event is sent either way.
                    if (errorMessage != null)
                        customAlertCalling(activity, errorMessage)
                }
            } else {
                signUpBtn.isEnabled = true
                somethingWentWrongAlert(activity)
            }
        }

        @JvmStatic
        private fun handleLoginResponse(
            activity: RegistrationLandingActivity,
            emailAddress: String,
            isSuccess: Boolean?,
            errorMessage: String?,
            jsonObject: JSONObject?
        ) {
            if (isSuccess != null) {
                if (isSuccess) {
                    // Registration and login analytics are sent only when the response JSON is
                    // present, but plan details are requested in both cases.
                    if (jsonObject != null) {
                        // The report data gets the current session id and the report URL read in
                        // onCreate before it is passed on.
                        activity.regData.put("sessionId", getSessionId(activity))
                        activity.regData.put("regReportURL", activity.regReportURL)
                        activity.regData.put("secondaryRegReportUrl", "")

                        activity.jtvRegistrationAnalytics.configJTVRegistrationAnalytics(
                            activity.regData, jsonObject
                        )
                        AnalyticsFirebase.logRegistrationEvent()
                        AnalyticsFirebase.logLoginEvent()
                    }

                    // Call User Plan Details API with callback
                    if (AppController.getInstance()!!.getMultiProfileFeature()) {
                        // With the multi-profile feature on, the plan-details result decides
                        // whether to open profile selection.
                        SubscriptionParser().getUserPlanDetails(activity) {
                            navigateToChooseProfile(activity, it)
                        }
                    } else {
                        // Without multi-profile, a true result from the plan-details call restarts
                        // at the splash screen.
                        SubscriptionParser().getUserPlanDetails(activity) {
                            navigateToSplash(activity, it)
                        }
                    }
                } else {
                    // Same fallback as a failed registration: 0 and an empty message when the
                    // fields are absent.
                    var errCode = 0
                    var message = ""
                    if (jsonObject != null) {
                        if (jsonObject.has("err_code")) errCode = jsonObject["err_code"] as Int
                        if (jsonObject.has("message")) message = jsonObject["message"].toString()
                    }
                    JTVAnalytics.sendLoginFailEvent(emailAddress, errCode, message)
                    if (errorMessage != null)
                        customAlertCalling(activity, errorMessage)
                }
            } else {
                // A null isSuccess gives the generic alert without a login-fail event.
                somethingWentWrongAlert(activity)
            }
        }

        /**
         * The top system bar inset is applied as padding, and the left, right and bottom padding
         * are reset to 0 each time the insets change.
         */
        @JvmStatic
        private fun applyWindowInsets10(
            view: View,
            insets: WindowInsetsCompat
        ): WindowInsetsCompat {
            // Get the system bar insets
            val systemBarsInsets = insets.getInsets(
                WindowInsetsCompat.Type.systemBars()
            )

            // Apply padding to the top of the view based on the system bar insets
            view.setPadding(0, systemBarsInsets.top, 0, 0)

            // Return the insets so they can be passed down the hierarchy if needed
            return insets
        }
    }
}
