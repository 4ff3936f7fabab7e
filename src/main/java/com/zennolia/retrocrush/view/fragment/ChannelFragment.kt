/*
 * Builds a channel page in code during onCreate and at once requests the channel's navigation from
 * nav_url, with the progress shown until the reply arrives. The reply's subCategories are parsed
 * into shelf models and handed to StripViewListLayout on the main thread. The fragment is the
 * single handler for every click kind the layout raises: shelf and continue items, action and
 * canvas buttons, background deep links and the bottom sheet's more-info. Each click ends in one
 * of three routes: the sub-shelf tab, a details page added on top, or the browser.
 */
package com.zennolia.retrocrush.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.core.os.bundleOf
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit

import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.adapter.CanvasShelfButtonAdapter
import com.zennolia.retrocrush.adapter.CustomShelfButtonAdapter
import com.zennolia.retrocrush.adapter.StripViewContinueShelfListAdapter
import com.zennolia.retrocrush.adapter.StripViewShelfListAdapter
import com.zennolia.retrocrush.model.BgDeepLink
import com.zennolia.retrocrush.model.Btn
import com.zennolia.retrocrush.model.HomeShelfResponse
import com.zennolia.retrocrush.model.HomeShowsMovieResponseModel
import com.zennolia.retrocrush.navigation.NavigationSingleton
import com.zennolia.retrocrush.parser.ChannelNavigationParser
import com.zennolia.retrocrush.utils.AppController
import com.zennolia.retrocrush.utils.AssetBottomSheet
import com.zennolia.retrocrush.utils.checkTablet
import com.zennolia.retrocrush.utils.dpToPx
import com.zennolia.retrocrush.utils.hideProgress
import com.zennolia.retrocrush.utils.isWebUrl
import com.zennolia.retrocrush.utils.openBrowser
import com.zennolia.retrocrush.utils.relativeLayoutMatchMatch
import com.zennolia.retrocrush.utils.relativeLayoutMatchWrap
import com.zennolia.retrocrush.utils.relativeLayoutNoAlign
import com.zennolia.retrocrush.utils.showProgress
import com.zennolia.retrocrush.view.LayoutClasses.BgDeepLinkInterface
import com.zennolia.retrocrush.view.LayoutClasses.ShelfHeaderLayout
import com.zennolia.retrocrush.view.LayoutClasses.StripViewListLayout
import com.google.gson.Gson
import com.google.gson.GsonBuilder

import org.json.JSONObject

/**
 * A channel's own page, opened from the home channel strip with the channel's logo_url, nav_url
 * and channel_name. nav_url gives the channel's navigation ("subCategories"), shown as shelves the
 * way Home shows its own. Shelf items open the sub-shelf, the details page (tablet) or the asset
 * bottom sheet (phone); back returns to the home tab.
 */
class ChannelFragment : Fragment(), StripViewShelfListAdapter.ShelfComponentClick,
    StripViewContinueShelfListAdapter.ContinueShelfComponentClick,
    CustomShelfButtonAdapter.ActionButtonClick, CanvasShelfButtonAdapter.CanvasButtonClick,
    BgDeepLinkInterface, AssetBottomSheet.AssetMoreInfo {

    private lateinit var parentLayout: RelativeLayout
    private lateinit var headerLayout: ShelfHeaderLayout
    private lateinit var nestedScrollView: NestedScrollView
    private lateinit var stripViewListLayout: StripViewListLayout

    private var logoUrl: String = ""
    private var navUrl: String = ""
    private var channelName: String = ""
    /**
     * Replaced as a whole by each navigation reply, and then given to the layout.
     */
    private var channelShelfList = ArrayList<HomeShowsMovieResponseModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, all three fields stay empty strings.
        arguments?.let {
            // A missing key gives the text "null", which the parser treats as no URL.
            logoUrl = (it.getString("logo_url") as String?).toString()
            navUrl = (it.getString("nav_url") as String?).toString()
            channelName = it.getString("channel_name") ?: ""
        }
        initLayout()
        showProgress(requireContext())
        // showStripViewWhenLoaded runs in the same main-thread block that sets the shelves, just
        // before them.
        getApiResponse { count -> showStripViewWhenLoaded(this, count) }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return parentLayout
    }

    private fun initLayout() {
        parentLayout = RelativeLayout(requireContext())
        parentLayout.layoutParams = relativeLayoutMatchMatch()
        parentLayout.setBackgroundColor(requireContext().getColor(R.color.black))

        headerLayout = ShelfHeaderLayout(requireContext())
        headerLayout.setResource(channelName, true)
        headerLayout.id = View.generateViewId()
        val headerParams = relativeLayoutMatchWrap()
        headerParams.setMargins(dpToPx(requireContext(), 15), dpToPx(requireContext(), 15), 0, 0)
        headerLayout.layoutParams = headerParams
        headerLayout.backBtnClick {
            // Back switches the bottom navigation to the home tab instead of popping a back stack
            // entry.
            NavigationSingleton.navView.selectedItemId = R.id.navigation_home
        }
        parentLayout.addView(headerLayout)

        nestedScrollView = NestedScrollView(requireContext(), null)
        nestedScrollView.overScrollMode = View.OVER_SCROLL_NEVER
        val scrollParams = relativeLayoutMatchMatch()
        scrollParams.addRule(RelativeLayout.BELOW, headerLayout.id)
        nestedScrollView.layoutParams = scrollParams
        parentLayout.addView(nestedScrollView)

        // The fragment fills all five click roles of the layout.
        stripViewListLayout = StripViewListLayout(requireContext(), this, this, this, this, this)
        nestedScrollView.addView(
            relativeLayoutNoAlign(requireContext(), stripViewListLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)!!
        )
    }

    /**
     * The callback gets the number of shelves, or null when the channel's navigation could not
     * be had; the shelves are set after it runs.
     */
    private fun getApiResponse(myCallback: (Int?) -> Unit) {
        // Parsing runs on the callback's own thread; only the callback and the layout update move
        // to the main thread. A null reply, or one without subCategories, still reaches the
        // callback as null, so the progress is hidden either way.
        ChannelNavigationParser().callChannelNavigationParser(navUrl) { data ->
            if (data != null && data.has("subCategories")) {
                val jsonArray = data.getJSONArray("subCategories")
                val responseList = GsonBuilder().create()
                    .fromJson(jsonArray.toString(), Array<HomeShowsMovieResponseModel>::class.java).toList()
                // A fresh list each time, so shelves from an earlier reply are not kept.
                channelShelfList = ArrayList(responseList)
                activity?.runOnUiThread {
                    // The callback runs before setResource, so the progress is already hidden when
                    // the shelves are drawn.
                    myCallback(jsonArray.length())
                    stripViewListLayout.setResource(channelShelfList)
                }
            } else {
                activity?.runOnUiThread { myCallback(null) }
            }
        }
    }

    private fun navigateToDetailsPage(itemId: String?, shelfData: String?) {
        // The text "null" counts as missing, the same as null or an empty string.
        if (itemId == null || itemId == "null" || itemId == "") return
        val bundle = bundleOf("item_id" to itemId)
        if (shelfData != null) bundle.putString("shelfResponse", shelfData)
        AppController.getInstance()!!.setNavCategory("channel")
        val detailsFragment = AssetDetailsFragment()
        detailsFragment.arguments = bundle
        // add, not replace, keeps this page alive under the details page, and back removes only
        // the details page.
        requireActivity().supportFragmentManager.commit {
            add(R.id.nav_host_fragment_activity_main, detailsFragment, "__DETAILS_FRAGMENT__")
            addToBackStack("__DETAILS_FRAGMENT__")
        }
    }

    private fun openAsset(homeShelfResponse: HomeShelfResponse) {
        val itemData = Gson().toJson(homeShelfResponse)
        // Tablets open the details page directly. Phones show a bottom sheet, whose more-info
        // click reaches the same details page through onAssetMoreInfoClick.
        if (checkTablet(requireContext())) {
            navigateToDetailsPage(homeShelfResponse.itemId, itemData)
        } else {
            AppController.getInstance()!!.setNavCategory("channel")
            val bottomSheet = AssetBottomSheet(this)
            bottomSheet.arguments = bundleOf("jsonObject" to itemData)
            // The sheet is shown in the fragment manager that holds this fragment.
            bottomSheet.show(parentFragmentManager, bottomSheet.tag)
        }
    }

    override fun onShelfItemClick(homeShelfResponse: HomeShelfResponse) {
        // Items of type JTV_SHELVE (in any case) stand for a whole shelf and open the sub-shelf
        // tab with its url and name. A missing, empty or "null" url does nothing.
        if (homeShelfResponse.shelfType.equals("JTV_SHELVE", true)) {
            val url = homeShelfResponse.url
            if (url != null && url != "null" && url != "") {
                NavigationSingleton.showTabFragment(
                    "__SUB_SHELF_FRAGMENT__", requireActivity().supportFragmentManager,
                    bundleOf("url" to url, "name" to homeShelfResponse.name)
                )
            }
        } else {
            openAsset(homeShelfResponse)
        }
    }

    override fun onContinueShelfItemClick(homeShelfResponse: HomeShelfResponse) {
        openAsset(homeShelfResponse)
    }

    /** A web link opens in the browser; "video" and "trailer" open the details of actionLink. */
    private fun onButtonAction(actionLink: String, actionType: String, shelfName: String) {
        // An empty link does nothing, and so does a link that is neither a web URL nor of type
        // video or trailer.
        if (actionLink == "") return
        if (isWebUrl(actionLink)) {
            openBrowser(requireContext(), actionLink)
        } else if (actionType.equals("video", true) || actionType.equals("trailer", true)) {
            // For video and trailer, actionLink is used as the details page's item id, with no
            // shelf data.
            AppController.getInstance()!!.setShelfName(shelfName)
            navigateToDetailsPage(actionLink, null)
        }
    }

    override fun onClickAction(actionButtonModel: Btn) {
        onButtonAction(actionButtonModel.actionLink, actionButtonModel.actionType, actionButtonModel.actionShelfName)
    }

    override fun onClickCanvasBtn(canvasButtonModel: Btn, shelfName: String) {
        // The button's own actionShelfName goes on, while onCanvasDeeplink below passes the
        // shelf's name.
        onButtonAction(canvasButtonModel.actionLink, canvasButtonModel.actionType, canvasButtonModel.actionShelfName)
    }

    override fun onCanvasDeeplink(data: BgDeepLink, shelfName: String) {
        onButtonAction(data.actionLink, data.actionType, shelfName)
    }

    override fun onAssetMoreInfoClick(item_id: String?, jsonObject: JSONObject) {
        // The sheet's JSON is passed on as the details page's shelfResponse.
        navigateToDetailsPage(item_id, jsonObject.toString())
    }

    override fun refreshUserWatchlist() {
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The bottom bar comes back only on phones, and only when the tab is shown again.
        if (!hidden && !checkTablet(requireContext())) {
            NavigationSingleton.navView.visibility = View.VISIBLE
        }
    }

    companion object {
        /** Hides the progress once the channel's navigation has answered. */
        @JvmStatic
        fun showStripViewWhenLoaded(fragment: ChannelFragment, count: Int?) {
            hideProgress()
        }
    }
}
