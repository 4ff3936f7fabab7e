/*
 * Builds a watchlist screen entirely in code: a header, a two-tab switch between saved items and
 * partly watched items, a grid for each, a no-data panel and a bottom bar of Remove and Cancel
 * buttons; when no user email is stored, a sign-up prompt replaces the tabs. onCreateView builds
 * the layout, and for a signed-in user the watchlist fetch starts at that point; onResume creates
 * the adapters and grid managers that the fetch callbacks, tab handler and click handlers later
 * use. Long presses, and taps while something is selected, toggle item ids in watchListId or
 * continueListId, which are joined into comma-separated strings for the delete parsers, and a
 * successful delete refetches the list. isWatchListTabSelected is the shared flag that decides
 * which list every callback and button acts on, and the static
 * CustomGridLayoutAdapter.arrSelection is cleared or replaced on tab switch, cancel, delete, hide
 * and view destruction.
 */
package com.zennolia.retrocrush.view.fragment

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.core.widget.NestedScrollView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zennolia.retrocrush.Analytics.CineAnalytics.AnalyticsConfig
import com.zennolia.retrocrush.Analytics.CineAnalytics.JTVAnalytics
import com.zennolia.retrocrush.Analytics.CineAnalytics.UserBehaviour
import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.adapter.CustomGridLayoutAdapter
import com.zennolia.retrocrush.component.CustomButtonComponent.CustomButtonIconWithText
import com.zennolia.retrocrush.component.CustomTabComponent.CustomTabComponentLayout
import com.zennolia.retrocrush.component.CustomTabComponent.OnTabSelectedCallback
import com.zennolia.retrocrush.interface_.AppInterface
import com.zennolia.retrocrush.model.CustomGridLayoutModel
import com.zennolia.retrocrush.navigation.NavigationSingleton
import com.zennolia.retrocrush.parser.ContinueWatchListParser
import com.zennolia.retrocrush.parser.DeleteContinueWatchParser
import com.zennolia.retrocrush.parser.DeleteWatchListParser
import com.zennolia.retrocrush.parser.WatchListParser
import com.zennolia.retrocrush.utils.AppController
import com.zennolia.retrocrush.utils.AppUtils
import com.zennolia.retrocrush.utils.AssetBottomSheet
import com.zennolia.retrocrush.utils.calculateSpanCount
import com.zennolia.retrocrush.utils.calculateWidthHeight
import com.zennolia.retrocrush.utils.checkTablet
import com.zennolia.retrocrush.utils.customAlertCalling
import com.zennolia.retrocrush.utils.dpToPx
import com.zennolia.retrocrush.utils.getUserEmail
import com.zennolia.retrocrush.utils.hideProgress
import com.zennolia.retrocrush.utils.linearLayoutMatchWrap
import com.zennolia.retrocrush.utils.parseJSONToListOfCustomModel
import com.zennolia.retrocrush.utils.relativeLayoutMatchMatch
import com.zennolia.retrocrush.utils.relativeLayoutMatchWrap
import com.zennolia.retrocrush.utils.showProgress
import com.zennolia.retrocrush.view.LayoutClasses.HeaderGridLayout
import com.zennolia.retrocrush.view.LayoutClasses.NoDataFoundComponent
import com.zennolia.retrocrush.view.LayoutClasses.SignUpComponent
import com.zennolia.retrocrush.view.activity.RegistrationLandingActivity

import com.google.android.material.tabs.TabLayout

import org.json.JSONArray
import org.json.JSONObject

/**
 * Acts as the callback target for both grid adapters, since it passes itself into each
 * CustomGridLayoutAdapter, and for the AssetBottomSheet it owns. Callbacks it does not need, such
 * as onDropDownItemClick, subShelfItemClick and onLiveItemClick, have empty bodies.
 */
class WatchListFragment : Fragment(), AppInterface, AssetBottomSheet.AssetMoreInfo,View.OnClickListener{

    private lateinit var signUpComponent: SignUpComponent
    private lateinit var recWatchList: RecyclerView
    private lateinit var recContinueWatch: RecyclerView
    private lateinit var parentLayout: RelativeLayout
    private lateinit var childLayout: RelativeLayout
    private lateinit var subLayout: RelativeLayout
    private lateinit var tabsLayout: RelativeLayout
    private lateinit var noDataFoundComponent: NoDataFoundComponent
    private lateinit var deleteItemsLayout: RelativeLayout
    /**
     * Remembers the first parentLayout, so getDataFromLocalStore runs only on the first
     * onCreateView. On later calls the old view is detached from its parent, while a new
     * parentLayout is still built and returned.
     */
    private var rootView: View? = null
    /**
     * True while tab 0 (Watchlist) is shown. Fetch callbacks use it to decide whether they may
     * change visibilities, and click handlers use it to pick which id list and adapter to work on.
     */
    private var isWatchListTabSelected = true

    /**
     * Dimensions from calculateWidthHeight, handed to the adapters through setScreenDimensions.
     * They are recomputed in onCreateView and on every tab switch.
     */
    private var _mWidth = 0
    private var _mHeight= 0
    private lateinit var watchListAdapter: CustomGridLayoutAdapter
    private lateinit var continueListAdapter: CustomGridLayoutAdapter
    /**
     * Both managers stay null until onResume builds them with itemCount spans.
     * onConfigurationChanged dereferences them with !!, so it depends on onResume having run.
     */
    private var watchListGrid: GridLayoutManager? = null
    private var continueGrid: GridLayoutManager? = null
    private var watchListArr: ArrayList<CustomGridLayoutModel> = ArrayList()
    private var continueListArr: ArrayList<CustomGridLayoutModel> = ArrayList()
    /**
     * Current span count. onConfigurationChanged compares it with the new value so that the
     * managers are only touched when the count actually changes.
     */
    private var itemCount = 0
    private var personalNavUrl = ""
    private var watchListUrl: String? = ""
    private var continueWatchUrl: String? = ""
    private var userName = ""
    /**
     * Ids selected for removal on the watchlist tab. watchListString is their comma join, which is
     * what DeleteWatchListParser receives; for example, ["a12","b7"] becomes "a12,b7".
     */
    private var watchListId: ArrayList<String> = ArrayList()
    /**
     * The asset list passed in by the most recent adapter click. After a successful watchlist
     * removal it is sent to the remove analytics event.
     */
    private var watchListAssetList : ArrayList<JSONObject> = ArrayList()
    private var watchListString = ""
    /**
     * The continue-tab equivalents of watchListId and watchListString, consumed by
     * DeleteContinueWatchParser.
     */
    private var continueListId: ArrayList<String> = ArrayList()
    private var continueListString = ""

    /**
     * Mirrors the value from onHiddenChanged, so that onResume skips the page-visit event while
     * this fragment is hidden.
     */
    private var isHidden: Boolean = false

    /**
     * Built once with this fragment as its callback. The same instance is shown for every asset,
     * receives new arguments each time, and is dismissed by refreshWatchListData.
     */
    private val bottomSheetFragment = AssetBottomSheet(this)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Keeps the navigation drawer locked closed while this screen is built.
        NavigationSingleton.drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        // Both URLs are re-read on every view creation. Later guards skip a fetch when a URL is
        // null, empty or the literal text "null".
        watchListUrl = AppController?.instance!!.watchListUrl // WATCHLIST URL
        continueWatchUrl = AppController?.instance!!.continueWatchUrl // CONTINUE WATCH URL
        userName = getUserEmail()
        parentLayout = RelativeLayout(requireContext())
        childLayout = RelativeLayout(requireContext())
        tabsLayout = RelativeLayout(requireContext())
        deleteItemsLayout = RelativeLayout(requireContext())
        parentLayout.layoutParams =  relativeLayoutMatchMatch()
        parentLayout.background = requireContext().getDrawable(R.drawable.mobile_background_gradient)

        // calculateWidthHeight is called once per key; the !! throws if the returned map lacks
        // "width" or "height".
        _mWidth =
            calculateWidthHeight(resources.configuration.orientation, requireContext(), (requireActivity()))["width"]!!
        _mHeight =
            calculateWidthHeight(resources.configuration.orientation, requireContext(), (requireActivity()))["height"]!!
        // Must run after the four layouts above exist, because initLayout adds views to
        // parentLayout and sets the visibility of tabsLayout, childLayout and deleteItemsLayout.
        initLayout()


        if (rootView == null) {
            // Initialize the root view for the first time
            rootView = parentLayout
            getDataFromLocalStore()
        } else {
            // Remove the root view from its current parent, if any
            (rootView?.parent as? ViewGroup)?.removeView(rootView)
        }

        return parentLayout

    }

    private fun getDataFromLocalStore() {
        // Kotlin's toString on a null receiver yields the text "null", so a missing instance or
        // config value is stored as "null" rather than as null.
        personalNavUrl = AppController?.instance?.getDmsConfigData("personalNavigationURL").toString()

    }

    /**
     * Adds the header to parentLayout, then fills subLayout with either the signed-in tab and grid
     * UI or the sign-up prompt. subLayout is attached last. Children of a RelativeLayout draw in
     * the order they are added, so the delete bar, added after the grids, draws on top of them at
     * the bottom.
     */
    private fun initLayout() {
        val context = requireContext()
        val scrollView = NestedScrollView(context)
        recWatchList = RecyclerView(context).apply {
        }
         recContinueWatch = RecyclerView(context).apply {
        }

        val headerParams = relativeLayoutMatchWrap().apply {
            setMargins(dpToPx(requireContext(), 15),dpToPx(requireContext(), 15),0,0)
        }

        val headerLayout = HeaderGridLayout(context).apply {
            setResource("Watchlists", "", "", true)
            // A generated id is needed so that subLayoutParams can place subLayout BELOW the
            // header.
            id = View.generateViewId()
            layoutParams = headerParams
            // The back button in the header goes through goToBack, which also resets the bottom
            // navigation to home.
            backBtnClick { goToBack() }
        }
        val subLayoutParams = relativeLayoutMatchMatch().apply {
            addRule(RelativeLayout.BELOW, headerLayout.id)
        }
         subLayout = RelativeLayout(context).apply {
            layoutParams = subLayoutParams
        }
        parentLayout.addView(headerLayout)

        // A non-empty stored email is treated as signed in. The tab UI, the no-data panel and the
        // delete bar are only created in this branch, so their lateinit fields stay unset for
        // signed-out users.
        if (getUserEmail() != ""){
            //create Continue – Watchlist tab layout
            createTabLayout(subLayout)
            //No Data Found Layout
            noDataFound(context, subLayout)
            //Delete bottom buttons
            deleteBottomSheet(subLayout)

            // Uses the same guard against null, "" and "null" that appears wherever the watchlist
            // is fetched.
            if (watchListUrl != null && watchListUrl != "" && watchListUrl != "null") {
            callWatchListData(watchListUrl) // Watchlist API
            }
            tabsLayout.visibility =View.VISIBLE
            deleteItemsLayout.visibility =View.GONE
        }else{
            childLayout.visibility =View.GONE
            deleteItemsLayout.visibility =View.GONE
            tabsLayout.visibility =View.GONE
            getSignUpLayout(context, subLayout)
        }
        parentLayout.addView(subLayout)
    }

    /**
     * Shows the sign-up component with two string resources; its button opens
     * RegistrationLandingActivity.
     */
    private fun getSignUpLayout(context: Context, subLayout: RelativeLayout) {
        signUpComponent = SignUpComponent(context)
        val descriptionText = resources.getString(R.string.TO_AVAIL_FEATURE)
        val buttonText = resources.getString(R.string.YOU_NEED_TO)
        signUpComponent.setDescriptionText(descriptionText,buttonText)
        signUpComponent.setOnBtnClickListener {
            startActivity(Intent(requireActivity(), RegistrationLandingActivity::class.java))
        }
        subLayout.addView(signUpComponent)
    }

    /**
     * Added to subLayout after the tab container and the grids, so it draws above them. Its
     * visibility is driven entirely by the fetch callbacks.
     */
    private fun noDataFound(context: Context, subLayout: RelativeLayout) {
        noDataFoundComponent = NoDataFoundComponent(context)
        noDataFoundComponent.setImageView(R.drawable.no_live_channel_found)
        subLayout.addView(noDataFoundComponent)

    }

    /**
     * Builds the tab strip and, below it, one container holding both RecyclerViews at the same
     * position. Tab selection decides which grid is visible. The flag is reset to the watchlist
     * tab, and the shared navCategory is set to "watchlist".
     */
    private fun createTabLayout(subLayout: RelativeLayout) {
        val tabParams = relativeLayoutMatchWrap().apply {
            setMargins(dpToPx(requireContext(), 15),dpToPx(requireContext(), 10),dpToPx(requireContext(), 10),0)
        }
        val tabContainer = RelativeLayout(requireContext()).apply {
            id = View.generateViewId()
            layoutParams = tabParams
        }
        val tabComponent = CustomTabComponentLayout(requireContext(), null, 0, dpToPx(requireContext(), 5)).apply {
            // Check if the device is a tablet
            if (!requireContext().checkTablet()) {
                // Set the tab gravity to fill the available space for phones
                tabGravity = TabLayout.GRAVITY_FILL
            } else {
                // Set the tab gravity to start for tablets
                tabGravity = TabLayout.GRAVITY_START
            }
            // "Watchlist" and "Continue" correspond to the position 0 and position 1 branches in
            // onTabSelected below.
            addTab("Watchlist", 0, true, "Watchlist", 2)
            addTab("Continue", 1, false, "Watchlist", 2)
            setTabSelectedTextColor(requireContext().getColor(R.color.white),requireContext().getColor(R.color.light_gray))
            setTabIndicatorColor(requireContext().getColor(R.color.appColor))
        }
        isWatchListTabSelected = true
        AppController?.instance!!.navCategory = "watchlist"
        val subLayoutParams = relativeLayoutMatchWrap().apply {
            addRule(RelativeLayout.BELOW, tabContainer.id)
            setMargins(dpToPx(requireContext(), 10),dpToPx(requireContext(), 10),dpToPx(requireContext(), 10),0)
        }
        val listLayout = RelativeLayout(requireContext()).apply {
            layoutParams = subLayoutParams
        }
        // Only onTabSelected does work, so tapping the tab that is already selected neither
        // refetches nor clears the selection.
        tabComponent.setOnTabSelectedCallback(object : OnTabSelectedCallback {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Handle tab selection
                when (tab.position){
                    0->{
                        // The list is cleared before the refetch starts. The isNotEmpty block
                        // below therefore runs only if the list was refilled before that point;
                        // otherwise the fetch callback fills the grid when it returns.
                        watchListArr.clear()
                        _mWidth =
                            calculateWidthHeight(resources.configuration.orientation, requireContext(), (requireActivity()))["width"]!!
                        _mHeight =
                            calculateWidthHeight(resources.configuration.orientation, requireContext(), (requireActivity()))["height"]!!
                        if (watchListUrl != null && watchListUrl != "" && watchListUrl != "null") {
                            callWatchListData(watchListUrl) // Watchlist API
                        }
                        recContinueWatch.visibility =View.GONE
                        isWatchListTabSelected = true
                        if (watchListArr.isNotEmpty()) {
                            noDataFoundComponent.visibility = View.GONE
                            recWatchList.visibility = View.VISIBLE
                            // Replaces the adapter created in onResume with a new non-continue
                            // adapter bound to the current list.
                            watchListAdapter = CustomGridLayoutAdapter(requireContext(),this@WatchListFragment,false)
                            recWatchList.layoutManager = watchListGrid
                            recWatchList.adapter = watchListAdapter
                            watchListAdapter.updateList(watchListArr)
                            watchListAdapter.setScreenDimensions(_mWidth, _mHeight)
                        }
                        // Switching tabs drops any selection: the static arrSelection, the tab's
                        // id list and the delete bar are all reset.
                        CustomGridLayoutAdapter.arrSelection.clear()
                        deleteItemsLayout.visibility =View.GONE
                        watchListId.clear()
                    }
                    1->{
                        // Continue watching tab
                        continueListArr.clear()
                        _mWidth =
                            calculateWidthHeight(resources.configuration.orientation, requireContext(), (requireActivity()))["width"]!!
                        _mHeight =
                            calculateWidthHeight(resources.configuration.orientation, requireContext(), (requireActivity()))["height"]!!
                        if (continueWatchUrl != null && continueWatchUrl != "" && continueWatchUrl != "null") {
                            callContinueWatchData(continueWatchUrl) // Continue Watch API
                        }
                        recWatchList.visibility = View.GONE
                        isWatchListTabSelected = false
                        if (continueListArr.isNotEmpty()) {
                            noDataFoundComponent.visibility = View.GONE
                            recContinueWatch.visibility = View.VISIBLE
                            recContinueWatch.layoutManager = continueGrid
                            recContinueWatch.adapter = continueListAdapter
                            continueListAdapter.updateList(continueListArr)
                            continueListAdapter.setScreenDimensions(_mWidth, _mHeight)
                        }
                        CustomGridLayoutAdapter.arrSelection.clear()
                        deleteItemsLayout.visibility =View.GONE
                        continueListId.clear()
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }

        })
        // Both grids share listLayout. The watchlist grid is added second, so it draws on top if
        // both are ever visible at once.
        listLayout.addView(recContinueWatch)
        listLayout.addView(recWatchList)
        tabContainer.addView(tabComponent)
        subLayout.addView(tabContainer)
        subLayout.addView(listLayout)
    }

    /**
     * Shows progress and empties the shared AppUtils.watchListData before the request. On a
     * non-empty result the grid data is replaced even if the continue tab is showing; only the
     * visibility changes wait on isWatchListTabSelected. An empty or null result shows
     * NO_DATA_FOUND, but only while the watchlist tab is selected.
     */
    private fun callWatchListData(watchListUrl:String?) {
        noDataFoundComponent.visibility = View.GONE
        showProgress(requireContext())
        AppUtils.watchListData.clear()
        WatchListParser().getWatchListAssets(watchListUrl.toString()) { result ->
            hideProgress()
            // The cast accepts a null result, which leads to the no-data branch.
            val list = parseJSONToListOfCustomModel(result as JSONArray?)
            if (list != null) {
                if (list.isNotEmpty()) {
                    watchListArr = list  as ArrayList<CustomGridLayoutModel>
                    if (isWatchListTabSelected) {
                        recWatchList.visibility = View.VISIBLE
                        recContinueWatch.visibility = View.GONE
                        noDataFoundComponent.visibility = View.GONE
                    }
                    recWatchList.layoutManager = watchListGrid
                    recWatchList.adapter = watchListAdapter
                    watchListAdapter.updateList(watchListArr)
                    watchListAdapter.setScreenDimensions(_mWidth, _mHeight)
                    // Republishes the fetched ids into AppUtils.watchListData as strings; for
                    // example, three items with ids 10, 11 and 12 yield ["10","11","12"].
                    for (i in 0 until watchListArr.size){
                        AppUtils.watchListData.add(watchListArr.get(i).itemId.toString())
                    }
                }else{
                    if (isWatchListTabSelected) {
                        noDataFoundComponent.setTextResource(resources.getString(R.string.NO_DATA_FOUND))
                        noDataFoundComponent.visibility = View.VISIBLE
                        recWatchList.visibility = View.GONE
                    }
                }
            }else{
                if (isWatchListTabSelected) {
                    noDataFoundComponent.setTextResource(resources.getString(R.string.NO_DATA_FOUND))
                    noDataFoundComponent.visibility = View.VISIBLE
                    recWatchList.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Same flow as callWatchListData but for the continue list. Visibility changes happen only
     * while the continue tab is selected, and the no-data branch shows NO_DATA_FOUND_CONTINUE and
     * makes childLayout visible.
     */
    private fun callContinueWatchData(continueWatchUrl:String?) {
        noDataFoundComponent.visibility = View.GONE
        ContinueWatchListParser().getContinueWatchListAssets(continueWatchUrl.toString()) { result ->
            hideProgress()
            // A null result skips parsing and falls through to the no-data branch.
            val list = result?.let { parseJSONToListOfCustomModel(it) }
            if (list != null) {
                if (list.isNotEmpty()) {
                    if (!isWatchListTabSelected) {
                        recContinueWatch.visibility = View.VISIBLE
                        noDataFoundComponent.visibility = View.GONE
                    }
                    continueListArr = list  as ArrayList<CustomGridLayoutModel>
                    recContinueWatch.layoutManager = continueGrid
                    recContinueWatch.adapter = continueListAdapter
                    continueListAdapter.updateList(continueListArr)
                    continueListAdapter.setScreenDimensions(_mWidth, _mHeight)
                    continueListAdapter.notifyDataSetChanged()
                }else{
                    if (!isWatchListTabSelected) {
                        noDataFoundComponent.visibility = View.VISIBLE
                        noDataFoundComponent.setTextResource(resources.getString(R.string.NO_DATA_FOUND_CONTINUE))
                        recContinueWatch.visibility = View.GONE
                        childLayout.visibility = View.VISIBLE
                    }
                }
            }else{
                if (!isWatchListTabSelected) {
                    noDataFoundComponent.visibility = View.VISIBLE
                    noDataFoundComponent.setTextResource(resources.getString(R.string.NO_DATA_FOUND_CONTINUE))
                    recContinueWatch.visibility = View.GONE
                    childLayout.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Tags jsonObject with a shelfName for the current tab first. While watchListId has entries, a
     * tap toggles the tapped id instead of opening the item; for example, with ["5"], tapping "5"
     * empties the list and hides the bar, while tapping "8" gives "5,8". With no selection, the
     * item opens in AssetDetailsFragment.
     */
    override fun onItemClick(item_id: String, jsonObject: JSONObject, assetList:ArrayList<JSONObject>) {
        if (isWatchListTabSelected) {
            jsonObject.put("shelfName","mylibrary")
        }else{
            jsonObject.put("shelfName","continuewatch")
        }
        watchListAssetList = assetList
        if (watchListId.isNotEmpty()) {
            if (watchListId.contains(item_id)) {
                watchListId.remove(item_id)
                if (watchListId.isNotEmpty()) {
                    deleteItemsLayout.visibility = View.VISIBLE
                }else{
                    deleteItemsLayout.visibility = View.GONE
                }
            }else{
                watchListId.add(item_id)
            }
            watchListAdapter.updateList(watchListArr)
            watchListAdapter.setScreenDimensions(_mWidth, _mHeight)
            watchListAdapter.notifyDataSetChanged()
            watchListString = TextUtils.join(",", watchListId)
        }else {
            // Ids equal to "null" or empty open nothing.
            if (!item_id.equals("null") && !item_id.equals("")) {
                val bundle = Bundle()
                bundle.putString("item_id", item_id)
                bundle.putString("shelfResponse", jsonObject.toString())
                val fragment = AssetDetailsFragment()
                fragment.arguments = bundle
                val fragmentManager = requireActivity().supportFragmentManager
                // The details screen is added over the nav host rather than replacing it and is
                // pushed on the back stack under "__DETAILS_FRAGMENT__", so back returns to this
                // screen.
                fragmentManager.beginTransaction().apply {
                    add(R.id.nav_host_fragment_activity_main, fragment, "__DETAILS_FRAGMENT__")
                    addToBackStack("__DETAILS_FRAGMENT__")
                    commit()
                }
            }
        }
    }

    /**
     * The first long press on a tab starts a selection by adding the id and showing the delete
     * bar. Later long presses toggle ids, and the bar hides once the list empties. Each change
     * rebinds the adapter and rebuilds the joined id string.
     */
    override fun onItemLongClick(item_id: String, removeId: Boolean, assetList:ArrayList<JSONObject>) {
        if (isWatchListTabSelected) {
            watchListAssetList = assetList
            if (watchListId.isEmpty()){
                watchListId.add(item_id)
                watchListString = TextUtils.join(",", watchListId)

                watchListAdapter.updateList(watchListArr)
                watchListAdapter.setScreenDimensions(_mWidth, _mHeight)
                watchListAdapter.notifyDataSetChanged()
                recWatchList.adapter = watchListAdapter
                deleteItemsLayout.visibility = View.VISIBLE

            }else {
                if (watchListId.contains(item_id)) {
                    watchListId.remove(item_id)
                    if (watchListId.isNotEmpty()) {
                        deleteItemsLayout.visibility = View.VISIBLE
                    } else {
                        deleteItemsLayout.visibility = View.GONE
                    }
                } else {
                    watchListId.add(item_id)
                }
                watchListAdapter.updateList(watchListArr)
                watchListAdapter.setScreenDimensions(_mWidth, _mHeight)
                watchListAdapter.notifyDataSetChanged()
                recWatchList.adapter = watchListAdapter
                watchListString = TextUtils.join(",", watchListId)
            }
        }else{
            if (continueListId.isEmpty()){
                continueListId.add(item_id)
                continueListString = TextUtils.join(",", continueListId)

                continueListAdapter.updateList(continueListArr)
                continueListAdapter.setScreenDimensions(_mWidth, _mHeight)
                continueListAdapter.notifyDataSetChanged()
                recContinueWatch.adapter = continueListAdapter
                deleteItemsLayout.visibility = View.VISIBLE

            }else {
                if (continueListId.contains(item_id)) {
                    continueListId.remove(item_id)
                    if (continueListId.isNotEmpty()) {
                        deleteItemsLayout.visibility = View.VISIBLE
                    } else {
                        deleteItemsLayout.visibility = View.GONE
                    }
                } else {
                    continueListId.add(item_id)
                }
                continueListAdapter.updateList(continueListArr)
                continueListAdapter.setScreenDimensions(_mWidth, _mHeight)
                continueListAdapter.notifyDataSetChanged()
                recContinueWatch.adapter = continueListAdapter
                continueListString = TextUtils.join(",", continueListId)
            }
        }

    }

    /**
     * Builds a bar aligned to the bottom of subLayout. Remove calls the delete for the current
     * tab; Cancel clears the selection and hides the bar.
     */
    private fun deleteBottomSheet(subLayout: RelativeLayout) {
        val layoutParams = relativeLayoutMatchWrap().apply {
            setMargins(7,10,7,10)
            addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        }
        deleteItemsLayout.layoutParams = layoutParams
        val linearLayout = LinearLayout(requireContext()).apply {
            this.layoutParams = linearLayoutMatchWrap()
            orientation = LinearLayout.HORIZONTAL
            // With weightSum 2, and each button given width 0 and weight 1, the two buttons split
            // the width left after margins equally.
            weightSum  = 2f
        }
        val layoutParamsLeft = LinearLayout.LayoutParams(0, dpToPx(requireContext(), 50), 1f).apply {
            setMargins(dpToPx(requireContext(), 35),0,10,0)
        }

        val leftIconWithText = CustomButtonIconWithText(requireContext(),).apply {
            // Set background drawable
            background = requireContext().getDrawable(R.drawable.blackbutton_with_border)
            setImageResource(R.drawable.remove_btn)
            setText("Remove")
            setButtonTextSize(18f)
            setTextColor(R.color.appColor)
            setTextFont(requireContext(),R.font.open_sans_bold)
            this.layoutParams = layoutParamsLeft
        }
        linearLayout.addView( leftIconWithText)
        leftIconWithText.setOnClickListener {
            if (isWatchListTabSelected) {
                deleteWatchItems()
            } else {
                deleteContinueItems()
            }
        }

        val layoutParamsRight = LinearLayout.LayoutParams(0, dpToPx(requireContext(), 50), 1f).apply {
            setMargins(0,0,dpToPx(requireContext(), 35),0)
        }

        val rightIconWithText = CustomButtonIconWithText(requireContext()).apply {
            // Set background drawable
            background = requireContext().getDrawable(R.drawable.blackbutton_with_border)
            setImageResource(R.drawable.cancel_btn)
            setText("Cancel")
            setButtonTextSize(18f)
            setTextColor(R.color.appColor)
            setTextFont(requireContext(),R.font.open_sans_bold)
            this.layoutParams = layoutParamsRight

        }

        linearLayout.addView( rightIconWithText)
        // Resetting each model's selectedItem flag, together with arrSelection and the id list,
        // returns the grid to an unselected state before it is redrawn.
        rightIconWithText.setOnClickListener {
            if (isWatchListTabSelected) {
                CustomGridLayoutAdapter.arrSelection.clear()
                watchListId.clear()
                for (i in 0 until watchListArr.size) {
                    watchListArr.get(i).selectedItem = false
                }
                watchListAdapter.updateList(watchListArr)
                watchListAdapter.setScreenDimensions(_mWidth, _mHeight)
                watchListAdapter.notifyDataSetChanged()
                deleteItemsLayout.visibility = View.GONE
            } else {
                CustomGridLayoutAdapter.arrSelection.clear()
                continueListId.clear()
                for (i in 0 until continueListArr.size) {
                    continueListArr.get(i).selectedItem = false
                }
                continueListAdapter.updateList(continueListArr)
                continueListAdapter.setScreenDimensions(_mWidth, _mHeight)
                continueListAdapter.notifyDataSetChanged()
                deleteItemsLayout.visibility = View.GONE
            }
        }

        deleteItemsLayout.addView(linearLayout)
        subLayout.addView(deleteItemsLayout)

    }

    /**
     * Dispatches by view id. deleteItems does the same as the Remove button. cancelItem does the
     * same as the Cancel button except that it leaves the delete bar's visibility unchanged.
     */
    override fun onClick(p0: View?) {
        when(p0?.id) {
            R.id.submitBtn ->{
                startActivity(Intent(requireActivity(),RegistrationLandingActivity::class.java))
            }

            R.id.deleteItems ->{
                 if (isWatchListTabSelected) {
                     deleteWatchItems()
                 }else{
                     deleteContinueItems()
                 }
            }
            R.id.cancelItem ->{
                if (isWatchListTabSelected) {
                    CustomGridLayoutAdapter.arrSelection.clear()
                    watchListId.clear()
                    for (i in 0 until watchListArr.size) {
                        watchListArr.get(i).selectedItem = false
                    }
                    watchListAdapter.updateList(watchListArr)
                    watchListAdapter.setScreenDimensions(_mWidth, _mHeight)
                    watchListAdapter.notifyDataSetChanged()
                }else{
                    CustomGridLayoutAdapter.arrSelection.clear()
                    continueListId.clear()
                    for (i in 0 until continueListArr.size) {
                        continueListArr.get(i).selectedItem = false
                    }
                    continueListAdapter.updateList(continueListArr)
                    continueListAdapter.setScreenDimensions(_mWidth, _mHeight)
                    continueListAdapter.notifyDataSetChanged()
                }

            }
            R.id.back ->{
              goToBack()
            }

            else -> {
                    // Invalid request
                }
                }

    }

    /**
     * Sends watchListString to the delete parser, and a null result does nothing. A status of
     * "failure" (compared case-insensitively) shows the server message. Any other status sends the
     * remove analytics event, clears the selection, hides the bar and refetches the list.
     */
    private fun deleteWatchItems() {
        DeleteWatchListParser().callDeleteWatchListParser(watchListString) { result ->
            if (result != null) {
                if (result.status.equals("failure", true)){
                    customAlertCalling(requireContext(),result.message.toString())
                }else{
                    JTVAnalytics.sendRemoveToWatchListEvent(watchListAssetList)
                    CustomGridLayoutAdapter.arrSelection.clear()
                    deleteItemsLayout.visibility =View.GONE
                    callWatchListData(watchListUrl) // Watchlist API
                    watchListId.clear()
                }
            }
        }
    }

    /**
     * Same flow as deleteWatchItems, with no analytics event. continueListArr is emptied before
     * the refetch so that the removed items do not remain in the list.
     */
    private fun deleteContinueItems() {
        DeleteContinueWatchParser().deleteContinueWatchParser(continueListString) { result ->
            if (result != null) {
                if (result.status.equals("failure", true)){
                    customAlertCalling(requireContext(),result.message.toString())
                }else{
                    CustomGridLayoutAdapter.arrSelection.clear()
                    continueListArr.clear()
                    deleteItemsLayout.visibility =View.GONE
                    callContinueWatchData(continueWatchUrl) // Continue Watch API
                    continueListId.clear()
                }
            }
        }
    }

    /**
     * The adapters are lateinit and first assigned here. Any code that touches watchListAdapter or
     * continueListAdapter must therefore run after the first onResume. The adapters are built once
     * and reused, while each resume builds fresh grid managers using the span count for the
     * current orientation.
     */
    override fun onResume() {
        super.onResume()
        // The visit event is sent only while the fragment is not hidden; onHiddenChanged sends it
        // when the fragment becomes visible.
        if (!isHidden){
            sendPageVisitEvent()
        }

        if (!::watchListAdapter.isInitialized) {
            watchListAdapter = CustomGridLayoutAdapter(requireContext(),this,false)
        }
        if (!::continueListAdapter.isInitialized) {
            continueListAdapter = CustomGridLayoutAdapter(requireContext(),this,true)
        }
        // Both grids share one span count, derived from the current orientation.
        itemCount = calculateSpanCount(resources.configuration.orientation, requireContext())

        watchListAdapter.notifyDataSetChanged()
        continueListAdapter.notifyDataSetChanged()

        watchListGrid = GridLayoutManager(requireContext(), itemCount)
        continueGrid = GridLayoutManager(requireContext(), itemCount)

        recWatchList.layoutManager = watchListGrid
        recContinueWatch.layoutManager = continueGrid
    }


    /**
     * Recomputes the span count and dimensions from the new orientation. If the count changes, for
     * example from 3 in portrait to 5 in landscape, both existing managers are set to 5. Lists
     * that currently hold items are rebound with the new width and height.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        val newSpanCount =
            calculateSpanCount(newConfig.orientation, requireContext())
        val map = calculateWidthHeight(
            newConfig.orientation,
            requireContext(),
            (requireActivity())
        )
        if (newSpanCount != itemCount) {
            itemCount = newSpanCount
            watchListGrid!!.spanCount = itemCount
            continueGrid!!.spanCount = itemCount
        }


        if (watchListArr.isNotEmpty()){
            watchListAdapter.updateList(watchListArr)
            watchListAdapter.setScreenDimensions(map["width"]!!, map["height"]!!)
            watchListAdapter.notifyDataSetChanged()
            recWatchList.adapter = watchListAdapter
        }

        if (continueListArr.isNotEmpty()){
            continueListAdapter.updateList(continueListArr)
            continueListAdapter.setScreenDimensions(map["width"]!!, map["height"]!!)
            continueListAdapter.notifyDataSetChanged()
            recContinueWatch.adapter = continueListAdapter
        }
    }

    /**
     * Resets all selection state when the view goes away: the static arrSelection, each model's
     * selectedItem flag, watchListId, continueListArr and the delete bar.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        CustomGridLayoutAdapter.arrSelection.clear()
        for (i in 0 until watchListArr.size) {
            watchListArr.get(i).selectedItem = false
        }
        for (i in 0 until continueListArr.size) {
            continueListArr.get(i).selectedItem = false
        }
        watchListId.clear()
        continueListArr.clear()
        deleteItemsLayout.visibility = View.GONE
    }

    /**
     * Pops the back stack and marks home as selected in the bottom navigation.
     */
    private fun goToBack() {
        requireActivity().supportFragmentManager.popBackStack()
        NavigationSingleton.navView.selectedItemId = R.id.navigation_home
    }

    override fun onDropDownItemClick(position: Int, name: String) {}

    /**
     * On the watchlist tab, an active selection makes the click toggle the object's "item_id";
     * otherwise the object is passed to the bottom sheet under the key "jsonObject". On the
     * continue tab, an episodic item toggles every id in its "selected_list" together. get and
     * getString throw JSONException for absent keys, so objects must carry "item_id", and on the
     * continue tab also "type".
     */
    override fun onAssetItemClickForBottomSheet(jsonObject: JSONObject) {
        if (isWatchListTabSelected){
            if (watchListId.isNotEmpty()) {
                val item_id = jsonObject.get("item_id").toString()
                if (watchListId.contains(item_id)) {
                    watchListId.remove(item_id)
                    if (watchListId.isNotEmpty()) {
                        deleteItemsLayout.visibility = View.VISIBLE
                    } else {
                        deleteItemsLayout.visibility = View.GONE
                    }
                } else {
                    watchListId.add(item_id)
                }
                watchListAdapter.updateList(watchListArr)
                watchListAdapter.setScreenDimensions(_mWidth, _mHeight)
                watchListAdapter.notifyDataSetChanged()
                recWatchList.adapter = watchListAdapter
                watchListString = TextUtils.join(",", watchListId)
            }  else if (isWatchListTabSelected){
                AppController?.instance!!.navCategory = "watchlist"
                if (isWatchListTabSelected) {
                    jsonObject.put("shelfName","mylibrary")
                }else{
                    jsonObject.put("shelfName","continuewatch")
                }
                // Save the arguments in a Bundle
                val bundle = Bundle()
                bundle.putString("jsonObject", jsonObject.toString())
                // set the arguments on the BottomSheetDialogFragment
                bottomSheetFragment.arguments = bundle
                // Show the bottom sheet
                bottomSheetFragment.show(parentFragmentManager, bottomSheetFragment.tag)
            }

        }else{
            val item_id = jsonObject.get("item_id").toString()
            if (continueListId.isNotEmpty()) {

                var selectedObj: JSONArray? = null
                if (jsonObject.getString("type").equals("episodic", true) ){
                    selectedObj = jsonObject.getJSONArray("selected_list")
                }
                // Takes the first episode id from selected_list, or "" for non-episodic or empty
                // lists. It is used only to tell whether the item is already selected.
                val itemId = if (selectedObj != null && selectedObj.length() > 0) {
                    val firstJsonObject = selectedObj.getJSONObject(0)
                    firstJsonObject.get("id").toString()
                } else {
                    ""
                }

                // Worked example: continueListId ["x"] with an episodic item whose selected_list
                // ids are e1 and e2. Neither the item id nor e1 matches, so both episode ids are
                // added, giving "x,e1,e2". A second click matches e1 and removes both, leaving
                // "x".
                if (continueListId.contains(item_id) || continueListId.contains(itemId)) {
                    if (jsonObject.getString("type").toString().equals("episodic", true)) {
                        val jsonArray = jsonObject.getJSONArray("selected_list")
                        for (j in 0 until jsonArray.length()) {
                            val selectedObject = jsonArray.getJSONObject(j)
                            val id = selectedObject.getString("id")
                            continueListId.remove(id)
                        }
                    }else{
                        continueListId.remove(item_id)
                    }
                    if (continueListId.isNotEmpty()) {
                        deleteItemsLayout.visibility = View.VISIBLE
                    } else {
                        deleteItemsLayout.visibility = View.GONE
                    }
                } else {
                    if (jsonObject.getString("type").toString().equals("episodic", true)) {
                        val jsonArray = jsonObject.getJSONArray("selected_list")
                        for (j in 0 until jsonArray.length()) {
                            val selectedObject = jsonArray.getJSONObject(j)
                            val id = selectedObject.getString("id")
                            continueListId.add(id)
                       }
                    }else{
                        continueListId.add(item_id)
                    }
                }
                continueListAdapter.updateList(continueListArr)
                continueListAdapter.setScreenDimensions(_mWidth, _mHeight)
                continueListAdapter.notifyDataSetChanged()
                recContinueWatch.adapter = continueListAdapter
                continueListString = TextUtils.join(",", continueListId)
            }  else {
                // With no selection on the continue tab, the click opens the bottom sheet instead
                // of toggling an id.
                AppController?.instance!!.navCategory = "watchlist"
                if (isWatchListTabSelected) {
                    jsonObject.put("shelfName","mylibrary")
                }else{
                    jsonObject.put("shelfName","continuewatch")
                }

                // Save the arguments in a Bundle
                val bundle = Bundle()
                bundle.putString("jsonObject", jsonObject.toString())
                // set the arguments on the BottomSheetDialogFragment
                bottomSheetFragment.arguments = bundle
                // Show the bottom sheet
                bottomSheetFragment.show(parentFragmentManager, bottomSheetFragment.tag)
            }

        }

    }

    override fun subShelfItemClick(url: String, name: String) {}
    override fun onLiveItemClick(jsonObject: JSONObject) {}

    /**
     * Hiding replaces arrSelection with a new list, resets the selection flags and ids, and hides
     * the delete bar. Showing the fragment again refetches the watchlist, sends the page-visit
     * event and performs the same reset.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        isHidden = hidden
        if (hidden){
            CustomGridLayoutAdapter.arrSelection = ArrayList()
            watchListAdapter.notifyDataSetChanged()
            continueListAdapter.notifyDataSetChanged()

            for (i in 0 until watchListArr.size) {
                watchListArr.get(i).selectedItem = false
            }
            for (i in 0 until continueListArr.size) {
                continueListArr.get(i).selectedItem = false
            }
            watchListId.clear()
            continueListArr.clear()
            deleteItemsLayout.visibility = View.GONE
        }else{
            //WATCH LIST FRAGMENT VISIBILITY
            if (watchListUrl != null && watchListUrl != "" && watchListUrl != "null") {
                callWatchListData(watchListUrl) // Watchlist API
            }
            sendPageVisitEvent()
            for (i in 0 until watchListArr.size){
                watchListArr.get(i).selectedItem = false
            }
            for (i in 0 until continueListArr.size) {
                continueListArr.get(i).selectedItem = false
            }
            watchListId.clear()
            continueListArr.clear()
            deleteItemsLayout.visibility = View.GONE
        }
    }

    /**
     * Sets WATCH_LIST_SCREEN as the page before sending the visit event.
     */
    private fun sendPageVisitEvent() {
        UserBehaviour.configPageVisit(AnalyticsConfig.Page.WATCH_LIST_SCREEN)
        JTVAnalytics.sendPageVisitEvent()
    }

    /**
     * Interface callback that reloads the watchlist through refreshWatchListData.
     */
    override fun refreshUserWatchlist() {
        refreshWatchListData(watchListUrl)
    }

    /**
     * Dismisses the bottom sheet and refetches without a progress dialog. On success it only hands
     * the new list to the adapter and republishes ids to AppUtils.watchListData, leaving layout
     * manager, dimensions and visibilities as they were. Empty or null results show the no-data
     * panel on the watchlist tab.
     */
    private fun refreshWatchListData(watchListUrl:String?) {
        bottomSheetFragment.dismiss()
        AppUtils.watchListData.clear()
        WatchListParser().getWatchListAssets(watchListUrl.toString()) { result ->
            val list = result?.let { parseJSONToListOfCustomModel(it as JSONArray) }
            if (list != null) {
                if (list.isNotEmpty()) {
                    watchListArr = list  as ArrayList<CustomGridLayoutModel>
                    watchListAdapter.updateList(watchListArr)
                    for (i in 0 until watchListArr.size){
                        AppUtils.watchListData.add(watchListArr.get(i).itemId.toString()

                        )
                    }
                }else{
                    if (isWatchListTabSelected) {
                        noDataFoundComponent.setTextResource(resources.getString(R.string.NO_DATA_FOUND))
                        noDataFoundComponent.visibility = View.VISIBLE
                        recWatchList.visibility = View.GONE
                    }
                }
            }else{
                if (isWatchListTabSelected) {
                    noDataFoundComponent.setTextResource(resources.getString(R.string.NO_DATA_FOUND))
                    noDataFoundComponent.visibility = View.VISIBLE
                    recWatchList.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Tags the shelfName for the current tab, then opens AssetDetailsFragment the same way
     * onItemClick does. Here only null and "null" ids are skipped, so an empty id still opens the
     * details screen.
     */
    override fun onAssetMoreInfoClick(item_id: String?,jsonObject: JSONObject) {
        if (isWatchListTabSelected) {
            jsonObject.put("shelfName","mylibrary")
        }else{
            jsonObject.put("shelfName","continuewatch")
        }
        if (item_id != null && item_id != "null") {
            val bundle = Bundle()
            bundle.putString("item_id", item_id)
            bundle.putString("shelfResponse", jsonObject.toString())
            val fragment = AssetDetailsFragment()
            fragment.arguments = bundle
            val fragmentManager = requireActivity().supportFragmentManager
            fragmentManager.beginTransaction().apply {
                add(R.id.nav_host_fragment_activity_main, fragment, "__DETAILS_FRAGMENT__")
                addToBackStack("__DETAILS_FRAGMENT__")
                commit()
            }
        }
    }
}
