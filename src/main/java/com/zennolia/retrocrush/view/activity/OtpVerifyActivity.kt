/*
 * Collects a one-time code for a new account and uses it to finish sign-up and sign the user in.
 * onCreate reads the name, password, email addresses and retry time from the Intent. initLayout
 * then builds the whole screen in code: six linked pin boxes, a countdown that turns into a resend
 * link, and a verify button. Tapping verify joins the boxes and calls submitRegisterForm, whose
 * callback onRegisterResponse either clears the boxes and shows an error or builds a signed
 * request for loginCurrentUser. A successful login fills regData for registration analytics, loads
 * plan details, and then opens the profile picker or restarts at the splash screen.
 */
package com.zennolia.retrocrush.view.activity

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout

import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView

import com.zennolia.retrocrush.Analytics.CineAnalytics.AnalyticsConfig
import com.zennolia.retrocrush.Analytics.CineAnalytics.JTVAnalytics
import com.zennolia.retrocrush.Analytics.CineAnalytics.UserBehaviour
import com.zennolia.retrocrush.Analytics.JTVAnalytics.JTVRegistrationAnalytics
import com.zennolia.retrocrush.Analytics.JTVFirebaseAnalytics.AnalyticsFirebase
import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.component.CustomButton
import com.zennolia.retrocrush.component.CustomEditTextComponent.CustomPinEditText
import com.zennolia.retrocrush.component.CustomTextViewComponent.CustomSmallTextView
import com.zennolia.retrocrush.component.ImageViewComponent
import com.zennolia.retrocrush.parser.LoginParser
import com.zennolia.retrocrush.parser.RegistrationParser
import com.zennolia.retrocrush.parser.SentOtpParser
import com.zennolia.retrocrush.parser.SubscriptionParser
import com.zennolia.retrocrush.utils.AlertDialogUtils
import com.zennolia.retrocrush.utils.AppController
import com.zennolia.retrocrush.utils.AppStyle
import com.zennolia.retrocrush.utils.customAlertCallingWithCallback
import com.zennolia.retrocrush.utils.checkTablet
import com.zennolia.retrocrush.utils.dpToPx
import com.zennolia.retrocrush.utils.generateMD5token
import com.zennolia.retrocrush.utils.getSessionId
import com.zennolia.retrocrush.utils.haveNetworkConnection
import com.zennolia.retrocrush.utils.hideProgress
import com.zennolia.retrocrush.utils.relativeLayoutMatchMatch
import com.zennolia.retrocrush.utils.relativeLayoutMatchWrap
import com.zennolia.retrocrush.utils.relativeLayoutWrapWrap
import com.zennolia.retrocrush.utils.showProgress
import com.zennolia.retrocrush.utils.somethingWentWrongAlert
import com.zennolia.retrocrush.view.LayoutClasses.HeaderLayout

import java.util.Calendar
import java.util.Locale

import org.json.JSONObject

/**
 * State lives in fields so that the listeners built in initLayout and the network callbacks can
 * reach the same pin boxes and registration inputs.
 */
class OtpVerifyActivity : BaseActivity() {
    /**
     * The six pin boxes, in left-to-right order; their getOtp() values are joined in this order to
     * form the code.
     */
    private var editText1: CustomPinEditText? = null
    private  var editText2: CustomPinEditText? = null
    private  var editText3: CustomPinEditText? = null
    private  var editText4: CustomPinEditText? = null
    private  var editText5: CustomPinEditText? = null
    private  var editText6: CustomPinEditText? = null
    /**
     * Shows the countdown, and the tappable resend text once it reaches zero; startTwoMinuteTimer
     * rewrites it.
     */
    private var otpTxt: CustomSmallTextView? = null
    private var parentRl: RelativeLayout? = null
    /**
     * Copied from the launching Intent in onCreate and passed unchanged to registration and login.
     * A missing extra becomes the text "null", because the nullable value is turned into a string.
     */
    private var fname: String=""
    private var password: String=""
    private var emailAddress: String=""
    private var notification_email: String = ""
    private var time: String=""
    /**
     * Countdown length in milliseconds, taken from the Intent. A value of 0, which is the default
     * when the extra is absent, makes startTwoMinuteTimer use 120000.
     */
    private var retry_time: Long = 0

    /**
     * Read from the app config in onCreate and copied into regData after login. If AppController
     * or the value is null, the string concatenation yields the text "null".
     */
    private var regReportURL: String = ""
    /**
     * Filled only in loginCurrentUser and handed, together with the login response, to
     * jtvRegistrationAnalytics.
     */
    private var regData: JSONObject = JSONObject()
    private var jtvRegistrationAnalytics: JTVRegistrationAnalytics = JTVRegistrationAnalytics()

    override fun onCreate(savedInstanceState: Bundle?) {
             super.onCreate(savedInstanceState)
             val appController = AppController.getInstance()
             regReportURL =""+appController?.getDmsConfigData("regReportURL")
             val c = Calendar.getInstance()
             // Captured once, when the screen is created. Login and its signature use a timestamp
             // taken after registration succeeds.
             time = c.time.toString()
             // Root view. setContentView uses it only after initLayout has added the scroll
             // content, so the layout is complete when it is first shown.
             parentRl = RelativeLayout(this).apply {
             layoutParams = relativeLayoutMatchMatch()
             setBackgroundColor(Color.BLACK)
             ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
                // system bar insets
                val sb = insets.getInsets(519)
                // Only the top edge of those insets is applied as padding; left, right and bottom
                // stay 0. The insets are returned unconsumed, so child views still receive them.
                v.setPadding(0, sb.top, 0, 0)
                insets
            }
        }

        if (intent != null) {
            fname = (intent.getStringExtra("firstname") as String?).toString()
            password = (intent.getStringExtra("password") as String?).toString()
            emailAddress = (intent.getStringExtra("emailAddress") as String?).toString()
            notification_email = (intent.getStringExtra("notification_email") as String?).toString()
            retry_time = intent.getLongExtra("retry_time",0)
        }

        // initLayout must run before setContentView because it fills parentRl and also starts the
        // countdown.
        initLayout()
        setContentView(parentRl)
    }

    override fun onResume() {
        super.onResume()
        // Sent on every resume, so coming back from the settings screen or any other screen counts
        // as another visit.
        sendPageVisitEvent()
        // With no connection, an alert offers the system wireless settings. Only the positive
        // choice opens them, and navigationThroughApp is set to false just before.
        if (!haveNetworkConnection(this)) {
            val tittle = resources.getString(R.string.offline_status_title)
            val message = resources.getString(R.string.offline_status_message)
            customAlertCallingWithCallback(this, tittle, message, "Ok", "") {
                if (it == "positive") {
                    AppController.getInstance()!!.navigationThroughApp = false
                    startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS))
                }
            }
        }
    }

    /**
     * Runs before any child view sees the touch. The keyboard is hidden only when some view has
     * focus, and the event is still passed on, so taps on the pin boxes and buttons keep working.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // hide the keyboard on any touch
        if (currentFocus != null) {
            val manager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            manager.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Builds the screen top to bottom inside a RelativeLayout held by a NestedScrollView: header,
     * logo, subheading, pin row, timer text and verify button, each placed BELOW the one before.
     * Margins and sizes depend on checkTablet and the current orientation, and both are read once,
     * at build time.
     */
    private fun initLayout() {
        val isTablet = checkTablet(this)

        val orientation: Int = resources.configuration.orientation
        val scrollView = NestedScrollView(this)
        val outerRelative = RelativeLayout(this).apply { layoutParams = relativeLayoutMatchMatch() }

        // The header needs a generated id because the logo is placed BELOW it.
        val headerLayout = HeaderLayout(this).apply {
            setResource("", "", "", true)
            id = View.generateViewId()
            val layoutParams = relativeLayoutMatchWrap()
            layoutParams.setMargins(dpToPx(this@OtpVerifyActivity, 15), dpToPx(this@OtpVerifyActivity, 15), 0, 0)
            setLayoutParams(layoutParams)
        }

        outerRelative.addView(headerLayout)

        val imageView = ImageViewComponent(this).apply{
           setDrawable(getDrawable(R.drawable.cineverse))

            // The logo is 350 by 150 dp on tablets and 137 by 45 dp otherwise, converted to pixels
            // with dpToPx.
            val layoutParams = RelativeLayout.LayoutParams(
                dpToPx(this@OtpVerifyActivity, if (isTablet) 350 else 137),
                dpToPx(this@OtpVerifyActivity, if (isTablet) 150 else 45)
            ).apply {
                setMargins(0, dpToPx(this@OtpVerifyActivity, 20), 0, 0)
                addRule(RelativeLayout.BELOW,headerLayout.id)
                addRule(RelativeLayout.CENTER_IN_PARENT)
            }
            setLayoutParams(layoutParams)
        }
        outerRelative.addView(imageView)
        // Tablets get only a 50 dp top margin. Phones get 20 dp on each side and 30 dp on top.
        val subHeadingParamsTwoFactor = relativeLayoutMatchWrap().apply {
            addRule(RelativeLayout.BELOW, imageView.id)
            if (isTablet) {
                setMargins(dpToPx(this@OtpVerifyActivity, 0), dpToPx(this@OtpVerifyActivity, 50), dpToPx(this@OtpVerifyActivity, 0), dpToPx(this@OtpVerifyActivity, 0))
            } else {
                setMargins(dpToPx(this@OtpVerifyActivity, 20), dpToPx(this@OtpVerifyActivity, 30), dpToPx(this@OtpVerifyActivity, 20), dpToPx(this@OtpVerifyActivity, 0))
            }
        }

        val subHeadingTextTwoFactor = CustomSmallTextView(this).apply {
            id = View.generateViewId()
            text = ContextCompat.getString(context, R.string.app_sub_heading_otp)
            typeface = ResourcesCompat.getFont(
                context,
                AppStyle.openSansRegular
            )
            gravity = Gravity.CENTER
            setLayoutParams(subHeadingParamsTwoFactor)
        }
        outerRelative.addView(subHeadingTextTwoFactor)

        // The row wraps its six boxes and is centred. Side and top margins are 30 and 60 dp for
        // portrait tablets, 15 and 40 dp for portrait phones, and 60 and 25 dp in landscape.
        val pinRowLayoutParams = relativeLayoutWrapWrap().apply {
            addRule(RelativeLayout.BELOW, subHeadingTextTwoFactor.id)
            addRule(RelativeLayout.CENTER_IN_PARENT)
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (isTablet) {
                    setMargins(dpToPx(this@OtpVerifyActivity, 30), dpToPx(this@OtpVerifyActivity, 60), dpToPx(this@OtpVerifyActivity, 30), dpToPx(
                        this@OtpVerifyActivity,0
                    )
                    )
                } else {
                    setMargins(dpToPx(this@OtpVerifyActivity, 15), dpToPx(this@OtpVerifyActivity, 40), dpToPx(this@OtpVerifyActivity, 15), dpToPx(
                        this@OtpVerifyActivity,0)
                    )
                }
            } else {
                setMargins(dpToPx(this@OtpVerifyActivity, 60), dpToPx(this@OtpVerifyActivity, 25), dpToPx(this@OtpVerifyActivity, 60), dpToPx(this@OtpVerifyActivity,0))
            }
        }

        // Holds the pin boxes; the timer text is placed BELOW this row's generated id.
        val layout = RelativeLayout(this).apply {
            id = View.generateViewId()
            isFocusable = true
            setLayoutParams(pinRowLayoutParams)
        }

        // Each box is 40 dp wide and 60 dp tall. The first box has no position rule. Each later
        // box gets RIGHT_OF the previous box and a 10 dp left gap, so the row is 6 x 40 + 5 x 10 =
        // 290 dp wide.
        var customPinEditTextLayoutParams = relativeLayoutWrapWrap()
        customPinEditTextLayoutParams.height = dpToPx(this, 60)
        customPinEditTextLayoutParams.width = dpToPx(this, 40)

        // Only the first box is explicitly made focusable and focusable in touch mode here.
        editText1 = CustomPinEditText(this).apply {
            id = View.generateViewId()
            isFocusable = true
            isFocusableInTouchMode = true
            setLayoutParams(customPinEditTextLayoutParams)
        }
        layout.addView(editText1)

        // Compares the text before and after each edit. Going from empty to non-empty moves focus
        // to the next box; going from non-empty to empty moves it back. Boxes two to five repeat
        // this pattern with their own neighbours.
        editText1?.editText?.addTextChangedListener(object : TextWatcher {
            private var beforeText = ""
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                beforeText = s?.toString() ?: ""
            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val currentText = s?.toString() ?: ""
                if (beforeText.isEmpty() && currentText.isNotEmpty()) {
                    editText2?.focus()
                } else if (beforeText.isNotEmpty() && currentText.isEmpty()) {
                    // The first box has no earlier neighbour, so clearing it keeps focus on
                    // itself.
                    editText1?.focus()
                }
            }
        })

        // A new params object is built for each box instead of editing the last one. Each RIGHT_OF
        // rule names a different anchor, and the earlier box still uses its own params.
        customPinEditTextLayoutParams = relativeLayoutWrapWrap().apply {
            setMargins(dpToPx(this@OtpVerifyActivity, 10), 0, 0, 0)
            addRule(RelativeLayout.RIGHT_OF, editText1!!.id)
            height = dpToPx(this@OtpVerifyActivity, 60)
            width = dpToPx(this@OtpVerifyActivity, 40)
        }
        editText2 = CustomPinEditText(this).apply {
            id = View.generateViewId()
            setLayoutParams(customPinEditTextLayoutParams)
        }
        layout.addView(editText2)

        editText2?.editText?.addTextChangedListener(object : TextWatcher {
            private var beforeText = ""
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                beforeText = s?.toString() ?: ""
            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val currentText = s?.toString() ?: ""
                if (beforeText.isEmpty() && currentText.isNotEmpty()) {
                    editText3?.focus()
                } else if (beforeText.isNotEmpty() && currentText.isEmpty()) {
                    editText1?.focus()
                }
            }
        })

        // Handles delete pressed in a box that is already empty, where no text change happens and
        // the watcher stays silent. Focus jumps to the previous box and the key is consumed;
        // otherwise the key reaches the box as usual. Boxes three to six repeat this with their
        // left neighbour.
        editText2?.editText?.setOnKeyListener { v, keyCode, event ->

            if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
                if (editText2?.editText?.text.isNullOrEmpty()) {
                    editText1?.focus()
                    true // Consume the event
                } else {
                    false // Do not consume the event
                }
            } else {
                false // Do not consume the event
            }
        }

        customPinEditTextLayoutParams = relativeLayoutWrapWrap().apply {
            addRule(RelativeLayout.RIGHT_OF, editText2!!.id)
            setMargins(dpToPx(this@OtpVerifyActivity, 10), 0, 0, 0)
            height = dpToPx(this@OtpVerifyActivity, 60)
            width = dpToPx(this@OtpVerifyActivity, 40)
        }
        editText3 = CustomPinEditText(this).apply {
            id = View.generateViewId()
            setLayoutParams(customPinEditTextLayoutParams)
        }
        layout.addView(editText3)
        editText3?.editText?.addTextChangedListener(object : TextWatcher {
            private var beforeText = ""
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                beforeText = s?.toString() ?: ""
            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val currentText = s?.toString() ?: ""
                if (beforeText.isEmpty() && currentText.isNotEmpty()) {
                    editText4?.focus()
                } else if (beforeText.isNotEmpty() && currentText.isEmpty()) {
                    editText2?.focus()
                }
            }
        })

        editText3?.editText?.setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
                if (editText3?.editText?.text.isNullOrEmpty()) {
                    editText2?.focus()
                    true
                } else {
                    false
                }
            } else {
                false
            }
        }

        customPinEditTextLayoutParams = relativeLayoutWrapWrap().apply {
            addRule(RelativeLayout.RIGHT_OF, editText3!!.id)
            setMargins(dpToPx(this@OtpVerifyActivity, 10), 0, 0, 0)
            height = dpToPx(this@OtpVerifyActivity, 60)
            width = dpToPx(this@OtpVerifyActivity, 40)
        }
        editText4 = CustomPinEditText(this).apply {
            id = View.generateViewId()
            setLayoutParams(customPinEditTextLayoutParams)
        }
        layout.addView(editText4)
        editText4?.editText?.addTextChangedListener(object : TextWatcher {
            private var beforeText = ""
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                beforeText = s?.toString() ?: ""
            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val currentText = s?.toString() ?: ""
                if (beforeText.isEmpty() && currentText.isNotEmpty()) {
                    editText5?.focus()
                } else if (beforeText.isNotEmpty() && currentText.isEmpty()) {
                    editText3?.focus()
                }
            }
        })
        editText4?.editText?.setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
                if (editText4?.editText?.text.isNullOrEmpty()) {
                    editText3?.focus()
                    true
                } else {
                    false
                }
            } else {
                false
            }
        }

        customPinEditTextLayoutParams = relativeLayoutWrapWrap().apply {
            addRule(RelativeLayout.RIGHT_OF, editText4!!.id)
            setMargins(dpToPx(this@OtpVerifyActivity, 10), 0, 0, 0)
            height = dpToPx(this@OtpVerifyActivity, 60)
            width = dpToPx(this@OtpVerifyActivity, 40)
        }
        editText5 = CustomPinEditText(this).apply {
            id = View.generateViewId()
            setLayoutParams(customPinEditTextLayoutParams)
        }
        layout.addView(editText5)
        editText5?.editText?.addTextChangedListener(object : TextWatcher {
            private var beforeText = ""
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                beforeText = s?.toString() ?: ""
            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val currentText = s?.toString() ?: ""
                if (beforeText.isEmpty() && currentText.isNotEmpty()) {
                    editText6?.focus()
                } else if (beforeText.isNotEmpty() && currentText.isEmpty()) {
                    editText4?.focus()
                }
            }
        })
        editText5?.editText?.setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
                if (editText5?.editText?.text.isNullOrEmpty()) {
                    editText4?.focus()
                    true // Consume the event
                } else {
                    false // Do not consume the event
                }
            } else {
                false // Do not consume the event
            }
        }

        customPinEditTextLayoutParams = relativeLayoutWrapWrap().apply {
            addRule(RelativeLayout.RIGHT_OF, editText5!!.id)
            setMargins(dpToPx(this@OtpVerifyActivity, 10), 0, 0, 0)
            height = dpToPx(this@OtpVerifyActivity, 60)
            width = dpToPx(this@OtpVerifyActivity, 40)
        }
        editText6 = CustomPinEditText(this).apply {
            id = View.generateViewId()
            setLayoutParams(customPinEditTextLayoutParams)
        }
        layout.addView(editText6)
        // The last box has no next box, so its watcher only moves focus back when it is cleared.
        editText6?.editText?.addTextChangedListener(object : TextWatcher {
            private var beforeText = ""
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                beforeText = s?.toString() ?: ""
            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val currentText = s?.toString() ?: ""
                if (beforeText.isNotEmpty() && currentText.isEmpty()) {
                    editText5?.focus()
                }
            }
        })
        editText6?.editText?.setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
                if (editText6?.editText?.text.isNullOrEmpty()) {
                    editText5?.focus()
                    true // Consume the event
                } else {
                    false // Do not consume the event
                }
            } else {
                false // Do not consume the event
            }
        }

        outerRelative.addView(layout)
        // Places the timer text under the pin row. Portrait phones also get a 15 dp bottom margin.
        var phoneEditTextLayoutParams = relativeLayoutMatchWrap()
        phoneEditTextLayoutParams.addRule(
            RelativeLayout.BELOW, layout!!.id
        )

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (isTablet) {
                phoneEditTextLayoutParams.setMargins(
                    dpToPx(this, 30), dpToPx(this, 0),
                    dpToPx(this, 30), dpToPx(this, 0)
                )
            } else {
                phoneEditTextLayoutParams.setMargins(
                    dpToPx(this, 20), dpToPx(this, 0),
                    dpToPx(this, 20), dpToPx(this, 15)
                )
            }
        } else {
            phoneEditTextLayoutParams.setMargins(
                dpToPx(this, 60), dpToPx(this, 0),
                dpToPx(this, 60), dpToPx(this, 0)
            )
        }
        // Starts with the timer string resource in dimmed white; startTwoMinuteTimer replaces the
        // text on its first tick.
        otpTxt = CustomSmallTextView(this).apply {
            id = View.generateViewId()
            text = resources.getString(R.string.OTP_TIMER_TEXT)
            setTextColor(this@OtpVerifyActivity.getColor(R.color.white_60))
            typeface=ResourcesCompat.getFont(
                this@OtpVerifyActivity,
                AppStyle.openSansSemiBold)
            textAlignment = View.TEXT_ALIGNMENT_CENTER
            layoutParams = phoneEditTextLayoutParams

        }
        outerRelative.addView(otpTxt)
        // The countdown starts as soon as the view exists, before setContentView shows the screen.
        otpTxt?.let { startTwoMinuteTimer(it) }

        // Button margins are 30 dp on each side and 20 dp on top for portrait tablets, 100 dp on
        // each side for portrait phones, and 60 dp on each side and 20 dp on top in landscape.
        val layoutParams2 = relativeLayoutMatchWrap()

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (isTablet) {
                layoutParams2.setMargins(dpToPx(this, 30), dpToPx(this, 20), dpToPx(this, 30), dpToPx(this, 0))
            } else {
                layoutParams2.setMargins(dpToPx(this, 100), dpToPx(this, 0), dpToPx(this, 100), dpToPx(this, 0))
            }
        } else {
            layoutParams2.setMargins(dpToPx(this, 60), dpToPx(this, 20), dpToPx(this, 60), dpToPx(this, 0))
        }
        layoutParams2.addRule(RelativeLayout.BELOW, otpTxt!!.id)
        // The button is placed BELOW otpTxt, so the timer text must already have its generated id.
        val verifyButton = CustomButton(this).apply {
            this.id = View.generateViewId()
            setButtonDrawable(getDrawable( R.drawable.button_background))
            text = resources.getString(R.string.VERIFY_TEXT_SMALL)
            id = View.generateViewId()
            setTextFont(this@OtpVerifyActivity, AppStyle.openSansBold)
            setLayoutParams(layoutParams2)
        }

        outerRelative.addView(verifyButton)
        scrollView.addView(outerRelative)
        parentRl?.addView(scrollView)

        // Back only closes this screen; nothing entered is kept.
        headerLayout.backBtnClick {
            this.finish()
        }

        verifyButton.setOnClickListener {
            // Joins the six boxes' getOtp() values in order. If the joined text has fewer than six
            // characters, for example 12345, an alert asks for the code and nothing is sent.
            val otpNumber = "${editText1?.getOtp()}${editText2?.getOtp()}${editText3?.getOtp()}${editText4?.getOtp()}${editText5?.getOtp()}${editText6?.getOtp()}"
            if (otpNumber.length < 6) {
                AlertDialogUtils.Builder(this@OtpVerifyActivity)
                    .setTitle("Please enter OTP")
                    .setCustomButtonText("Ok")
                    .setSingleBtnShow(true)
                    .setCancelableOnTouchOutside(true)
                    .OnPositiveClicked(object : AlertDialogUtils.AlertDialogListener{
                        override fun OnClick() {}
                    })
                    .build()
            } else {
                // The progress indicator shown here is hidden in onRegisterResponse, whatever the
                // outcome.
                showProgress(this@OtpVerifyActivity)
                // The last name is always sent as an empty string.
                submitRegisterForm(
                    otpNumber,
                    fname,
                    "",
                    password,
                    emailAddress,
                    notification_email,
                    verifyButton
                )
            }
        }
    }

    /**
     * Sends the code and the account fields through RegistrationParser. Its three-value callback
     * goes to onRegisterResponse, together with the button and the credentials needed for the
     * follow-up login.
     */
    private fun submitRegisterForm(
        otpValue: String,
        firstname: String,
        lastname: String,
        password: String,
        emailAddress: String,
        notification_email: String,
        signUpBtn:CustomButton
    ) {
        val registrationParser = RegistrationParser()
        registrationParser.registerUser(
            otpValue,
            emailAddress,
            firstname,
            lastname,
            password,
            notification_email
        ) { success: Boolean?, str: String?, json: JSONObject? ->
            onRegisterResponse(
                signUpBtn,
                emailAddress,
                password,
                success,
                json,
                str,
            )
        }
    }

    /**
     * Handles three outcomes. A null success means there was no usable reply: the boxes are
     * cleared, the button is re-enabled and a generic alert is shown. False reads err_code and
     * message for a failure event, clears the boxes and shows msg if it is present. True logs in
     * straight away with the same email and password.
     */
    private fun onRegisterResponse(
        signUpBtn: CustomButton,
        email: String,
        password: String,
        success: Boolean?,
        json: JSONObject?,
        msg: String?
    ) {
        hideProgress()
        if (success != null) {
            if (success) {
                // Disabled so that a second tap cannot resubmit while the login runs.
                signUpBtn.isEnabled = false

                // A fresh timestamp is taken here. The same string goes into the signature and to
                // loginUser, so both carry the same value.
                val mCurrentTime = Calendar.getInstance().time

                val format1 = mCurrentTime.toString()


                // generate signature
                val signature = generateMD5token("login", email, format1)
                val deviceName = Build.MODEL.toString()
                // Build.MODEL as the name and Settings.Secure.ANDROID_ID as the number describe
                // the device to the login call.
                val deviceNumber =
                    Settings.Secure.getString(this.contentResolver, Settings.Secure.ANDROID_ID)
                        .toString()

                // The registration event is sent before the login starts, so it is recorded even
                // if the login later fails.
                JTVAnalytics.sendRegistrationEvent()
                loginCurrentUser(email, password, "1", format1, signature, deviceNumber, deviceName)
            } else {
                var errorCode = 0
                var errorMessage = ""
                if (json != null) {
                    if (json.has("err_code")) {
                        // The cast expects err_code to be stored as an Int. If the fields are
                        // absent or json is null, errorCode stays 0 and errorMessage stays empty.
                        errorCode = json.get("err_code") as Int
                    }
                    if (json.has("message")) {
                        errorMessage = json.get("message").toString()
                    }
                }
                JTVAnalytics.sendRegistrationFailEvent(email, errorCode, errorMessage)

                signUpBtn.isEnabled = true
                // Clearing the boxes means the user types the whole code again after a rejected
                // registration.
                removeData()
                if (msg != null) {
                    AlertDialogUtils.Builder(this)
                        .setTitle(msg)
                        .setCustomButtonText("Ok")
                        .setSingleBtnShow(true)
                        .setCancelableOnTouchOutside(true)
                        .OnPositiveClicked(object : AlertDialogUtils.AlertDialogListener{
                            override fun OnClick() {}
                        })
                        .build()
                }
            }
        }else{
            removeData()
            signUpBtn.isEnabled = true

            somethingWentWrongAlert(this)
        }

    }

    /**
     * Removes any click listener first, so the resend text cannot be tapped while counting. The
     * duration is retry_time, or 120000 ms when that is 0, and each restart after a resend uses
     * the same value.
     */
    fun startTwoMinuteTimer(textView: CustomSmallTextView) {
        textView.setOnClickListener(null)
        val time =  if(retry_time==0L){
            120000L
        }else{
            retry_time
        }

            // Ticks every second. With 95000 ms left, seconds is 95, minute is 1 and second is 35,
            // shown as 01:35. Locale.US keeps the same digit format in every locale.
            val timer = object: CountDownTimer(time, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    val seconds = millisUntilFinished/1000
                    val minute = seconds/60
                    val second = seconds%60
                    textView.setText(String.format(Locale.US,"%02d:%02d", minute, second))
                }
                // At zero the text becomes a resend link in the app colour; tapping it calls
                // reSendOtpToNewUser.
                override fun onFinish() {
                    textView.setText("Resend Code")
                    textView.setTextColor(this@OtpVerifyActivity.getColor(R.color.appColor))
                    textView.setOnClickListener { reSendOtpToNewUser(textView) }
                }
            }.start()

    }

    /**
     * Requests a new code for emailAddress. A reply with code 0 and a message restarts the
     * countdown and restores the dimmed colour. Any other reply with a message shows that message
     * and leaves the resend link active. A null reply shows a generic alert.
     */
    private fun reSendOtpToNewUser(textView: CustomSmallTextView) {
        val sentOtpParser = SentOtpParser()
        sentOtpParser.getOtp(
            emailAddress
        ) { json: JSONObject? ->
                hideProgress()
                if (json != null) {
                    if (json.has("code") && json.get("code") == 0 && json.has("message") && json.get(
                            "message"
                        ) != null
                    ) {
                        startTwoMinuteTimer(textView)
                        textView.setTextColor(getColor(R.color.white_60))
                    } else if(json.has("message") && json.get("message") != null) {
                        AlertDialogUtils.Builder(this)
                            .setTitle(json.getString("message"))
                            .setCustomButtonText("Ok")
                            .setSingleBtnShow(true)
                            .setCancelableOnTouchOutside(true)
                            .OnPositiveClicked(object : AlertDialogUtils.AlertDialogListener{
                                override fun OnClick() {}
                            })
                            .build()
                    }
                } else {
                    somethingWentWrongAlert(this)

            }
        }
    }

    /**
     * Signs in the new account. ver is the fixed "1" passed from onRegisterResponse, and time and
     * signature come from there too. On success, when json is present, regData gets the session id
     * and report URLs before the registration analytics and Firebase events are sent.
     */
    private fun loginCurrentUser(email: String, password: String, ver: String, time: String, signature: String, deviceNumber : String, deviceName : String) {

        val loginParser = LoginParser()
        loginParser.loginUser(
            this,
            email, password, ver, time, signature, deviceNumber , deviceName
        ) { success: Boolean?, msg: String?, json: JSONObject? ->
            if (success != null) {
                if (success) {
                    if (json != null) {
                        regData.put("sessionId", getSessionId(this))
                        regData.put("regReportURL", regReportURL)
                        // The secondary report URL is always empty from this screen.
                        regData.put("secondaryRegReportUrl", "")
                        jtvRegistrationAnalytics.configJTVRegistrationAnalytics(regData, json)
                        AnalyticsFirebase.logRegistrationEvent()
                        AnalyticsFirebase.logLoginEvent()
                        Log.e("USER_PREF", " " + AppController.getInstance()?.userHashMap)
                    }
                    // With multiple profiles the user picks a profile next. Otherwise the app
                    // restarts at SplashActivity with NEW_TASK and CLEAR_TOP. Either way,
                    // navigation and finish happen only when getUserPlanDetails reports isDone as
                    // true.
                    if (AppController.getInstance()!!.multiProfileFeature) {
                        SubscriptionParser().getUserPlanDetails(this) { isDone ->
                            if (isDone) {
                                hideProgress()
                                AppController.getInstance()!!.navigationThroughApp = true
                                startActivity(Intent(this, ChooseProfileActivity::class.java))
                                finish()
                            }
                        }
                    } else {
                        SubscriptionParser().getUserPlanDetails(this) { isDone ->
                            if (isDone) {
                                hideProgress()
                                AppController.getInstance()!!.navigationThroughApp = true
                                val intent = Intent(this, SplashActivity::class.java)
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                startActivity(intent)
                                finish()
                            }
                        }
                    }
                } else {
                    // Error code and message are read the same way as after a failed registration,
                    // then reported as a login failure before msg is shown.
                    var errorCode = 0
                    var errorMessage = ""
                    if (json != null) {
                        if (json.has("err_code")) {
                            errorCode = json.get("err_code") as Int
                        }
                        if (json.has("message")) {
                            errorMessage = json.get("message").toString()
                        }
                    }
                    JTVAnalytics.sendLoginFailEvent(email, errorCode, errorMessage)
                    if (msg != null) {
                        AlertDialogUtils.Builder(this)
                            .setTitle(msg)
                            .setCustomButtonText("Ok")
                            .setSingleBtnShow(true)
                            .setCancelableOnTouchOutside(true)
                            .OnPositiveClicked(object : AlertDialogUtils.AlertDialogListener{
                                override fun OnClick() {}
                            })
                            .build()
                    }
                }
            } else {
                somethingWentWrongAlert(this)
            }
        }
    }

    /**
     * Empties all six boxes first and then removes focus from each, so after a failed attempt no
     * box is left focused.
     */
    private fun removeData(){
        editText1?.setOtp("")
        editText2?.setOtp("")
        editText3?.setOtp("")
        editText4?.setOtp("")
        editText5?.setOtp("")
        editText6?.setOtp("")

        editText1?.clearFocus()
        editText2?.clearFocus()
        editText3?.clearFocus()
        editText4?.clearFocus()
        editText5?.clearFocus()
        editText6?.clearFocus()
    }

    /**
     * Records this visit twice: the page is configured in UserBehaviour, and the JTV page-visit
     * event is sent.
     */
    private fun sendPageVisitEvent() {
        UserBehaviour
            .configPageVisit(AnalyticsConfig.Page.OTP_SCREEN)

        // JTV Event
        JTVAnalytics.
        sendPageVisitEvent()
    }
}
