/*
 * Builds a screen, entirely in code, for editing one profile that arrives as the "profile" extra
 * of the launching intent. The screen has an image picker, a name field and a menu of profile
 * options. onCreate copies the profile into fields and then builds views in a fixed order, placing
 * each view below an earlier one by its generated id. Menu taps either open other screens for a
 * result (request codes 100 to 102) or confirm and then call the delete-pin or delete-profile
 * parsers, and results come back through onActivityResult or createResponseAlert to update fields
 * and the menu. The shared AppController.navigationThroughApp flag is set before in-app navigation
 * and cleared on going to the background, and onRestart reads it to decide whether to send launch
 * analytics.
 */
package com.zennolia.retrocrush.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.zennolia.retrocrush.Analytics.CineAnalytics.AnalyticsConfig
import com.zennolia.retrocrush.Analytics.CineAnalytics.JTVAnalytics
import com.zennolia.retrocrush.Analytics.CineAnalytics.UserBehaviour
import com.zennolia.retrocrush.Analytics.JTVAnalytics.JTVRegEvent
import com.zennolia.retrocrush.Analytics.JTVAnalytics.JTVRegistrationAnalytics
import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.adapter.EditProfileMenuAdapter
import com.zennolia.retrocrush.component.CustomAlertDialog
import com.zennolia.retrocrush.component.CustomEditTextComponent.CustomEditTextWithBG
import com.zennolia.retrocrush.component.CustomTextViewComponent.CustomSmallTextView
import com.zennolia.retrocrush.component.EditImageComponent
import com.zennolia.retrocrush.model.ProfileModel
import com.zennolia.retrocrush.model.ProfilesLanguageModel
import com.zennolia.retrocrush.model.UpdateSubProfileModel
import com.zennolia.retrocrush.parser.DeletePinParser
import com.zennolia.retrocrush.parser.DeleteProfileParser
import com.zennolia.retrocrush.parser.EditSubProfileParser
import com.zennolia.retrocrush.utils.AppController
import com.zennolia.retrocrush.utils.AppStyle
import com.zennolia.retrocrush.utils.SharedPreferencesUtil
import com.zennolia.retrocrush.utils.customAlertCallingWithCallback
import com.zennolia.retrocrush.utils.haveNetworkConnection
import com.zennolia.retrocrush.utils.isAppInBackground
import com.zennolia.retrocrush.utils.relativeLayoutBelowHorizontalCenterAlign
import com.zennolia.retrocrush.view.LayoutClasses.EditProfileMenuView
import com.zennolia.retrocrush.view.LayoutClasses.HeaderLayout
import org.json.JSONObject

class EditProfileActivity : BaseActivity(), EditProfileMenuAdapter.EditProfileMenuInterface {

    private lateinit var mainLayout: RelativeLayout
    private lateinit var headerLayout: HeaderLayout
    private lateinit var middleLayout: RelativeLayout
    private lateinit var editProfileMenuView: EditProfileMenuView
    private lateinit var editImageComponent: EditImageComponent
    private lateinit var profileNameText: CustomSmallTextView
    private lateinit var customEditTextWithBG: CustomEditTextWithBG
    /**
     * Assigned only in updateSubProfile, just before updateUserSubProfile reads it, so
     * updateUserSubProfile must never be called on its own first.
     */
    private lateinit var editSubProfileModel : UpdateSubProfileModel

    /**
     * Replaced by the intent's parcelable in initializeData. Its secure flag is changed later by
     * pin results and pin deletion, and the object is handed to the menu view and to every parser
     * call.
     */
    private var profile = ProfileModel()
    private var profilesLanguageModel = ProfilesLanguageModel()
    /**
     * Decides how the screen is left: false just finishes, true restarts ManageProfileActivity.
     */
    private var fromOtherPage = false
    private var profileName = ""
    private var profileImgUrl = ""
    /**
     * Holds the last menu key, so createResponseAlert can tell a profile deletion from a pin
     * deletion, which share that alert.
     */
    private var menuOnClick = ""
    /**
     * Compared with AppController.profileId after a deletion to learn whether the active profile
     * was removed.
     */
    private var deletedProfileId = ""
    private var profileAgeRatingStr = ""
    private var profileType = ""
    private var isChildProfile = false
    /**
     * Passed unchanged into every UpdateSubProfileModel built by updateSubProfile.
     */
    private var isAutoPlay = false
    /**
     * The numeric rating that is sent on save. It is set from the intent, set to 3 or 20 by the
     * kids toggle, or looked up from profileRatingList after a maturity result.
     */
    private var profileAgeRating = 0
    private var isSecured = false
    private var layoutParams : RelativeLayout.LayoutParams? = null

    /**
     * The cancel lambdas read this field when clicked, so they close whichever dialog was created
     * last.
     */
    private lateinit var deleteProfileAlert : CustomAlertDialog
    private var jtvRegistrationAnalytics: JTVRegistrationAnalytics = JTVRegistrationAnalytics()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration analytics are configured only when user data exists, and regData is then
        // also dereferenced with !!.
        if ( AppController.getInstance()?.userData != null) {
            jtvRegistrationAnalytics.configJTVRegistrationAnalytics(
                AppController.getInstance()!!.regData,
                AppController.getInstance()!!.userData!!
            )
        }

        // The order matters: initializeData fills profileName and profileImgUrl, which the middle
        // layout reads; initLayout creates the views the create methods configure; and the header
        // needs its id before the middle views are placed below it.
        initializeData()
        initLayout()
        createMainLayout()
        createHeaderLayout()
        createMiddleLayout()
        setContentView(mainLayout)
    }

    /**
     * createHeaderLayout - This method is used to create header layout
     */
    private fun createHeaderLayout() {
        headerLayout.setResource("Edit Profile", "Done", "", true)
        headerLayout.backBtnClick {
            if(!fromOtherPage){
                // The flag is set before every in-app transition, and onRestart here reads it to
                // skip the init and launch events.
                AppController.getInstance()!!.navigationThroughApp = true
                finish()
            }else{
                AppController.getInstance()!!.navigationThroughApp = true
                val intent = Intent(this, ManageProfileActivity::class.java)
                // When the screen was opened with the otherPage extra set to true, going back
                // restarts the manage screen instead of returning to the caller.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
                finish()
            }
        }


        // Done only sends the update. Leaving the screen happens after the server's reply alert is
        // confirmed.
        headerLayout.rightTextClick { updateSubProfile() }

        headerLayout.id = View.generateViewId()
        mainLayout.addView(headerLayout)
    }

    /**
     * createMainLayout - This method is used to create main layout
     */
    private fun createMainLayout() {
        layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        mainLayout.layoutParams = layoutParams
        mainLayout.id = View.generateViewId()
        mainLayout.setBackgroundResource(R.drawable.mobile_background_gradient)
    }

    /**
     * createMiddleLayout - This method is used to create middle layout
     */
    private fun createMiddleLayout() {
        editImageComponent.id = View.generateViewId()
        editImageComponent.setProfileImage(profileImgUrl)
        // The 120 by 120 image sits under the header, using the header id generated above.
        mainLayout.addView(relativeLayoutBelowHorizontalCenterAlign(this, headerLayout.id, editImageComponent, 120, 120, 0, 0, 0, 0, 0, 0, 60, 0))

        // Opens the choose profile image screen
        editImageComponent.editOnClickListener {
            val intent = Intent(this, ChooseProfileImageActivity::class.java)
            AppController.getInstance()!!.navigationThroughApp = true
            // onActivityResult accepts this result only when the resultCode is also 100.
            startActivityForResult(intent, 100)
        }

        profileNameText.id = View.generateViewId()
        profileNameText.setResource(resources.getString(R.string.profile_name_text), R.color.light_gray)
        mainLayout.addView(relativeLayoutBelowHorizontalCenterAlign(this, editImageComponent.id, profileNameText, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0, 15, 0, 15, 10))

        customEditTextWithBG.id = View.generateViewId()
        // Prefilled with the profile name. updateSubProfile reads the current text at save time.
        customEditTextWithBG.setResource("textPersonName", profileName, AppStyle.openSansMedium)
        mainLayout.addView(relativeLayoutBelowHorizontalCenterAlign(this, profileNameText.id, customEditTextWithBG, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, 15, 15, 12,12, 15, 15, 0, 0))

        editProfileMenuDesign()
        mainLayout.addView(relativeLayoutBelowHorizontalCenterAlign(this, customEditTextWithBG.id, middleLayout, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, 0, 0, 0, 0, 0, 0, 10, 0))
    }

    /**
     * editProfileMenuDesign - This method is used to create design for edit profile menu view
     */
    private fun editProfileMenuDesign() {
        // This activity is passed as the callback, so menu taps and toggles return to menuOnClick
        // and menuOnToggle.
        editProfileMenuView = EditProfileMenuView(this, profile, this)
        middleLayout.addView(editProfileMenuView)
    }

    /**
     * menuOnClick - This method provides menu tapped event and operates its functionality
     */
    override fun menuOnClick(uname: String) {
        menuOnClick = uname
        // Keys not listed here do nothing beyond being stored.
        when (menuOnClick) {
            "set_pin", "change_pin" -> {
                AppController.getInstance()!!.navigationThroughApp = true
                val intent = Intent(this, InputPinActivity::class.java)
                intent.putExtra("header", "Enter your new pin")
                intent.putExtra("profile", profile)
                // Both set_pin and change_pin open the same pin screen. Result 101 brings back the
                // new secure flag.
                startActivityForResult(intent, 101)
            }
            "delete_pin" -> {
                val msg = resources.getString(R.string.delete_pin_msg)
                deleteProfileAlert = CustomAlertDialog(this, "", msg, "Cancel","Ok")
                deleteProfileAlert.negativeClick { deleteProfileAlert.cancel() }
                deleteProfileAlert.positiveClick {
                    // On Ok, the profile is sent to the delete-pin API and the server's reply is
                    // shown. The reply is cast to JSONObject, so any other type throws
                    // ClassCastException.
                    DeletePinParser().callDeletePin(profile) { response ->
                        response?.let { createResponseAlert(it as JSONObject) }
                    }
                }
            }
            "maturity" -> {
                AppController.getInstance()!!.navigationThroughApp = true
                val intent = Intent(this, MaturityRatingActivity::class.java)
                intent.putExtra("header", "Maturity Rating")
                intent.putExtra("profileAgeRatingStr", profileAgeRatingStr)
                // Result 102 returns the chosen rating string, which also triggers an immediate
                // save.
                startActivityForResult(intent, 102)
            }
            "delete_profile" -> {
                val msg = resources.getString(R.string.delete_profile_msg)
                deleteProfileAlert = CustomAlertDialog(this, "", msg, "Cancel","Ok")
                deleteProfileAlert.negativeClick { deleteProfileAlert.cancel() }
                deleteProfileAlert.positiveClick {
                    DeleteProfileParser().callDeleteProfile(profile) { response ->
                        response?.let { createResponseAlert(it) }
                    }
                }
            }
        }
    }

    /**
     * menuOnToggle - This method provides toggle switch menu tapped event
     */
    override fun menuOnToggle(uname: String, isEnable: Boolean) {
        // Only the "kids" toggle is handled. On gives a rating of 3 and off gives 20, and these
        // change only the fields sent on the next save, not profile or the menu.
        if(uname == "kids"){
            isChildProfile = isEnable
            profileAgeRating = if(isChildProfile) 3 else 20
        }
    }

    private fun initializeData() {
        if (intent != null) {
            // Requires a "profile" extra; without it the !! throws while the screen is opening.
            profile = intent.getParcelableExtra("profile")!!

            if(intent.hasExtra("otherPage")){
                fromOtherPage = intent.getBooleanExtra("otherPage",false)
            }

            if(profile.language != null){
                profilesLanguageModel = profile.language!!
            }

            // The profile counts as a child profile when its ageRating is at or below
            // minimumAgeRating. For example, with a minimum of 7, a rating of 7 makes a child
            // profile and 8 does not. isChildProfile starts false, so this is the only place it
            // turns true here.
            if (profile.ageRating!! <= AppController.getInstance()!!.minimumAgeRating) {
                isChildProfile = true
            }
            profile.isChildProfile = isChildProfile

            // Each of these profile properties must be non-null, or the screen throws while
            // opening.
            profileName = profile.profileName!!
            profileImgUrl = profile.imgUrl!!
            profileAgeRating = profile.ageRating!!
            profileAgeRatingStr = profile.ageRatingStr!!
            deletedProfileId = profile.id!!
            profileType = profile.type!!
            isSecured = profile.secure!!

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            100 -> {
                // Each branch accepts only a resultCode equal to its own request code, so
                // RESULT_OK (-1) and RESULT_CANCELED (0) are ignored.
                if (resultCode == 100) {
                    profileImgUrl = data!!.getStringExtra("profileImageUrl")!!
                    editImageComponent.setProfileImage(profileImgUrl)
                }
            }
            101 -> {
                if (resultCode == 101) {
                    profile.secure = data!!.getBooleanExtra("isProfileSecure",false)
                    // The menu is redrawn from the profile with its updated secure flag.
                    editProfileMenuView.updateMenuList(profile)
                }
            }
            102 -> {
                if (resultCode == 102) {
                    val rating = data!!.getStringExtra("profileAgeRatingStr")
                    if (rating != null) {
                        profileAgeRatingStr = rating
                        // Finds the rating entries whose value equals the chosen string, and the
                        // first entry's actualRating becomes the numeric rating. If nothing
                        // matches, indexing [0] throws IndexOutOfBoundsException.
                        val ageRatingList = AppController.getInstance()!!.profileRatingList.filter {
                            it.value == profileAgeRatingStr
                        }

                        profileAgeRating = ageRatingList[0].actualRating!!
                        // With a minimum of 7, an actualRating of 13 makes isChildProfile false,
                        // and an actualRating of 7 makes it true.
                        isChildProfile = (profileAgeRating <= AppController.getInstance()!!.minimumAgeRating)

                        // Picking a maturity rating saves at once, sending the current name and
                        // image along with it.
                        updateSubProfile()
                    }
                }
            }
        }
    }

    private fun updateSubProfile(){
        val name = customEditTextWithBG.text
        // Takes a snapshot of the current name, image, child flag and rating, and stores it in the
        // field that updateUserSubProfile sends.
        editSubProfileModel = UpdateSubProfileModel(name, isAutoPlay, profileImgUrl, isChildProfile, profileAgeRating)
        updateUserSubProfile()
    }

    private fun updateUserSubProfile(){
        EditSubProfileParser().updateSubProfileData(profile, editSubProfileModel) { response ->
            if(response != null){
                var msg = ""
                if(response.has("message"))
                    msg = response.get("message").toString()
                val editSuccessAlert = CustomAlertDialog(this@EditProfileActivity, "", msg, "","Ok")
                editSuccessAlert.positiveClick {
                    if(!fromOtherPage){
                        AppController.getInstance()!!.navigationThroughApp = true
                        finish()
                    }else{
                        AppController.getInstance()!!.navigationThroughApp = true
                        val intent = Intent(this@EditProfileActivity, ManageProfileActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(intent)
                    }
                }
            }
        }
    }

    private fun createResponseAlert(response : JSONObject) {
        // get("message") throws JSONException when the key is missing. The alert has only an Ok
        // button.
        val profileAlert = CustomAlertDialog(this, "", response.get("message").toString(), "","Ok")
        profileAlert.positiveClick {
            // get returns Any, so only a numeric 0 matches here; a string "0" does not.
            if (response.get("code") == 0) {
                if(menuOnClick.isNotEmpty() && menuOnClick.equals("delete_profile", ignoreCase = true)){
                    // When the deleted profile is the selected one, the stored selection is reset
                    // to an empty id and rating 0. The app then restarts at ChooseProfileActivity
                    // with CLEAR_TASK, which drops the whole back stack.
                    if(AppController.getInstance()!!.profileId == deletedProfileId){
                        SharedPreferencesUtil().setSelectedProfileID(this@EditProfileActivity, "")
                        SharedPreferencesUtil().setSelectedProfileAgeRating(this@EditProfileActivity, 0)
                        AppController.getInstance()!!.navigationThroughApp = true
                        val intent = Intent(this@EditProfileActivity, ChooseProfileActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(intent)
                        finish()
                    }else{
                        AppController.getInstance()!!.navigationThroughApp = true
                        finish()
                    }
                }else{
                    // Any other successful action reaching this point is the pin deletion, so the
                    // profile is marked as no longer secure.
                    profile.secure = false
                    editProfileMenuView.updateMenuList(profile)
                }
            } else profileAlert.cancel()
        }
    }

    /**
     * initLayout - This method is used to instantiate the layout elements
     */
    private fun initLayout() {
        mainLayout = RelativeLayout(this)
        // Pads the top by the system bar inset so the header is not drawn under the status bar.
        // The insets are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(mainLayout) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(0, systemBars.top, 0, 0)
            insets
        }
        headerLayout = HeaderLayout(this)
        middleLayout = RelativeLayout(this)
        editImageComponent = EditImageComponent(this)
        profileNameText = CustomSmallTextView(this)
        customEditTextWithBG = CustomEditTextWithBG(this)
    }

    private fun sendPageVisitEvent() {
        UserBehaviour.configPageVisit(AnalyticsConfig.Page.SUB_PROFILE_EDIT_SCREEN)
        JTVAnalytics.sendPageVisitEvent()
    }
    override fun onRestart() {
        super.onRestart()
        // A false flag means the screen came back from the background or from system settings, so
        // init and launch events go to both analytics.
        if(!AppController.getInstance()!!.navigationThroughApp) {
            JTVAnalytics.sendInitEvent()
            JTVAnalytics.sendLaunchEvent()
            jtvRegistrationAnalytics.sendJTVRegistrationEvent(JTVRegEvent.JTVInit)
            jtvRegistrationAnalytics.sendJTVRegistrationEvent(JTVRegEvent.JTVLaunch)
        }
    }

    override fun onResume() {
        super.onResume()
        // A page visit is sent on every resume, including returns from the child screens above.
        sendPageVisitEvent()
        if(!haveNetworkConnection()){
            customAlertCallingWithCallback(this, resources.getString(R.string.offline_status_title), resources.getString(R.string.offline_status_message), "Ok", "") {
                if(it == "positive"){
                    // The flag is cleared before opening the wireless settings, so returning from
                    // them counts as a fresh launch in onRestart.
                    AppController.getInstance()!!.navigationThroughApp = false
                    startActivity(Intent("android.settings.WIRELESS_SETTINGS"))
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Exit events are sent only when the whole app goes to the background. The flag is then
        // cleared so the next onRestart sends launch events.
        if(isAppInBackground(this)){
            JTVAnalytics.sendExitEvent()
            jtvRegistrationAnalytics.sendJTVRegistrationEvent(JTVRegEvent.JTVExit)
            AppController.getInstance()!!.navigationThroughApp = false
        }
    }
}
