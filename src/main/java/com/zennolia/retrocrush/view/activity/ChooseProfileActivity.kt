/*
 * Shows the account's profiles and lets the user pick one. On each resume it logs a page visit,
 * then either shows an offline alert or, when an email is stored, revalidates the session; on
 * success it fetches the profiles, parses them with Gson and hands them to ProfilesListLayout, and
 * on failure it clears user data and restarts at SplashActivity. Picking a profile either sends a
 * secured profile to InputPinActivity or stores it in preferences and AppController and restarts
 * at SplashActivity. The AppController navigationThroughApp flag is set before in-app navigation
 * and cleared on backgrounding or a trip to settings; it decides whether onRestart reports init
 * and launch events.
 */
package com.zennolia.retrocrush.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding

import com.zennolia.retrocrush.Analytics.CineAnalytics.AnalyticsConfig
import com.zennolia.retrocrush.Analytics.CineAnalytics.JTVAnalytics
import com.zennolia.retrocrush.Analytics.CineAnalytics.User
import com.zennolia.retrocrush.Analytics.CineAnalytics.UserBehaviour
import com.zennolia.retrocrush.Analytics.JTVAnalytics.JTVRegEvent
import com.zennolia.retrocrush.Analytics.JTVAnalytics.JTVRegistrationAnalytics
import com.zennolia.retrocrush.Analytics.JTVFirebaseAnalytics.AnalyticsFirebase
import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.adapter.ProfileListAdapter
import com.zennolia.retrocrush.model.ProfileModel
import com.zennolia.retrocrush.model.UserAccountDetailsModel
import com.zennolia.retrocrush.parser.AuthenticationParser
import com.zennolia.retrocrush.parser.ProfileDetailsParser
import com.zennolia.retrocrush.utils.AppController
import com.zennolia.retrocrush.utils.SharedPreferencesUtil
import com.zennolia.retrocrush.utils.clearAllUserData
import com.zennolia.retrocrush.utils.customAlertCallingWithCallback
import com.zennolia.retrocrush.utils.getUserEmail
import com.zennolia.retrocrush.utils.getUserPlanStatus
import com.zennolia.retrocrush.utils.haveNetworkConnection
import com.zennolia.retrocrush.utils.isAppInBackground
import com.zennolia.retrocrush.utils.relativeLayoutBelowHorizontalCenterAlign
import com.zennolia.retrocrush.utils.relativeLayoutMatchMatch
import com.zennolia.retrocrush.utils.relativeLayoutNoAlign
import com.zennolia.retrocrush.view.LayoutClasses.HeaderLayout
import com.zennolia.retrocrush.view.LayoutClasses.ProfilesListLayout
import com.google.gson.Gson

import org.json.JSONObject

class ChooseProfileActivity : BaseActivity(),ProfileListAdapter.ProfileClick {

    private lateinit var mainLayout: RelativeLayout
    private lateinit var profileListLayout: ProfilesListLayout
    private var isEditMode = false
    /**
     * Replaced as a whole by each successful profile-list response.
     */
    private var userAccountDetailsModel = UserAccountDetailsModel()
    private var jtvRegistrationAnalytics = JTVRegistrationAnalytics()

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration analytics is configured only once user data has been loaded.
        if(AppController.instance!!.userData != null)
            jtvRegistrationAnalytics.configJTVRegistrationAnalytics(AppController.instance!!.regData, AppController.instance!!.userData!!)
        initLayout()
        setUpView(this)
        // initLayout must run before setUpView, because setUpView adds the lateinit
        // profileListLayout into the lateinit mainLayout.
        setContentView(mainLayout)
    }
    override fun onRestart() {
        super.onRestart()
        // A restart without the in-app flag counts as the user coming back from outside the app,
        // so init and launch events go to both analytics paths.
        if(!AppController.instance!!.navigationThroughApp) {
            // send JTV Init
            JTVAnalytics.sendInitEvent()
            JTVAnalytics.sendLaunchEvent()
            jtvRegistrationAnalytics.sendJTVRegistrationEvent(JTVRegEvent.JTVInit)
            jtvRegistrationAnalytics.sendJTVRegistrationEvent(JTVRegEvent.JTVLaunch)
        }
    }
    override fun onResume() {
        super.onResume()

        sendPageVisitEvent()

        if (!haveNetworkConnection(this))
        {
            // Only a "positive" result acts. It clears the in-app flag so that returning from
            // system settings counts as a fresh launch in onRestart, then opens wireless settings
            // by its action string.
            customAlertCallingWithCallback(this, resources.getString(R.string.offline_status_title), resources.getString(R.string.offline_status_message),

            "Ok", "", { result: String ->
                when (result) {
                    "positive" -> {
                        AppController.instance!!.navigationThroughApp = false
                        startActivity(Intent("android.settings.WIRELESS_SETTINGS"))
                    }
                }

                })
        } else {
            // Without a stored email, no authentication or profile fetch happens. Because this
            // runs on every resume, returning from the PIN screen or from settings reloads the
            // list.
            if ((getUserEmail().isNotEmpty()) && (getUserEmail() != "")) {
                authenticateUser()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Exit events are sent only when the whole app has left the foreground, not when another
        // of its screens covers this one. Clearing the flag makes the next onRestart send init and
        // launch again.
        if(isAppInBackground(this)) {
            JTVAnalytics.sendExitEvent()
            jtvRegistrationAnalytics.sendJTVRegistrationEvent(JTVRegEvent.JTVExit)
            AppController.instance!!.navigationThroughApp = false
        }
    }

    private fun authenticateUser() {
        // The callback's second argument is ignored; anything other than true clears the user and
        // sends them to the splash screen.
        AuthenticationParser().authenticateUser { result, _ ->
            if (result == true) {
                getProfileList()
            } else {
                // Session is no longer valid: clear the user and restart the app flow
                clearAllUserData(this)
                AnalyticsFirebase.logLogoutEvent()
                val intent = Intent(this, SplashActivity::class.java)
                // If SplashActivity is already in the task, CLEAR_TOP drops the activities above
                // it.
                intent.addFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or
                            Intent.FLAG_ACTIVITY_NEW_TASK
                )
                startActivity(intent)
            }
        }
    }

    private fun getProfileList() {
        // A null response leaves the current list as it is. profileRatings is unwrapped with !!,
        // so the response must carry it, while maxKidAge is set through a safe call.
        ProfileDetailsParser().getMultipleProfiles { response: JSONObject? ->
            if (response != null) {
                userAccountDetailsModel = Gson().fromJson(response.toString(), UserAccountDetailsModel::class.java)
                AppController.instance?.maxKidAge = userAccountDetailsModel.maxKidAge
                AppController.instance!!.profileRatingList = userAccountDetailsModel.profileRatings!!
                if (userAccountDetailsModel.profiles != null) {
                    // The list is replaced only when profiles is present, and the current
                    // isEditMode is passed along with it.
                    profileListLayout.setData(userAccountDetailsModel.profiles!!, isEditMode)
                }
            }
        }
    }

    private fun initLayout() {
        mainLayout = RelativeLayout(this)
        // Gives the root the same top-only system-bar padding as BaseActivity.setView, so the
        // header sits below the status bar.
        ViewCompat.setOnApplyWindowInsetsListener(mainLayout) { view, insets -> initLayoutInsets(view, insets) }
        profileListLayout = ProfilesListLayout(this, this)
    }

    private fun initLayoutInsets(
        view: View, insets: WindowInsetsCompat
    ): WindowInsetsCompat {
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        view.updatePadding(
            0, systemBars.top, 0, 0
        )
        return insets
    }

    private fun sendPageVisitEvent() {
        UserBehaviour.configPageVisit(AnalyticsConfig.Page.SUB_PROFILE_SWITCH_SCREEN)
        JTVAnalytics.sendPageVisitEvent()
    }
    /**
     * The header gets a generated id before anything is added, because the profile list is placed
     * below it by that id.
     */
    private fun setUpView(activity: ChooseProfileActivity) {
        val headerLayout = HeaderLayout(activity)
        headerLayout.id = View.generateViewId()
        headerLayout.setResource("Choose Profile","","",false)

        mainLayout.let {
            it.background = getDrawable(R.drawable.mobile_background_gradient)
            it.layoutParams = relativeLayoutMatchMatch()

            it.addView(
                relativeLayoutNoAlign(
                    this,
                    headerLayout,
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    0, 0, 0, 0,
                    15, 15, 10, 0)
            )
            it.addView(
                relativeLayoutBelowHorizontalCenterAlign(
                    this,
                    headerLayout.id,
                    profileListLayout,
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    0, 0, 0, 0,
                    15, 15, 15, 0)
            )
        }

    }

    override fun onClickProfile(profile: ProfileModel) {

        // secure is unwrapped with !!, so it must be set. A secured profile is passed whole to
        // InputPinActivity, and no finish() is called, so this screen stays beneath the PIN
        // screen.
        if (profile.secure!!) {
            // Secured Profile
            // Redirect to InputPin page
            AppController.instance!!.navigationThroughApp = true
            val intent = Intent(this, InputPinActivity::class.java)
            intent.putExtra("otherPage", true)
            intent.putExtra("mainPage", true)
            intent.putExtra("header", "Enter your pin")
            intent.putExtra("profile", profile)
            startActivity(intent)
        } else {
            // Unlocked Profile
            // Restart from the splash screen with the selected profile
            AppController.instance!!.navigationThroughApp = true
            // The stored ID and rating are first reset to empty and 0, then written with the
            // chosen profile's values; id and ageRating must be non-null.
            SharedPreferencesUtil().setSelectedProfileID(this, "")
            SharedPreferencesUtil().setSelectedProfileAgeRating(this , 0)
            SharedPreferencesUtil().setSelectedProfileID(this, profile.id!!)
            SharedPreferencesUtil().setSelectedProfileAgeRating(this, profile.ageRating!!)
            AppController.instance!!.profileId = profile.id!!
            AppController.instance!!.profileRating = profile.ageRating!!
            AppController.instance!!.selectedProfile = profile


            // The analytics user is rebuilt after AppController holds the new profile, so the
            // switch event carries the new ID and rating. The first name is getUserData("fname")
            // converted with toString, which turns a null into the text "null".
            User.config(
                getUserEmail(),
                getUserPlanStatus(),
                AppController.instance!!.multiProfileFeature,
                AppController.instance!!.profileId,
                AppController.instance!!.profileRating,
                AppController.instance?.getUserData("fname").toString()
            )

            JTVAnalytics.sendProfileSwitchEvent()

            // Unlike the secured path, this path calls finish(), so pressing back from the splash
            // screen does not return to this chooser.
            val intent = Intent(this, SplashActivity::class.java)
            intent.addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP or
                        Intent.FLAG_ACTIVITY_NEW_TASK
            )
            startActivity(intent)
            finish()

        }
    }
}
