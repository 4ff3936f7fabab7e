/*
 * Builds a screen of episodic content entirely in code: a black root holding a scrolling column
 * with a promo area on top and a list of shelves below, with a gradient and a header bar drawn
 * over it. All views are created and wired in onCreate, and onCreateView only hands back that
 * prebuilt root. One sub-category request fills both parts: the shelf list gets every entry, and
 * the first JTV_PROMO entry (or, failing that, the first entry) drives either the regular promo
 * player or the external promo player, with the other one hidden. Clicks from shelves, buttons,
 * canvas links and promos all end in a few moves: add an AssetDetailsFragment on the back stack,
 * switch a bottom tab, start a login, sign-up or subscription activity, or open a browser.
 * Tracking pixels and page-visit events go out when data arrives, when the screen is shown again,
 * and when a trailer is played.
 */
package com.zennolia.retrocrush.view.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.widget.NestedScrollView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.zennolia.retrocrush.Analytics.CineAnalytics.AnalyticsConfig
import com.zennolia.retrocrush.Analytics.CineAnalytics.Asset
import com.zennolia.retrocrush.Analytics.CineAnalytics.JTVAnalytics
import com.zennolia.retrocrush.Analytics.CineAnalytics.UserBehaviour
import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.adapter.CanvasShelfButtonAdapter
import com.zennolia.retrocrush.adapter.CustomShelfButtonAdapter
import com.zennolia.retrocrush.adapter.StripViewContinueShelfListAdapter
import com.zennolia.retrocrush.adapter.StripViewShelfListAdapter
import com.zennolia.retrocrush.component.CustomGradientComponent.TopGradientComponent
import com.zennolia.retrocrush.component.ExternalPromoSlider.ExternalSliderInterface
import com.zennolia.retrocrush.component.PromoLayoutComponent.ExternalPromoVideoComponent
import com.zennolia.retrocrush.component.PromoLayoutComponent.PromoVideoLayoutComponent
import com.zennolia.retrocrush.model.BgDeepLink
import com.zennolia.retrocrush.model.Btn
import com.zennolia.retrocrush.model.HomeShelfResponse
import com.zennolia.retrocrush.model.HomeShowsMovieResponseModel
import com.zennolia.retrocrush.model.tracking_pixel
import com.zennolia.retrocrush.navigation.NavigationSingleton
import com.zennolia.retrocrush.parser.FavoriteUpdateParser
import com.zennolia.retrocrush.parser.PixelTrackingParser
import com.zennolia.retrocrush.parser.PostGetPlayVideoParser
import com.zennolia.retrocrush.parser.ShowsNavigationParser
import com.zennolia.retrocrush.utils.AppController
import com.zennolia.retrocrush.utils.AppUtils
import com.zennolia.retrocrush.utils.AssetBottomSheet
import com.zennolia.retrocrush.utils.checkTablet
import com.zennolia.retrocrush.utils.checkVideoPlayable
import com.zennolia.retrocrush.utils.getDeviceType
import com.zennolia.retrocrush.utils.getScreenResolution
import com.zennolia.retrocrush.utils.getUserEmail
import com.zennolia.retrocrush.utils.getUserStatus
import com.zennolia.retrocrush.utils.hideProgress
import com.zennolia.retrocrush.utils.isWebUrl
import com.zennolia.retrocrush.utils.openBrowser
import com.zennolia.retrocrush.utils.relativeLayoutBelowAlign
import com.zennolia.retrocrush.utils.relativeLayoutNoAlign
import com.zennolia.retrocrush.utils.showProgress
import com.zennolia.retrocrush.view.LayoutClasses.BgDeepLinkInterface
import com.zennolia.retrocrush.view.LayoutClasses.HeaderLayoutWithImage
import com.zennolia.retrocrush.view.LayoutClasses.StripViewListLayout
import com.zennolia.retrocrush.view.activity.LoginActivity
import com.zennolia.retrocrush.view.activity.RegistrationLandingActivity
import com.zennolia.retrocrush.view.activity.SubscriptionActivity
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import org.json.JSONArray
import org.json.JSONObject
import java.util.Locale

/**
 * Implements the listener interfaces of every adapter and component it hosts, and passes itself as
 * all five listeners of StripViewListLayout, so taps on shelf items, continue-watching items,
 * action buttons, canvas buttons and canvas deep links all arrive here.
 */
class ShowsFragment : Fragment(),
    StripViewShelfListAdapter.ShelfComponentClick,
    AssetBottomSheet.AssetMoreInfo,
    CustomShelfButtonAdapter.ActionButtonClick,
    StripViewContinueShelfListAdapter.ContinueShelfComponentClick,
    CanvasShelfButtonAdapter.CanvasButtonClick,
    ExternalSliderInterface,
    BgDeepLinkInterface {
    private lateinit var parentLayout: RelativeLayout
    private lateinit var childRelativeLayout: RelativeLayout
    private lateinit var subChildRelativeLayout: RelativeLayout
    private lateinit var stripViewListLayout: StripViewListLayout
    private lateinit var headerLayoutWithImage: HeaderLayoutWithImage
    private lateinit var headerGradientComponent: TopGradientComponent
    private lateinit var nestedScrollView: NestedScrollView
    private lateinit var promoVideoLayoutComponent: PromoVideoLayoutComponent
    /**
     * Entry that drives the promo area; it is replaced once the sub-category response arrives.
     */
    private var promoShelfData: HomeShowsMovieResponseModel = HomeShowsMovieResponseModel()
    private lateinit var promoLayout: RelativeLayout
    private var userName: String = ""
    private var userStatus: String = ""
    private var favoriteUrl: String = ""
    private var deviceType: String = ""
    /**
     * Every sub-category from the last successful response, in server order; it is replaced as a
     * whole on each response and never appended to.
     */
    private var homeShowsMovieResponseModelList: java.util.ArrayList<HomeShowsMovieResponseModel> = java.util.ArrayList()
    /**
     * Holds the chosen promo entry in its first slot; onResume reads it to re-bind the regular
     * promo after onPause released the shared player.
     */
    private var subCat: List<HomeShowsMovieResponseModel> = ArrayList()
    /**
     * Pixel URLs delivered by the external promo's setData callback. It stays null while the
     * regular promo is shown, which turns every pixel send in this class into a no-op.
     */
    private var trackingPixel: tracking_pixel? = null
    /**
     * Single page-load and play-trailer pixel URLs. They are used only when the matching multi
     * list is null or has fewer than two entries.
     */
    private var pageLoadURL: String? = null
    private var playTrailerURL: String? = null
    private lateinit var externalPromoVideoLayout: ExternalPromoVideoComponent
    /**
     * Set once an external promo is picked and gates the page-load pixels sent when the screen
     * becomes visible again; nothing here sets it back to false.
     */
    private var isExternalPromo: Boolean = false
    /**
     * Mirrors the last onHiddenChanged value, so onResume does not log a page visit for a tab that
     * resumes while hidden.
     */
    private var isHidden: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Locks the side drawer shut while this screen exists; nothing in this class unlocks it.
        NavigationSingleton.drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        getLocalStorageValues()
        // Views are built here rather than in onCreateView, so onCreateView can only return the
        // already built root.
        initLayout()
        // This progress indicator is hidden in the getApiResponse callback, whatever the response
        // holds.
        showProgress(requireContext())
        // Must run after initLayout, because it only attaches and arranges the views that
        // initLayout created.
        createParentLayout()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Returns the root built in onCreate; the inflater and container are not used.
        return parentLayout
    }

    private fun getLocalStorageValues() {
        // Kotlin's toString on a null result gives the text "null", so a missing config entry
        // yields that string rather than null.
        favoriteUrl = AppController.instance?.getDmsConfigData("favoritesUpdateURL").toString()
        // An empty userName gates the login and sign-up deep links, and userStatus decides
        // playback, registration prompts and the plans link.
        userName = getUserEmail()
        userStatus = getUserStatus()
        deviceType = getDeviceType()
    }

    private fun initLayout() {
        // Each view is created once with the fragment's context; the create methods that follow
        // only arrange them into the hierarchy.
        parentLayout = RelativeLayout(requireContext())
        headerGradientComponent = TopGradientComponent(requireContext(), RelativeLayout.LayoutParams.MATCH_PARENT, 100)
        stripViewListLayout = StripViewListLayout(requireContext(), this, this, this, this, this)
        headerLayoutWithImage = HeaderLayoutWithImage(requireContext(), true)
        nestedScrollView= NestedScrollView(requireContext(), null)
        childRelativeLayout = RelativeLayout(requireContext())
        subChildRelativeLayout = RelativeLayout(requireContext())
        promoLayout = RelativeLayout(requireContext())
    }

    private fun createParentLayout(){
        val layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )

        // The root fills its container and paints black behind any area the content does not
        // cover.
        parentLayout.layoutParams = layoutParams
        parentLayout.setBackgroundResource(R.color.black)
        createChildRelativeLayout()
    }

    private fun createChildRelativeLayout(){
        // childRelativeLayout is added first, so the gradient and header added to parentLayout
        // afterwards draw on top of the scrolling content.
        parentLayout.addView(
            relativeLayoutNoAlign(
                requireContext(),
                childRelativeLayout,
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT,
                0, 0, 0, 0,
                0,
                0,
                0,
                0))
        // createMovieHeaderLayout adds straight to parentLayout, while
        // createNestedScrollViewLayout adds into childRelativeLayout, which is already attached
        // above.
        createMovieHeaderLayout()
        createNestedScrollViewLayout()
    }

    private fun createMovieHeaderLayout(){
        parentLayout.addView(headerGradientComponent)
        headerLayoutWithImage.setResource("episodic", "","", true,true, false)
        parentLayout.addView(headerLayoutWithImage)
        // The header buttons do not navigate directly: they change the selected bottom navigation
        // item and leave the switch to navView's selection handling.
        headerLayoutWithImage.backBtnClick {
            NavigationSingleton.navView.selectedItemId = R.id.navigation_home
        }
        headerLayoutWithImage.profileOnClick {
            NavigationSingleton.navView.selectedItemId = R.id.navigation_profile
        }
        headerLayoutWithImage.searchOnClick {
            NavigationSingleton.navView.selectedItemId = R.id.navigation_search
        }
    }

    private fun createNestedScrollViewLayout(){
        // Turns off the overscroll effect at both ends of the scrolling content.
        nestedScrollView.overScrollMode = View.OVER_SCROLL_NEVER
        childRelativeLayout.addView(
            relativeLayoutNoAlign(
                requireContext(),
                nestedScrollView,
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                0, 0, 0, 0,
                0,
                0,
                0,
                0))
        createSubChildLayout()
    }


    private fun createSubChildLayout()
    {
        // NestedScrollView accepts a single direct child, so every scrolled view goes into
        // subChildRelativeLayout.
        nestedScrollView.addView(
            relativeLayoutNoAlign(
                requireContext(),
                subChildRelativeLayout,
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                0, 0, 0, 0, 0))
        // Order matters: promoLayout gets its generated id before createStripViewLayout anchors
        // the shelf list below it, and both promo players must be inside promoLayout before the
        // response picks one.
        createPromoLayout()
        addPromoViewLayout()
        addExternalPromoLayout()
        createStripViewLayout()
    }


    private fun createPromoLayout()
    {
        // A generated id is needed because the shelf list is placed below this view by id; without
        // one, the below rule has nothing to refer to.
        promoLayout.id = View.generateViewId()
        subChildRelativeLayout.addView(
            relativeLayoutNoAlign(
                requireContext(),
                promoLayout,
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                0, 0, 0, 0,
                0, 0, 0, 0))
    }


    private fun addPromoViewLayout(){
        promoVideoLayoutComponent = PromoVideoLayoutComponent(requireContext(), false)
        promoVideoLayoutComponent.id = View.generateViewId()
        val resolution = getScreenResolution(requireContext())
        // Half the screen height plus 40; for example, a height of 1920 gives 1000. The !! throws
        // if getScreenResolution returns no "height" key.
        val height :Int = resolution["height"]!!.toInt()/2 + 40
        // Both promo players are stacked in promoLayout at the same size, and the response decides
        // which one is hidden.
        promoLayout.addView(
            relativeLayoutNoAlign(
                requireContext(),
                promoVideoLayoutComponent,
                RelativeLayout.LayoutParams.MATCH_PARENT,
                height,
                0, 0, 0, 0,
                0, 0, 0, 0))

        // Every promo callback first stores navCategory "shows" and the shelf name in
        // AppController, and only then acts.
        promoVideoLayoutComponent.onInfoClick { homeShelfResponse: HomeShelfResponse, shelfName ->
            // call navigation to details page
            AppController.instance!!.navCategory = "shows"
            AppController.instance!!.setShelfName(shelfName)
            navigateToDetailsPage(homeShelfResponse)
        }
        promoVideoLayoutComponent.onWatchlistClick { asset, status, shelfName ->
            AppController.instance!!.navCategory = "shows"
            AppController.instance!!.setShelfName(shelfName)
            // A userData object with no keys is treated as signed out, and the user is sent to
            // registration instead of the watchlist changing.
            val userData = AppController.instance!!.userData!!
            if (userData.length() != 0) {
                // Round-trips the asset through Gson into a JSONObject, so Asset.assetConfig and
                // the later removal analytics get the model's fields as JSON.
                val gson = Gson()
                val jsonString = gson.toJson(asset)
                val jsonObject = JSONObject(jsonString)
                Asset.assetConfig(jsonObject)

                // status is the asset's current watchlist state; addToWatchList adds the asset
                // when it is false and removes it when it is true.
                addToWatchList(status,asset.itemId.toString(),asset.cust.toString(),jsonObject)
            }else{
                startActivity(Intent(requireActivity(), RegistrationLandingActivity::class.java))
            }
        }
        promoVideoLayoutComponent.onPlayClick {  homeShelfResponse, jsonObject,shelfName ->
            AppController.instance!!.navCategory = "shows"
            AppController.instance!!.setShelfName(shelfName)
            Asset.assetConfig(jsonObject)
            // The !! on subscriberType, isRental and isOwn throws if the response lacks any of
            // them.
            val subType = homeShelfResponse.subscriberType!!
            val rental = homeShelfResponse.isRental!!
            val own = homeShelfResponse.isOwn!!
            // If the video is playable for this user, the stream is requested; with no status at
            // all, the user is asked to register; any other status opens the details page instead.
            if(checkVideoPlayable(subType,rental,own,userStatus)){
                PostGetPlayVideoParser(requireContext()).callGetPlayVideoApi(jsonObject, false)
            }else if(userStatus == ""){
                startActivity(Intent(requireActivity(), RegistrationLandingActivity::class.java))
            }else{
                navigateToDetailsPage(homeShelfResponse)
            }
        }
    }

    private fun addExternalPromoLayout(){
        val resolution = getScreenResolution(requireContext())
        // Same height rule as the regular promo, so both players occupy the same space in
        // promoLayout.
        val height :Int = resolution["height"]!!.toInt()/2 + 40
        externalPromoVideoLayout =  ExternalPromoVideoComponent(requireContext(),this, false)
        externalPromoVideoLayout.id = View.generateViewId()
        promoLayout.addView(
            relativeLayoutNoAlign(
                requireContext(),
                externalPromoVideoLayout,
                RelativeLayout.LayoutParams.MATCH_PARENT,
                height,
                0, 0, 0, 0,
                0, 0, 0, 0))

        // Sends the play-trailer pixels before requesting playback; a pixel failure is caught, so
        // the play request still runs.
        externalPromoVideoLayout.onExternalPromoPlayClick { homeShelfResponse, jsonObject, shelfName ->
            AppController.instance!!.navCategory = "shows"
            AppController.instance!!.setShelfName(shelfName)
            try {
                if (trackingPixel != null) {
                    // With more than one multi URL, each is sent; otherwise the single playTrailer
                    // URL is used. A multi list with exactly one entry is therefore skipped in
                    // favour of playTrailerURL.
                    if (trackingPixel!!.playTrailerMulti != null && trackingPixel!!.playTrailerMulti!!.size > 1) {
                        for (i in 0 until trackingPixel!!.playTrailerMulti!!.size) {
                            PixelTrackingParser().getPlayTrailerFun(trackingPixel!!.playTrailerMulti!![i])
                        }
                    } else {
                        if(playTrailerURL!= null)
                            PixelTrackingParser().getPlayTrailerFun(playTrailerURL)
                    }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            PostGetPlayVideoParser(requireContext()).callGetPlayVideoApi(jsonObject, false, true)
        }
    }




    private fun createStripViewLayout(){
        // Replaces the instance built in initLayout; this new one is both attached below
        // promoLayout and filled by getApiResponse.
        stripViewListLayout =  StripViewListLayout(requireContext(), this, this, this, this, this)
        // The callback runs after the list field has been replaced but before the shelf list is
        // filled, so the filter here sees the new data.
        getApiResponse { count ->
            hideProgress()
            if (count != null && count > 0) {
                // Only the first JTV_PROMO entry is used as the promo, and any later ones are
                // ignored here.
                subCat = homeShowsMovieResponseModelList.filter { item ->
                    item.type == "JTV_PROMO"
                }

                if(subCat.isNotEmpty()) {
                    promoShelfData = subCat[0]
                    // The external player is used only when the entry has a sub-shelf and its
                    // subType is JTV_EXTERNAL_PROMO; an entry with that subType but no sub-shelf
                    // goes to the regular player.
                    if (promoShelfData.subShelf != null && promoShelfData.subType == "JTV_EXTERNAL_PROMO") {
                        isExternalPromo = true
                        // setData hands back this promo's tracking pixels. They are stored for
                        // later trailer and page-visit pixels, and the page-load pixels are sent
                        // right away.
                        externalPromoVideoLayout.setData(promoShelfData){
                            it.let { pixel->
                                trackingPixel = pixel
                                pageLoadURL = trackingPixel!!.pageLoad
                                playTrailerURL = trackingPixel!!.playTrailer
                                try {
                                    if (trackingPixel != null) {
                                        // Same rule as the trailer pixels: two or more multi URLs
                                        // are sent one by one, otherwise the single pageLoad URL
                                        // is sent if it is present.
                                        if (trackingPixel!!.pageLoadMulti != null && trackingPixel!!.pageLoadMulti!!.size > 1) {
                                            for (i in 0 until trackingPixel!!.pageLoadMulti!!.size) {
                                                PixelTrackingParser().getPageLoadFun(trackingPixel!!.pageLoadMulti!![i])
                                            }
                                        } else {
                                            if (pageLoadURL != null)
                                                PixelTrackingParser().getPageLoadFun(pageLoadURL)
                                        }
                                    }
                                } catch (ex: Exception) {
                                    ex.printStackTrace()
                                }
                            }
                        }
                        // Hides the regular player so that only the external one is visible in the
                        // shared promo space.
                        promoVideoLayoutComponent.hidePromoPromoView()
                    }else {
                        promoVideoLayoutComponent.setData(promoShelfData)
                        externalPromoVideoLayout.hideExternalPromoView()
                    }
                }else{
                    // With no JTV_PROMO entry, the first sub-category becomes the promo. The catch
                    // turns any failure here into a logged stack trace and leaves the promo area
                    // without data.
                    try {
                        if (homeShowsMovieResponseModelList.isNotEmpty()) {
                            subCat = listOf(homeShowsMovieResponseModelList[0])
                        }
                        promoShelfData = subCat[0]
                        promoVideoLayoutComponent.setData(promoShelfData)
                        externalPromoVideoLayout.hideExternalPromoView()
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }
            }
        }
        // Placed below promoLayout by its generated id, so the shelves start where the promo ends,
        // whichever player is visible.
        subChildRelativeLayout.addView(
            relativeLayoutBelowAlign(
                requireContext(),
                promoLayout.id,
                stripViewListLayout,
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                0, 0, 0, 0,
                0,0,0,0))
    }


    /**
     * Opens the details screen for an item id taken from a deep link; null, the text "null" and an
     * empty id are all ignored without any message.
     */
    private fun navigateToDetails(tempPath: String?){
        try {
            if (tempPath != null && !tempPath.equals("null") && !tempPath.equals("")) {
                val arguments = Bundle()
                arguments.putString("item_id", tempPath)
                AppController.instance!!.navCategory = "shows"
                val fragment = AssetDetailsFragment()
                fragment.arguments = arguments
                val ft = requireActivity().supportFragmentManager.beginTransaction()
                // Adding rather than replacing keeps this fragment and its state underneath, and
                // the back-stack entry lets Back remove the details screen and show this one
                // again.
                ft.add(
                    R.id.nav_host_fragment_activity_main,
                    fragment,
                    "__DETAILS_FRAGMENT__"
                )
                ft.addToBackStack("__DETAILS_FRAGMENT__")
                ft.commit()
            }
        }catch (ex:Exception){
            ex.printStackTrace()
        }
    }

    /**
     * A non-empty query string becomes channel_name for the live TV tab; tempPath only has to be
     * present and is not passed on.
     */
    private fun navigateToLiveTv(tempPath: String?,query: String?){
        try {
            if (tempPath != null && !tempPath.equals("null") && !tempPath.equals("")) {
                if(query != null && query.isNotEmpty()){
                    val arguments = Bundle()
                    arguments.putString("channel_name",query)
                    NavigationSingleton.showTabFragment("__LIVE_TV_FRAGMENT__", requireActivity().supportFragmentManager,arguments)
                    NavigationSingleton.navView.selectedItemId = R.id.navigation_livetv
                }else{
                    NavigationSingleton.showTabFragment("__LIVE_TV_FRAGMENT__", requireActivity().supportFragmentManager)
                    NavigationSingleton.navView.selectedItemId = R.id.navigation_livetv
                }
            }
        }catch (ex:Exception){
            ex.printStackTrace()
        }
    }

    private fun navigateToShelf(tempPath: String?){
        try {
            if (tempPath != null && !tempPath.equals("null") && !tempPath.equals("")) {
                // Lower-cased with Locale.ROOT, so the result does not depend on the device
                // language; for example, "Drama" becomes "drama".
                val lowercaseTempPath = tempPath.lowercase(Locale.ROOT)
                val arguments = Bundle()
                arguments.putString("path", lowercaseTempPath)
                NavigationSingleton.showTabFragment(
                    "__SHELF_DETAILS_FRAGMENT__",
                    requireActivity().supportFragmentManager,
                    arguments
                )
            }
        }catch (ex:Exception){
            ex.printStackTrace()
        }
    }

    /**
     * Unlike navigateToDetails, this passes the whole item as JSON under shelfResponse along with
     * item_id; an item with a null itemId is ignored.
     */
    private fun navigateToDetailsPage(homeShelfResponse: HomeShelfResponse){
        if(homeShelfResponse.itemId != null) {
            val gson = Gson()
            val jsonString: String = gson.toJson(homeShelfResponse)
            AppController.instance!!.navCategory = "shows"
            val fragment = AssetDetailsFragment()
            val arguments = Bundle()
            arguments.putString("item_id", homeShelfResponse.itemId)
            arguments.putString("shelfResponse", jsonString)
            fragment.arguments = arguments
            val ft = requireActivity().supportFragmentManager.beginTransaction()
            ft.add(
                R.id.nav_host_fragment_activity_main,
                fragment,
                "__DETAILS_FRAGMENT__"
            )
            ft.addToBackStack("__DETAILS_FRAGMENT__")
            ft.commit()
        }
    }

    /**
     * Shelf items of type JTV_SHELVE, in any case, open a sub-shelf from their url and name; any
     * other item opens details on tablets or a bottom sheet on phones.
     */
    override fun onShelfItemClick(homeShelfResponse: HomeShelfResponse) {
        if (homeShelfResponse.shelfType.equals("JTV_SHELVE", true)){
            // The url must be non-null, not the text "null" and non-empty; otherwise the tap does
            // nothing.
            if(homeShelfResponse!!.url != null && homeShelfResponse!!.url != "null" && homeShelfResponse!!.url != ""){
                AppController.instance!!.navCategory = "shows"
                val arguments = Bundle()
                arguments.putString("url", homeShelfResponse!!.url)
                arguments.putString("name", homeShelfResponse!!.name)
                NavigationSingleton.showTabFragment("__SUB_SHELF_FRAGMENT__", requireActivity().supportFragmentManager,arguments)
            }
        }else {
            val gson = Gson()
            val jsonString: String = gson.toJson(homeShelfResponse)
            val isTablet = checkTablet(requireContext())
            if (isTablet) {
                navigateToDetailsPage(homeShelfResponse)
            } else {
                AppController.instance!!.navCategory = "shows"
                val bundle = Bundle()
                bundle.putString("jsonObject", jsonString.toString())
                // The sheet gets the item as JSON and this fragment as its AssetMoreInfo listener,
                // the interface whose onAssetMoreInfoClick is implemented below.
                val dialog: AssetBottomSheet = AssetBottomSheet(this)
                dialog.arguments = bundle
                dialog.show(parentFragmentManager, dialog.tag)
            }
        }
    }

    /**
     * Same tablet and phone split as onShelfItemClick, applied to continue-watching items and
     * without the sub-shelf branch.
     */
    override fun onContinueShelfItemClick(homeShelfResponse: HomeShelfResponse) {
        val gson = Gson()
        val jsonString: String = gson.toJson(homeShelfResponse)
        val isTablet = checkTablet(requireContext())
        if (isTablet) {
            navigateToDetailsPage(homeShelfResponse)
        } else {
            val bundle = Bundle()
            AppController.instance!!.navCategory = "shows"
            bundle.putString("jsonObject", jsonString.toString())
            val dialog: AssetBottomSheet = AssetBottomSheet(this)
            dialog.arguments = bundle
            dialog.show(parentFragmentManager, dialog.tag)
        }
    }

    /**
     * The callback gets null when the response is null or has no "subCategories".
     */
    private fun getApiResponse(myCallback: (myValue: Int?) -> Unit) {
        ShowsNavigationParser().callShowsNavigation{ response ->
            if (response == null || !response.has("subCategories")) myCallback(null)
            if (response != null) {
                if (response.has("subCategories")) {
                    // Parses the whole subCategories array with Gson in one pass; an array of the
                    // wrong shape makes fromJson throw.
                    val jsonArray: JSONArray = response.getJSONArray("subCategories")
                    val gson = GsonBuilder().create()
                    val data = gson.fromJson(
                        jsonArray.toString(),
                        Array<HomeShowsMovieResponseModel>::class.java
                    ).toList()
                    // The field is replaced before the callback so createStripViewLayout's filter
                    // reads this response, and setResource follows so the shelves get the same
                    // list.
                    homeShowsMovieResponseModelList = ArrayList(data)
                        myCallback(jsonArray.length())
                        stripViewListLayout.setResource(homeShowsMovieResponseModelList)

                }
            }
        }
    }

    private fun sendPageVisitEvent(){
        // Sets the page to SERIES_SCREEN first, since sendPageVisitEvent takes no page argument.
        UserBehaviour.configPageVisit(AnalyticsConfig.Page.SERIES_SCREEN)
        JTVAnalytics.sendPageVisitEvent()
    }

    private fun addToWatchList (status:Boolean,itemId:String,cust:String,jsonObject: JSONObject){
        // The progress indicator is hidden on every reply; a null reply changes neither the stored
        // watchlist nor the icon.
        showProgress(requireContext())
        FavoriteUpdateParser().addToWatchList(status,itemId,cust) { response ->
            hideProgress()
            if (response != null) {
                // status false means the item was not in the list, so it is added and the icon
                // turned on. True removes it, turns the icon off and logs the removal with the
                // item JSON wrapped in a one-element list.
                if(!status) {
                    AppUtils.watchListData.add(itemId)
                    promoVideoLayoutComponent.setWatchListIcon(true)
                    JTVAnalytics.sendAddToWatchListEvent()
                }else{
                    AppUtils.watchListData.remove(itemId)
                    promoVideoLayoutComponent.setWatchListIcon(false)
                    val itemList: ArrayList<JSONObject> = ArrayList()
                    itemList.add(jsonObject)
                    JTVAnalytics.sendRemoveToWatchListEvent(itemList)
                }
            }
        }
    }


    /**
     * Opens details from the bottom sheet's more-info action and carries the sheet's JSON as
     * shelfResponse; a null, "null" or empty id is ignored.
     */
    override fun onAssetMoreInfoClick(item_id: String?, jsonObject: JSONObject) {
        if (item_id != null && !item_id.equals("null") && !item_id.equals("")) {
            val args = Bundle()
            args.putString("item_id", item_id)
            args.putString("shelfResponse", jsonObject.toString())
            AppController.instance!!.navCategory = "shows"
            val fragment = AssetDetailsFragment()
            fragment.arguments = args
            val fragmentManager =  requireActivity().supportFragmentManager
            val ft:FragmentTransaction = fragmentManager.beginTransaction()
            ft.add(
                R.id.nav_host_fragment_activity_main,
                fragment,
                "__DETAILS_FRAGMENT__"
            )
            ft.addToBackStack("__DETAILS_FRAGMENT__")
            ft.commit()
        }
    }

    override fun refreshUserWatchlist() {
    }

    /**
     * Routes an action button by its link. Web links containing classicstream, in any case, are
     * parsed as in-app deep links, and other web links open in the browser. Non-web links are item
     * ids, opened in details when actionType is video or trailer.
     */
    override fun onClickAction(actionButtonModel: Btn) {
        val actionLink = actionButtonModel.actionLink
        actionLink?.let {
            if(isWebUrl(actionLink)){
                if(actionLink.contains("classicstream",true)) {
                    val enhancedLink = Uri.parse(actionLink)
                    val scheme: String? = enhancedLink.scheme
                    val host: String? = enhancedLink.host
                    val path: String? = enhancedLink.path
                    // lastPathSegment is decoded, so an encoded space shows up here and is
                    // stripped; for example, "new shows" becomes "newshows" before it reaches the
                    // live TV or shelf routes.
                    var lastPath: String? = enhancedLink.lastPathSegment
                    if(lastPath != null && lastPath.contains(" ")){
                        lastPath = lastPath.replace(" ","")
                    }
                    val safeQuery:String? = enhancedLink.query
                    val fragment:String? = enhancedLink.fragment
                    val ssp:String? = enhancedLink.schemeSpecificPart
                    val segments:List<String>? = enhancedLink.pathSegments
                    // The second path segment, or empty; for example, the path /details/123 gives
                    // the segments [details, 123] and a pathParam1 of "123".
                    var pathParam1 = enhancedLink.pathSegments.getOrNull(1)
                    if(pathParam1 == null){
                        pathParam1 = ""
                    }
                    //deeplink
                    if (actionButtonModel.actionType.equals("deepLink", true)) {
                        //details
                        if (pathParam1.isNotEmpty() && path != null && path.contains("details")) {
                            navigateToDetails(pathParam1)
                        }
                        //live tv
                        else if (path != null && path.contains("livetv", true) ) {
                            // For example, the path /livetv/news with the query ch=5 passes
                            // lastPath "news" and the query "ch=5", which becomes channel_name.
                            navigateToLiveTv(lastPath,safeQuery)
                        }
                        //shelf
                        else if (path != null && (path.contains("shelf", true) || path.contains("category", true)) ) {
                            navigateToShelf(lastPath)

                        }
                        //login
                        else if(path != null && path.contains("login", true) ){
                            // Login and sign-up links act only for a user with no stored email;
                            // for a signed-in user, nothing happens.
                            if(userName == ""){
                                startActivity(Intent(requireContext(), LoginActivity::class.java))
                            }
                        }
                        //signup
                        else if(path != null && path.contains("signup", true) ){
                            if(userName == ""){
                                startActivity(Intent(requireContext(), RegistrationLandingActivity::class.java))
                            }
                        }
                        //Plans
                        else if(path != null && path.contains("plans", true) ){
                            // Plans links open the subscription screen unless userStatus is
                            // "active", compared in any case.
                            if(!userStatus.equals("active",true)){
                                startActivity(Intent(requireContext(), SubscriptionActivity::class.java))
                            }
                        }
                        else {   //If none of the above is matching, move out side the platform
                            // A classicstream link whose path matches no branch still opens
                            // outside the app.
                            openBrowser(requireContext()!!,actionLink)
                        }
                    }
                    else{
                        //If its not deepLink open the link outside the platform.
                        openBrowser(requireContext()!!,actionLink)
                    }
                }else{//Links to other sites open outside the platform
                    openBrowser(requireContext()!!,actionLink)
                }
            }else{
                // Non-web links store the navigation context first; only the video and trailer
                // types then open details with the link as item_id, and other types stop here.
                AppController.instance!!.navCategory = "shows"
                AppController.instance!!.setShelfName(actionButtonModel.actionShelfName)
                if (actionButtonModel.actionType.equals("video", true)) {
                    val arguments = Bundle()
                    arguments.putString("item_id", actionButtonModel.actionLink)
                    val fragment = AssetDetailsFragment()
                    fragment.arguments = arguments
                    val ft = requireActivity().supportFragmentManager.beginTransaction()
                    ft.add(
                        R.id.nav_host_fragment_activity_main,
                        fragment,
                        "__DETAILS_FRAGMENT__"
                    )
                    ft.addToBackStack("__DETAILS_FRAGMENT__")
                    ft.commit()

                }else if (actionButtonModel.actionType.equals("trailer", true)) {
                    val arguments = Bundle()
                    arguments.putString("item_id", actionButtonModel.actionLink)
                    val fragment = AssetDetailsFragment()
                    fragment.arguments = arguments
                    val ft = requireActivity().supportFragmentManager.beginTransaction()
                    ft.add(
                        R.id.nav_host_fragment_activity_main,
                        fragment,
                        "__DETAILS_FRAGMENT__"
                    )
                    ft.addToBackStack("__DETAILS_FRAGMENT__")
                    ft.commit()
                }
            }
        }
    }

    /**
     * Same routing as onClickAction for a background deep link, except that the shelf name stored
     * for non-web links comes from the shelfName argument.
     */
    override fun onCanvasDeeplink(data: BgDeepLink,shelfName: String) {
        val actionLink = data.actionLink
        actionLink?.let {
            if(isWebUrl(actionLink)){
                if(actionLink.contains("classicstream",true)) {
                    val enhancedLink = Uri.parse(actionLink)
                    val scheme: String? = enhancedLink.scheme
                    val host: String? = enhancedLink.host
                    val path: String? = enhancedLink.path
                    var lastPath: String? = enhancedLink.lastPathSegment
                    if(lastPath != null && lastPath.contains(" ")){
                        lastPath = lastPath.replace(" ","")
                    }
                    val safeQuery:String? = enhancedLink.query
                    val fragment:String? = enhancedLink.fragment
                    val ssp:String? = enhancedLink.schemeSpecificPart
                    val segments:List<String>? = enhancedLink.pathSegments
                    var pathParam1 = enhancedLink.pathSegments.getOrNull(1)
                    if(pathParam1 == null){
                        pathParam1 = ""
                    }
                    //deeplink
                    if (data.actionType.equals("deepLink", true)) {
                        //details
                        if (pathParam1.isNotEmpty() && path != null && path.contains("details")) {
                            navigateToDetails(pathParam1)
                        }
                        //live tv
                        else if (path != null && path.contains("livetv", true) ) {
                            navigateToLiveTv(lastPath,safeQuery)
                        }
                        //shelf
                        else if (path != null && (path.contains("shelf", true) || path.contains("category", true)) ) {
                            navigateToShelf(lastPath)

                        }
                        //login
                        else if(path != null && path.contains("login", true) ){
                            if(userName == ""){
                                startActivity(Intent(requireContext(), LoginActivity::class.java))
                            }
                        }
                        //signup
                        else if(path != null && path.contains("signup", true) ){
                            if(userName == ""){
                                startActivity(Intent(requireContext(), RegistrationLandingActivity::class.java))
                            }
                        }
                        //Plans
                        else if(path != null && path.contains("plans", true) ){
                            if(!userStatus.equals("active",true)){
                                startActivity(Intent(requireContext(), SubscriptionActivity::class.java))
                            }
                        }
                        else {   //If none of the above is matching, move out side the platform
                            openBrowser(requireContext()!!,actionLink)
                        }
                    }
                    else{
                        //If its not deepLink open the link outside the platform.
                        openBrowser(requireContext()!!,actionLink)
                    }
                }else{//Links to other sites open outside the platform
                    openBrowser(requireContext()!!,actionLink)
                }
            }else {
                AppController.instance!!.navCategory = "shows"
                // Here the stored shelf name is the caller's shelfName, whereas the two button
                // handlers take it from the button model.
                AppController.instance!!.setShelfName(shelfName)
                if (data.actionType.equals("video", true)) {
                    val arguments = Bundle()
                    arguments.putString("item_id", data.actionLink)
                    val fragment = AssetDetailsFragment()
                    fragment.arguments = arguments
                    val ft = requireActivity().supportFragmentManager.beginTransaction()
                    ft.add(
                        R.id.nav_host_fragment_activity_main,
                        fragment,
                        "__DETAILS_FRAGMENT__"
                    )
                    ft.addToBackStack("__DETAILS_FRAGMENT__")
                    ft.commit()

                } else if (data.actionType.equals("trailer", true)) {
                    val arguments = Bundle()
                    arguments.putString("item_id", data.actionLink)
                    val fragment = AssetDetailsFragment()
                    fragment.arguments = arguments
                    val ft = requireActivity().supportFragmentManager.beginTransaction()
                    ft.add(
                        R.id.nav_host_fragment_activity_main,
                        fragment,
                        "__DETAILS_FRAGMENT__"
                    )
                    ft.addToBackStack("__DETAILS_FRAGMENT__")
                    ft.commit()
                }
            }
        }
    }

    /**
     * Canvas-button version of the same routing; for non-web links the shelf name comes from the
     * button's actionShelfName, and the shelfName argument is not read.
     */
    override fun onClickCanvasBtn(canvasButtonModel: Btn, shelfName: String) {
        val actionLink = canvasButtonModel.actionLink
        actionLink?.let {
            if(isWebUrl(actionLink)){
                if(actionLink.contains("classicstream",true)) {
                    val enhancedLink = Uri.parse(actionLink)
                    val scheme: String? = enhancedLink.scheme
                    val host: String? = enhancedLink.host
                    val path: String? = enhancedLink.path
                    var lastPath: String? = enhancedLink.lastPathSegment
                    if(lastPath != null && lastPath.contains(" ")){
                        lastPath = lastPath.replace(" ","")
                    }
                    val safeQuery:String? = enhancedLink.query
                    val fragment:String? = enhancedLink.fragment
                    val ssp:String? = enhancedLink.schemeSpecificPart
                    val segments:List<String>? = enhancedLink.pathSegments
                    var pathParam1 = enhancedLink.pathSegments.getOrNull(1)
                    if(pathParam1 == null){
                        pathParam1 = ""
                    }
                    //deeplink
                    if (canvasButtonModel.actionType.equals("deepLink", true)) {
                        //details
                        if (pathParam1.isNotEmpty() && path != null && path.contains("details")) {
                            navigateToDetails(pathParam1)
                        }
                        //live tv
                        else if (path != null && path.contains("livetv", true) ) {
                            navigateToLiveTv(lastPath,safeQuery)
                        }
                        //shelf
                        else if (path != null && (path.contains("shelf", true) || path.contains("category", true)) ) {
                            navigateToShelf(lastPath)

                        }
                        //login
                        else if(path != null && path.contains("login", true) ){
                            if(userName == ""){
                                startActivity(Intent(requireContext(), LoginActivity::class.java))
                            }
                        }
                        //signup
                        else if(path != null && path.contains("signup", true) ){
                            if(userName == ""){
                                startActivity(Intent(requireContext(), RegistrationLandingActivity::class.java))
                            }
                        }
                        //Plans
                        else if(path != null && path.contains("plans", true) ){
                            if(!userStatus.equals("active",true)){
                                startActivity(Intent(requireContext(), SubscriptionActivity::class.java))
                            }
                        }
                        else {   //If none of the above is matching, move out side the platform
                            openBrowser(requireContext()!!,actionLink)
                        }
                    }
                    else{
                        //If its not deepLink open the link outside the platform.
                        openBrowser(requireContext()!!,actionLink)
                    }
                }else{//Links to other sites open outside the platform
                    openBrowser(requireContext()!!,actionLink)
                }
            }else {
                AppController.instance!!.navCategory = "shows"
                // Stores the navigation context before the actionType check, so it is set even
                // when the type is neither video nor trailer.
                AppController.instance!!.setShelfName(canvasButtonModel.actionShelfName)
                if (canvasButtonModel.actionType.equals("video", true)) {
                    val arguments = Bundle()
                    arguments.putString("item_id", canvasButtonModel.actionLink)
                    val fragment = AssetDetailsFragment()
                    fragment.arguments = arguments
                    val ft = requireActivity().supportFragmentManager.beginTransaction()
                    ft.add(
                        R.id.nav_host_fragment_activity_main,
                        fragment,
                        "__DETAILS_FRAGMENT__"
                    )
                    ft.addToBackStack("__DETAILS_FRAGMENT__")
                    ft.commit()

                } else if (canvasButtonModel.actionType.equals("trailer", true)) {
                    val arguments = Bundle()
                    arguments.putString("item_id", canvasButtonModel.actionLink)
                    val fragment = AssetDetailsFragment()
                    fragment.arguments = arguments
                    val ft = requireActivity().supportFragmentManager.beginTransaction()
                    ft.add(
                        R.id.nav_host_fragment_activity_main,
                        fragment,
                        "__DETAILS_FRAGMENT__"
                    )
                    ft.addToBackStack("__DETAILS_FRAGMENT__")
                    ft.commit()
                }
            }
        }
    }

    /**
     * ExternalSliderInterface entry point with the same steps as the lambda set in
     * addExternalPromoLayout; jsonObject must be non-null, because the !! throws otherwise.
     */
    override fun onExternalPromoPlayClick(homehelfResponse: HomeShelfResponse, jsonObject: JSONObject?,shelfName:String) {
        AppController.instance!!.navCategory = "shows"
        AppController.instance!!.setShelfName(shelfName)
        try {
            if (trackingPixel != null) {
                if (trackingPixel!!.playTrailerMulti != null && trackingPixel!!.playTrailerMulti!!.size > 1) {
                    for (i in 0 until trackingPixel!!.playTrailerMulti!!.size) {
                        PixelTrackingParser().getPlayTrailerFun(trackingPixel!!.playTrailerMulti!![i])
                    }
                } else {
                    if(playTrailerURL!= null)
                        PixelTrackingParser().getPlayTrailerFun(playTrailerURL)
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        PostGetPlayVideoParser(requireContext()).callGetPlayVideoApi(jsonObject!!, false, true)
    }

    /**
     * Called when a show or hide transaction changes this fragment's visibility. Becoming visible
     * counts as a page visit, and an external promo also resends its page-load pixels each time.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        isHidden = hidden
        if(!hidden){
            sendPageVisitEvent()
            if(isExternalPromo) {
                try {
                    if (trackingPixel != null) {
                        if (trackingPixel!!.pageLoadMulti != null && trackingPixel!!.pageLoadMulti!!.size > 1) {
                            for (i in 0 until trackingPixel!!.pageLoadMulti!!.size) {
                                PixelTrackingParser().getPageLoadFun(trackingPixel!!.pageLoadMulti!![i])
                            }
                        } else {
                            if (pageLoadURL != null)
                                PixelTrackingParser().getPageLoadFun(pageLoadURL)
                        }
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Let go of the shared promo player before it is cleared
        if(PromoVideoLayoutComponent.promoExoPlayer != null) {
            PromoVideoLayoutComponent.promoExoPlayer!!.release()
            PromoVideoLayoutComponent.promoExoPlayer?.release()
            PromoVideoLayoutComponent.promoExoPlayer = null
        }
    }

    override fun onResume() {
        super.onResume()
        // Skips the visit event while hidden, because onHiddenChanged sends it when the tab is
        // shown.
        if(!isHidden) {
            sendPageVisitEvent()
        }
        // Re-binds subCat[0] to the regular promo component after onPause released the shared
        // player; subCat is empty until the first response has chosen a promo.
        if(subCat.isNotEmpty()) {
            promoVideoLayoutComponent.setData(subCat[0])
        }
        // Re-reads the user values, so sign-in or subscription changes made on other screens reach
        // the playback and deep-link checks.
        getLocalStorageValues()
    }
}
