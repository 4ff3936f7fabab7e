/*
 * Shows a full-screen PIN screen for one profile, built in code, and runs one of two flows chosen
 * by the "otherPage" intent extra. With that extra set, the entered PIN is sent to
 * VerifyProfilePinParser, and a success stores the profile as the selected one, then either
 * restarts at SplashActivity or opens EditProfileActivity. Without it, the PIN is saved through
 * UpdateProfilePinParser, and a profile already marked secure must first type it twice and match.
 * The save button's click handler drives everything: it reads the pin layout, validates through
 * checkErrorMessage and calls savePin, whose parser callbacks feed the response handlers. The
 * lifecycle methods share AppController's navigationThroughApp flag to decide which analytics
 * events fire on restart and stop.
 */
package com.zennolia.retrocrush.view.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import com.zennolia.retrocrush.Analytics.CineAnalytics.AnalyticsConfig
import com.zennolia.retrocrush.Analytics.CineAnalytics.JTVAnalytics
import com.zennolia.retrocrush.Analytics.CineAnalytics.User
import com.zennolia.retrocrush.Analytics.CineAnalytics.UserBehaviour
import com.zennolia.retrocrush.Analytics.JTVAnalytics.JTVRegEvent
import com.zennolia.retrocrush.Analytics.JTVAnalytics.JTVRegistrationAnalytics
import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.component.CircularImageComponent
import com.zennolia.retrocrush.component.CustomAlertDialog
import com.zennolia.retrocrush.component.CustomButtonComponent.CustomButtonWithSolidBG
import com.zennolia.retrocrush.component.CustomTextViewComponent.CustomErrorTextView
import com.zennolia.retrocrush.component.CustomTextViewComponent.CustomLargeTextView
import com.zennolia.retrocrush.component.CustomTextViewComponent.CustomSmallTextView
import com.zennolia.retrocrush.component.PINInputComponent.PinInputLayout
import com.zennolia.retrocrush.model.ProfileModel
import com.zennolia.retrocrush.model.UpdateSubProfileModel
import com.zennolia.retrocrush.parser.UpdateProfilePinParser
import com.zennolia.retrocrush.parser.VerifyProfilePinParser
import com.zennolia.retrocrush.utils.AppController
import com.zennolia.retrocrush.utils.SharedPreferencesUtil
import com.zennolia.retrocrush.utils.customAlertCallingWithCallback
import com.zennolia.retrocrush.utils.getScreenResolution
import com.zennolia.retrocrush.utils.getUserEmail
import com.zennolia.retrocrush.utils.getUserPlanStatus
import com.zennolia.retrocrush.utils.haveNetworkConnection
import com.zennolia.retrocrush.utils.hideProgress
import com.zennolia.retrocrush.utils.isAppInBackground
import com.zennolia.retrocrush.utils.relativeLayoutBelowHorizontalCenterAlign
import com.zennolia.retrocrush.utils.showProgress
import com.zennolia.retrocrush.utils.somethingWentWrongAlert
import com.zennolia.retrocrush.view.LayoutClasses.HeaderLayout

import org.json.JSONObject

class InputPinActivity : BaseActivity() {

    /**
     * Shows the validation result. The click handler treats empty text here as valid input, so
     * checkErrorMessage must always set it, even to "".
     */
    private lateinit var errorMsg: CustomErrorTextView
    /**
     * Set from the "otherPage" extra; true switches the screen from setting a PIN to verifying one
     * against the server.
     */
    private var fromOtherPage = false
    /**
     * Set from the "mainPage" extra. It is read only for the button label and, after a successful
     * verify, to choose between restarting at SplashActivity and opening EditProfileActivity.
     */
    private var fromMainPage = false
    private lateinit var headerLayout: HeaderLayout
    private var headerText = ""
    private lateinit var headerTextView: CustomLargeTextView
    private lateinit var subHeaderTextView: CustomSmallTextView
    /**
     * Button label used when fromMainPage is false; it is read once, when the button is built in
     * createMiddleLayout.
     */
    private var saveBtnText = "Save Pin"
    /**
     * Copied from profile.secure in initializeData; true makes the set-PIN flow take two entries,
     * a new PIN and then its confirmation.
     */
    private var isPinChanging = false
    private lateinit var layoutParams: RelativeLayout.LayoutParams
    private lateinit var lockImage: CircularImageComponent
    private lateinit var mainLayout: RelativeLayout
    private lateinit var pinlayout: PinInputLayout
    private lateinit var saveBtn: CustomButtonWithSolidBG
    private lateinit var updateSubProfileModel: UpdateSubProfileModel
    /**
     * First PIN entered; in the two-step flow it is kept across the confirmation entry so the two
     * can be compared.
     */
    private var newPin = ""
    /**
     * Second entry in the two-step flow; it stays "" otherwise.
     */
    private var cnfPin = "";
    /**
     * Becomes true once the first of two entries has passed validation, so the next click reads
     * the confirmation.
     */
    private var isSwitchToCnfPinPage = false
    private var profile = ProfileModel()
    private var jtvRegistrationAnalytics = JTVRegistrationAnalytics()

    /**
     * Checks run in order and the first failing rule wins: empty, then shorter than 4, then
     * (confirm step only) mismatch. Example: newPin "1234" with cnfPin "1243" passes the length
     * check and yields pin_not_sm_msg, while newPin "12" yields pin_size_msg whatever cnfPin is.
     * With no error, err stays "".
     */
    private fun checkErrorMessage() {
        var err = ""
        if (fromOtherPage) {
            when {
                newPin.isEmpty() -> {
                    err = resources.getString(R.string.no_pin_msg)
                }

                newPin.length < 4 -> {
                    err = resources.getString(R.string.pin_size_msg)
                }
            }
        } else {
            when {
                isSwitchToCnfPinPage -> {
                    when {
                        newPin.isEmpty() -> {
                            err = resources.getString(R.string.no_pin_msg)
                        }
                        // Both entries must reach 4 characters before they are compared.
                        newPin.length < 4 || cnfPin.length < 4 -> {
                            err = resources.getString(R.string.pin_size_msg)
                        }
                        newPin != cnfPin -> {
                            err = resources.getString(R.string.pin_not_sm_msg)
                        }
                    }
                }
                else -> {
                    when {
                        newPin.isEmpty() -> {
                            err = resources.getString(R.string.no_pin_msg)
                        }
                        newPin.length < 4 -> {
                            err = resources.getString(R.string.pin_size_msg)
                        }
                    }
                }
            }
        }
        // Written even when err is "", which clears a message left from an earlier click.
        errorMsg.setText(err)
    }

    /**
     * The header must be added and given an id before createMiddleLayout runs, since the lock
     * image is anchored to headerLayout.id.
     */
    private fun createHeaderLayout() {
        headerLayout.setResource(
            "",
            "",
            "",
            true
        )
        // The back button goes through onBackButtonClick, which resets the PIN state and finishes.
        headerLayout.backBtnClick({
            onBackButtonClick()
        })
        headerLayout.id = View.generateViewId()

        mainLayout.addView(this.headerLayout)
    }

    /**
     * mainLayout fills the window on a black background; the other create methods add its
     * children.
     */
    private fun createMainLayout() {
        layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        mainLayout.layoutParams = layoutParams
        mainLayout.setBackgroundColor(Color.BLACK)

    }

    /**
     * Adds the lock image, heading, subheading, pin input, error text and button, each anchored to
     * the id of the one before it. Each id is therefore generated before the view becomes
     * another's anchor, and these blocks must stay in this order.
     */
    private fun createMiddleLayout() {

        lockImage.id = View.generateViewId()
        lockImage.setImageResource(R.drawable.lock)
        mainLayout.addView(
            relativeLayoutBelowHorizontalCenterAlign(
                this,
                headerLayout.id,
                lockImage,
                120,
                120,
                0,
                0,
                0,
                0,
                0,
                0,
                0,
                0
            )
        )

        headerTextView.id = View.generateViewId()
        // headerText comes from the required "header" extra, so initializeData must run first.
        headerTextView.setResource(
            headerText,
            R.color.white,
            R.font.open_sans_bold
        )
        mainLayout.addView(
            relativeLayoutBelowHorizontalCenterAlign(
                this,
                lockImage.id,
                headerTextView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                0,
                0,
                0,
                0,
                0,
                0,
                20,
                0
            )
        )

        subHeaderTextView.id = View.generateViewId()
        subHeaderTextView.setResource(
            resources.getString(R.string.pin_sub_heading),
            R.color.white,
            R.font.open_sans_bold
        )
        mainLayout.addView(
            relativeLayoutBelowHorizontalCenterAlign(
                this,
                headerTextView.id,
                subHeaderTextView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                0,
                0,
                0,
                0,
                0,
                0,
                20,
                0
            )
        )

        pinlayout.id = View.generateViewId()
        mainLayout.addView(
            relativeLayoutBelowHorizontalCenterAlign(
                this,
                subHeaderTextView.id,
                pinlayout,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                0,
                0,
                0,
                0,
                0,
                0,
                15,
                15
            )
        )


        errorMsg.id = View.generateViewId()
        errorMsg.setTextAlignment(View.TEXT_ALIGNMENT_CENTER)
        mainLayout.addView(
            relativeLayoutBelowHorizontalCenterAlign(
                this,
                pinlayout.id,
                errorMsg,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                0,
                0,
                0,
                0,
                0,
                0,
                0,
                0
            )
        )



        val screenWidth = getScreenResolution(this)
        // getScreenResolution returns a map whose "width" entry is cast to Int, and the button is
        // 70 narrower; for example, a width of 1080 gives 1010.
        val buttonWidth = (screenWidth["width"] as Int) - 70

        // fromMainPage replaces the saveBtnText label with "Enter Pin".
        if (fromMainPage) {
            saveBtn.setResource("Enter Pin", 18F)
        } else {
            saveBtn.setResource(saveBtnText, 18F)
        }
        saveBtn.id = View.generateViewId()
        mainLayout.addView(
            relativeLayoutBelowHorizontalCenterAlign(
                this,
                errorMsg.id,
                saveBtn,
                buttonWidth,
                56,
                0,
                0,
                0,
                0,
                25,
                25,
                20,
                0
            )
        )
        // Each click reads the pin layout, validates it, and then either saves or clears the
        // input; which value is read depends on the mode and the step.
        saveBtn.setOnClickListener {
            if (!fromOtherPage) {
                // In the two-step flow newPin is already filled on the confirmation click, so only
                // the first entry is read here.
                if (newPin.isEmpty()) {
                    newPin = pinlayout.getPinValue()
                }
                // Outside the confirmation step cnfPin is blanked, so a stale value cannot reach
                // the checks.
                cnfPin = if (isSwitchToCnfPinPage) {
                    pinlayout.getPinValue()
                } else {
                    ""
                }
                checkErrorMessage()
                // An empty error text is the only signal that validation passed.
                if (errorMsg.text.isEmpty()) {
                    savePin()
                } else {
                    // A failed first entry drops newPin so the next click reads a fresh one. A
                    // failed confirmation keeps newPin, so only the confirmation is re-entered:
                    // new PIN "1234" with confirmation "1243" fails the match, keeps "1234" and
                    // clears the input.
                    newPin = if (isSwitchToCnfPinPage) {
                        newPin
                    } else {
                        ""
                    }
                    pinlayout.clearPin()

                }
            } else {
                // Verify mode reads the input on every click; there is no second entry.
                newPin = pinlayout.getPinValue()
                checkErrorMessage()
                if (errorMsg.text.isEmpty()) {
                    // The progress shown here is hidden in onPinVerifyResponse.
                    showProgress(this)
                    savePin()
                } else {
                    newPin = if (isSwitchToCnfPinPage) {
                        newPin
                    } else {
                        ""
                    }
                    pinlayout.clearPin()

                }
            }
        }
    }

    /**
     * Shows the server's "message" with an Ok button; json.get throws JSONException if that key is
     * absent. The whole response is passed on so the positive handler can check its code.
     */
    private fun createResponseAlert(json: JSONObject) {
        val dialog = CustomAlertDialog(
            this,
            "",
            json.get("message").toString(),
            "",
            "Ok",
        )
        dialog.positiveClick({ onResponseAlertPositive(json) })
    }

    /**
     * A null response shows no alert, so the screen stays open.
     */
    private fun onConfirmPinUpdated(json: JSONObject?) {
        json?.let { createResponseAlert(it) }
    }

    private fun onNewPinUpdated(json: JSONObject?) {
        json?.let { createResponseAlert(it) }
    }



    /**
     * Creates every view held in a lateinit field, so it must run before any other layout method
     * touches them.
     */
    private fun initLayout() {
        mainLayout = RelativeLayout(this)
        // Keep the content below the system bars
        ViewCompat.setOnApplyWindowInsetsListener(mainLayout) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())

            // Only the top inset is applied; the sides and bottom stay at 0.
            v.setPadding(
                0,
                systemBars.top,
                0,
                0
            )

            // The insets are returned unchanged, so child views still receive them.
            insets
        }
        headerLayout = HeaderLayout(this)
        lockImage = CircularImageComponent(this)
        headerTextView = CustomLargeTextView(this)
        subHeaderTextView = CustomSmallTextView(this)
        pinlayout = PinInputLayout(this)
        saveBtn = CustomButtonWithSolidBG(this)
        errorMsg = CustomErrorTextView(this)

    }

    /**
     * The "header" and "profile" extras and the profile's secure flag are required: the !! calls
     * throw if any of them is missing. The two booleans stay false when their extras are absent.
     */
    private fun initializeData() {
        if (intent != null) {
            if (intent.hasExtra("otherPage")) {
                fromOtherPage = intent.getBooleanExtra("otherPage", false)
            }
            if (intent.hasExtra("mainPage")) {
                fromMainPage = intent.getBooleanExtra("mainPage", false)
            }
            headerText = intent.getStringExtra("header")!!
            profile = intent.getParcelableExtra("profile")!!
            isPinChanging = profile.secure!!
        }
    }

    /**
     * Handles the verify reply requested by savePin, hiding the progress shown on click first. A
     * reply counts as success only when "code" equals 0 and "status" is "success" in any letter
     * case.
     */
    private fun onPinVerifyResponse(json: JSONObject?) {
        hideProgress()
        if (json != null) {
            if (json.get("code") == 0 && json.getString("status").equals("success", true)) {
                // Before either navigation branch runs, the stored ID and age rating are cleared
                // and then set to the profile's values, and the profile becomes AppController's
                // selected one.
                SharedPreferencesUtil().setSelectedProfileID(this@InputPinActivity, "")
                SharedPreferencesUtil().setSelectedProfileAgeRating(this@InputPinActivity, 0)
                SharedPreferencesUtil().setSelectedProfileID(
                    this@InputPinActivity,
                    profile.id!!
                )
                SharedPreferencesUtil().setSelectedProfileAgeRating(
                    this@InputPinActivity,
                    profile.ageRating!!
                )
                AppController.instance!!.selectedProfile = profile
                // This callback is reached only in verify mode, where fromOtherPage is true, so
                // fromMainPage alone decides the branch.
                if (fromOtherPage && fromMainPage) {
                    SharedPreferencesUtil().setSelectedProfileID(this@InputPinActivity, "")
                    SharedPreferencesUtil().setSelectedProfileAgeRating(
                        this@InputPinActivity,
                        0
                    )
                    SharedPreferencesUtil().setSelectedProfileID(
                        this@InputPinActivity,
                        profile.id!!
                    )
                    SharedPreferencesUtil().setSelectedProfileAgeRating(
                        this@InputPinActivity,
                        profile.ageRating!!
                    )
                    AppController.instance!!.selectedProfile = profile
                    AppController.instance!!.navigationThroughApp = true
                    AppController.instance!!.profileId = profile.id!!
                    AppController.instance!!.profileRating =
                        profile.ageRating!!
                    // User.config receives the profile ID and rating just assigned, so it must
                    // follow those assignments.
                    User.config(
                        getUserEmail(),
                        getUserPlanStatus(),
                        AppController.instance!!.multiProfileFeature,
                        AppController.instance!!.profileId,
                        AppController.instance!!.profileRating,
                        AppController.instance?.getUserData("fname")
                            .toString()
                    )
                    JTVAnalytics.sendProfileSwitchEvent()
                    val intent = Intent(this, SplashActivity::class.java)
                    // CLEAR_TASK with NEW_TASK clears the existing task before SplashActivity
                    // starts it anew.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                } else {
                    // Marks this as in-app navigation, so a later onRestart skips the launch
                    // events unless the app went to the background in the meantime.
                    AppController.instance!!.navigationThroughApp = true
                    val intent = Intent(this, EditProfileActivity::class.java)
                    intent.putExtra("profile", profile)
                    intent.putExtra("otherPage", true)
                    startActivity(intent)
                }
            } else {
                // The server's message replaces the local error text, and the input is cleared for
                // another try.
                errorMsg.text = json.get("message").toString()
                pinlayout.clearPin()
            }
        } else {
            somethingWentWrongAlert(this)
        }
    }


    /**
     * Picks the request from the mode and step. Verify mode sends newPin for checking. In set
     * mode, a non-secure profile saves newPin at once, while a secure profile first switches to
     * the confirmation step without a request and saves cnfPin on the next valid click. By then
     * cnfPin equals newPin, because checkErrorMessage passed. Example: for a secure profile,
     * "1234" moves to confirmation, and "1234" again sends the update.
     */
    private fun savePin() {
        if (!fromOtherPage) {
            if (isPinChanging && !isSwitchToCnfPinPage) {
                // isPinChanging is true in this branch, so this sets the step flag to true.
                isSwitchToCnfPinPage = isPinChanging
                pinlayout.clearPin()
                headerTextView.setText("Confirm your pin")
                saveBtnText = "Confirm Pin"

            } else if (!isPinChanging) {

                updateSubProfileModel = UpdateSubProfileModel("", false, "", false, 0, newPin)
                val updateProfilePinParser = UpdateProfilePinParser()
                updateProfilePinParser.updateProfilePin(
                    profile,
                    updateSubProfileModel,
                    { onNewPinUpdated(it as JSONObject?) })
            } else {
                updateSubProfileModel = UpdateSubProfileModel("", false, "", false, 0, cnfPin)
                val updateProfilePinParser = UpdateProfilePinParser()
                updateProfilePinParser.updateProfilePin(
                    profile,
                    updateSubProfileModel,
                    { onConfirmPinUpdated(it as JSONObject?) })
            }
        } else {
            val verifyProfilePinParser = VerifyProfilePinParser()
            verifyProfilePinParser.verifyPin(profile,newPin, { onPinVerifyResponse(it as JSONObject?) })
        }
    }


    /**
     * Called from onResume, so every return to the screen counts as a visit.
     */
    private fun sendPageVisitEvent() {
        UserBehaviour.configPageVisit(AnalyticsConfig.Page.SUB_PROFILE_PIN_SCREEN)
        JTVAnalytics.sendPageVisitEvent()
    }

    /**
     * initLayout comes first because later steps use the lateinit views. initializeData comes
     * before the layout methods because they read headerText and fromMainPage.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initLayout()
        initializeData()
        createMainLayout()
        createHeaderLayout()
        createMiddleLayout()
        setContentView(mainLayout)
    }

    /**
     * A false navigationThroughApp means the stop was not caused by in-app navigation (see onStop
     * and onOfflineAlertResult), so init and launch events are sent.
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

    override fun onResume() {
        super.onResume()
        sendPageVisitEvent()
        // Checked on every resume, so the offline alert can appear again after returning from
        // settings.
        if (!haveNetworkConnection(this)) {
            val alertText = this.resources.getString(R.string.offline_status_title)
            val alertMessage = this.resources.getString(R.string.offline_status_message)
            customAlertCallingWithCallback(this, alertText, alertMessage, "Ok", "",
                { onOfflineAlertResult(it) })
        }
    }

    override fun onStop() {
        super.onStop()
        // When the whole app goes to the background, exit events fire and the flag is reset, so
        // the next onRestart sends launch events.
        if (isAppInBackground(this)) {
            JTVAnalytics.sendExitEvent()
            jtvRegistrationAnalytics.sendJTVRegistrationEvent(JTVRegEvent.JTVExit)
            AppController.instance!!.navigationThroughApp = false
        }
    }

    private fun onOfflineAlertResult(it: String) {
        if (it == "positive") {
            // Leaving for the system settings is not in-app navigation, so coming back triggers
            // onRestart's launch events.
            AppController.instance!!.navigationThroughApp = false
            startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS))
        }
    }

    /**
     * Result 101 with isProfileSecure true is set only when "code" is 0; the screen finishes
     * either way, flagged as in-app navigation.
     */
    private fun onResponseAlertPositive(json: JSONObject) {
        if (json.get("code") == 0) {
            AppController.instance!!.navigationThroughApp = true
            val resultIntent = Intent()
            resultIntent.putExtra("isProfileSecure", true)
            setResult(101, resultIntent)
        }
        AppController.instance!!.navigationThroughApp = true
        finish()
    }

    /**
     * Clears the PIN state and the input, marks the exit as in-app navigation and finishes.
     */
    private fun onBackButtonClick() {
        isSwitchToCnfPinPage = false
        cnfPin = ""
        newPin = ""
        pinlayout.clearPin()
        AppController.instance!!.navigationThroughApp = true
        finish()
    }
}
