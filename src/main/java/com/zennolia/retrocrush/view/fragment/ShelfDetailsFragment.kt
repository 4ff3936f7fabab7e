/*
 * Shows one shelf as a full-screen grid of assets, with a header holding the shelf name and a back
 * button. The shelf comes either as inline JSON in the "data" argument or as a "path" that
 * ShelfDetailsParser resolves into that JSON. Either way the JSON goes through loadData, whose
 * "url" field drives a second fetch for the asset list. onCreateView builds the empty view tree,
 * and onResume starts the fetches once per view. onResume must also create the adapter and the
 * grid manager before the asset callback calls createGridList. Item clicks open
 * AssetDetailsFragment or an AssetBottomSheet whose more-info button calls back into this
 * fragment.
 */
package com.zennolia.retrocrush.view.fragment

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zennolia.retrocrush.Analytics.CineAnalytics.AnalyticsConfig
import com.zennolia.retrocrush.Analytics.CineAnalytics.JTVAnalytics
import com.zennolia.retrocrush.Analytics.CineAnalytics.UserBehaviour
import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.adapter.CustomGridLayoutAdapter
import com.zennolia.retrocrush.component.CustomTextViewComponent.CustomSmallTextView
import com.zennolia.retrocrush.interface_.AppInterface
import com.zennolia.retrocrush.model.CustomGridLayoutModel
import com.zennolia.retrocrush.navigation.NavigationSingleton
import com.zennolia.retrocrush.parser.ShelfDetailsParser
import com.zennolia.retrocrush.utils.AppController
import com.zennolia.retrocrush.utils.AppStyle
import com.zennolia.retrocrush.utils.AssetBottomSheet
import com.zennolia.retrocrush.utils.LinkingConfigUtils
import com.zennolia.retrocrush.utils.calculateSpanCount
import com.zennolia.retrocrush.utils.calculateWidthHeight
import com.zennolia.retrocrush.utils.checkTablet
import com.zennolia.retrocrush.utils.dpToPx
import com.zennolia.retrocrush.utils.hideProgress
import com.zennolia.retrocrush.utils.parseJSONToListOfCustomModel
import com.zennolia.retrocrush.utils.relativeLayoutMatchMatch
import com.zennolia.retrocrush.utils.relativeLayoutMatchWrap
import com.zennolia.retrocrush.utils.showProgress
import com.zennolia.retrocrush.view.LayoutClasses.ShelfHeaderLayout

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONException
import org.json.JSONObject

/**
 * Acts as the adapter's click listener and as the bottom sheet's more-info listener, so both route
 * navigation back through this class.
 */
class ShelfDetailsFragment : Fragment(), View.OnClickListener,AppInterface,AssetBottomSheet.AssetMoreInfo
{
    private lateinit var adapter: CustomGridLayoutAdapter
    // Stays empty if no arguments exist, and holds the text "null" when the argument key is
    // missing, because of the toString conversion in onCreateView.
    private var path: String = ""
    private var data: String = ""
    private var dataJson: JSONObject? = null
    private lateinit var parentLayout:RelativeLayout
    // Not private, so code outside this class can reach the header once onCreateView has run.
    lateinit var headerLayout:ShelfHeaderLayout
    private lateinit var subLayout:RelativeLayout
    private lateinit var childLayout:RelativeLayout
    private lateinit var recSubShelf:RecyclerView
    // Sized by the span count in onCreateView and resized in onConfigurationChanged; the
    // RecyclerView itself is given shelfListGrid.
    private var gridLayoutManager: GridLayoutManager? = null
    // Span count for the current orientation, compared in onConfigurationChanged to skip redundant
    // resizes.
    private var itemCount: Int = 0
    private var _mWidth: Int = 0
    private var _mHeight: Int = 0
    // The layout manager attached to recSubShelf, created at the end of onResume and read by
    // createGridList.
    private var shelfListGrid: GridLayoutManager? = null
    private var shelfListDataResponse = ArrayList<CustomGridLayoutModel>()
    private var isHidden: Boolean = false
    // Set once the shelf data has been requested for the current view.
    private var assetsLoaded: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        arguments?.let {
            // A null string becomes the literal "null" here, which is why later checks test for
            // both "" and "null".
            path = (it.getString("path") as String?).toString()
            data = (it.getString("data") as String?).toString()

        }
        parentLayout = RelativeLayout(requireContext())
        parentLayout.layoutParams = relativeLayoutMatchMatch()
        parentLayout.setBackgroundColor(requireContext().getColor(R.color.black))
        itemCount = calculateSpanCount(resources.configuration.orientation)
        gridLayoutManager = GridLayoutManager(requireContext(), itemCount)
        assetsLoaded = false
        // Width and height come from two separate calls for the same orientation; the adapter uses
        // them to size grid cells.
        _mWidth = calculateWidthHeight(resources.configuration.orientation,requireContext(),requireActivity())["width"]!!
        _mHeight = calculateWidthHeight(resources.configuration.orientation,requireContext(),requireActivity())["height"]!!
        initLayout()
        // The no-data placeholder starts hidden and is only shown and attached by noDataFound.
        childLayout.visibility = View.GONE
        return parentLayout
    }

    // Portrait gives 4 columns on a tablet and 3 on a phone; landscape always gives 5.
    private fun calculateSpanCount(orientation: Int): Int {
        return if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            val deviceType = requireContext().checkTablet()
            if (deviceType) 4 else 3
        } else {
            5
        }
    }

    @Throws(JSONException::class)
    override fun onItemClick(item_id: String, jsonObject: JSONObject, assetList: ArrayList<JSONObject>)
    {
        // The id "null" is rejected as well, since ids may come from a JSON string conversion of a
        // null value.
        if (item_id != "null" && item_id != "")
        {
            val bundle = Bundle()
            bundle.putString("item_id", item_id)
            bundle.putString("jsonObject", jsonObject.toString())
            if (jsonObject.has("navcat"))
            {
                val category = jsonObject.getString("navcat")
                // The navigation category comes from the item's "navcat" field, with "search" as
                // the fallback when that field is absent.
                AppController.getInstance()!!.setNavCategory(category)
            } else {
                AppController.getInstance()!!.setNavCategory("search")
            }
            val detailsFragment = AssetDetailsFragment()
            detailsFragment.arguments = bundle
            val fm = requireActivity().supportFragmentManager
            // Uses add rather than replace, so this fragment stays in the container underneath the
            // details screen and returns when the back stack pops.
            fm.beginTransaction()
                .add(R.id.nav_host_fragment_activity_main, detailsFragment, "__DETAILS_FRAGMENT__")
                .addToBackStack("__DETAILS_FRAGMENT__")
                .commit()
        }
    }

    override fun onAssetItemClickForBottomSheet(jsonObject: JSONObject) {
        val arg = Bundle()
        arg.putString("jsonObject", jsonObject.toString())
        // Passing this as the listener is how the sheet's more-info button reaches
        // onAssetMoreInfoClick.
        val bottomSheet = AssetBottomSheet(this)
        bottomSheet.arguments = arg
        bottomSheet.show(parentFragmentManager,bottomSheet.tag)
    }

    override fun onAssetMoreInfoClick(item_id: String?, jsonObject: JSONObject)
    {
        if (item_id != null && item_id != "null" && item_id != "")
        {
            val bundle = Bundle()
            bundle.putString("item_id", item_id)
            // Unlike onItemClick, the JSON goes under "shelfResponse" and the navigation category
            // is left unchanged.
            bundle.putString("shelfResponse", jsonObject.toString())
            val detailsFragment = AssetDetailsFragment()
            detailsFragment.arguments = bundle
            val fm = requireActivity().supportFragmentManager
            fm.beginTransaction()
                .add(R.id.nav_host_fragment_activity_main, detailsFragment, "__DETAILS_FRAGMENT__")
                .addToBackStack("__DETAILS_FRAGMENT__")
                .commit()
        }
    }

    override fun onLiveItemClick(jsonObject: JSONObject) {
        // NA
    }


    override fun onItemLongClick(item_id: String, removeId: Boolean, assetList: ArrayList<JSONObject>) {
        // NA
    }

    override fun subShelfItemClick(url: String, name: String) {
        // NA
    }

    override fun refreshUserWatchlist() {}

    override fun onDropDownItemClick(position: Int, name: String) {
        // NA
    }


    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Remembered so that onResume does not record a page visit while the fragment is hidden.
        isHidden = hidden
        if (!hidden){
            sendPageVisitEvent()
        }
    }

    // Reads shelfListGrid and adapter, which onResume assigns, so it must not run before onResume
    // has finished.
    private fun createGridList(recSubShelf: RecyclerView, subLayout: RelativeLayout) {
        val layoutParams = relativeLayoutMatchWrap()
        // Leaves a 10 dp margin on the left, top and right and none at the bottom.
        layoutParams.setMargins(requireContext().dpToPx(10),requireContext().dpToPx(10),requireContext().dpToPx(10),0)
        val shelfLayout = RelativeLayout(requireContext())
        shelfLayout.layoutParams = layoutParams
        recSubShelf.layoutManager = shelfListGrid
        recSubShelf.adapter = adapter
        shelfLayout.addView(recSubShelf)
        subLayout.addView(shelfLayout)
    }

    private fun initLayout() {
        recSubShelf = RecyclerView(requireContext())
        val params = relativeLayoutMatchWrap()
        params.setMargins(requireContext().dpToPx(15),requireContext().dpToPx(15),0,0)
        headerLayout = ShelfHeaderLayout(requireContext())
        headerLayout.setResource("",true)
        headerLayout.id = View.generateViewId()
        headerLayout.layoutParams = params
        // Pops this screen and also selects the home tab in the bottom navigation, unlike onClick,
        // which only pops.
        headerLayout.backBtnClick {
            requireActivity().supportFragmentManager.popBackStack()
            NavigationSingleton.navView.selectedItemId = R.id.navigation_home
        }
        val params2 = relativeLayoutMatchMatch()
        // Places the content area below the header, which is why the header needs a generated id.
        params2.addRule(RelativeLayout.BELOW,headerLayout.id)
        subLayout = RelativeLayout(requireContext())
        // Created here but added to subLayout only when noDataFound runs.
        childLayout = RelativeLayout(requireContext())
        subLayout.layoutParams = params2
        parentLayout.addView(headerLayout)
        parentLayout.addView(subLayout)
    }

    override fun onResume() {
        super.onResume()
        if (!isHidden){sendPageVisitEvent()}
        // Stops a second resume from sending the requests again and duplicating the grid.
        if (assetsLoaded) return
        assetsLoaded = true
        // Inline data is handled first; when a path is also given, both requests run.
        if (data != "" && data != "null"){
            dataJson = JSONObject(data)
            loadData(dataJson)
        }
        if (path != "" && path != "null"){
            getShelfDetails(path)
        }
        // The adapter and grid manager are built after the requests start; the asset callback
        // depends on them being set by the time it arrives.
        adapter = CustomGridLayoutAdapter(requireContext(),this,false, true)
        itemCount = calculateSpanCount(resources.configuration.orientation,requireContext())
        adapter.setScreenDimensions(_mWidth, _mHeight)
        adapter.notifyDataSetChanged()
        shelfListGrid = GridLayoutManager(requireContext(), itemCount)
    }

    private fun getShelfDetails(path: String) {
        ShelfDetailsParser().getShelfData(path) { `object` ->
            if (`object` != null){
                // An error result (matched without regard to case) shows the placeholder, but the
                // same object is still passed to loadData afterwards.
                if (`object`.has("result") && `object`.getString("result").equals("error",true)){
                    noDataFound(requireContext(), subLayout)
                }
                loadData(`object`)
            }else{
                noDataFound(requireContext(), subLayout)
            }
        }
    }

    private fun loadData(dataJson: JSONObject?) {
        dataJson?.let {
            if (it.has("name")) {
                // Header text is set on the main dispatcher, so the title update runs on the UI
                // thread even when this is called from a parser callback.
                CoroutineScope(Dispatchers.Main).launch {
                    withContext(Dispatchers.Main) {
                        headerLayout.setResource(it.getString("name"),true)
                    }
                }
            }
            if (it.has("url")) {
                // During deep linking no spinner is shown; the linking data is cleared at this
                // point instead.
                if (!LinkingConfigUtils.isDeepLinking){
                    showProgress(requireContext())
                }else{
                    LinkingConfigUtils.clearAllData()
                }
                getShelfAssetData(it["url"].toString())
            }
        } ?: run {
            // A null shelf object shows the placeholder instead of the grid.
            noDataFound(requireContext(), subLayout)
        }
    }


    private fun getShelfAssetData(url: String) {
        ShelfDetailsParser().getShelfAssetData(url) { `object` ->
            if (!LinkingConfigUtils.isDeepLinking){
                hideProgress()
            }
            if (`object` != null) {
                shelfListDataResponse = parseJSONToListOfCustomModel(`object`) as ArrayList<CustomGridLayoutModel>
                // An empty list leaves the content area blank; no placeholder is shown in this
                // case.
                if (shelfListDataResponse.isNotEmpty()) {
                    createGridList(recSubShelf, subLayout)
                    adapter.updateList(shelfListDataResponse)
                    adapter.setScreenDimensions(_mWidth, _mHeight)
                }
            }
        }
    }

    private fun noDataFound(context: Context, subLayout: RelativeLayout) {
        val layoutParams = relativeLayoutMatchMatch()
        // These margins are raw pixels, unlike the dp-based margins elsewhere in this class.
        layoutParams.setMargins(10, 10, 10, 10)
        childLayout.gravity = Gravity.CENTER
        childLayout.layoutParams = layoutParams

        val params = relativeLayoutMatchWrap()
        val imgBg = ImageView(context)
        imgBg.id = View.generateViewId()
        imgBg.setImageResource(R.drawable.no_live_channel_found)
        imgBg.layoutParams = params
        childLayout.addView(imgBg)

        val params1 = relativeLayoutMatchWrap()
        // The end margin is 0 on tablets and 15 dp on phones; all other sides use dp values of 0
        // or 10.
        params1.setMargins(context.dpToPx(0), context.dpToPx(10),if (requireContext().checkTablet()) 0 else context.dpToPx(15), context.dpToPx(0))
        params1.addRule(RelativeLayout.BELOW, imgBg.id)
        val tvNoCBGFound = CustomSmallTextView(context)
        tvNoCBGFound.id = View.generateViewId()
        tvNoCBGFound.setResource("",R.color.black, AppStyle.openSansRegular)
        tvNoCBGFound.gravity = Gravity.CENTER
        tvNoCBGFound.layoutParams = params1
        childLayout.addView(tvNoCBGFound)
        childLayout.visibility = View.VISIBLE
        subLayout.addView(childLayout)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the navigation drawer closed and unopenable by swipe; this class does not unlock
        // it again.
        NavigationSingleton.drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }

    // Android only calls this when the activity handles configuration changes itself, so the grid
    // is adjusted in place instead of being rebuilt.
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val newItemCount = calculateSpanCount(newConfig.orientation)
        val deviceDimensions = calculateWidthHeight(newConfig.orientation,requireContext(),requireActivity())
        // For example, rotating a phone from portrait to landscape changes the count from 3 to 5,
        // so both grid managers get the new span count.
        if (newItemCount != itemCount) {
            itemCount = newItemCount
            gridLayoutManager!!.spanCount = itemCount
            shelfListGrid?.spanCount = itemCount
        }
        // Cell dimensions are pushed on every change, even when the span count stays the same.
        adapter.setScreenDimensions(deviceDimensions["width"]!!, deviceDimensions["height"]!!)
        adapter.notifyDataSetChanged()
    }

    private fun sendPageVisitEvent()
    {
        // The page must be configured before the event is sent, because the send call takes no
        // page argument.
        UserBehaviour.configPageVisit(AnalyticsConfig.Page.SHELF_DETAILS_SCREEN)
        JTVAnalytics.sendPageVisitEvent()


    }

    override fun onClick(p0: View?) {
        when (p0?.id) {
            R.id.back -> {
                requireActivity().supportFragmentManager.popBackStack()
            }
        }
    }


}
