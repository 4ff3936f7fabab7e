/*
 * Builds the home screen in code. onCreate reads configuration and user state, starts the billing
 * client, sets up registration analytics and assembles a view tree of header, scrolling promo
 * area, channel list and strip list, and onCreateView then returns that tree. One home navigation
 * request supplies the shelves; the first promo-type entry (or else the first entry) feeds either
 * the in-house promo video or the external promo slider, whose tracking-pixel URLs are kept in
 * fields for later trailer plays and unhides. Clicks from adapters, the bottom sheet and promo
 * components route to detail, shelf, live TV, login, signup or plan screens through the fragment
 * manager or NavigationSingleton. onResume and onHiddenChanged refresh cached user values, resend
 * the page visit event and act on a pending deep link held by LinkingConfigUtils.
 */
package com.zennolia.retrocrush.view.fragment

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import com.android.billingclient.api.Purchase
import com.zennolia.retrocrush.Analytics.CineAnalytics.AnalyticsConfig
import com.zennolia.retrocrush.Analytics.CineAnalytics.Asset
import com.zennolia.retrocrush.Analytics.CineAnalytics.JTVAnalytics
import com.zennolia.retrocrush.Analytics.CineAnalytics.UserBehaviour
import com.zennolia.retrocrush.Analytics.JTVAnalytics.JTVRegistrationAnalytics
import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.adapter.CanvasShelfButtonAdapter
import com.zennolia.retrocrush.adapter.ChannelListAdapter
import com.zennolia.retrocrush.adapter.CustomShelfButtonAdapter
import com.zennolia.retrocrush.adapter.StripViewContinueShelfListAdapter
import com.zennolia.retrocrush.adapter.StripViewShelfListAdapter
import com.zennolia.retrocrush.component.CustomGradientComponent.TopGradientComponent
import com.zennolia.retrocrush.component.ExternalPromoSlider.ExternalSliderInterface
import com.zennolia.retrocrush.component.PromoLayoutComponent.ExternalPromoVideoComponent
import com.zennolia.retrocrush.component.PromoLayoutComponent.PromoVideoLayoutComponent
import com.zennolia.retrocrush.iap.BillingClientConfig
import com.zennolia.retrocrush.iap.BillingInterface
import com.zennolia.retrocrush.model.BgDeepLink
import com.zennolia.retrocrush.model.Btn
import com.zennolia.retrocrush.model.HomeShelfResponse
import com.zennolia.retrocrush.model.HomeShowsMovieResponseModel
import com.zennolia.retrocrush.model.tracking_pixel
import com.zennolia.retrocrush.navigation.NavigationSingleton
import com.zennolia.retrocrush.parser.FavoriteUpdateParser
import com.zennolia.retrocrush.parser.HomeNavigationParser
import com.zennolia.retrocrush.parser.PixelTrackingParser
import com.zennolia.retrocrush.parser.PostGetPlayVideoParser
import com.zennolia.retrocrush.parser.ShelfDetailsParser
import com.zennolia.retrocrush.utils.AlertDialogUtils
import com.zennolia.retrocrush.utils.AppController
import com.zennolia.retrocrush.utils.AppUtils
import com.zennolia.retrocrush.utils.AssetBottomSheet
import com.zennolia.retrocrush.utils.LinkingConfigUtils
import com.zennolia.retrocrush.utils.SharedPreferencesUtil
import com.zennolia.retrocrush.utils.checkTablet
import com.zennolia.retrocrush.utils.checkVideoPlayable
import com.zennolia.retrocrush.utils.getDeviceType
import com.zennolia.retrocrush.utils.getScreenResolution
import com.zennolia.retrocrush.utils.getSessionId
import com.zennolia.retrocrush.utils.getUserEmail
import com.zennolia.retrocrush.utils.getUserStatus
import com.zennolia.retrocrush.utils.hideProgress
import com.zennolia.retrocrush.utils.isWebUrl
import com.zennolia.retrocrush.utils.openBrowser
import com.zennolia.retrocrush.utils.relativeLayoutBelowAlign
import com.zennolia.retrocrush.utils.relativeLayoutNoAlign
import com.zennolia.retrocrush.utils.showProgress
import com.zennolia.retrocrush.view.LayoutClasses.BgDeepLinkInterface
import com.zennolia.retrocrush.view.LayoutClasses.ChannelListLayout
import com.zennolia.retrocrush.view.LayoutClasses.HomeHeaderLayout
import com.zennolia.retrocrush.view.LayoutClasses.StripViewListLayout
import com.zennolia.retrocrush.view.activity.LoginActivity
import com.zennolia.retrocrush.view.activity.RegistrationLandingActivity
import com.zennolia.retrocrush.view.activity.SubscriptionActivity
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.util.ArrayList
import org.json.JSONObject

/**
 * The fragment implements every listener interface its adapters, components and the billing client
 * need, so it can pass itself as `this` wherever a listener is required: to ChannelListLayout,
 * StripViewListLayout (five times), ExternalPromoVideoComponent, AssetBottomSheet and
 * BillingClientConfig.
 */
class HomeFragment : Fragment(), StripViewShelfListAdapter.ShelfComponentClick, ChannelListAdapter.ChannelClick,
    AssetBottomSheet.AssetMoreInfo, CustomShelfButtonAdapter.ActionButtonClick,
    StripViewContinueShelfListAdapter.ContinueShelfComponentClick, CanvasShelfButtonAdapter.CanvasButtonClick,
    BgDeepLinkInterface, BillingInterface,
    ExternalSliderInterface {

    /**
     * Root view handed back by onCreateView. It is created in initLayout during onCreate, and the
     * fragment lifecycle runs onCreate before onCreateView, so the lateinit is set by the time it
     * is returned.
     */
    private lateinit var parentLayout          : RelativeLayout
    private lateinit var headerGradientComponent  : TopGradientComponent
    private lateinit var homeHeaderLayout      : HomeHeaderLayout
    private lateinit var nestedScrollView      : NestedScrollView
    /**
     * Holds the scroll view. It is added to parentLayout before the gradient and header, so in
     * this RelativeLayout those two are drawn on top of the scrolling content.
     */
    private lateinit var childRelativeLayout   : RelativeLayout
    /**
     * Container shared by both promo components, each sized to the same height. Once shelf data
     * arrives, one of the two is hidden and the other shows the chosen promo item.
     */
    private lateinit var promoLayout           : RelativeLayout
    private lateinit var subChildRelativeLayout: RelativeLayout
    private lateinit var channelListLayout     : ChannelListLayout
    private lateinit var stripViewListLayout   : StripViewListLayout
    private lateinit var layoutParams          : RelativeLayout.LayoutParams
    /**
     * Created and initialized once in onCreate. The subscription checks in onCreate and the
     * BillingInterface callbacks below depend on it.
     */
    private lateinit var billingConfig : BillingClientConfig
    private lateinit var promoVideoLayoutComponent: PromoVideoLayoutComponent
    private lateinit var externalPromoVideoLayout: ExternalPromoVideoComponent

    /**
     * Config-derived strings are filled by getLocalStorageValues. Calling toString on a null
     * config value gives the text "null", which is why later checks compare against "null" as well
     * as the empty string.
     */
    private var channelUrl       : String = ""
    /**
     * User email as returned by getUserEmail. The deep link handlers treat an empty value as "not
     * signed in" and only then open login or signup.
     */
    private var userName         : String = ""
    /**
     * Subscription or user status text. A case-insensitive "active" skips the subscription screen
     * and the purchase restore, and an empty value sends play clicks to registration.
     */
    private var userStatus       : String = ""
    private var deviceType       : String = ""
    /**
     * Mirrors the last value passed to onHiddenChanged, so onResume skips the page visit event
     * while the tab is hidden.
     */
    private var isHidden         : Boolean = false
    /**
     * Set to true when the chosen promo is an external one, and never set back in this class.
     * onHiddenChanged uses it to decide whether to fire page-load pixels again.
     */
    private var isExternalPromo  : Boolean = false
    /**
     * Pixel data delivered by ExternalPromoVideoComponent.setData. The trailer-play handlers and
     * onHiddenChanged read it, and it stays null until an external promo has loaded.
     */
    private var trackingPixel    : tracking_pixel? = null
    private var promoShelfData   : HomeShowsMovieResponseModel = HomeShowsMovieResponseModel()
    private var pageLoadURL      : String? = null
    private var playTrailerURL   : String? = null
    /**
     * Replaced as a whole by each successful home navigation response. Both the promo choice and
     * the strip list are built from it.
     */
    private var homeShowsMovieResponseModelList:ArrayList<HomeShowsMovieResponseModel> =
        ArrayList<HomeShowsMovieResponseModel>()
    private var userData         :JSONObject = JSONObject()
    private var regData          :JSONObject = JSONObject()
    private var regReportURL     :String = ""
    private var jtvRegistrationAnalytics : JTVRegistrationAnalytics = JTVRegistrationAnalytics()
    /**
     * Either every "JTV_PROMO" shelf or, when there are none, a one-element list holding the first
     * shelf. Index 0 is handed to the promo component again on resume and unhide.
     */
    private var subCat           : List<HomeShowsMovieResponseModel> = arrayListOf()
    private var subscriptionAPI : String = ""

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return parentLayout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the billing checks below, because those read userStatus and
        // subscriptionAPI.
        getLocalStorageValues()
        /*Monitor subscription status*/
        billingConfig = BillingClientConfig(requireContext(), requireActivity(),this)
        billingConfig.initBillingConfig()
        // A purchase check runs only when the status is known, a subscription endpoint is
        // configured and the user is not active. For example, with status "expired" and an
        // endpoint set, locally stored subscription data is checked if present; otherwise
        // purchases are restored from the store.
        if(userStatus != "" && userStatus != "null")
        {
            if(subscriptionAPI != "null" && subscriptionAPI != "" && !userStatus.equals("active",true))
            {
                val sharedPreferencesUtil = SharedPreferencesUtil()
                if(sharedPreferencesUtil.getSubscriptionData(requireContext()) != "")
                {
                    billingConfig.checkLocalStorageSubscriptionData()
                }
                else
                {
                    billingConfig.restorePurchase()
                }
            }
        }
        /*Analytics*/
        if(AppController.getInstance()!!.getUserData() != null)
        {
            userData = AppController.getInstance()!!.getUserData()!!
        }
        // The secondary report URL is always sent empty. The session id and the configured report
        // URL are the only live values here.
        regData.put("sessionId",getSessionId(requireContext()))
        regData.put("regReportURL",regReportURL)
        regData.put("secondaryRegReportUrl","")
        jtvRegistrationAnalytics.configJTVRegistrationAnalytics(regData,userData)
        /*profileId*/
        if(SharedPreferencesUtil().getSelectedProfileID(requireContext()) != null)
        {
            AppController.getInstance()!!.setProfileId(SharedPreferencesUtil().getSelectedProfileID(requireContext())!!)
        }
        SharedPreferencesUtil().getSelectedProfileAgeRating(requireContext())
        AppController.getInstance()!!.setProfileRating(   SharedPreferencesUtil().getSelectedProfileAgeRating(requireContext()))
        /*Initialize the Layout*/
        initLayout()
        showProgress(requireContext())
        createParentLayout()
    }

    /**
     * Builds only the containers, the header, the gradient and the channel list. The promo
     * components and the strip list are created later in the chain, once their parents exist.
     */
    private fun initLayout(){
        parentLayout = RelativeLayout(requireContext())
        headerGradientComponent = TopGradientComponent(requireContext(),Color.WHITE,100)
        homeHeaderLayout = HomeHeaderLayout(requireContext())
        nestedScrollView = NestedScrollView(requireContext(), null)
        childRelativeLayout = RelativeLayout(requireContext())
        promoLayout = RelativeLayout(requireContext())
        subChildRelativeLayout = RelativeLayout(requireContext())
        channelListLayout = ChannelListLayout(requireContext(),this)
    }

    /**
     * Starts a fixed chain of calls: parent, then child container, header, scroll view, inner
     * container, and finally promo, channel and strip sections. Each step calls the next, so the
     * order of addView calls, and with it the stacking and alignment, is set here.
     */
    private fun createParentLayout(){
        layoutParams = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        parentLayout.layoutParams = layoutParams
        parentLayout.setBackgroundResource(R.color.black)
        createChildRelativeLayout()
    }

    private fun createChildRelativeLayout(){
        parentLayout.addView(relativeLayoutNoAlign(requireContext(),childRelativeLayout,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,0,0,0,0,0,0,0,0))
        createHomeHeaderLayout()
        createNestedScrollViewLayout()
    }

    /**
     * Search and profile clicks only change the selected item on the shared bottom navigation
     * view. The menu click opens the drawer if one is registered.
     */
    private fun createHomeHeaderLayout(){
        homeHeaderLayout.menuOnClick {
            openDrawer()
        }
        homeHeaderLayout.searchOnClick {
            NavigationSingleton.navView.selectedItemId = R.id.navigation_search
        }
        homeHeaderLayout.profileOnClick {
            NavigationSingleton.navView.selectedItemId = R.id.navigation_profile
        }
        parentLayout.addView(headerGradientComponent)
        parentLayout.addView(homeHeaderLayout)
    }

    private fun createNestedScrollViewLayout(){
        // Turns off the overscroll effect at the ends of the home list.
        nestedScrollView.overScrollMode = View.OVER_SCROLL_NEVER
        childRelativeLayout.addView(relativeLayoutNoAlign(requireContext(),nestedScrollView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,0,0,0,0,0,0,0,0))
        createSubChildLayout()
    }

    /**
     * Order matters here. promoLayout receives its id before the channel list is aligned below it,
     * and the channel list receives its id before the strip list is aligned below that.
     */
    private fun createSubChildLayout(){
        nestedScrollView.addView(relativeLayoutNoAlign(requireContext(),subChildRelativeLayout,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,0,0,0,0,0,0,0,0))
        createPromoLayout()
        addPromoViewLayout()
        addExternalPromoLayout()
        createChannelListLayout()
        createStripViewLayout()
    }

    private fun createPromoLayout(){
        // A generated id is required because relativeLayoutBelowAlign positions the channel list
        // by this id. Without it, the channel list has no valid anchor.
        promoLayout.id = View.generateViewId()
        subChildRelativeLayout.addView(relativeLayoutNoAlign(requireContext(),promoLayout,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,0,0,0,0,0,0,0,0))
    }

    private fun addPromoViewLayout(){
        promoVideoLayoutComponent = PromoVideoLayoutComponent(requireContext(),false)
        promoVideoLayoutComponent.id = View.generateViewId()
        // The promo takes half the screen height plus 40. For example, a reported height of 2400
        // gives 1240.
        val height = (getScreenResolution(requireContext())["height"]!!.toInt() / 2) + 40
        promoLayout.addView(relativeLayoutNoAlign(requireContext(),promoVideoLayoutComponent,ViewGroup.LayoutParams.MATCH_PARENT,height,0,0,0,0,0,0,0,0))
        // Guests, meaning those whose current user data has no fields, go to registration.
        // Signed-in users get the navigation category and shelf set, the asset serialized to JSON
        // for Asset.assetConfig, and the watchlist toggled. The status passed in is the item's
        // current watchlist state.
        promoVideoLayoutComponent.onWatchlistClick { asset, status, shelfName ->
            val currentUserData = AppController.getInstance()!!.getUserData()!!
            if(currentUserData.length() != 0)
            {
                AppController.getInstance()!!.setNavCategory("home")
                AppController.getInstance()!!.setShelfName(shelfName)
                val assetJson = JSONObject(Gson().toJson(asset))
                Asset.assetConfig(assetJson)
                addToWatchList(status, asset.itemId.toString(), asset.cust.toString(), assetJson)
            }
            else
            {
                startActivity(Intent(requireActivity(), RegistrationLandingActivity::class.java))
            }
        }

        promoVideoLayoutComponent.onInfoClick { homeShelfResponse, shelfName ->
            AppController.getInstance()!!.setNavCategory("home")
            AppController.getInstance()!!.setShelfName(shelfName)
            navigateToDetailsPage(homeShelfResponse)
        }
        // Three outcomes. If checkVideoPlayable accepts the item for this user, playback is
        // requested. Otherwise a user with an empty status goes to registration, and anyone else
        // is sent to the details page.
        promoVideoLayoutComponent.onPlayClick { homeShelfResponse, jsonObject, shelfName ->
            AppController.getInstance()!!.setNavCategory("home")
            AppController.getInstance()!!.setShelfName(shelfName)
            Asset.assetConfig(jsonObject)
            // The !! operators expect the promo item to carry subscriberType, isRental and isOwn.
            if(checkVideoPlayable(homeShelfResponse.subscriberType!!, homeShelfResponse.isRental!!, homeShelfResponse.isOwn!!, userStatus))
            {
                PostGetPlayVideoParser(requireContext()).callGetPlayVideoApi(jsonObject, false)
            }
            else if(userStatus == "")
            {
                startActivity(Intent(requireActivity(), RegistrationLandingActivity::class.java))
            }
            else {
                navigateToDetailsPage(homeShelfResponse)
            }
        }
    }

    /**
     * The external promo uses the same height rule as the in-house promo. Its play handler fires
     * trailer pixels first and then requests playback with the extra third argument set to true.
     */
    private fun addExternalPromoLayout(){
        val height = (getScreenResolution(requireContext())["height"]!!.toInt() / 2) + 40
        externalPromoVideoLayout = ExternalPromoVideoComponent(requireContext(),this,false)
        externalPromoVideoLayout.id = View.generateViewId()
        promoLayout.addView(relativeLayoutNoAlign(requireContext(),externalPromoVideoLayout,ViewGroup.LayoutParams.MATCH_PARENT,height,0,0,0,0,0,0,0,0))
        externalPromoVideoLayout.onExternalPromoPlayClick { _, jsonObject, shelfName ->
            AppController.getInstance()!!.setNavCategory("home")
            AppController.getInstance()!!.setShelfName(shelfName)
            try {
                if(trackingPixel != null)
                {
                    // The multi list is used only when it has more than one entry. With three
                    // URLs, three calls are made. With exactly one, that entry is ignored and the
                    // single playTrailerURL is fired instead, if set.
                    if(trackingPixel?.playTrailerMulti != null && trackingPixel?.playTrailerMulti?.size!! > 1)
                    {
                        var i = 0
                        while (i < trackingPixel?.playTrailerMulti?.size!!)
                        {
                            PixelTrackingParser().getPlayTrailerFun(trackingPixel?.playTrailerMulti?.get(i))
                            i++
                        }
                    }
                    else{
                        if(playTrailerURL != null)
                        {
                            PixelTrackingParser().getPlayTrailerFun(playTrailerURL)
                        }
                    }
                }
            }
            catch (e:Exception){
                e.printStackTrace()
            }
            PostGetPlayVideoParser(requireContext()).callGetPlayVideoApi(jsonObject, false, true)
        }
    }

    private fun createChannelListLayout(){
        channelListLayout.id = View.generateViewId()
        // The URL comes from getLocalStorageValues, which onCreate ran before building the layout.
        channelListLayout.setData(channelUrl)
        subChildRelativeLayout.addView(relativeLayoutBelowAlign(requireContext(),promoLayout.id,channelListLayout,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,0,0,0,0,5,5,10,10))
    }

    private fun createStripViewLayout(){
        // The fragment is passed five times, once for each click listener the strip list accepts,
        // so every strip click comes back to one of this class's overrides.
        stripViewListLayout = StripViewListLayout(requireContext(),this,this,this,this,this)
        // The callback runs once the home navigation call returns. The progress shown in onCreate
        // is hidden here whatever the response holds.
        getApiResponse { count ->
            hideProgress()
            // A null count, meaning no response or no "subCategories" key, and a zero count both
            // leave the promo area untouched apart from hiding the progress.
            if(count != null && count > 0)
            {
                // Only shelves typed "JTV_PROMO" can become the promo. When several exist, the
                // first in response order is used.
                val promoList = homeShowsMovieResponseModelList.filter { it.type == "JTV_PROMO" }
                subCat = promoList
                if(promoList.isNotEmpty())
                {
                    promoShelfData = subCat[0]
                    // The external slider is chosen only when the shelf has sub-shelves and its
                    // subType is "JTV_EXTERNAL_PROMO". Otherwise the in-house promo video is shown
                    // and the slider is hidden.
                    if(promoShelfData.subShelf != null && promoShelfData.subType == "JTV_EXTERNAL_PROMO")
                    {
                        isExternalPromo = true
                        // The component reports its pixel data through this callback. The URLs are
                        // stored for later trailer plays and unhides, and page-load pixels fire at
                        // once using the same rule as trailers: every entry when there is more
                        // than one, otherwise the single pageLoad URL.
                        externalPromoVideoLayout.setData(promoShelfData) { pixel ->
                            trackingPixel = pixel
                            pageLoadURL = pixel.pageLoad
                            playTrailerURL = pixel.playTrailer
                            try {
                                if(pixel.pageLoadMulti != null && pixel.pageLoadMulti?.size!! > 1)
                                {
                                    for (i in 0 until pixel.pageLoadMulti?.size!!)
                                    {
                                        PixelTrackingParser().getPageLoadFun(pixel.pageLoadMulti?.get(i))
                                    }
                                }
                                else if(pageLoadURL != null)
                                {
                                    PixelTrackingParser().getPageLoadFun(pageLoadURL)
                                }
                            }
                            catch (e:Exception){
                                e.printStackTrace()
                            }
                        }
                        promoVideoLayoutComponent.hidePromoPromoView()
                    }
                    else
                    {
                        promoVideoLayoutComponent.setData(promoShelfData)
                        externalPromoVideoLayout.hideExternalPromoView()
                    }
                }
                else
                {
                    // With no "JTV_PROMO" shelf, the first shelf of the response becomes the
                    // promo. Any exception in this branch is printed and the rest of the branch is
                    // skipped.
                    try {
                        if(homeShowsMovieResponseModelList.isNotEmpty())
                        {
                            subCat = listOf(homeShowsMovieResponseModelList[0])
                        }
                        promoShelfData = subCat[0]
                        promoVideoLayoutComponent.setData(promoShelfData)
                        externalPromoVideoLayout.hideExternalPromoView()
                    }
                    catch (e:Exception){
                        e.printStackTrace()
                    }
                }
            }
        }
        // The strip list is anchored below the channel list by that view's generated id. Its rows
        // are filled by setResource inside getApiResponse.
        subChildRelativeLayout.addView(relativeLayoutBelowAlign(requireContext(),channelListLayout.id,stripViewListLayout,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,0,0,0,0,0,0,0,0))
    }

    /**
     * Passes the three channel values to the channel screen, which NavigationSingleton shows by
     * its tag, in a bundle keyed by the same names.
     */
    override fun onClickChannel(logo_url: String?, nav_url: String?, channel_name: String?){
        val bundle = Bundle()
        bundle.putString("logo_url", logo_url)
        bundle.putString("nav_url", nav_url)
        bundle.putString("channel_name", channel_name)
        NavigationSingleton.showTabFragment("__CHANNEL_FRAGMENT__",requireActivity().supportFragmentManager,bundle)

    }

    /**
     * Ids that are null, "null" or empty are ignored. Otherwise details are added on top of the
     * home screen rather than replacing it, and recorded on the back stack, so Back returns to
     * home.
     */
    override fun onAssetMoreInfoClick(item_id: String?, jsonObject: JSONObject) {
        if(item_id != null && item_id != "null" && item_id != "")
        {
            val bundle = Bundle()
            bundle.putString("item_id", item_id)
            bundle.putString("shelfResponse", jsonObject.toString())
            AppController.getInstance()!!.setNavCategory("home")
            val detailsFragment = AssetDetailsFragment()
            detailsFragment.arguments = bundle
            requireActivity().supportFragmentManager.commit {
                add(R.id.nav_host_fragment_activity_main, detailsFragment,"__DETAILS_FRAGMENT__")
                addToBackStack("__DETAILS_FRAGMENT__")
            }
        }
    }
    /**
     * Shelf-type items ("JTV_SHELVE", any case) open the sub-shelf screen only when they have a
     * usable URL. Other items open details directly on tablets. On phones they open a bottom sheet
     * that gets this fragment as its AssetMoreInfo listener, so its more-info action comes back to
     * onAssetMoreInfoClick.
     */
    override fun onShelfItemClick(homeShelfResponse: HomeShelfResponse) {
        if(homeShelfResponse.shelfType.equals("JTV_SHELVE",true))
        {
            if(homeShelfResponse.url != null && homeShelfResponse.url != "null" && homeShelfResponse.url != "")
            {
                AppController.getInstance()!!.setNavCategory("home")
                val bundle = Bundle()
                bundle.putString("url", homeShelfResponse.url)
                bundle.putString("name", homeShelfResponse.name)
                NavigationSingleton.showTabFragment("__SUB_SHELF_FRAGMENT__",requireActivity().supportFragmentManager,bundle)
            }
        }
        else {
            val itemData = Gson().toJson(homeShelfResponse)
            if (checkTablet(requireContext())) {
                navigateToDetailsPage(homeShelfResponse)
            } else {
                val mBundle = Bundle()
                AppController.getInstance()!!.setNavCategory("home")
                mBundle.putString("jsonObject", itemData.toString())
                var mBottomSheetDialog = AssetBottomSheet(this)
                mBottomSheetDialog.arguments = mBundle
                mBottomSheetDialog.show(parentFragmentManager, mBottomSheetDialog.tag)
            }
        }
}

    /**
     * Handles the slider's play action through ExternalSliderInterface with the same steps as the
     * lambda set in addExternalPromoLayout: pixels first, then playback. The JSON argument must be
     * non-null, because of the !! below.
     */
    override fun onExternalPromoPlayClick(
        homehelfResponse: HomeShelfResponse,
        jsonObject: JSONObject?,
        shelfName: String
    ) {
        AppController.getInstance()!!.setNavCategory("home")
        AppController.getInstance()!!.setShelfName(shelfName)
        try {
            if(trackingPixel != null)
            {
                if(trackingPixel?.playTrailerMulti != null && trackingPixel?.playTrailerMulti?.size!! > 1)
                {
                    var i = 0
                    while (i < trackingPixel?.playTrailerMulti?.size!!)
                    {
                        PixelTrackingParser().getPlayTrailerFun(trackingPixel?.playTrailerMulti?.get(i))
                        i++
                    }
                }
                else{
                    if(playTrailerURL != null)
                    {
                        PixelTrackingParser().getPlayTrailerFun(playTrailerURL)
                    }
                }
            }
        }
        catch (e:Exception){
            e.printStackTrace()
        }
        PostGetPlayVideoParser(requireContext()).callGetPlayVideoApi(
            jsonObject!!,
            false,
            true
        )
    }

    /**
     * Parses the "subCategories" array with Gson, replaces the stored list, reports the array
     * length and only then hands the list to the strip list. The promo is therefore chosen before
     * the strips receive data. A null response or a missing key reports null.
     */
    private fun getApiResponse(myCallback: (Int?) -> Unit) {

        HomeNavigationParser().callHomeNavigation { data ->
            if(data != null && data.has("subCategories"))
            {
                val jsonArray = data.getJSONArray("subCategories")
                val gson = GsonBuilder().create()
                val responseList = gson.fromJson(jsonArray.toString(), Array<HomeShowsMovieResponseModel>::class.java).toList()
                homeShowsMovieResponseModelList = ArrayList(responseList)
                myCallback(jsonArray.length())
                stripViewListLayout.setResource(homeShowsMovieResponseModelList)
            }
            else
            {
                myCallback(null)
            }
        }
    }
    /**
     * Sets the home page on UserBehaviour before sending, so the event goes out with the page
     * already set.
     */
    private fun sendPageVisitEvent() {
        /***********Analytics**********************************/
        UserBehaviour.configPageVisit(AnalyticsConfig.Page.HOME_SCREEN)
        JTVAnalytics.sendPageVisitEvent()
        /***********Analytics end**********************************/
    }
    /**
     * Acts only when LinkingConfigUtils holds a pending link, and dispatches on its host. In the
     * livetv, plans, login and signup branches every path clears the stored link, so a later
     * onResume does not act on it again.
     */
    private fun checkDeepLiking(){
        if(LinkingConfigUtils.isDeepLinking())
        {
            hideLoader()
            when (LinkingConfigUtils.getDeepLinkingHost()) {
                "shelf" -> {
                    // The last path segment names the shelf to fetch. A null or empty segment
                    // leaves this case with no action.
                    if(LinkingConfigUtils.getDeepLinkingLastPath() != null && LinkingConfigUtils.getDeepLinkingLastPath() != "")
                    {
                        getShelfDetails(LinkingConfigUtils.getDeepLinkingLastPath()!!)
                    }
                }
                "details" -> {
                    NavigationSingleton.showTabFragment("__DETAILS_FRAGMENT__",requireActivity().supportFragmentManager)
                }
                "livetv" -> {
                    // Without a live EPG URL configured, the link is dropped. With one, the
                    // Live TV tab is selected and the link is then cleared.
                    val liveDedailsURL = AppController.getInstance()?.getDmsConfigData("liveItemEpgURL")
                    if(liveDedailsURL == null || liveDedailsURL == "null" || liveDedailsURL == "")
                    {
                        LinkingConfigUtils.clearAllData()
                    }
                    else
                    {
                        NavigationSingleton.navView.selectedItemId = R.id.navigation_livetv
                        LinkingConfigUtils.clearAllData()
                    }
            }
                "plans" -> {
                    // While the app is minimized, the plans link is dropped rather than opening a
                    // screen in the background. The same applies to the login and signup links
                    // below.
                    if(!AppController.isAppMinimized())
                    {
                        val subActivityURL = AppController.getInstance()?.getDmsConfigData("subscriptionAPI")
                        if(subActivityURL == null || subActivityURL == "null" || subActivityURL == "")
                        {
                            LinkingConfigUtils.clearAllData()
                        }
                        else
                        {
                            // Active subscribers never see the subscription screen. The link is
                            // cleared either way.
                            if(!userStatus.equals("active",true))
                            {
                                startActivity(Intent(requireContext(), SubscriptionActivity::class.java))
                                LinkingConfigUtils.clearAllData()
                            }
                            else
                            {
                                LinkingConfigUtils.clearAllData()
                            }
                        }
                    }
                    else
                    {
                        LinkingConfigUtils.clearAllData()
                    }
                }
                "login" -> {
                    // Login and signup links apply only to users without a stored email. Signed-in
                    // users have the link cleared and nothing opens.
                    if(userName == "")
                    {
                        if(!AppController.isAppMinimized())
                        {
                            startActivity(Intent(requireContext(), LoginActivity::class.java))
                            LinkingConfigUtils.clearAllData()
                        }
                        else
                        {
                            LinkingConfigUtils.clearAllData()
                        }
                    }
                    else
                    {
                        LinkingConfigUtils.clearAllData()
                    }
                }
                "signup" -> {
                    if(userName == "")
                    {
                        if(!AppController.isAppMinimized())
                        {
                            startActivity(Intent(requireContext(), RegistrationLandingActivity::class.java))
                            LinkingConfigUtils.clearAllData()
                        }
                        else
                        {
                            LinkingConfigUtils.clearAllData()
                        }

                    }
                    else
                    {
                        LinkingConfigUtils.clearAllData()
                    }
                }
            }
        }
    }

    /**
     * Fetches the shelf named by the deep link and shows either its details or a not-found dialog.
     */
    private fun getShelfDetails(deepLinkingLastPath : String?)
    {
        ShelfDetailsParser().getShelfData(deepLinkingLastPath!!) { data ->
            if(data != null)
            {
                // && binds tighter than ||, so this reads as (a "result" of "error" in any case)
                // or (an "id" equal to -1). For example, {"id": -1} shows the dialog, and
                // {"result": "ok", "id": 7} opens the shelf.
                if(data.has("result") && data.getString("result").equals("error",true) || data.has("id") && data.getInt("id") == -1)
                {
                    showShelfNotFoundDialog()
                }
                else
                {
                    val bundle = Bundle()
                    bundle.putString("data", data.toString())
                    // The whole response is passed on as a JSON string under "data".
                    NavigationSingleton.showTabFragment("__SHELF_DETAILS_FRAGMENT__",requireActivity().supportFragmentManager,bundle)
                }
            }
            else
            {
                showShelfNotFoundDialog()
            }
        }
    }

    private fun showShelfNotFoundDialog()
    {
        // A one-button dialog that a touch outside does not dismiss.
        AlertDialogUtils.Builder(requireContext())
            .setTitle("Sorry! Couldn't find.")
            .setSingleBtnShow(true)
            .setCancelableOnTouchOutside(false)
            .OnPositiveClicked(object : AlertDialogUtils.AlertDialogListener {
                override fun OnClick() {
                }
            })
            .OnNegativeClicked(object : AlertDialogUtils.AlertDialogListener {
                override fun OnClick() {
                }
            })
            .build()
    }
    /**
     * The promo item is handed to the component again because onPause releases and nulls the
     * shared promo player. Stored values are refreshed before checkDeepLiking, so login, signup
     * and plan links see the current email and status.
     */
    override fun onResume() {
        super.onResume()
        if(!isHidden)
        {
            sendPageVisitEvent()
        }
        if(!checkTablet(requireContext()))
        {
            NavigationSingleton.navView.visibility = View.VISIBLE
        }
        if(subCat.isNotEmpty())
        {
            promoVideoLayoutComponent.setData(subCat[0])
        }
        getLocalStorageValues()
        checkDeepLiking()
    }
    private fun getLocalStorageValues(){
        // Every value is re-read each time, so sign-in or subscription changes made on other
        // screens show up on the next resume or unhide.
        channelUrl = AppController.getInstance()?.getDmsConfigData("channelListURL").toString()
        regReportURL = AppController.getInstance()?.getDmsConfigData("regReportURL").toString()
        subscriptionAPI = AppController.getInstance()?.getDmsConfigData("subscriptionAPI").toString()
        userName = getUserEmail()
        userStatus = getUserStatus()
        deviceType = getDeviceType()
    }

    /**
     * When tabs are switched by hiding and showing fragments, this runs instead of onResume. On
     * becoming visible it repeats onResume's refresh, fires page-load pixels again for an external
     * promo and reloads the continue-watching shelf, but it does not check deep links.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        isHidden = hidden
        if(!isHidden){
            sendPageVisitEvent()
            if(!checkTablet(requireContext()))
            {
                NavigationSingleton.navView.visibility = View.VISIBLE
            }
            if(subCat.isNotEmpty())
            {
                promoVideoLayoutComponent.setData(subCat[0])
            }
            getLocalStorageValues()
            if(isExternalPromo)
            {
                try {
                    if(trackingPixel!= null)
                    {
                        // Same rule as the other pixel loops: each entry is fired when the list
                        // has two or more, and otherwise the single pageLoadURL is fired.
                        if(trackingPixel?.pageLoadMulti != null && trackingPixel?.pageLoadMulti?.size!! > 1)
                        {
                            var i = 0
                            while (i < trackingPixel?.pageLoadMulti?.size!!)
                            {
                                PixelTrackingParser().getPageLoadFun(trackingPixel?.pageLoadMulti?.get(i))
                                i++
                            }
                        }
                        else{
                            if(pageLoadURL != null)
                            {
                                PixelTrackingParser().getPageLoadFun(pageLoadURL)
                            }
                        }
                    }
                }
                catch (e:Exception){
                    e.printStackTrace()
                }
            }
            stripViewListLayout.reloadContinueShelfData()
        }
    }

    /**
     * Web links containing the fixed keyword with action type "deepLink" are parsed into in-app
     * routes. Other web links open in the browser. A non-web link is an item id opened in details
     * for "video" or "trailer". For example, path "/details/123" gives segment "123" and the
     * details page. "/livetv/news?ch=x" gives the live TV screen with channel_name "ch=x".
     * "/shelf/Top Picks" gives shelf path "toppicks".
     */
    override fun onClickAction(actionButtonModel: Btn) {
        val deeplinkURL = actionButtonModel.actionLink
        if (deeplinkURL != null) {
            if(isWebUrl(deeplinkURL))
            {
                if(deeplinkURL.contains("retrocrush",true))
                {
                    val uri = Uri.parse(deeplinkURL)
                    val scheme = uri.scheme
                    val host = uri.host
                    val path = uri.path
                    val lastPathSegment = uri.lastPathSegment?.replace(" ","")
                    val query = uri.query
                    val fragment = uri.fragment
                    val schemeSpecificPart = uri.schemeSpecificPart
                    val pathSegments = uri.pathSegments
                    // The second path segment serves as the item id for details links. It is empty
                    // when the path has fewer than two segments, which skips the details route.
                    var tempPath = pathSegments.getOrNull(1) ?:""
                    if(actionButtonModel.actionType.equals("deepLink",true)) {
                        // The checks run in order, and the first match wins. "details" is matched
                        // case-sensitively, while the other keywords ignore case. A path matching
                        // none of them falls through to the browser.
                        if (tempPath.isNotEmpty() && path != null && path.contains("details", false)) {
                            navigateToDetails(tempPath)
                        } else if (path != null && path.contains("livetv", true)) {
                            navigateToLiveTv(lastPathSegment, query)
                        } else if (path != null && (path.contains("shelf", true) || path.contains(
                                "category",
                                true
                            ))
                        ) {
                            navigateToShelf(lastPathSegment)
                        } else if (path != null && path.contains("login", true)) {
                            if(userName == "")
                        {
                            startActivity(Intent(requireContext(), LoginActivity::class.java))
                        }
                        }else if (path != null && path.contains("signup", true)) {
                            if(userName == "")
                            {
                                startActivity(Intent(requireContext(), RegistrationLandingActivity::class.java))
                            }
                        }
                        else if (path != null && path.contains("plans", true)) {
                            if(!userStatus.equals("active",true))
                            {
                                startActivity(Intent(requireContext(), SubscriptionActivity::class.java))
                            }
                        } else {
                            requireContext().openBrowser(deeplinkURL)
                        }
                    }
                    else {
                        requireContext().openBrowser(deeplinkURL)
                    }
                }
                else {
                    requireContext().openBrowser(deeplinkURL)
                }
            }
            else
            {
                // Only "video" and "trailer", compared without regard to case, lead anywhere. Both
                // open the same details page with the link as item id. Any other type records the
                // navigation category and shelf name and does nothing more.
                AppController.getInstance()!!.setNavCategory("home")
                AppController.getInstance()!!.setShelfName(actionButtonModel.actionShelfName)
                if (actionButtonModel.actionType.equals("video",true)) {
                    val bundle = Bundle()
                    bundle.putString("item_id", actionButtonModel.actionLink)
                    val detailsFragment = AssetDetailsFragment()
                    detailsFragment.arguments = bundle
                    requireActivity().supportFragmentManager.commit {
                        add(R.id.nav_host_fragment_activity_main, detailsFragment,"__DETAILS_FRAGMENT__")
                        addToBackStack("__DETAILS_FRAGMENT__")
                    }
                } else if (actionButtonModel.actionType.equals("trailer",true)) {
                    val bundle = Bundle()
                    bundle.putString("item_id", actionButtonModel.actionLink)
                    val detailsFragment = AssetDetailsFragment()
                    detailsFragment.arguments = bundle
                    requireActivity().supportFragmentManager.commit {
                        add(R.id.nav_host_fragment_activity_main, detailsFragment,"__DETAILS_FRAGMENT__")
                        addToBackStack("__DETAILS_FRAGMENT__")
                    }
                }
            }
        }
    }

    /**
     * Same behaviour as the non-shelf branch of onShelfItemClick: details directly on tablets, the
     * bottom sheet on phones.
     */
    override fun onContinueShelfItemClick(homeShelfResponse: HomeShelfResponse) {
        val itemData = Gson().toJson(homeShelfResponse)
        if(checkTablet(requireContext()))
        {
            navigateToDetailsPage(homeShelfResponse)
        }
        else
        {
            val mBundle = Bundle()
            AppController.getInstance()!!.setNavCategory("home")
            mBundle.putString("jsonObject", itemData.toString())
            var mBottomSheetDialog = AssetBottomSheet(this)
            mBottomSheetDialog.arguments = mBundle
            mBottomSheetDialog.show(parentFragmentManager, mBottomSheetDialog.tag)
        }
    }

    /**
     * Routes a canvas button's link with the same rules and order as onClickAction; see the
     * examples there. For non-web links, the shelf name comes from the button model.
     */
    override fun onClickCanvasBtn(canvasButtonModel: Btn, shelfName: String) {
        val deeplinkURL = canvasButtonModel.actionLink
        if (deeplinkURL != null) {
            if(isWebUrl(deeplinkURL))
            {
                if(deeplinkURL.contains("retrocrush",true))
                {
                    val uri = Uri.parse(deeplinkURL)
                    val scheme = uri.scheme
                    val host = uri.host
                    val path = uri.path
                    val lastPathSegment = uri.lastPathSegment?.replace(" ","")
                    val query = uri.query
                    val fragment = uri.fragment
                    val schemeSpecificPart = uri.schemeSpecificPart
                    val pathSegments = uri.pathSegments
                    var tempPath = pathSegments.getOrNull(1) ?:""
                    if(canvasButtonModel.actionType.equals("deepLink",true)) {
                        if (tempPath.isNotEmpty() && path != null && path.contains("details", false)) {
                            navigateToDetails(tempPath)
                        } else if (path != null && path.contains("livetv", true)) {
                            navigateToLiveTv(lastPathSegment, query)
                        } else if (path != null && (path.contains("shelf", true) || path.contains("category",true))) {
                            navigateToShelf(lastPathSegment)
                        } else if (path != null && path.contains("login", true)) {
                            if(userName == "")
                            {
                                startActivity(Intent(requireContext(), LoginActivity::class.java))
                            }
                        }else if (path != null && path.contains("signup", true)) {
                            if(userName == "")
                            {
                                startActivity(Intent(requireContext(), RegistrationLandingActivity::class.java))
                            }
                        }
                        else if (path != null && path.contains("plans", true)) {
                            if(!userStatus.equals("active",true))
                            {
                                startActivity(Intent(requireContext(), SubscriptionActivity::class.java))
                            }
                        } else {
                            requireContext().openBrowser(deeplinkURL)
                        }
                    }
                    else {
                        requireContext().openBrowser(deeplinkURL)
                    }
                }
                else {
                    requireContext().openBrowser(deeplinkURL)
                }
            }
            else
            {
                AppController.getInstance()!!.setNavCategory("home")
                AppController.getInstance()!!.setShelfName(canvasButtonModel.actionShelfName)
                if (canvasButtonModel.actionType.equals("video",true)) {
                    val bundle = Bundle()
                    bundle.putString("item_id", canvasButtonModel.actionLink)
                    val detailsFragment = AssetDetailsFragment()
                    detailsFragment.arguments = bundle
                    requireActivity().supportFragmentManager.commit {
                        add(R.id.nav_host_fragment_activity_main, detailsFragment,"__DETAILS_FRAGMENT__")
                        addToBackStack("__DETAILS_FRAGMENT__")
                    }
                } else if (canvasButtonModel.actionType.equals("trailer",true)) {
                    val bundle = Bundle()
                    bundle.putString("item_id", canvasButtonModel.actionLink)
                    val detailsFragment = AssetDetailsFragment()
                    detailsFragment.arguments = bundle
                    requireActivity().supportFragmentManager.commit {
                        add(R.id.nav_host_fragment_activity_main, detailsFragment,"__DETAILS_FRAGMENT__")
                        addToBackStack("__DETAILS_FRAGMENT__")
                    }
                }
            }
        }
    }

    /**
     * Routes a background deep link with the same rules as onClickAction, except that for non-web
     * links the shelf name recorded is the shelfName argument.
     */
    override fun onCanvasDeeplink(data: BgDeepLink, shelfName: String) {
        val deeplinkURL = data.actionLink
        if (deeplinkURL != null) {
            if(isWebUrl(deeplinkURL))
            {
                if(deeplinkURL.contains("retrocrush",true))
                {
                    val uri = Uri.parse(deeplinkURL)
                    val scheme = uri.scheme
                    val host = uri.host
                    val path = uri.path
                    val lastPathSegment = uri.lastPathSegment?.replace(" ","")
                    val query = uri.query
                    val fragment = uri.fragment
                    val schemeSpecificPart = uri.schemeSpecificPart
                    val pathSegments = uri.pathSegments
                    var tempPath = pathSegments.getOrNull(1) ?:""
                    if(data.actionType.equals("deepLink",true)) {
                        if (tempPath.isNotEmpty() && path != null && path.contains("details", false)) {
                            navigateToDetails(tempPath)
                        } else if (path != null && path.contains("livetv", true)) {
                            navigateToLiveTv(lastPathSegment, query)
                        } else if (path != null && (path.contains("shelf", true) || path.contains("category",true))) {
                            navigateToShelf(lastPathSegment)
                        } else if (path != null && path.contains("login", true)) {
                            if(userName == "")
                            {
                                startActivity(Intent(requireContext(), LoginActivity::class.java))
                            }
                        }else if (path != null && path.contains("signup", true)) {
                            if(userName == "")
                            {
                                startActivity(Intent(requireContext(), RegistrationLandingActivity::class.java))
                            }
                        }
                        else if (path != null && path.contains("plans", true)) {
                            if(!userStatus.equals("active",true))
                            {
                                startActivity(Intent(requireContext(), SubscriptionActivity::class.java))
                            }
                        } else {
                            requireContext().openBrowser(deeplinkURL)
                        }
                    }
                    else {
                        requireContext().openBrowser(deeplinkURL)
                    }
                }
                else {
                    requireContext().openBrowser(deeplinkURL)
                }
            }
            else
            {
                AppController.getInstance()!!.setNavCategory("home")
                AppController.getInstance()!!.setShelfName(shelfName)
                if (data.actionType.equals("video",true)) {
                    val bundle = Bundle()
                    bundle.putString("item_id", data.actionLink)
                    val detailsFragment = AssetDetailsFragment()
                    detailsFragment.arguments = bundle
                    requireActivity().supportFragmentManager.commit {
                        add(R.id.nav_host_fragment_activity_main, detailsFragment,"__DETAILS_FRAGMENT__")
                        addToBackStack("__DETAILS_FRAGMENT__")
                    }
                } else if (data.actionType.equals("trailer",true)) {
                    val bundle = Bundle()
                    bundle.putString("item_id", data.actionLink)
                    val detailsFragment = AssetDetailsFragment()
                    detailsFragment.arguments = bundle
                    requireActivity().supportFragmentManager.commit {
                        add(R.id.nav_host_fragment_activity_main, detailsFragment,"__DETAILS_FRAGMENT__")
                        addToBackStack("__DETAILS_FRAGMENT__")
                    }
                }
            }
        }
    }

    /**
     * Rejects null, "null" and empty ids. Otherwise it adds the details fragment on the back
     * stack, and any exception during the transaction is only printed.
     */
    private fun navigateToDetails(tempPath : String?){
        try {
            if(tempPath != null && tempPath != "null" && tempPath != "")
            {
                val bundle = Bundle()
                bundle.putString("item_id", tempPath)
                AppController.getInstance()!!.setNavCategory("home")
                val detailsFragment = AssetDetailsFragment()
                detailsFragment.arguments = bundle
                requireActivity().supportFragmentManager.commit {
                    add(R.id.nav_host_fragment_activity_main, detailsFragment,"__DETAILS_FRAGMENT__")
                    addToBackStack("__DETAILS_FRAGMENT__")
                }
            }
        }
        catch (e:Exception)
        {
            e.printStackTrace()
        }
    }
    /**
     * A live TV route needs a non-empty last path segment. A non-empty query string is passed
     * whole as channel_name. Either way the live TV tab is then selected on the bottom navigation.
     */
    private fun navigateToLiveTv(tempPath : String?,query : String?){
        try {
            if(tempPath != null && tempPath != "null" && tempPath != "")
            {
                if(query != null && query.isNotEmpty())
                {
                    val bundle = Bundle()
                    bundle.putString("channel_name", query)
                    NavigationSingleton.showTabFragment("__LIVE_TV_FRAGMENT__",requireActivity().supportFragmentManager,bundle)
                    NavigationSingleton.navView.selectedItemId = R.id.navigation_livetv
                }
                else
                {
                    NavigationSingleton.showTabFragment("__LIVE_TV_FRAGMENT__",requireActivity().supportFragmentManager)
                    NavigationSingleton.navView.selectedItemId = R.id.navigation_livetv
                }
            }
        }
        catch (e:Exception)
        {
            e.printStackTrace()
        }
    }
    /**
     * The path is lowercased before being passed on. For example, "TopPicks" becomes "toppicks".
     */
    private fun navigateToShelf(tempPath : String?){
        try {
            if(tempPath != null && tempPath != "null" && tempPath != "")
            {
                val lastPath: String = tempPath.lowercase()
                val bundle = Bundle()
                bundle.putString("path", lastPath)
                NavigationSingleton.showTabFragment("__SHELF_DETAILS_FRAGMENT__",requireActivity().supportFragmentManager,bundle)
            }
        }
        catch (e:Exception)
        {
            e.printStackTrace()
        }
    }
    /**
     * Items without an itemId are ignored. Otherwise the details screen receives the id and the
     * full serialized item under "shelfResponse".
     */
    private fun navigateToDetailsPage(homeShelfResponse : HomeShelfResponse){
        if(homeShelfResponse.itemId != null)
        {
            val shelfData = Gson().toJson(homeShelfResponse)
            val bundle = Bundle()
            bundle.putString("item_id", homeShelfResponse.itemId)
            bundle.putString("shelfResponse", shelfData)
            AppController.getInstance()!!.setNavCategory("home")
            val detailsFragment = AssetDetailsFragment()
            detailsFragment.arguments = bundle
            requireActivity().supportFragmentManager.commit {
                add(R.id.nav_host_fragment_activity_main, detailsFragment,"__DETAILS_FRAGMENT__")
                addToBackStack("__DETAILS_FRAGMENT__")
            }
        }
    }

    /**
     * status is the item's watchlist state before the click. false adds the item and marks the
     * icon, and true removes it. The local set, icon and analytics change only for a non-null
     * result, while the progress is hidden either way.
     */
    private fun addToWatchList(status: Boolean, itemId: String, cust: String, json: JSONObject) {
        showProgress(requireContext())
        FavoriteUpdateParser().addToWatchList(status, itemId, cust) { result ->
            hideProgress()
            if(result != null)
            {
                if(!status)
                {
                    AppUtils.watchListData.add(itemId)
                    promoVideoLayoutComponent.setWatchListIcon(true)
                    JTVAnalytics.sendAddToWatchListEvent()
                }
                else
                {
                    AppUtils.watchListData.remove(itemId)
                    promoVideoLayoutComponent.setWatchListIcon(false)
                    // The removal event takes a list, so the single removed asset is wrapped in
                    // one.
                    val removedItems = ArrayList<JSONObject>()
                    removedItems.add(json)
                    JTVAnalytics.sendRemoveToWatchListEvent(removedItems)
                }
            }
        }
    }

    override fun hideLoader() {
    }
    override fun showLoader() {

    }

    override fun error(errorCode: Int) {

    }

    override fun showMessage(status: Boolean) {
    }

    override fun isRestoreReceipt(isPresent: Boolean) {
    }

    override fun networkError(errorCode: Int) {
    }

    override fun subscriptionSuccess(purchaseJson: Purchase) {
    }

    override fun userCancel(errorCode: Int) {
    }

    override fun billingUnavailable(errorCode: Int) {
    }

    override fun consumeProductTokenObject(purchaseJson: Purchase) {
    }

    override fun refreshUserWatchlist() {
    }

    /**
     * Does nothing when no drawer layout is registered with NavigationSingleton.
     */
    private fun openDrawer() {
        NavigationSingleton.drawerLayout?.let {
            it.open()
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        billingConfig.endConnection()
    }
    /**
     * The promo player is a shared static on PromoVideoLayoutComponent. It is released and nulled
     * whenever this fragment pauses, so it does not keep playing off screen, and onResume hands
     * the promo item back to the component.
     */
    override fun onPause() {
        super.onPause()
        val promoPlayer = PromoVideoLayoutComponent.promoExoPlayer
        if(promoPlayer != null)
        {
            PromoVideoLayoutComponent.promoExoPlayer!!.release()
            PromoVideoLayoutComponent.promoExoPlayer?.let { it.release() }
            PromoVideoLayoutComponent.promoExoPlayer = null
        }
    }
    override fun onStop() {
        super.onStop()
        if(billingConfig != null)
        {
            billingConfig.endConnection()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        billingConfig.endConnection()
    }
}
