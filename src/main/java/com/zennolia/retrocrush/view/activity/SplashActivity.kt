/*
 * Starts the app. It shows a logo and spinner, reads any deep link, and fills AppController with
 * device fields and the user kept from the last run; on the first connected resume it asks for the
 * DMS config. The config reply passes through onDmsConfigResponse and onConfigSuccessCallback to
 * checkSession. checkSession chooses between checking a partner token, re-authenticating a stored
 * user, or routing signed out. Each server reply lands in a companion handler, which moves to the
 * main thread and takes the next step; the profile check and the forced logout receive their
 * continuation as a next function. Every route ends with open followed by finish, so the splash
 * screen never stays in the back stack.
 */
package com.zennolia.retrocrush.view.activity

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.activity.OnBackPressedCallback
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import com.zennolia.retrocrush.Analytics.CineAnalytics.JTVAnalytics
import com.zennolia.retrocrush.Analytics.CineAnalytics.User
import com.zennolia.retrocrush.Analytics.JTVFirebaseAnalytics.AnalyticsFirebase
import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.model.UserAccountDetailsModel
import com.zennolia.retrocrush.model.UserAuthenticationModel
import com.zennolia.retrocrush.parser.AuthenticationParser
import com.zennolia.retrocrush.parser.ChannelConfigParser
import com.zennolia.retrocrush.parser.DmsConfigParser
import com.zennolia.retrocrush.parser.LogoutParser
import com.zennolia.retrocrush.parser.ProfileDetailsParser
import com.zennolia.retrocrush.parser.SubscriptionParser
import com.zennolia.retrocrush.utils.AppController
import com.zennolia.retrocrush.utils.AppUtils
import com.zennolia.retrocrush.utils.LinkingConfigUtils
import com.zennolia.retrocrush.utils.SharedPreferencesUtil
import com.zennolia.retrocrush.utils.checkTablet
import com.zennolia.retrocrush.utils.clearAllExternalUserData
import com.zennolia.retrocrush.utils.clearAllUserData
import com.zennolia.retrocrush.utils.convertWebUrlToDeepLink
import com.zennolia.retrocrush.utils.customAlertCallingWithCallback
import com.zennolia.retrocrush.utils.dpToPx
import com.zennolia.retrocrush.utils.getSessionId
import com.zennolia.retrocrush.utils.getUserEmail
import com.zennolia.retrocrush.utils.getUserPlanStatus
import com.zennolia.retrocrush.utils.haveNetworkConnection
import com.zennolia.retrocrush.utils.relativeLayoutMatchMatch

import org.json.JSONObject

/**
 * The launcher. It loads the DMS config into AppController, reads the channel config, sets the
 * device fields, checks a stored session and routes: a signed-in user with several profiles and
 * none chosen goes to ChooseProfileActivity, everyone else to MainActivity, with
 * IntroductionActivity shown over it to a signed-out user. It is also the restart target after
 * sign-in, sign-out and a profile switch, and takes a deep link in the "linkUrl" extra.
 */
class SplashActivity : BaseActivity() {

    /**
     * Root holding the logo and spinner; it also receives the inset padding.
     */
    private lateinit var parentLayout: RelativeLayout

    /** Set once the DMS config has been asked for, so a later resume doesn't start again. */
    private var configRequested = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        parentLayout = RelativeLayout(this)
        parentLayout.layoutParams = relativeLayoutMatchMatch()
        parentLayout.setBackgroundColor(Color.BLACK)

        // A fixed 200 by 66 dp logo, centred in the parent; the spinner is placed under it by id.
        val logoParams = RelativeLayout.LayoutParams(dpToPx(this, 200), dpToPx(this, 66))
        logoParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        val logo = ImageView(this)
        logo.id = View.generateViewId()
        logo.setImageDrawable(getDrawable(R.drawable.cineverse))
        logo.layoutParams = logoParams
        parentLayout.addView(logo)

        val progressParams = RelativeLayout.LayoutParams(dpToPx(this, 36), dpToPx(this, 36))
        progressParams.addRule(RelativeLayout.BELOW, logo.id)
        progressParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
        progressParams.topMargin = dpToPx(this, 30)
        val progressBar = ProgressBar(this)
        progressBar.layoutParams = progressParams
        parentLayout.addView(progressBar)

        // Top and bottom insets pad the splash screen, so the centred logo sits between the system
        // bars.
        ViewCompat.setOnApplyWindowInsetsListener(parentLayout) { view, insets -> applyWindowInsets(view, insets) }
        setContentView(parentLayout)
        // Back goes to t, which finishes every activity in the task, not just this one.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                t(this@SplashActivity)
            }
        })

        // The deep link, device fields and stored user are set here in onCreate, before onResume
        // can send the first request, so the later steps find them in place.
        readDeepLink(intent)
        setDeviceFields()
        restoreStoredUser()
        // The push token only goes into later requests (__JTV__PUSH__TOKEN__); the start does not
        // wait for it.
        FirebaseMessaging.getInstance().token.addOnCompleteListener(OnCompleteListener { onFcmTokenComplete(it) })
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent keeps the activity's intent in step with the newest link for anything that
        // reads it later.
        setIntent(intent)
        readDeepLink(intent)
    }

    override fun onResume() {
        super.onResume()
        // While offline, no config is requested and configRequested stays false, so the first
        // resume with a connection starts the chain.
        if (!haveNetworkConnection(this)) {
            customAlertCallingWithCallback(
                this, resources.getString(R.string.offline_status_title),
                resources.getString(R.string.offline_status_message), "Ok", "",
                asCallback(SplashFunction(this, 2))
            )
        } else if (!configRequested) {
            // Set before the call, so a resume while the reply is pending does not send a second
            // request.
            configRequested = true
            DmsConfigParser().configParse(asCallback(SplashFunction(this, 0)))
        }
    }

    /**
     * A deep link arrives as the "linkUrl" extra (from an in-app message) or as the intent data.
     * A web address of the site is turned into the app's own scheme first; only links of that
     * scheme are kept in LinkingConfigUtils for the screens to act on.
     */
    private fun readDeepLink(intent: Intent?) {
        // The extra wins over the intent data; with neither present, the stored link data is left
        // as it was.
        val link = intent?.getStringExtra("linkUrl") ?: intent?.dataString ?: return
        if (link.isEmpty()) return
        var uri = Uri.parse(link)
        // The scheme is compared without regard to case; a link with no scheme passes neither
        // test.
        if (uri.scheme.equals("http", true) || uri.scheme.equals("https", true)) {
            uri = Uri.parse(convertWebUrlToDeepLink(link))
        }
        // A link of any other scheme is dropped without touching LinkingConfigUtils, including a
        // web address whose conversion yields a different scheme.
        if (uri.scheme != LinkingConfigUtils.appName) return
        // Earlier link data is cleared first, so no part of a previous link mixes with this one.
        LinkingConfigUtils.clearAllData()
        LinkingConfigUtils.deepLinkingScheme = uri.scheme
        LinkingConfigUtils.deepLinkingSchemeSpecificPart = uri.schemeSpecificPart
        LinkingConfigUtils.deepLinkingHost = uri.host
        LinkingConfigUtils.deepLinkingPath = uri.path
        LinkingConfigUtils.deepLinkingLastPath = uri.lastPathSegment
        LinkingConfigUtils.deepLinkingQuery = uri.query
        LinkingConfigUtils.deepLinkingFragment = uri.fragment
        // The flag is raised last, after every part of the link is stored.
        LinkingConfigUtils.isDeepLinking = true
    }

    /** The device values that the URL macros and the analytics reports carry. */
    private fun setDeviceFields() {
        val app = AppController.getInstance()!!
        // A null ANDROID_ID becomes an empty string, and that also skips the session id below.
        val androidId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID) ?: ""
        app.deviceNumber = androidId
        app.deviceCode = "12"
        app.deviceType = "android"
        // checkTablet decides whether the device is reported as "tablet" or "mobile".
        app.deviceCategory = if (checkTablet(this)) "tablet" else "mobile"
        app.setDeviceId(androidId)
        if (androidId.isNotEmpty()) {
            app.applicationSessionId = getSessionId(this)
        }
        app.setAllowTracking(false)
        app.setInitLunch(true)
    }

    /** Puts the user, selected profile and partner sign-in kept from the last run back in place. */
    private fun restoreStoredUser() {
        val app = AppController.getInstance()!!
        val prefs = SharedPreferencesUtil()
        // The stored user map is pushed only when one exists. The profile id and partner token
        // fall back to empty strings when nothing is stored.
        prefs.getUser(this)?.let { app.pushUserData(it) }
        app.profileId = prefs.getSelectedProfileID(this) ?: ""
        app.profileRating = prefs.getSelectedProfileAgeRating(this)
        app.setExternalUserStatus(prefs.getExternalUserStatus(this))
        app.externalUserToken = prefs.getExternalUserToken(this) ?: ""
    }

    /** Copies every top-level text value of the DMS config into AppController. */
    private fun storeDmsConfig(config: JSONObject) {
        val app = AppController.getInstance()!!
        // Only top-level String values are copied; numbers, booleans, arrays and nested objects
        // are skipped.
        for (key in config.keys()) {
            val value = config.opt(key)
            if (value is String) app.addDmsConfigData(key, value)
        }
        // The two flags are read straight from the config with optString, which also turns a JSON
        // boolean into text. The comparison ignores case, so "TRUE" counts, and a missing key
        // gives "" and so false.
        app.setMultiProfileFeature(config.optString("multiProfileFeature").equals("true", true))
        app.setCanAddProfile(config.optString("canAddKidsProfile").equals("true", true))
    }

    /** After the config: a partner sign-in, a stored user, or nobody. */
    private fun checkSession() {
        val app = AppController.getInstance()!!
        // A stored partner token takes precedence over a stored e-mail.
        if (app.externalUserToken.isNotEmpty()) {
            // A stored partner sign-in is checked again; a token not yet signed in signs in.
            val verify = app.getExternalUserStatus()
            // The stored partner status decides whether the token is checked again or used to sign
            // in, and with it which reply path is taken.
            AuthenticationParser().authenticateExternalUser(verify, asCallback2(SplashBiFunction(this, if (verify) 2 else 0)))
        } else if (getUserEmail().isNotEmpty()) {
            // An ordinary stored user is authenticated again before any route is chosen.
            AuthenticationParser().authenticateUser(asCallback2(SplashBiFunction(this, 1)))
        } else {
            // No partner token and no e-mail means there is nobody to check.
            routeSignedOut()
        }
    }

    /** A signed-in user: the stored profile must still exist when the account has profiles. */
    private fun continueSignedIn() {
        // The cached user data is shared through AppUtils and sent to analytics before the route
        // is chosen.
        AppUtils.userProfileResponse = AppController.getInstance()?.getUserData()
        User.config(
            getUserEmail(), getUserPlanStatus(), AppController.getInstance()!!.getMultiProfileFeature(),
            AppController.getInstance()!!.profileId, AppController.getInstance()!!.profileRating,
            AppController.getInstance()?.getUserData("fname").toString()
        )
        // Only accounts with the multi-profile feature wait for the profile list; all others go
        // straight to MainActivity.
        if (AppController.getInstance()!!.getMultiProfileFeature()) {
            // The answer is cast to Boolean, so whatever calls next must pass one.
            val next: (Any?) -> Any? = { chosen -> routeSignedIn(chosen as Boolean) }
            ProfileDetailsParser().getMultipleProfiles(asCallback(SplashChainFunction(this, next, 0)))
        } else {
            routeSignedIn(true)
        }
    }

    /** The session is over on the server: sign out here too, then start signed out. */
    private fun forceLogout() {
        // The logout result is not looked at here: whether or not the server confirms it, the app
        // starts signed out.
        val next: (Any?) -> Any? = { routeSignedOut() }
        LogoutParser().callLogoutParser(asCallback(SplashChainFunction(this, next, 1)))
    }

    private fun routeSignedIn(profileChosen: Boolean) {
        // Without the multi-profile feature the flag is ignored and MainActivity opens.
        if (AppController.getInstance()!!.getMultiProfileFeature() && !profileChosen) {
            // NEW_TASK combined with CLEAR_TASK starts a fresh task, removing this screen and any
            // older ones.
            open(Intent(this, ChooseProfileActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        } else {
            open(Intent(this, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        }
        // Finishing here keeps the splash screen from reappearing behind the new screen.
        finish()
    }

    /** The main screen, with the introduction over it; its Cancel leaves the main screen. */
    private fun routeSignedOut() {
        // MainActivity opens first in a fresh task; the introduction is started after it so it
        // lies on top.
        open(Intent(this, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        open(Intent(this, IntroductionActivity::class.java))
        finish()
    }

    private fun open(intent: Intent) {
        // Every in-app route sets navigationThroughApp to true; the jumps to system settings set
        // it to false.
        AppController.getInstance()!!.navigationThroughApp = true
        startActivity(intent)
    }

    private fun showStartFailed() {
        // Retry asks for the config again right away, with no new connectivity check.
        // configRequested is already true, so onResume will not ask again.
        customAlertCallingWithCallback(
            this, "Something went wrong", "The service can't be reached. Please try again.", "Retry", ""
        ) {
            DmsConfigParser().configParse(asCallback(SplashFunction(this, 0)))
        }
    }

    companion object {
        private const val TAG = "SplashActivity"

        /** The Java callbacks stand for Kotlin function types; their results are not used. */
        @Suppress("UNCHECKED_CAST")
        private fun <T> asCallback(function: Function1<*, *>): (T) -> Unit =
            function as (T) -> Unit

        /**
         * The two-argument form of asCallback, for replies that carry both a result and a user.
         */
        @Suppress("UNCHECKED_CAST")
        private fun <A, B> asCallback2(function: Function2<*, *, *>): (A, B) -> Unit =
            function as (A, B) -> Unit

        /** The DMS config arrived (or null when it could not be had). */
        @JvmStatic
        fun onDmsConfigResponse(activity: SplashActivity, config: JSONObject?): Any {
            // The config is stored before the success step runs, so the analytics events and
            // checkSession find it in AppController.
            activity.runOnUiThread {
                if (config != null) activity.storeDmsConfig(config)
                // A null config becomes false, which leads to the retry dialog.
                SplashFunction(activity, 1).invoke(config != null)
            }
            return Unit
        }

        /** With the config in place the channel texts are read and the session is checked. */
        @JvmStatic
        fun onConfigSuccessCallback(activity: SplashActivity, success: Boolean?): Any {
            if (success == true) {
                JTVAnalytics.sendInitEvent()
                JTVAnalytics.sendLaunchEvent()
                // The channel config is requested without a callback, so the session check does
                // not wait for it.
                ChannelConfigParser().getChannelConfig()
                activity.checkSession()
            } else {
                // A failed config stops the start here until the user taps Retry.
                activity.showStartFailed()
            }
            return Unit
        }

        /** The offline dialog's answer: "positive" opens the wireless settings. */
        @JvmStatic
        fun onResumeCallback(activity: SplashActivity, result: String?): Any {
            // Only the "positive" answer does something; any other answer just closes the dialog.
            if (result == "positive") {
                AppController.getInstance()!!.navigationThroughApp = false
                activity.startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS))
            }
            return Unit
        }

        /** A partner token signed in for the first time. */
        @JvmStatic
        fun onExternalUserLoginCallback(activity: SplashActivity, result: Boolean?, user: UserAuthenticationModel?): Any {
            activity.runOnUiThread {
                // A true result with a null user counts as a failure here.
                if (result == true && user != null) {
                    SharedPreferencesUtil().setExternalUserStatus(activity, true)
                    // The token and its signed-in status are saved before the plan request, so the
                    // next start takes the re-check path.
                    SharedPreferencesUtil().setExternalUserToken(activity, AppController.getInstance()!!.externalUserToken)
                    AppController.getInstance()!!.setExternalUserStatus(true)
                    storeUser(activity, user)
                    // Once the plan is known, the flow goes on through
                    // onAuthenticateExternalUserCallback with verified set to false.
                    SubscriptionParser().getUserPlanDetails(activity) { onAuthenticateExternalUserCallback(activity, false, it) }
                } else {
                    // On a failed sign-in, the partner data is cleared before routing signed out.
                    clearAllExternalUserData(activity)
                    activity.routeSignedOut()
                }
            }
            return Unit
        }

        /** The stored user's session: valid goes on, ended signs out, no answer keeps the user. */
        @JvmStatic
        fun onAuthenticateUserCallback(activity: SplashActivity, result: Boolean?, user: UserAuthenticationModel?): Any {
            activity.runOnUiThread {
                // true goes on to the profile check and false signs out. A null result, meaning no
                // answer, opens MainActivity with the stored user and skips the profile check.
                when (result) {
                    true -> activity.continueSignedIn()
                    false -> activity.forceLogout()
                    else -> activity.routeSignedIn(true)
                }
            }
            return Unit
        }

        /** A stored partner sign-in checked again. */
        @JvmStatic
        fun onExternalUserCheckAuthenticationCallback(activity: SplashActivity, result: Boolean?, user: UserAuthenticationModel?): Any {
            activity.runOnUiThread {
                // A true result with a null user falls through to the last branch and is treated
                // like no answer.
                if (result == true && user != null) {
                    storeUser(activity, user)
                    SubscriptionParser().getUserPlanDetails(activity) { onAuthenticateExternalUserCallback(activity, true, it) }
                } else if (result == false) {
                    clearAllExternalUserData(activity)
                    activity.routeSignedOut()
                } else {
                    activity.routeSignedIn(true)
                }
            }
            return Unit
        }

        /** The partner user's plan is refreshed; verified or newly signed in, the user goes on. */
        @JvmStatic
        fun onAuthenticateExternalUserCallback(activity: SplashActivity, verified: Boolean, result: Boolean?): Any {
            // The plan result is only logged; the user goes on whatever it was.
            Log.d(TAG, "partner user " + (if (verified) "verified" else "signed in") + ", plan refreshed: " + result)
            activity.runOnUiThread { activity.continueSignedIn() }
            return Unit
        }

        /**
         * The account's profiles: the stored choice still exists, or it is dropped. Passes on
         * whether a profile is chosen; an account with one profile needs no choice.
         */
        @JvmStatic
        fun onExistingProfileStatusCallback(activity: SplashActivity, next: (Any?) -> Any?, response: JSONObject?): Any {
            activity.runOnUiThread {
                val app = AppController.getInstance()!!
                // No reply, or a reply without "profiles", counts as chosen, so the user is not
                // held at the profile picker.
                if (response == null || !response.has("profiles")) {
                    next(true)
                    return@runOnUiThread
                }
                // Gson reads the whole reply into the account model, including the profile list
                // and age settings.
                val details = Gson().fromJson(response.toString(), UserAccountDetailsModel::class.java)
                app.maxKidAge = details.maxKidAge
                app.minimumAgeRating = details.maxKidAge
                // The rating list is replaced only when the reply carries one.
                details.profileRatings?.let {
                    app.clearProfileRatingList()
                    app.setProfileRatingList(it)
                }
                val profiles = details.profiles ?: ArrayList()
                // The guard on null ids means a profile without an id never matches, even when no
                // profile is stored.
                val chosen = profiles.firstOrNull { it.id != null && it.id == app.profileId }
                if (chosen != null) {
                    app.selectedProfile = chosen
                    // A profile with no age rating is stored with rating 0.
                    app.profileRating = chosen.ageRating ?: 0
                    next(true)
                } else {
                    // A stale choice is cleared both in memory and in SharedPreferences.
                    app.profileId = ""
                    app.profileRating = 0
                    SharedPreferencesUtil().setSelectedProfileID(activity, "")
                    SharedPreferencesUtil().setSelectedProfileAgeRating(activity, 0)
                    // With zero or one profile there is nothing to choose. For example, three
                    // profiles pass false and lead to ChooseProfileActivity.
                    next(profiles.size <= 1)
                }
            }
            return Unit
        }

        /** The server has ended the session (or was told to): the user is cleared here too. */
        @JvmStatic
        fun onForcefullyLogoutCallback(activity: SplashActivity, next: (Any?) -> Any?, result: Boolean?): Any {
            activity.runOnUiThread {
                // The e-mail preference is reset before the user data is cleared.
                SharedPreferencesUtil().setEmailToggle(activity, false)
                clearAllUserData(activity)
                JTVAnalytics.sendLogoutEvent()
                AnalyticsFirebase.logLogoutEvent()
                // The logout result is handed on unchanged to the continuation.
                next(result)
            }
            return Unit
        }

        /** A refreshed push token. */
        @JvmStatic
        fun onFcmTokenRefreshed(task: Task<String>) {
            // A refreshed token is handled the same way as the first one.
            onFcmTokenComplete(task)
        }

        /** Keeps the push token for __JTV__PUSH__TOKEN__; without one the macro stays empty. */
        @JvmStatic
        fun onFcmTokenComplete(task: Task<String>) {
            // Only a successful, non-null result replaces the stored token; a failure keeps the
            // previous value.
            if (task.isSuccessful && task.result != null) {
                AppController.getInstance()?.deviceToken = task.result
            } else {
                Log.d(TAG, "no push token: " + task.exception?.message)
            }
        }

        /** Pads the splash screen below the system bars. */
        @JvmStatic
        fun applyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Pads both the top and the bottom, unlike NotificationActivity, which pads only the
            // top.
            view.updatePadding(0, systemBars.top, 0, systemBars.bottom)
            return insets
        }

        /** Back on the splash screen leaves the app. */
        @JvmStatic
        fun t(activity: SplashActivity): Any {
            // finishAffinity closes every activity with this task affinity, so back leaves the app
            // instead of returning to a screen beneath.
            activity.finishAffinity()
            return Unit
        }

        private fun storeUser(activity: SplashActivity, user: UserAuthenticationModel) {
            val app = AppController.getInstance()!!
            // Only non-null fields are written, so a missing field keeps whatever the user data
            // already had.
            user.username?.let { app.addUserData("username", it) }
            user.UId?.let { app.addUserData("UId", it) }
            user.fname?.let { app.addUserData("fname", it) }
            user.status?.let { app.addUserData("status", it) }
            user.partner?.let { app.addUserData("partner", it) }
            // The merged user map is saved, so restoreStoredUser finds it on the next start.
            SharedPreferencesUtil().setUser(app.getUserHashMap(), activity)
        }
    }
}
