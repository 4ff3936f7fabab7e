/*
 * Shows a profile picker with a header (back button and an Edit/Cancel toggle), a scrollable list
 * of profiles and an add-profile entry below the list. onCreate builds the views in a fixed order,
 * and the profile data is fetched through ProfileDetailsParser on restart and on resume when
 * online, then parsed with Gson into userAccountDetailsModel. That model feeds the list and shared
 * AppController state such as the rating list and canAddProfile. The isEditMode flag decides
 * whether a tapped profile opens editing or switches the active profile.
 * AppController.navigationThroughApp is set true before in-app navigation and false on going to
 * background; onRestart sends init and launch analytics only when it is false.
 */
package com.zennolia.retrocrush.view.activity

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.ScrollView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.zennolia.retrocrush.Analytics.CineAnalytics.AnalyticsConfig
import com.zennolia.retrocrush.Analytics.CineAnalytics.JTVAnalytics
import com.zennolia.retrocrush.Analytics.CineAnalytics.User
import com.zennolia.retrocrush.Analytics.CineAnalytics.UserBehaviour
import com.zennolia.retrocrush.Analytics.JTVAnalytics.JTVRegEvent
import com.zennolia.retrocrush.Analytics.JTVAnalytics.JTVRegistrationAnalytics
import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.adapter.ProfileListAdapter
import com.zennolia.retrocrush.component.AddProfileComponent
import com.zennolia.retrocrush.component.ProfileComponent
import com.zennolia.retrocrush.model.ProfileModel
import com.zennolia.retrocrush.model.UserAccountDetailsModel
import com.zennolia.retrocrush.parser.ProfileDetailsParser
import com.zennolia.retrocrush.utils.AppController
import com.zennolia.retrocrush.utils.customAlertCallingWithCallback
import com.zennolia.retrocrush.utils.getUserEmail
import com.zennolia.retrocrush.utils.getUserPlanStatus
import com.zennolia.retrocrush.utils.haveNetworkConnection
import com.zennolia.retrocrush.utils.isAppInBackground
import com.zennolia.retrocrush.utils.relativeLayoutBelowHorizontalCenterAlign
import com.zennolia.retrocrush.utils.relativeLayoutCenterHorizontalAlign
import com.zennolia.retrocrush.utils.SharedPreferencesUtil
import com.zennolia.retrocrush.view.LayoutClasses.HeaderLayout
import com.zennolia.retrocrush.view.LayoutClasses.ProfilesListLayout
import com.google.gson.Gson
import org.json.JSONObject

class ManageProfileActivity : BaseActivity(), ProfileListAdapter.ProfileClick {
    /**
     * Starts empty and is replaced as a whole on each non-null fetch; toggleEditMode and
     * onClickProfile read its profiles list.
     */
    private var userAccountDetailsModel: UserAccountDetailsModel = UserAccountDetailsModel()
    /**
     * Scratch field shared by createMainLayout and createMiddleLayout; each call overwrites it
     * with new params.
     */
    private var layoutParams: RelativeLayout.LayoutParams? = null
    private lateinit var mainLayout: RelativeLayout
    private lateinit var middleLayout: RelativeLayout
    private lateinit var headerLayout: HeaderLayout
    private lateinit var profileListLayout: ProfilesListLayout
    private lateinit var addProfileComponent: AddProfileComponent
    private lateinit var profileComponent: ProfileComponent
    private var rightText = ""
    /**
     * Starts false, matching the "Edit" label set in createHeaderLayout.
     */
    private var isEditMode = false
    private lateinit var scrollView: ScrollView

    private var jtvRegistrationAnalytics: JTVRegistrationAnalytics = JTVRegistrationAnalytics()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration analytics are configured only when user data exists; otherwise the later
        // sendJTVRegistrationEvent calls use an unconfigured instance.
        if (AppController.instance?.userData != null) {
            jtvRegistrationAnalytics.configJTVRegistrationAnalytics(
                AppController.instance!!.regData,
                AppController.instance!!.userData!!
            )
        }
        // initLayout must run first because the create methods use the lateinit views it assigns,
        // and the header must be built before the middle layout, which is placed below the header
        // by id.
        initLayout()
        createMainLayout()
        createHeaderLayout()
        createMiddleLayout()

        setContentView(mainLayout)
    }

    private fun initLayout() {
        mainLayout = RelativeLayout(this)
        // Only the top system bar inset becomes padding, so content sits below the status bar. The
        // insets are returned unconsumed so children still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(mainLayout) { view, insets ->
            val systemBarsInsets =
                insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(
                0,
                systemBarsInsets.top,
                0,
                0
            )
            insets
        }
        middleLayout = RelativeLayout(this)
        // The activity is passed twice here; it implements ProfileListAdapter.ProfileClick, whose
        // onClickProfile is defined below.
        profileListLayout = ProfilesListLayout(this, this)
        headerLayout = HeaderLayout(this)
        profileComponent = ProfileComponent(this)
        scrollView = ScrollView(this)
        addProfileComponent = AddProfileComponent(this)
    }

    private fun createMainLayout() {
        val width = ViewGroup.LayoutParams.MATCH_PARENT
        val height = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams = RelativeLayout.LayoutParams(width, height)
        mainLayout.layoutParams = layoutParams

        mainLayout.setBackgroundResource(R.drawable.mobile_background_gradient)
    }

    private fun createMiddleLayout() {
        val width = ViewGroup.LayoutParams.MATCH_PARENT
        val height = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams = RelativeLayout.LayoutParams(width, height)
        middleLayout.layoutParams = layoutParams

        // The add-profile entry is anchored below the list through this id, so it must be set
        // before that addView call.
        profileListLayout.id = View.generateViewId()
        middleLayout.addView(
            relativeLayoutCenterHorizontalAlign(
                this,
                profileListLayout,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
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

        addProfileComponent.id = View.generateViewId()
        addProfileComponent.setOnClickListener {
            // Marking navigation as in-app keeps onRestart from resending init and launch events
            // when the user returns.
            AppController.instance!!.navigationThroughApp = true
            val intent = Intent(this, CreateProfileActivity::class.java)
            startActivity(intent)
        }

        middleLayout.addView(
            relativeLayoutBelowHorizontalCenterAlign(
                this,
                profileListLayout.id,
                addProfileComponent,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                0,
                0,
                0,
                0,
                0,
                0,
                10,
                10
            )
        )
        // The scroll view wraps both the list and the add entry so that long profile lists can
        // scroll under the fixed header.
        scrollView.addView(middleLayout)

        // Depends on headerLayout.id, which createHeaderLayout has already generated.
        mainLayout.addView(
            relativeLayoutBelowHorizontalCenterAlign(
                this,
                headerLayout.id,
                scrollView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                0,
                0,
                0,
                0,
                20,
                20,
                20,
                20
            )
        )
    }

    private fun createHeaderLayout() {
        headerLayout.id = View.generateViewId()
        headerLayout.setResource(
            headerTxt = "Who's watching?",
            rightTxt = "Edit",
            leftTxt = "",
            isBack = true
        )
        mainLayout.addView(headerLayout)
        // Back clears edit mode and flags the move as in-app before closing this screen.
        headerLayout.backBtnClick {
            isEditMode = false
            AppController.instance!!.navigationThroughApp = true
            finish()
        }
        headerLayout.rightTextClick {
            toggleEditMode()
        }
    }

    /**
     * For example, from false a tap gives true: the label becomes "Cancel", the add entry is
     * hidden and the list is redrawn in edit mode. The !! on profiles throws if no fetch has
     * filled the model yet.
     */
    private fun toggleEditMode() {
        isEditMode = !isEditMode
        if (isEditMode) {
            rightText = "Cancel"
            addProfileComponent.visibility = View.GONE
        } else {
            rightText = "Edit"
            addProfileComponent.visibility = View.VISIBLE
        }
        headerLayout.changeRightText(rightText)
        profileListLayout.setData(userAccountDetailsModel.profiles!!, isEditMode)
    }

    /**
     * On Android, onResume follows onRestart, so a return from the stopped state runs
     * getProfileList here and again in onResume when online.
     */
    override fun onRestart() {
        super.onRestart()
        getProfileList()

        // The flag is false when onStop saw the app go to background or when the offline dialog
        // sent the user to settings. A return then counts as a new launch.
        if (!AppController.instance!!.navigationThroughApp) {
            JTVAnalytics.sendInitEvent()
            JTVAnalytics.sendLaunchEvent()
            jtvRegistrationAnalytics.sendJTVRegistrationEvent(JTVRegEvent.JTVInit)
            jtvRegistrationAnalytics.sendJTVRegistrationEvent(JTVRegEvent.JTVLaunch)
        }
    }

    override fun onResume() {
        super.onResume()
        sendPageViewEvent()
        if (!haveNetworkConnection(this)) {
            val title = resources.getString(R.string.offline_status_title)
            val message = resources.getString(R.string.offline_status_message)
            // Only the "positive" response opens wireless settings; clearing the flag first makes
            // the return trigger the launch events in onRestart.
            customAlertCallingWithCallback(this, title, message, "Ok", "") { response ->
                if (response == "positive") {
                    AppController.instance!!.navigationThroughApp = false
                    startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS))
                }
            }
        } else {
            getProfileList()
        }
    }

    /**
     * The result arrives through a callback. A null response is ignored, so the previous model and
     * list stay as they were.
     */
    private fun getProfileList() {
        val profileParser = ProfileDetailsParser()
        profileParser.getMultipleProfiles { response ->
            if (response != null) {
                val jsonString: String = response.toString()
                val gson = Gson()
                userAccountDetailsModel = gson.fromJson(jsonString, UserAccountDetailsModel::class.java)
                // maxKidAge is copied into both maxKidAge and minimumAgeRating, and the rating
                // list is cleared before being refilled so that no entries pile up.
                AppController.instance?.maxKidAge = userAccountDetailsModel.maxKidAge
                AppController.instance!!.clearProfileRatingList()
                AppController.instance!!.setProfileRatingList(userAccountDetailsModel.profileRatings!!)
                AppController.instance!!.minimumAgeRating =
                    userAccountDetailsModel.maxKidAge
                // canAddProfile becomes true if any rating's actualRating is at most
                // minimumAgeRating. For example, with a minimum of 12 and ratings 7, 13 and 18,
                // the 7 passes. This code never sets the flag back to false.
                if (AppController.instance!!.profileRatingList.isNotEmpty()) {
                    val filteredList =
                        AppController.instance!!.profileRatingList.filter { item ->
                            AppController.instance!!.minimumAgeRating >= item.actualRating!!
                        }
                    if (filteredList.isNotEmpty())
                        AppController.instance!!.canAddProfile = true
                }
                if (userAccountDetailsModel.profiles != null) {
                    profileListLayout.setData(userAccountDetailsModel.profiles!!, isEditMode)
                }
            }
        }
    }

    /**
     * Four paths: in edit mode, a secure profile asks for the pin and an unsecured one opens the
     * editor directly. Outside edit mode, a secure profile asks for the pin, and an unsecured one
     * switches the active profile.
     */
    override fun onClickProfile(profile: ProfileModel) {
        // Read before branching; the !! further down requires the stored ID to be non-null.
        val selectedProfileID = SharedPreferencesUtil().getSelectedProfileID(this)
        if (isEditMode) {
            if (!profile.secure!!) {
                AppController.instance!!.navigationThroughApp = true
                val intent = Intent(this, EditProfileActivity::class.java)
                intent.putExtra("profile", profile)
                startActivity(intent)
            } else {
                AppController.instance!!.navigationThroughApp = true
                val intent =
                    Intent(this, InputPinActivity::class.java)
                // "otherPage" without "mainPage" sends InputPinActivity on toward editing, unlike
                // the selection path below that also sets "mainPage".
                intent.putExtra("otherPage", true)
                intent.putExtra("header", "Enter your pin")
                intent.putExtra("profile", profile)
                startActivity(intent)
            }
        } else {
            if (profile.secure!!) {
                AppController.instance!!.navigationThroughApp = true
                val intent =
                    Intent(this, InputPinActivity::class.java)
                intent.putExtra("otherPage", true)
                intent.putExtra("mainPage", true)
                intent.putExtra("header", "Enter your pin")
                intent.putExtra("profile", profile)
                startActivity(intent)
            } else if (selectedProfileID!!.isEmpty() || selectedProfileID != profile.id) {
                // The ID and rating are cleared and then written, so preferences end up holding
                // the new profile's values.
                SharedPreferencesUtil().setSelectedProfileID(this, "")
                SharedPreferencesUtil().setSelectedProfileAgeRating(this, 0)
                SharedPreferencesUtil().setSelectedProfileID(this, profile.id!!)
                SharedPreferencesUtil().setSelectedProfileAgeRating(this, profile.ageRating!!)

                AppController.instance!!.profileId = profile.id!!
                AppController.instance!!.profileRating = profile.ageRating!!
                AppController.instance!!.selectedProfile = profile
                // Analytics user details are rebuilt with the new profile ID and rating before the
                // switch event is sent.
                User.config(
                    getUserEmail(),
                    getUserPlanStatus(), AppController.instance!!.multiProfileFeature,
                    AppController.instance!!.profileId,
                    AppController.instance!!.profileRating,
                    AppController.instance?.getUserData("fname").toString()
                )
                JTVAnalytics.sendProfileSwitchEvent()
                profileListLayout.setData(userAccountDetailsModel.profiles!!, isEditMode)
                AppController.instance!!.navigationThroughApp = true
                val intent = Intent(this, SplashActivity::class.java)
                // NEW_TASK with CLEAR_TASK removes this activity and the back stack, so the app
                // restarts from SplashActivity under the new profile.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                startActivity(intent)
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Exit events are sent and the flag is cleared only when the whole app is in background,
        // not when this screen merely opens another activity.
        if (isAppInBackground(this)) {
            JTVAnalytics.sendExitEvent()
            jtvRegistrationAnalytics.sendJTVRegistrationEvent(JTVRegEvent.JTVExit)
            AppController.instance!!.navigationThroughApp = false
        }
    }

    private fun sendPageViewEvent() {
                // Marks the profile management screen as the visited page before the visit event
                // is sent.
                UserBehaviour.configPageVisit(AnalyticsConfig.Page.SUB_PROFILE_MANAGE_SCREEN)
                JTVAnalytics.sendPageVisitEvent()
    }
}
