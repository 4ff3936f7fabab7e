/*
 * Shows a paywall listing two hard-coded subscription plans and drives the purchase through
 * BillingClientConfig, which reports back through the BillingInterface callbacks this activity
 * implements. A plan tap in SubscriptionAdapter stores the plan id, price and period in fields.
 * The Subscribe button then checks for a stored user email and restores purchases, and only when
 * no receipt is found does it buy the stored plan. The same fields fill Purchase.config before the
 * JTVAnalytics init and success events, and billing failures become error events. Lifecycle hooks
 * send page-visit, exit and relaunch analytics, coordinated through the shared
 * navigationThroughApp flag on AppController.
 */
package com.zennolia.retrocrush.view.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zennolia.retrocrush.Analytics.CineAnalytics.AnalyticsConfig
import com.zennolia.retrocrush.Analytics.CineAnalytics.JTVAnalytics
import com.zennolia.retrocrush.Analytics.CineAnalytics.Purchase
import com.zennolia.retrocrush.Analytics.CineAnalytics.UserBehaviour
import com.zennolia.retrocrush.Analytics.JTVAnalytics.JTVRegEvent
import com.zennolia.retrocrush.Analytics.JTVAnalytics.JTVRegistrationAnalytics
import com.zennolia.retrocrush.Analytics.JTVFirebaseAnalytics.AnalyticsFirebase
import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.adapter.SubscriptionAdapter
import com.zennolia.retrocrush.component.CustomAlertDialog
import com.zennolia.retrocrush.component.CustomTextViewComponent.CustomXSmallTextView
import com.zennolia.retrocrush.databinding.ActivitySubscriptionBinding
import com.zennolia.retrocrush.iap.BillingClientConfig
import com.zennolia.retrocrush.iap.BillingInterface
import com.zennolia.retrocrush.model.SubscriptionDataModel
import com.zennolia.retrocrush.utils.AppController
import com.zennolia.retrocrush.utils.AppUtils
import com.zennolia.retrocrush.utils.convertToCents
import com.zennolia.retrocrush.utils.dpToPx
import com.zennolia.retrocrush.utils.getUserEmail
import com.zennolia.retrocrush.utils.hideProgress
import com.zennolia.retrocrush.utils.isAppInBackground
import com.zennolia.retrocrush.utils.relativeLayoutMatchWrap
import com.zennolia.retrocrush.utils.showProgress

/**
 * Acts as its own click listener, adapter item callback and billing callback target, so all three
 * flows write and read the same plan fields.
 */
class SubscriptionActivity : BaseActivity(), View.OnClickListener, SubscriptionAdapter.OnClickSubscriptionItem,
    BillingInterface {
    private lateinit var billingConfig: BillingClientConfig
    private lateinit var subscriptionAdapter: SubscriptionAdapter
    /**
     * Price of the selected plan as parsed in onClickItem; it stays 0.0 until an item is tapped
     * and is converted to cents for Purchase.config.
     */
    private var subscriptionPrice = 0.0
    private var userID: String? = null
    private val binding by lazy { ActivitySubscriptionBinding.inflate(layoutInflater) }
    private var subscriptionArr = arrayListOf<SubscriptionDataModel>()
    /**
     * Plan id and period keep their defaults until onClickItem runs, and the billing callbacks
     * read whatever is stored at that moment; subscriptionPeriod goes through toInt in
     * Purchase.config, so it must hold digits such as "12" by then.
     */
    private var subscriptionPlanId: String = ""
    private var subscriptionPeriod: String = ""
    /**
     * Set to false for 2000 ms after each accepted Subscribe tap, so repeated taps in that window
     * start nothing.
     */
    private var isButtonClickable = true
    private val product_Currency = "USD"
    /**
     * Configured in onCreate only when user data exists; onStop and onRestart use it for exit,
     * init and launch events.
     */
    private var jtvRegistrationAnalytics: JTVRegistrationAnalytics = JTVRegistrationAnalytics()


    private fun sendPageVisitEvent() {
        UserBehaviour.configPageVisit(AnalyticsConfig.Page.SUBSCRIPTION_SCREEN)
        JTVAnalytics.sendPageVisitEvent()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration analytics receive user and registration data only when a user is loaded.
        if (AppController.instance?.userData != null) {
            jtvRegistrationAnalytics.configJTVRegistrationAnalytics(
                AppController.instance!!.regData,
                AppController.instance!!.userData!!
            )
        }
        setContentView(binding.root)

        // Pads only the top by the system-bar inset so content clears the status bar; the other
        // sides stay at zero, and the insets are returned so they still reach child views.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(0, systemBars.top, 0, 0)
            insets
        }

        // A null or empty email later sends Subscribe taps to registration instead of billing.
        userID = getUserEmail()
        val subscriptionModel1 = SubscriptionDataModel()
        subscriptionModel1.apply {
            popular = true
            subscriptionPlanId = "com.zennolia.retrocrush.premium365.price50.trial30"
            subscriptionTitle = "Annual Premium"
            subscriptionPriceDesc = "$49.99/year"
            subscriptionPrice = "49.99"
            subscriptionPeriod = "12"
            freeDays = "Get 7-days Free, Then"
            save = "(Save 17%)"
            subscriptionDesc = "Upgrade to our Annual Premium Plan to Unlock \n Exclusive Movies and Shows"
        }
        val subscriptionModel2 = SubscriptionDataModel()
        subscriptionModel2.apply {
            popular = false
            subscriptionPlanId = "com.zennolia.retrocrush.premium30.price5.trial30"
            subscriptionTitle = "Monthly Premium"
            subscriptionPriceDesc = "$4.99/month"
            subscriptionPrice = "4.99"
            subscriptionPeriod = "1"
            freeDays = "Get 7-days Free, Then"
            subscriptionDesc =
                "Upgrade to our Monthly Premium Plan to Unlock \n Exclusive Movies and Shows"
        }
        subscriptionArr.add(subscriptionModel1)
        subscriptionArr.add(subscriptionModel2)
        subscriptionAdapter = SubscriptionAdapter(this, subscriptionArr, this)
        binding.recSubscription.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.recSubscription.adapter = subscriptionAdapter

        // Legal text view is created in code and appended to llView with a 10 dp top margin.
        val txtView = CustomXSmallTextView(this)
        txtView.apply {
            id = View.generateViewId()
            setTextColor(context.getColor(R.color.light_gray))
            layoutParams = relativeLayoutMatchWrap().apply {
                topMargin = dpToPx(this@SubscriptionActivity, 10)
            }
        }
        val spannableString =
            SpannableString("By subscription, you agree to our Terms of Service and Privacy Policy")
        // Both spans set navigationThroughApp before opening PrivacyPolicyActivity, so when the
        // user comes back, onRestart treats it as in-app navigation and skips the init and launch
        // events.
        val termServiceClickSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(textView: View) {
                val intent = Intent(this@SubscriptionActivity, PrivacyPolicyActivity::class.java)
                intent.putExtra("name", "Terms of Service")
                AppController.instance!!.navigationThroughApp = true
                startActivity(intent)
            }

            // Removes the underline and paints the link white instead of the default link colour;
            // the Privacy Policy span does the same.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
                ds.color = getColor(R.color.white)
            }
        }

        val privacyPolicyClickSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(textView: View) {
                val intent = Intent(this@SubscriptionActivity, PrivacyPolicyActivity::class.java)
                intent.putExtra("name", "Privacy Policy")
                AppController.instance!!.navigationThroughApp = true
                startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
                ds.color = getColor(R.color.white)
            }
        }

        // Offsets are character indices in the sentence above: "Terms of Service" runs from 34 up
        // to 50 (16 characters) and "Privacy Policy" from 55 up to 69, the end of the string; any
        // change to the wording must move these numbers.
        spannableString.setSpan(termServiceClickSpan, 34, 50, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(privacyPolicyClickSpan, 55, 69, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        txtView.text = spannableString
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        txtView.movementMethod = LinkMovementMethod.getInstance()
        binding.llView.addView(txtView)

        // The billing connection opens here and is closed in onDestroy; this activity is passed as
        // the callback target.
        billingConfig = BillingClientConfig(this, this, this)
        billingConfig.initBillingConfig()

        binding.apply {
            txtCancel.setOnClickListener(this@SubscriptionActivity)
            btnSubscribe.setOnClickListener(this@SubscriptionActivity)
            btnNoThanks.setOnClickListener(this@SubscriptionActivity)
        }
    }

    /**
     * Called by SubscriptionAdapter when a plan is picked; a null argument leaves the previous
     * value in place. For the annual plan, "49.99" becomes the Double 49.99, and the period "12"
     * is kept as text.
     */
    override fun onClickItem(
        subscription_id: String?, subscription_price: String?, subscription_period: String?,
    ) {
        subscription_id?.let {
            subscriptionPlanId = subscription_id
        }
        subscription_price?.let {
            subscriptionPrice = subscription_price.toDouble()
        }
        subscription_period?.let {
            subscriptionPeriod = subscription_period
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btnSubscribe -> {
                // Progress is shown before the debounce check; hideLoader, isRestoreReceipt(true)
                // and onStop hide it.
                showProgress(this)
                if (isButtonClickable) {
                    // Without a stored email the user is sent to registration; the debounce still
                    // applies to that path.
                    if (userID == null || userID == "") {
                        val intent = Intent(this, RegistrationLandingActivity::class.java)
                        startActivity(intent)
                    } else {
                        initSubscription(subscriptionPlanId)
                    }
                    isButtonClickable = false
                    // Runs on the main looper, so the flag is reset on the UI thread 2000 ms
                    // later.
                    Handler(Looper.getMainLooper()).postDelayed({
                        isButtonClickable = true
                    }, 2000)
                }
            }

            // Both cancel controls simply close the screen.
            R.id.txtCancel, R.id.btnNoThanks -> finish()
        }
    }

    /**
     * Logs the purchase start for the plan, then asks billing to restore purchases; the result
     * arrives in isRestoreReceipt, which decides whether to buy.
     */
    private fun initSubscription(planId: String) {
        AnalyticsFirebase.logPurchaseInitiationEvent(planId)
        billingConfig.restorePurchase()
    }

    override fun showLoader() {
    }

    override fun hideLoader() {
        hideProgress()
    }

    /**
     * false means no existing receipt was found: consumable mode is switched off, the stored plan
     * is bought as a subscription, and Purchase is filled with an empty transaction before the
     * init event. true only hides the progress.
     */
    override fun isRestoreReceipt(flag: Boolean) {
        if (!flag) {
            AppUtils.setConsumeProduct(false)
            billingConfig.subscribeProduct(subscriptionPlanId)
            Purchase.config(
                id = subscriptionPlanId,
                type = "subs",
                priceInCents = subscriptionPrice.convertToCents(),
                currency = product_Currency,
                transaction = "",
                durationMonths = subscriptionPeriod.toInt()
            )
            JTVAnalytics.sendSubscriptionPurchaseInitEvent()
        } else {
            hideProgress()
        }
    }

    override fun consumeProductTokenObject(purchase: com.android.billingclient.api.Purchase) {

    }

    /**
     * Same Purchase setup as the init path, but with the purchase token as the transaction, so the
     * success event carries the completed purchase.
     */
    override fun subscriptionSuccess(purchase: com.android.billingclient.api.Purchase) {
        Purchase.config(
            id = subscriptionPlanId,
            type = "subs",
            priceInCents = subscriptionPrice.convertToCents(),
            currency = product_Currency,
            transaction = purchase.purchaseToken,
            durationMonths = subscriptionPeriod.toInt()
        )
        JTVAnalytics.sendSubscriptionPurchaseSuccessEvent()
    }

    /**
     * isError true shows a paid-member alert whose OK restarts the app at SplashActivity; false
     * shows a failed-transaction alert that only dismisses.
     */
    override fun showMessage(isError: Boolean) {
        if (isError) {
            val dialog = CustomAlertDialog(
                this,
                "Alert",
                "You are a Paid Member",
                "",
                "Ok"
            )
            dialog.positiveClick {
                dialog.dismiss()
                val intent = Intent(this, SplashActivity::class.java)
                // NEW_TASK together with CLEAR_TASK removes this activity and every other activity
                // in the task, so SplashActivity starts alone.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                startActivity(intent)
                finish()
            }
        } else {
            val dialog = CustomAlertDialog(
                this,
                "Alert",
                "Transaction unsuccessful",
                "",
                "Ok"
            )
            dialog.positiveClick {
                dialog.dismiss()
            }
        }
    }

    /**
     * Each failure callback records the numeric code as text with its own label, then sends the
     * shared error event.
     */
    override fun billingUnavailable(debugMessage: Int) {
        Purchase.setError(debugMessage.toString(), "BILLING_UNAVAILABLE")
        JTVAnalytics.sendSubscriptionErrorEvent()
    }

    override fun userCancel(debugMessage: Int) {
        Purchase.setError(debugMessage.toString(), "USER_CANCEL")
        JTVAnalytics.sendSubscriptionErrorEvent()
    }

    override fun networkError(debugMessage: Int) {
        Purchase.setError(debugMessage.toString(), "NETWORK_ERROR")
        JTVAnalytics.sendSubscriptionErrorEvent()
    }

    override fun error(debugMessage: Int) {
        Purchase.setError(debugMessage.toString(), "ERROR")
        JTVAnalytics.sendSubscriptionErrorEvent()
    }

    override fun onResume() {
        super.onResume()
        sendPageVisitEvent()
    }

    override fun onDestroy() {
        super.onDestroy()
        billingConfig.endConnection()
    }

    /**
     * When the whole app goes to the background, exit events are sent and navigationThroughApp is
     * reset, so the next onRestart counts as a relaunch.
     */
    override fun onStop() {
        super.onStop()
        hideProgress()
        if (isAppInBackground(this)) {
            JTVAnalytics.sendExitEvent()
            jtvRegistrationAnalytics.sendJTVRegistrationEvent(JTVRegEvent.JTVExit)
            AppController.instance!!.navigationThroughApp = false
        }
    }

    /**
     * Init and launch events are skipped when the stop came from in-app navigation, such as the
     * policy links.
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
}
