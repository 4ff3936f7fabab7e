/*
 * Builds a screen in code for picking a profile image, fetches the available images and returns
 * the chosen image's URL to the caller. onCreate creates the views, lays them out, then asks
 * ProfileImageParser for the image data; its callback turns each object-valued JSON entry into a
 * ProfileImageModel and hands the list to the shelf layout. A tap on an image arrives through
 * onClickImage, which sets result 100 and closes. Lifecycle hooks send analytics: a page visit on
 * resume, an exit event when the app goes to the background, and init and launch events on restart
 * when the navigation flag is false.
 */
package com.zennolia.retrocrush.view.activity

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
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
import com.zennolia.retrocrush.adapter.ProfileImageAdapter
import com.zennolia.retrocrush.model.ImageModel
import com.zennolia.retrocrush.model.ProfileImageModel
import com.zennolia.retrocrush.parser.ProfileImageParser
import com.zennolia.retrocrush.utils.AppController
import com.zennolia.retrocrush.utils.customAlertCallingWithCallback
import com.zennolia.retrocrush.utils.dpToPx
import com.zennolia.retrocrush.utils.haveNetworkConnection
import com.zennolia.retrocrush.utils.isAppInBackground
import com.zennolia.retrocrush.view.LayoutClasses.HeaderLayout
import com.zennolia.retrocrush.view.LayoutClasses.ProfileImageShelfListLayout
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import org.json.JSONObject

class ChooseProfileImageActivity : BaseActivity(), ProfileImageAdapter.OnProfileImageClick {

    /**
     * Entries are only appended in the parser callback and are never cleared here.
     */
    private var profileImageList = ArrayList<ProfileImageModel>()
    /**
     * Reassigned for each parsed entry, so after parsing it holds the last model added.
     */
    private var profileImageModel = ProfileImageModel()
    private var jtvRegistrationAnalytics = JTVRegistrationAnalytics()
    private lateinit var headerLayout: HeaderLayout
    private lateinit var profileImageShelfListLayout: ProfileImageShelfListLayout
    private lateinit var middleLayout: RelativeLayout
    private lateinit var mainLayout: RelativeLayout
    /**
     * Scratch field shared by createMainLayout and createMiddleLayout; each assignment replaces
     * the previous params.
     */
    private var layoutParams: RelativeLayout.LayoutParams? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration analytics is configured only when user data exists, but onRestart and
        // onStop use it either way.
        if (AppController.getInstance()?.getUserData() != null) {
            jtvRegistrationAnalytics.configJTVRegistrationAnalytics(
                AppController.getInstance()!!.getRegData(),
                AppController.getInstance()!!.getUserData()!!
            )
        }
        // initLayout must run first because the builders below use its lateinit views. The header
        // must also get its id before createMiddleLayout reads it for the BELOW rule.
        initLayout()
        createMainLayout()
        createHeaderLayout()
        createMiddleLayout()
        val profileImageParser = ProfileImageParser()
        // When the data is null, nothing is added and setData is not called, so the shelf gets no
        // list.
        profileImageParser.getProfileImageList { profileImageListData ->
            if (profileImageListData != null) {
                val gson: Gson = GsonBuilder().create()
                val keys = profileImageListData.keys()
                while (keys.hasNext()) {
                    val key = keys.next() as String
                    // Only values that are JSON objects become models; for {"a":{...},"count":3},
                    // only "a" is added and "count" is skipped.
                    if (profileImageListData.get(key) is JSONObject) {
                        // The value is serialized, reparsed into a JSONObject and serialized
                        // again, then Gson maps that text onto ProfileImageModel.
                        profileImageModel = gson.fromJson(
                            JSONObject(
                                profileImageListData.get(
                                    key
                                ).toString()
                            ).toString(), ProfileImageModel::class.java
                        )
                        profileImageList.add(profileImageModel)
                    }
                }
                profileImageShelfListLayout.setData(profileImageList)
            }
        }
        setContentView(mainLayout)
    }

    private fun createHeaderLayout() {
        headerLayout.id = View.generateViewId()
        val headerTitle = "Profile Image"
        val headerName = ""
        headerLayout.setResource(headerTitle, headerName, "", true)
        // This second generated id replaces the first one, and it is the id that
        // createMiddleLayout positions against.
        headerLayout.id = View.generateViewId()
        mainLayout.addView(headerLayout)
        // The header's back button closes the activity without setting a result.
        headerLayout.backBtnClick {
            finish()
        }
    }

    private fun createMainLayout() {
        layoutParams =
            RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        mainLayout.layoutParams = layoutParams
        mainLayout.setBackgroundResource(R.drawable.mobile_background_gradient)
    }

    private fun createMiddleLayout() {
        layoutParams =
            RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        // The middle area fills the height left under the header.
        layoutParams!!.addRule(RelativeLayout.BELOW, headerLayout.id)
        middleLayout.layoutParams = layoutParams
        layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        // The 20 dp top margin is converted to pixels for this device by dpToPx.
        layoutParams!!.setMargins(0, dpToPx(this, 20), 0, 0)
        profileImageShelfListLayout.layoutParams = layoutParams
        profileImageShelfListLayout.id = View.generateViewId()
        middleLayout.addView(profileImageShelfListLayout)
        mainLayout.addView(middleLayout)
    }

    private fun initLayout() {
        mainLayout = RelativeLayout(this)
        // The insets are returned unconsumed, so child views still receive them after the top
        // padding is applied.
        ViewCompat.setOnApplyWindowInsetsListener(mainLayout) { view, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Pad only the top by the system bar inset
            view.setPadding(0, bars.top, 0, 0)
            insets
        }
        middleLayout = RelativeLayout(this)
        headerLayout = HeaderLayout(this)
        profileImageShelfListLayout = ProfileImageShelfListLayout(this, this)
    }

    /**
     * Kotlin's toString on a null imgUrl gives the text "null", so the extra is never absent.
     */
    override fun onClickImage(imageData: ImageModel) {
        val config = Intent()
        config.putExtra("profileImageUrl",imageData.imgUrl.toString())
        setResult(100,config)
        finish()
    }

    override fun onRestart() {
        super.onRestart()
        // The flag is set false when the app goes to the background or the settings screen opens,
        // so a restart after either counts as a fresh launch.
        if(!AppController.getInstance()!!.getNavigationThroughApp()){

            JTVAnalytics.sendInitEvent()
            JTVAnalytics.sendLaunchEvent()
            jtvRegistrationAnalytics.sendJTVRegistrationEvent(JTVRegEvent.JTVInit)
            jtvRegistrationAnalytics.sendJTVRegistrationEvent(JTVRegEvent.JTVLaunch)
        }
    }

    private fun sendPageVisitEvent() {
        UserBehaviour.configPageVisit(AnalyticsConfig.Page.SUB_PROFILE_IMAGE_SCREEN)
        JTVAnalytics.sendPageVisitEvent()
    }

    override fun onResume() {
        super.onResume()
        sendPageVisitEvent()
        // The check runs on every resume, so the dialog shows again after returning from settings
        // while still offline.
        if (!haveNetworkConnection(this)) {
            val title = this.resources.getString(R.string.offline_status_title)
            val message = this.resources.getString(R.string.offline_status_message)
            customAlertCallingWithCallback(this, title, message, "Ok", "") {
                // Only the "positive" answer clears the flag and opens the wireless settings.
                if (it == "positive") {
                    AppController.getInstance()!!.setNavigationThroughApp(false)
                    startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS))
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // The exit events are sent only when the whole app is in the background, not when another
        // activity of the app covers this one.
        if (isAppInBackground(this)) {
            JTVAnalytics.sendExitEvent()
            jtvRegistrationAnalytics.sendJTVRegistrationEvent(JTVRegEvent.JTVExit)
            AppController.getInstance()!!.setNavigationThroughApp(false)
        }
    }
}
