/*
 * Builds the one-time-code verification screen entirely in code: a black root layout padded below
 * the system bars, a scroll view holding a header, a logo, headings, a row of six single-character
 * pin cells, a countdown label and a verify button. onCreate copies the email, notification email
 * and retry time from the launching Intent before initLayout draws the views. The verify button
 * joins the six cells and sends the code with the email to VerifyOtpParser; the companion-object
 * callbacks then open NewRegistrationActivity or clear the cells and show an alert. The countdown
 * becomes a tappable resend link when it ends, and a successful resend starts it again. A separate
 * login path runs LoginParser, then fetches plan details and opens either the profile chooser or
 * the splash screen.
 */
package com.zennolia.retrocrush.view.activity

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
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
import com.zennolia.retrocrush.Analytics.CineAnalytics.UserBehaviour
import com.zennolia.retrocrush.Analytics.JTVAnalytics.JTVRegistrationAnalytics
import com.zennolia.retrocrush.Analytics.JTVFirebaseAnalytics.AnalyticsFirebase
import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.component.CustomButton
import com.zennolia.retrocrush.component.CustomEditTextComponent.CustomPinEditText
import com.zennolia.retrocrush.component.CustomTextViewComponent.CustomMidTextView
import com.zennolia.retrocrush.component.CustomTextViewComponent.CustomSmallTextView
import com.zennolia.retrocrush.component.ImageViewComponent
import com.zennolia.retrocrush.parser.LoginParser
import com.zennolia.retrocrush.parser.SentOtpParser
import com.zennolia.retrocrush.parser.SubscriptionParser
import com.zennolia.retrocrush.parser.VerifyOtpParser
import com.zennolia.retrocrush.utils.AlertDialogUtils
import com.zennolia.retrocrush.utils.AppController
import com.zennolia.retrocrush.utils.AppStyle
import com.zennolia.retrocrush.utils.checkTablet
import com.zennolia.retrocrush.utils.customAlertCallingWithCallback
import com.zennolia.retrocrush.utils.dpToPx
import com.zennolia.retrocrush.utils.getSessionId
import com.zennolia.retrocrush.utils.haveNetworkConnection
import com.zennolia.retrocrush.utils.hideProgress
import com.zennolia.retrocrush.utils.relativeLayoutMatchMatch
import com.zennolia.retrocrush.utils.relativeLayoutMatchWrap
import com.zennolia.retrocrush.utils.relativeLayoutWrapWrap
import com.zennolia.retrocrush.utils.showProgress
import com.zennolia.retrocrush.utils.somethingWentWrongAlert
import com.zennolia.retrocrush.view.LayoutClasses.HeaderLayout
import org.json.JSONObject
import java.util.Calendar
import java.util.Locale

/**
 * Extends BaseActivity and keeps its state in fields rather than a saved bundle, so a recreated
 * activity reads the Intent again and starts a fresh countdown.
 */
class NewOtpVerifyActivity : BaseActivity() {
    /**
     * Root view passed to setContentView; it holds the scroll view and receives the window-insets
     * padding.
     */
    private var parentRl: RelativeLayout? = null
    /**
     * These four strings are filled from Intent extras in onCreate; because toString is called on
     * a nullable String, a missing extra becomes the text "null" rather than an empty string.
     */
    private var fname: String = ""
    private var password: String = ""
    private var emailAddress: String = ""
    private var notification_email: String = ""
    /**
     * Countdown length in milliseconds from the Intent; the value 0 makes startTwoMinuteTimer fall
     * back to 120000 ms.
     */
    private var retry_time: Long = 0
    /**
     * The six cells are chained left to right in initLayout, and the verify button reads them in
     * the order 1 to 6 to build the code.
     */
    private var editText1: CustomPinEditText? = null
    private var editText2: CustomPinEditText? = null
    private var editText3: CustomPinEditText? = null
    private var editText4: CustomPinEditText? = null
    private var editText5: CustomPinEditText? = null
    private var editText6: CustomPinEditText? = null
    /**
     * Label that shows the mm:ss countdown and, once the timer finishes, the tappable resend text.
     */
    private var otpTxt: CustomSmallTextView? = null
    private lateinit var appSubHeadingView: CustomMidTextView
    private lateinit var otpEnterText: CustomMidTextView

    /**
     * Set in onCreate to Date.toString() of the current time.
     */
    private var time = ""
    /**
     * When AppController.instance is null the safe call yields null, and toString then stores the
     * text "null" here.
     */
    private var regReportURL: String = ""
    /**
     * Filled in onLoginResponse with the session id and report URLs and handed to the registration
     * analytics together with the login response; repeated puts overwrite the same keys.
     */
    private val regData: JSONObject = JSONObject()
    private val jtvRegistrationAnalytics: JTVRegistrationAnalytics = JTVRegistrationAnalytics()
    /**
     * Hides the soft keyboard on every touch event (down, move and up) while any view has focus,
     * then passes the event on unchanged so taps still reach the pin cells and buttons.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (currentFocus != null) {
            (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
                currentFocus!!.windowToken,
                0
            )
        }
        // Dispatch still happens after the keyboard is hidden, so the keyboard call never swallows
        // a touch.
        return super.dispatchTouchEvent(ev)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The configuration-data URL and the timestamp are read before any view exists; neither
        // depends on the layout.
        super.onCreate(savedInstanceState)

        val application = AppController.instance
        regReportURL = application?.getDmsConfigData("regReportURL").toString()
        val currentTime = Calendar.getInstance().getTime()
        time = currentTime.toString()

        parentRl = RelativeLayout(this)
        parentRl?.layoutParams = relativeLayoutMatchMatch()
        // Black background behind the whole screen, including the area under the top inset
        // padding.
        parentRl?.setBackgroundColor(Color.BLACK)
        // Keep the content below the system bars
        ViewCompat.setOnApplyWindowInsetsListener(parentRl!!) { v: View, insets: WindowInsetsCompat ->

            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Only the top inset is applied, so content sits below the status bar while the bottom
            // edge stays flush; the insets are returned unconsumed so child views still see them.
            v.setPadding(0, systemBars.top, 0, 0)
            insets
        }

        val intent = intent
        // The extras must be read before initLayout, because initLayout starts the countdown,
        // which reads retry_time.
        if (intent != null) {
            fname = (intent.getStringExtra("firstname") as String?).toString()
            password = (intent.getStringExtra("password") as String?).toString()
            emailAddress = (intent.getStringExtra("emailAddress") as String?).toString()
            notification_email = (intent.getStringExtra("notification_email") as String?).toString()
            // A missing retry_time extra gives 0, which selects the two-minute default.
            retry_time = intent.getLongExtra("retry_time", 0)
        }
        // initLayout fills parentRl first; setContentView then attaches the finished tree in one
        // step.
        initLayout()
        setContentView(parentRl)

    }

    /**
     * Creates every view, lays them out with RelativeLayout rules chained top to bottom, wires
     * focus movement between the pin cells, starts the countdown and sets the verify and back
     * handlers.
     */
    private fun initLayout() {
        // Tablet and orientation checks choose sizes and margins; they are read once, so the
        // values used are those from the time the layout is built.
        val isTablet = checkTablet(this)
        val orientation = resources.configuration.orientation
        val scrollView = NestedScrollView(this, null)
        val rl = RelativeLayout(this)
        rl.layoutParams = relativeLayoutMatchMatch()

        val headerParams = relativeLayoutMatchWrap().apply {
            setMargins(dpToPx(this@NewOtpVerifyActivity, 15), dpToPx(this@NewOtpVerifyActivity, 15), 0, 0)
        }
        val header1 = HeaderLayout(this).apply {
            setResource("", "", "", true)
            id = View.generateViewId()
            layoutParams = headerParams
        }
        rl.addView(header1)

        // Logo box is 350x150 dp on tablets and 137x45 dp on phones.
        val logoHeight = dpToPx(this, if (isTablet) 150 else 45)
        val logoWidth = dpToPx(this, if (isTablet) 350 else 137)
        val params = RelativeLayout.LayoutParams(
            logoWidth,
            logoHeight
        ).apply {
            setMargins(0,dpToPx(this@NewOtpVerifyActivity,20),0,0)
            // BELOW places the logo under the header, and CENTER_IN_PARENT centers it horizontally
            // within the content layout.
            addRule(RelativeLayout.BELOW, header1.id)
            addRule(RelativeLayout.CENTER_IN_PARENT)
        }

        val logo = ImageViewComponent(this).apply {
            setDrawable(this@NewOtpVerifyActivity.getDrawable(R.drawable.cineverse))
            layoutParams = params
        }

        rl.addView(logo)

        // On tablets the sub-heading has no side margins and a 50 dp top gap; on phones it gets 20
        // dp side margins and a 15 dp top gap.
        val appSubHeadingParams =  relativeLayoutMatchWrap().apply {
            addRule(RelativeLayout.BELOW, logo.id)
            if (isTablet) {
                setMargins(dpToPx(this@NewOtpVerifyActivity, 0), dpToPx(this@NewOtpVerifyActivity, 50), dpToPx(this@NewOtpVerifyActivity, 0), dpToPx(this@NewOtpVerifyActivity, 0))
            } else {
                setMargins(dpToPx(this@NewOtpVerifyActivity, 20), dpToPx(this@NewOtpVerifyActivity, 15), dpToPx(this@NewOtpVerifyActivity, 20), dpToPx(this@NewOtpVerifyActivity, 0))
            }

        }

        appSubHeadingView = CustomMidTextView(this).apply {
            id = View.generateViewId()
            setResource(getString(R.string.app_sub_heading),R.color.white,R.font.open_sans)
            // The typeface set here replaces whatever font setResource applied just above.
            typeface = ResourcesCompat.getFont(context, AppStyle.openSansRegular)
            gravity = Gravity.CENTER
            layoutParams = appSubHeadingParams
        }

        rl.addView(appSubHeadingView)

        val otpEnterTextParams =  relativeLayoutMatchWrap().apply {
            addRule(RelativeLayout.BELOW, appSubHeadingView.id)
            if (isTablet) {
                setMargins(dpToPx(this@NewOtpVerifyActivity, 0), dpToPx(this@NewOtpVerifyActivity, 50), dpToPx(this@NewOtpVerifyActivity, 0), dpToPx(this@NewOtpVerifyActivity, 0))
            } else {
                setMargins(dpToPx(this@NewOtpVerifyActivity, 20), dpToPx(this@NewOtpVerifyActivity, 30), dpToPx(this@NewOtpVerifyActivity, 20), dpToPx(this@NewOtpVerifyActivity, 0))
            }

        }

        otpEnterText = CustomMidTextView(this).apply {
            id = View.generateViewId()
            setResource(getString(R.string.otp_enter_text),R.color.white,R.font.open_sans)
            typeface = ResourcesCompat.getFont(context, AppStyle.openSansBold)
            gravity = Gravity.CENTER
            layoutParams = otpEnterTextParams
        }

        rl.addView(otpEnterText)

        // Same tablet and phone split as the headings, but with a 40 dp top gap on phones.
        val oneTimePassTextParams =  relativeLayoutMatchWrap().apply {
            addRule(RelativeLayout.BELOW, otpEnterText.id)
            if (isTablet) {
                setMargins(dpToPx(this@NewOtpVerifyActivity, 0), dpToPx(this@NewOtpVerifyActivity, 50), dpToPx(this@NewOtpVerifyActivity, 0), dpToPx(this@NewOtpVerifyActivity, 0))
            } else {
                setMargins(dpToPx(this@NewOtpVerifyActivity, 20), dpToPx(this@NewOtpVerifyActivity, 40), dpToPx(this@NewOtpVerifyActivity, 20), dpToPx(this@NewOtpVerifyActivity, 0))
            }

        }

        val forgotMessageText = CustomSmallTextView(this).apply {
            id = View.generateViewId()
            text = ContextCompat.getString(context, R.string.one_time_password_text)
            typeface = ResourcesCompat.getFont(context, AppStyle.openSansBold)
            gravity = Gravity.CENTER
            layoutParams = oneTimePassTextParams
        }

        rl.addView(forgotMessageText)

        // Margins for the pin row: portrait tablet 30/60 dp (sides/top), portrait phone 15/20 dp,
        // and any landscape device 60/25 dp.
        val editTextParams = relativeLayoutWrapWrap().apply {
            addRule(RelativeLayout.BELOW, forgotMessageText.id)
            addRule(RelativeLayout.CENTER_IN_PARENT)
            if(orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (isTablet) {
                    setMargins(dpToPx(this@NewOtpVerifyActivity, 30), dpToPx(this@NewOtpVerifyActivity, 60), dpToPx(this@NewOtpVerifyActivity, 30), dpToPx(this@NewOtpVerifyActivity, 0))
                } else {
                    setMargins(dpToPx(this@NewOtpVerifyActivity, 15), dpToPx(this@NewOtpVerifyActivity, 20), dpToPx(this@NewOtpVerifyActivity, 15), dpToPx(this@NewOtpVerifyActivity, 0))
                }
            } else {
                setMargins(dpToPx(this@NewOtpVerifyActivity, 60), dpToPx(this@NewOtpVerifyActivity, 25), dpToPx(this@NewOtpVerifyActivity, 60), dpToPx(this@NewOtpVerifyActivity, 0))
            }

        }


        // Container for the six cells; the resend label and button are placed relative to its id,
        // so it needs a generated id.
        val mainLayout: RelativeLayout = RelativeLayout(this).apply {
            id = View.generateViewId()
            isFocusable = true
            layoutParams = editTextParams
        }

        // Every cell is 60 dp tall and 50 dp wide on tablets or 40 dp on phones; cells 2 to 6
        // repeat these sizes.
        val editTextLayout1: RelativeLayout.LayoutParams = relativeLayoutWrapWrap().apply {
            if (isTablet) {
                height = dpToPx(this@NewOtpVerifyActivity, 60)
                width = dpToPx(this@NewOtpVerifyActivity, 50)
            }
            else{
                height = dpToPx(this@NewOtpVerifyActivity, 60)
                width = dpToPx(this@NewOtpVerifyActivity, 40)
            }
        }

        // Only the first cell is marked focusable here, so it is the natural target for the first
        // tap.
        editText1 = CustomPinEditText(this).apply {
            id = View.generateViewId()
            isFocusable = true
            isFocusableInTouchMode = true
            layoutParams = editTextLayout1
        }
        mainLayout.addView(editText1)
        // Each cell's watcher compares the text before and after an edit to tell a fill from a
        // clear; for example, "" becoming "7" moves focus to cell 2.
        editText1?.editText?.addTextChangedListener(object : TextWatcher {
            private var beforeText: String = ""

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // beforeTextChanged runs before the edit is applied, so this keeps the old
                // contents for afterTextChanged to compare against.
                beforeText = s?.toString() ?: ""
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                val afterText: String = s?.toString() ?: ""
                // When previously empty cell gets filled (beforeText is empty)
                if (beforeText.isEmpty() && afterText.isNotEmpty()) {
                    editText2?.focus()
                }
                // When user deletes text (pressing backspace in an non-empty cell)
                else if (beforeText.isNotEmpty() && afterText.isEmpty()) {
                    // The first cell has no earlier neighbour, so clearing it keeps focus on
                    // itself.
                    editText1?.focus()
                }
            }
        })


        val editTextLayout2: RelativeLayout.LayoutParams = relativeLayoutWrapWrap().apply {
            // Positions cell 2 right of cell 1 with a 10 dp gap; editText1 must already have its
            // generated id, which is why the cells are built in order.
            addRule(RelativeLayout.RIGHT_OF,editText1!!.id)
            setMargins(dpToPx(this@NewOtpVerifyActivity, 10), 0, 0, 0)


            if (isTablet) {
                height = dpToPx(this@NewOtpVerifyActivity, 60)
                width = dpToPx(this@NewOtpVerifyActivity, 50)
            }
            else{
                height = dpToPx(this@NewOtpVerifyActivity, 60)
                width = dpToPx(this@NewOtpVerifyActivity, 40)
            }

        }

        editText2 = CustomPinEditText(this).apply {
            id = View.generateViewId()
            layoutParams = editTextLayout2
        }
        mainLayout.addView(editText2)

        // Filling cell 2 moves focus to cell 3; clearing it moves focus back to cell 1.
        editText2?.editText?.addTextChangedListener(object :TextWatcher{
            private var beforeText: String = ""

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                beforeText = s?.toString() ?: ""
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                val afterText: String = s?.toString() ?: ""
                // When previously empty cell gets filled (beforeText is empty)
                if (beforeText.isEmpty() && afterText.isNotEmpty()) {
                    editText3?.focus()
                }
                // When user deletes text (pressing backspace in an non-empty cell)
                else if (beforeText.isNotEmpty() && afterText.isEmpty()) {
                    editText1?.focus()
                }
            }
        })

        // The text watcher cannot see Delete on an empty cell because the text does not change, so
        // this key listener handles that case and jumps to the previous cell.
        editText2?.editText?.setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
                // Check if current cell is already empty
                if (editText2?.editText?.text.isNullOrEmpty()) {
                    // Move focus to previous EditText
                    editText1?.focus()
                    // Returning true consumes the Delete key so it is not also handled by the
                    // empty field.
                    return@setOnKeyListener true
                }
            }
            // Any other key, or Delete in a non-empty cell, returns false so normal editing and
            // the text watcher still run.
            false
        }


        val editTextLayout3: RelativeLayout.LayoutParams = relativeLayoutWrapWrap().apply {
            addRule(RelativeLayout.RIGHT_OF,editText2!!.id)
            setMargins(dpToPx(this@NewOtpVerifyActivity, 10), 0, 0, 0)



            if (isTablet) {
                height = dpToPx(this@NewOtpVerifyActivity, 60)
                width = dpToPx(this@NewOtpVerifyActivity, 50)
            }
            else{
                height = dpToPx(this@NewOtpVerifyActivity, 60)
                width = dpToPx(this@NewOtpVerifyActivity, 40)
            }

        }

        editText3 = CustomPinEditText(this).apply {
            id = View.generateViewId()
            layoutParams = editTextLayout3
        }
        mainLayout.addView(editText3)
        // Same pattern for cell 3: a fill moves to cell 4, a clear moves back to cell 2.
        editText3?.editText?.addTextChangedListener(object :TextWatcher{
            private var beforeText: String = ""

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                beforeText = s?.toString() ?: ""
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                val afterText: String = s?.toString() ?: ""
                // When previously empty cell gets filled (beforeText is empty)
                if (beforeText.isEmpty() && afterText.isNotEmpty()) {
                    editText4?.focus()
                }
                // When user deletes text (pressing backspace in an non-empty cell)
                else if (beforeText.isNotEmpty() && afterText.isEmpty()) {
                    editText2?.focus()
                }
            }
        })


        // Delete on an empty cell 3 returns focus to cell 2.
        editText3?.editText?.setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
                // Check if current cell is already empty
                if (editText3?.editText?.text.isNullOrEmpty()) {
                    // Move focus to previous EditText
                    editText2?.focus()
                    return@setOnKeyListener true
                }
            }
            false
        }


        val editTextLayout4: RelativeLayout.LayoutParams = relativeLayoutWrapWrap().apply {
            addRule(RelativeLayout.RIGHT_OF,editText3!!.id)
            setMargins(dpToPx(this@NewOtpVerifyActivity, 10), 0, 0, 0)


            if (isTablet) {
                height = dpToPx(this@NewOtpVerifyActivity, 60)
                width = dpToPx(this@NewOtpVerifyActivity, 50)
            }
            else{
                height = dpToPx(this@NewOtpVerifyActivity, 60)
                width = dpToPx(this@NewOtpVerifyActivity, 40)
            }

        }


        editText4 = CustomPinEditText(this).apply {
            id = View.generateViewId()
            layoutParams = editTextLayout4
        }
        mainLayout.addView(editText4)
        // Cell 4 forwards a fill to cell 5 and a clear back to cell 3.
        editText4?.editText?.addTextChangedListener(object :TextWatcher{
            private var beforeText: String = ""

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                beforeText = s?.toString() ?: ""
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                val afterText: String = s?.toString() ?: ""
                // When previously empty cell gets filled (beforeText is empty)
                if (beforeText.isEmpty() && afterText.isNotEmpty()) {
                    editText5?.focus()
                }
                // When user deletes text (pressing backspace in an non-empty cell)
                else if (beforeText.isNotEmpty() && afterText.isEmpty()) {
                    editText3?.focus()
                }
            }
        })

        // Delete on an empty cell 4 returns focus to cell 3.
        editText4?.editText?.setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
                // Check if current cell is already empty
                if (editText4?.editText?.text.isNullOrEmpty()) {
                    // Move focus to previous EditText
                    editText3?.focus()
                    return@setOnKeyListener true
                }
            }
            false
        }



        val editTextLayout5: RelativeLayout.LayoutParams = relativeLayoutWrapWrap().apply {
            addRule(RelativeLayout.RIGHT_OF,editText4!!.id)
            setMargins(dpToPx(this@NewOtpVerifyActivity, 10), 0, 0, 0)



            if (isTablet) {
                height = dpToPx(this@NewOtpVerifyActivity, 60)
                width = dpToPx(this@NewOtpVerifyActivity, 50)
            }
            else{
                height = dpToPx(this@NewOtpVerifyActivity, 60)
                width = dpToPx(this@NewOtpVerifyActivity, 40)
            }
        }

        editText5 = CustomPinEditText(this).apply {
            id = View.generateViewId()
            layoutParams = editTextLayout5
        }
        mainLayout.addView(editText5)
        // Cell 5 forwards a fill to cell 6 and a clear back to cell 4.
        editText5?.editText?.addTextChangedListener(object :TextWatcher{
            private var beforeText: String = ""

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                beforeText = s?.toString() ?: ""
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                val afterText: String = s?.toString() ?: ""
                // When previously empty cell gets filled (beforeText is empty)
                if (beforeText.isEmpty() && afterText.isNotEmpty()) {
                    editText6?.focus()
                }
                // When user deletes text (pressing backspace in an non-empty cell)
                else if (beforeText.isNotEmpty() && afterText.isEmpty()) {
                    editText4?.focus()
                }
            }
        })

        // Delete on an empty cell 5 returns focus to cell 4.
        editText5?.editText?.setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
                // Check if current cell is already empty
                if (editText5?.editText?.text.isNullOrEmpty()) {
                    // Move focus to previous EditText
                    editText4?.focus()
                    return@setOnKeyListener true
                }
            }
            false
        }



        val editTextLayout6: RelativeLayout.LayoutParams = relativeLayoutWrapWrap().apply {
            addRule(RelativeLayout.RIGHT_OF,editText5!!.id)
            setMargins(dpToPx(this@NewOtpVerifyActivity, 10), 0, 0, 0)




            if (isTablet) {
                height = dpToPx(this@NewOtpVerifyActivity, 60)
                width = dpToPx(this@NewOtpVerifyActivity, 50)
            }
            else{
                height = dpToPx(this@NewOtpVerifyActivity, 60)
                width = dpToPx(this@NewOtpVerifyActivity, 40)
            }
        }

        editText6 = CustomPinEditText(this).apply {
            id = View.generateViewId()
            layoutParams = editTextLayout6
        }
        mainLayout.addView(editText6)
        // The last cell has no next cell, so its watcher only handles clearing, sending focus back
        // to cell 5.
        editText6?.editText?.addTextChangedListener(object :TextWatcher{
            private var beforeText: String = ""

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                beforeText = s?.toString() ?: ""
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                val afterText: String = s?.toString() ?: ""
                // When user deletes text (pressing backspace in an non-empty cell)
                if (beforeText.isNotEmpty() && afterText.isEmpty()) {
                    editText5?.focus()
                }
            }
        })

        // Delete on an empty cell 6 returns focus to cell 5.
        editText6?.editText?.setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
                // Check if current cell is already empty
                if (editText6?.editText?.text.isNullOrEmpty()) {
                    // Move focus to previous EditText
                    editText5?.focus()
                    return@setOnKeyListener true
                }
            }
            false
        }



        // Added after all six cells are attached so the row is complete when it is laid out.
        rl.addView(mainLayout)

        // Portrait tablets get 30 dp side margins, portrait phones get 20 dp side margins and 15
        // dp below, and landscape uses 60 dp side margins.
        val resendTextParams =  relativeLayoutMatchWrap().apply {
            addRule(RelativeLayout.BELOW, mainLayout.id)
            if(orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (isTablet) {
                    setMargins(dpToPx(this@NewOtpVerifyActivity, 30), dpToPx(this@NewOtpVerifyActivity, 0), dpToPx(this@NewOtpVerifyActivity, 30), dpToPx(this@NewOtpVerifyActivity, 0))
                } else {
                    setMargins(dpToPx(this@NewOtpVerifyActivity, 20), dpToPx(this@NewOtpVerifyActivity, 0), dpToPx(this@NewOtpVerifyActivity, 20), dpToPx(this@NewOtpVerifyActivity, 15))
                }
            } else {
                setMargins(dpToPx(this@NewOtpVerifyActivity, 60), dpToPx(this@NewOtpVerifyActivity, 0), dpToPx(this@NewOtpVerifyActivity, 60), dpToPx(this@NewOtpVerifyActivity, 0))
            }

        }


        // The starting text is replaced by the first timer tick about a second later.
        otpTxt = CustomSmallTextView(this).apply {
            id = View.generateViewId()
            text = resources.getString(R.string.OTP_TIMER_TEXT)
            setTextColor(this@NewOtpVerifyActivity.getColor(R.color.white_60))
            typeface = ResourcesCompat.getFont(this@NewOtpVerifyActivity, AppStyle.openSansSemiBold)
            textAlignment = View.TEXT_ALIGNMENT_CENTER
            layoutParams = resendTextParams
        }

        rl.addView(otpTxt)

        // The countdown starts as soon as the screen is built; the non-null assertion holds
        // because otpTxt was assigned just above.
        startTwoMinuteTimer(otpTxt!!)

        // On portrait phones the 100 dp side margins narrow the match-width button; tablets and
        // landscape use wider, shorter margins.
        val butonParams =  relativeLayoutMatchWrap().apply {
            if(orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (isTablet) {
                    setMargins(dpToPx(this@NewOtpVerifyActivity, 30), dpToPx(this@NewOtpVerifyActivity, 20), dpToPx(this@NewOtpVerifyActivity, 30), dpToPx(this@NewOtpVerifyActivity, 0))
                } else {
                    setMargins(dpToPx(this@NewOtpVerifyActivity, 100), dpToPx(this@NewOtpVerifyActivity, 0), dpToPx(this@NewOtpVerifyActivity, 100), dpToPx(this@NewOtpVerifyActivity, 0))
                }
            } else {
                setMargins(dpToPx(this@NewOtpVerifyActivity, 60), dpToPx(this@NewOtpVerifyActivity, 20), dpToPx(this@NewOtpVerifyActivity, 60), dpToPx(this@NewOtpVerifyActivity, 0))
            }
            addRule(RelativeLayout.BELOW,otpTxt!!.id)

        }
        val verifyBtn = CustomButton(this).apply {
            id = View.generateViewId()
            setButtonDrawable(this@NewOtpVerifyActivity.getDrawable(R.drawable.button_background))
            text = resources.getString(R.string.VERIFY_TEXT_SMALL)
            // The second generated id replaces the first, so the button keeps only this one.
            id = View.generateViewId()
            setTextFont(this@NewOtpVerifyActivity,AppStyle.openSansBold)
            layoutParams = butonParams
        }
        rl.addView(verifyBtn)

        scrollView.addView(rl)
        // Content is wrapped in a NestedScrollView so the form can scroll when the keyboard or a
        // landscape screen leaves too little height.
        parentRl?.addView(scrollView)

        // Back simply finishes this screen without changing any state.
        header1.backBtnClick {
            finish()
        }

        // Reads each cell through getOtp and joins the six parts in order into the code sent to
        // the server.
        verifyBtn.setOnClickListener {
            val digit1 = editText1?.getOtp().toString()
            val digit2 = editText2?.getOtp().toString()
            val digit3 = editText3?.getOtp().toString()
            val digit4 = editText4?.getOtp().toString()
            val digit5 = editText5?.getOtp().toString()
            val digit6 = editText6?.getOtp().toString()


            val optValue = (digit1 + digit2 + digit3 + digit4 + digit5 + digit6)

            // Any code shorter than six characters stops here with an alert; for example, cells
            // "1","2","","4","5","6" join to "12456", length 5.
            if (optValue.length < 6) {
                AlertDialogUtils.Builder(this)
                    .setTitle("Please enter OTP")
                    .setCustomButtonText("Ok")
                    .setSingleBtnShow(true)
                    .setCancelableOnTouchOutside(true)
                    .OnPositiveClicked(object : AlertDialogUtils.AlertDialogListener {
                        override fun OnClick() {

                        }

                    })
                    .build()
            } else {
                // The progress indicator is shown before the request, and onVerifyOtpResponse
                // hides it on every path.
                showProgress(this)
                submitRegisterVerifyForm(optValue, emailAddress, notification_email, verifyBtn)

            }
        }


    }

    /**
     * Sends a page-visit event on every resume and, when offline, offers to open the wireless
     * settings.
     */
    override fun onResume() {
        super.onResume()

        sendPageVisitEvent()

        if (!haveNetworkConnection(this)) {
            val connectivityTitle: String = this.resources.getString(R.string.offline_status_title)
            val connectivityMessage: String =
                this.resources.getString(R.string.offline_status_message)
            // The negative-button text is empty; only the "positive" result triggers an action.
            customAlertCallingWithCallback(
                this,
                connectivityTitle,
                connectivityMessage,
                "Ok",
                "",
                { result ->
                    if (result == "positive") {
                        val application = AppController.instance
                        // navigationThroughApp is set to false before leaving the app for the
                        // system settings screen.
                        application!!.navigationThroughApp = false
                        startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS))
                    }
                }
            )
        }
    }

    /**
     * Runs a countdown on the given label, ticking once a second and then turning the label into a
     * resend link.
     */
    fun startTwoMinuteTimer(textView: CustomSmallTextView) {
        // Removes any resend listener left from an earlier round so the label cannot be tapped
        // while counting.
        textView.setOnClickListener(null)

        // Uses retry_time when the Intent gave a non-zero value, otherwise 120000 ms (two
        // minutes).
        val timerDuration =
            if (retry_time == 0L) 120000L else retry_time
        object : CountDownTimer(timerDuration, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Whole seconds are split into minutes and seconds; for example, 125000 ms gives
                // 125 s, so minutes 2 and seconds 5, shown as "02:05".
                val minutes = millisUntilFinished / 1000 / 60
                val seconds = (millisUntilFinished / 1000) % 60
                // Locale.US keeps the digits Western regardless of the device locale.
                textView.text = String.format(Locale.US, "%02d:%02d", minutes, seconds)
            }

            /**
             * When the countdown ends the label switches to the accent colour and becomes
             * clickable; onResendOtpResponse restores the grey colour on a successful resend.
             */
            override fun onFinish() {
                textView.text = "Resend Code"
                textView.setTextColor(getColor(R.color.appColor))
                textView.setOnClickListener {
                    reSendOtpToNewUser(textView)
                }
            }
        }.start()
    }

    /**
     * Requests a new code for the stored email; the result goes to onResendOtpResponse, which may
     * restart the timer on this same label.
     */
    fun reSendOtpToNewUser(textView: CustomSmallTextView){
        val sentOtpFunction = SentOtpParser()
        sentOtpFunction.getOtp(emailAddress) { result -> onResendOtpResponse(
            this,
            textView,
            result
        ) }
    }



    /**
     * Logs in with the given credentials and signature data through LoginParser; the callback
     * result goes to onLoginResponse together with the email.
     */
    private fun loginCurrentUser(
        email: String,
        password: String,
        ver: String,
        time: String,
        signature: String,
        deviceNumber: String,
        deviceName: String
    ) {
        val loginResponseFunction = LoginParser()


        loginResponseFunction.loginUser(
            this,
            email,
            password,
            ver,
            time,
            signature,
            deviceNumber,
            deviceName
        ) { success, alertMessage, response -> onLoginResponse(this, email, success, alertMessage, response) }
    }

    /**
     * Empties all six cells and drops their focus, used after a failed or unanswered verification
     * so the user starts the code again.
     */
    private fun removeData() {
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
     * The page must be configured on UserBehaviour before the visit event is sent, so these two
     * calls keep this order.
     */
    private fun sendPageVisitEvent() {
        UserBehaviour.configPageVisit(AnalyticsConfig.Page.OTP_SCREEN)
        JTVAnalytics.sendPageVisitEvent()
    }

    /**
     * Sends the email and code to VerifyOtpParser and casts the untyped callback values before
     * passing them, with the button, to onVerifyOtpResponse.
     */
    private fun submitRegisterVerifyForm(
        otpValue: String,
        emailAddress: String,
        notification_email:String,
        verifyBtn: CustomButton
    ) {


        val verifyField = VerifyOtpParser()
        verifyField.otpVerify(emailAddress,otpValue) { success, alertMessage, response ->
            onVerifyOtpResponse(verifyBtn, this, emailAddress, success as Boolean?, alertMessage as String?, response as JSONObject?)
        }
    }





    /**
     * The callbacks live in the companion object and receive the activity as an argument; being
     * inside the class, they can still reach its private fields and methods.
     */
    companion object {

        /**
         * Handles the resend result: hides progress, then restarts the countdown, shows the server
         * message, or shows a generic error.
         */
        private fun onResendOtpResponse(
            activity: NewOtpVerifyActivity,
            textView: CustomSmallTextView,
            response: JSONObject?
        ) {
            hideProgress()
            if(response!=null){
                // Success requires code equal to 0 and a message key; the has checks run first
                // because JSONObject.get throws on a missing key.
                if (response.has("code") && response.get("code") == 0 && response.has("message") && response.get("message")!= null) {
                    // Restarting the timer also clears the resend listener, and the colour goes
                    // back to grey.
                    activity.startTwoMinuteTimer(textView)
                    textView.setTextColor(activity.getColor(R.color.white_60))
                }
                else if (response.has("message") && response.get("message") != null) {
                    AlertDialogUtils.Builder(activity)
                        .setTitle(response.getString("message"))
                        .setCustomButtonText("Ok")
                        .setSingleBtnShow(true)
                        .setCancelableOnTouchOutside(true)
                        .OnPositiveClicked(object : AlertDialogUtils.AlertDialogListener {
                            override fun OnClick() {


                            }

                        })
                        .build()

                }
            }
            else{

                // A null response means the request gave no usable body, so only a generic alert
                // is shown.
                somethingWentWrongAlert(activity)

            }
        }

        /**
         * Handles the verification result: null success shows a generic error, true moves on to
         * registration, false reports the failure, clears the cells and shows the server alert.
         */
        private fun onVerifyOtpResponse(
            verifyBtn: CustomButton,
            activity: NewOtpVerifyActivity,
            email: String,
            success: Boolean?,
            alertMessage: String?,
            response: JSONObject?
        ) {
            hideProgress()
            if(success!=null){
                if(success){
                    // The button is disabled before navigating so a second tap cannot send the
                    // code again while this screen closes.
                    verifyBtn.isEnabled = false
                    val intentFields = Intent(
                        activity,
                        NewRegistrationActivity::class.java
                    )
                    // The email is passed on under the key "email_address", which differs from the
                    // "emailAddress" key this screen reads.
                    intentFields.putExtra("email_address",email )
                    activity.startActivity(intentFields)
                    activity.finish()
                }
                else{
                    // Defaults of 0 and "" are sent to analytics when the response is null or
                    // lacks these keys.
                    var code = 0
                    var message1 = ""
                    if(response!=null){
                        if (response.has("err_code")){
                            // err_code is cast to Int, so it has to arrive as a JSON integer.
                            code = response.get("err_code") as Int
                        }
                        if (response.has("message")) message1 = response.get("message").toString()
                    }
                    JTVAnalytics.sendRegistrationFailEvent(email, code, message1)
                    // The button is re-enabled and the cells cleared so the user can enter a new
                    // code.
                    verifyBtn.isEnabled = true
                    activity.removeData()
                    if(alertMessage!=null){
                        AlertDialogUtils.Builder(activity)
                            .setTitle(alertMessage)
                            .setCustomButtonText("Ok")
                            .setSingleBtnShow(true)
                            .setCancelableOnTouchOutside(false)
                            .OnPositiveClicked(object : AlertDialogUtils.AlertDialogListener {
                                override fun OnClick() {

                                }

                            })
                            .build()
                    }
                }

            }
            else{
                // With no success value, the cells are cleared and the button re-enabled just as
                // on a failure, but without an analytics event.
                activity.removeData()
                verifyBtn.isEnabled = true
                somethingWentWrongAlert(activity)
            }
        }

        /**
         * Handles the login result: on success it records registration analytics when a response
         * exists, then fetches the plan details and picks the next screen; on failure it reports
         * and shows the alert.
         */
        private fun onLoginResponse(
            activity: NewOtpVerifyActivity,
            email: String,
            success: Boolean?,
            alertMessage: String?,
            response: JSONObject?
        ) {

            if(success!=null){
                if(success){

                    if(response!=null){
                        // Session id and report URLs are added to regData just before it is
                        // passed, with the login response, to the registration analytics.
                        activity.regData.put("sessionId", getSessionId(activity))
                        activity.regData.put("regReportURL", activity.regReportURL)
                        activity.regData.put("secondaryRegReportUrl", "")
                        activity.jtvRegistrationAnalytics.configJTVRegistrationAnalytics(
                            activity.regData,
                            response
                        )
                        // Both Firebase events are logged only when the login response is
                        // non-null.
                        AnalyticsFirebase.logRegistrationEvent()
                        AnalyticsFirebase.logLoginEvent()
                    }

                    val application = AppController.instance!!
                    // With the multi-profile feature on, a successful plan fetch leads to the
                    // profile chooser; otherwise it leads to the splash screen.
                    if(application.multiProfileFeature){
                        val subscriptionParser = SubscriptionParser()
                        subscriptionParser.getUserPlanDetails(activity) { result -> onLoginNavigateToProfile(
                            activity,
                            result
                        ) }
                    }
                    else{
                        val subscriptionParser = SubscriptionParser()
                        subscriptionParser.getUserPlanDetails(activity) { result -> onLoginNavigateToSplash(
                            activity,
                            result
                        ) }
                    }
                }
                else{
                    // Same extraction as the verification failure path: err_code must be an
                    // integer, and missing keys leave 0 and "".
                    var code  = 0
                    var message = ""
                    if(response!=null){
                        if (response.has("err_code")){
                            code = response.get("err_code") as Int
                        }
                        if (response.has("message")) message = response.get("message").toString()
                    }
                    JTVAnalytics.sendLoginFailEvent(email, code, message)
                    if (alertMessage!=null){
                        val title: String = alertMessage
                        AlertDialogUtils.Builder(activity)
                            .setTitle(title)
                            .setCustomButtonText("Ok")
                            .setSingleBtnShow(true)
                            .setCancelableOnTouchOutside(true)
                            .OnPositiveClicked(object : AlertDialogUtils.AlertDialogListener {
                                override fun OnClick() {

                                }

                            })
                            .build()
                    }
                }
            }
            else{
                // A null success value shows only the generic error alert.
                somethingWentWrongAlert(activity)
            }
        }



        /**
         * On a successful plan fetch, hides progress and opens ChooseProfileActivity; when success
         * is false nothing happens here.
         */
        private fun onLoginNavigateToProfile(
            activity: NewOtpVerifyActivity,
            success: Boolean
        ) {
            if(success) {
                hideProgress()
                val application = AppController.instance
                // navigationThroughApp is set to true before the in-app navigation starts.
                application!!.navigationThroughApp = true
                activity.startActivity(
                    Intent(
                        activity,
                        ChooseProfileActivity::class.java
                    )
                )
                activity.finish()
            }
        }

        /**
         * On a successful plan fetch, opens SplashActivity and finishes this screen; when success
         * is false nothing happens here.
         */
        private fun onLoginNavigateToSplash(
            activity: NewOtpVerifyActivity,
            success: Boolean
        ) {
            if(success) {
                hideProgress()
                val application = AppController.instance
                application!!.navigationThroughApp = true
                val intent = Intent(
                    activity,
                    SplashActivity::class.java
                )
                // With CLEAR_TOP, if a SplashActivity already exists in the task, the activities
                // above it are removed instead of stacking another copy on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                activity.startActivity(intent)
                activity.finish()
            }
        }
    }

}
