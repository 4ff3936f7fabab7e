/*
 * Builds a sign-up screen entirely in code and drives the registration flow behind it. initLayout
 * creates a stack of views in one RelativeLayout inside a NestedScrollView and wires their
 * listeners. A submit tap validates the fields, then asks CheckEmailParser about the address.
 * Depending on config, it either requests an OTP and opens OtpVerifyActivity, or registers
 * directly and then logs the new user in, fetches plan details and navigates onward. Handlers
 * share the activity's fields (showPwd, notificationEmail, signature, regData). They also share
 * AppController's navigationThroughApp flag: in-app navigation sets it, going to the background
 * clears it, and onRestart reads it to decide whether to resend launch analytics.
 */
package com.zennolia.retrocrush.view.activity

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableString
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
import com.zennolia.retrocrush.parser.CheckEmailParser
import com.zennolia.retrocrush.parser.LoginParser
import com.zennolia.retrocrush.parser.RegistrationParser
import com.zennolia.retrocrush.parser.SentOtpParser
import com.zennolia.retrocrush.parser.SubscriptionParser
import com.zennolia.retrocrush.utils.AlertDialogUtils
import com.zennolia.retrocrush.utils.AlertDialogUtils.AlertDialogListener
import com.zennolia.retrocrush.utils.AppController
import com.zennolia.retrocrush.utils.AppStyle
import com.zennolia.retrocrush.utils.checkTablet
import com.zennolia.retrocrush.utils.customAlertCalling
import com.zennolia.retrocrush.utils.customAlertCallingWithCallback
import com.zennolia.retrocrush.utils.dpToPx
import com.zennolia.retrocrush.utils.generateMD5token
import com.zennolia.retrocrush.utils.getSessionId
import com.zennolia.retrocrush.utils.haveNetworkConnection
import com.zennolia.retrocrush.utils.hideProgress
import com.zennolia.retrocrush.utils.isAppInBackground
import com.zennolia.retrocrush.utils.isPasswordValid
import com.zennolia.retrocrush.utils.isValidEmail
import com.zennolia.retrocrush.utils.relativeLayoutMatchMatch
import com.zennolia.retrocrush.utils.relativeLayoutMatchWrap
import com.zennolia.retrocrush.utils.relativeLayoutWrapWrap
import com.zennolia.retrocrush.utils.showProgress
import com.zennolia.retrocrush.utils.somethingWentWrongAlert
import com.zennolia.retrocrush.view.LayoutClasses.HeaderLayout

import fonts.FontUtils
import strings.StringResolver

import java.util.Calendar
import java.util.Date

import org.json.JSONObject

/**
 * The click and network handlers below take the activity and the views they need as parameters
 * instead of storing them in fields, so each handler works only on what the listener captured when
 * initLayout wired it.
 */
class RegistrationActivity : BaseActivity() {
    /**
     * Assigned in onCreate before initLayout runs; initLayout adds the scroll view to it, so
     * calling initLayout any earlier would throw UninitializedPropertyAccessException.
     */
    private lateinit var parentLayout: RelativeLayout
    /**
     * Starts true so that the first pass through initLayout masks the password and flips this to
     * false; from then on false means the field is masked, and togglePasswordVisibility reads it
     * to switch to the opposite state.
     */
    private var showPwd = true
    /**
     * Marketing opt-in choice, starting true to match the check_active drawable set on the
     * checkbox; it is sent on as the string "true" or "false" through toString to both the OTP and
     * direct-register paths.
     */
    var notificationEmail = true
    /**
     * Filled by handleRegisterResponse with the MD5 token just before loginCurrentUser receives
     * it.
     */
    private var signature = ""
    /**
     * Set in onCreate; the login path builds its own time string in handleRegisterResponse rather
     * than reading this field.
     */
    private var time = ""
    /**
     * Receives sessionId, regReportURL and an empty secondaryRegReportUrl after a successful
     * login, then goes to jtvRegistrationAnalytics together with the login response.
     */
    private var regData = JSONObject()
    /**
     * Read from config in onCreate through toString, so a missing value becomes the text "null"
     * rather than a Kotlin null.
     */
    private var regReportURL = ""
    private var jtvRegistrationAnalytics: JTVRegistrationAnalytics = JTVRegistrationAnalytics()

    /**
     * Lays the screen out top to bottom by giving each view a RelativeLayout.BELOW rule on the
     * previous view's id; side margins depend on device type and orientation, for example 20dp on
     * a phone in portrait, 30dp on a tablet in portrait and 60dp in landscape whatever the device.
     */
    private fun initLayout() {
        val isTablet: Boolean = checkTablet(this)
        val orientation: Int = resources.configuration.orientation
        
        val nestedScrollView = NestedScrollView(this)
        val relativeLayout: RelativeLayout =  RelativeLayout(this)
        relativeLayout.layoutParams = relativeLayoutMatchMatch()

        // This variable is reassigned to a fresh params object before each view; the previous
        // object stays attached to the view it was given to, so editing it after addView would
        // move that earlier view instead.
        var layoutParams: RelativeLayout.LayoutParams = relativeLayoutMatchWrap()

        layoutParams.setMargins(dpToPx(this,15), dpToPx(this,15),0,0)
        
        val headerLayout: HeaderLayout = HeaderLayout(this)
        headerLayout.setResource("","","",true)
        // A generated id is required so the logo below can anchor to the header with BELOW.
        headerLayout.id = View.generateViewId()
        headerLayout.layoutParams = layoutParams
        relativeLayout.addView(headerLayout)

        // The logo is 350 by 150 dp on tablets and 137 by 45 dp on phones.
        layoutParams = RelativeLayout.LayoutParams(dpToPx(this, if (isTablet) 350 else 137), dpToPx(this, if (isTablet) 150 else 45))
        layoutParams.setMargins(
            0,
            dpToPx(this, 20), 0, 0
        )

        layoutParams.addRule(RelativeLayout.BELOW,headerLayout.id)
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)

        val imageView: ImageViewComponent = ImageViewComponent(this)
        imageView.setDrawable(getDrawable(R.drawable.cineverse))
        imageView.layoutParams = layoutParams
        relativeLayout.addView(imageView)
        
        layoutParams = relativeLayoutMatchWrap()
        layoutParams.addRule(RelativeLayout.BELOW,imageView.id)
        if (isTablet) {
            layoutParams.setMargins(dpToPx(this,0), dpToPx(this,0), dpToPx(this,0),dpToPx(this,0))
        } else {
            layoutParams.setMargins(dpToPx(this,0), dpToPx(this,10), dpToPx(this,0), dpToPx(this,0))
        }

        val heading: CustomHeaderTextView = CustomHeaderTextView(this)
        heading.id = View.generateViewId()
        heading.text = StringResolver.resolve(R.string.app_sub_heading,heading.context)
        heading.typeface = FontUtils.getTypeface(
            AppStyle.openSansBold,
            heading.context
        )

        heading.gravity = Gravity.CENTER
        heading.layoutParams = layoutParams

        relativeLayout.addView(heading)

        layoutParams = relativeLayoutWrapWrap()

        layoutParams.addRule(RelativeLayout.BELOW,heading.id)

        // Caption margins: tablet portrait uses 30dp sides with 60dp top, phone portrait 20dp
        // sides with 40dp top, and landscape 60dp sides with a 25dp top.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (isTablet) {
                layoutParams.setMargins(
                    dpToPx(this,30),
                    dpToPx(this,60),
                    dpToPx(this,30),
                    dpToPx(this,0)
                )
            } else {
                layoutParams.setMargins(
                    dpToPx(this,20),
                    dpToPx(this,40),
                    dpToPx(this,20),
                    dpToPx(this,0)
                )
            }
        } else {
            layoutParams.setMargins(
                dpToPx(this,60),
                dpToPx(this,25),
                dpToPx(this,60),
                dpToPx(this,0)
            )
        }

        val text: CustomMidTextView = CustomMidTextView(this)
        text.id = View.generateViewId()
        text.text = text.resources.getString(R.string.SIGN_UP_TEXT_SMALL)
        text.typeface = FontUtils.getTypeface(AppStyle.openSansSemiBold, text.context)
        text.layoutParams = layoutParams
        relativeLayout.addView(text)

        // Input fields fill the width; on tablets they get a fixed 70dp height, on phones they
        // wrap their content.
        layoutParams =
            RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, if(isTablet) dpToPx(this,70) else ViewGroup.LayoutParams.WRAP_CONTENT)

        layoutParams.addRule(RelativeLayout.BELOW,text.id)

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (isTablet) {
                layoutParams.setMargins(
                    dpToPx(this,30),
                    dpToPx(this,15),
                    dpToPx(this,30),
                    dpToPx(this,0)
                )
            } else {
                layoutParams.setMargins(dpToPx(this,20), dpToPx(this,15), dpToPx(this,20), dpToPx(this,0))
            }
        } else {
            layoutParams.setMargins(dpToPx(this,60), dpToPx(this,15), dpToPx(this,60), dpToPx(this,0))
        }

        val nameEditText: CustomEditText = CustomEditText(this)
        nameEditText.setButtonBackground(nameEditText.context.getDrawable(R.drawable.input_background))
        nameEditText.setHint(nameEditText.resources.getString(R.string.NAME_TEXT))
        nameEditText.setHintColor(nameEditText.context.getColor(R.color.white_60))
        nameEditText.setTextColor(nameEditText.context.getColor(R.color.white_60))
        nameEditText.setInputType("textPersonName")
        nameEditText.setPaddingLayout(
            dpToPx(this,15),
            dpToPx(this,15),
            dpToPx(this,15),
            dpToPx(this,15)
        )
        nameEditText.setTextFont(this,AppStyle.openSansMedium)
        nameEditText.layoutParams = layoutParams

        relativeLayout.addView(nameEditText)

        layoutParams = relativeLayoutWrapWrap()

        layoutParams.addRule(RelativeLayout.BELOW,nameEditText.id)

        // Error labels only wrap their text, so portrait uses no right margin, only the left inset
        // that lines them up with the field above.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (isTablet) {
                layoutParams.setMargins(
                    dpToPx(this,30),
                    dpToPx(this,5),
                    dpToPx(this,0),
                    dpToPx(this,0)
                )
            } else {
                layoutParams.setMargins(
                    dpToPx(this,20),
                    dpToPx(this,5),
                    dpToPx(this,0),
                    dpToPx(this,0)
                )
            }
        } else {
            layoutParams.setMargins(
                dpToPx(this,60),
                dpToPx(this,5),
                dpToPx(this,60),
                dpToPx(this,0)
            )
        }

        val nameErrorText: CustomErrorTextView = CustomErrorTextView(this)
        nameErrorText.id = View.generateViewId()
        nameErrorText.text = StringResolver.resolve(R.string.name_error_massage,nameErrorText.context)
        // Every error label starts hidden; onSubmitClick makes at most one of them visible per
        // attempt.
        nameErrorText.visibility = View.GONE
        nameErrorText.layoutParams = layoutParams

        relativeLayout.addView(nameErrorText)

        layoutParams =
            RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, if(isTablet) dpToPx(this,70) else ViewGroup.LayoutParams.WRAP_CONTENT)

        layoutParams.addRule(RelativeLayout.BELOW,nameErrorText.id)

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (isTablet) {
                layoutParams.setMargins(
                    dpToPx(this,30),
                    dpToPx(this,15),
                    dpToPx(this,30),
                    dpToPx(this,0)
                )
            } else {
                layoutParams.setMargins(dpToPx(this,20), dpToPx(this,15), dpToPx(this,20), dpToPx(this,0))
            }
        } else {
            layoutParams.setMargins(dpToPx(this,60), dpToPx(this,15), dpToPx(this,60), dpToPx(this,0))
        }

        val emailEditText: CustomEditText = CustomEditText(this)
        emailEditText.setButtonBackground(emailEditText.context.getDrawable(R.drawable.input_background))
        emailEditText.setHint(emailEditText.resources.getString(R.string.EMAIL_TEXT))
        emailEditText.setHintColor(emailEditText.context.getColor(R.color.white_60))
        emailEditText.setTextColor(emailEditText.context.getColor(R.color.white_60))
        emailEditText.setInputType("email_address")
        emailEditText.setPaddingLayout(
            dpToPx(this,15),
            dpToPx(this,15),
            dpToPx(this,15),
            dpToPx(this,15)
        )
        emailEditText.setTextFont(this,AppStyle.openSansMedium)
        emailEditText.layoutParams = layoutParams

        relativeLayout.addView(emailEditText)

        layoutParams = relativeLayoutWrapWrap()

        layoutParams.addRule(RelativeLayout.BELOW,emailEditText.id)

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (isTablet) {
                layoutParams.setMargins(
                    dpToPx(this,30),
                    dpToPx(this,5),
                    dpToPx(this,0),
                    dpToPx(this,0)
                )
            } else {
                layoutParams.setMargins(
                    dpToPx(this,20),
                    dpToPx(this,5),
                    dpToPx(this,0),
                    dpToPx(this,0)
                )
            }
        } else {
            layoutParams.setMargins(
                dpToPx(this,60),
                dpToPx(this,5),
                dpToPx(this,60),
                dpToPx(this,0)
            )
        }

        val emailErrorText: CustomErrorTextView = CustomErrorTextView(this)
        emailErrorText.id = View.generateViewId()
        emailErrorText.text = StringResolver.resolve(R.string.email_error_massage,emailErrorText.context)
        emailErrorText.visibility = View.GONE
        emailErrorText.layoutParams = layoutParams

        relativeLayout.addView(emailErrorText)

        layoutParams =
            RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, if(isTablet) dpToPx(this,70) else ViewGroup.LayoutParams.WRAP_CONTENT)

        layoutParams.addRule(RelativeLayout.BELOW,emailErrorText.id)

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (isTablet) {
                layoutParams.setMargins(
                    dpToPx(this,30),
                    dpToPx(this,15),
                    dpToPx(this,30),
                    dpToPx(this,0)
                )
            } else {
                layoutParams.setMargins(
                    dpToPx(this,20),
                    dpToPx(this,15),
                    dpToPx(this,20),
                    dpToPx(this,0)
                )
            }
        } else {
            layoutParams.setMargins(
                dpToPx(this,60),
                dpToPx(this,15),
                dpToPx(this,60),
                dpToPx(this,0)
            )
        }

        val passwordEditText: CustomEditText = CustomEditText(this)
        passwordEditText.setButtonBackground(passwordEditText.context.getDrawable(R.drawable.input_background))
        passwordEditText.setHint(passwordEditText.resources.getString(R.string.PASSWORD_TEXT))
        passwordEditText.setHintColor(passwordEditText.context.getColor(R.color.white_60))
        passwordEditText.setTextColor(passwordEditText.context.getColor(R.color.white_60))
        passwordEditText.setInputType("password")
        passwordEditText.setPaddingLayout(
            dpToPx(this,15),
            dpToPx(this,15),
            dpToPx(this,15),
            dpToPx(this,15)
        )
        passwordEditText.setTextFont(this,AppStyle.openSansMedium)
        passwordEditText.setImageResource(R.drawable.eye_hide)
        passwordEditText.layoutParams = layoutParams

        relativeLayout.addView(passwordEditText)

        // Masks the password on first build and records the masked state, so the first eye tap
        // reveals the text.
        if (showPwd) {
            passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance())
            showPwd = false
        }

        // The eye icon inside the field is the toggle target, not the field itself.
        passwordEditText.imageView.setOnClickListener(
            { v -> togglePasswordVisibility(this, passwordEditText, v) }
        )

        layoutParams = relativeLayoutWrapWrap()

        layoutParams.addRule(RelativeLayout.BELOW,passwordEditText.id)

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (isTablet) {
                layoutParams.setMargins(
                    dpToPx(this,30),
                    dpToPx(this,5),
                    dpToPx(this,0),
                    dpToPx(this,0)
                )
            } else {
                layoutParams.setMargins(
                    dpToPx(this,20),
                    dpToPx(this,5),
                    dpToPx(this,0),
                    dpToPx(this,0)
                )
            }
        } else {
            layoutParams.setMargins(
                dpToPx(this,60),
                dpToPx(this,5),
                dpToPx(this,60),
                dpToPx(this,0)
            )
        }

        val passwordErrorText: CustomErrorTextView = CustomErrorTextView(this)
        passwordErrorText.id = View.generateViewId()
        passwordErrorText.text = StringResolver.resolve(R.string.password_error_massage,passwordErrorText.context)
        passwordErrorText.visibility = View.GONE
        passwordErrorText.layoutParams = layoutParams

        relativeLayout.addView(passwordErrorText)

        // The checkbox is a fixed 15 by 15 dp image, indented 30dp on tablets and 15dp on phones,
        // with a 20dp gap below the password error label.
        layoutParams = RelativeLayout.LayoutParams(dpToPx(this,15), dpToPx(this,15))

        layoutParams.addRule(RelativeLayout.BELOW, passwordErrorText.id)
        layoutParams.topMargin = dpToPx(this,20)

        if (isTablet) {
            layoutParams.leftMargin = dpToPx(this,30)
        } else {
            layoutParams.leftMargin = dpToPx(this,15)
        }

        val checkbox: CustomImageViewComponent = CustomImageViewComponent(this)
        checkbox.id = View.generateViewId()
        // The active drawable matches notificationEmail starting true; onNotificationClick keeps
        // the two in step afterwards.
        checkbox.setDrawable(R.drawable.check_active)
        checkbox.layoutParams = layoutParams

        relativeLayout.addView(checkbox)

        // The same activity is passed twice, once as the state holder and once as the dialog
        // context.
        checkbox.setOnClickListener(
            { v -> onNotificationClick(
                this,
                this,
                checkbox,
                v
            ) }
        )

        layoutParams = relativeLayoutWrapWrap()

        // The notice sits to the right of the checkbox and uses the same BELOW anchor, so both
        // start under the password error label.
        layoutParams.addRule(RelativeLayout.BELOW,passwordErrorText.id)
        layoutParams.addRule(RelativeLayout.RIGHT_OF,checkbox.id)

        layoutParams.topMargin = dpToPx(this,15)
        layoutParams.leftMargin = dpToPx(this,10)


        val notificationTxt: CustomXSmallTextView = CustomXSmallTextView(this)
            notificationTxt.id = View.generateViewId()
            // This notice is a literal string rather than a string resource, so it is not picked
            // up by StringResolver.
            notificationTxt.text =
                "I understand that retrocrush may send marketing messages. You can opt-out at any time."
            notificationTxt.layoutParams = layoutParams
            relativeLayout.addView(notificationTxt)

        layoutParams = relativeLayoutMatchWrap()

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (isTablet) {
                layoutParams.setMargins(
                    dpToPx(this,30),
                    dpToPx(this,20),
                    dpToPx(this,30),
                    dpToPx(this,0)
                )
            } else {
                layoutParams.setMargins(
                    dpToPx(this,20),
                    dpToPx(this,20),
                    dpToPx(this,20),
                    dpToPx(this,0)
                )
            }
        } else {
            layoutParams.setMargins(
                dpToPx(this,60),
                dpToPx(this,20),
                dpToPx(this,60),
                dpToPx(this,0)
            )
        }
        
        // The submit button is anchored under the notice text, not under the checkbox, so a
        // multi-line notice pushes the button down.
        layoutParams.addRule(RelativeLayout.BELOW,notificationTxt.id)

        val submitBtn: CustomButton = CustomButton(this)
        submitBtn.id = View.generateViewId()
        submitBtn.setButtonDrawable(getDrawable(R.drawable.button_background))
        submitBtn.text = submitBtn.resources.getString(R.string.SIGN_UP_TEXT_SMALL)

        submitBtn.id = View.generateViewId()
        submitBtn.setTextFont(this,AppStyle.openSansBold)
        submitBtn.layoutParams = layoutParams

        relativeLayout.addView(submitBtn)

        layoutParams = relativeLayoutWrapWrap()

        // The "already have an account" text and the sign-in link share one row: both are below
        // the submit button, and the link is placed RIGHT_OF the text.
        layoutParams.addRule(RelativeLayout.BELOW,submitBtn.id)

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (isTablet) {
                layoutParams.setMargins(
                    dpToPx(this,30),
                    dpToPx(this,10),
                    dpToPx(this,0),
                    dpToPx(this,0)
                )
            } else {
                layoutParams.setMargins(
                    dpToPx(this,20),
                    dpToPx(this,10),
                    dpToPx(this,0),
                    dpToPx(this,0)
                )
            }
        } else {
            // Only landscape adds a 60dp bottom margin to this row.
            layoutParams.setMargins(
                dpToPx(this,60),
                dpToPx(this,10),
                dpToPx(this,0),
                dpToPx(this,60)
            )
        }

        val linkText: CustomSmallTextView = CustomSmallTextView(this)
        linkText.id = View.generateViewId()
        linkText.text = StringResolver.resolve(R.string.ALREADY_HAVE_AN_ACCOUNT,linkText.context)
        linkText.setTextColor(linkText.context.getColor(R.color.white_60))
        linkText.layoutParams = layoutParams

        relativeLayout.addView(linkText)

        layoutParams = relativeLayoutWrapWrap()

        layoutParams.addRule(RelativeLayout.BELOW,submitBtn.id)
        layoutParams.addRule(RelativeLayout.RIGHT_OF,linkText.id)

        val linkButton: CustomSmallTextView = CustomSmallTextView(this)
        linkButton.id = View.generateViewId()
        linkButton.text = StringResolver.resolve(R.string.SIGN_IN_TEXT_SMALL,linkButton.context)
        linkButton.setTextColor(linkButton.context.getColor(R.color.appColor))
        // Top padding of 10dp on the link lines its text up with the label, which gets the same
        // offset from its 10dp top margin.
        linkButton.setPadding(dpToPx(this,5), dpToPx(this,10),dpToPx(this,0), dpToPx(this,0))
        linkButton.layoutParams = layoutParams

        relativeLayout.addView(linkButton)

        layoutParams = relativeLayoutMatchWrap()

        layoutParams.addRule(RelativeLayout.BELOW,linkText.id)

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (isTablet) {
                layoutParams.setMargins(
                    dpToPx(this,30),
                    dpToPx(this,20),
                    dpToPx(this,30),
                    dpToPx(this,0)
                )
            } else {
                layoutParams.setMargins(
                    dpToPx(this,20),
                    dpToPx(this,20),
                    dpToPx(this,20),
                    dpToPx(this,0)
                )
            }
        } else {
            layoutParams.setMargins(
                dpToPx(this,60),
                dpToPx(this,20),
                dpToPx(this,60),
                dpToPx(this,0)
            )
        }

        val TermsTextTxt: CustomSmallTextView = CustomSmallTextView(this)
        TermsTextTxt.id = View.generateViewId()
        TermsTextTxt.setTextColor(TermsTextTxt.context.getColor(R.color.light_gray))
        TermsTextTxt.layoutParams = layoutParams

        // The clickable spans below index into this exact sentence, so any change to its wording
        // must come with new span offsets.
        val s =
            "By clicking Sign Up, you agree to Streamora's Terms of Service and have accepted our Privacy Policy and California Privacy Notice"
        val ss = SpannableString(s)

        // Opens the policy screen with a "name" extra naming the document; navigationThroughApp is
        // set first so the lifecycle analytics treat the move as in-app.
        val clickableSpan1: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(this@RegistrationActivity, PrivacyPolicyActivity::class.java)
                intent.putExtra("name", "Terms of Service")
                AppController.instance!!.navigationThroughApp = true
                this@RegistrationActivity.startActivity(intent)
            }

            // Drops the default link underline and paints the span white, against the light_gray
            // used for the rest of the sentence.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
                ds.color = getColor(R.color.white)
            }
        }

        val clickableSpan2: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(this@RegistrationActivity, PrivacyPolicyActivity::class.java)
                intent.putExtra("name", "Privacy Policy")
                AppController.instance!!.navigationThroughApp = true
                this@RegistrationActivity.startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
                ds.color = getColor(R.color.white)
            }
        }

        // Offset 46 is the "T" of "Terms of Service" and 85 is the "P" of "Privacy Policy"; each
        // end offset is exclusive. Only these two spans are set, so the rest of the sentence is
        // plain text.
        ss.setSpan(clickableSpan1, 46, 63, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        ss.setSpan(clickableSpan2, 85, 100, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
        TermsTextTxt.movementMethod = LinkMovementMethod.getInstance()
        TermsTextTxt.text = ss
        // A transparent highlight stops the span area from being tinted while pressed.
        TermsTextTxt.highlightColor = Color.TRANSPARENT

        relativeLayout.addView(TermsTextTxt)

        // A NestedScrollView takes a single direct child, so the whole stack goes in through
        // relativeLayout.
        nestedScrollView.addView(relativeLayout)

        parentLayout.addView(nestedScrollView)

        // Listeners are attached after the tree is built; the submit lambda captures the exact
        // field, error and button instances created above.
        linkButton.setOnClickListener({ v -> onSignInClick(this, v) }
        )

        headerLayout.backBtnClick { onBackPressedAction(this) }

        submitBtn.setOnClickListener(
            { v -> onSubmitClick(emailEditText, passwordEditText, nameEditText,
                nameErrorText,
                emailErrorText, passwordErrorText, submitBtn, this, v
            ) }
        )

    }

    /**
     * Flips between masked and plain text based on activity.showPwd and swaps the eye icon to
     * match. In both branches the cursor is moved to the end of the text after the transformation
     * changes, so typing continues where the user left off.
     */
    fun togglePasswordVisibility(
        activity: RegistrationActivity,
        passwordEditText: CustomEditText,
        view: View
    ) {
        if (!activity.showPwd) {
            passwordEditText.setImageResource(R.drawable.eye_visible)
            passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance())
            passwordEditText.setSelection(passwordEditText.text.length)
            activity.showPwd = true
        } else {
            passwordEditText.setImageResource(R.drawable.eye_hide)
            passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance())
            passwordEditText.setSelection(passwordEditText.text.length)
            activity.showPwd = false
        }
    }

    fun onNotificationClick(
        activity: RegistrationActivity,
        dispatchingInstance: RegistrationActivity,
        checkbox: CustomImageViewComponent,
        view: View
    ) {
        if (activity.notificationEmail) {
            AlertDialogUtils.Builder(dispatchingInstance)
                .setTitle("Don’t miss out!")
                .setMessage("Being part of our mailing list gives you exclusive access to only-available-here discounts, hidden entertainment gems, the latest news on hot releases – all the info you need to plan your watchlist like a pro. Changed your mind?")
                .setPositiveBtnText("No Thanks!")
                .setNegativeBtnText("I’m In!")
                .setSingleBtnShow(false)
                .setCancelableOnTouchOutside(true)
                .OnPositiveClicked(object : AlertDialogListener {
                    override fun OnClick() {
                        checkbox.setDrawable(R.drawable.check_inactive)
                        activity.notificationEmail = false
                    }
                })
                .OnNegativeClicked(object : AlertDialogListener {
                    override fun OnClick() {
                        checkbox.setDrawable(R.drawable.check_active)
                        activity.notificationEmail = true
                    }
                })
                .build()
        } else {
            checkbox.setDrawable(R.drawable.check_active)
            activity.notificationEmail = true
        }
    }

    /**
     * Finishing after starting LoginActivity means the back button on the login screen does not
     * return here.
     */
    fun onSignInClick(activity: RegistrationActivity, v: View) {
        AppController.instance!!.navigationThroughApp = true
        activity.startActivity(Intent(activity, LoginActivity::class.java))
        activity.finish()
    }

    /**
     * Marks the exit as in-app before finishing, so it is not mistaken for the app going away.
     */
    fun onBackPressedAction(activity: RegistrationActivity) {
        AppController.instance!!.navigationThroughApp = true
        activity.finish()
    }

    /**
     * Checks the fields in a fixed order: name empty, email empty, email format, password empty,
     * then password rules. Because of the else-if chain only the first failure is shown; for
     * example, an empty name plus a bad email shows only the name error. On a failure the field
     * gets focus and the button is re-enabled. On success it goes through the async email check
     * described below.
     */
    fun onSubmitClick(
        emailEditText: CustomEditText,
        passwordEditText: CustomEditText,
        nameEditText: CustomEditText,
        nameErrorText: CustomErrorTextView,
        emailErrorText: CustomErrorTextView,
        passwordErrorText: CustomErrorTextView,
        submitBtn: CustomButton,
        activity: RegistrationActivity,
        view: View
    ) {
        // All three values are trimmed, including the password, so leading and trailing spaces are
        // removed before validation and before anything is sent.
        val email = emailEditText.text.trim().toString()
        val password = passwordEditText.text.trim().toString()
        val name = nameEditText.text.trim().toString()

        var cancel = false
        var focusView: View? = null

        // Errors from the previous attempt are cleared first so only the current failure is
        // visible.
        nameErrorText.setVisibility(View.GONE)
        emailErrorText.setVisibility(View.GONE)
        passwordErrorText.setVisibility(View.GONE)

        // The button stays disabled from here until a failure path or a server reply turns it back
        // on, which blocks repeat taps.
        submitBtn.setEnabled(false)

        if (TextUtils.isEmpty(name)) {
            nameErrorText.setVisibility(View.VISIBLE)

            nameErrorText.setText(
                StringResolver.resolve(R.string.Please_fill_the_Name, activity)
            )

            focusView = nameEditText
            cancel = true
        } else if (TextUtils.isEmpty(email)) {
            emailErrorText.setVisibility(View.VISIBLE)

            emailErrorText.setText(
                StringResolver.resolve(R.string.Please_fill_the_Email, activity)
            )

            submitBtn.setEnabled(true)
            focusView = emailEditText
            cancel = true
        } else if (!isValidEmail(email)) {
            emailErrorText.setVisibility(View.VISIBLE)

            emailErrorText.setText(
                StringResolver.resolve(R.string.valid_email_error_text, activity)
            )

            submitBtn.setEnabled(true)
            focusView = emailEditText
            cancel = true
        } else if (TextUtils.isEmpty(password)) {
            passwordErrorText.setVisibility(View.VISIBLE)

            passwordErrorText.setText(
                StringResolver.resolve(R.string.fill_pass_error_text, activity)
            )

            submitBtn.setEnabled(true)
            focusView = passwordEditText
            cancel = true
        } else if (!isPasswordValid(password)) {
            passwordErrorText.setVisibility(View.VISIBLE)

            passwordErrorText.setText(
                StringResolver.resolve(R.string.check_password_validation_text, activity)
            )

            submitBtn.setEnabled(true)
            focusView = passwordEditText
            cancel = true
        }

        // Every validation failure ends here with the button re-enabled, whatever the failing
        // branch did already.
        if (cancel) {
            focusView?.requestFocus()
            submitBtn.setEnabled(true)
        } else {
            // From here the button stays disabled and the progress indicator stays up until one of
            // the callbacks below ends the request.
            submitBtn.setEnabled(false)
            
            showProgress(activity)

            val checkEmailUrl = AppController.instance?.getDmsConfigData("checkEmail")

            // Without a usable checkEmail entry (null, the text "null" or empty), no request is
            // sent and the user gets the generic error alert.
            if (checkEmailUrl != null && !checkEmailUrl.equals("null") && !checkEmailUrl.equals("") ) {
                CheckEmailParser().checkEmail(email) { response ->
                    if (response != null) {
                        // The code is compared against 0 with ==, so it passes only when the
                        // parsed JSON value equals the integer zero; any other code shows the
                        // server's message and stops.
                        if (response.has("code") && response.get("code") == 0) {
                            // toString turns a missing config value into "null", which is why the
                            // check below compares against that text.
                            val sentOtpUrl = AppController.instance?.getDmsConfigData("sentOtpURL").toString()

                            // With an OTP endpoint configured the user goes through OTP
                            // verification; otherwise the form is submitted directly, with an
                            // empty last name.
                            if (!sentOtpUrl.equals("null") && !sentOtpUrl.equals("")) {
                                activity.sendOtpToNewUser(
                                    name,
                                    password,
                                    email,
                                    activity.notificationEmail.toString(),
                                    submitBtn,
                                    nameEditText,
                                    emailEditText,
                                    passwordEditText
                                )
                            } else {
                                activity.submitRegisterForm(
                                    name,
                                    "",
                                    password,
                                    email,
                                    activity.notificationEmail.toString(),
                                    submitBtn
                                )
                            }

                        } else {
                            // The email was refused: progress ends, the button comes back and the
                            // server message is shown in a single-button dialog whose Ok does
                            // nothing further.
                            hideProgress()
                            submitBtn.setEnabled(true)
                            AlertDialogUtils.Builder(activity)
                                .setTitle(response.getString("message"))
                                .setCustomButtonText("Ok")
                                .setSingleBtnShow(true)
                                .setCancelableOnTouchOutside(true)
                                .OnPositiveClicked(object : AlertDialogListener {
                                    override fun OnClick() {
                                    }
                                })
                                .build()
                        }
                    } else {
                        // A null response from the email check is treated as a failed request.
                        hideProgress()
                        submitBtn.setEnabled(true)
                        somethingWentWrongAlert(activity)
                    }
                }
            } else {
                hideProgress()
                submitBtn.setEnabled(true)
                somethingWentWrongAlert(activity)
            }
        }
    }

    /**
     * Unwraps each nullable argument with !!; the only caller is handleRegisterResponse, which
     * passes the values it just used for registration. The result comes back through
     * handleLoginResult.
     */
    private fun loginCurrentUser(
        email: String?,
        password: String?,
        ver: String?,
        time: String?,
        signature: String?,
        deviceNumber: String,
        deviceName: String
    ) {
        LoginParser().loginUser(
            this,
            email!!,
            password!!,
            ver!!,
            time!!,
            signature!!,
            deviceNumber,
            deviceName,
            { success, errorMessage, response -> handleLoginResult(this, email, success, errorMessage, response) }
        )
    }

    /**
     * A null success means no usable outcome and shows the generic alert. On true, registration
     * analytics run when a response is present, then plan details are fetched and the callback
     * picks the next screen. On false, err_code and message feed the failure analytics and
     * errorMessage, if any, is shown.
     */
    fun handleLoginResult(
        activity: RegistrationActivity,
        email: String?,
        success: Boolean?,
        errorMessage: String?,
        response: JSONObject?
    ) {
        if (success!= null) {
            if (success) {
                if (response !=  null) {
                    // These three entries are added to regData at this point, just before it is
                    // passed to the registration analytics.
                    activity.regData.put("sessionId", getSessionId(activity))
                    activity.regData.put("regReportURL", activity.regReportURL)
                    activity.regData.put("secondaryRegReportUrl", "")
                    activity.jtvRegistrationAnalytics.configJTVRegistrationAnalytics(
                        activity.regData,
                        response
                    )
                    // Both a registration and a login event are logged, since this path signs the
                    // user in straight after creating the account.
                    AnalyticsFirebase.logRegistrationEvent()
                    AnalyticsFirebase.logLoginEvent()
                }

                // The multi-profile setting decides whether the plan callback goes to profile
                // selection or back to the splash screen.
                if (AppController.instance!!.multiProfileFeature) {
                    SubscriptionParser().getUserPlanDetails(
                        activity,
                        { result -> navigateToChooseProfile(activity, result) }
                    )
                } else {
                    SubscriptionParser().getUserPlanDetails(
                        activity,
                        { result -> navigateToSplash(activity, result) }
                    )
                }

            } else {
                // When the response lacks these keys, the failure event is sent with code 0 and an
                // empty message.
                var errorCode = 0
                var message = ""
                if (response != null) {
                    if (response.has("err_code")) {
                         errorCode = response.get("err_code") as Int
                    }

                    if (response.has("message")) {
                        message = response.get("message").toString()
                    }
                }

                JTVAnalytics.sendLoginFailEvent(
                    email,
                    errorCode, message
                )

                if (errorMessage != null) {
                    customAlertCalling(activity, errorMessage)
                }
            }
        } else {
            somethingWentWrongAlert(activity)
        }
    }

    /**
     * Navigates only when the plan lookup reports true; on false this method does nothing, and the
     * progress indicator is not hidden here.
     */
    fun navigateToChooseProfile(activity: RegistrationActivity, result: Boolean) {
        if (result) {
            hideProgress()
            AppController.instance!!.navigationThroughApp = true
            activity.startActivity(Intent(activity, ChooseProfileActivity::class.java))
            activity.finish()
        }
    }

    /**
     * Like navigateToChooseProfile, but opens the splash screen with CLEAR_TOP and NEW_TASK, so
     * activities above an existing splash instance in the task are closed.
     */
    fun navigateToSplash(activity: RegistrationActivity, result: Boolean) {
        if (result) {
            hideProgress()
            AppController.instance!!.navigationThroughApp = true
            val intent: Intent = Intent(activity, SplashActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(intent)
            activity.finish()
        }
    }

    /**
     * Only the "positive" action opens wireless settings; the flag is cleared first so that
     * returning through onRestart counts as a relaunch.
     */
    fun onOfflineAlertAction(activity: RegistrationActivity, action: String) {
        if (action == "positive") {
            AppController.instance!!.navigationThroughApp = false
            activity.startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS))
        }
    }

    /**
     * Asks the server to send an OTP to the address; handleOtpResponse receives the reply together
     * with everything the verification screen needs.
     */
    private fun sendOtpToNewUser(
        firstname: String,
        password: String,
        emailAddress: String,
        notificationEmail: String,
        signUpBtn: CustomButton ,
        nameComp: CustomEditText,
        emailComp: CustomEditText,
        passwordComp: CustomEditText
    ) {
        SentOtpParser().getOtp(emailAddress,
            { response -> handleOtpResponse(
                signUpBtn,
                this,
                firstname,
                password,
                emailAddress,
                notificationEmail,
                nameComp,
                emailComp,
                passwordComp,
                response
            ) }
        )
    }

    /**
     * Success requires code 0 and a message. The message is shown in a dialog that cannot be
     * dismissed by an outside touch, so the user must press Ok. Ok opens OtpVerifyActivity with
     * the name, password, email and opt-in flag, then clears the three inputs. This activity is
     * not finished, so it stays underneath the verification screen.
     */
    fun handleOtpResponse(
        submitBtn: CustomButton,
        activity: RegistrationActivity ,
        firstname: String,
        password: String,
        emailAddress: String,
        notificationEmail: String,
        nameComp: CustomEditText,
        emailComp: CustomEditText,
        passwordComp: CustomEditText,
        response: JSONObject?,
    ) {
        // Progress is hidden before any branch runs, so every outcome, good or bad, ends the
        // spinner.
        hideProgress()
        if (response != null) {
            if (response.has("code") && response.get("code") == 0 && response.has("message") && response.get("message") != null) {
                submitBtn.setEnabled(false)

                AlertDialogUtils.Builder(activity)
                    .setTitle(response.getString("message"))
                    .setCustomButtonText("Ok")
                    .setSingleBtnShow(true)
                    .setCancelableOnTouchOutside(false)
                    .OnPositiveClicked(object : AlertDialogListener {
                        override fun OnClick() {
                            val intent = Intent(activity, OtpVerifyActivity::class.java)
                            intent.putExtra("firstname", firstname)
                            intent.putExtra("password", password)
                            intent.putExtra("emailAddress", emailAddress)
                            intent.putExtra("notification_email", notificationEmail)

                            // retry_time is added only when present and is read as a long, so the
                            // verification screen has to handle it being absent.
                            if (response.has("retry_time")) {
                                intent.putExtra("retry_time", response.getLong("retry_time"))
                            }

                            activity.startActivity(intent)

                            nameComp.clearText(activity)
                            emailComp.clearText(activity)
                            passwordComp.clearText(activity)
                        }
                    }).build()

                submitBtn.setEnabled(true)
            } else {
                submitBtn.setEnabled(true)
                // A failure without a message re-enables the button and shows no alert.
                if (response.has("message") && response.get("message") != null) {
                    val message = response.getString("message")
                    customAlertCalling(activity, message)
                }
            }
        } else {
            submitBtn.setEnabled(true)
            somethingWentWrongAlert(activity)
        }
    }

    /**
     * Runs on every onResume, so each return to this screen counts as a new visit.
     */
    private fun sendPageVisitEvent() {
        UserBehaviour.configPageVisit(AnalyticsConfig.Page.REGISTRATION_SCREEN)
        JTVAnalytics.sendPageVisitEvent()
    }

    /**
     * Registers the user directly, used when no OTP endpoint is configured; the first argument is
     * always an empty string here, and handleRegisterResponse receives the outcome along with the
     * credentials for the automatic login.
     */
    private fun submitRegisterForm(
        firstname: String,
        lastname: String,
        password: String,
        emailAddress: String,
        notificationEmail: String,
        signUpBtn: CustomButton
    ) {
        RegistrationParser().registerUser(
            "",
            emailAddress,
            firstname,
            lastname,
            password,
            notificationEmail,
            { success, errorMessage, response -> handleRegisterResponse(signUpBtn, this, emailAddress, password, success, errorMessage, response) }
        )
    }

    /**
     * On success it logs the new user in with the same email and password. Progress was already
     * hidden at the top of this method, and the login call does not show it again. On failure it
     * sends the failure event and shows errorMessage if one was given. A null success shows the
     * generic alert. The button is re-enabled on every non-success path.
     */
    fun handleRegisterResponse(
        button: CustomButton,
        activity: RegistrationActivity,
        email: String?,
        password: String?,
        success: Boolean?,
        errorMessage: String?,
        response: JSONObject?
    ) {
        hideProgress()

        if (success != null) {
            if (success) {
                button.setEnabled(false)
                // One time string is used both inside the MD5 token and as the login call's time
                // argument, so the two always describe the same moment.
                val c: Date = Calendar.getInstance().time
                val time = c.toString()
                activity.signature = generateMD5token("login", email!!, time)
                val deviceName: String = Build.MODEL.toString()
                // The device identifier is the Settings.Secure ANDROID_ID, paired with Build.MODEL
                // as the device name.
                var deviceNumber: String = Settings.Secure.getString(
                    activity.contentResolver, Settings.Secure.ANDROID_ID
                ).toString()
                // The registration event is sent before the login is attempted, so it is recorded
                // even if the login then fails.
                JTVAnalytics.sendRegistrationEvent()

                activity.loginCurrentUser(
                    email,
                    password,
                    "1",
                    time,
                    activity.signature,
                    deviceNumber,
                    deviceName
                )

            } else {
                var errorCode = 0
                var message = ""
                if (response != null) {
                    if (response.has("err_code")) {
                        errorCode = response.get("err_code") as Int
                    }

                    if (response.has("message")) {
                        message = response.get("message").toString()
                    }
                }

                JTVAnalytics.sendRegistrationFailEvent(email, errorCode, message)
                button.setEnabled(true)
                if (errorMessage != null) {
                    customAlertCalling(activity, errorMessage)
                }
            }
        } else {
            button.setEnabled(true)
            somethingWentWrongAlert(activity)
        }

    }

    /**
     * Hides the soft keyboard at the start of every touch while any view has focus, then
     * dispatches the touch as usual, so tapping anywhere closes the keyboard.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (currentFocus != null) {
            (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
                currentFocus!!.windowToken, 0
            )
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Order matters here: parentLayout must exist before initLayout fills it, and setContentView
     * runs last with the finished tree.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        regReportURL = AppController.instance?.getDmsConfigData("regReportURL").toString()

        // The time string is captured once, when the activity is created.
        val c: Date = Calendar.getInstance().time
        time = c.toString()
        parentLayout = RelativeLayout(this)
        parentLayout.setLayoutParams(relativeLayoutMatchMatch())
        parentLayout.setBackgroundColor(Color.BLACK)

        // Insets are applied to the root so the scrolling content starts below the system bars.
        ViewCompat.setOnApplyWindowInsetsListener(parentLayout) { view, insets -> applyWindowInsets(view, insets) }
        initLayout()
        setContentView(parentLayout)
    }

    public override fun onRestart() {
        super.onRestart()
        // Launch analytics are resent only when the last exit was not marked as in-app navigation,
        // meaning the user came back from outside the app.
        if (!AppController.instance!!.navigationThroughApp) {
            JTVAnalytics.sendInitEvent()
            JTVAnalytics.sendLaunchEvent()
            jtvRegistrationAnalytics.sendJTVRegistrationEvent(JTVRegEvent.JTVInit)
            jtvRegistrationAnalytics.sendJTVRegistrationEvent(JTVRegEvent.JTVLaunch)
        }
    }

    public override fun onResume() {
        super.onResume()
        sendPageVisitEvent()

        // The offline check runs on every resume; a positive tap on the alert goes to
        // onOfflineAlertAction, which opens wireless settings.
        if (!haveNetworkConnection(this)) {
            val title = resources.getString(R.string.offline_status_title)
            val msg = resources.getString(R.string.offline_status_message)
            customAlertCallingWithCallback(this, title, msg, "Ok", "", { action -> onOfflineAlertAction(this, action) })
        }
    }

    public override fun onStop() {
        super.onStop()
        // Only a move to the background sends exit events and clears the flag, so the next
        // onRestart treats the return as a launch.
        if (isAppInBackground(this)) {
            JTVAnalytics.sendExitEvent()
            jtvRegistrationAnalytics.sendJTVRegistrationEvent(JTVRegEvent.JTVExit)
            AppController.instance!!.navigationThroughApp = false
        }
    }

    /**
     * Holds the insets listener as a static function, since it uses only the view and insets
     * passed to it.
     */
    companion object {
        // Pads the view by the top system inset so content stays below the status bar
        @JvmStatic
        fun applyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
            val systemInsets = insets.getInsets(519)
            // Left, right and bottom padding are set to zero, replacing any padding the root had
            // before.
            view.setPadding(0, systemInsets.top, 0, 0)
            // The insets are returned as they came in rather than consumed, so they still reach
            // the root's children.
            return insets
        }
    }
}
