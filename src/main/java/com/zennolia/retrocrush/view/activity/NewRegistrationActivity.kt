/*
 * Builds a sign-up screen in code and drives the sign-up request through to the first login.
 * initLayout stacks a header, logo, locked email field, name and password fields with error
 * labels, an opt-in toggle, a sign-up button and legal links. The button calls
 * validateAndSubmitForm, which posts to NewRegistrationParser. A successful reply chains into
 * LoginParser with a freshly hashed signature, then SubscriptionParser, then the profile chooser
 * or splash screen. Companion helpers receive the activity and change its private fields, and the
 * shared navigationThroughApp flag lets onStop and onRestart tell in-app moves from leaving the
 * app.
 */
package com.zennolia.retrocrush.view.activity

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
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
import com.zennolia.retrocrush.Analytics.JTVAnalytics.JTVRegEvent
import com.zennolia.retrocrush.Analytics.JTVAnalytics.JTVRegistrationAnalytics
import com.zennolia.retrocrush.Analytics.JTVFirebaseAnalytics.AnalyticsFirebase
import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.component.CustomButton
import com.zennolia.retrocrush.component.CustomEditTextComponent.CustomEditText
import com.zennolia.retrocrush.component.CustomImageViewComponent
import com.zennolia.retrocrush.component.CustomTextViewComponent.CustomErrorTextView
import com.zennolia.retrocrush.component.CustomTextViewComponent.CustomHeaderTextView
import com.zennolia.retrocrush.component.CustomTextViewComponent.CustomMidTextView
import com.zennolia.retrocrush.component.CustomTextViewComponent.CustomSmallTextView
import com.zennolia.retrocrush.component.CustomTextViewComponent.CustomXSmallTextView
import com.zennolia.retrocrush.component.ImageViewComponent
import com.zennolia.retrocrush.parser.LoginParser
import com.zennolia.retrocrush.parser.NewRegistrationParser
import com.zennolia.retrocrush.parser.RegistrationParser
import com.zennolia.retrocrush.parser.SentOtpParser
import com.zennolia.retrocrush.parser.SubscriptionParser
import com.zennolia.retrocrush.utils.AlertDialogUtils
import com.zennolia.retrocrush.utils.AppController
import com.zennolia.retrocrush.utils.AppStyle
import com.zennolia.retrocrush.utils.checkTablet
import com.zennolia.retrocrush.utils.dpToPx
import com.zennolia.retrocrush.utils.relativeLayoutMatchMatch
import com.zennolia.retrocrush.utils.relativeLayoutMatchWrap
import com.zennolia.retrocrush.utils.relativeLayoutWrapWrap
import com.zennolia.retrocrush.utils.getSessionId
import com.zennolia.retrocrush.utils.isValidEmail
import com.zennolia.retrocrush.utils.isPasswordValid
import com.zennolia.retrocrush.utils.showProgress
import com.zennolia.retrocrush.utils.hideProgress
import com.zennolia.retrocrush.utils.somethingWentWrongAlert
import com.zennolia.retrocrush.utils.customAlertCalling
import com.zennolia.retrocrush.utils.customAlertCallingWithCallback
import com.zennolia.retrocrush.utils.generateMD5token
import com.zennolia.retrocrush.utils.haveNetworkConnection
import com.zennolia.retrocrush.utils.isAppInBackground
import com.zennolia.retrocrush.view.LayoutClasses.HeaderLayout

import java.util.Calendar

import org.json.JSONObject

class NewRegistrationActivity : BaseActivity() {
    private lateinit var parentLayout: RelativeLayout
    /**
     * Set from the "email_address" intent extra in onCreate. When non-empty it is written into the
     * email field, which cannot be edited here; validation later reads the field, not this
     * property.
     */
    private var emailAddress: String = ""
    /**
     * Starts true so that initLayout's first pass masks the password and flips it to false. From
     * then on, false means masked and true means plain text, and togglePasswordVisibility reads
     * and flips it on every eye tap.
     */
    private var showPwd: Boolean = true
    /**
     * Opt-in state for marketing mail, shown by the check_active or check_inactive drawable and
     * sent to the server as the string "true" or "false".
     */
    private var notification_email = true
    /**
     * Holds the MD5 token built after a successful registration. It is overwritten on each attempt
     * and passed straight to the login call.
     */
    private var signature = ""
    private var time: String = ""
    /**
     * Filled with the session id and report URLs in handleLoginResponse, then handed with the
     * login response to the registration analytics. The same object is reused, so later puts
     * overwrite the same keys.
     */
    private var regData: JSONObject = JSONObject()
    /**
     * Read once in onCreate from the AppController config and copied into regData after a
     * successful login.
     */
    private var regReportURL: String = ""
    /**
     * One instance per activity, used both for lifecycle events and for the post-login
     * registration report, so the configuration done in handleLoginResponse stays on this object.
     */
    private val jtvRegistrationAnalytics = JTVRegistrationAnalytics()

    /**
     * Builds every view in code and must run after parentLayout exists, because it adds the scroll
     * view to it at the end. Views are chained vertically with RelativeLayout BELOW rules, so each
     * anchor needs its id before a later rule names it. Margins follow one scheme throughout: 30dp
     * sides in tablet portrait, 20dp in phone portrait and 60dp in landscape, so restyling a row
     * means editing all three branches.
     */
    private fun initLayout() {
        val isTablet = checkTablet(this)
        val orientation = resources.configuration.orientation

        // The scroll view wraps the single relative layout so the whole form can still be reached
        // on short screens and in landscape.
        val scrollView = NestedScrollView(this)
        val relativeLayout = RelativeLayout(this)
        relativeLayout.layoutParams = relativeLayoutMatchMatch()

        val headerLayoutParams: RelativeLayout.LayoutParams = relativeLayoutMatchWrap()

        headerLayoutParams.setMargins(dpToPx(this, 15), dpToPx(this, 15), 0, 0)

        val header = HeaderLayout(this)
        header.setResource("", "", "", true)
        header.id = View.generateViewId()
        header.layoutParams = headerLayoutParams
        relativeLayout.addView(header)

        // The logo box is 350 by 150 dp on tablets and 137 by 45 dp on phones; dpToPx converts
        // these to pixels for the current screen density.
        val imageViewParams = RelativeLayout.LayoutParams(
            if (isTablet) {
                dpToPx(this, 350)
            } else {
                dpToPx(this, 137)
            },
            if (isTablet) {
                dpToPx(this, 150)
            } else {
                dpToPx(this, 45)
            }
        )
        imageViewParams.setMargins(0, dpToPx(this, 20), 0, 0)
        imageViewParams.addRule(RelativeLayout.BELOW, header.id)
        imageViewParams.addRule(RelativeLayout.CENTER_IN_PARENT)

        val imageViewComponent = ImageViewComponent(this)
        imageViewComponent.setDrawable(getDrawable(R.drawable.cineverse))
        imageViewComponent.layoutParams = imageViewParams
        relativeLayout.addView(imageViewComponent)

        val createANewParam = relativeLayoutMatchWrap()
        createANewParam.addRule(RelativeLayout.BELOW, imageViewComponent.id)
        if (isTablet) createANewParam.setMargins(
            dpToPx(this, 0),
            dpToPx(this, 0),
            dpToPx(this, 0),
            dpToPx(this, 0)
        )
        else createANewParam.setMargins(
            dpToPx(this, 0),
            dpToPx(this, 10),
            dpToPx(this, 0),
            dpToPx(this, 0)
        )

        val createANew = CustomHeaderTextView(this)
        createANew.id = View.generateViewId()
        createANew.text = ContextCompat.getString(this, R.string.app_sub_heading)
        createANew.typeface = ResourcesCompat.getFont(this, AppStyle.openSansBold)
        createANew.gravity = Gravity.CENTER
        createANew.layoutParams = createANewParam
        relativeLayout.addView(createANew)

        val nameParam = relativeLayoutWrapWrap()
        nameParam.addRule(RelativeLayout.BELOW, createANew.id)

        // The gap above the sign-up label is largest in tablet portrait (60dp), then phone
        // portrait (40dp), then landscape (25dp).
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (isTablet) {
                nameParam.setMargins(
                    dpToPx(this, 30),
                    dpToPx(this, 60),
                    dpToPx(this, 30),
                    dpToPx(this, 0)
                )
            } else {
                nameParam.setMargins(
                    dpToPx(this, 20),
                    dpToPx(this, 40),
                    dpToPx(this, 20),
                    dpToPx(this, 0)
                )
            }
        } else nameParam.setMargins(dpToPx(this, 60), dpToPx(this, 25), dpToPx(this, 60), dpToPx(this, 0))

        val signUpText = CustomMidTextView(this)
        signUpText.id = View.generateViewId()
        signUpText.text = signUpText.resources.getString(R.string.SIGN_UP_TEXT_SMALL)
        signUpText.typeface = ResourcesCompat.getFont(this, AppStyle.openSansSemiBold)
        signUpText.layoutParams = nameParam
        relativeLayout.addView(signUpText)

        // Input rows get a fixed 70dp height on tablets and wrap their content on phones; the name
        // and password rows use the same rule.
        val emailParam = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            if (isTablet) {
                dpToPx(this, 70)
            } else {
                ViewGroup.LayoutParams.WRAP_CONTENT
            }
        )
        emailParam.addRule(RelativeLayout.BELOW, signUpText.id)

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (isTablet) {
                emailParam.setMargins(
                    dpToPx(this, 30),
                    dpToPx(this, 15),
                    dpToPx(this, 30),
                    dpToPx(this, 0)
                )
            } else {
                emailParam.setMargins(
                    dpToPx(this, 20),
                    dpToPx(this, 15),
                    dpToPx(this, 20),
                    dpToPx(this, 0)
                )
            }
        } else emailParam.setMargins(
            dpToPx(this, 60),
            dpToPx(this, 15),
            dpToPx(this, 60),
            dpToPx(this, 0)
        )

        // This is the account email field. Focus and clicks are switched off, so the user cannot
        // type into it; its text comes only from emailAddress below.
        val resetEmail = CustomEditText(this)
        resetEmail.setButtonBackground(getDrawable(R.drawable.input_background))
        resetEmail.setHintColor(getColor(R.color.white_60))
        resetEmail.setTextColor(getColor(R.color.white_60))
        resetEmail.setInputType("email_address")
        resetEmail.setPaddingLayout(dpToPx(this, 15), dpToPx(this, 15), dpToPx(this, 15), dpToPx(this, 15))
        resetEmail.setTextFont(this, AppStyle.openSansMedium)
        resetEmail.isFocusable = false
        resetEmail.isFocusableInTouchMode = false
        resetEmail.isClickable = false
        resetEmail.layoutParams = emailParam
        // Only a non-empty address is shown and locked. With an empty one the field stays blank,
        // and validation will then report a missing email.
        if (emailAddress.isNotEmpty()) {
            resetEmail.setText(SpannableStringBuilder(emailAddress))
            resetEmail.disableEditing(true)
        }
        relativeLayout.addView(resetEmail)

        val emailErrorParams = relativeLayoutWrapWrap()
        emailErrorParams.addRule(RelativeLayout.BELOW, resetEmail.id)
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (isTablet) {
                emailErrorParams.setMargins(
                    dpToPx(this, 30),
                    dpToPx(this, 5),
                    dpToPx(this, 0),
                    dpToPx(this, 0)
                )
            } else {
                emailErrorParams.setMargins(
                    dpToPx(this, 20),
                    dpToPx(this, 5),
                    dpToPx(this, 0),
                    dpToPx(this, 0)
                )
            }
        } else emailErrorParams.setMargins(dpToPx(this, 60), dpToPx(this, 5), dpToPx(this, 60), dpToPx(this, 0))

        // Error labels start GONE so they take no space. validateAndSubmitForm makes at most one
        // of them visible and replaces its text with the matching message.
        val emailError = CustomErrorTextView(this)
        emailError.id = View.generateViewId()
        emailError.text = ContextCompat.getString(this, R.string.email_error_massage)
        emailError.visibility = View.GONE
        emailError.layoutParams = emailErrorParams
        relativeLayout.addView(emailError)

        val nameParam2 = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            if (isTablet) {
                dpToPx(this, 70)
            } else {
                ViewGroup.LayoutParams.WRAP_CONTENT
            }
        )
        nameParam2.addRule(RelativeLayout.BELOW, emailError.id)

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (isTablet) {
                nameParam2.setMargins(
                    dpToPx(this, 30),
                    dpToPx(this, 15),
                    dpToPx(this, 30),
                    dpToPx(this, 0)
                )
            } else {
                nameParam2.setMargins(
                    dpToPx(this, 20),
                    dpToPx(this, 15),
                    dpToPx(this, 20),
                    dpToPx(this, 0)
                )
            }
        } else nameParam2.setMargins(dpToPx(this, 60), dpToPx(this, 15), dpToPx(this, 60), dpToPx(this, 0))

        val resetName = CustomEditText(this)
        resetName.setButtonBackground(getDrawable(R.drawable.input_background))
        resetName.setHint(resetName.resources.getString(R.string.NAME_TEXT))
        resetName.setHintColor(getColor(R.color.white_60))
        resetName.setTextColor(getColor(R.color.white_60))
        resetName.setInputType("textPersonName")
        resetName.setPaddingLayout(dpToPx(this, 15), dpToPx(this, 15), dpToPx(this, 15), dpToPx(this, 15))
        resetName.setTextFont(this, AppStyle.openSansMedium)
        resetName.layoutParams = nameParam2
        relativeLayout.addView(resetName)

        val nameErrorParams = relativeLayoutWrapWrap()
        nameErrorParams.addRule(RelativeLayout.BELOW, resetName.id)
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (isTablet) {
                nameErrorParams.setMargins(
                    dpToPx(this, 30),
                    dpToPx(this, 5),
                    dpToPx(this, 0),
                    dpToPx(this, 0)
                )
            } else {
                nameErrorParams.setMargins(
                    dpToPx(this, 20),
                    dpToPx(this, 5),
                    dpToPx(this, 0),
                    dpToPx(this, 0)
                )
            }
        } else nameErrorParams.setMargins(dpToPx(this, 60), dpToPx(this, 5), dpToPx(this, 60), dpToPx(this, 0))

        val nameError = CustomErrorTextView(this)
        nameError.id = View.generateViewId()
        nameError.text = ContextCompat.getString(this, R.string.name_error_massage)
        nameError.visibility = View.GONE
        nameError.layoutParams = nameErrorParams
        relativeLayout.addView(nameError)

        val passParam2 = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            if (isTablet) {
                dpToPx(this, 70)
            } else {
                ViewGroup.LayoutParams.WRAP_CONTENT
            }
        )
        passParam2.addRule(RelativeLayout.BELOW, nameError.id)

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (isTablet) {
                passParam2.setMargins(
                    dpToPx(this, 30),
                    dpToPx(this, 15),
                    dpToPx(this, 30),
                    dpToPx(this, 0)
                )
            } else {
                passParam2.setMargins(
                    dpToPx(this, 20),
                    dpToPx(this, 15),
                    dpToPx(this, 20),
                    dpToPx(this, 0)
                )
            }
        } else passParam2.setMargins(dpToPx(this, 60), dpToPx(this, 15), dpToPx(this, 60), dpToPx(this, 0))

        // The password field carries an eye icon through setImageResource; the icon's image view
        // gets the toggle listener below.
        val createPass = CustomEditText(this)
        createPass.setButtonBackground(getDrawable(R.drawable.input_background))
        createPass.setHint(createPass.resources.getString(R.string.PASSWORD_TEXT))
        createPass.setHintColor(getColor(R.color.white_60))
        createPass.setTextColor(getColor(R.color.white_60))
        createPass.setInputType("password")
        createPass.setPaddingLayout(dpToPx(this, 15), dpToPx(this, 15), dpToPx(this, 15), dpToPx(this, 15))
        createPass.setTextFont(this, AppStyle.openSansMedium)
        createPass.setImageResource(R.drawable.eye_hide)
        createPass.layoutParams = passParam2
        relativeLayout.addView(createPass)

        // The first build masks the password and records that state as showPwd false, so the flag
        // matches the eye_hide icon set above.
        if (showPwd) {
            createPass.setTransformationMethod( PasswordTransformationMethod.getInstance())
            showPwd = false
        }

        createPass.imageView.setOnClickListener {
            togglePasswordVisibility(this, createPass, it)
        }

        val passErrorParams = relativeLayoutWrapWrap()
        passErrorParams.addRule(RelativeLayout.BELOW, createPass.id)
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (isTablet) {
                passErrorParams.setMargins(
                    dpToPx(this, 30),
                    dpToPx(this, 5),
                    dpToPx(this, 0),
                    dpToPx(this, 0)
                )
            } else {
                passErrorParams.setMargins(
                    dpToPx(this, 20),
                    dpToPx(this, 5),
                    dpToPx(this, 0),
                    dpToPx(this, 0)
                )
            }
        } else passErrorParams.setMargins(dpToPx(this, 60), dpToPx(this, 5), dpToPx(this, 60), dpToPx(this, 0))

        val passwordError = CustomErrorTextView(this)
        passwordError.id = View.generateViewId()
        passwordError.text = ContextCompat.getString(this, R.string.password_error_massage)
        passwordError.visibility = View.GONE
        passwordError.layoutParams = passErrorParams
        relativeLayout.addView(passwordError)

        // Add checkbox here
        val checkBoxParams = RelativeLayout.LayoutParams(dpToPx(this, 15), dpToPx(this, 15))
        // The toggle is a 15dp square placed under the password error. Its left inset depends only
        // on tablet or phone, not on orientation.
        checkBoxParams.addRule(RelativeLayout.BELOW, passwordError.id)
        checkBoxParams.topMargin = dpToPx(this, 20)
        checkBoxParams.leftMargin = if (isTablet) dpToPx(this, 30) else dpToPx(this, 15)

        // An image stands in for a checkbox. It starts as check_active because notification_email
        // starts true, and handleNotificationCheckboxClick swaps the drawable and the flag
        // together.
        val includeMail = CustomImageViewComponent(this)
        includeMail.id = View.generateViewId()
        includeMail.setDrawable(R.drawable.check_active)
        includeMail.layoutParams = checkBoxParams
        relativeLayout.addView(includeMail)

        // Set click listener for checkbox
        includeMail.setOnClickListener {
            // The activity is passed twice: once as the owner of the flag and once as the dialog
            // context.
            handleNotificationCheckboxClick(this, this, includeMail, it)
        }
        // The consent text sits right of the toggle and under the password error, so it lines up
        // with the toggle row.
        val verbiageParams = relativeLayoutWrapWrap()
        verbiageParams.addRule(RelativeLayout.BELOW, passwordError.id)
        verbiageParams.addRule(RelativeLayout.RIGHT_OF, includeMail.id)
        verbiageParams.topMargin = dpToPx(this, 15)
        verbiageParams.leftMargin = dpToPx(this, 10)

        val verbiageText = CustomXSmallTextView(this)
        verbiageText.id = View.generateViewId()
        verbiageText.text = "I understand that streamvale may send marketing messages. You can opt-out at any time."
        verbiageText.layoutParams = verbiageParams
        relativeLayout.addView(verbiageText)

        val signUpBtnParam = relativeLayoutMatchWrap()
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (isTablet) {
                signUpBtnParam.setMargins(
                    dpToPx(this, 30),
                    dpToPx(this, 20),
                    dpToPx(this, 30),
                    dpToPx(this, 0)
                )
            } else {
                signUpBtnParam.setMargins(
                    dpToPx(this, 20),
                    dpToPx(this, 20),
                    dpToPx(this, 20),
                    dpToPx(this, 0)
                )
            }
        } else signUpBtnParam.setMargins(dpToPx(this, 60), dpToPx(this, 20), dpToPx(this, 60), dpToPx(this, 0))
        // The button is anchored below the consent text, which is the last row of the form.
        signUpBtnParam.addRule(RelativeLayout.BELOW, verbiageText.id)

        val signUpBtn = CustomButton(this)
        signUpBtn.id = View.generateViewId()
        signUpBtn.setButtonDrawable(getDrawable(R.drawable.button_background))
        signUpBtn.text = signUpBtn.resources.getString(R.string.SIGN_UP_TEXT_SMALL)
        signUpBtn.id = View.generateViewId()
        signUpBtn.setTextFont(this, AppStyle.openSansBold)
        signUpBtn.layoutParams = signUpBtnParam
        relativeLayout.addView(signUpBtn)

        // The already-have-an-account label and the sign-in link both sit under the button; the
        // link is placed right of the label so the two read as one line.
        val haveAnAccountParam = relativeLayoutWrapWrap()
        haveAnAccountParam.addRule(RelativeLayout.BELOW, signUpBtn.id)
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (isTablet) {
                haveAnAccountParam.setMargins(
                    dpToPx(this, 30),
                    dpToPx(this, 10),
                    dpToPx(this, 0),
                    dpToPx(this, 0)
                )
            } else {
                haveAnAccountParam.setMargins(
                    dpToPx(this, 20),
                    dpToPx(this, 10),
                    dpToPx(this, 0),
                    dpToPx(this, 0)
                )
            }
        } else haveAnAccountParam.setMargins(dpToPx(this, 60), dpToPx(this, 10), dpToPx(this, 0), dpToPx(this, 60))


        val haveAnAccount = CustomSmallTextView(this)
        haveAnAccount.id = View.generateViewId()
        haveAnAccount.text = ContextCompat.getString(this, R.string.ALREADY_HAVE_AN_ACCOUNT)
        haveAnAccount.setTextColor(getColor(R.color.white_60))
        haveAnAccount.layoutParams = haveAnAccountParam
        relativeLayout.addView(haveAnAccount)

        val signInParam = relativeLayoutWrapWrap()
        signInParam.addRule(RelativeLayout.BELOW, signUpBtn.id)
        signInParam.addRule(RelativeLayout.RIGHT_OF, haveAnAccount.id)

        val signIn = CustomSmallTextView(this)
        signIn.id = View.generateViewId()
        signIn.text = ContextCompat.getString(this, R.string.SIGN_IN_TEXT_SMALL)
        signIn.setTextColor(getColor(R.color.appColor))
        // A 10dp top padding on the link matches the label's 10dp top margin in portrait, keeping
        // the two texts level.
        signIn.setPadding(dpToPx(this, 5), dpToPx(this, 10), dpToPx(this, 0), dpToPx(this, 0))
        signIn.layoutParams = signInParam
        relativeLayout.addView(signIn)

        val privacyParam = relativeLayoutMatchWrap()
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (isTablet) {
                privacyParam.setMargins(
                    dpToPx(this, 30),
                    dpToPx(this, 20),
                    dpToPx(this, 30),
                    dpToPx(this, 0)
                )
            } else {
                privacyParam.setMargins(
                    dpToPx(this, 20),
                    dpToPx(this, 20),
                    dpToPx(this, 20),
                    dpToPx(this, 0)
                )
            }
        } else privacyParam.setMargins(dpToPx(this, 60), dpToPx(this, 20), dpToPx(this, 60), dpToPx(this, 0))
        privacyParam.addRule(RelativeLayout.BELOW, haveAnAccount.id)

        val privacy = CustomSmallTextView(this)
        privacy.id = View.generateViewId()
        privacy.setTextColor(getColor(R.color.light_gray))
        privacy.layoutParams = privacyParam
        // The spans below use fixed character offsets into this literal, so any change to the
        // wording needs the offsets recomputed. One span opens the Terms of Service page and the
        // other the Privacy Policy page; the California Privacy Notice words get no span and are
        // not clickable.
        val spanString = SpannableString("By clicking Sign Up, you agree to Streamvale's Terms of Service and have accepted our Privacy Policy and California Privacy Notice")
        // Both spans open PrivacyPolicyActivity and say which page to show through the "name"
        // extra. The flag is set first so that the coming stop counts as in-app navigation.
        val clickableSpan1: ClickableSpan = object : ClickableSpan() {
            override fun onClick(view: View) {
                val intent = Intent(this@NewRegistrationActivity, PrivacyPolicyActivity::class.java)
                intent.putExtra("name", "Terms of Service")
                AppController.getInstance()!!.navigationThroughApp = true
                startActivity(intent)
            }

            // Draws the link text white with no underline, so the links differ from the light gray
            // body text by color alone.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
                ds.color = getColor(R.color.white)
            }
        }
        val clickableSpan2: ClickableSpan = object : ClickableSpan() {
            override fun onClick(view: View) {
                val intent = Intent(this@NewRegistrationActivity, PrivacyPolicyActivity::class.java)
                intent.putExtra("name", "Privacy Policy")
                AppController.getInstance()!!.navigationThroughApp = true
                startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
                ds.color = getColor(R.color.white)
            }
        }

        spanString.setSpan(clickableSpan1, 46, 63, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spanString.setSpan(clickableSpan2, 85, 100, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // LinkMovementMethod is needed for taps on a ClickableSpan to reach onClick; the
        // transparent highlight hides the default press background.
        privacy.movementMethod = LinkMovementMethod.getInstance()
        privacy.text = spanString
        privacy.highlightColor = Color.TRANSPARENT
        relativeLayout.addView(privacy)

        // The tree is attached to parentLayout here, but it only becomes the screen when onCreate
        // calls setContentView after this method returns.
        scrollView.addView(relativeLayout)
        parentLayout.addView(scrollView)

        signIn.setOnClickListener {
            openLoginScreen(this, it)
        }
        // The header back button closes the screen through finishWithNavigationFlag, marking the
        // close as in-app navigation.
        header.backBtnClick {
            finishWithNavigationFlag(this)
        }
        // The validator lives in the companion, so it receives every field, error label and the
        // button explicitly; these local views are not stored anywhere else.
        signUpBtn.setOnClickListener {
            validateAndSubmitForm(
                resetEmail,
                createPass,
                resetName,
                nameError,
                emailError,
                passwordError,
                signUpBtn,
                this,
                it
            )
        }
    }


    /**
     * Every touch first hides the soft keyboard if any view holds focus, then is dispatched as
     * usual, so normal touch handling is unchanged.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (currentFocus != null) {
            val inputMethodManager =
                getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Order matters here: emailAddress must be read before initLayout uses it, and parentLayout
     * must exist before initLayout adds to it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (intent != null) emailAddress = (intent.getStringExtra("email_address") as String?).toString()
        regReportURL = AppController.getInstance()?.getDmsConfigData("regReportURL").toString()

        // Captured once per activity creation.
        time = Calendar.getInstance().time.toString()

        parentLayout = RelativeLayout(this)
        parentLayout.layoutParams = relativeLayoutMatchMatch()
        parentLayout.setBackgroundColor(Color.BLACK)

        // The insets listener pads only the top by the system bar height, keeping the header below
        // the status bar.
        ViewCompat.setOnApplyWindowInsetsListener(parentLayout) { view, insets ->
            applyWindowInsets8(view, insets)
        }
        initLayout()
        setContentView(parentLayout)
    }

    /**
     * Runs when the screen becomes visible again after a stop. If the flag is false, the return is
     * treated as a new launch, and both the general and the registration init and launch events
     * are sent.
     */
    override fun onRestart() {
        super.onRestart()
        if (!AppController.getInstance()!!.navigationThroughApp) {
            JTVAnalytics.sendInitEvent()
            JTVAnalytics.sendLaunchEvent()
            jtvRegistrationAnalytics.sendJTVRegistrationEvent(JTVRegEvent.JTVInit)
            jtvRegistrationAnalytics.sendJTVRegistrationEvent(JTVRegEvent.JTVLaunch)
        }
    }

    /**
     * A page visit is reported on each resume, including returns from the policy pages or the
     * system settings.
     */
    override fun onResume() {
        super.onResume()
        sendPageVisitEvent()
        if (!haveNetworkConnection(this)) {
            // The offline alert has a single Ok button; its callback result decides whether
            // wireless settings open.
            customAlertCallingWithCallback(this, resources.getString(R.string.offline_status_title), resources.getString(R.string.offline_status_message), "Ok", "") {
                handleWirelessSettingsResult(this, it)
            }
        }
    }

    /**
     * Exit events are sent only when the whole app has gone to the background. The flag is then
     * cleared, so the next onRestart reports init and launch.
     */
    override fun onStop() {
        super.onStop()
        if (isAppInBackground(this)) {
            JTVAnalytics.sendExitEvent()
            jtvRegistrationAnalytics.sendJTVRegistrationEvent(JTVRegEvent.JTVExit)
            AppController.getInstance()!!.navigationThroughApp = false
        }
    }

    /**
     * Starts the login request. password and time are declared nullable but force-unwrapped, so
     * callers must pass non-null values, as both response handlers do.
     */
    private fun loginCurrentUser(email: String, password: String?, ver: String, time: String?, signature: String, deviceNumber: String, deviceName: String) {
        // The callback forwards success, error message and reply to handleLoginResponse, with the
        // email kept for failure analytics.
        LoginParser().loginUser(this, email, password!!, ver, time!!, signature, deviceNumber, deviceName) { success, errorMessage, response ->
            handleLoginResponse(this, email, success, errorMessage, response)
        }
    }

    /**
     * Requests an OTP for the address and hands the reply to handleOtpResponse, along with the
     * form fields that handler clears once the user continues.
     */
    private fun sendOtpToNewUser(firstname: String, password: String, emailAddress: String, notification_email: String, signUpBtn: CustomButton, nameComp: CustomEditText, emailComp: CustomEditText, passwordComp: CustomEditText) {
        SentOtpParser().getOtp(emailAddress) { response ->
            handleOtpResponse(signUpBtn, this, firstname, password, emailAddress, notification_email, nameComp, emailComp, passwordComp, response)
        }
    }

    /**
     * The current page is set to the registration screen before sending, so the visit event
     * carries that page.
     */
    private fun sendPageVisitEvent() {
        UserBehaviour.configPageVisit(AnalyticsConfig.Page.REGISTRATION_SCREEN)
        JTVAnalytics.sendPageVisitEvent()
    }

    /**
     * Registers through RegistrationParser with an empty first argument. Its callback also carries
     * an error message string, and handleRegisterResponse receives it.
     */
    private fun submitRegisterForm(firstname: String, lastname: String, password: String, emailAddress: String, notification_email: String, signUpBtn: CustomButton) {
        RegistrationParser().registerUser("", emailAddress, firstname, lastname, password, notification_email) { success, errorMessage, response ->
            handleRegisterResponse(signUpBtn, this, emailAddress, password, success, errorMessage, response)
        }
    }
    /**
     * This is the path the sign-up button uses. NewRegistrationParser's callback gives only a
     * success flag and the JSON reply, which go to handleNewRegistrationResponse.
     */
    private fun submitRegisterFormNew(firstname: String, lastname: String, password: String, emailAddress: String, notification_email: String, signUpBtn: CustomButton) {
        NewRegistrationParser().registerUser(emailAddress, firstname, lastname, password, notification_email) { success, response ->
            handleNewRegistrationResponse(signUpBtn, this, emailAddress, password, success, response)
        }
    }

    /**
     * Companion helpers take the activity as a parameter and reach its private members, so each
     * call acts on the instance passed in.
     */
    companion object {
        /**
         * Only the "positive" result opens wireless settings. The flag is cleared first because
         * the system settings are outside the app, so coming back triggers the launch events in
         * onRestart.
         */
        private fun handleWirelessSettingsResult(activity: NewRegistrationActivity, result: String) {
            if (result == "positive") {
                AppController.getInstance()!!.navigationThroughApp = false
                activity.startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS))
            }
        }

        private fun handleNotificationCheckboxClick(
            activity: NewRegistrationActivity,
            dialogActivity: NewRegistrationActivity,
            component: CustomImageViewComponent,
            view: View
        ) {
            if (activity.notification_email) {
                AlertDialogUtils.Builder(dialogActivity)
                    .setTitle("Don’t miss out!")
                    .setMessage("Being part of our mailing list gives you exclusive access to only-available-here discounts, hidden entertainment gems, the latest news on hot releases – all the info you need to plan your watchlist like a pro. Changed your mind?")
                    .setPositiveBtnText("No Thanks!")
                    .setNegativeBtnText("I’m In!")
                    .setSingleBtnShow(false)
                    .setCancelableOnTouchOutside(true)
                    .OnPositiveClicked(object : AlertDialogUtils.AlertDialogListener {
                        override fun OnClick() {
                            component.setDrawable(R.drawable.check_inactive)
                            activity.notification_email = false
                        }
                    })
                    .OnNegativeClicked(object : AlertDialogUtils.AlertDialogListener {
                        override fun OnClick() {
                            component.setDrawable(R.drawable.check_active)
                            activity.notification_email = true
                        }
                    })
                    .build()
            } else {
                component.setDrawable(R.drawable.check_active)
                activity.notification_email = true
            }
        }


        /**
         * Returns the insets unconsumed so views further down still receive them. Only the top
         * padding changes; left, right and bottom stay 0.
         */
        private fun applyWindowInsets8(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
            val systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(0, systemBarsInsets.top, 0, 0)
            return insets
        }

        /**
         * Checks fields in a fixed order and stops at the first failure: name, then email present,
         * email format, password present and password rules. So at most one error label shows.
         * Example: an empty name with an invalid email shows only the name error and focuses the
         * name field.
         */
        private fun validateAndSubmitForm(
            emailField: CustomEditText,
            passwordField: CustomEditText,
            nameField: CustomEditText,
            nameError: CustomErrorTextView,
            emailError: CustomErrorTextView,
            passwordError: CustomErrorTextView,
            button: CustomButton,
            activity: NewRegistrationActivity,
            sourceView: View
        ) {
            // Values are trimmed, so a name made only of spaces counts as empty.
            val email = emailField.text.trim().toString()
            val password = passwordField.text.trim().toString()
            val name = nameField.text.trim().toString()
            // The focus target when no branch overrides it; it is used only when hasError is true.
            var focusView: View? = emailField
            var hasError = false

            nameError.visibility = View.GONE
            emailError.visibility = View.GONE
            passwordError.visibility = View.GONE
            // The button is disabled during the check to block double taps. Each error path
            // enables it again, and the final hasError branch also covers the name case, which
            // does not re-enable it itself.
            button.isEnabled = false

            if (TextUtils.isEmpty(name)) {
                nameError.visibility = View.VISIBLE
                nameError.text = ContextCompat.getString(activity, R.string.Please_fill_the_Name)
                hasError = true
                focusView = nameField
            } else if (TextUtils.isEmpty(email)) {
                emailError.visibility = View.VISIBLE
                emailError.text = ContextCompat.getString(activity, R.string.Please_fill_the_Email)
                hasError = true
                focusView = emailField
                button.isEnabled = true
            } else if (!email.isValidEmail()) {
                emailError.visibility = View.VISIBLE
                emailError.text = ContextCompat.getString(activity, R.string.valid_email_error_text)
                hasError = true
                focusView = emailField
                button.isEnabled = true
            } else if (TextUtils.isEmpty(password)) {
                passwordError.visibility = View.VISIBLE
                passwordError.text = ContextCompat.getString(activity, R.string.fill_pass_error_text)
                hasError = true
                focusView = passwordField
                button.isEnabled = true
            } else if (!password.isPasswordValid()) {
                passwordError.visibility = View.VISIBLE
                passwordError.text =
                    ContextCompat.getString(activity, R.string.check_password_validation_text)
                hasError = true
                focusView = passwordField
                button.isEnabled = true
            }

            // On success the button stays disabled and a progress indicator shows until the
            // registration reply arrives. The last name is sent empty and the opt-in as "true" or
            // "false".
            if (hasError) {
                focusView?.requestFocus()
                button.isEnabled = true
            } else {
                button.isEnabled = false
                showProgress(activity)
                activity.submitRegisterFormNew(
                    name,
                    "",
                    password,
                    email,
                    activity.notification_email.toString(),
                    button
                )
            }
        }



        /**
         * Acts only when the plan lookup reports true. It then replaces this screen with the
         * profile chooser, setting the flag first.
         */
        private fun navigateToChooseProfile(activity: NewRegistrationActivity, proceed: Boolean) {
            if (proceed) {
                hideProgress()
                AppController.getInstance()!!.navigationThroughApp = true
                activity.startActivity(Intent(activity, ChooseProfileActivity::class.java))
                activity.finish()
            }
        }

        /**
         * Replaces this screen with the login screen; the flag is set first so the stop counts as
         * in-app navigation.
         */
        private fun openLoginScreen(activity: NewRegistrationActivity, view: View) {
            AppController.getInstance()!!.navigationThroughApp = true
            activity.startActivity(Intent(activity, LoginActivity::class.java))
            activity.finish()
        }



        /**
         * Handles an OTP reply. A reply with code 0 and a message shows that message in a
         * one-button dialog that an outside tap will not close; Ok opens OtpVerifyActivity with
         * the form values and the optional retry_time, then clears the three fields. Other replies
         * re-enable the button and show the server message if there is one. A null reply shows a
         * generic error.
         */
        private fun handleOtpResponse(
            button: CustomButton,
            activity: NewRegistrationActivity,
            firstname: String,
            password: String,
            emailAddress: String,
            notificationEmail: String,
            nameComp: CustomEditText,
            emailComp: CustomEditText,
            passwordComp: CustomEditText,
            response: JSONObject?
        ) {
            hideProgress()
            if (response != null) {
                // Code 0 counts as success only when a message key is also present; any other
                // reply shape goes to the else branch.
                if (response.has("code") && response.get("code") == 0 && response.has("message") && response.get("message") != null) {
                    button.isEnabled = false
                    val alertBuilder = AlertDialogUtils.Builder(activity)
                    alertBuilder.setTitle(response.getString("message"))
                        .setCustomButtonText("Ok")
                        .setSingleBtnShow(true)
                        .setCancelableOnTouchOutside(false)
                        .OnPositiveClicked(object : AlertDialogUtils.AlertDialogListener {
                            override fun OnClick() {
                                val intent = Intent(
                                    activity,
                                    OtpVerifyActivity::class.java
                                )
                                intent.putExtra("firstname", firstname)
                                intent.putExtra("password", password)
                                intent.putExtra("emailAddress", emailAddress)
                                intent.putExtra(
                                    "notification_email",
                                    notificationEmail
                                )
                                // retry_time is passed only when present and is read as a long, so
                                // the next screen can receive the intent without it.
                                if (response.has("retry_time")) intent.putExtra(
                                    "retry_time",
                                    response.getLong("retry_time")
                                )
                                activity.startActivity(intent)

                                nameComp.clearText(activity)
                                emailComp.clearText(activity)
                                passwordComp.clearText(activity)
                            }
                        })
                        .build()
                    button.isEnabled = true
                } else {
                    button.isEnabled = true
                    if (response.has("message") && response.get("message") != null) {
                        val message: String = response.getString("message")
                        customAlertCalling(activity, message)
                    }
                }
            } else {
                button.isEnabled = true
                somethingWentWrongAlert(activity)
            }
        }
        /**
         * Switches between plain and masked text. When showPwd is false (masked), it changes to
         * HideReturnsTransformationMethod with the eye_visible icon; otherwise it masks again with
         * eye_hide. In both cases the cursor is placed at the end of the text.
         */
        private fun togglePasswordVisibility(activity: NewRegistrationActivity, text: CustomEditText, view: View) {
            if (!activity.showPwd) {
                text.setImageResource(R.drawable.eye_visible)
                text.setTransformationMethod( HideReturnsTransformationMethod.getInstance())
                text.setSelection(text.text.length)
                activity.showPwd = true
            } else {
                text.setImageResource(R.drawable.eye_hide)
                text.setTransformationMethod( PasswordTransformationMethod.getInstance())
                text.setSelection(text.text.length)
                activity.showPwd = false
            }
        }


        /**
         * Acts only when the plan lookup reports true. It starts the splash screen with NEW_TASK
         * and CLEAR_TOP, then finishes this screen, so back cannot return to it.
         */
        private fun navigateToSplashAfterLogin(activity: NewRegistrationActivity, proceed: Boolean) {
            if (proceed) {
                hideProgress()
                AppController.getInstance()!!.navigationThroughApp = true
                val intent = Intent(activity, SplashActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                activity.startActivity(intent)
                activity.finish()
            }
        }

        /**
         * Handles the reply to the sign-up button's request, hiding the progress indicator first
         * in every case. On success it logs the user in straight away. On failure with a reply, it
         * reports the error code and message to analytics and shows the message. A null success
         * flag shows a generic error.
         */
        private fun handleNewRegistrationResponse(
            button: CustomButton,
            activity: NewRegistrationActivity,
            email: String,
            password: String,
            success: Boolean?,
            response: JSONObject?
        ) {
            hideProgress()
            if (success != null) {
                if (success) {
                    button.isEnabled = false
                    // The signature hashes the fixed action "login" together with the email and
                    // the time text, through generateMD5token.
                    val currentDateTime = Calendar.getInstance().getTime()
                    activity.signature = generateMD5token(
                        "login",
                        email,
                        currentDateTime.toString()
                    )
                    // deviceName is the build model string and deviceNumber the device's
                    // ANDROID_ID setting; both go to the login call with the signature.
                    val deviceName = Build.MODEL.toString()
                    val deviceNumber = Settings.Secure.getString(
                        activity.contentResolver,
                        Settings.Secure.ANDROID_ID
                    ).toString()
                    // Registration success is reported before the login request starts, so this
                    // event is sent even if login later fails.
                    JTVAnalytics.sendRegistrationEvent()
                    // Version is fixed at "1". time is the same currentDateTime text that the
                    // signature hashes.
                    activity.loginCurrentUser(email, password, "1", currentDateTime.toString(), activity.signature, deviceNumber, deviceName)
                } else if (response != null) {
                    var errCode = 0
                    var message = ""
                    // A missing key leaves errCode at 0 and the message empty for the fail event.
                    if (response.has("err_code")) errCode = response.get("err_code") as Int
                    if (response.has("message")) message = response.get("message").toString()
                    JTVAnalytics.sendRegistrationFailEvent(email, errCode, message)
                    button.isEnabled = true
                    if (response.has("message")) customAlertCalling(activity, response.get("message").toString())
                }
            } else {
                button.isEnabled = true
                somethingWentWrongAlert(activity)
            }
        }

        private fun handleLoginResponse(
            activity: NewRegistrationActivity,
            email: String,
            success: Boolean?,
            errorMessage: String?,
            response: JSONObject?
        ) {
            if (success != null) {
                if (success) {
                    if (response != null) {
                        // regData gets the session id and report URLs, with an empty secondary
                        // URL, before analytics is configured from it and the login response. The
                        // Firebase registration and login events follow only when a response
                        // exists.
                        activity.regData.put(
                            "sessionId",
                            getSessionId(activity)
                        )
                        activity.regData.put("regReportURL", activity.regReportURL)
                        activity.regData.put("secondaryRegReportUrl", "")
                        activity.jtvRegistrationAnalytics.configJTVRegistrationAnalytics(activity.regData, response)
                        AnalyticsFirebase.logRegistrationEvent()
                        AnalyticsFirebase.logLoginEvent()
                    }

                    // Plan details are fetched in both cases; multiProfileFeature only decides
                    // where the callback leads, the profile chooser or the splash screen.
                    if (AppController.getInstance()!!.multiProfileFeature) {
                        SubscriptionParser().getUserPlanDetails(activity) {
                            navigateToChooseProfile(activity, it)
                        }
                    } else {
                        SubscriptionParser().getUserPlanDetails(activity) {
                            navigateToSplashAfterLogin(activity, it)
                        }
                    }
                } else {
                    // On failure, err_code and message are read from the reply when present,
                    // defaulting to 0 and empty. The user is shown the errorMessage argument, not
                    // the reply's message.
                    var errCode = 0
                    var message = ""
                    if (response != null) {
                        if (response.has("err_code")) errCode = response.get("err_code") as Int
                        if (response.has("message")) message = response.get("message").toString()
                    }
                    JTVAnalytics.sendLoginFailEvent(email, errCode, message)
                    if (errorMessage != null) customAlertCalling(activity, errorMessage)
                }
            } else {
                somethingWentWrongAlert(activity)
            }
        }

        /**
         * Follows the same steps as handleNewRegistrationResponse, but for RegistrationParser's
         * reply. On failure it reads error details only when a reply exists and shows the
         * errorMessage argument.
         */
        private fun handleRegisterResponse(
            button: CustomButton,
            activity: NewRegistrationActivity,
            email: String,
            password: String,
            success: Boolean?,
            errorMessage: String?,
            response: JSONObject?
        ) {
            hideProgress()
            if (success != null) {
                if (success) {
                    button.isEnabled = false
                    val currentDateTime = Calendar.getInstance().getTime()
                    activity.signature = generateMD5token(
                        "login",
                        email,
                        currentDateTime.toString()
                    )
                    val deviceName = Build.MODEL.toString()
                    val deviceNumber = Settings.Secure.getString(
                        activity.contentResolver,
                        Settings.Secure.ANDROID_ID
                    ).toString()
                    JTVAnalytics.sendRegistrationEvent()

                    activity.loginCurrentUser(email, password, "1", currentDateTime.toString(), activity.signature, deviceNumber, deviceName)
                } else {
                    var errCode = 0
                    var message = ""
                    if (response != null) {
                        if (response.has("err_code")) errCode = response.get("err_code") as Int
                        if (response.has("message")) message = response.get("message").toString()
                    }
                    JTVAnalytics.sendRegistrationFailEvent(email, errCode, message)
                    button.isEnabled = true
                    if (errorMessage != null) customAlertCalling(activity, errorMessage)
                }
            } else {
                button.isEnabled = true
                somethingWentWrongAlert(activity)
            }
        }

        /**
         * Used by the header back button. It marks the close as in-app navigation before
         * finishing, as every other exit from this screen does.
         */
        private fun finishWithNavigationFlag(activity: NewRegistrationActivity) {
            AppController.getInstance()!!.navigationThroughApp = true
            activity.finish()
        }

    }
}
