/*
 * Shows one catalogue asset's detail screen, built entirely in code: a promo header, play and
 * trailer buttons, like, dislike and watchlist controls, a resume progress bar and a bottom tab
 * layout. onCreate reads saved user values, parses the shelf JSON from the arguments into a first
 * AssetDetailsModel, and builds every view once in a tablet or phone arrangement; onCreateView
 * only hands back that prebuilt parentLayout. onResume and the "changed" fragment result call
 * callAssetDetailsApi. Its callback replaces the model, rebuilds the bottom layout, and refreshes
 * ratings, watchlist state, progress and the main button through setAssetTypeAndLabel. Fields such
 * as canPlayAsset, btnLabel, currentrating, dislikerating and isWatchListAdded carry state from
 * that callback to the click handlers, so each handler acts on whatever the last response set.
 */
package com.zennolia.retrocrush.view.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.core.os.bundleOf
import androidx.core.widget.NestedScrollView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.zennolia.retrocrush.Analytics.CineAnalytics.AnalyticsConfig
import com.zennolia.retrocrush.Analytics.CineAnalytics.Asset
import com.zennolia.retrocrush.Analytics.CineAnalytics.JTVAnalytics
import com.zennolia.retrocrush.Analytics.CineAnalytics.Rating
import com.zennolia.retrocrush.Analytics.CineAnalytics.UserBehaviour
import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.adapter.CanvasShelfButtonAdapter
import com.zennolia.retrocrush.adapter.ChannelListAdapter
import com.zennolia.retrocrush.adapter.CustomShelfButtonAdapter
import com.zennolia.retrocrush.adapter.EpisodeListAdapter
import com.zennolia.retrocrush.adapter.StripViewContinueShelfListAdapter
import com.zennolia.retrocrush.adapter.StripViewShelfListAdapter
import com.zennolia.retrocrush.component.AssetTitleImageComponent.AssetTitleLayout
import com.zennolia.retrocrush.component.CustomButtonComponent.CustomButtonIconWithText
import com.zennolia.retrocrush.component.CustomButtonComponent.CustomButtonWithIconOnly
import com.zennolia.retrocrush.component.CustomGradientComponent.TopGradientComponent
import com.zennolia.retrocrush.component.CustomTextViewComponent.CustomSmallTextView
import com.zennolia.retrocrush.component.CustomTextViewComponent.CustomXSmallTextView
import com.zennolia.retrocrush.component.ProgressBarComponent
import com.zennolia.retrocrush.component.PromoLayoutComponent.PromoVideoLayoutComponent
import com.zennolia.retrocrush.interface_.AppInterface
import com.zennolia.retrocrush.model.AssetDetailsModel
import com.zennolia.retrocrush.model.BgDeepLink
import com.zennolia.retrocrush.model.Btn
import com.zennolia.retrocrush.model.Episode
import com.zennolia.retrocrush.model.HomeShelfResponse
import com.zennolia.retrocrush.navigation.NavigationSingleton
import com.zennolia.retrocrush.network.Constants
import com.zennolia.retrocrush.parser.FavoriteUpdateParser
import com.zennolia.retrocrush.parser.ItemDetailsParser
import com.zennolia.retrocrush.parser.PostGetPlayVideoParser
import com.zennolia.retrocrush.parser.RatingUpdateParser
import com.zennolia.retrocrush.utils.AlertDialogUtils
import com.zennolia.retrocrush.utils.AppController
import com.zennolia.retrocrush.utils.AppUtils
import com.zennolia.retrocrush.utils.AssetBottomSheet
import com.zennolia.retrocrush.utils.LinkingConfigUtils
import com.zennolia.retrocrush.utils.calculateProgress
import com.zennolia.retrocrush.utils.checkTablet
import com.zennolia.retrocrush.utils.convertModelToJSONObject
import com.zennolia.retrocrush.utils.convertTime
import com.zennolia.retrocrush.utils.dpToPx
import com.zennolia.retrocrush.utils.frameLayoutAlign
import com.zennolia.retrocrush.utils.getScreenResolution
import com.zennolia.retrocrush.utils.getUserEmail
import com.zennolia.retrocrush.utils.getUserStatus
import com.zennolia.retrocrush.utils.hideProgress
import com.zennolia.retrocrush.utils.linearLayoutCenterAlign
import com.zennolia.retrocrush.utils.linearLayoutNoAlign
import com.zennolia.retrocrush.utils.relativeLayoutMatchWrap
import com.zennolia.retrocrush.utils.relativeLayoutNoAlign
import com.zennolia.retrocrush.utils.showProgress
import com.zennolia.retrocrush.utils.somethingWentWrongAlert
import com.zennolia.retrocrush.utils.topGradientBG
import com.zennolia.retrocrush.view.LayoutClasses.AssetDetailsBottomLayout
import com.zennolia.retrocrush.view.LayoutClasses.AssetGenresDetailsLayout
import com.zennolia.retrocrush.view.LayoutClasses.AssetInfoDetailsLayout
import com.zennolia.retrocrush.view.LayoutClasses.AssetInfoDetailsTabLayout
import com.zennolia.retrocrush.view.LayoutClasses.BgDeepLinkInterface
import com.zennolia.retrocrush.view.LayoutClasses.HeaderLayoutWithImage
import com.zennolia.retrocrush.view.activity.RegistrationLandingActivity
import com.zennolia.retrocrush.view.activity.SubscriptionActivity
import com.google.gson.Gson

import java.util.ArrayList

import org.json.JSONObject

/**
 * Serves as the listener for every adapter and layout callback the bottom layout can raise, so
 * addAssetBottomDetails passes this fragment for all of those roles. Several of these callbacks
 * are empty; only shelf, continue-shelf, episode, drop-down and more-info clicks do work here.
 */
class AssetDetailsFragment : Fragment(), StripViewShelfListAdapter.ShelfComponentClick,
    ChannelListAdapter.ChannelClick, EpisodeListAdapter.EpisodeClick, AppInterface,
    AssetBottomSheet.AssetMoreInfo, CustomShelfButtonAdapter.ActionButtonClick,
    StripViewContinueShelfListAdapter.ContinueShelfComponentClick,
    CanvasShelfButtonAdapter.CanvasButtonClick, BgDeepLinkInterface {

    /*********************************************************************************************
     *                                      Common Variables
     *******************************************************************************************/
    private lateinit var mainFrameLayout: FrameLayout
    private lateinit var nestedScrollView: NestedScrollView
    /**
     * Root view of the screen. It is created in onCreate and returned from every onCreateView
     * call, so the same tree instance is reused for as long as this fragment object exists.
     */
    private lateinit var parentLayout: RelativeLayout
    private lateinit var childLinearLayout: LinearLayout
    /**
     * Screen width minus 40, in the units getScreenResolution returns. It sizes the phone button
     * rows and message lines; for example, a width of 1080 gives 1040.
     */
    private var deviceWidth: Int = 0
    /**
     * Height of the promo area: half the screen height plus 60 on tablets, or plus 40 on phones.
     * For example, a 2400 high phone screen gives 1200 + 40 = 1240.
     */
    private var deviceHeight: Int = 0
    private lateinit var headerLayoutWithImage: HeaderLayoutWithImage
    private lateinit var headerGradientComponent: TopGradientComponent
    private lateinit var btnTopGradient: RelativeLayout
    private lateinit var btnBottomGradient: RelativeLayout
    private lateinit var imageAndPromoLayout: RelativeLayout
    private lateinit var assetThumbImage: ImageView
    private lateinit var layoutParams: RelativeLayout.LayoutParams
    /**
     * Id from the item_id argument. It stays the originally opened id even after
     * callAssetDetailsApi redirects to a series, and rating calls, watchlist calls, the trailer
     * request and reloads all use it.
     */
    private var itemId: String = ""
    /**
     * Set from the "changed" fragment result. While it is true, onResume skips its own reload and
     * then clears it; callAssetDetailsApi also reads it to decide whether to point the bottom
     * layout's episode view at the loaded id.
     */
    private var isChanged: Boolean = false
    /**
     * True from shareOnClick until onStop; a resume that happens while it is still true skips the
     * reload.
     */
    private var isShare: Boolean = false
    /**
     * Last value given to onHiddenChanged; onResume sends the page visit event only when the
     * fragment is not hidden.
     */
    private var isHidden: Boolean = false
    /**
     * Recreated each time createImageAndPromoLayout runs, and refilled from the model after every
     * response.
     */
    private lateinit var promoVideoLayoutComponent: PromoVideoLayoutComponent
    /**
     * JSON form of the latest response model. The play button sends it to the playback request,
     * and watchlist removal reports it to analytics.
     */
    private var jsonObject: JSONObject = JSONObject()
    /**
     * Starts as the shelf JSON from the arguments so the first layout has data, and is then
     * replaced by each details response. Title, trailer, rating, progress and button logic all
     * read from it.
     */
    private var assetDetailsModel: AssetDetailsModel = AssetDetailsModel()

    /**
     * Holds the user email. getLocalStorageValues stores NO_SUB when the email is empty, but the
     * tablet like, dislike and watchlist setup re-reads getUserEmail without that substitution, so
     * guest checks test for both NO_SUB and the empty string.
     */
    private var userId: String = ""
    /**
     * Subscription status from getUserStatus; only the exact value active unlocks paid assets and
     * paid episodes here.
     */
    private var userStatus: String = ""
    /**
     * Text of the main button, chosen in setAssetTypeAndLabel. assetButtonPurpose branches on this
     * exact text, so the Register, Get and Subscribe labels set there must match its cases.
     */
    private var btnLabel: String = "Play"
    /**
     * Whether the main button starts playback. setAssetTypeAndLabel and onEpisodeClick set it, and
     * any branch that does not assign it keeps the previous value.
     */
    private var canPlayAsset: Boolean = false
    private var isPlaybackAvailable: Boolean = true
    /**
     * Message from the response; when it is not empty, setAssetTypeAndLabel shows it as a yellow
     * text line instead of the play buttons.
     */
    private var playbackErrorMsg: String = ""
    private var assetSubType: String = ""
    /**
     * Type and cust values from the latest model, passed as text to rating and watchlist requests.
     * Both are empty before the first response, and a null becomes the text null through toString.
     */
    private var assetType: String? = ""
    private var assetCustType: String? = ""

    /**
     * Built with a string template, so a missing config value becomes the text null. Watchlist
     * clicks do nothing unless this value is neither empty nor null.
     */
    private var favoriteUrl: String = ""
    private lateinit var assetButton: CustomButtonIconWithText
    private lateinit var assetButtonText: CustomSmallTextView
    private lateinit var assetButtonWithTrailer: CustomButtonIconWithText
    private lateinit var assetTrailerButton: CustomButtonIconWithText
    private lateinit var assetButtonLayout: LinearLayout
    private lateinit var assetSingleButtonLayout: LinearLayout
    private lateinit var assetDualButtonLayout: LinearLayout
    private lateinit var assetButtonDetailsLayout: LinearLayout
    private lateinit var watchListButton: CustomButtonWithIconOnly
    private lateinit var addLikeButton: CustomButtonWithIconOnly
    private lateinit var disLikeButton: CustomButtonWithIconOnly
    /**
     * Like state: 10 when the asset is liked, otherwise 0. callAssetDetailsApi sets it from
     * ratingScore, callLikeRatingUpdateUrl sets it before its request returns, and a dislike click
     * resets it to 0.
     */
    private var currentrating: Int = 0
    /**
     * Dislike state: 1 when the asset is disliked, otherwise 0. callDisLikeRatingUpdateUrl keeps
     * it the same way currentrating is kept, and a like click resets it to 0.
     */
    private var dislikerating: Int = 0

    private lateinit var assetTopDetails: AssetGenresDetailsLayout
    /**
     * Nullable because it is rebuilt: callAssetDetailsApi and onStop remove it from
     * childLinearLayout, and each load creates a new instance.
     */
    private var assetBottomDetails: AssetDetailsBottomLayout? = null
    private lateinit var assetTitle: AssetTitleLayout
    private lateinit var assetInfoDetails: AssetInfoDetailsLayout
    private lateinit var assetInfoDetailsTab: AssetInfoDetailsTabLayout
    private lateinit var assetProgressBar: ProgressBarComponent
    private lateinit var rValTxtComp: CustomXSmallTextView
    /**
     * Holds the resume bar and the remaining-time text. It is hidden at the start of every load
     * and shown only when the duration and pause time are both above zero.
     */
    private lateinit var assetProgressLayout: LinearLayout

    /**
     * Whether itemId is in the shared watchlist; it decides whether a watchlist click sends an add
     * or a remove.
     */
    private var isWatchListAdded: Boolean = false
    /**
     * Assigned the AppUtils.watchListData list itself rather than a copy, so membership checks see
     * adds and removes made through that shared list.
     */
    private var watchListData = ArrayList<String>()
    /**
     * Records like, dislike or empty, following the latest ratingScore.
     */
    private var activeValue: String = ""

    private var assetTrailerUrl: String = ""
    private var assetShelfName: String = ""

    /**
     * True when the model's subChannel list contains row8; it switches the play button to the
     * white icon variant.
     */
    private var isSubchannelRow8: Boolean = false
    /**
     * Turned on when the model lists more than one purchase type.
     */
    private var isPurchaseType: Boolean = false

    /*********************************************************************************************
     *                                      Asset Details Variables
     *******************************************************************************************/
    private var assetId: String = ""
    /**
     * The asset fields below are filled from each details response in callAssetDetailsApi. A field
     * keeps its previous value when the response carries an empty or zero value, and for episodes
     * the series fields come from seriesDetails.
     */
    private var asset_Title: String = ""
    private var asset_Type: String = ""
    private var asset_Duration: Long = 0
    private var subscriber_type: String = ""
    private var streamtype: String = ""
    private var episode: Int = 0
    private var season: Int = 0
    private var sub_channel: String = ""
    private var series_id: String = ""
    private var series_Title: String = ""

    /**
     * Set to true when a response carries a non-empty mediaTrailerUrl; it selects the button
     * layout that includes the trailer button.
     */
    private var hasTrailer: Boolean = false
    /**
     * Duration and pause time for the progress bar. They come from pausedEpisode when one is
     * present, otherwise from the asset itself.
     */
    private var assetPauseTime: Int = 0
    private var assetDuration: Int = 0
    private var isOwn: Boolean = false
    private var isRented: Boolean = false
    private var progressBarValue: Int = 0
    private var progressDuration: String = ""
    private lateinit var assetProgressDuration: CustomXSmallTextView

    /**
     * Number of bottom tabs: 2 for type vod or short, otherwise 3, set after each response. The
     * first bottom layout, built in onCreate, receives 0.
     */
    private var totalTabs : Int = 0
    /*********************************************************************************************
     *                                      Fragment Creation
     *******************************************************************************************/

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Locks the shared navigation drawer closed while the details screen is in use.
        val drawer = NavigationSingleton.drawerLayout
        drawer?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)

        // Reads user values first, so userId, userStatus and favoriteUrl are ready before the
        // click handlers are installed during the build below.
        getLocalStorageValues()
        // Set screen width
        deviceWidth = getScreenResolution(requireContext())["width"]!! - 40

        // Set screen height for the promo layout
        deviceHeight = if (requireContext().checkTablet()) {
            (getScreenResolution(requireContext())["height"]!! / 2) + 60
        } else {
            (getScreenResolution(requireContext())["height"]!! / 2) + 40
        }
        // The views must exist before the tree is built, and the arguments must be parsed before
        // createParentLayout. The promo and info layouts read assetDetailsModel while they are
        // being added.
        initLayout()
        val assetData = arguments
        assetData?.let {
            // A missing item_id survives the nullable cast and becomes the text null through
            // toString; surrounding spaces are trimmed.
            itemId = (it.getString("item_id") as String?).toString().trim()
            try {
                // The shelf JSON is optional. If it is absent, nothing changes; if parsing fails,
                // the stack trace is printed and whatever defaults were already in place stay.
                if (it.getString("shelfResponse") != null) {
                    jsonObject = JSONObject(it.getString("shelfResponse").toString())
                    assetShelfName = if (jsonObject.has("shelfName")) {
                        jsonObject["shelfName"].toString()
                    } else {
                        ""
                    }
                    // A shelfName equal to this constant is also stored as the navigation
                    // category. Every parsed shelf name, including an empty one, is stored as the
                    // current shelf name.
                    if (assetShelfName == "JTV_RECOMMENDED") {
                        AppController.instance!!.setNavCategory("JTV_RECOMMENDED")
                    }

                    AppController.instance!!.setShelfName(assetShelfName)
                    // Gson maps the same shelf JSON onto AssetDetailsModel, so the first layout
                    // shows data before the details call returns.
                    assetDetailsModel =
                        Gson().fromJson(jsonObject.toString(), AssetDetailsModel::class.java)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        // Builds the whole view tree here, so onCreateView does no layout work.
        createParentLayout()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Registered with this fragment as the lifecycle owner, so a "changed" result reloads
        // details only while the fragment is started. Setting isChanged also makes the next
        // onResume skip its own reload.
        parentFragmentManager.setFragmentResultListener(
            "changed",
            this
        ) { requestKey: String, bundle: Bundle ->
            isChanged = bundle.getBoolean("isChanged")
            if (isChanged) {
                callAssetDetailsApi(itemId)
            }
        }
        // Returns the tree built in onCreate, so every call hands back the same view instance.
        return parentLayout
    }

    /*********************************************************************************************
     *                                      Init Layout
     *******************************************************************************************/
    private fun initLayout() {
        // Only creates views; none are attached here. assetButtonDetailsLayout is created later in
        // addAssetTabButtonDetails, and assetButtonText in setAssetTypeAndLabel.
        parentLayout = RelativeLayout(requireContext())
        childLinearLayout = LinearLayout(requireContext())
        headerLayoutWithImage = HeaderLayoutWithImage(requireContext(), false)
        headerGradientComponent =
            TopGradientComponent(requireContext(), FrameLayout.LayoutParams.MATCH_PARENT, 100)
        btnTopGradient = RelativeLayout(requireContext())
        btnBottomGradient = RelativeLayout(requireContext())
        nestedScrollView = NestedScrollView(requireContext(), null)
        imageAndPromoLayout = RelativeLayout(requireContext())
        mainFrameLayout = FrameLayout(requireContext())
        assetThumbImage = ImageView(requireContext())
        assetButton = CustomButtonIconWithText(requireContext())
        assetButtonWithTrailer = CustomButtonIconWithText(requireContext())
        assetTrailerButton = CustomButtonIconWithText(requireContext())
        assetButtonLayout = LinearLayout(requireContext())
        assetSingleButtonLayout = LinearLayout(requireContext())
        assetDualButtonLayout = LinearLayout(requireContext())
        assetTopDetails = AssetGenresDetailsLayout(requireContext())
        assetTitle = AssetTitleLayout(requireContext())
        assetInfoDetails = AssetInfoDetailsLayout(requireContext())
        assetInfoDetailsTab = AssetInfoDetailsTabLayout(requireContext())
        assetProgressBar = ProgressBarComponent(requireContext())
        rValTxtComp = CustomXSmallTextView(requireContext())
        assetProgressDuration = CustomXSmallTextView(requireContext())
        assetProgressLayout = LinearLayout(requireContext())
        watchListButton = CustomButtonWithIconOnly(requireContext())
        addLikeButton = CustomButtonWithIconOnly(requireContext())
        disLikeButton = CustomButtonWithIconOnly(requireContext())
    }

    /*********************************************************************************************
     *                                    Add Parent Layout
     *******************************************************************************************/
    private fun createParentLayout() {
        // The root fills its container and carries the background gradient; the scrolling content
        // and the fixed header are layered inside it.
        layoutParams =
            RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        parentLayout.layoutParams = layoutParams
        parentLayout.setBackgroundResource(R.drawable.mobile_background_gradient)
        createMainFrameLayout()
    }

    /*********************************************************************************************
     *                                     MainFrameLayout
     *******************************************************************************************/
    private fun createMainFrameLayout() {
        // The frame holding the scroll view is added before the header. Later children of a
        // RelativeLayout draw on top, so the header and its gradient stay above the scrolling
        // content.
        parentLayout.addView(
            requireContext().relativeLayoutNoAlign(
                mainFrameLayout,
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
        )
        createHeaderLayout()
        createNestedScrollview()
    }

    /*********************************************************************************************
     *                                        Header Layout
     *******************************************************************************************/
    private fun createHeaderLayout() {
        headerLayoutWithImage.id = View.generateViewId()
        // Back pops the back stack up to the entry named __DETAILS_FRAGMENT__, that entry
        // included. It also clears the navigation category and shelf name set in onCreate and
        // selects the home tab.
        headerLayoutWithImage.backBtnClick {
            requireActivity().supportFragmentManager.popBackStack(
                "__DETAILS_FRAGMENT__",
                FragmentManager.POP_BACK_STACK_INCLUSIVE
            )
            AppController.instance!!.setNavCategory("")
            AppController.instance!!.setShelfName("")
            NavigationSingleton.navView.selectedItemId = R.id.navigation_home
        }
        parentLayout.addView(headerGradientComponent)
        parentLayout.addView(headerLayoutWithImage)
    }

    /*********************************************************************************************
     *                                     Nested Scroll View
     *******************************************************************************************/

    private fun createNestedScrollview() {
        // Turns off the overscroll effect; the scroll view holds the single vertical column built
        // next.
        nestedScrollView.overScrollMode = View.OVER_SCROLL_NEVER
        mainFrameLayout.addView(
            requireContext().frameLayoutAlign(
                nestedScrollView,
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
        )
        createChildRelativelayout()
    }

    /*********************************************************************************************
     *                                   Create Child Layout
     *******************************************************************************************/
    private fun createChildRelativelayout() {
        childLinearLayout.orientation = LinearLayout.VERTICAL
        nestedScrollView.addView(
            requireContext().relativeLayoutNoAlign(
                childLinearLayout,
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        )
        // Tablet and phone stack the content in different orders. The tablet places the info tab
        // and a row of play, trailer and icon buttons before the progress bar; the phone places
        // the full-width button rows first and the description block after the bar. Everything
        // added here is filled in later by callAssetDetailsApi.
        if (requireContext().checkTablet()) {
            createImageAndPromoLayout()
            addGradientDesign(250)
            addAssetInfoTabDetailsLayout()
            addAssetTabButtonDetails()
            addAssetProgressBar()
            addAssetBottomDetails()
        } else {
            createImageAndPromoLayout()
            addGradientDesign(180)
            addAssetButtonLayout()
            addAssetProgressBar()
            addAssetInfoDetailsLayout()
            addAssetBottomDetails()

        }
    }

    /**
     * Sets the details page on UserBehaviour before sending, so the send happens with that page
     * configured.
     */
    private fun sendPageVisitEvent() {
        UserBehaviour.configPageVisit(AnalyticsConfig.Page.DETAILS_SCREEN)
        JTVAnalytics.sendPageVisitEvent()
    }

    /*********************************************************************************************
     *                           Image And Promo Layout
     *******************************************************************************************/
    private fun createImageAndPromoLayout() {
        // Makes a new promo component each time this runs, sized to deviceHeight and filled from
        // the current model.
        promoVideoLayoutComponent = PromoVideoLayoutComponent(requireContext(), true)
        promoVideoLayoutComponent.id = View.generateViewId()
        childLinearLayout.addView(
            requireContext().linearLayoutNoAlign(
                promoVideoLayoutComponent,
                LinearLayout.LayoutParams.MATCH_PARENT,
                deviceHeight
            )
        )
        promoVideoLayoutComponent.setDataFromDetailsPage(assetDetailsModel)
    }


    /*********************************************************************************************
     *                              Bottom Gradient Design
     *******************************************************************************************/
    private fun addGradientDesign(layoutHeightParam: Int = 0) {
        // Adds a gradient strip below the promo; the caller passes its height, 250 on tablets and
        // 180 on phones.
        btnBottomGradient.id = View.generateViewId()
        btnBottomGradient.background = requireContext().topGradientBG()
        childLinearLayout.addView(
            requireContext().linearLayoutNoAlign(
                btnBottomGradient,
                LinearLayout.LayoutParams.MATCH_PARENT,
                layoutHeightParam
            )
        )
    }

    /*********************************************************************************************
     *                              AssetButton Layout
     *******************************************************************************************/

    private fun addAssetButtonLayout() {
        // Three phone rows share the same slot: assetButtonLayout for a text message,
        // assetSingleButtonLayout for one play button, and assetDualButtonLayout for play plus
        // trailer. All three start hidden, and setAssetTypeAndLabel shows one of them.
        childLinearLayout.addView(
            requireContext().linearLayoutCenterAlign(
                assetButtonLayout,
                deviceWidth,
                56,
                0, 0, 0, 0, 0, 0, -180, 0
            )
        )
        assetButtonLayout.visibility = View.GONE
        childLinearLayout.addView(
            requireContext().linearLayoutCenterAlign(
                assetSingleButtonLayout,
                deviceWidth,
                56,
                0, 0, 0, 0, 0, 0, -180, 0
            )
        )
        assetSingleButtonLayout.addView(
            requireContext().linearLayoutCenterAlign(
                assetButton,
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
        )
        assetSingleButtonLayout.visibility = View.GONE
        assetDualButtonLayout.orientation = LinearLayout.HORIZONTAL
        childLinearLayout.addView(
            requireContext().linearLayoutCenterAlign(
                assetDualButtonLayout,
                deviceWidth,
                56,
                0, 0, 0, 0, 0, 0, -180, 0
            )
        )
        // Each half of the dual row is deviceWidth / 2 wide, and the trailer half is 15 narrower.
        // For example, a deviceWidth of 1040 gives a 520 play button and a 505 trailer button.
        val buttonWidth: Int = deviceWidth / 2
        assetDualButtonLayout.addView(
            requireContext().linearLayoutCenterAlign(
                assetButtonWithTrailer,
                buttonWidth,
                LinearLayout.LayoutParams.MATCH_PARENT,
            )
        )
        assetDualButtonLayout.addView(
            requireContext().linearLayoutCenterAlign(
                assetTrailerButton,
                buttonWidth - 15,
                LinearLayout.LayoutParams.MATCH_PARENT,
                0, 0, 0, 0, 15, 0, 0, 0
            )
        )
        assetDualButtonLayout.visibility = View.GONE
    }

    /*********************************************************************************************
     *                              Add Asset Info Details Layout
     *******************************************************************************************/
    private fun addAssetInfoDetailsLayout() {
        // All three icons start unset; callAssetDetailsApi sets them from the response.
        assetInfoDetails.id = View.generateViewId()
        assetInfoDetails.setLikeLayoutDrawable(false)
        assetInfoDetails.setDisLikeLayoutDrawable(false)
        assetInfoDetails.setWatchlistLayoutDrawable(false)
        // The email is read once here and captured by all three click handlers. Each handler
        // treats an empty value or the text null as no user and opens registration instead.
        val userEmail = getUserEmail()
        // Each like tap also resets dislikerating, because a like replaces any dislike. For
        // example, after a response with ratingScore 1, currentrating is 0 and dislikerating is 1;
        // a tap sends 10, so currentrating becomes 10 and dislikerating 0.
        assetInfoDetails.onLikeClick {
            if (userEmail != null && userEmail != "" && userEmail != "null") {
                if (currentrating == 0) {
                    //If currentRatting == 0, apply rating, otherwise deduct rating
                    callLikeRatingUpdateUrl(
                        itemId.toString(),
                        assetType.toString(),
                        10,
                        assetCustType.toString()
                    )
                    val rating = 10
                    val likes = "thumbsup"
                    // Rating analytics are configured and sent straight away, without waiting for
                    // the update request to answer.
                    configAssetRatingAnalytics(rating, likes)
                    JTVAnalytics.sendAssetRatingEvent()
                } else {
                    callLikeRatingUpdateUrl(
                        itemId.toString(),
                        assetType.toString(),
                        0,
                        assetCustType.toString()
                    )
                    val rating = 0
                    val likes = "thumbsup"
                    configAssetRatingAnalytics(rating, likes)
                    JTVAnalytics.sendAssetRatingEvent()
                }
                dislikerating = 0
            } else {
                startActivity(Intent(requireContext(), RegistrationLandingActivity::class.java))
            }
        }
        // Dislike works like the like handler but with the values 1 and 0, and resets
        // currentrating to 0. For example, with currentrating 10, a tap sends 1, leaving
        // dislikerating 1 and currentrating 0.
        assetInfoDetails.onDislikeClick {
            if (userEmail != null && userEmail != "" && userEmail != "null") {
                if (dislikerating == 0) {
                    //If dislikerating == 0, apply dislike, otherwise remove it
                    callDisLikeRatingUpdateUrl(
                        itemId.toString(),
                        assetType.toString(),
                        1,
                        assetCustType.toString()
                    )
                    val rating = 1
                    val likes = "thumbsup"
                    configAssetRatingAnalytics(rating, likes)
                    JTVAnalytics.sendAssetRatingEvent()
                } else {
                    callDisLikeRatingUpdateUrl(
                        itemId.toString(),
                        assetType.toString(),
                        0,
                        assetCustType.toString()
                    )
                    val rating = 0
                    val likes = "thumbsup"
                    configAssetRatingAnalytics(rating, likes)
                    JTVAnalytics.sendAssetRatingEvent()
                }
                currentrating = 0
            } else {
                startActivity(Intent(requireContext(), RegistrationLandingActivity::class.java))
            }
        }
        // Sends an add when isWatchListAdded is false and a remove when it is true. Nothing is
        // sent if favoriteUrl is empty or the text null.
        assetInfoDetails.onAddWatchlistClick {
            if (userEmail != null && userEmail != "" && userEmail != "null") {
                if (!isWatchListAdded) {
                    if (favoriteUrl != "" && favoriteUrl != "null") {
                        addToWatchList(false, itemId.toString(), assetCustType.toString())
                    }
                } else {
                    if (favoriteUrl != "" && favoriteUrl != "null") {
                        addToWatchList(true, itemId.toString(), assetCustType.toString())
                    }
                }
            } else {
                startActivity(Intent(requireContext(), RegistrationLandingActivity::class.java))
            }
        }
        // Description, directors and cast are filled from the shelf model now and again after each
        // response; null values arrive as the text null through toString.
        assetInfoDetails.setResource(
            assetDetailsModel.description.toString(),
            assetDetailsModel.directors.toString(),
            assetDetailsModel.cast.toString()
        )
        childLinearLayout.addView(
            requireContext().linearLayoutNoAlign(
                assetInfoDetails,
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                0, 0, 0, 0, 0, 0, 20, 10
            )
        )
    }

    /*********************************************************************************************
     *                              Add Asset Info Details Tab
     *******************************************************************************************/

    private fun addAssetInfoTabDetailsLayout() {
        // Tablet variant: only directors and cast go into the tab layout, and the description is
        // not passed.
        assetInfoDetailsTab.setResource(
            assetDetailsModel.directors.toString(),
            assetDetailsModel.cast.toString()
        )
        childLinearLayout.addView(
            requireContext().linearLayoutNoAlign(
                assetInfoDetailsTab,
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                0, 0, 0, 0, 0, 0, -250, 10
            )
        )
    }

    private fun addAssetProgressBar() {
        // The bar is 240 dp wide and 8 high with a max of 100, so setAssetProgressValue's value is
        // read against 100. The remaining-time text is added beside it in the same row.
        val pbLayoutParam = relativeLayoutMatchWrap()
        pbLayoutParam.height = 8
        pbLayoutParam.width = requireContext().dpToPx(240)
        pbLayoutParam.setMargins(0, 25, 0, 0)
        assetProgressBar.max = 100
        assetProgressBar.id = View.generateViewId()
        assetProgressBar.layoutParams = pbLayoutParam
        assetProgressLayout.addView(assetProgressBar)

        val pbRValTxtComp = relativeLayoutMatchWrap()
        pbRValTxtComp.addRule(RelativeLayout.RIGHT_OF, assetProgressBar.id)
        pbRValTxtComp.setMargins(15, 0, 15, 0)
        rValTxtComp.id = View.generateViewId()
        rValTxtComp.layoutParams = pbRValTxtComp
        assetProgressLayout.addView(rValTxtComp)

        childLinearLayout.addView(
            requireContext().linearLayoutCenterAlign(
                assetProgressLayout,
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                0, 0, 0, 0, 20, 10, 20, 10
            )
        )
    }


    /*********************************************************************************************
     *                              AssetButton Layout
     *******************************************************************************************/
    private fun addAssetTabButton() {
        // The tablet play and trailer buttons go into the row created by addAssetTabButtonDetails,
        // which must run first. The trailer button stays hidden until a response with a trailer
        // shows it.
        assetButtonDetailsLayout.addView(
            requireContext().linearLayoutCenterAlign(
                assetButton, 200, 60, 0, 0, 0, 0, 0, 20, 0, 0
            )
        )
        assetButtonDetailsLayout.addView(
            requireContext().linearLayoutCenterAlign(
                assetTrailerButton, 200, 60, 0, 0, 0, 0, 0, 20, 0, 0
            )
        )
        assetTrailerButton.visibility = View.GONE
    }

    /*********************************************************************************************
     *                              AssetButton Layout
     *******************************************************************************************/
    private fun addAssetTabButtonDetails() {
        // Creates the row here rather than in initLayout, so this method must run before
        // addAssetTabButton and the icon-button methods that add to it. Only the tablet path calls
        // it.
        assetButtonDetailsLayout = LinearLayout(requireContext())
        assetButtonDetailsLayout.orientation = LinearLayout.HORIZONTAL
        childLinearLayout.addView(
            requireContext().linearLayoutNoAlign(
                assetButtonDetailsLayout,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                0, 0, 0, 10, 20, 0, 0, 0
            )
        )
        addAssetTabButton()
        addWatchListTabLayout()
        addLikeTabLayout()
        addDislikeTabLayout()
    }

    private fun addWatchListTabLayout() {
        // Unlike the phone handler, this one reads the email at click time. The icon shows its
        // default image until a response sets it.
        watchListButton.setImageResource()
        watchListButton.setOnClickListener {
            userId = getUserEmail()
            if (userId != "" && userId != "null") {
                if (!isWatchListAdded) {
                    if (favoriteUrl != "null" && favoriteUrl != "") {
                        addToWatchList(false, itemId.toString(), assetCustType.toString())
                    }
                } else {
                    if (favoriteUrl != "null" && favoriteUrl != "") {
                        addToWatchList(true, itemId.toString(), assetCustType.toString())
                    }
                }
            } else {
                startActivity(Intent(requireContext(), RegistrationLandingActivity::class.java))
            }
        }
        assetButtonDetailsLayout.addView(
            requireContext().relativeLayoutNoAlign(
                watchListButton,
                60,
                60,
                0, 0, 0, 0, 0, 20, 0, 0
            )
        )
    }

    private fun addLikeTabLayout() {
        addLikeButton.setImageResource(R.drawable.like)
        // Reads the email when the button is built, not at click time, and overwrites the NO_SUB
        // value from getLocalStorageValues. The click logic matches the phone like handler.
        userId = getUserEmail()
        addLikeButton.setOnClickListener {
            if (userId != "" && userId != "null") {
                if (currentrating == 0) {
                    //If currentRatting == 0, apply rating, otherwise deduct rating
                    callLikeRatingUpdateUrl(
                        itemId.toString(),
                        assetType.toString(),
                        10,
                        assetCustType.toString()
                    )
                    val rating = 10
                    val likes = "thumbsup"
                    configAssetRatingAnalytics(rating, likes)
                    JTVAnalytics.sendAssetRatingEvent()
                } else {
                    callLikeRatingUpdateUrl(
                        itemId.toString(),
                        assetType.toString(),
                        0,
                        assetCustType.toString()
                    )
                    val rating = 0
                    val likes = "thumbsup"
                    configAssetRatingAnalytics(rating, likes)
                    JTVAnalytics.sendAssetRatingEvent()
                }
                dislikerating = 0
            } else {
                startActivity(Intent(requireContext(), RegistrationLandingActivity::class.java))
            }
        }
        assetButtonDetailsLayout.addView(
            requireContext().relativeLayoutNoAlign(
                addLikeButton,
                60,
                60,
                0, 0, 0, 0, 0, 20, 0, 0
            )
        )
    }

    private fun addDislikeTabLayout() {
        disLikeButton.setImageResource(R.drawable.unlike)
        // Reads the email the same way as the like button, and the click logic matches the phone
        // dislike handler.
        userId = getUserEmail()
        disLikeButton.setOnClickListener {
            if (userId != "" && userId != "null") {
                if (dislikerating == 0) {
                    //If dislikerating == 0, apply dislike, otherwise remove it
                    callDisLikeRatingUpdateUrl(
                        itemId.toString(),
                        assetType.toString(),
                        1,
                        assetCustType.toString()
                    )
                    val rating = 1
                    val likes = "thumbsup"
                    configAssetRatingAnalytics(rating, likes)
                    JTVAnalytics.sendAssetRatingEvent()
                } else {
                    callDisLikeRatingUpdateUrl(
                        itemId.toString(),
                        assetType.toString(),
                        0,
                        assetCustType.toString()
                    )
                    val rating = 0
                    val likes = "thumbsup"
                    configAssetRatingAnalytics(rating, likes)
                    JTVAnalytics.sendAssetRatingEvent()
                }
                currentrating = 0
            } else {
                startActivity(Intent(requireContext(), RegistrationLandingActivity::class.java))
            }
        }
        assetButtonDetailsLayout.addView(
            requireContext().relativeLayoutNoAlign(
                disLikeButton,
                60,
                60,
                0, 0, 0, 0, 0, 20, 0, 0
            )
        )
    }

    /*********************************************************************************************
     *                             Add Asset Bottom Details Layout
     *******************************************************************************************/
    private fun addAssetBottomDetails() {
        // Passes this fragment for every listener role and parentLayout as the host. totalTabs is
        // whatever the last response set, 0 on the first build, and addNoOfTabs updates it after
        // each response.
        assetBottomDetails = AssetDetailsBottomLayout(
            requireContext(),
            totalTabs,
            assetDetailsModel,
            this,
            this,
            parentLayout,
            this,
            this,
            this,
            this,
            this
        )
        // The bottom layout is always the last child of the column, which is why a reload removes
        // it and appends a new one.
        childLinearLayout.addView(
            requireContext().linearLayoutNoAlign(
                assetBottomDetails!!,
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 0, 0, 0, 0, 0, 15, 0
            )
        )
    }

    /*********************************************************************************************
     *                              Call Api for getting asset data from server
     *******************************************************************************************/
    private fun callAssetDetailsApi(itemId: String) {
        // Each load first hides the progress row and replaces the bottom layout, so tabs from a
        // previous asset or from before onStop are not kept.
        assetProgressLayout.visibility = View.GONE
        assetBottomDetails?.let { childLinearLayout.removeView(it) }
        addAssetBottomDetails()
        // With a deep link pending, no spinner is shown and the stored link data is cleared;
        // otherwise a spinner covers the request.
        if (!LinkingConfigUtils.isDeepLinking()) {
            requireContext().showProgress()
        } else {
            LinkingConfigUtils.clearAllData()
        }
        ItemDetailsParser().getItemDetails(itemId) { model ->
            if (!isAdded) {
                if (!LinkingConfigUtils.isDeepLinking()) {
                    hideProgress()
                }
                return@getItemDetails
            }
            if (model != null) {
                // An episode that names a usable series is not shown itself: this callback
                // returns, and a fresh call loads the series instead.
                if (model.type.equals("episode", true)
                    && model.series_id != null && model.series_id != "null" && model.series_id != ""
                ) {
                    if (!LinkingConfigUtils.isDeepLinking()) {
                        hideProgress()
                    }
                    // Inside this method itemId is the parameter. After the redirect, the share
                    // link and bottom layout use the series id, while the itemId field, which the
                    // watchlist uses, still holds the episode id.
                    callAssetDetailsApi(model.series_id!!)
                    return@getItemDetails
                } else {
                    // The JSON made from the raw model is kept for playback and analytics, and the
                    // details model is rebuilt from it further down.
                    jsonObject = convertModelToJSONObject(model)
                    // A response with code 1001 and result failure shows a dialog whose Ok pops
                    // this screen. Building the dialog does not end the callback, so the
                    // processing below still runs.
                    if (model.code != 0 && model.result != "") {
                        if (model.code == 1001 && model.result.equals("failure", true)) {
                            AlertDialogUtils.Builder(requireContext())
                                .setTitle("Sorry")
                                .setMessage("${model.message}")
                                .setCustomButtonText("Ok")
                                .setSingleBtnShow(true)
                                .setCancelableOnTouchOutside(false)
                                .OnPositiveClicked {
                                    parentFragmentManager.popBackStack()
                                }
                                .OnNegativeClicked { }
                                .build()
                        }
                    }
                    // Each field below is overwritten only when the response value is not empty or
                    // zero, so a blank value keeps what an earlier load set.
                    if (model.itemId != "") {
                        assetId = "${model.itemId}"
                    }
                    if (model.title != "") {
                        asset_Title = "${model.title}"
                    }
                    if (model.type != "") {
                        asset_Type = "${model.type}"
                    }
                    if (model.duration != 0) {
                        asset_Duration = (model.duration as Int).toLong()
                    }
                    if (model.subscriberType != "") {
                        subscriber_type = "${model.subscriberType}"
                    }
                    if (model.streamtype != "") {
                        streamtype = "${model.streamtype}"
                    }
                    // Only the first entry of subChannel is kept.
                    if (model.subChannel != null) {
                        val subChannel = model.subChannel as List<*>
                        if (subChannel.isNotEmpty()) {
                            sub_channel = "${subChannel[0]}"
                        }
                    }
                    if (model.episode != 0) {
                        episode = model.episode
                    }
                    if (model.season != 0) {
                        season = model.season as Int
                    }
                    // For type episodic, the asset is its own series. For type episode, series id,
                    // title, first sub channel, subscriber type and stream type come from
                    // seriesDetails. Both comparisons ignore case.
                    if (asset_Type.equals("episodic", true)) {
                        series_id = assetId
                        series_Title = asset_Title
                    } else if (asset_Type.equals("episode", true)) {
                        val seriesDetails = model.seriesDetails
                        if (seriesDetails?.itemId != "") {
                            series_id = "${seriesDetails?.itemId}"
                            series_Title = "${seriesDetails?.title}"
                        }
                        if (seriesDetails?.subChannel != null) {
                            val subChannel = seriesDetails.subChannel!!
                            if (subChannel.isNotEmpty()) {
                                sub_channel = "${subChannel[0]}"
                            }
                        }
                        if (seriesDetails?.subscriberType != "") {
                            subscriber_type = "${seriesDetails?.subscriberType}"
                        }
                        if (seriesDetails?.streamType != "") {
                            streamtype = "${seriesDetails?.streamType}"
                        }
                    }
                    // Serialises the model separately for the asset analytics config.
                    val gson = Gson()
                    val jsonString = gson.toJson(model)
                    val assetJson = JSONObject(jsonString)
                    Asset.assetConfig(assetJson)

                    // Rebuilds the details model from jsonObject rather than reusing the response
                    // object, then copies on the shelf name from the arguments.
                    assetDetailsModel = gson.fromJson(
                        jsonObject.toString(),
                        AssetDetailsModel::class.java
                    )
                    assetDetailsModel.assetShelfName = assetShelfName
                    assetType = assetDetailsModel.type
                    // The comparison is case-sensitive: type vod or short gives 2 tabs, and
                    // anything else, including VOD or null, gives 3. The bottom layout is told the
                    // count, and when the load came from a changed result with 3 tabs, its episode
                    // view is pointed at this call's id.
                    totalTabs = if(assetDetailsModel.type.equals("vod",false) ||  assetDetailsModel.type.equals("short",false) ){
                        2
                    }else{
                        3
                    }
                    assetBottomDetails?.addNoOfTabs(totalTabs,assetDetailsModel)
                    if (isChanged && totalTabs > 2) {
                        assetBottomDetails?.updateEpisode(itemId)
                    }
                    assetCustType = assetDetailsModel.cust
                    // A non-empty trailer url switches setAssetTypeAndLabel to the trailer button
                    // path.
                    if (assetDetailsModel.mediaTrailerUrl.isNotEmpty()) {
                        hasTrailer = true
                        assetTrailerUrl = assetDetailsModel.mediaTrailerUrl
                    }
                    // When a paused episode exists, its duration and pause time drive the bar
                    // instead of the asset's own values. The row appears only when both are above
                    // zero.
                    if (assetDetailsModel.pausedEpisode == null) {
                        assetDuration = assetDetailsModel.duration as Int
                        assetPauseTime = assetDetailsModel.pauseTime as Int
                        if (assetDuration > 0 && assetPauseTime > 0) {
                            assetProgressLayout.visibility = View.VISIBLE
                            setAssetProgressValue()
                        }
                    } else {
                        assetDuration = assetDetailsModel.pausedEpisode?.duration as Int
                        assetPauseTime = assetDetailsModel.pausedEpisode?.pauseTime as Int
                        if (assetDuration > 0 && assetPauseTime > 0) {
                            assetProgressLayout.visibility = View.VISIBLE
                            setAssetProgressValue()
                        }
                    }
                    // Reinstalls the share handler on each load, using the title of the latest
                    // model.
                    headerLayoutWithImage.shareOnClick {
                        shareOnClick(itemId, "${assetDetailsModel.title}")
                    }
                    val isTablet = requireContext().checkTablet()
                    watchListData = AppUtils.watchListData
                    // Qualified so it reads the field itemId rather than this method's parameter.
                    // Membership picks the filled or empty icon, on the tablet button or in the
                    // phone info layout.
                    if (watchListData.contains(this@AssetDetailsFragment.itemId)) {
                        isWatchListAdded = true
                        if (isTablet) {
                            watchListButton.setImageResource(R.drawable.watchlishted)
                        } else {
                            assetInfoDetails.setWatchlistLayoutDrawable(true)
                        }

                    } else {
                        isWatchListAdded = false
                        if (isTablet) {
                            watchListButton.setImageResource(R.drawable.watchlist)
                        } else {
                            assetInfoDetails.setWatchlistLayoutDrawable(false)
                        }
                    }
                    // A ratingScore of 10 means liked and 1 means disliked; anything else means
                    // neither. The flags are set to match, so the next click toggles from the
                    // right state. The liked branch sets both the tablet buttons and the phone
                    // layout, while the other two branches choose by device.
                    if (assetDetailsModel.ratingScore == 10) {
                        activeValue = "like"
                        assetInfoDetails.setLikeLayoutDrawable(true)
                        assetInfoDetails.setDisLikeLayoutDrawable(false)
                        addLikeButton.setImageResource(R.drawable.like_orange)
                        disLikeButton.setImageResource(R.drawable.unlike)
                        currentrating = 10
                        dislikerating = 0
                    } else if (assetDetailsModel.ratingScore == 1) {
                        activeValue = "dislike"
                        if (isTablet) {
                            addLikeButton.setImageResource(R.drawable.like)
                            disLikeButton.setImageResource(R.drawable.unlike_orange)
                        } else {
                            assetInfoDetails.setDisLikeLayoutDrawable(true)
                            assetInfoDetails.setLikeLayoutDrawable(false)
                        }
                        currentrating = 0
                        dislikerating = 1
                    } else {
                        activeValue = ""
                        if (isTablet) {
                            addLikeButton.setImageResource(R.drawable.like)
                            disLikeButton.setImageResource(R.drawable.unlike)
                        } else {
                            assetInfoDetails.setDisLikeLayoutDrawable(false)
                            assetInfoDetails.setLikeLayoutDrawable(false)
                        }
                        currentrating = 0
                        dislikerating = 0
                    }
                    // The header is given the type text with back and share enabled, but only when
                    // the type is not null.
                    if (assetDetailsModel.type!=null){
                        headerLayoutWithImage.setResource(
                            assetDetailsModel.type!!, "", "",
                            isBack = true,
                            isPoster = false,
                            isShare = true
                        )
                    }

                    // Promo, info text, the main button and the bottom layout are refreshed last,
                    // after all the state they read has been set.
                    promoVideoLayoutComponent.setDataFromDetailsPage(assetDetailsModel)
                    assetInfoDetails.setResource(
                        assetDetailsModel.description.toString(),
                        assetDetailsModel.directors.toString(),
                        assetDetailsModel.cast.toString()
                    )
                    setAssetTypeAndLabel()
                    assetBottomDetails?.updateBottomLayout(itemId, assetDetailsModel)
                }
            } else {
                // A null model shows the generic error alert.
                requireContext().somethingWentWrongAlert()
            }
            // Dismisses the spinner on every path that did not return early, unless a deep link is
            // pending.
            if (!LinkingConfigUtils.isDeepLinking()) {
                hideProgress()
            }
        }
    }

    private fun setAssetProgressValue() {
        // Skips when either value is zero. For example, a duration of 3600 and a pause time of
        // 1200 give calculateProgress(3600.0, 1200.0) for the bar, and convertTime("2400")
        // followed by remaining for the text.
        if (assetDuration != 0 && assetPauseTime != 0) {
            progressBarValue = calculateProgress(
                assetDuration.toDouble(),
                assetPauseTime.toDouble()
            )
            assetProgressBar.progress = progressBarValue
            progressDuration = "${
                (convertTime((assetDuration - assetPauseTime).toString()) + " remaining")
            }"
            rValTxtComp.setResource(progressDuration)
        }
    }


    /*********************************************************************************************
     *                              Add To Watchlist by calling the Api
     *******************************************************************************************/
    private fun addToWatchList(status: Boolean, item: String, cust: String) {
        // status false adds and true removes, matching isWatchListAdded at click time. The shared
        // list, the icon and the flag change only when the callback gets a non-null result.
        requireContext().showProgress()
        FavoriteUpdateParser().addToWatchList(status, item, cust) { isSuccess ->
            hideProgress()
            if (isSuccess != null) {
                if (!status) {
                    // The itemId field is used here, the same id used for the lookup in
                    // callAssetDetailsApi.
                    AppUtils.watchListData.add(itemId.toString())
                    JTVAnalytics.sendAddToWatchListEvent()
                    if (requireContext().checkTablet()) {
                        watchListButton.setImageResource(R.drawable.watchlishted)
                    } else {
                        assetInfoDetails.setWatchlistLayoutDrawable(true)
                    }
                    isWatchListAdded = true
                } else {
                    AppUtils.watchListData.remove(itemId.toString())
                    // Removal reports the current asset's JSON to analytics as a one-item list.
                    val removedAssets = ArrayList<JSONObject>()
                    removedAssets.add(jsonObject)
                    JTVAnalytics.sendRemoveToWatchListEvent(removedAssets)
                    if (requireContext().checkTablet()) {
                        watchListButton.setImageResource(R.drawable.watchlist)
                    } else {
                        assetInfoDetails.setWatchlistLayoutDrawable(false)
                    }
                    isWatchListAdded = false
                }
            }
        }
    }

    private fun callLikeRatingUpdateUrl(
        itemID: String,
        assetType: String,
        currentRating: Int,
        customer: String
    ) {
        requireContext().showProgress()
        // currentrating is set before the request, so a second tap toggles even if the first
        // request is still pending or fails. The icons change only when the response status is
        // success.
        currentrating = currentRating
        RatingUpdateParser().callRatingUpdate(
            itemID,
            assetType,
            currentRating,
            customer
        ) { resp ->
            hideProgress()
            if (resp != null && resp.has("status")) {
                if (resp.getString("status").equals("success", true)) {
                    // On success, 10 highlights like and clears dislike; any other value clears
                    // both.
                    if (currentRating == 10) {
                        if (requireContext().checkTablet()) {
                            addLikeButton.setImageResource(R.drawable.like_orange)
                            disLikeButton.setImageResource(R.drawable.unlike)
                        } else {
                            assetInfoDetails.setLikeLayoutDrawable(true)
                            assetInfoDetails.setDisLikeLayoutDrawable(false)
                        }
                    } else {
                        if (requireContext().checkTablet()) {
                            addLikeButton.setImageResource(R.drawable.like)
                            disLikeButton.setImageResource(R.drawable.unlike)
                        } else {
                            assetInfoDetails.setLikeLayoutDrawable(false)
                            assetInfoDetails.setDisLikeLayoutDrawable(false)
                        }
                    }
                }
            }
        }
    }

    private fun callDisLikeRatingUpdateUrl(
        itemID: String,
        assetType: String,
        currentRating: Int,
        customer: String
    ) {
        requireContext().showProgress()
        // Works like callLikeRatingUpdateUrl but stores dislikerating; on success, 1 highlights
        // dislike and any other value clears both.
        dislikerating = currentRating
        RatingUpdateParser().callRatingUpdate(
            itemID,
            assetType,
            currentRating,
            customer
        ) { resp ->
            hideProgress()
            if (resp != null && resp.has("status")) {
                if (resp.getString("status").equals("success", true)) {
                    if (currentRating == 1) {
                        if (requireContext().checkTablet()) {
                            addLikeButton.setImageResource(R.drawable.like)
                            disLikeButton.setImageResource(R.drawable.unlike_orange)
                        } else {
                            assetInfoDetails.setDisLikeLayoutDrawable(true)
                            assetInfoDetails.setLikeLayoutDrawable(false)
                        }
                    } else {
                        if (requireContext().checkTablet()) {
                            addLikeButton.setImageResource(R.drawable.like)
                            disLikeButton.setImageResource(R.drawable.unlike)
                        } else {
                            assetInfoDetails.setDisLikeLayoutDrawable(false)
                            assetInfoDetails.setLikeLayoutDrawable(false)
                        }
                    }
                }
            }
        }
    }

    /*********************************************************************************************
     *                              Callback For Getting Episode List Title after clicking drop down item
     *******************************************************************************************/
    override fun onDropDownItemClick(position: Int, name: String) {
        // Passes the chosen drop-down position and name to the bottom layout's episode list.
        assetBottomDetails?.episodeListUpdate(position, name)
    }

    /*********************************************************************************************
     *                              Callback For Getting Episode Details after clicking episode list item
     *******************************************************************************************/
    override fun onEpisodeClick(episode: Episode) {
        // Rented or owned episodes are playable. Otherwise, free episodes are playable, and
        // registered ones are playable when userId is not empty. This method only ever sets
        // canPlayAsset to true, and keeps any value set earlier otherwise.
        if (episode.isRented!! || episode.isOwn!!) {
            canPlayAsset = true
        } else {
            if (episode.subscriberType.equals("registered", true)) {
                if (userId.isNotEmpty()) {
                    canPlayAsset = true
                }
            }
            if (episode.subscriberType.equals("free", true)) {
                canPlayAsset = true
            }
        }
        val jsonString = Gson().toJson(episode)
        val jsonObject = JSONObject(jsonString)
        // External users always go straight to the playback request, whatever canPlayAsset holds.
        if (AppController.instance!!.isExternalUser()) {
            PostGetPlayVideoParser(requireContext()).callGetPlayVideoApi(jsonObject, false)
        } else {
            // Guests play when allowed and are sent to registration otherwise.
            if (userId == "NO_SUB" || userId.isEmpty()) {
                if (canPlayAsset) {
                    PostGetPlayVideoParser(requireContext()).callGetPlayVideoApi(
                        jsonObject,
                        false
                    )
                } else {
                    startActivity(
                        Intent(
                            requireContext(),
                            RegistrationLandingActivity::class.java
                        )
                    )
                }
            } else {
                if (canPlayAsset) {
                    PostGetPlayVideoParser(requireContext()).callGetPlayVideoApi(
                        jsonObject,
                        false
                    )
                } else {
                    // A signed-in user who cannot play goes to the buy or rent screen when their
                    // status is active or the episode is not paid, and to subscription otherwise.
                    // For example, status expired with a rental episode opens buy or rent, while a
                    // paid episode opens subscription.
                    if (userStatus.equals(
                            "active",
                            true
                        ) || !episode.subscriberType.equals("paid", true)
                    ) {
                        val jsonString1 = Gson().toJson(episode)
                        val bundle = bundleOf("buyRentAsset" to jsonString1)
                        // Passes the episode JSON under buyRentAsset and replaces the main host
                        // with a new back stack entry.
                        val BuyRentFragment = BuyRentFragment()
                        BuyRentFragment.arguments = bundle
                        val fragmentManager = requireActivity().supportFragmentManager
                        val fragmentTransaction = fragmentManager.beginTransaction()
                        fragmentTransaction.replace(
                            R.id.nav_host_fragment_activity_main,
                            BuyRentFragment,
                            "__BUY_RENT_FRAGMENT__"
                        )
                        fragmentTransaction.addToBackStack("__BUY_RENT_FRAGMENT__")
                        fragmentTransaction.commit()
                    } else {
                        startActivity(
                            Intent(
                                requireContext(),
                                SubscriptionActivity::class.java
                            )
                        )
                    }
                }
            }
        }
    }

    /*********************************************************************************************
     *                              Other Functions
     *******************************************************************************************/

    private fun setAssetTypeAndLabel() {
        // Reads subscriber type, rental state and ownership from the latest model.
        assetSubType = assetDetailsModel.subscriberType as String
        isRented = assetDetailsModel.isRented as Boolean
        isOwn = assetDetailsModel.isOwn as Boolean
        if (assetDetailsModel.subChannel != null && assetDetailsModel.subChannel!!.isNotEmpty()) {
            isSubchannelRow8 =
                assetDetailsModel.subChannel!!.contains("row8")
        }
        if (assetDetailsModel.purchaseType.size > 1) {
            isPurchaseType = true
        }
        if (assetDetailsModel.isPlaybackAvailable == true) {
            isPlaybackAvailable = true
        }
        playbackErrorMsg = assetDetailsModel.playbackErrMsg as String

        // A signed-in user is one with a non-empty email. Free and registered assets play for
        // them. Paid assets play only when userStatus is active, otherwise the label is Subscribe.
        // Rental and purchase assets play when rented or owned, otherwise the label is Get. Any
        // other subscriber type keeps the previous label and flag.
        if (getUserEmail().isNotEmpty()) {
            when (assetSubType) {
                "free" -> {
                    if (assetDetailsModel.pausedEpisode == null) {
                        canPlayAsset = true
                        btnLabel = "Play"
                    } else {
                        canPlayAsset = true
                        // With a paused episode, the label names it; for example, season 2 episode
                        // 5 gives Play S2E5.
                        btnLabel =
                            "Play S${assetDetailsModel.pausedEpisode!!.season}E${assetDetailsModel.pausedEpisode!!.episode}"
                    }
                }

                "paid" -> {
                    if (userStatus == "active") {
                        if (assetDetailsModel.pausedEpisode == null) {
                            canPlayAsset = true
                            btnLabel = "Play"
                        } else {
                            canPlayAsset = true
                            btnLabel =
                                "Play S${assetDetailsModel.pausedEpisode!!.season}E${assetDetailsModel.pausedEpisode!!.episode}"
                        }
                    } else {
                        canPlayAsset = false
                        btnLabel = "Subscribe"
                    }
                }

                "rental" -> {
                    if (isRented || isOwn) {
                        if (assetDetailsModel.pausedEpisode == null) {
                            canPlayAsset = true
                            btnLabel = "Play"
                        } else {
                            canPlayAsset = true
                            btnLabel =
                                "Play S${assetDetailsModel.pausedEpisode!!.season}E${assetDetailsModel.pausedEpisode!!.episode}"
                        }
                    } else {
                        canPlayAsset = false
                        btnLabel = "Get"
                    }
                }

                "purchase" -> {
                    if (isRented || isOwn) {
                        if (assetDetailsModel.pausedEpisode == null) {
                            canPlayAsset = true
                            btnLabel = "Play"
                        } else {
                            canPlayAsset = true
                            btnLabel =
                                "Play S${assetDetailsModel.pausedEpisode!!.season}E${assetDetailsModel.pausedEpisode!!.episode}"
                        }
                    } else {
                        canPlayAsset = false
                        btnLabel = "Get"
                    }
                }

                "registered" -> {
                    if (assetDetailsModel.pausedEpisode == null) {
                        canPlayAsset = true
                        btnLabel = "Play"
                    } else {
                        canPlayAsset = true
                        btnLabel =
                            "Play S${assetDetailsModel.pausedEpisode!!.season}E${assetDetailsModel.pausedEpisode!!.episode}"
                    }
                }
            }
        } else {
            // For guests, paid always shows Subscribe and registered shows Register; free, rental
            // and purchase follow the same rules as for signed-in users.
            when (assetSubType) {
                "free" -> {
                    if (assetDetailsModel.pausedEpisode == null) {
                        canPlayAsset = true
                        btnLabel = "Play"
                    } else {
                        canPlayAsset = true
                        btnLabel =
                            "Play S${assetDetailsModel.pausedEpisode!!.season}E${assetDetailsModel.pausedEpisode!!.episode}"
                    }
                }

                "paid" -> {
                    canPlayAsset = false
                    btnLabel = "Subscribe"
                }

                "rental" -> {
                    if (isRented || isOwn) {
                        if (assetDetailsModel.pausedEpisode == null) {
                            canPlayAsset = true
                            btnLabel = "Play"
                        } else {
                            canPlayAsset = true
                            btnLabel =
                                "Play S${assetDetailsModel.pausedEpisode!!.season}E${assetDetailsModel.pausedEpisode!!.episode}"
                        }
                    } else {
                        canPlayAsset = false
                        btnLabel = "Get"
                    }
                }

                "purchase" -> {
                    if (isRented || isOwn) {
                        if (assetDetailsModel.pausedEpisode == null) {
                            canPlayAsset = true
                            btnLabel = "Play"
                        } else {
                            canPlayAsset = true
                            btnLabel =
                                "Play S${assetDetailsModel.pausedEpisode!!.season}E${assetDetailsModel.pausedEpisode!!.episode}"
                        }
                    } else {
                        canPlayAsset = false
                        btnLabel = "Get"
                    }
                }

                "registered" -> {
                    canPlayAsset = false
                    btnLabel = "Register"
                }
            }
        }
        // A non-empty playback error message puts a yellow text line in the message row. So does
        // an external user on a purchase, rental or row8 asset, and that external-user message
        // takes precedence over the error message. Only when neither applies is the trailer or
        // single button layout set up.
        if (playbackErrorMsg.isNotEmpty()) {
            if ((assetSubType == "purchase" || assetSubType == "rental" || assetSubType == "row8") && AppController.instance!!.isExternalUser()) {
                assetButtonLayout.visibility = View.VISIBLE
                assetButtonText = CustomSmallTextView(requireContext())
                assetButtonText.text = resources.getString(R.string.asset_not_available_for_external_user)
                assetButtonText.textAlignment = View.TEXT_ALIGNMENT_CENTER
                assetButtonText.setTextColor(Color.YELLOW)
                assetButtonLayout.addView(
                    requireContext().linearLayoutCenterAlign(
                        assetButtonText,
                        deviceWidth,
                        LinearLayout.LayoutParams.MATCH_PARENT
                    )
                )

            } else {
                assetButtonLayout.visibility = View.VISIBLE
                assetButtonText = CustomSmallTextView(requireContext())
                assetButtonText.text = playbackErrorMsg
                assetButtonText.textAlignment = View.TEXT_ALIGNMENT_CENTER
                assetButtonText.setTextColor(Color.YELLOW)
                assetButtonLayout.addView(
                    requireContext().linearLayoutCenterAlign(
                        assetButtonText,
                        deviceWidth,
                        LinearLayout.LayoutParams.MATCH_PARENT
                    )
                )
            }
        } else {
            if ((assetSubType == "purchase" || assetSubType == "rental" || assetSubType == "row8") && AppController.instance!!.isExternalUser()) {
                assetButtonLayout.visibility = View.VISIBLE
                assetButtonText = CustomSmallTextView(requireContext())
                assetButtonText.text = resources.getString(R.string.asset_not_available_for_external_user)
                assetButtonText.textAlignment = View.TEXT_ALIGNMENT_CENTER
                assetButtonText.setTextColor(Color.YELLOW)
                assetButtonLayout.addView(
                    requireContext().linearLayoutCenterAlign(
                        assetButtonText,
                        deviceWidth,
                        LinearLayout.LayoutParams.MATCH_PARENT
                    )
                )
            } else {
                // With a trailer, phones use the dual row, while tablets show the trailer button
                // beside the play button in the tablet row. Both point the play click at
                // assetButtonPurpose.
                if (hasTrailer) {
                    if (!requireContext().checkTablet()) {
                        assetButtonWithTrailer.setText(btnLabel)
                        // row8 selects the white play icon; every other case uses the black one.
                        if (isSubchannelRow8) {
                            assetButtonWithTrailer.setResourceForSolidButton(
                                fontPath = R.font.open_sans_bold,
                                btnTxtSize = 22f,
                                btnImage = R.drawable.play_white,
                                isRow8 = true
                            )
                        } else {
                            assetButtonWithTrailer.setResourceForSolidButton(
                                fontPath = R.font.open_sans_bold,
                                btnTxtSize = 22f,
                                btnImage = R.drawable.play_black,
                            )
                        }
                        assetDualButtonLayout.visibility = View.VISIBLE
                        assetTrailerButton.setText("Trailer")
                        assetTrailerButton.setResourceForSolidButton(
                            fontPath = R.font.open_sans_semibold,
                            btnTxtSize = 18f,
                            btnImage = R.drawable.trailer,
                            isRow8 = isSubchannelRow8,
                            isTrailer = hasTrailer
                        )
                        assetButtonWithTrailer.onButtonClick {
                            assetButtonPurpose()
                        }

                    } else {
                        if (isSubchannelRow8) {
                            assetButton.setResourceForSolidButton(
                                fontPath = R.font.open_sans_bold,
                                btnTxtSize = 22f,
                                btnImage = R.drawable.play_white,
                                isRow8 = true
                            )
                        } else {
                            assetButton.setResourceForSolidButton(
                                fontPath = R.font.open_sans_bold,
                                btnTxtSize = 22f,
                                btnImage = R.drawable.play_black,
                            )
                        }
                        assetButton.setText(btnLabel)
                        assetTrailerButton.visibility = View.VISIBLE
                        assetTrailerButton.setText("Trailer")
                        assetTrailerButton.setResourceForSolidButton(
                            fontPath = R.font.open_sans_semibold,
                            btnTxtSize = 18f,
                            btnImage = R.drawable.trailer,
                            isRow8 = isSubchannelRow8,
                            isTrailer = hasTrailer
                        )
                        assetButton.onButtonClick {
                            assetButtonPurpose()
                        }
                    }
                    // Trailer playback
                    assetTrailerButton.onButtonClick {
                        // Configures the asset analytics for a trailer, then sends a playback
                        // request that carries only item_id, with the trailer flag set.
                        Asset.assetConfig(jsonObject, true)
                        val trailerJson = JSONObject()
                        trailerJson.put("item_id", itemId)
                        PostGetPlayVideoParser(requireContext()).callGetPlayVideoApi(trailerJson, true)
                    }
                } else {
                    // Without a trailer, only the main button is set up, and the single-button row
                    // is made visible.
                    assetButton.setText(btnLabel)
                    if (isSubchannelRow8) {
                        assetButton.setResourceForSolidButton(
                            fontPath = R.font.open_sans_bold,
                            btnTxtSize = 22f,
                            btnImage = R.drawable.play_white,
                            isRow8 = true
                        )
                    } else {
                        assetButton.setResourceForSolidButton(
                            fontPath = R.font.open_sans_bold,
                            btnTxtSize = 22f,
                            btnImage = R.drawable.play_black,
                        )
                    }
                    assetSingleButtonLayout.visibility = View.VISIBLE
                    assetButton.onButtonClick {
                        assetButtonPurpose()
                    }
                }
            }
        }
    }

    private fun assetButtonPurpose() {
        // Playback is requested whenever canPlayAsset is true. The label switch then runs as well,
        // but Play labels match none of its cases. Register opens registration for guests only;
        // Get and Subscribe send guests to registration and everyone else to buy or rent, or to
        // subscription.
        if (canPlayAsset) {
            Asset.assetConfig(jsonObject, false)
            PostGetPlayVideoParser(requireContext()).callGetPlayVideoApi(jsonObject, false)
        }
        when (btnLabel) {
            "Register" -> {
                if (userId == "NO_SUB" || userId.isEmpty()) {
                    startActivity(
                        Intent(
                            requireActivity(),
                            RegistrationLandingActivity::class.java
                        )
                    )
                }
            }

            "Get" -> {
                if (userId == "NO_SUB" || userId.isEmpty()) {
                    startActivity(
                        Intent(
                            requireActivity(),
                            RegistrationLandingActivity::class.java
                        )
                    )
                } else {
                    navigateAssetTOBuyRent()
                }
            }

            "Subscribe" -> {
                if (userId == "NO_SUB" || userId.isEmpty()) {
                    startActivity(
                        Intent(
                            requireActivity(),
                            RegistrationLandingActivity::class.java
                        )
                    )
                } else {
                    startActivity(Intent(requireActivity(), SubscriptionActivity::class.java))
                }
            }
        }
    }

    /**
     * The link is SHARE_LINK followed by the id, a slash and the title as given; for example, id
     * abc and title Pilot give SHARE_LINK + abc/Pilot. isShare makes resumes skip the reload until
     * onStop clears it.
     */
    private fun shareOnClick(itemId: String, title: String) {
        isShare = true
        val deepLink =
            Constants.SHARE_LINK + itemId + "/" + title
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            val shareBody = "$deepLink"
            putExtra(Intent.EXTRA_TEXT, shareBody)
            type = "text/plain"
        }
        JTVAnalytics.sendShareAssetEvent()
        startActivity(Intent.createChooser(shareIntent, null))
    }

    /**
     * Passes the whole current model as JSON under buyRentAsset, the same key onEpisodeClick uses
     * for a single episode.
     */
    private fun navigateAssetTOBuyRent() {
        val nextFragment = BuyRentFragment()
        val params = bundleOf(
            "buyRentAsset" to Gson().toJson(
                assetDetailsModel
            )
        )
        nextFragment.arguments = params
        val fragmentManager = requireActivity().supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction().apply {
            replace(R.id.nav_host_fragment_activity_main, nextFragment, "__BUY_RENT_FRAGMENT__")
            addToBackStack("__BUY_RENT_FRAGMENT__")
        }
        fragmentTransaction.commit()
    }

    private fun getLocalStorageValues() {
        // A missing config value becomes the text null through the template. A guest gets userId
        // NO_SUB and a reference to the shared watchlist.
        favoriteUrl = "${AppController.instance?.getDmsConfigData("favoritesUpdateURL")}"
        userId = getUserEmail()
        userStatus = getUserStatus()
        if (userId.isEmpty()) {
            userId = "NO_SUB"
            watchListData = AppUtils.watchListData
        }
    }

    /*********************************************************************************************
     *                     Fragment Life Cycle Callbacks and Other Listeners
     *******************************************************************************************/
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Page visit events fire here when the fragment is shown again, and in onResume when it is
        // not hidden.
        isHidden = hidden
        if (!hidden) {
            sendPageVisitEvent()
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isHidden) {
            sendPageVisitEvent()
        }
        // Registers this screen as the current one and hides the bottom navigation; onStop shows
        // it again on phones.
        NavigationSingleton.currentFragmentTag = "__DETAILS_FRAGMENT__"
        NavigationSingleton.currentFragment = this
        NavigationSingleton.navView.visibility = View.GONE
        // Reloads unless a changed result already started one or a share is in progress, then
        // clears isChanged for the next resume.
        if (!isChanged && !isShare) {
            callAssetDetailsApi(itemId)
        }
        isChanged = false
    }

    override fun onStop() {
        super.onStop()
        // The navigation bar is restored only on phones and only if it is still hidden. The bottom
        // layout is detached here, and the next load rebuilds it.
        if (NavigationSingleton.navView.visibility == View.GONE) {
            if (!requireContext().checkTablet()) {
                NavigationSingleton.navView.visibility = View.VISIBLE
            }
        }
        isShare = false
        assetBottomDetails?.let {
            childLinearLayout.removeView(it)
        }
    }

    /*********************************************************************************************
     *                      Strip View Shelf Item Click Callback Listener
     *******************************************************************************************/
    override fun onShelfItemClick(homeShelfResponse: HomeShelfResponse) {
        // Opens another details screen for the tapped shelf item.
        navigateToDetailsPage(homeShelfResponse)
    }

    /*********************************************************************************************
     *                      Strip View Continue Shelf Item Click Callback Listener
     *******************************************************************************************/
    override fun onContinueShelfItemClick(homeShelfResponse: HomeShelfResponse) {
        // Only phones show the more-info bottom sheet; on tablets the tap does nothing. The sheet
        // receives the item JSON under jsonObject and reports back through onAssetMoreInfoClick.
        val jsonString = Gson().toJson(homeShelfResponse)
        if (!requireContext().checkTablet()) {
            val assetMoreInfo = AssetBottomSheet(this)
            val bundle = Bundle()
            bundle.putString("jsonObject", jsonString.toString())
            assetMoreInfo.arguments = bundle
            assetMoreInfo.show(parentFragmentManager, assetMoreInfo.tag)
        }
    }

    /*********************************************************************************************
     *                      Live Item Click Callback Listener
     *******************************************************************************************/
    override fun onLiveItemClick(jsonObject: JSONObject) {
        // Do nothing
    }

    /*********************************************************************************************
     *                      Continue Shelf On Item Long Click Callback Listener
     *******************************************************************************************/
    override fun onItemLongClick(
        item_id: String,
        removeId: Boolean,
        assetList: ArrayList<JSONObject>
    ) {
        // Do nothing
    }

    override fun onItemClick(
        item_id: String,
        jsonObject: JSONObject,
        assetList: ArrayList<JSONObject>
    ) {
    }

    /*********************************************************************************************
     *                              Common Function for routing
     *******************************************************************************************/
    private fun navigateToDetailsPage(homeShelfResponse: HomeShelfResponse) {
        // Items without an id are ignored. The new details fragment gets item_id and the item's
        // JSON as shelfResponse, the two arguments onCreate reads, and is pushed under the
        // __DETAILS_FRAGMENT__ back stack name that the header back button pops.
        if (homeShelfResponse.itemId != null) {
            val jsonString1 = Gson().toJson(homeShelfResponse)
            val args = Bundle().apply {
                putString("item_id", homeShelfResponse.itemId)
                putString("shelfResponse", jsonString1)
            }
            val nextFragment = AssetDetailsFragment()
            nextFragment.arguments = args
            val fragmentManager = requireActivity().supportFragmentManager
            val fragmentTransaction = fragmentManager.beginTransaction().apply {
                replace(
                    R.id.nav_host_fragment_activity_main,
                    nextFragment,
                    "__DETAILS_FRAGMENT__"
                )
                addToBackStack("__DETAILS_FRAGMENT__")
            }
            fragmentTransaction.commit()
        }

    }

    /**
     * These callbacks are required by the implemented interfaces and do nothing on this screen.
     */
    override fun refreshUserWatchlist() {}

    override fun onClickAction(actionButtonModel: Btn) {}

    override fun subShelfItemClick(url: String, name: String) {}

    override fun onClickChannel(logo_url: String?, nav_url: String?, channel_name: String?) {}

    override fun onCanvasDeeplink(data: BgDeepLink, shelfName: String) {

    }

    override fun onClickCanvasBtn(canvasButtonModel: Btn, shelfName: String) {

    }

    override fun onAssetItemClickForBottomSheet(jsonObject: JSONObject) {
    }

    /**
     * Ignores ids that are null, empty or the text null. Sets the navigation category before
     * opening a new details screen; unlike navigateToDetailsPage, this adds the back stack entry
     * with no name.
     */
    override fun onAssetMoreInfoClick(item_id: String?, jsonObject: JSONObject) {
        if (item_id != null && item_id != "null" && item_id != "") {
            AppController.instance!!.setNavCategory("JTV_RECOMMENDED")
            val args = Bundle().apply {
                putString("item_id", item_id)
                putString("shelfResponse", jsonObject.toString())
            }
            val nextFragment = AssetDetailsFragment()
            nextFragment.arguments = args
            val fragmentManager = requireActivity().supportFragmentManager
            val fragmentTransaction = fragmentManager.beginTransaction().apply {
                replace(
                    R.id.nav_host_fragment_activity_main,
                    nextFragment,
                    "__DETAILS_FRAGMENT__"
                )
                addToBackStack(null)
            }
            fragmentTransaction.commit()
        }
    }


    /**
     * Sets the rating and its type for the next rating event; every caller sends the event right
     * after this.
     */
    private fun configAssetRatingAnalytics(rating: Int, type: String) {
        Rating.config(rating, type)
    }
}
