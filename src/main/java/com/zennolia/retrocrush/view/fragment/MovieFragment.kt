/*
 * Builds the movies tab screen in code, loads its shelves, and turns taps on promos, shelves and
 * buttons into navigation. onCreate assembles a black root holding a gradient, a header and a
 * scroll column with a promo area above a strip list, and starts the shelf request. onApiResponse
 * parses the reply, passes the shelf count to shelfResponseCallback to pick the normal or external
 * promo, and then feeds the strip list. The link handlers share one routing scheme through the
 * navigate helpers, NavigationSingleton tabs and a few activities, reading user values and promo
 * data cached in fields.
 */
package com.zennolia.retrocrush.view.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.core.os.bundleOf
import androidx.core.widget.NestedScrollView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit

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
import com.zennolia.retrocrush.parser.MovieNavigationParser
import com.zennolia.retrocrush.parser.PixelTrackingParser
import com.zennolia.retrocrush.parser.PostGetPlayVideoParser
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

import org.json.JSONObject

/**
 * Implements six listener interfaces so the strip list, the asset bottom sheet, the external promo
 * slider and the canvas views can call back into it. For that reason StripViewListLayout receives
 * this fragment five times.
 */
class MovieFragment : Fragment(), StripViewShelfListAdapter.ShelfComponentClick,
    AssetBottomSheet.AssetMoreInfo,
    CustomShelfButtonAdapter.ActionButtonClick,
    StripViewContinueShelfListAdapter.ContinueShelfComponentClick,
    CanvasShelfButtonAdapter.CanvasButtonClick,
    ExternalSliderInterface,BgDeepLinkInterface {

    /**
     * Root view returned by onCreateView. It holds childRelativeLayout, then the gradient and the
     * header. Children of a RelativeLayout are drawn in the order they were added, so the header
     * sits over the scrolling content.
     */
    private lateinit var parentLayout: RelativeLayout
    /**
     * Fills the root and holds nestedScrollView, which is the scrolling part of the screen.
     */
    private lateinit var childRelativeLayout: RelativeLayout
    /**
     * The single direct child of nestedScrollView, since a NestedScrollView takes only one. It
     * stacks promoLayout with the strip list below it.
     */
    private lateinit var subChildRelativeLayout: RelativeLayout
    private lateinit var headerGradientComponent: TopGradientComponent
    /**
     * Container for both promo components, placed one over the other at the top. It gets a
     * generated id so the strip list can be aligned below it.
     */
    private lateinit var promoLayout: RelativeLayout
    private lateinit var stripViewListLayout: StripViewListLayout
    private lateinit var headerLayoutWithImage: HeaderLayoutWithImage
    private lateinit var promoVideoLayoutComponent: PromoVideoLayoutComponent
    private lateinit var externalPromoVideoLayout: ExternalPromoVideoComponent
    private lateinit var nestedScrollView: NestedScrollView
    /**
     * Shelf that drives whichever promo is shown. It stays an empty model until
     * shelfResponseCallback picks one from the response.
     */
    private var promoShelfData: HomeShowsMovieResponseModel = HomeShowsMovieResponseModel()
    /**
     * Read through getUserEmail. The login and signup deep links open their activity only when
     * this is the empty string.
     */
    private var userName: String = ""
    /**
     * Read through getUserStatus. An empty value sends a blocked promo play to registration. Any
     * value other than "active" (case-insensitive) lets the plans link open the subscription
     * screen.
     */
    private var userStatus: String = ""
    /**
     * Mirrors the last onHiddenChanged value, so that onResume sends a page visit only while this
     * tab is visible.
     */
    private var isHidden: Boolean = false
    /**
     * Set when the external promo is chosen. Only then does onHiddenChanged fire page-load pixels
     * again. Nothing in this class sets it back to false.
     */
    private  var isExternalPromo: Boolean = false
    /**
     * Pixel data handed back by externalPromoVideoLayout.setData. It is read again when the tab is
     * shown and when the external promo is played.
     */
    private var trackingPixel: tracking_pixel? = null
    /**
     * Fallback single page-load URL, used when pageLoadMulti has one entry or none.
     */
    private var pageLoadURL: String? = null
    /**
     * Fallback single play-trailer URL, used when playTrailerMulti has one entry or none.
     */
    private var playTrailerURL: String? = null
    /**
     * Kotlin's toString on a null result gives the text "null", so this field is never null.
     */
    private var favoriteUrl: String = ""
    private var deviceType: String = ""
    /**
     * Every shelf from the last response, in response order. onApiResponse replaces it on each
     * successful reply.
     */
    private var homeShowsMovieResponseModelList: ArrayList<HomeShowsMovieResponseModel> = ArrayList()
    /**
     * Promo candidates: all JTV_PROMO shelves, or only the first shelf when none has that type.
     * onResume reuses its first entry.
     */
    private var subCat: List<HomeShowsMovieResponseModel> = ArrayList()

    /**
     * The lambda given to callMovieNavigation receives the response object. It forwards that
     * object, together with myCallback, to onApiResponse, which parses the shelves and reports the
     * count.
     */
    private fun getApiResponse(myCallback: (Int) -> Unit) {
        MovieNavigationParser().callMovieNavigation {
            onApiResponse(myCallback, it)
        }
    }

    /**
     * Caches user and device values so click handlers can compare plain strings. It runs in
     * onCreate and again at the end of onResume, so a login or logout made on another screen shows
     * up when the user comes back.
     */
    private fun getLocalStorageValues() {
        favoriteUrl = AppController.getInstance()?.getDmsConfigData("favoritesUpdateURL").toString()
        userName = getUserEmail()
        userStatus = getUserStatus()
        deviceType = getDeviceType()
    }

    /**
     * The whole view tree is built here, before onCreateView runs, so onCreateView only returns
     * parentLayout. The drawer is locked closed while this tab is in use. The progress indicator
     * shown here is hidden in shelfResponseCallback once the shelf request completes.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        NavigationSingleton.drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        // Loads user values before any view or click handler exists, so the handlers never see
        // stale defaults from a previous session of this fragment.
        getLocalStorageValues()
        // Must come before createParentLayout. The build methods read these lateinit views, and
        // reading one before it is assigned throws UninitializedPropertyAccessException.
        initLayout()
        showProgress(this.requireContext())
        // Starts the chain createParentLayout, createChildRelativeLayout, createMovieHeaderLayout
        // plus createNestedScrollViewLayout, createSubChildLayout, and finally the promo and strip
        // list builders. The shelf request goes out at the end of this chain.
        createParentLayout()
    }

    /**
     * Performs no inflation and ignores container. It returns the tree already built in onCreate.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return parentLayout
    }

    /**
     * Only constructs the container views with the fragment's context. Nothing is attached or
     * sized here; the create methods below do that.
     */
    private fun initLayout() {
        parentLayout = RelativeLayout(this.requireContext())
        headerGradientComponent = TopGradientComponent(this.requireContext(), -1, 100)
        // createStripViewLayout assigns a new instance before attaching it, so the instance built
        // here is not the one that ends up on screen.
        stripViewListLayout = StripViewListLayout(
            this.requireContext(),
            this,
            this,
            this,
            this,
            this
        )
        headerLayoutWithImage = HeaderLayoutWithImage(this.requireContext(), true)
        nestedScrollView = NestedScrollView(this.requireContext(), null)
        childRelativeLayout = RelativeLayout(this.requireContext())
        subChildRelativeLayout = RelativeLayout(this.requireContext())
        promoLayout = RelativeLayout(this.requireContext())
    }

    /**
     * Makes the root fill its parent with a black background, then builds the rest of the tree.
     */
    private fun createParentLayout() {
        val params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        parentLayout.layoutParams = params
        parentLayout.setBackgroundResource(R.color.black)
        createChildRelativeLayout()

    }

    private fun createChildRelativeLayout() {
        // Added before the header views, so they are drawn over it in the RelativeLayout's draw
        // order.
        parentLayout.addView(
            relativeLayoutNoAlign(
                this.requireContext(),
                childRelativeLayout,
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT,
                0,
                0,
                0,
                0,
                0,
                0,
                0,
                0,
            )
        )

        // The header is built before the scroll content, but the scroll content is nested inside
        // childRelativeLayout, which was added to the root earlier, so the header still stays on
        // top.
        createMovieHeaderLayout()
        createNestedScrollViewLayout()

    }

    /**
     * Adds the gradient first and the header over it. The three callbacks switch tabs by changing
     * the bottom navigation's selected item instead of starting transactions here.
     */
    private fun createMovieHeaderLayout() {
        parentLayout.addView(headerGradientComponent)
        headerLayoutWithImage.setResource("vod", "", "", true, true, false)
        parentLayout.addView(headerLayoutWithImage)
        // Back does not pop the fragment back stack; it selects the home tab.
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

    private fun createNestedScrollViewLayout() {
        // Turns off the overscroll glow or stretch effect at the ends of the scroll.
        nestedScrollView.overScrollMode = View.OVER_SCROLL_NEVER
        childRelativeLayout.addView(
            relativeLayoutNoAlign(
                this.requireContext(),
                nestedScrollView,
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                0,
                0,
                0,
                0,
                0,
                0,
                0,
                0,
            )
        )

        createSubChildLayout()
    }

    /**
     * The scroll child wraps its content in height, so the scroll range grows once the strip list
     * receives its shelves.
     */
    private fun createSubChildLayout() {
        nestedScrollView.addView(
            relativeLayoutNoAlign(
                this.requireContext(),
                subChildRelativeLayout,
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                0,
                0,
                0,
                0,
                0,
            )
        )

        // Order matters: promoLayout must be attached with its generated id before
        // createStripViewLayout reads promoLayout.id for the below alignment. The two promo
        // components are added before the shelf request starts.
        createPromoLayout()
        addPromoViewLayout()
        addExternalPromoLayout()
        createStripViewLayout()
    }

    private fun createPromoLayout() {
        // A generated id is unique within the view hierarchy. relativeLayoutBelowAlign receives
        // this id to position the strip list.
        promoLayout.id = View.generateViewId()
        subChildRelativeLayout.addView(
            relativeLayoutNoAlign(
                this.requireContext(),
                promoLayout,
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                0,
                0,
                0,
                0,
                0,
                0,
                0,
                0,
            )
        )
    }

    /**
     * Creates the normal promo and wires its info, watchlist and play callbacks. Its height is
     * half the screen height plus 40; for example, a height of 2400 gives 1200 + 40 = 1240. The !!
     * throws if getScreenResolution has no "height" entry.
     */
    private fun addPromoViewLayout() {
        promoVideoLayoutComponent = PromoVideoLayoutComponent(this.requireContext(), false)
        promoVideoLayoutComponent.id = View.generateViewId()
        promoLayout.addView(
            relativeLayoutNoAlign(
                this.requireContext(),
                promoVideoLayoutComponent,
                RelativeLayout.LayoutParams.MATCH_PARENT,
                (getScreenResolution(this.requireContext())["height"]!!.toInt() / 2) + 40,
                0,
                0,
                0,
                0,
                0,
                0,
                0,
                0,
            )
        )

        // Records the category and the promo's shelf name before opening the details page.
        promoVideoLayoutComponent.onInfoClick { it, shelfName ->
            AppController.getInstance()!!.navCategory = "movies"
            AppController.getInstance()!!.shelfName = shelfName
            navigateToDetailsPage(it)
        }

        promoVideoLayoutComponent.onWatchlistClick { asset, it, shelfName ->
            onPromoWatchlistClick(asset, it, shelfName)
        }

        // The component passes the shelf response first and the JSON second. The call swaps them
        // to match onPromoPlayClick's parameter order.
        promoVideoLayoutComponent.onPlayClick { it, it1, shelfName ->
            onPromoPlayClick(it1, it, shelfName)
        }

    }

    /**
     * Configures the asset for analytics, then asks checkVideoPlayable whether this user can play
     * it. For example, if the check fails and userStatus is "", registration opens. If the check
     * fails and userStatus is non-empty, the details page opens instead. The !! on subscriberType,
     * isRental and isOwn throws if any of them is null.
     */
    private fun onPromoPlayClick(it: JSONObject, it1: HomeShelfResponse, shelfName: String) {
        AppController.getInstance()!!.navCategory = "movies"
        AppController.getInstance()!!.shelfName = shelfName
        Asset.assetConfig(it)
        if (checkVideoPlayable(it1.subscriberType!!, it1.isRental!!, it1.isOwn!!, userStatus)) {
            // The false flag is passed straight to callGetPlayVideoApi. onExternalPromoPlay adds a
            // third true argument that this call leaves out.
            PostGetPlayVideoParser(
                this.requireContext()
            ).callGetPlayVideoApi(
                it,
                false
            )
        } else {
            if (userStatus == "") {
                startActivity(
                    Intent(
                        requireActivity(),
                        RegistrationLandingActivity::class.java
                    )
                )
            } else {
                navigateToDetailsPage(it1)
            }
        }

    }

    /**
     * Same size as the normal promo and stacked in the same container. shelfResponseCallback hides
     * one of the two once the response arrives.
     */
    private fun addExternalPromoLayout() {
        // Passes this fragment as the slider interface. A play can therefore arrive either through
        // onExternalPromoPlayClick or through the lambda below, and both end in
        // onExternalPromoPlay.
        externalPromoVideoLayout = ExternalPromoVideoComponent(this.requireContext(), this,false)
        externalPromoVideoLayout.id = View.generateViewId()
        promoLayout.addView(
            relativeLayoutNoAlign(
                this.requireContext(),
                externalPromoVideoLayout,
                RelativeLayout.LayoutParams.MATCH_PARENT,
                (getScreenResolution(this.requireContext())["height"]!!.toInt() / 2) + 40,
                0,
                0,
                0,
                0,
                0,
                0,
                0,
                0,
            )
        )

        externalPromoVideoLayout.onExternalPromoPlayClick { it, it1 ,shelfName->
          onExternalPromoPlay(it, it1, shelfName)
        }

    }

    /**
     * Treats a non-empty userData as logged in; the !! throws if userData is null. The asset is
     * turned into JSON with Gson so Asset.assetConfig and the remove event get the same object.
     * The Boolean goes on as status: onWatchListUpdated treats false as add and true as remove.
     */
    private fun onPromoWatchlistClick(asset: HomeShelfResponse, it: Boolean, shelfName: String) {
        if (AppController.getInstance()!!.userData!!.length() != 0) {
            AppController.getInstance()!!.navCategory = "movies"
            AppController.getInstance()!!.shelfName = shelfName
            val jsonObject: JSONObject = JSONObject(Gson().toJson(asset))
            Asset.assetConfig(jsonObject)
            addToWatchList(it, asset.itemId.toString(), asset.cust.toString(), jsonObject)

        } else {
            startActivity(
                Intent(
                    requireActivity(),
                    RegistrationLandingActivity::class.java
                )
            )
        }
    }

    /**
     * Shows the progress indicator. onWatchListUpdated hides it when FavoriteUpdateParser answers,
     * whatever the result.
     */
    private fun addToWatchList(
        status: Boolean,
        itemId: String,
        cust: String,
        jsonObject: JSONObject
    ) {
        showProgress(this.requireContext())

        FavoriteUpdateParser().addToWatchList(
            status,
            itemId,
            cust
        ) {
            // status, itemId and jsonObject are captured, so the reply handler knows which change
            // was requested without reading shared fields.
            onWatchListUpdated(status, itemId, jsonObject, it)
        }
    }

    /**
     * The shelf request is issued before the strip list is attached. The list is then aligned
     * below promoLayout, so it starts under whichever promo is visible.
     */
    private fun createStripViewLayout() {
        stripViewListLayout = StripViewListLayout(
            this.requireContext(),
            this,
            this,
            this,
            this,
            this
        )
        // Passes shelfResponseCallback as a function reference. It receives the JSON array length,
        // or 0 when the response is missing or has no shelves.
        getApiResponse(::shelfResponseCallback)
        subChildRelativeLayout.addView(
            relativeLayoutBelowAlign(
                this.requireContext(),
                promoLayout.id,
                stripViewListLayout,
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                0,
                0,
                0,
                0,
                0,
                0,
                0,
                0,
            )
        )

    }


    /**
     * count is the length of the "subCategories" array. If it is null or 0, the progress indicator
     * is hidden and no promo is set up. Otherwise the first JTV_PROMO shelf is used. If that shelf
     * has a subShelf and the JTV_EXTERNAL_PROMO subtype, it drives the external promo and the
     * normal promo is hidden. Any other JTV_PROMO shelf drives the normal promo. With no JTV_PROMO
     * shelf at all, the first shelf of any type is used.
     */
    private fun shelfResponseCallback(count: Int?) {
        hideProgress()
        if (count != null && count > 0) {
            // Keeps only JTV_PROMO shelves, in response order, and stores them in subCat. Any
            // earlier value of subCat is replaced.
            homeShowsMovieResponseModelList.filter { it.type == "JTV_PROMO" }
                .also { subCat = it }
            if (subCat.isNotEmpty()) {
                promoShelfData = subCat[0]
                // Both conditions are required. For example, a JTV_PROMO shelf whose subType is
                // JTV_EXTERNAL_PROMO but whose subShelf is null still goes to the normal promo
                // branch.
                if (promoShelfData.subShelf != null && promoShelfData.subType == "JTV_EXTERNAL_PROMO") {
                    isExternalPromo = true
                    // The callback receives the tracking pixel data. It is stored in fields so the
                    // same pixels can fire again in onHiddenChanged and onExternalPromoPlay.
                    externalPromoVideoLayout.setData(promoShelfData) { it1 ->
                        trackingPixel = it1
                        pageLoadURL = it1.pageLoad
                        playTrailerURL = it1.playTrailer
                        try {
                            // Fire every page-load pixel when several are configured, otherwise the single one
                            if (it1.pageLoadMulti != null && it1.pageLoadMulti!!.size > 1) {
                                var i = 0;
                                while (i < it1.pageLoadMulti!!.size) {
                                    PixelTrackingParser().getPageLoadFun(it1.pageLoadMulti?.get(i))
                                    i++
                                }
                            } else {
                                // Also covers a multi list with exactly one entry. In that case
                                // pageLoad is fired, not the list's single entry.
                                pageLoadURL?.let { it2 ->
                                    PixelTrackingParser().getPageLoadFun(
                                        it2
                                    )
                                }
                            }

                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    // Hidden after the external promo is given its data, so only the external
                    // promo shows in the shared container.
                    promoVideoLayoutComponent.hidePromoPromoView()

                } else {
                    promoVideoLayoutComponent.setData(promoShelfData)
                    externalPromoVideoLayout.hideExternalPromoView()
                }


            } else {
                // With no JTV_PROMO shelf, the first shelf of any type feeds the normal promo. Any
                // exception here, such as indexing an empty subCat, is printed and the promo keeps
                // its previous state.
                try {
                    if (homeShowsMovieResponseModelList.isNotEmpty()) {
                        subCat = listOf(homeShowsMovieResponseModelList[0])
                    }
                    promoShelfData = subCat[0]
                    promoVideoLayoutComponent.setData(promoShelfData)
                    externalPromoVideoLayout.hideExternalPromoView()

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

    }

    /**
     * Required by one of the implemented interfaces; the body does nothing.
     */
    override fun refreshUserWatchlist() {
    }

    /**
     * JTV_SHELVE shelves (case-insensitive) open the sub-shelf tab with their url and name. Any
     * other shelf type opens the details page directly on tablets, and on phones opens an
     * AssetBottomSheet that receives the shelf as Gson JSON.
     */
    override fun onShelfItemClick(homeShelfResponse: HomeShelfResponse) {
        if (homeShelfResponse.shelfType.equals("JTV_SHELVE", true)) {
            if (!homeShelfResponse.url.isNullOrEmpty()) {
                // Also filters out the literal text "null" that an unset value can turn into.
                // Matching URLs do nothing.
                if (homeShelfResponse.url == "null" || homeShelfResponse.url!!.isEmpty() || homeShelfResponse.url == "") {

                } else {
                    AppController.getInstance()!!.navCategory = "movies"
                    val bundle = Bundle()
                    bundle.putString("url", homeShelfResponse.url)
                    bundle.putString("name", homeShelfResponse.name)
                    val fragmentManager = requireActivity().supportFragmentManager
                    // Opens the shelf through NavigationSingleton with the __SUB_SHELF_FRAGMENT__
                    // tag and the url and name in the bundle.
                    NavigationSingleton.showTabFragment(
                        "__SUB_SHELF_FRAGMENT__",
                        fragmentManager,
                        bundle
                    )
                }
            }

        } else {
            val gson = Gson()
            val json = gson.toJson(homeShelfResponse)

            if (checkTablet(this.requireContext())) {
                navigateToDetailsPage(homeShelfResponse)
            } else {
                AppController.getInstance()!!.navCategory = "movies"
                val bundle = Bundle()
                bundle.putString("jsonObject", json.toString())
                // The sheet gets this fragment as its AssetMoreInfo listener, so its more-info
                // action comes back through onAssetMoreInfoClick.
                val assetBottomSheetDialog = AssetBottomSheet(this)
                assetBottomSheetDialog.arguments = bundle
                assetBottomSheetDialog.show(parentFragmentManager, assetBottomSheetDialog.tag)


            }

        }
    }

    /**
     * A null item_id, the text "null" or an empty item_id is ignored. Otherwise the details
     * fragment replaces the current content, and the shelf JSON goes with it under
     * "shelfResponse".
     */
    override fun onAssetMoreInfoClick(
        item_id: String?,
        jsonObject: JSONObject,
    ) {
        if (item_id != null) {
            if (item_id.equals("null") || item_id.isEmpty()) {

            } else {
                val bundle = bundleOf("item_id" to item_id)
                bundle.putString("shelfResponse", jsonObject.toString())
                AppController.getInstance()!!.navCategory = "movies"
                val detailsFragment = AssetDetailsFragment()
                detailsFragment.arguments = bundle
                val fragmentManager = requireActivity().supportFragmentManager
                // replace with addToBackStack means Back removes the details fragment and brings
                // this one back.
                fragmentManager.commit {
                    replace(
                        R.id.nav_host_fragment_activity_main,
                        detailsFragment,
                        "__DETAILS_FRAGMENT__"
                    )
                    addToBackStack("__DETAILS_FRAGMENT__")
                }
            }
        }
    }

    /**
     * Web links containing "retrocrush" (case-insensitive) with action type deepLink are routed by
     * URL path; other web links open in the browser. A non-web actionLink is treated as an item
     * id: video and trailer open the details page, and any other type only records the category
     * and shelf name.
     */
    override fun onClickAction(actionButtonModel: Btn) {
        val mDeeplink = actionButtonModel.actionLink
        if (mDeeplink != null) {
            if (mDeeplink.isWebUrl()) {
                if (mDeeplink.contains("retrocrush", true)) {
                    val uri: Uri = Uri.parse(mDeeplink)
                    val scheme: String = uri.scheme.toString()
                    val host: String = uri.host.toString()
                    val path: String = uri.path.toString()
                    // A null last segment becomes the text "null", which the navigate helpers
                    // reject. Spaces are removed, so a segment "Action Movies" becomes
                    // "ActionMovies".
                    var last: String = uri.lastPathSegment.toString()
                    if (last.contains(" ")) {
                        last = last.replace(" ", "")
                    }
                    val query: String? = uri.query
                    val fragment: String = uri.fragment.toString()
                    val schemeSpecificPart: String = uri.schemeSpecificPart.toString()
                    val pathSegments: List<String> = uri.pathSegments
                    // Second path segment, or "" when there are fewer than two. For a path
                    // "/details/123" the segments are [details, 123] and this gives "123".
                    val paths: String = pathSegments.getOrElse(1) { "" }
                    when {
                        actionButtonModel.actionType.equals(
                            "deepLink",
                            true
                        ) -> {
                            // The first matching branch wins, and only the "details" check is
                            // case-sensitive. For example, a path "/shelf/livetv" goes to live TV,
                            // because that branch is tested before the shelf branch.
                            when {
                                paths.isNotEmpty() && path.contains("details") -> {
                                    navigateToDetails(paths)
                                }
                                path.contains("livetv", true) -> {
                                    navigateToLiveTv(last, query)
                                }
                                path.contains("shelf", true) ||
                                        path.contains("category", true) -> {
                                    navigateToShelf(last)
                                }
                                path.contains("login", true) -> {
                                    // Already logged-in users get no action at all, neither login
                                    // nor the browser.
                                    if (userName == "") {
                                        startActivity(
                                            Intent(
                                                this.requireContext(),
                                                LoginActivity::class.java
                                            )
                                        )

                                    }
                                }
                                path.contains("signup", true) -> {
                                    if (userName == "") {
                                        startActivity(
                                            Intent(
                                                requireContext(),
                                                RegistrationLandingActivity::class.java
                                            )
                                        )

                                    }
                                }
                                path.contains("plans", true) -> {
                                    // Active subscribers get no action here.
                                    if (!userStatus.equals("active", true)) {
                                        startActivity(
                                            Intent(
                                                this.requireContext(),
                                                SubscriptionActivity::class.java
                                            )
                                        )
                                    }
                                }
                                else -> {
                                    openBrowser(this.requireContext(), mDeeplink)
                                }
                            }

                        }
                        else -> {
                            openBrowser(this.requireContext(), mDeeplink)
                        }
                    }
                } else {
                    openBrowser(this.requireContext(), mDeeplink)
                }
            } else {
                // Records the category and shelf name before either details branch, so the details
                // screen can read them from AppController.
                AppController.getInstance()!!.navCategory = "movies"
                AppController.getInstance()!!.shelfName = actionButtonModel.actionShelfName
                if (actionButtonModel.actionType.equals("video", true)) {
                    val bundle = Bundle()
                    bundle.putString("item_id", actionButtonModel.actionLink)
                    val detailsFragment = AssetDetailsFragment()
                    detailsFragment.arguments = bundle
                    val fragmentManager = requireActivity().supportFragmentManager
                    // Same transaction as onAssetMoreInfoClick. The trailer branch below builds an
                    // identical one, so video and trailer both reach the details page.
                    fragmentManager.commit {
                        replace(
                            R.id.nav_host_fragment_activity_main,
                            detailsFragment,
                            "__DETAILS_FRAGMENT__"
                        )
                        addToBackStack("__DETAILS_FRAGMENT__")
                    }
                } else if (actionButtonModel.actionType.equals("trailer", true)) {
                    val bundle = Bundle()
                    bundle.putString("item_id", actionButtonModel.actionLink)
                    val detailsFragment = AssetDetailsFragment()
                    detailsFragment.arguments = bundle
                    val fragmentManager = requireActivity().supportFragmentManager
                    fragmentManager.commit {
                        replace(
                            R.id.nav_host_fragment_activity_main,
                            detailsFragment,
                            "__DETAILS_FRAGMENT__"
                        )
                        addToBackStack("__DETAILS_FRAGMENT__")
                    }
                }
            }
        }
    }

    /**
     * Behaves like the non-shelf branch of onShelfItemClick. On tablets the category is set inside
     * navigateToDetailsPage.
     */
    override fun onContinueShelfItemClick(homeShelfResponse: HomeShelfResponse) {
        val gson = Gson()
        val json = gson.toJson(homeShelfResponse)
        if (checkTablet(this.requireContext())) {
            navigateToDetailsPage(homeShelfResponse)
        } else {
            val bundle = Bundle()
            AppController.getInstance()!!.navCategory = "movies"
            bundle.putString("jsonObject", json.toString())
            val assetBottomSheetDialog = AssetBottomSheet(this)
            assetBottomSheetDialog.arguments = bundle
            assetBottomSheetDialog.show(parentFragmentManager, assetBottomSheetDialog.tag)
        }
    }

    /**
     * Called when this tab is shown or hidden through fragment show and hide. On showing, it sends
     * a page visit and, for an external promo, fires the page-load pixels again with the same rule
     * as shelfResponseCallback: every pageLoadMulti entry when there are more than one, otherwise
     * pageLoadURL.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        isHidden = hidden
        if (!hidden) {
            sendPageVisitEvent()
            if(isExternalPromo){
            try {
                if (trackingPixel != null) {
                    if(trackingPixel!!.pageLoadMulti != null && trackingPixel!!.pageLoadMulti!!.size > 1) {
                        var i = 0;
                        while (i < trackingPixel!!.pageLoadMulti!!.size) {
                            PixelTrackingParser().getPageLoadFun( trackingPixel!!.pageLoadMulti?.get(i))
                            i++
                        }
                    }
                    else{
                        // Nothing fires when only trackingPixel is set and pageLoadURL is null.
                        if(pageLoadURL != null) {
                            PixelTrackingParser().getPageLoadFun(pageLoadURL)
                        }
                    }

                }
            }catch (e: Exception){
                e.printStackTrace()
            }
            }

        }
    }

    /**
     * Sends a page visit only while the tab is visible. Whenever promo candidates exist, it hands
     * the first one back to the normal promo, whatever isExternalPromo is. User values are then
     * reloaded.
     */
    override fun onResume() {
        super.onResume()
        if (!isHidden) {
            sendPageVisitEvent()
        }
        if (subCat.isNotEmpty()) {
            promoVideoLayoutComponent.setData(subCat[0])
        }
        getLocalStorageValues()

    }

    /**
     * promoExoPlayer is a field shared through the PromoVideoLayoutComponent class rather than one
     * instance. Setting it to null after release marks that no player is held.
     */
    override fun onPause() {
        super.onPause()
        if (PromoVideoLayoutComponent.promoExoPlayer != null) {
            PromoVideoLayoutComponent.promoExoPlayer!!.release()
            PromoVideoLayoutComponent.promoExoPlayer?.release()
            PromoVideoLayoutComponent.promoExoPlayer = null
        }
    }

    /**
     * The page is set before the event is sent, so the visit is recorded as MOVIE_SCREEN.
     */
    private fun sendPageVisitEvent() {
        UserBehaviour.configPageVisit(AnalyticsConfig.Page.MOVIE_SCREEN)
        JTVAnalytics.sendPageVisitEvent()
    }


    /**
     * If the response is null or has no "subCategories", myCallback runs with 0, so the progress
     * indicator from onCreate is hidden. On success the list is replaced rather than appended
     * to. The callback runs before the strip list receives the data.
     */
    private fun onApiResponse(
        myCallback: (Int) -> Unit,
        response: JSONObject?
    ) {
        if (response == null || !response.has("subCategories")) {
            myCallback(0)
        }
        if (response != null) {
            if (response.has("subCategories")) {
                val jsonData = response.getJSONArray("subCategories")
                val gson = GsonBuilder().create()
                val jsonString = jsonData.toString()
                // Gson maps each array element to a HomeShowsMovieResponseModel in array order;
                // unknown fields are skipped.
                val homeGenericParserModelTypeArr = gson.fromJson(
                    jsonString, Array<HomeShowsMovieResponseModel>::class.java
                )
                homeShowsMovieResponseModelList =
                    ArrayList(homeGenericParserModelTypeArr.toMutableList())
                // Reports the array length, so five shelves give shelfResponseCallback(5). Because
                // this runs before setResource, the promo is chosen before the strip list is
                // filled.
                myCallback(jsonData.length())
                stripViewListLayout.setResource(
                    homeShowsMovieResponseModelList
                )

            }

        }
    }

    /**
     * A null result only hides the progress indicator. Otherwise status false adds the id to
     * AppUtils.watchListData, shows the added icon and sends the add event. Status true removes
     * the id, shows the empty icon and sends the remove event with a one-element list.
     */
    private fun onWatchListUpdated(
        status: Boolean,
        itemId: String,
        jsonObject: JSONObject,
        it: Boolean?
    ) {

        hideProgress()
        if (it != null) {
            if (!status) {
                AppUtils.watchListData.add(itemId)
                promoVideoLayoutComponent.setWatchListIcon(true)
                JTVAnalytics.sendAddToWatchListEvent()
            } else {
                AppUtils.watchListData.remove(itemId)
                promoVideoLayoutComponent.setWatchListIcon(false)
                val objects = ArrayList<JSONObject>()
                objects.add(jsonObject)
                JTVAnalytics.sendRemoveToWatchListEvent(objects)
            }
        }
    }

    /**
     * Unlike the other details paths, it uses add instead of replace, so this fragment stays in
     * the container under the details fragment. A null, "null" or empty id is ignored, and
     * transaction exceptions are printed.
     */
    private fun navigateToDetails(tempPath: String?) {
        try {
            if (tempPath != null && !tempPath.equals("null") && !tempPath.equals("")) {
                val bundle = Bundle()
                bundle.putString("item_id", tempPath)
                AppController.getInstance()!!.navCategory = "movies"
                val detailsFragment = AssetDetailsFragment()
                detailsFragment.arguments = bundle
                val fragmentManager = requireActivity().supportFragmentManager
                fragmentManager.commit {
                    add(
                        R.id.nav_host_fragment_activity_main,
                        detailsFragment,
                        "__DETAILS_FRAGMENT__"
                    )
                    addToBackStack("__DETAILS_FRAGMENT__")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * tempPath is only checked, not passed on. The raw query text becomes channel_name; a link
     * ending "?abc" gives "abc". Either way the live TV tab is shown and the bottom navigation
     * selects its item.
     */
    private fun navigateToLiveTv(tempPath: String?, query: String?) {
        try {
            if (tempPath != null && !tempPath.equals("null") && !tempPath.equals("")) {
                if (query != null && query.isNotEmpty()) {
                    val bundle = Bundle()
                    bundle.putString("channel_name", query)
                    val fragmentManager = requireActivity().supportFragmentManager
                    NavigationSingleton.showTabFragment("__LIVE_TV_FRAGMENT__",fragmentManager, bundle)
                    NavigationSingleton.navView.selectedItemId= R.id.navigation_livetv
                } else {
                    val fragmentManager = requireActivity().supportFragmentManager
                    NavigationSingleton.showTabFragment("__LIVE_TV_FRAGMENT__", fragmentManager)
                    NavigationSingleton.navView.selectedItemId= R.id.navigation_livetv
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sends the lowercased last path segment as "path"; "Action" becomes "action". Unlike the
     * details paths, it does not set navCategory.
     */
    private fun navigateToShelf(tempPath: String?) {
        try {
            if (tempPath != null && !tempPath.equals("null") && !tempPath.equals("")) {
                val tPath = tempPath.lowercase()
                val bundle = Bundle()
                bundle.putString("path", tPath)
                val fragmentManager = requireActivity().supportFragmentManager
                NavigationSingleton.showTabFragment(
                    "__SHELF_DETAILS_FRAGMENT__",
                    fragmentManager,
                    bundle
                )

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Does nothing when itemId is null. Otherwise it passes both the id and the whole shelf as
     * Gson JSON, so the details screen gets data without a lookup.
     */
    private fun navigateToDetailsPage(homeShelfResponse: HomeShelfResponse) {
        if (homeShelfResponse.itemId != null) {
            val gson = Gson()
            val json = gson.toJson(homeShelfResponse)
            val bundle = Bundle()
            bundle.putString("item_id", homeShelfResponse.itemId)
            bundle.putString("shelfResponse", json.toString())
            AppController.getInstance()!!.navCategory = "movies"
            val detailsFragment = AssetDetailsFragment()
            detailsFragment.arguments = bundle
            val fragmentManager = requireActivity().supportFragmentManager
            fragmentManager.commit {
                replace(
                    R.id.nav_host_fragment_activity_main,
                    detailsFragment,
                    "__DETAILS_FRAGMENT__"
                )
                addToBackStack("__DETAILS_FRAGMENT__")
            }
        }
    }

    /**
     * Uses the same routing as onClickAction for canvas buttons. On the non-web path the shelf
     * name comes from the button's actionShelfName.
     */
    override fun onClickCanvasBtn(canvasButtonModel: Btn,shelfName:String) {
        val mDeeplink = canvasButtonModel.actionLink
        if (mDeeplink != null) {
            if (mDeeplink.isWebUrl()) {
                if (mDeeplink.contains("retrocrush", true)) {
                    val uri: Uri = Uri.parse(mDeeplink)
                    val scheme: String = uri.scheme.toString()
                    val host: String = uri.host.toString()
                    val path: String = uri.path.toString()
                    var last: String = uri.lastPathSegment.toString()
                    if (last.contains(" ")) {
                        last = last.replace(" ", "")
                    }
                    val query: String? = uri.query
                    val fragment: String = uri.fragment.toString()
                    val schemeSpecificPart: String = uri.schemeSpecificPart.toString()
                    val pathSegments: List<String> = uri.pathSegments
                    val paths: String = pathSegments.getOrElse(1) { "" }
                    when {
                        canvasButtonModel.actionType.equals(
                            "deepLink",
                            true
                        ) -> {
                            when {
                                paths.isNotEmpty() && path.contains("details") -> {
                                    navigateToDetails(paths)
                                }
                                path.contains("livetv", true) -> {
                                    navigateToLiveTv(last, query)
                                }
                                path.contains("shelf", true) ||
                                        path.contains("category", true) -> {
                                    navigateToShelf(last)
                                }
                                path.contains("login", true) -> {
                                    if (userName == "") {
                                        startActivity(
                                            Intent(
                                                this.requireContext(),
                                                LoginActivity::class.java
                                            )
                                        )

                                    }
                                }
                                path.contains("signup", true) -> {
                                    if (userName == "") {
                                        startActivity(
                                            Intent(
                                                requireContext(),
                                                RegistrationLandingActivity::class.java
                                            )
                                        )

                                    }
                                }
                                path.contains("plans", true) -> {
                                    if (!userStatus.equals("active", true)) {
                                        startActivity(
                                            Intent(
                                                this.requireContext(),
                                                SubscriptionActivity::class.java
                                            )
                                        )
                                    }
                                }
                                else -> {
                                    openBrowser(this.requireContext(), mDeeplink)
                                }
                            }

                        }
                        else -> {
                            openBrowser(this.requireContext(), mDeeplink)
                        }
                    }
                } else {
                    openBrowser(this.requireContext(), mDeeplink)
                }
            } else {
                AppController.getInstance()!!.navCategory = "movies"
                AppController.getInstance()!!.shelfName = canvasButtonModel.actionShelfName
                if (canvasButtonModel.actionType.equals("video", true)) {
                    val bundle = Bundle()
                    bundle.putString("item_id", canvasButtonModel.actionLink)
                    val detailsFragment = AssetDetailsFragment()
                    detailsFragment.arguments = bundle
                    val fragmentManager = requireActivity().supportFragmentManager
                    fragmentManager.commit {
                        replace(
                            R.id.nav_host_fragment_activity_main,
                            detailsFragment,
                            "__DETAILS_FRAGMENT__"
                        )
                        addToBackStack("__DETAILS_FRAGMENT__")
                    }
                } else if (canvasButtonModel.actionType.equals("trailer", true)) {
                    val bundle = Bundle()
                    bundle.putString("item_id", canvasButtonModel.actionLink)
                    val detailsFragment = AssetDetailsFragment()
                    detailsFragment.arguments = bundle
                    val fragmentManager = requireActivity().supportFragmentManager
                    fragmentManager.commit {
                        replace(
                            R.id.nav_host_fragment_activity_main,
                            detailsFragment,
                            "__DETAILS_FRAGMENT__"
                        )
                        addToBackStack("__DETAILS_FRAGMENT__")
                    }
                }
            }
        }
    }

    /**
     * The !! throws a NullPointerException if the slider sends a null JSON object.
     */
    override fun onExternalPromoPlayClick(homehelfResponse: HomeShelfResponse,jsonObject: JSONObject?,shelfName: String) {
       onExternalPromoPlay(homehelfResponse,jsonObject!!,shelfName)
    }

    /**
     * Records the category and shelf name, fires the play-trailer pixels, and then always requests
     * playback. A pixel failure is printed and does not stop playback.
     */
    private fun onExternalPromoPlay(
        homehelfResponse: HomeShelfResponse,
        jsonObject: JSONObject,
        shelfName:String
    ) {
        AppController.getInstance()!!.navCategory = "movies"
        AppController.getInstance()!!.shelfName = shelfName
        try {
            if (trackingPixel != null) {
                // Same rule as the page-load pixels: every playTrailerMulti entry when there are
                // more than one, otherwise playTrailerURL if it is set.
                if(trackingPixel!!.playTrailerMulti != null && trackingPixel!!.playTrailerMulti!!.size > 1) {
                    var i = 0;
                    while (i < trackingPixel!!.playTrailerMulti!!.size) {
                        PixelTrackingParser().getPlayTrailerFun( trackingPixel!!.playTrailerMulti?.get(i))
                        i++
                    }
                }
                else{
                    if(playTrailerURL != null) {
                        PixelTrackingParser().getPlayTrailerFun(playTrailerURL)
                    }
                }

            }
        }catch (e: Exception){
            e.printStackTrace()
        }

        // The third true argument is passed only on this path; the normal promo's play call omits
        // it.
        PostGetPlayVideoParser(
            this.requireContext()
        ).callGetPlayVideoApi(
            jsonObject,
            false,
            true
        )

    }

    /**
     * Routes a background deep link with the same scheme as onClickAction. On the non-web path it
     * stores the shelfName parameter rather than a value from the link data.
     */
    override fun onCanvasDeeplink(data: BgDeepLink,shelfName:String) {
        val mDeeplink = data.actionLink
        if(mDeeplink != null){
            if (mDeeplink!!.isWebUrl()) {
                if (mDeeplink!!.contains("retrocrush", true)) {
                    val uri: Uri = Uri.parse(mDeeplink)
                    val scheme: String = uri.scheme.toString()
                    val host: String = uri.host.toString()
                    val path: String = uri.path.toString()
                    var last: String = uri.lastPathSegment.toString()
                    if (last.contains(" ")) {
                        last = last.replace(" ", "")
                    }
                    val query: String? = uri.query
                    val fragment: String = uri.fragment.toString()
                    val schemeSpecificPart: String = uri.schemeSpecificPart.toString()
                    val pathSegments: List<String> = uri.pathSegments
                    val paths: String = pathSegments.getOrElse(1) { "" }
                    when {
                        data.actionType.equals("deepLink", true) -> {
                            when {
                                paths.isNotEmpty() && path.contains("details") -> {
                                    navigateToDetails(paths)
                                }
                                path.contains("livetv", true) -> {
                                    navigateToLiveTv(last, query)
                                }
                                path.contains("shelf", true) ||
                                        path.contains("category", true) -> {
                                    navigateToShelf(last)
                                }
                                path.contains("login", true) -> {
                                    if (userName == "") {
                                        startActivity(
                                            Intent(
                                                this.requireContext(),
                                                LoginActivity::class.java
                                            )
                                        )

                                    }
                                }
                                path.contains("signup", true) -> {
                                    if (userName == "") {
                                        startActivity(
                                            Intent(
                                                requireContext(),
                                                RegistrationLandingActivity::class.java
                                            )
                                        )

                                    }
                                }
                                path.contains("plans", true) -> {
                                    if (!userStatus.equals("active", true)) {
                                        startActivity(
                                            Intent(
                                                this.requireContext(),
                                                SubscriptionActivity::class.java
                                            )
                                        )
                                    }
                                }
                                else -> {
                                    openBrowser(this.requireContext(), mDeeplink)
                                }
                            }

                        }
                        else -> {
                            openBrowser(this.requireContext(), mDeeplink!!)
                        }
                    }
                }
                else {
                    openBrowser(this.requireContext(), mDeeplink!!)
                }
            }
            else {
                // Category and shelf name are recorded even when actionType is neither video nor
                // trailer and no navigation follows.
                AppController.getInstance()!!.navCategory = "movies"
                AppController.getInstance()!!.shelfName = shelfName
                if (data.actionType.equals("video", true)) {
                    val bundle = Bundle()
                    bundle.putString("item_id", data.actionLink)
                    val detailsFragment = AssetDetailsFragment()
                    detailsFragment.arguments = bundle
                    val fragmentManager = requireActivity().supportFragmentManager
                    fragmentManager.commit {
                        replace(
                            R.id.nav_host_fragment_activity_main,
                            detailsFragment,
                            "__DETAILS_FRAGMENT__"
                        )
                        addToBackStack("__DETAILS_FRAGMENT__")
                    }
                } else if (data.actionType.equals("trailer", true)) {
                    val bundle = Bundle()
                    bundle.putString("item_id", data.actionLink)
                    val detailsFragment = AssetDetailsFragment()
                    detailsFragment.arguments = bundle
                    val fragmentManager = requireActivity().supportFragmentManager
                    fragmentManager.commit {
                        replace(
                            R.id.nav_host_fragment_activity_main,
                            detailsFragment,
                            "__DETAILS_FRAGMENT__"
                        )
                        addToBackStack("__DETAILS_FRAGMENT__")
                    }
                }
            }

        }




    }


}
