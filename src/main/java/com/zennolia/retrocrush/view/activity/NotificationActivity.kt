/*
 * Shows one e-mail preference row backed by a server setting, plus a link to the system's
 * notification settings for this app. onCreate builds every view in code. onResume either warns
 * that the device is offline or asks for the profile again. A tap on the row flips the switch at
 * once, disables it, keeps the asked-for value in requestedState and sends it to the server.
 * onUserPrefUpdated then either stores the value locally or puts the switch back, and re-enables
 * the switch on both paths. The companion's static handlers take the activity as their first
 * argument and use its lateinit views, so they can only run after initLayout.
 */
package com.zennolia.retrocrush.view.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding

import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.component.CustomTextViewComponent.CustomMidTextView
import com.zennolia.retrocrush.component.CustomTextViewComponent.CustomSmallTextView
import com.zennolia.retrocrush.component.CustomToggleSwitch
import com.zennolia.retrocrush.model.PreferenceModel
import com.zennolia.retrocrush.model.UserAuthenticationModel
import com.zennolia.retrocrush.parser.ProfileDetailsParser
import com.zennolia.retrocrush.parser.UpdateUserPrefParser
import com.zennolia.retrocrush.utils.AppController
import com.zennolia.retrocrush.utils.SharedPreferencesUtil
import com.zennolia.retrocrush.utils.convertJSONObjectToModel
import com.zennolia.retrocrush.utils.customAlertCalling
import com.zennolia.retrocrush.utils.customAlertCallingWithCallback
import com.zennolia.retrocrush.utils.dpToPx
import com.zennolia.retrocrush.utils.getUserEmail
import com.zennolia.retrocrush.utils.haveNetworkConnection
import com.zennolia.retrocrush.utils.relativeLayoutMatchMatch
import com.zennolia.retrocrush.utils.relativeLayoutMatchWrap
import com.zennolia.retrocrush.view.LayoutClasses.HeaderLayout

/**
 * The e-mail preference screen (ProfileFragment's "Notification" row, extra "name"): one row
 * whose switch says whether the account gets the service's e-mails, saved on the server through
 * UpdateUserPrefParser, and a link to the system's notification settings for this app.
 */
class NotificationActivity : BaseActivity() {

    /**
     * Root built in onCreate; every other view hangs off it, and its insets listener pads the
     * whole screen at once.
     */
    private lateinit var parentLayout: RelativeLayout
    /**
     * Shows the preference only; taps reach the row instead. Its isEnabled flag also marks a
     * request in flight, which onSettingsRowClicked checks before sending another.
     */
    private lateinit var emailToggle: CustomToggleSwitch
    /**
     * Starts with the locally known address and is replaced by onUserDetailsReceived when the
     * server returns a non-empty one.
     */
    private lateinit var emailAddressText: CustomSmallTextView

    /** The state asked of the server and not answered yet. */
    private var requestedState = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        parentLayout = RelativeLayout(this)
        parentLayout.layoutParams = relativeLayoutMatchMatch()
        parentLayout.setBackgroundColor(Color.BLACK)
        // Insets go through applyWindowInsets9, which adds only the height of the top bar as
        // padding.
        ViewCompat.setOnApplyWindowInsetsListener(parentLayout) { view, insets -> applyWindowInsets9(view, insets) }
        // The header title comes from the caller's "name" extra; without that extra it reads
        // "Notification".
        initLayout(intent.getStringExtra("name") ?: "Notification")
        setContentView(parentLayout)
    }

    override fun onResume() {
        super.onResume()
        // The check runs on every resume, so coming back from the wireless settings repeats it.
        // While offline, the address line keeps the text initLayout gave it.
        if (!haveNetworkConnection(this)) {
            customAlertCallingWithCallback(
                this, resources.getString(R.string.offline_status_title),
                resources.getString(R.string.offline_status_message), "Ok", "",
                asCallback(NotificationCallback(this, 2))
            )
        } else {
            // The profile is asked for again on each resume, so the address shown follows the
            // account as the server has it.
            ProfileDetailsParser().getProfileDetails(this, asCallback(NotificationCallback(this, 1)))
        }
    }

    private fun initLayout(title: String) {
        val header = HeaderLayout(this)
        header.id = View.generateViewId()
        header.setResource(title, "", "", true)
        // Back goes through l, which marks the move as in-app before finishing.
        header.backBtnClick { l(this) }
        parentLayout.addView(header)

        val rowParams = relativeLayoutMatchWrap()
        // The header's generated id is set before this rule refers to it; without an id the BELOW
        // rule would have nothing to anchor to.
        rowParams.addRule(RelativeLayout.BELOW, header.id)
        rowParams.setMargins(dpToPx(this, 20), dpToPx(this, 30), dpToPx(this, 20), 0)
        val row = RelativeLayout(this)
        row.id = View.generateViewId()
        row.layoutParams = rowParams
        // The whole row takes the tap, not the switch, so every change passes through the one
        // handler with its signed-out and in-flight checks.
        row.setOnClickListener(NotificationClickListener(this, 1))

        emailToggle = CustomToggleSwitch(this)
        emailToggle.id = View.generateViewId()
        // The first state shown comes from the cached user data or SharedPreferences, before any
        // server reply.
        emailToggle.isChecked = storedEmailPreference()
        // Because the switch is not clickable, a touch on it falls through to the row's listener
        // instead of flipping it without a server call.
        emailToggle.isClickable = false
        val toggleParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        toggleParams.addRule(RelativeLayout.ALIGN_PARENT_END)
        toggleParams.addRule(RelativeLayout.CENTER_VERTICAL)
        row.addView(emailToggle, toggleParams)

        val rowText = CustomMidTextView(this)
        rowText.text = "E-mail notifications"
        rowText.setTextColor(Color.WHITE)
        val rowTextParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        // START_OF keeps the label out from under the switch, even though the label asks for the
        // full width.
        rowTextParams.addRule(RelativeLayout.START_OF, emailToggle.id)
        rowTextParams.addRule(RelativeLayout.CENTER_VERTICAL)
        row.addView(rowText, rowTextParams)
        parentLayout.addView(row)

        val addressParams = relativeLayoutMatchWrap()
        addressParams.addRule(RelativeLayout.BELOW, row.id)
        addressParams.setMargins(dpToPx(this, 20), dpToPx(this, 8), dpToPx(this, 20), 0)
        emailAddressText = CustomSmallTextView(this)
        emailAddressText.id = View.generateViewId()
        // Built from the local address; an empty one gives the sign-in prompt instead of an
        // address line.
        emailAddressText.text = emailLine(getUserEmail())
        emailAddressText.setTextColor(getColor(R.color.lay_text_secondary))
        emailAddressText.layoutParams = addressParams
        parentLayout.addView(emailAddressText)

        val linkParams = relativeLayoutMatchWrap()
        linkParams.addRule(RelativeLayout.BELOW, emailAddressText.id)
        linkParams.setMargins(dpToPx(this, 20), dpToPx(this, 30), dpToPx(this, 20), 0)
        val settingsLink = CustomMidTextView(this)
        settingsLink.text = "Push notification settings"
        settingsLink.setTextColor(getColor(R.color.appColor))
        settingsLink.gravity = Gravity.START
        settingsLink.layoutParams = linkParams
        settingsLink.setOnClickListener(NotificationClickListener(this, 0))
        parentLayout.addView(settingsLink)
    }

    /**
     * An empty address is taken to mean there is no signed-in account, so the line asks the user
     * to sign in instead of naming a recipient.
     */
    private fun emailLine(email: String): String =
        if (email.isEmpty()) "Sign in to choose the e-mails you get." else "News and offers are sent to $email."

    /** The preference the server last reported with the user, else the one saved here. */
    private fun storedEmailPreference(): Boolean {
        // The cached user JSON wins when it has "notification_email", because onUserPrefUpdated
        // writes that key there after each confirmed save.
        val user = AppController.getInstance()?.getUserData()
        if (user != null && user.has("notification_email")) {
            // Comparing with == true turns a null notificationEmail into false.
            return convertJSONObjectToModel(user, PreferenceModel::class.java).notificationEmail == true
        }
        // Falls back to SharedPreferences when there is no cached user or the key is missing.
        return SharedPreferencesUtil().getEmailToggle(this)
    }

    companion object {

        /** The Java callbacks stand for Kotlin function types; their results are not used. */
        @Suppress("UNCHECKED_CAST")
        private fun <T> asCallback(function: Function1<*, *>): (T) -> Unit = function as (T) -> Unit

        /** The server's answer to a change: saved, or the switch goes back. */
        @JvmStatic
        fun onUserPrefUpdated(activity: NotificationActivity, result: Boolean?): Any {
            // The reply may arrive off the main thread, so all view and storage work is posted to
            // it.
            activity.runOnUiThread {
                if (result == true) {
                    // Only a confirmed change is written locally. It goes both to
                    // SharedPreferences and to the cached user JSON that storedEmailPreference
                    // reads first.
                    SharedPreferencesUtil().setEmailToggle(activity, activity.requestedState)
                    AppController.getInstance()?.getUserData()?.put("notification_email", activity.requestedState)
                } else {
                    // The switch was flipped before the request, so negating requestedState undoes
                    // it. For example, if true was asked for and the save failed, the switch shows
                    // false again.
                    activity.emailToggle.isChecked = !activity.requestedState
                    customAlertCalling(activity, "Your preference could not be saved. Please try again.")
                }
                // Re-enabling on both paths ends the in-flight state that onSettingsRowClicked
                // checks. Until a reply arrives, taps on the row are ignored.
                activity.emailToggle.isEnabled = true
            }
            return Unit
        }

        /** The account as the server has it: the address the e-mails go to. */
        @JvmStatic
        fun onUserDetailsReceived(activity: NotificationActivity, user: UserAuthenticationModel?): Any {
            activity.runOnUiThread {
                // A non-empty username is preferred; an empty or null one falls back to the email
                // field.
                val email = user?.username?.takeIf { it.isNotEmpty() } ?: user?.email
                // A null or empty result keeps the line that initLayout wrote.
                if (!email.isNullOrEmpty()) activity.emailAddressText.text = activity.emailLine(email)
            }
            return Unit
        }

        /** The offline dialog: "positive" opens the wireless settings. */
        @JvmStatic
        fun onNetworkDialogResult(activity: NotificationActivity, result: String?): Any {
            if (result == "positive") {
                // Marks this jump as leaving the app, the opposite of what the back button in l
                // sets.
                AppController.getInstance()!!.navigationThroughApp = false
                activity.startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS))
            }
            return Unit
        }

        /** Opens the system's notification settings for this app. */
        @JvmStatic
        fun onSettingsLinkClicked(activity: NotificationActivity, view: View) {
            AppController.getInstance()!!.navigationThroughApp = false
            val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            // EXTRA_APP_PACKAGE tells the settings screen which app's page to open.
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
            activity.startActivity(intent)
        }

        /** The e-mail row: asks the server for the other state; signed out there is none to change. */
        @JvmStatic
        fun onSettingsRowClicked(activity: NotificationActivity, view: View) {
            // Nothing happens when signed out or while an earlier change is still waiting for the
            // server.
            if (getUserEmail().isEmpty() || !activity.emailToggle.isEnabled) return
            // requestedState is set before the request, so the reply handler knows both the value
            // to store and how to undo it.
            activity.requestedState = !activity.emailToggle.isChecked
            activity.emailToggle.isChecked = activity.requestedState
            // Disabled until onUserPrefUpdated answers, which blocks a second request.
            activity.emailToggle.isEnabled = false
            UpdateUserPrefParser().updateUserPref(activity.requestedState, asCallback(NotificationCallback(activity, 0)))
        }

        /** Pads the screen below the system bars. */
        @JvmStatic
        fun applyWindowInsets9(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
            // Only the top inset is applied; left, right and bottom padding are set to zero.
            view.updatePadding(0, insets.getInsets(WindowInsetsCompat.Type.systemBars()).top, 0, 0)
            return insets
        }

        /** The header's back button. */
        @JvmStatic
        fun l(activity: NotificationActivity): Any {
            // Marks the exit as in-app navigation before the screen closes.
            AppController.getInstance()!!.navigationThroughApp = true
            activity.finish()
            return Unit
        }
    }
}
