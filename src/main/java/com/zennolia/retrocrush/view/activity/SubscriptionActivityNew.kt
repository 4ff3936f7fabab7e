/*
 * Shows a full-screen page offering two premium plans and starts a Google Play Billing purchase
 * for the plan the user picks. onCreate fills a fixed list of two plans, and initLayout builds the
 * whole view tree in code, with each view placed below the previous one. A plan tap from
 * SubscriptionListLayout stores planId through onClickItem. The next button then either opens
 * LoginActivity or calls initSubscription, which sets up BillingClientConfig; the purchase itself
 * starts in the isRestoreReceipt callback. The shared AppController flag navigationThroughApp
 * links the cancel paths, onRestart, onResume and onStop, so that launch and exit analytics fire
 * only on real app foreground and background changes.
 */
package com.zennolia.retrocrush.view.activity

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.UnderlineSpan
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout

import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.NestedScrollView

import com.android.billingclient.api.Purchase
import com.zennolia.retrocrush.Analytics.CineAnalytics.JTVAnalytics
import com.zennolia.retrocrush.Analytics.JTVAnalytics.JTVRegEvent
import com.zennolia.retrocrush.Analytics.JTVAnalytics.JTVRegistrationAnalytics
import com.zennolia.retrocrush.Analytics.JTVFirebaseAnalytics.AnalyticsFirebase
import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.adapter.SubsAdapter
import com.zennolia.retrocrush.component.CustomButton
import com.zennolia.retrocrush.component.CustomTextViewComponent.CustomHeaderTextView
import com.zennolia.retrocrush.component.CustomTextViewComponent.CustomXSmallTextView
import com.zennolia.retrocrush.component.ImageViewComponent
import com.zennolia.retrocrush.iap.BillingClientConfig
import com.zennolia.retrocrush.iap.BillingInterface
import com.zennolia.retrocrush.model.SubscriptionDataModel
import com.zennolia.retrocrush.utils.AppController
import com.zennolia.retrocrush.utils.AppStyle
import com.zennolia.retrocrush.utils.SharedPreferencesUtil
import com.zennolia.retrocrush.utils.checkTablet
import com.zennolia.retrocrush.utils.customAlertCallingWithCallback
import com.zennolia.retrocrush.utils.dpToPx
import com.zennolia.retrocrush.utils.getUserEmail
import com.zennolia.retrocrush.utils.haveNetworkConnection
import com.zennolia.retrocrush.utils.isAppInBackground
import com.zennolia.retrocrush.utils.relativeLayoutMatchMatch
import com.zennolia.retrocrush.utils.relativeLayoutMatchWrap
import com.zennolia.retrocrush.view.LayoutClasses.HeaderLayout
import com.zennolia.retrocrush.view.LayoutClasses.SubscriptionListLayout

/**
 * Acts as the listener for plan taps from the plan list and for billing results from
 * BillingClientConfig, so this object is passed to both as their callback.
 */
class SubscriptionActivityNew : BaseActivity(), SubsAdapter.OnClickSubscriptionItem, BillingInterface {

    private lateinit var parentLayout: RelativeLayout
    /**
     * Product id of the plan the user last tapped, set only by onClickItem. It stays null until a
     * plan is tapped, and while it is null the next button does nothing for a logged-in user.
     */
    private var planId: String? = null
    /**
     * User email read in onCreate. A null or empty value sends the next button to LoginActivity
     * instead of billing.
     */
    private var userID: String? = null
    /**
     * Plan entries, filled once in onCreate before initLayout passes this list to
     * SubscriptionListLayout. The list must be complete before initLayout runs.
     */
    private var subscriptionArr = ArrayList<SubscriptionDataModel>()
    private var jtvRegistrationAnalytics = JTVRegistrationAnalytics()
    /**
     * Assigned only in initSubscription. Reading it before a purchase has started, for example in
     * isRestoreReceipt, would throw UninitializedPropertyAccessException.
     */
    private lateinit var billingConfig: BillingClientConfig

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration analytics are set up only when user data exists. regData is still read
        // through a non-null assertion, so a missing AppController instance would crash here.
        if (AppController.instance?.userData != null) {
            jtvRegistrationAnalytics.configJTVRegistrationAnalytics(
                AppController.instance!!.regData,
                AppController.instance!!.userData!!
            )
        }

        userID = getUserEmail()
        // Plan entries are hard-coded here rather than loaded from the store. The plan id must
        // match a product id in the Play Console for subscribeProduct to find it.
        var subscriptionData = SubscriptionDataModel()
        // Only the annual plan is flagged popular and given a save label; the monthly entry leaves
        // save unset.
        subscriptionData.popular = true
        subscriptionData.subscriptionPlanId = "com.zennolia.retrocrush.premium365.trial30"
        subscriptionData.subscriptionTitle = "Annual Premium"
        subscriptionData.subscriptionPrice = "$49.99/year"
        subscriptionData.freeDays = "Get 7-days Free, Then"
        subscriptionData.save = "(Save 17%)"
        subscriptionData.subscriptionDesc =
            "Upgrade to our Annual Premium Plan to Unlock\n" + " Ad-Free Viewing\n" + " Exclusive Movies and Shoows"
        subscriptionArr.add(subscriptionData)

        subscriptionData = SubscriptionDataModel()
        subscriptionData.popular = false
        subscriptionData.subscriptionPlanId = "com.zennolia.retrocrush.premium30"
        subscriptionData.subscriptionTitle = "Monthly Premium"
        subscriptionData.subscriptionPrice = "$4.99/month"
        subscriptionData.freeDays = "Get 7-days Free, Then"
        subscriptionData.subscriptionDesc =
            "Upgrade to our Annual Premium Plan to Unlock\n" + " Ad-Free Viewing\n" + " Exclusive Movies and Shoows"
        subscriptionArr.add(subscriptionData)

        // The root layout is created in code, and initLayout adds the header and scroll view to it
        // before it becomes the content view.
        parentLayout = RelativeLayout(this@SubscriptionActivityNew)
        parentLayout.layoutParams = relativeLayoutMatchMatch()
        parentLayout.setBackgroundColor(Color.BLACK)
        initLayout()
        setContentView(parentLayout)
    }

    private fun initLayout() {
        // Every margin below picks its values from isTablet and orientation, which are read once.
        // A rotation only changes the layout if the activity is recreated.
        var isTablet = checkTablet(this@SubscriptionActivityNew)
        val orientation = resources.configuration.orientation
        var headerLayout = relativeLayoutMatchWrap()
        // The header keeps 15 dp on every side on tablets; on phones the right margin is 0.
        if (isTablet) {
            headerLayout.setMargins(
                this@SubscriptionActivityNew.dpToPx(15),
                this@SubscriptionActivityNew.dpToPx(15),
                this@SubscriptionActivityNew.dpToPx(15),
                this@SubscriptionActivityNew.dpToPx(15)
            )
        } else {
            headerLayout.setMargins(
                this@SubscriptionActivityNew.dpToPx(15),
                this@SubscriptionActivityNew.dpToPx(15),
                this@SubscriptionActivityNew.dpToPx(0),
                this@SubscriptionActivityNew.dpToPx(15)
            )
        }
        var headerView = HeaderLayout(this@SubscriptionActivityNew)
        // Only the right text slot is filled, and its tap is the header's Cancel action.
        headerView.setResource("", "Cancel", "", false)
        headerView.id = View.generateViewId()
        headerView.layoutParams = headerLayout
        headerView.rightTextClick {
            // Setting navigationThroughApp before finish tells onRestart of the next activity that
            // this return is in-app navigation, so no launch events are sent.
            AppController.instance!!.navigationThroughApp = true
            finish()
        }
        parentLayout.addView(headerView)

        var scrollView = NestedScrollView(this@SubscriptionActivityNew)
        val scrollViewLayout = relativeLayoutMatchMatch()
        var scrollViewChild = RelativeLayout(this@SubscriptionActivityNew)

        // Anchoring the scroll view below the header keeps the header fixed while the plan content
        // scrolls under it.
        scrollViewLayout.addRule(RelativeLayout.BELOW, headerView.id)
        scrollView.layoutParams = scrollViewLayout

        // The logo is 350 by 150 dp on tablets and 137 by 45 dp on phones.
        val logoWidth = if (isTablet) 350 else 137
        val logoHeight = if (isTablet) 150 else 45
        val headerLogoLayout = RelativeLayout.LayoutParams(dpToPx(logoWidth), dpToPx(logoHeight))
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (isTablet) {
                // The logo margins are 100, 20, 100 and 0 dp in every orientation and device
                // branch; CENTER_HORIZONTAL then centres it.
                headerLogoLayout.setMargins(
                    this@SubscriptionActivityNew.dpToPx(100),
                    this@SubscriptionActivityNew.dpToPx(20),
                    this@SubscriptionActivityNew.dpToPx(100),
                    0
                )
            } else {
                headerLogoLayout.setMargins(
                    this@SubscriptionActivityNew.dpToPx(100),
                    this@SubscriptionActivityNew.dpToPx(20),
                    this@SubscriptionActivityNew.dpToPx(100),
                    0
                )
            }
        } else {
            headerLogoLayout.setMargins(
                dpToPx(100), dpToPx(20), dpToPx(100), 0
            )
        }
        headerLogoLayout.addRule(RelativeLayout.CENTER_HORIZONTAL)
        var headerLogo = ImageViewComponent(this@SubscriptionActivityNew)
        // Each child gets a generated id so that the next child's RelativeLayout.BELOW rule can
        // point to it. The chain runs logo, title, subtitle, plan list, next button, No Thanks
        // button, two notice texts and the legal line.
        headerLogo.id = View.generateViewId()
        headerLogo.setDrawable(getDrawable(R.drawable.cineverse))
        headerLogo.layoutParams = headerLogoLayout
        scrollViewChild.addView(headerLogo)

        val titleLayout = relativeLayoutMatchWrap()
        // The title has no margins on tablets and a 10 dp top gap on phones.
        if (isTablet) {
            titleLayout.setMargins(
                this@SubscriptionActivityNew.dpToPx(0),
                this@SubscriptionActivityNew.dpToPx(0),
                this@SubscriptionActivityNew.dpToPx(0),
                this@SubscriptionActivityNew.dpToPx(0)
            )
        } else {
            titleLayout.setMargins(
                this@SubscriptionActivityNew.dpToPx(0),
                this@SubscriptionActivityNew.dpToPx(10),
                this@SubscriptionActivityNew.dpToPx(0),
                this@SubscriptionActivityNew.dpToPx(0)
            )
        }
        titleLayout.addRule(RelativeLayout.BELOW, headerLogo.id)
        var titleText = CustomHeaderTextView(this@SubscriptionActivityNew)
        titleText.id = View.generateViewId()
        titleText.text = titleText.context.getString(R.string.Get_premium_and_go_ad_free)
        titleText.typeface = ResourcesCompat.getFont(titleText.context, AppStyle.openSansBold)
        titleText.gravity = Gravity.CENTER
        titleText.layoutParams = titleLayout
        scrollViewChild.addView(titleText)

        val titleLayout1 = relativeLayoutMatchWrap()
        if (isTablet) {
            titleLayout1.setMargins(
                this@SubscriptionActivityNew.dpToPx(0),
                this@SubscriptionActivityNew.dpToPx(15),
                this@SubscriptionActivityNew.dpToPx(0),
                this@SubscriptionActivityNew.dpToPx(0)
            )
        } else {
            titleLayout1.setMargins(
                this@SubscriptionActivityNew.dpToPx(0),
                this@SubscriptionActivityNew.dpToPx(15),
                this@SubscriptionActivityNew.dpToPx(0),
                this@SubscriptionActivityNew.dpToPx(0)
            )
        }

        titleLayout1.addRule(RelativeLayout.BELOW, titleText.id)
        var titleText1 = CustomXSmallTextView(this@SubscriptionActivityNew)
        titleText1.id = View.generateViewId()
        titleText1.text = titleText1.context.getString(R.string.select_from)
        titleText1.gravity = Gravity.CENTER
        titleText1.typeface = ResourcesCompat.getFont(titleText1.context, AppStyle.openSansRegular)
        titleText1.layoutParams = titleLayout1
        scrollViewChild.addView(titleText1)

        val componentLayout = relativeLayoutMatchWrap()
        // The side margins follow one scheme that the buttons and text blocks below reuse:
        // portrait tablet 30 dp, portrait phone 20 dp, landscape 100 dp, with the last values
        // going through dpToPx.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (isTablet) {
                componentLayout.setMargins(
                    this@SubscriptionActivityNew.dpToPx(30),
                    this@SubscriptionActivityNew.dpToPx(20),
                    this@SubscriptionActivityNew.dpToPx(30),
                    this@SubscriptionActivityNew.dpToPx(0)
                )
            } else {
                componentLayout.setMargins(
                    this@SubscriptionActivityNew.dpToPx(20),
                    this@SubscriptionActivityNew.dpToPx(20),
                    this@SubscriptionActivityNew.dpToPx(20),
                    this@SubscriptionActivityNew.dpToPx(0)
                )
            }
        } else {
            componentLayout.setMargins(
                this@SubscriptionActivityNew.dpToPx(100),
                this@SubscriptionActivityNew.dpToPx(20),
                this@SubscriptionActivityNew.dpToPx(100),
                this@SubscriptionActivityNew.dpToPx(0)
            )
        }
        componentLayout.addRule(RelativeLayout.BELOW, titleText1.id)
        // Receives the plan list and this activity as its OnClickSubscriptionItem, so a plan tap
        // ends in onClickItem.
        var subscriptionListLayout = SubscriptionListLayout(this@SubscriptionActivityNew,subscriptionArr, this@SubscriptionActivityNew)
        subscriptionListLayout.layoutParams = componentLayout
        subscriptionListLayout.id = View.generateViewId()
        scrollViewChild.addView(subscriptionListLayout)

        val componentLayout1 = relativeLayoutMatchWrap()
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (isTablet) {
                componentLayout1.setMargins(
                    this@SubscriptionActivityNew.dpToPx(30),
                    this@SubscriptionActivityNew.dpToPx(20),
                    this@SubscriptionActivityNew.dpToPx(30),
                    this@SubscriptionActivityNew.dpToPx(0)
                )
            } else {
                componentLayout1.setMargins(
                    this@SubscriptionActivityNew.dpToPx(20),
                    this@SubscriptionActivityNew.dpToPx(20),
                    this@SubscriptionActivityNew.dpToPx(20),
                    this@SubscriptionActivityNew.dpToPx(0)
                )
            }
        } else {
            // In landscape the buttons get a 30 dp top gap instead of 20 dp.
            componentLayout1.setMargins(
                this@SubscriptionActivityNew.dpToPx(100),
                this@SubscriptionActivityNew.dpToPx(30),
                this@SubscriptionActivityNew.dpToPx(100),
                this@SubscriptionActivityNew.dpToPx(0)
            )
        }
        componentLayout1.addRule(RelativeLayout.BELOW, subscriptionListLayout.id)
        var nextButton = CustomButton(this@SubscriptionActivityNew)
        nextButton.id = View.generateViewId()
        nextButton.setButtonDrawable(getDrawable(R.drawable.button_background))
        nextButton.setText(nextButton.resources.getString(R.string.UPDATE_SUBSCRIBER_TEXT))
        nextButton.setTextFont(this@SubscriptionActivityNew, AppStyle.openSansBold)
        nextButton.layoutParams = componentLayout1
        scrollViewChild.addView(nextButton)

        val componentLayout2 = relativeLayoutMatchWrap()
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (isTablet) {
                componentLayout2.setMargins(
                    this@SubscriptionActivityNew.dpToPx(30),
                    this@SubscriptionActivityNew.dpToPx(20),
                    this@SubscriptionActivityNew.dpToPx(30),
                    this@SubscriptionActivityNew.dpToPx(0)
                )
            } else {
                componentLayout2.setMargins(
                    this@SubscriptionActivityNew.dpToPx(20),
                    this@SubscriptionActivityNew.dpToPx(20),
                    this@SubscriptionActivityNew.dpToPx(20),
                    this@SubscriptionActivityNew.dpToPx(0)
                )
            }
        } else {
            componentLayout2.setMargins(
                this@SubscriptionActivityNew.dpToPx(100),
                this@SubscriptionActivityNew.dpToPx(30),
                this@SubscriptionActivityNew.dpToPx(100),
                this@SubscriptionActivityNew.dpToPx(0)
            )
        }
        componentLayout2.addRule(RelativeLayout.BELOW, nextButton.id)
        var cancelButton = CustomButton(this@SubscriptionActivityNew)
        cancelButton.id = View.generateViewId()
        cancelButton.setButtonDrawable(getDrawable(R.drawable.button_with_border))
        cancelButton.setTextColor(cancelButton.context.getColor(R.color.white))
        cancelButton.setText(cancelButton.resources.getString(R.string.No_Thanks_Text))
        cancelButton.setTextFont(this@SubscriptionActivityNew, AppStyle.openSansBold)
        cancelButton.layoutParams = componentLayout2
        scrollViewChild.addView(cancelButton)

        val componentLayout3 = relativeLayoutMatchWrap()
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (isTablet) {
                componentLayout3.setMargins(
                    this@SubscriptionActivityNew.dpToPx(30),
                    this@SubscriptionActivityNew.dpToPx(20),
                    this@SubscriptionActivityNew.dpToPx(30),
                    this@SubscriptionActivityNew.dpToPx(0)
                )
            } else {
                // On phones the two notice texts and the legal line use a 10 dp top gap instead of
                // 20 dp.
                componentLayout3.setMargins(
                    this@SubscriptionActivityNew.dpToPx(20),
                    this@SubscriptionActivityNew.dpToPx(10),
                    this@SubscriptionActivityNew.dpToPx(20),
                    this@SubscriptionActivityNew.dpToPx(0)
                )
            }
        } else {
            componentLayout3.setMargins(
                this@SubscriptionActivityNew.dpToPx(100),
                this@SubscriptionActivityNew.dpToPx(20),
                this@SubscriptionActivityNew.dpToPx(100),
                this@SubscriptionActivityNew.dpToPx(0)
            )
        }
        componentLayout3.addRule(RelativeLayout.BELOW, cancelButton.id)
        var cancel = CustomXSmallTextView(this@SubscriptionActivityNew)
        cancel.id = View.generateViewId()
        cancel.text = cancel.resources.getString(R.string.SUBSCRIPTION_ONE_TEXT)
        cancel.typeface = ResourcesCompat.getFont(cancel.context, AppStyle.openSansRegular)
        cancel.layoutParams = componentLayout3
        scrollViewChild.addView(cancel)


        val componentLayout4 = relativeLayoutMatchWrap()
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (isTablet) {
                componentLayout4.setMargins(
                    this@SubscriptionActivityNew.dpToPx(30),
                    this@SubscriptionActivityNew.dpToPx(20),
                    this@SubscriptionActivityNew.dpToPx(30),
                    this@SubscriptionActivityNew.dpToPx(0)
                )
            } else {
                componentLayout4.setMargins(
                    this@SubscriptionActivityNew.dpToPx(20),
                    this@SubscriptionActivityNew.dpToPx(10),
                    this@SubscriptionActivityNew.dpToPx(20),
                    this@SubscriptionActivityNew.dpToPx(0)
                )
            }
        } else {
            componentLayout4.setMargins(
                this@SubscriptionActivityNew.dpToPx(100),
                this@SubscriptionActivityNew.dpToPx(20),
                this@SubscriptionActivityNew.dpToPx(100),
                this@SubscriptionActivityNew.dpToPx(0)
            )
        }
        componentLayout4.addRule(RelativeLayout.BELOW, cancel.id)
        var cancel1 = CustomXSmallTextView(this@SubscriptionActivityNew)
        cancel1.id = View.generateViewId()
        cancel1.text = cancel1.resources.getString(R.string.SUBSCRIPTION_TWO_TEXT)
        cancel1.typeface = ResourcesCompat.getFont(cancel1.context, AppStyle.openSansRegular)
        cancel1.layoutParams = componentLayout4
        scrollViewChild.addView(cancel1)


        val componentLayout5 = relativeLayoutMatchWrap()
        componentLayout5.addRule(RelativeLayout.BELOW, cancel1.id)
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (isTablet) {
                componentLayout5.setMargins(
                    this@SubscriptionActivityNew.dpToPx(30),
                    this@SubscriptionActivityNew.dpToPx(20),
                    this@SubscriptionActivityNew.dpToPx(30),
                    this@SubscriptionActivityNew.dpToPx(30)
                )
            } else {
                // The legal line is the last child, so its bottom margin (30 dp tablet or
                // landscape, 20 dp phone) is the space left at the end of the scroll.
                componentLayout5.setMargins(
                    this@SubscriptionActivityNew.dpToPx(20),
                    this@SubscriptionActivityNew.dpToPx(10),
                    this@SubscriptionActivityNew.dpToPx(20),
                    this@SubscriptionActivityNew.dpToPx(20)
                )
            }
        } else {
            componentLayout5.setMargins(
                this@SubscriptionActivityNew.dpToPx(100),
                this@SubscriptionActivityNew.dpToPx(20),
                this@SubscriptionActivityNew.dpToPx(100),
                this@SubscriptionActivityNew.dpToPx(30)
            )
        }
        var readableText = CustomXSmallTextView(this@SubscriptionActivityNew)
        readableText.id = View.generateViewId()
        readableText.setTextColor(readableText.context.getColor(R.color.light_gray))
        readableText.layoutParams = componentLayout5
        // The span offsets below are character positions in this exact sentence, so editing the
        // wording means recomputing them. The prefix "By subscription, you agree to our " is 34
        // characters long, so index 34 is where "Terms of Service" starts, and the range 55 to 69
        // holds the 14 characters of "Privacy Policy".
        val readableString =
            SpannableString("By subscription, you agree to our Terms of Service and Privacy Policy.")
        val boldClickableSpan1: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
            }
            // Draws the span text white with no underline from the link paint; the separate
            // UnderlineSpan set on the same range supplies the underline.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
                ds.color = this@SubscriptionActivityNew.getColor(R.color.white)
            }
        }
        val boldClickableSpan2: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
            }
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
                ds.color = this@SubscriptionActivityNew.getColor(R.color.white)
            }
        }
        readableString.setSpan(boldClickableSpan1, 34, 51, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        readableString.setSpan(boldClickableSpan2, 55, 69, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        readableString.setSpan(UnderlineSpan(), 34, 51, 0)
        readableString.setSpan(UnderlineSpan(), 55, 69, 0)
        // LinkMovementMethod is needed for a ClickableSpan to get taps on this TextView. The
        // transparent highlight colour hides the press highlight.
        readableText.movementMethod = LinkMovementMethod.getInstance()
        readableText.text = readableString
        readableText.highlightColor = Color.TRANSPARENT
        scrollViewChild.addView(readableText)

        scrollView.addView(scrollViewChild)
        parentLayout.addView(scrollView)

        headerView.rightTextClick {
            AppController.instance!!.navigationThroughApp = true
            finish()
        }

        // No Thanks finishes the screen in the same way as the header Cancel, marking the exit as
        // in-app navigation first.
        cancelButton.setOnClickListener {
            AppController.instance!!.navigationThroughApp = true
            finish()
        }
        // Checks login first: without an email it opens LoginActivity and keeps this screen on the
        // stack, so the user returns here afterwards. With an email it starts billing only if a
        // plan was tapped.
        nextButton.setOnClickListener {
            if (userID == null || userID == "") {
                startActivity(Intent(this, LoginActivity::class.java))
            } else {
                planId?.let { initSubscription(it) }
            }
        }
    }

    /**
     * Called by the plan list on a tap. Only the last tapped id is kept, and it is what
     * initSubscription later uses.
     */
    override fun onClickItem(subscriptionId: String) {
        planId = subscriptionId
    }

    /**
     * Logs the purchase start, then creates and starts a new BillingClientConfig each time the
     * next button is pressed. When the stored subscription data is empty, it asks for a restore,
     * and the result arrives in isRestoreReceipt.
     */
    private fun initSubscription(subscriptionPlanId: String) {
        var analyticsFirebase = AnalyticsFirebase
        analyticsFirebase.logPurchaseInitiationEvent(subscriptionPlanId)
        billingConfig = BillingClientConfig(this@SubscriptionActivityNew, this, this)
        billingConfig.initBillingConfig()
        // If stored subscription data is present, no restore is asked for here, so the
        // isRestoreReceipt path to subscribeProduct is not started by this method.
        if (SharedPreferencesUtil().getSubscriptionData(this@SubscriptionActivityNew) == "") {
            billingConfig.restorePurchase()
        }
    }

    override fun consumeProductTokenObject(purchaseJson: Purchase) {
    }

    override fun userCancel(errorCode: Int) {
    }

    override fun error(errorCode: Int) {
    }

    override fun networkError(errorCode: Int) {
    }

    override fun billingUnavailable(errorCode: Int) {
    }

    /**
     * The purchase starts only when the restore finds no existing receipt, which avoids buying a
     * plan the account already has. In this class, subscribeProduct is reached only from here,
     * using the planId stored by onClickItem.
     */
    override fun isRestoreReceipt(isPresent: Boolean) {
        if (!isPresent) {
            planId?.let { it -> billingConfig.subscribeProduct(it) }
        }
    }

    override fun subscriptionSuccess(purchaseJson: Purchase) {
    }

    override fun showLoader() {
    }

    override fun hideLoader() {
    }

    /**
     * onRestart runs when this activity comes back from being stopped. The flag is false only
     * after onStop saw the app in the background, or after the user went to wireless settings from
     * the offline dialog. In those cases the return counts as a new app launch, and the init and
     * launch events are sent.
     */
    public override fun onRestart() {
        super.onRestart()
        if (!AppController.instance!!.navigationThroughApp) {
            var jtvAnalytics = JTVAnalytics
            jtvAnalytics.sendInitEvent()
            jtvAnalytics.sendLaunchEvent()
            jtvRegistrationAnalytics.sendJTVRegistrationEvent(JTVRegEvent.JTVInit)
            jtvRegistrationAnalytics.sendJTVRegistrationEvent(JTVRegEvent.JTVLaunch)
        }
    }

    /**
     * The network check runs on every resume, so the offline alert reappears each time the user
     * comes back while still offline.
     */
    public override fun onResume() {
        super.onResume()
        if (!haveNetworkConnection(this@SubscriptionActivityNew)) {
            val strTitle = resources.getString(R.string.offline_status_title)
            val strMsg = resources.getString(R.string.offline_status_message)
            customAlertCallingWithCallback(this@SubscriptionActivityNew, strTitle, strMsg, "Ok", "") { result ->
                // Positive answer opens the wireless settings
                if (result == "positive") {
                    // Clearing the flag before leaving for system settings makes the return
                    // through onRestart send launch analytics, because the user left the app.
                    AppController.instance!!.navigationThroughApp = false
                    val intent = Intent(Settings.ACTION_WIRELESS_SETTINGS)
                    startActivity(intent)
                }
            }
        }
    }

    override fun showMessage(status: Boolean) {
    }

    public override fun onStop() {
        super.onStop()
        // Exit events fire only when the whole app has gone to the background, not when another
        // in-app activity covers this one. Resetting the flag here makes the next onRestart treat
        // the return as a fresh launch.
        if (isAppInBackground(this@SubscriptionActivityNew)) {
            JTVAnalytics.sendExitEvent()
            jtvRegistrationAnalytics.sendJTVRegistrationEvent(JTVRegEvent.JTVExit)
            AppController.instance!!.navigationThroughApp = false
        }
    }
}
