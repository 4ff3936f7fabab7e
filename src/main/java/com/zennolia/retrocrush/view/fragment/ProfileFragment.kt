/*
 * Builds the profile screen entirely in code and sends the user onward from it. onCreateView first
 * loads the login state into fields: email, status, config URLs and the user JSON. Then initLayout
 * reads those fields to choose which parts of a scrolling column appear: header, avatar, wallet
 * card, subscription card, menu list, sign-in/out button and footer logos. Menu rows call back
 * into getSelectedItem by their label text, and each label opens an activity or a browser URL.
 * onResume fills in the name and avatar and, with onHiddenChanged, reports a page visit. The
 * sign-out button clears stored tokens, then either goes straight to SplashActivity in limited
 * mode or sends a logout request first.
 */
package com.zennolia.retrocrush.view.fragment

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.core.net.toUri
import androidx.core.widget.NestedScrollView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import com.zennolia.retrocrush.Analytics.CineAnalytics.AnalyticsConfig
import com.zennolia.retrocrush.Analytics.CineAnalytics.JTVAnalytics
import com.zennolia.retrocrush.Analytics.CineAnalytics.UserBehaviour
import com.zennolia.retrocrush.Analytics.JTVFirebaseAnalytics.AnalyticsFirebase
import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.adapter.OnItemSelected
import com.zennolia.retrocrush.adapter.ProfileIconAdapter
import com.zennolia.retrocrush.component.CustomButton
import com.zennolia.retrocrush.component.CustomImageViewComponent
import com.zennolia.retrocrush.component.CustomShapeableImageView
import com.zennolia.retrocrush.component.CustomTextViewComponent.CustomMidTextView
import com.zennolia.retrocrush.component.CustomTextViewComponent.CustomSmallTextView
import com.zennolia.retrocrush.component.SubscriptionInfoLayout
import com.zennolia.retrocrush.navigation.NavigationSingleton
import com.zennolia.retrocrush.parser.LogoutParser
import com.zennolia.retrocrush.utils.*
import com.zennolia.retrocrush.view.LayoutClasses.HeaderGridLayout
import com.zennolia.retrocrush.view.activity.AccountActivity
import com.zennolia.retrocrush.view.activity.ManageProfileActivity
import com.zennolia.retrocrush.view.activity.NotificationActivity
import com.zennolia.retrocrush.view.activity.PrivacyPolicyActivity
import com.zennolia.retrocrush.view.activity.RegistrationLandingActivity
import com.zennolia.retrocrush.view.activity.SplashActivity
import com.zennolia.retrocrush.view.activity.SubscriptionActivity

import org.json.JSONObject

import strings.StringResolver
import fonts.FontUtils

/**
 * Implements OnItemSelected so the ProfileIconAdapter built in initLayout can hand each tapped
 * row's label back to getSelectedItem.
 */
class ProfileFragment : Fragment() ,OnItemSelected{
    /**
     * Created in initLayout with a placeholder icon; onResume later replaces its image, so it must
     * not run before onCreateView has built the views.
     */
    private lateinit var imgSrc: CustomShapeableImageView
    private lateinit var parentLayout: RelativeLayout
    /**
     * Text and visibility are set in onResume, and the view is made invisible again when the user
     * signs out.
     */
    private lateinit var userNameTxt: CustomMidTextView
    /**
     * Mirrors the last value passed to onHiddenChanged, so onResume skips the page-visit event
     * while the fragment is hidden with show/hide.
     */
    private var isHidden = false
    /**
     * Cancel-subscription URL from the config. A missing value becomes the literal string "null"
     * through Kotlin's nullable toString, which is why the checks below compare against "null" as
     * well as "". getSelectedItem overwrites it with the macro-substituted URL.
     */
    private var subCancelAndroid: String=""
    private var deviceCode: String=""
    private var deviceNum: String=""
    /**
     * Holds the user's email from getUserEmail; empty or "null" means no one is signed in, which
     * drives the menu, the button label and the name header.
     */
    private var userName: String=""
    /**
     * Compared with "active" ignoring case, to pick between the Subscription and Cancel
     * Subscription rows and to show the subscription card.
     */
    private var userStatus: String=""
    /**
     * Subscription config value; the Subscription row is offered only when it is neither "" nor
     * "null".
     */
    private var subscriptionAPI: String=""
    private var ltrBoxToken: String=""
    /**
     * User data snapshot taken in onCreateView; its optional wallet_info object decides how the
     * wallet card is laid out.
     */
    private var authUserJson: JSONObject? = null

    /**
     * The header back button selects the home item in the shared bottom navigation instead of
     * popping a back stack.
     */
    private fun goToBack() {

        NavigationSingleton.navView.setSelectedItemId(R.id.navigation_home)
    }

    /**
     * Adds views top to bottom, each positioned with RelativeLayout.BELOW on the id of the view
     * above it. That is why every id is generated before a later view's params read it. It reads
     * parentLayout and the fields loaded in onCreateView, so those must be assigned first.
     */
    private fun initLayout() {
        val parentLayout = parentLayout
        val context = requireContext()
        val isTablet = checkTablet(requireContext())
        // The header sits 15dp in from the top and left edges.
        val headerLayoutParams = relativeLayoutMatchWrap().apply {
            setMargins(requireContext().dpToPx(15), requireContext().dpToPx(15), 0, 0)
        }
        val headerLayout = HeaderGridLayout(context).apply {
            setResource("", "", "", true)
            id = View.generateViewId()
            setLayoutParams(headerLayoutParams)
            backBtnClick {
                goToBack()
            }
        }
        parentLayout.addView(headerLayout)
        val layoutParams1 = relativeLayoutMatchWrap()
        layoutParams1.addRule(RelativeLayout.BELOW, headerLayout.id)
        // A scroll view takes a single direct child, so every scrolling view goes into
        // scrollLayout, which is the one view added to it.
        val scrollView = NestedScrollView(context, null).apply {
            setLayoutParams(layoutParams1)
        }
        val layoutParamsScroll = relativeLayoutMatchWrap().apply {
            addRule(RelativeLayout.BELOW, headerLayout.id)
        }
        val scrollLayout = RelativeLayout(context).apply {
            setLayoutParams(layoutParamsScroll)
        }
        val imgSrclayoutParams = relativeLayoutMatchWrap().apply {
            setMargins(resources.getDimensionPixelSize(R.dimen.dimen_10dp),resources.getDimensionPixelSize(R.dimen.dimen_30dp),resources.getDimensionPixelSize(R.dimen.dimen_10dp),0)
            addRule(RelativeLayout.CENTER_HORIZONTAL)
            // The avatar is square: 110dp on tablets and 90dp on phones.
            height = resources.getDimensionPixelSize(if(isTablet) R.dimen.dimen_110dp else R.dimen.dimen_90dp)
            width = resources.getDimensionPixelSize(if(isTablet) R.dimen.dimen_110dp else R.dimen.dimen_90dp)
        }
        imgSrc = CustomShapeableImageView(context).apply {
            id = View.generateViewId()
            setBorder()
            // This is a placeholder only; onResume swaps in the profile image or the default
            // profile icon for signed-in users.
            setImageResource(R.drawable.user_account_icon)
            scaleType = ImageView.ScaleType.FIT_XY
            setLayoutParams(imgSrclayoutParams)
        }
        scrollLayout.addView(imgSrc)
        // The name label is centred under the avatar with a 25dp gap; it stays empty until
        // onResume sets the first name.
        val usernameLayoutParams = relativeLayoutWrapWrap().apply {
            addRule(RelativeLayout.BELOW, imgSrc.id)
            addRule(RelativeLayout.CENTER_IN_PARENT)
            addRule(RelativeLayout.ALIGN_BASELINE)
            topMargin = resources.getDimensionPixelSize(R.dimen.dimen_25dp)
        }
        userNameTxt = CustomMidTextView(context).apply {
            id = View.generateViewId()
            typeface = FontUtils.loadTypeface(
                AppStyle.openSansSemiBold,
                context
            )
            setLayoutParams(usernameLayoutParams)
        }

        scrollLayout.addView(userNameTxt)

        // The wallet card sits under the name with 15dp margins on all sides; it holds a title row
        // and a two-part value row.
        val walletContainerLayoutParams = relativeLayoutMatchWrap().apply{
            addRule(RelativeLayout.BELOW, userNameTxt.id)
                setMargins(resources.getDimensionPixelSize(R.dimen.dimen_15dp),resources.getDimensionPixelSize(R.dimen.dimen_15dp),resources.getDimensionPixelSize(R.dimen.dimen_15dp),resources.getDimensionPixelSize(R.dimen.dimen_15dp))
            }
        val walletContainer = RelativeLayout(context).apply {
            id = View.generateViewId()
            background = context.getDrawable(R.drawable.wallet_background)
            setLayoutParams(walletContainerLayoutParams)
        }

        val walletTextLayoutParams = relativeLayoutWrapWrap().apply {
            topMargin = resources.getDimensionPixelSize(R.dimen.dimen_10dp)
            leftMargin = resources.getDimensionPixelSize(R.dimen.dimen_10dp)
             }
        scrollLayout.addView(walletContainer)

        val myWalletText = CustomMidTextView(context).apply {
            id = View.generateViewId()
            textSize = 18f
            setResource("My Wallet", R.color.white, AppStyle.openSansBold)
            setLayoutParams(walletTextLayoutParams)
        }
        walletContainer.addView(myWalletText)

        // The wallet icon is 25dp square and is placed RIGHT_OF the title, so myWalletText needs
        // its generated id before these params are built.
        val walletImageLayoutParams = RelativeLayout.LayoutParams(
            resources.getDimensionPixelSize(R.dimen.dimen_25dp),
            resources.getDimensionPixelSize(R.dimen.dimen_25dp)
        ).apply {
            addRule(RelativeLayout.RIGHT_OF, myWalletText.id)
            leftMargin = resources.getDimensionPixelSize(R.dimen.dimen_10dp)
            topMargin = resources.getDimensionPixelSize(R.dimen.dimen_10dp)
                }
        val walletImage=ImageView(context).apply {
            setImageResource(R.drawable.wallet)
            setLayoutParams(walletImageLayoutParams)
        }
        walletContainer.addView(walletImage)

        // A horizontal row below the title holds the reward box, a 1dp separator and the balance
        // box, in that order.
        val walletLayout = LinearLayout(context).apply {
            val layoutParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                addRule(RelativeLayout.BELOW, myWalletText.id)
                setMargins(resources.getDimensionPixelSize(R.dimen.dimen_15dp),resources.getDimensionPixelSize(R.dimen.dimen_8dp),resources.getDimensionPixelSize(R.dimen.dimen_15dp),resources.getDimensionPixelSize(R.dimen.dimen_15dp))
                }
            setLayoutParams(layoutParams)
            orientation = LinearLayout.HORIZONTAL
        }

        // Zero width with weight 1, on both this box and the balance box, makes them share the
        // space left after the separator equally. For example, a 300px row with a 3px separator
        // leaves 297px, split into two boxes of about 148px each.
        val rewardBoxLayout = LinearLayout(context).apply {
            id =  View.generateViewId()
            layoutParams =  LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                1f
            )
            orientation = LinearLayout.VERTICAL
        }

        val rewardAmountLayParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        val rewardAmountTxt = CustomMidTextView(context).apply {
            id = View.generateViewId()
            setLayoutParams(rewardAmountLayParams)
            text = "0"
            setResource("0",R.color.white,AppStyle.openSansMedium)
            // getDimension returns the sp resource in pixels, and dividing by density gives back a
            // number for textSize, which is read as sp. For example, 22sp at density 2 and font
            // scale 1 gives 44px / 2 = 22.
            textSize = resources.getDimension(R.dimen.dimen_22sp) / resources.displayMetrics.density
        }

        val rewardPointTxt = CustomMidTextView(context).apply {
            id = View.generateViewId()
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            text = StringResolver.getString(R.string.Reward_Point, requireContext())
            textSize =
                resources.getDimension(R.dimen.dimen_16sp) / resources.displayMetrics.density

            setTextColor(context.getColor(R.color.white))
            typeface = FontUtils.loadTypeface(R.font.open_sans_medium, context)
        }

        rewardBoxLayout.addView(rewardAmountTxt)
        rewardBoxLayout.addView(rewardPointTxt)

        // A fixed 1dp by 50dp grey divider; it is hidden whenever only one of the two wallet
        // values is present.
        val verticalSeparator = View(context).apply {
            setId(View.generateViewId())
            val dimenWidth = resources.getDimensionPixelSize(R.dimen.dimen_1dp)
            val dimenHeight = resources.getDimensionPixelSize(R.dimen.dimen_50dp)
            setLayoutParams(LinearLayout.LayoutParams(dimenWidth, dimenHeight))
            setBackgroundColor(Color.parseColor("#727778"))
        }

        val balanceBoxLayout = LinearLayout(context).apply {
            id = View.generateViewId()
            layoutParams = LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                1f
            )
            orientation = LinearLayout.VERTICAL
        }

        val walletBalanceText = CustomMidTextView(context).apply {
            id = View.generateViewId()
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                // END gravity right-aligns the balance and its caption inside their half of the
                // row.
                gravity = Gravity.END
            }
            text = "0"

            textSize =
                resources.getDimension(R.dimen.dimen_22sp) / resources.displayMetrics.density

            setTextColor(context.getColor(R.color.white))
            typeface = FontUtils.loadTypeface(R.font.open_sans_medium, context)
        }


        val walletText = CustomMidTextView(context).apply {
            id = View.generateViewId()
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.END
            }
            text = StringResolver.getString(R.string.wallet_balance_text, requireContext())

            textSize =
                resources.getDimension(R.dimen.dimen_16sp) / resources.displayMetrics.density

            setTextColor(context.getColor(R.color.white))
            typeface = FontUtils.loadTypeface(R.font.open_sans_medium, context)
        }

        balanceBoxLayout.addView(walletBalanceText)
        balanceBoxLayout.addView(walletText)


        walletLayout.addView(rewardBoxLayout)
        walletLayout.addView(verticalSeparator)
        walletLayout.addView(balanceBoxLayout)

        walletContainer.addView(walletLayout)
        // When authUserJson is null, none of these branches run, so the card keeps its default
        // visibility and shows the placeholder zeros.
        if (authUserJson != null) {
            if (authUserJson!!.has("wallet_info")) {
                walletContainer.visibility = View.VISIBLE
                val walletInfo = authUserJson!!.optJSONObject("wallet_info")
                // Three layouts: balance only hides the reward box and separator; points only
                // hides the balance box and separator; both fills both sides. For example,
                // {"balance":"12.50"} shows "$12.50" alone. A wallet_info that is not an object,
                // or that has neither key, hides the whole card.
                if (walletInfo != null && (walletInfo.has("balance") || walletInfo.has("points"))) {
                    if (walletInfo.has("balance") && !walletInfo!!.has("points")) {
                        verticalSeparator.visibility = View.GONE
                        rewardBoxLayout.visibility = View.GONE
                        walletBalanceText.text = "$" + walletInfo.getString("balance")
                    } else if (walletInfo.has("points") && !walletInfo!!.has("balance")) {
                        verticalSeparator.visibility = View.GONE
                        balanceBoxLayout.visibility = View.GONE
                        rewardAmountTxt.text = walletInfo.getString("points")
                    } else {
                        walletBalanceText.text = "$" + walletInfo.getString("balance")
                        rewardAmountTxt.text = walletInfo.getString("points")
                    }

                } else {
                    walletContainer.visibility = View.GONE
                }
            } else {
                walletContainer.visibility = View.GONE
            }

        }



        val subscriptionLayoutParams = relativeLayoutMatchWrap().apply{
            addRule(RelativeLayout.BELOW, walletContainer.id)
            setMargins(resources.getDimensionPixelSize(R.dimen.dimen_15dp),resources.getDimensionPixelSize(R.dimen.dimen_10dp),resources.getDimensionPixelSize(R.dimen.dimen_15dp),resources.getDimensionPixelSize(R.dimen.dimen_10dp))
            }
        val subscriptionLayout = SubscriptionInfoLayout(requireContext()).apply {
            id = View.generateViewId()
            layoutParams = subscriptionLayoutParams
        }

        // The subscription card appears only for an active user who also has at least one of the
        // stored subscription time, device or image values non-empty.
        if(userStatus.equals("active", ignoreCase = true))
        {
            if (SharedPreferencesUtil().getSubscriptionTime(requireContext()) != "" ||
                SharedPreferencesUtil().getSubscriptionDevice(requireContext()) != "" ||
                SharedPreferencesUtil().getSubscriptionImage(requireContext()) != ""
            ) subscriptionLayout.visibility = View.VISIBLE
             else subscriptionLayout.visibility = View.GONE
        }else{
            subscriptionLayout.visibility = View.GONE
        }
        scrollLayout.addView(subscriptionLayout)

        val recyclerViewLayoutParams = relativeLayoutMatchWrap().apply{
            setMargins(resources.getDimensionPixelSize(R.dimen.dimen_10dp),resources.getDimensionPixelSize(R.dimen.dimen_30dp),resources.getDimensionPixelSize(R.dimen.dimen_10dp),requireContext().dpToPx(0))
            addRule(RelativeLayout.BELOW, subscriptionLayout.id)
        }
        val recyclerView = RecyclerView(context).apply{
            layoutParams = recyclerViewLayoutParams
        }
        // Rows appear in the order they are added, and each label must match a case in
        // getSelectedItem exactly, or a tap on that row does nothing.
        val dataList: ArrayList<String> = arrayListOf()
        // This is the signed-in branch. Outside limited mode it adds Account, plus Subscription
        // for an inactive user or Cancel Subscription for an active one, each only when its config
        // URL is set. For example, an active user whose subCancelAndroid is "null" gets neither
        // subscription row.
        if(userName!=null && userName!="" && userName!="null" ) {
            if (!AppController.getInstance()!!.isLimitedMode()) {
                dataList.add("Account")
                if (!userStatus.equals("active", ignoreCase = true)) {
                    if(subscriptionAPI!="null" && subscriptionAPI!="")
                        dataList.add("Subscription")
                } else {
                    if(subCancelAndroid!="null" && subCancelAndroid!="")
                        dataList.add("Cancel Subscription")
                }
            }
           // Manage Profile needs the multi-profile feature on and limited mode off.
           if(AppController.getInstance()!!.multiProfileFeature) {
               if (!AppController.getInstance()!!.isLimitedMode()) {
                   dataList.add("Manage Profile")
               }
           }
        }  else{
            // A signed-out user gets only the Subscription row before the common rows, and only if
            // subscriptionAPI is configured.
            if(subscriptionAPI!="null" && subscriptionAPI!="")
                dataList.add("Subscription")
        }

        // Notification and the four policy/info rows are always listed. Support & FAQ is added
        // only when the supportURL config does not stringify to "null". For example, a signed-out
        // user with subscriptionAPI set and no supportURL sees 6 rows.
        dataList.add("Notification")
        AppController.getInstance()?.getDmsConfigData("supportURL")
        if(AppController.getInstance()?.getDmsConfigData("supportURL").toString() !="null"){
            dataList.add("Support & FAQ")
        }
        dataList.add("Privacy Policy")
        dataList.add("Terms of Service")
        dataList.add("Cookies Policy")
        dataList.add("About Us")
        // The adapter reports taps to this fragment, which is passed as its OnItemSelected
        // listener.
        val profileAdapter = ProfileIconAdapter(requireContext(),this,false,false)
        profileAdapter.updateList(dataList)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = profileAdapter
        // The id is assigned here, before the signed-in label's params below add a BELOW rule on
        // recyclerView.id.
        recyclerView.id = View.generateViewId()
        val loignLayoutParams = relativeLayoutMatchWrap().apply{
            addRule(RelativeLayout.BELOW, recyclerView.id)
            addRule(RelativeLayout.CENTER_IN_PARENT)
            addRule(RelativeLayout.CENTER_HORIZONTAL)
            setMargins(resources.getDimensionPixelSize(R.dimen.dimen_10dp),resources.getDimensionPixelSize(R.dimen.dimen_10dp),resources.getDimensionPixelSize(R.dimen.dimen_10dp),resources.getDimensionPixelSize(R.dimen.dimen_5dp))
            }
        val currentLoggedInUser = CustomSmallTextView(context).apply {
            id = View.generateViewId()
            typeface = FontUtils.loadTypeface(AppStyle.openSansRegular, context)
            setTextColor(requireContext().getColor(R.color.white))
            textAlignment = View.TEXT_ALIGNMENT_CENTER
            layoutParams = loignLayoutParams
        }
        // In limited mode the label is INVISIBLE, so it still reserves its space. Otherwise it
        // shows "Signed in as" plus the email only when userStatus is non-empty; if not, it stays
        // visible with no text.
        if(AppController.getInstance()!!.isLimitedMode()) {
            currentLoggedInUser.visibility= View.INVISIBLE
        }else if(userStatus != ""){
            currentLoggedInUser.visibility= View.VISIBLE
            currentLoggedInUser.text = "Signed in as $userName"
        }
        scrollLayout.addView(currentLoggedInUser)

        val buttonLayoutParams = relativeLayoutMatchWrap().apply{
            addRule(RelativeLayout.BELOW, currentLoggedInUser.id)
            setMargins(resources.getDimensionPixelSize(R.dimen.dimen_20dp),if(isTablet) resources.getDimensionPixelSize(R.dimen.dimen_20dp) else resources.getDimensionPixelSize(R.dimen.dimen_10dp),resources.getDimensionPixelSize(R.dimen.dimen_20dp),resources.getDimensionPixelSize(R.dimen.dimen_10dp))
            }
        // The label chosen here also picks the click action, because the listener compares the
        // text with the literal "Sign Out". An empty userName shows the sign-up string instead.
        val signOut = CustomButton(context).apply{
            id = View.generateViewId()
            setButtonDrawable(context.getDrawable(R.drawable.button_with_border))
            id = View.generateViewId()
            setTextFont(context, AppStyle.openSansBold)
            layoutParams = buttonLayoutParams
            setButtonTextColor(requireContext().getColor(R.color.white))
            if (userName!="")
            {
                text = "Sign Out"
            }else {
                val text1 = resources.getString(R.string.SIGN_UP_TEXT_SMALL)
                text = text1
            }
        }
        scrollLayout.addView(signOut)
        signOut.setOnClickListener {
            if (signOut.text =="Sign Out")
            {
                // All seven stored tokens and ids are blanked before either branch runs, so local
                // credentials are gone even before the logout request finishes.
                SharedPreferencesUtil().setLBoxdToken(requireActivity(),"")
                SharedPreferencesUtil().setAccessToken(requireActivity(),"")
                SharedPreferencesUtil().setRefreshToken(requireActivity(),"")
                SharedPreferencesUtil().setLetterBoxUserId(requireActivity(),"")
                SharedPreferencesUtil().setLiverampId(requireActivity(),"")
                SharedPreferencesUtil().setAccessTokenYounify(requireActivity(),"")
                SharedPreferencesUtil().setRefreshTokenYounify(requireActivity(),"")

                // Limited mode clears the external user data and jumps straight to SplashActivity
                // without calling the server. Otherwise logoutUser sends the request and does the
                // navigation in its callback, and the progress indicator is shown once
                // callLogoutParser has returned.
                if(AppController.getInstance()!!.isLimitedMode())
                {
                    clearAllExternalUserData(requireContext())
                    userNameTxt.visibility = View.INVISIBLE
                    AnalyticsFirebase.logLogoutEvent()
                    startActivity(Intent(requireContext(), SplashActivity::class.java))
                }else{
                    logoutUser()
                    showProgress(requireContext())
                }
            }else {
                // The sign-up path sets the in-app navigation flag before opening
                // RegistrationLandingActivity, as the menu handlers do.
                AppController.getInstance()!!.setNavigationThroughApp(true)
                startActivity(Intent(requireActivity(), RegistrationLandingActivity::class.java))
            }
        }



        // The footer logo is 150dp wide on tablets and 90dp on phones; tablets also drop the top
        // margin and use a different drawable.
        val tvLayoutParams = relativeLayoutMatchWrap().apply{
            width = resources.getDimensionPixelSize(if (isTablet) R.dimen.dimen_150dp else R.dimen.dimen_90dp)
            addRule(RelativeLayout.BELOW, signOut.id)
            addRule(RelativeLayout.CENTER_IN_PARENT)
            topMargin = resources.getDimensionPixelSize(if (isTablet) R.dimen.dimen_0dp else R.dimen.dimen_20dp)
        }


        val tvLayout = CustomImageViewComponent(requireContext()).apply{
            setDrawable(if (isTablet) R.drawable.cineverse_tab_icon else R.drawable.cineverse_gray)
            layoutParams = tvLayoutParams
            id = View.generateViewId()
        }
        scrollLayout.addView(tvLayout)

        // The version label sits directly under the footer logo, with a 2dp gap on phones and none
        // on tablets.
        val versionTextLayoutParams = relativeLayoutMatchWrap().apply{
            addRule(RelativeLayout.BELOW, tvLayout.id)
            topMargin = resources.getDimensionPixelSize(if (isTablet) R.dimen.dimen_0dp else R.dimen.dimen_2dp)
        }
        val versionNumber = CustomSmallTextView(context).apply{
            id = View.generateViewId()
            text = "V - 16.1.5.20260414"
            setTextColor(requireContext().getColor(R.color.white))
            textAlignment = View.TEXT_ALIGNMENT_CENTER
            layoutParams = versionTextLayoutParams
        }
        scrollLayout.addView(versionNumber)

        // The powered-by logo is 200dp by 20dp; its 30dp bottom margin on phones leaves space at
        // the end of the scroll.
        val lightBoxLayoutParams = relativeLayoutMatchWrap().apply{
            height = resources.getDimensionPixelSize(R.dimen.dimen_20dp)
            width = resources.getDimensionPixelSize(R.dimen.dimen_200dp)
            addRule(RelativeLayout.BELOW, versionNumber.id)
            addRule(RelativeLayout.CENTER_IN_PARENT)
            topMargin = resources.getDimensionPixelSize(if (isTablet) R.dimen.dimen_0dp else R.dimen.dimen_8dp)
            bottomMargin = resources.getDimensionPixelSize(if (isTablet) R.dimen.dimen_0dp else R.dimen.dimen_30dp)
        }
        val poweredByLogo = CustomImageViewComponent(requireContext()).apply{
            setDrawable(R.drawable.powerdby)
            layoutParams = lightBoxLayoutParams
            id = View.generateViewId()
        }
        scrollLayout.addView(poweredByLogo)


        // The list is added last, but its position comes from its BELOW rule on the subscription
        // card, not from the order of addView calls.
        scrollLayout.addView(recyclerView)
        scrollView.addView(scrollLayout)
        parentLayout.addView(scrollView)
    }

    /**
     * Matches the tapped label against fixed strings; a null or unknown label does nothing. Most
     * branches set the in-app navigation flag before starting their activity, but Subscription and
     * Cancel Subscription do not. PrivacyPolicyActivity serves four labels, each passed as the
     * "name" extra.
     */
    override fun getSelectedItem(item: String?) {
        when(item)
        {
            "Account" -> {
                AppController.getInstance()!!.setNavigationThroughApp(true)
                val intent = Intent(requireActivity(), AccountActivity::class.java)
                intent.putExtra("name", "Account")
                startActivity(intent)
            }
            "Terms of Service" -> {
                AppController.getInstance()!!.setNavigationThroughApp(true)
                val intent = Intent(requireActivity(), PrivacyPolicyActivity::class.java)
                intent.putExtra("name", "Terms of Service")
                startActivity(intent)
            }
            "Support & FAQ" -> {
                // Macros in the support URL are replaced before the browser opens; any exception
                // is printed and swallowed, so a bad URL leaves the user on this screen.
                try {
                    val supportURL = replaceSubProfileMacro(AppController.getInstance()
                        ?.getDmsConfigData("supportURL").toString())
                    openBrowser(requireContext(), "$supportURL")
                }catch (e: Exception){e.printStackTrace()}
            }
            "Notification" -> {
                AppController.getInstance()!!.setNavigationThroughApp(true)
                val intent = Intent(requireActivity(), NotificationActivity::class.java)
                intent.putExtra("name", "Notification")
                startActivity(intent)
            }
            "Manage Profile" -> {
                AppController.getInstance()!!.setNavigationThroughApp(true)
                startActivity(
                    Intent(
                        requireActivity(),
                        ManageProfileActivity::class.java
                    )
                )
            }
            "About Us" -> {
                AppController.getInstance()!!.setNavigationThroughApp(true)
                val intent = Intent(requireActivity(), PrivacyPolicyActivity::class.java)
                intent.putExtra("name", "About Us")
                startActivity(intent)
            }
            "Cookies Policy" -> {
                AppController.getInstance()!!.setNavigationThroughApp(true)
                val intent = Intent(requireActivity(), PrivacyPolicyActivity::class.java)
                intent.putExtra("name", "Cookies Policy")
                startActivity(intent)
            }
            "Privacy Policy" -> {
                AppController.getInstance()!!.setNavigationThroughApp(true)
                val intent = Intent(requireActivity(), PrivacyPolicyActivity::class.java)
                intent.putExtra("name", "Privacy Policy")
                startActivity(intent)
            }
            "Subscription" -> {
                startActivity(
                    Intent(
                        requireActivity(),
                        SubscriptionActivity::class.java
                    )
                )
            }
            "Cancel Subscription" -> {
                // The subscriber id, device and profile macros are replaced in that order, and the
                // result is written back into the field, so later taps start from the already
                // substituted URL.
                subCancelAndroid = replaceSubscriberID(subCancelAndroid)
                subCancelAndroid = replaceSubDevice(subCancelAndroid)
                subCancelAndroid = replaceSubProfileMacro(subCancelAndroid)

                openBrowser(requireContext(),subCancelAndroid)
            }
        }

    }



    /**
     * Locks portrait and closes the drawer, loads every field that initLayout reads, creates
     * parentLayout, and only then calls initLayout. It returns a vertical LinearLayout that wraps
     * parentLayout.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        (activity as? Activity)?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // The drawer stays locked closed while this screen is in use; nothing in this fragment
        // unlocks it.
        NavigationSingleton.drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)

        deviceCode = getDeviceCode()
        deviceNum = getDeviceNumber()
        ltrBoxToken = SharedPreferencesUtil().getLBoxdToken(requireActivity()).toString()
        subCancelAndroid = AppController.getInstance()
            ?.getDmsConfigData("subCancelAndroid").toString()
        subscriptionAPI = AppController.getInstance()
            ?.getDmsConfigData("subscriptionAPI").toString()
        userName = getUserEmail()
        userStatus = getUserStatus()
        // Taken once per view creation, so the wallet card shows the data from when the view was
        // built; onResume does not refresh it.
        authUserJson = AppController.getInstance()?.getUserData()
        val rootLayout = LinearLayout(requireContext()).apply {
            layoutParams = linearLayoutMatchMatch()
            orientation = LinearLayout.VERTICAL
        }
        parentLayout =
            RelativeLayout(requireContext()).apply {
                layoutParams = relativeLayoutMatchMatch()
                background = requireContext().getDrawable(R.drawable.mobile_background_gradient)
            }


        initLayout()

        rootLayout.addView(parentLayout)
        return rootLayout
    }

    /**
     * Records the hidden flag for onResume, reports a page visit each time the fragment becomes
     * visible, and applies portrait again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        this.isHidden = hidden
        if (!hidden) {
            sendPageVisitEvent()
        }
        (activity as? Activity)?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

    }

    /**
     * Reports a visit only when not hidden, shows the bottom navigation on phones, and refreshes
     * the name and avatar for a signed-in user.
     */
    override fun onResume() {
        super.onResume()
        if (!isHidden) {
            sendPageVisitEvent()
        }
        val orientation = resources.configuration.orientation
        (activity as? Activity)?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        if (!checkTablet(requireContext())) {
            NavigationSingleton.navView.visibility = View.VISIBLE
        }

        if(userName!=null && userName.isNotEmpty() && userName!="null" && userName!="") {
            val obj = AppController.getInstance()?.getUserHashMap()
            // The displayed name is the "fname" entry of the user hash map, not the email kept in
            // userName.
            userNameTxt.text = obj!!.get("fname")
            userNameTxt.visibility = View.VISIBLE
            // If there is no profile response or no prof_img key, the placeholder from initLayout
            // stays. An empty prof_img shows the default profile icon; anything else is loaded by
            // Glide as a URI.
            AppUtils.getUserProfileResponse()?.let { userJson->
                if(userJson.has("prof_img")){
                    val profImg = userJson.getString("prof_img")
                    if(profImg ==""){
                        imgSrc.setImageDrawable(requireContext().getDrawable(R.drawable.user_profile_icon))
                    }else{
                        Glide.with(requireContext()).load(profImg.toUri()).into(imgSrc)
                    }
                }
            }
        }else {
            // Signed-out users see no name line at all.
            userNameTxt.visibility = View.GONE
        }
    }


    /**
     * The profile page is configured on UserBehaviour first, so the event sent next is attributed
     * to that page.
     */
    private fun sendPageVisitEvent() {
        UserBehaviour.configPageVisit(AnalyticsConfig.Page.PROFILE_VIEW_SCREEN)
        JTVAnalytics.sendPageVisitEvent()
    }

    /**
     * Portrait is requested again on every start, as in onCreateView, onResume and
     * onHiddenChanged.
     */
    override fun onStart() {
        super.onStart()
        (activity as? Activity)?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

    }

    /**
     * The callback hides the name, turns off the email toggle, clears all user data, sends both
     * logout analytics events and opens SplashActivity. It calls requireContext, so the fragment
     * must still be attached when the callback runs.
     */
    private fun logoutUser() {
        LogoutParser().callLogoutParser {
            userNameTxt.visibility = View.INVISIBLE
            SharedPreferencesUtil().setEmailToggle(requireContext(), false)
            clearAllUserData(requireContext())
            JTVAnalytics.sendLogoutEvent()
            AnalyticsFirebase.logLogoutEvent()
            startActivity(Intent(requireContext(), SplashActivity::class.java))
        }
    }

}
