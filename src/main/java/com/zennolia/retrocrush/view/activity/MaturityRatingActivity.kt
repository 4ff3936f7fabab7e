/*
 * Lets the user pick a maturity rating for a profile and hands the chosen value back to the
 * calling screen. onCreate reads the incoming rating from the intent, marks the matching entry in
 * AppController's shared rating list and copies the value into
 * AppController.profileRatingStringValue. It then builds the whole view tree in code. Taps on list
 * rows come back through onClickRating, which moves the selection. The save button returns the
 * value with result code 102, while the header back button clears the shared value and closes
 * without a result.
 */
package com.zennolia.retrocrush.view.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.RelativeLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.zennolia.retrocrush.Analytics.CineAnalytics.AnalyticsConfig
import com.zennolia.retrocrush.Analytics.CineAnalytics.JTVAnalytics
import com.zennolia.retrocrush.Analytics.CineAnalytics.UserBehaviour
import com.zennolia.retrocrush.Analytics.JTVAnalytics.JTVRegEvent
import com.zennolia.retrocrush.Analytics.JTVAnalytics.JTVRegistrationAnalytics
import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.adapter.MaturityRatingAdapter
import com.zennolia.retrocrush.component.CustomButtonComponent.CustomButtonWithSolidBG
import com.zennolia.retrocrush.component.CustomTextViewComponent.CustomExLargeTextView
import com.zennolia.retrocrush.component.CustomTextViewComponent.CustomSmallTextView
import com.zennolia.retrocrush.model.ProfileRatingModel
import com.zennolia.retrocrush.utils.AppController
import com.zennolia.retrocrush.utils.customAlertCallingWithCallback
import com.zennolia.retrocrush.utils.haveNetworkConnection
import com.zennolia.retrocrush.utils.isAppInBackground
import com.zennolia.retrocrush.utils.getScreenResolution
import com.zennolia.retrocrush.utils.relativeLayoutAboveHorizontalCenterAlign
import com.zennolia.retrocrush.utils.relativeLayoutBelowHorizontalCenterAlign
import com.zennolia.retrocrush.utils.relativeLayoutCenterHorizontalAlignParentBottom
import com.zennolia.retrocrush.view.LayoutClasses.HeaderLayout
import com.zennolia.retrocrush.view.LayoutClasses.MaturityRatingListLayout
import java.util.ArrayList

class MaturityRatingActivity : BaseActivity(), MaturityRatingAdapter.ProfileRatingClick {
    /**
     * Current choice; starts empty and is what finishWithRatingResult sends back.
     */
    private var profileAgeRatingStr = ""

    //Layouts
    private lateinit var mainLayout: RelativeLayout
    private lateinit var middleLayout: RelativeLayout
    private lateinit var headerLayout: HeaderLayout

    //Params
    private lateinit var layoutParams: RelativeLayout.LayoutParams

    //Components
    private lateinit var customSmallTextView: CustomSmallTextView
    private lateinit var customExLargeTextView: CustomExLargeTextView
    /**
     * Replaced in onCreate by AppController's own list, so the selection flags set here change the
     * shared models too.
     */
    private var ratingList = ArrayList<ProfileRatingModel>()
    private lateinit var maturityRatingListLayout: MaturityRatingListLayout
    private lateinit var customButtonWithSolidBG: CustomButtonWithSolidBG

    //Analytics
    private var jtvRegistrationAnalytics = JTVRegistrationAnalytics()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if(intent != null){
            // The caller must pass extras; the !! throws when the intent carries none.
            val extras = intent.extras!!
            // A missing extra turns into the text "null", which matches no rating value, so every
            // row ends up unselected.
            profileAgeRatingStr = (extras.getString("profileAgeRatingStr") as String?).toString()
        }
        ratingList = AppController.instance!!.profileRatingList
        // Exactly the rows whose value equals the passed string are selected; all others are
        // cleared, including flags left on the shared models by an earlier visit.
        for(rating in ratingList){
            if(profileAgeRatingStr == rating.value){
                rating.setSelected()
            } else {
                rating.setUnselected()
            }
        }
        AppController.instance!!.profileRatingStringValue = profileAgeRatingStr
        // initLayout must run first because the create methods use its lateinit views. The header
        // is built before the middle layout, which is positioned against the header's id.
        initLayout()
        createMainLayout()
        createHeaderLayout()
        createMiddleLayout()
        setContentView(mainLayout)
    }
    private fun createHeaderLayout(){
        headerLayout.setResource("Maturity Rating","","",true)
        // A generated id is needed so the middle layout can be placed below the header.
        headerLayout.id = View.generateViewId()
        mainLayout.addView(headerLayout)
        headerLayout.backBtnClick{finishFromHeaderBack()}
    }
    private fun createMainLayout() {
        layoutParams = RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
        mainLayout.layoutParams = layoutParams
        mainLayout.setBackgroundColor(Color.BLACK)
    }
    private fun createMiddleLayout() {
        layoutParams = RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
        // This works only because createHeaderLayout has already assigned the header id.
        layoutParams.addRule(RelativeLayout.BELOW, headerLayout.id)
        middleLayout.layoutParams = layoutParams
        //Custom Page Title
        customExLargeTextView.setLayoutDesign(MATCH_PARENT, WRAP_CONTENT, 0, 0, 0, 0, 0, 0, 30, 0, 4)
        customExLargeTextView.setResource(R.string.i_am, R.color.appColor)
        customExLargeTextView.id = View.generateViewId()
        middleLayout.addView(customExLargeTextView)

        //Maturity Listing Container
        maturityRatingListLayout.setData(ratingList)
        maturityRatingListLayout.id = View.generateViewId()
        val customExLargeTextViewId = customExLargeTextView.id
        // The list is anchored below the title by the title's id, so the title must be added and
        // given its id first.
        middleLayout.addView(relativeLayoutBelowHorizontalCenterAlign(this, customExLargeTextViewId,
            maturityRatingListLayout, MATCH_PARENT, 350, 0, 0, 0, 0, 0, 0, 20, 0))

        //Save and Continue Button
        val buttonWidth: Int = getScreenResolution(this)["width"]!! - 80
        customButtonWithSolidBG.text = resources.getString(R.string.save_continue)
        customButtonWithSolidBG.id = View.generateViewId()
        middleLayout.addView(relativeLayoutCenterHorizontalAlignParentBottom(this, customButtonWithSolidBG,
            buttonWidth, 56, 0, 0, 0, 0, 15, 15, 5, 25))
        // Saving returns whatever profileAgeRatingStr holds at tap time, which may be the
        // unchanged value from the intent.
        customButtonWithSolidBG.onClickListener { finishWithRatingResult() }

        // Age range hint above the button
        customSmallTextView.id = View.generateViewId()
        customSmallTextView.setResource(resources.getString(R.string.pick_age_range), R.color.appColor)
        val customButtonWithSolidBGId = customButtonWithSolidBG.id
        // The hint is placed above the button by the button's id, which was set at the earlier id
        // assignment.
        middleLayout.addView(relativeLayoutAboveHorizontalCenterAlign(this, customButtonWithSolidBGId, customSmallTextView,
            WRAP_CONTENT, WRAP_CONTENT, 0, 0, 0, 0, 0, 0, 20, 0))
        mainLayout.addView(middleLayout)
    }
    private fun initLayout() {
        mainLayout = RelativeLayout(this)
        // Each time insets arrive, the root is padded by the system bar top inset so the header is
        // not drawn under the status bar.
        ViewCompat.setOnApplyWindowInsetsListener(mainLayout) { view, insets -> applyWindowInsets(view, insets) }
        middleLayout = RelativeLayout(this)
        headerLayout = HeaderLayout(this)
        customSmallTextView = CustomSmallTextView(this)
        customExLargeTextView = CustomExLargeTextView(this)
        maturityRatingListLayout = MaturityRatingListLayout(context = this,profileRatingClick = this)
        customButtonWithSolidBG = CustomButtonWithSolidBG(this)
    }
    private fun applyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())

        // Only the top is padded; the sides and bottom stay at zero.
        view.setPadding(0, systemBars.top, 0, 0)

        return insets
    }
    private fun finishFromHeaderBack() {
        // Marks the move as in-app navigation, and clears the shared rating so no choice from this
        // visit remains in AppController.
        AppController.instance!!.navigationThroughApp = true
        AppController.instance!!.profileRatingStringValue = ""
        finish()
    }
    private fun finishWithRatingResult() {
        val returnIntent = Intent()
        returnIntent.putExtra("profileAgeRatingStr", profileAgeRatingStr)
        // The result uses the same extra key the screen was opened with.
        setResult(102, returnIntent)
        finish()
    }
    private fun sendPageVisitEvent() {
        UserBehaviour.configPageVisit(AnalyticsConfig.Page.SUB_PROFILE_AGE_RATING_SCREEN)
        JTVAnalytics.sendPageVisitEvent()
    }
    override fun onRestart() {
        super.onRestart()
        // The flag is false after the offline alert has sent the user to Settings, so coming back
        // resends the init and launch events.
        if (!AppController.instance!!.navigationThroughApp) {
            JTVAnalytics.sendInitEvent()
            JTVAnalytics.sendLaunchEvent()
            jtvRegistrationAnalytics.sendJTVRegistrationEvent(JTVRegEvent.JTVInit)
            jtvRegistrationAnalytics.sendJTVRegistrationEvent(JTVRegEvent.JTVLaunch)
        }
    }

    override fun onResume() {
        super.onResume()
        // A page visit event is sent on every resume, including returns from Settings.
        sendPageVisitEvent()
        if (!haveNetworkConnection(this)) {
            customAlertCallingWithCallback(this, resources.getString(R.string.offline_status_title), resources.getString(R.string.offline_status_message), "Ok", "") {
                // Only the positive answer opens wireless settings. Before that it clears the
                // flag, so the return is treated as a fresh launch in onRestart.
                if (it == "positive") {
                    AppController.instance!!.navigationThroughApp = false
                    startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS))
                }
            }
        }
    }
    override fun onStop() {
        super.onStop()
        // Exit events are sent, and the refresh token flag is reset, only when the whole app has
        // gone to the background, not when another screen in it covers this one.
        if (isAppInBackground(this)) {
            JTVAnalytics.sendExitEvent()
            jtvRegistrationAnalytics.sendJTVRegistrationEvent(JTVRegEvent.JTVExit)
            AppController.setRefreshToken(false)
        }
    }
    override fun onClickRating(rating: ProfileRatingModel) {
        // The comparison is against the shared value, not the local one. When a row's value is
        // null and the shared value is "X", the let is skipped, profileAgeRatingStr becomes "X"
        // and the loop keeps "X" selected.
        if(AppController.instance!!.profileRatingStringValue != rating.value){
            rating.value?.let {
                AppController.instance!!.profileRatingStringValue = it
            }
            profileAgeRatingStr = AppController.instance!!.profileRatingStringValue
            for (model in ratingList){
                if(profileAgeRatingStr == model.value){
                    model.setSelected()
                } else {
                    model.setUnselected()
                }
            }
        }
        // The list is rebound on every tap, even when the tapped row was already selected.
        maturityRatingListLayout.setData(ratingList)
    }
}
