/*
 * Shows a titled grid of assets loaded from the "url" argument, and opens a details screen or a
 * bottom sheet when an item is tapped. onCreateView builds a header and an empty container, then
 * starts the fetch. onResume creates the adapter and GridLayoutManager that the fetch callback
 * later attaches through createGridList. Span count and screen size are worked out again on each
 * resume and configuration change, then applied to that same adapter and manager. Page-visit
 * analytics are sent on resume while the fragment is visible and each time it is unhidden.
 */
package com.zennolia.retrocrush.view.fragment

import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zennolia.retrocrush.Analytics.CineAnalytics.AnalyticsConfig
import com.zennolia.retrocrush.Analytics.CineAnalytics.JTVAnalytics
import com.zennolia.retrocrush.Analytics.CineAnalytics.UserBehaviour
import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.adapter.CustomGridLayoutAdapter
import com.zennolia.retrocrush.interface_.AppInterface
import com.zennolia.retrocrush.model.CustomGridLayoutModel
import com.zennolia.retrocrush.navigation.NavigationSingleton
import com.zennolia.retrocrush.parser.SubShelfParser
import com.zennolia.retrocrush.utils.AppController
import com.zennolia.retrocrush.utils.AssetBottomSheet
import com.zennolia.retrocrush.utils.calculateSpanCount
import com.zennolia.retrocrush.utils.calculateWidthHeight
import com.zennolia.retrocrush.utils.dpToPx
import com.zennolia.retrocrush.utils.getDeviceCode
import com.zennolia.retrocrush.utils.hideProgress
import com.zennolia.retrocrush.utils.parseJSONToListOfCustomModel
import com.zennolia.retrocrush.utils.relativeLayoutMatchMatch
import com.zennolia.retrocrush.utils.relativeLayoutMatchWrap
import com.zennolia.retrocrush.utils.showProgress
import com.zennolia.retrocrush.view.LayoutClasses.ShelfHeaderLayout
import org.json.JSONObject

class SubShelfFragment : Fragment(), View.OnClickListener, AssetBottomSheet.AssetMoreInfo,
    AppInterface {

    /**
     * Both url and name become the text "null" when their argument key is missing, because the
     * nullable getString result is turned into a String with toString.
     */
    private var url = ""
    private var name = ""
    private var deviceCode = ""
    private lateinit var parentLayout: RelativeLayout
    private lateinit var recSubShelf: RecyclerView
    private lateinit var subLayout: RelativeLayout
    private lateinit var adapter: CustomGridLayoutAdapter
    /**
     * Stays null until the first onResume, which creates it with the span count current at that
     * time.
     */
    private var shelfListGrid: GridLayoutManager? = null
    /**
     * The span count last applied to shelfListGrid, so onConfigurationChanged can tell whether the
     * count actually changed.
     */
    private var itemCount = 0
    /**
     * Each non-null response replaces this whole list; it is not appended to.
     */
    private var shelfListDataResponse = ArrayList<CustomGridLayoutModel>()
    /**
     * Screen dimensions are computed in onCreateView and only handed to the adapter once data has
     * arrived.
     */
    private var _mWidth = 0
    private var _mHeight = 0
    /**
     * Mirrors the last onHiddenChanged value, so onResume skips the page-visit event while the
     * fragment is hidden.
     */
    private var isHidden = false
    private var rootView: View? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        arguments?.let {
            url = (it.getString("url") as String?).toString()
            name = (it.getString("name") as String?).toString()
        }

        parentLayout = RelativeLayout(requireContext())

        parentLayout.layoutParams = relativeLayoutMatchMatch()

        parentLayout.setBackgroundColor(requireContext().getColor(R.color.black))

        getDataFromLocalStorage()

        // The map from calculateWidthHeight is read with !!, so a missing "width" or "height" key
        // throws here.
        _mWidth = calculateWidthHeight(
            resources.configuration.orientation,
            requireContext(),
            requireActivity()
        )["width"]!!

        _mHeight = calculateWidthHeight(
            resources.configuration.orientation,
            requireContext(),
            requireActivity()
        )["height"]!!


        // rootView is set only on the first view creation, so the layout is built and the fetch
        // happens once per fragment instance. Later calls detach the stored view from its old
        // parent before it is returned again.
        if (rootView == null) {
            initLayout()
            rootView = parentLayout

            // With a blank or missing url, no progress is shown and no grid is ever built, so only
            // the header appears.
            if (url != "" && url != "null") {
                showProgress(requireContext())
                getSubShelfItems(url)
            }
        } else {
            Log.d("inside after first time", "")

            // A View can have only one parent, so the stored view must be detached from its
            // previous container before the fragment manager attaches it again.
            val parent = rootView?.parent as? ViewGroup
            parent?.apply {
                removeView(rootView)
            }
        }

        return rootView
    }

    /**
     * Wraps the RecyclerView in a holder with 10dp margins on the left, top and right and none at
     * the bottom. It reads shelfListGrid and adapter as they stand, so both must already have been
     * set by onResume.
     */
    private fun createGridList(
        recSubShelf: RecyclerView,
        subLayout: RelativeLayout
    ) {
        val shelfGridParams = relativeLayoutMatchWrap()

        shelfGridParams.setMargins(
            dpToPx(requireContext(), 10),
            dpToPx(requireContext(), 10),
            dpToPx(requireContext(), 10),
            0
        )

        val rootView = RelativeLayout(requireContext())

        rootView.layoutParams = shelfGridParams


        recSubShelf.layoutManager = shelfListGrid
        recSubShelf.adapter = adapter
        rootView.addView(recSubShelf)
        subLayout.addView(rootView)
    }

    private fun getDataFromLocalStorage() {
        deviceCode =
            getDeviceCode()
    }

    private fun getSubShelfItems(apiUrl: String) {
        SubShelfParser().getSubShelfAssets(
            apiUrl
        ) { response ->
            hideProgress()
            // hideProgress runs for every response, including null. The isAdded check skips UI
            // work once the fragment has left its activity.
            if (response != null && isAdded) {
                shelfListDataResponse =
                    parseJSONToListOfCustomModel(response) as ArrayList<CustomGridLayoutModel>
                // An empty list leaves subLayout empty below the header.
                if (shelfListDataResponse.isNotEmpty()) {
                    createGridList(recSubShelf, subLayout)
                    adapter.updateList(shelfListDataResponse)
                    adapter.setScreenDimensions(_mWidth, _mHeight)
                }
            }
        }
    }

    private fun initLayout() {
        recSubShelf = RecyclerView(requireContext())

        val headerLayoutParams = relativeLayoutMatchWrap()

        headerLayoutParams.setMargins(dpToPx(requireContext(), 15), dpToPx(requireContext(), 15), 0, 0)

        val backBtn = ShelfHeaderLayout(requireContext())

        backBtn.setResource(name, true)

        backBtn.id = View.generateViewId()

        backBtn.layoutParams = headerLayoutParams

        // Going back selects the home tab of the bottom navigation
        backBtn.backBtnClick {
            NavigationSingleton.navView.selectedItemId = R.id.navigation_home
        }

        val subLayoutParams = relativeLayoutMatchMatch()

        subLayoutParams.addRule(RelativeLayout.BELOW, backBtn.id)

        subLayout = RelativeLayout(requireContext())

        subLayout.layoutParams = subLayoutParams

        parentLayout.addView(backBtn)
        parentLayout.addView(subLayout)
    }

    override fun onResume() {
        super.onResume()

        // Send page visit event if not hidden
        if (!isHidden) {
            sendPageVisitEvent()
        }

        // The adapter and grid manager are built on the first resume and reused afterwards; the
        // span count is refreshed on every resume. createGridList and onConfigurationChanged read
        // the current instances.
        if (!::adapter.isInitialized) {
            // The fragment passes itself to the adapter. The adapter is built only once, so data
            // set through updateList survives later resumes.
            adapter = CustomGridLayoutAdapter(requireContext(), this, false, true)
        }
        itemCount = calculateSpanCount(
            resources.configuration.orientation,
            requireContext()
        )

        adapter.notifyDataSetChanged()

        shelfListGrid?.spanCount = itemCount
        if (shelfListGrid == null) {
            shelfListGrid = GridLayoutManager(requireContext(), itemCount)
        }
    }

    private fun sendPageVisitEvent() {
        UserBehaviour.configPageVisit(AnalyticsConfig.Page.EXCLUSIVE_DETAILS_SCREEN)
        JTVAnalytics.sendPageVisitEvent()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Change spancount on orientation changes
        val spanCount =
            calculateSpanCount(newConfig.orientation, requireContext())
        // Dimensions come from the new orientation instead of resources.configuration, which may
        // not reflect the change yet.
        val widthHeight = calculateWidthHeight(newConfig.orientation, requireContext(), requireActivity())

        if (spanCount != itemCount) {
            itemCount = spanCount
            // The !! needs onResume to have run at least once before a configuration change
            // reaches here.
            shelfListGrid!!.spanCount = itemCount
        }

        adapter.setScreenDimensions(widthHeight["width"]!!, widthHeight["height"]!!)
        adapter.notifyDataSetChanged()
    }

    override fun onAssetMoreInfoClick(item_id: String?, jsonObject: JSONObject) {
        // The tag is added before the id check, so the caller's JSONObject is changed even when
        // navigation is skipped. For example, a name of "Top" gives "Collections__$$__Top"; the
        // backslashes only escape the dollar signs.
        jsonObject.put("shelfName", "Collections__\$\$__$name")
        if (item_id == null || item_id == "null" || item_id == "") {
            return
        } else {
            val bundle = bundleOf("item_id" to item_id)
            bundle.putString("shelfResponse", jsonObject.toString())

            val assetDetailsFragment = AssetDetailsFragment()
            assetDetailsFragment.arguments = bundle
            // Using add instead of replace keeps this fragment under the details screen. The named
            // back-stack entry lets the back action remove the details screen again.
            requireActivity().supportFragmentManager.commit {
                add(
                    R.id.nav_host_fragment_activity_main,
                    assetDetailsFragment, "__DETAILS_FRAGMENT__"
                )
                addToBackStack("__DETAILS_FRAGMENT__")
            }
        }
    }

    override fun onItemClick(
        item_id: String,
        jsonObject: JSONObject,
        assetList: ArrayList<JSONObject>
    ) {

        // Ids that are empty or the text "null" open nothing.
        if (item_id == "null" || item_id == "") {

        } else {
            val bundle = bundleOf("item_id" to item_id)

            bundle.putString("jsonObject", jsonObject.toString())

            // When the item has no "navcat" key, the category falls back to "search".
            // getInstance() is force-unwrapped, so a null instance throws.
            if (jsonObject.has("navcat")) {
                AppController.getInstance()!!.navCategory = jsonObject.getString("navcat")
            } else {
                AppController.getInstance()!!.navCategory = "search"
            }
            val assetDetailsFragment = AssetDetailsFragment()
            assetDetailsFragment.arguments = bundle
            requireActivity().supportFragmentManager.commit {
                add(
                    R.id.nav_host_fragment_activity_main,
                    assetDetailsFragment, "__DETAILS_FRAGMENT__"
                )
                addToBackStack("__DETAILS_FRAGMENT__")
            }
        }
    }

    override fun onItemLongClick(
        item_id: String,
        removeId: Boolean,
        assetList: ArrayList<JSONObject>
    ) {

    }

    override fun onDropDownItemClick(position: Int, name: String) {

    }

    override fun subShelfItemClick(url: String, name: String) {

    }

    override fun refreshUserWatchlist() {

    }

    /**
     * The shelf tag is added in the same way as in onAssetMoreInfoClick before the item's JSON is
     * handed to the sheet. The sheet gets this fragment and is shown through
     * parentFragmentManager.
     */
    override fun onAssetItemClickForBottomSheet(jsonObject: JSONObject) {
        jsonObject.put("shelfName", "Collections__\$\$__$name")
        val bundle = Bundle()
        bundle.putString("jsonObject", jsonObject.toString())
        val assetBtmSheet = AssetBottomSheet(this)
        assetBtmSheet.arguments = bundle
        assetBtmSheet.show(parentFragmentManager, assetBtmSheet.tag)
    }

    override fun onLiveItemClick(jsonObject: JSONObject) {

    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.back -> {
                // Flag 0 pops every entry above the one named "__SUB_SHELF_FRAGMENT__" and leaves
                // that entry in place.
                requireActivity().supportFragmentManager.popBackStack("__SUB_SHELF_FRAGMENT__", 0)
            }

        }
    }

    /**
     * Show and hide transactions do not call onResume, so this path sends the page-visit event
     * when the fragment becomes visible again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        isHidden = hidden
        if (!hidden) {
            sendPageVisitEvent()
        }
    }
}
