/*
 * Shows a search screen built entirely in code: a header with a search box and back button, a
 * spinner overlay, and a scrolling area holding a result grid, two message lines and a
 * recommendation grid. Typing is debounced by a coroutine in onSearchTextChanged, which hands the
 * query to callSearchApi. That either replays the cached first response for an empty query or asks
 * SearchParser, whose callback lands in handleSearchResponse. Both response paths parse the JSON
 * into two lists, tag each item and push them into two CustomGridLayoutAdapter instances. Item
 * clicks open AssetDetailsFragment, an AssetBottomSheet or the live TV tab.
 */
package com.zennolia.retrocrush.view.fragment

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.core.os.bundleOf
import androidx.core.widget.NestedScrollView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zennolia.retrocrush.Analytics.CineAnalytics.AnalyticsConfig
import com.zennolia.retrocrush.Analytics.CineAnalytics.JTVAnalytics
import com.zennolia.retrocrush.Analytics.CineAnalytics.Search
import com.zennolia.retrocrush.Analytics.CineAnalytics.UserBehaviour
import com.zennolia.retrocrush.Analytics.JTVFirebaseAnalytics.AnalyticsFirebase
import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.adapter.CustomGridLayoutAdapter
import com.zennolia.retrocrush.component.CustomTextViewComponent.CustomMidTextView
import com.zennolia.retrocrush.component.CustomTextViewComponent.CustomSmallTextView
import com.zennolia.retrocrush.interface_.AppInterface
import com.zennolia.retrocrush.model.CustomGridLayoutModel
import com.zennolia.retrocrush.model.RecoSearchResponseModel
import com.zennolia.retrocrush.navigation.NavigationSingleton
import com.zennolia.retrocrush.parser.GetMethodParser
import com.zennolia.retrocrush.parser.SearchParser
import com.zennolia.retrocrush.utils.AppController
import com.zennolia.retrocrush.utils.AppStyle
import com.zennolia.retrocrush.utils.AppUtils
import com.zennolia.retrocrush.utils.AssetBottomSheet
import com.zennolia.retrocrush.utils.calculateSpanCount
import com.zennolia.retrocrush.utils.calculateWidthHeight
import com.zennolia.retrocrush.utils.checkTablet
import com.zennolia.retrocrush.utils.convertToGsonJsonObject
import com.zennolia.retrocrush.utils.dpToPx
import com.zennolia.retrocrush.utils.relativeLayoutMatchMatch
import com.zennolia.retrocrush.utils.relativeLayoutMatchWrap
import com.zennolia.retrocrush.view.LayoutClasses.SearchHeaderLayout
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Passes itself as the AppInterface listener to both grid adapters and as the AssetMoreInfo
 * listener to AssetBottomSheet, so every item callback below comes back to this fragment.
 */
class SearchFragment : Fragment(), AppInterface, AssetBottomSheet.AssetMoreInfo {

    private lateinit var scrollView: NestedScrollView
    private lateinit var parentLayout: RelativeLayout
    private lateinit var subLayout: RelativeLayout
    private lateinit var progressLayout: RelativeLayout
    private lateinit var txt_reco_message: CustomMidTextView
    private lateinit var txt_reco_sub_message: CustomSmallTextView
    private lateinit var recRecoResult: RecyclerView
    private lateinit var recResult: RecyclerView
    private lateinit var recoAdapter: CustomGridLayoutAdapter
    private lateinit var searchAdapter: CustomGridLayoutAdapter
    private lateinit var progressBar: ProgressBar
    private lateinit var headerLayout: SearchHeaderLayout

    /**
     * Mirrors the last onHiddenChanged value so onResume sends the page-visit event only while the
     * fragment is shown.
     */
    private var isHidden: Boolean = false
    private var gridLayoutManager: GridLayoutManager? = null
    private var resultGridLayoutManager: GridLayoutManager? = null
    /**
     * Query most recently set by the debounce coroutine. It starts empty, so the call from
     * onCreate requests the empty-query result.
     */
    var strSearch: String = ""
    /**
     * Query last passed to callSearchApi, set when the request starts rather than when its
     * response arrives. onSearchTextChanged compares new text against it to skip repeated
     * requests.
     */
    private var prevStrSearch: String = ""
    /**
     * Screen size computed once in onCreate and handed to the adapters on every response.
     * onConfigurationChanged does not update these two values.
     */
    private var _mWidth: Int = 0
    private var _mHeight: Int = 0
    /**
     * Grid span count shared by both grids, set in onResume and recomputed on rotation.
     */
    private var itemCount: Int = 0
    /**
     * Becomes true on the first non-null response. From then on an empty query is served from
     * AppUtils.searchInitialResult without a network request.
     */
    private var isInitialized: Boolean = false
    /**
     * Pending debounce coroutine. It is cancelled and replaced on each text change and cancelled
     * in onDestroy.
     */
    private var searchJob: Job? = null
    /**
     * Rebuilt from scratch for each displayed response. Only fields whose keys exist in the JSON
     * are set.
     */
    private lateinit var model: RecoSearchResponseModel
    private lateinit var rootView: View

    /**
     * Lists currently bound to the grids. They survive between responses so onConfigurationChanged
     * can rebind them, and they keep their old contents if parsing fails.
     */
    private var recoList: ArrayList<CustomGridLayoutModel> = ArrayList()
    private var resultList: ArrayList<CustomGridLayoutModel> = ArrayList()

    /**
     * Runs on show/hide transactions, where onResume is not called. Showing sends the page-visit
     * event and forces portrait. Both directions drop the spinner overlay, so a search left
     * loading while hidden returns without it.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        if (hidden) {
            // Hide
            isHidden = true
            progressLayout.visibility = View.GONE
        } else {
            isHidden = false
            sendPageVisitEvent()
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            progressLayout.visibility = View.GONE
        }
        super.onHiddenChanged(hidden)
    }

    /**
     * Builds the whole view tree here rather than in onCreateView, so every view exists before the
     * first search request is issued at the end of this method.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        scrollView = NestedScrollView(requireContext())
        parentLayout = RelativeLayout(requireContext())
        subLayout = RelativeLayout(requireContext())
        progressLayout = RelativeLayout(requireContext())
        progressBar = ProgressBar(requireContext())

        parentLayout.layoutParams = relativeLayoutMatchMatch()
        parentLayout.background = requireContext().getDrawable(R.drawable.mobile_background_gradient)

        // calculateWidthHeight is called once per key. The !! requires the returned map to contain
        // both "width" and "height".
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

        initLayout()
        // Keeps a reference to the same layout that onCreateView returns.
        rootView = parentLayout

        // Initialize the Search
        callSearchApi(strSearch)

        // strSearch is still empty here, so the request above fetches the default result, which
        // handleSearchResponse caches as the initial result. Until it arrives, only the spinner is
        // visible.
        progressLayout.visibility = View.VISIBLE
        subLayout.visibility = View.GONE

        // Keeps the navigation drawer closed and unswipeable. Nothing in this class unlocks it
        // again.
        NavigationSingleton.drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }

    /**
     * Returns the layout built in onCreate. The inflater and container are not used.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return parentLayout
    }

    /**
     * Stacks three children in parentLayout: the header at the top with 15dp side and top margins,
     * a full-size progress overlay below it, and the scroll view below it holding subLayout.
     * Inside subLayout come the result grid, then the message, the sub-message and the
     * recommendation grid. Each is placed BELOW the previous view's generated id, so every id must
     * be assigned before a rule references it.
     */
    private fun initLayout() {
        val itemMargin = dpToPx(requireContext(), 15)
        // 55dp is the header height passed to SearchHeaderLayout.
        val itemHeight = dpToPx(requireContext(), 55)
        checkTablet(requireContext())
        val orientation = resources.configuration.orientation

        val headerLayoutParams = relativeLayoutMatchWrap()
        headerLayoutParams.setMargins(itemMargin, itemMargin, itemMargin, 0)
        headerLayout = SearchHeaderLayout(requireContext(), itemHeight)

        headerLayout.customSearchBoxComponent.setSearchImageDrawable(R.drawable.search_active, dpToPx(requireContext(), 10), dpToPx(requireContext(), 10))
        headerLayout.customSearchBoxComponent.setInputBox(requireContext().getColor(R.color.white), requireContext().getColor(R.color.white), "Search")
        headerLayout.id = View.generateViewId()

        // Every text change, including clearing the box, goes through the debounce in
        // onSearchTextChanged.
        headerLayout.textChangeListener { text ->
            onSearchTextChanged(text)
        }
        headerLayout.backBtnClick {
            // The back button switches the bottom navigation rather than popping a back stack.
            goToBack()
        }

        val scrollParams = relativeLayoutMatchMatch()
        // The BELOW rule needs headerLayout's generated id, assigned just above.
        scrollParams.addRule(RelativeLayout.BELOW, headerLayout.id)
        scrollParams.topMargin = dpToPx(requireContext(), 15)
        scrollView.layoutParams = scrollParams

        val subLayoutParams = relativeLayoutMatchMatch()
        subLayoutParams.topMargin = dpToPx(requireContext(), 15)
        subLayout.layoutParams = subLayoutParams

        parentLayout.addView(headerLayout)

        val progresslayoutParams = relativeLayoutMatchMatch()
        progresslayoutParams.addRule(RelativeLayout.BELOW, headerLayout.id)
        progresslayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        progressLayout.setLayoutParams(progresslayoutParams)

        val progressBarParams = relativeLayoutMatchWrap()
        progressBarParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        progressBar.layoutParams = progressBarParams
        progressLayout.addView(progressBar)
        parentLayout.addView(progressLayout)

        val recyclerParams = relativeLayoutMatchWrap()
        // These margins are raw pixels, unlike the dp-converted margins elsewhere in this method.
        recyclerParams.setMargins(10, 10, 10, 10)

        // Setup Main Search Result RecyclerView
        recResult = RecyclerView(requireContext())
        recResult.id = View.generateViewId()
        recResult.layoutParams = recyclerParams
        subLayout.addView(recResult)

        // Setup Reco Message Text
        val recoMessageParams = relativeLayoutMatchWrap()
        recoMessageParams.setMargins(dpToPx(requireContext(), 25), 0, dpToPx(requireContext(), 25), 0)
        recoMessageParams.addRule(RelativeLayout.BELOW, recResult.id)

        txt_reco_message = CustomMidTextView(requireContext())
        txt_reco_message.id = View.generateViewId()
        txt_reco_message.setResource("", R.color.white, AppStyle.openSansBold)
        txt_reco_message.gravity = Gravity.CENTER
        txt_reco_message.layoutParams = recoMessageParams
        subLayout.addView(txt_reco_message)

        // Setup Reco Sub Message Text
        val recoSubMessageParams = relativeLayoutMatchWrap()
        recoSubMessageParams.setMargins(dpToPx(requireContext(), 15), dpToPx(requireContext(), 10), dpToPx(requireContext(), 15), dpToPx(requireContext(), 0))
        recoSubMessageParams.addRule(RelativeLayout.BELOW, txt_reco_message.id)

        txt_reco_sub_message = CustomSmallTextView(requireContext())
        txt_reco_sub_message.id = View.generateViewId()
        txt_reco_sub_message.setResource("", R.color.white, AppStyle.openSansMedium)
        txt_reco_sub_message.gravity = Gravity.CENTER
        txt_reco_sub_message.layoutParams = recoSubMessageParams
        subLayout.addView(txt_reco_sub_message)

        val recoResultParams = relativeLayoutMatchWrap()
        recoResultParams.addRule(RelativeLayout.BELOW, txt_reco_sub_message.id)
        recoResultParams.setMargins(10, 10, 10, 10)

        // Setup Recommendation Result RecyclerView
        recRecoResult = RecyclerView(requireContext())
        recRecoResult.id = View.generateViewId()
        recRecoResult.layoutParams = recoResultParams
        subLayout.addView(recRecoResult)

        scrollView.addView(subLayout)
        parentLayout.addView(scrollView)

    }

    /**
     * Debounces typing. Each call cancels the pending job and, when allowed, starts a new IO
     * coroutine that waits 600 ms, so only text left unchanged for 600 ms is sent. Example: typing
     * "c", "ca", "cat" within 600 ms cancels the first two jobs, and only "cat" reaches
     * callSearchApi.
     */
    private fun onSearchTextChanged(text: String) {
        // View changes must run on the UI thread, hence the post to the main looper. The spinner
        // stays until one of the response handlers hides it.
        Handler(Looper.getMainLooper()).post {
            showLoadingState()
        }
        if (text != "") {
            // Read before cancel, since cancelling makes isActive false. Example: after "cat" was
            // sent, typing "cats" and then deleting back to "cat" within 600 ms finds the "cats"
            // job still active, so "cat" is sent again instead of nothing being sent.
            val hadPending = searchJob?.isActive == true
            searchJob?.cancel()
            // A non-empty query equal to the last one sent starts no new request unless a newer
            // one was pending. Empty text is never deduplicated and always reaches callSearchApi
            // after the delay.
            if (prevStrSearch == "" || text != prevStrSearch || hadPending) {
                searchJob = CoroutineScope(Dispatchers.IO).launch {
                    delay(600)
                    // Cancel any existing API Call in Search
                    GetMethodParser.call?.let {
                        if (it.isExecuted) it.cancel()
                    }
                    strSearch = ""
                    strSearch = text
                    // This runs on an IO thread. The empty-query branch of callSearchApi posts its
                    // view work to the main looper itself.
                    callSearchApi(strSearch)
                }
            }
        } else {
            // Clearing the box always restarts the delay and sends the empty query, which after
            // the first load reuses the cached initial result.
            searchJob?.cancel()
            searchJob = CoroutineScope(Dispatchers.IO).launch {
                delay(600)
                // Cancel any existing API Call in Search
                GetMethodParser.call?.let {
                    if (it.isExecuted) it.cancel()
                }
                strSearch = ""
                strSearch = text
                callSearchApi(strSearch)
            }
        }
    }

    /**
     * Records the query in prevStrSearch first, so the duplicate check in onSearchTextChanged sees
     * it while the request is in flight. Only an empty query after initialization is answered
     * locally. Every other query, including the first empty one from onCreate, goes to
     * SearchParser, whose callback passes the same query along with the response.
     */
    private fun callSearchApi(strSearch: String) {
        prevStrSearch = strSearch
        if (isInitialized && strSearch == "") {
            // Empty query after the first load shows the cached initial result
            Handler(Looper.getMainLooper()).post {
                showInitialSearchResult(strSearch)
            }
        } else {
            SearchParser().searchParse(strSearch) { response, isSaveAnalysis ->
                handleSearchResponse(strSearch, response, isSaveAnalysis)
            }
        }
    }

    /**
     * Mirrors handleSearchResponse for the cached first response but skips the caching, the box
     * clearing and the JTVAnalytics search event. The Firebase search event is still logged with
     * the phrase. If AppUtils.searchInitialResult is null, only the spinner is hidden and the
     * previous lists stay on screen.
     */
    private fun showInitialSearchResult(searchedPhrase: String) {
        progressLayout.visibility = View.GONE
        progressBar.visibility = View.GONE
        subLayout.visibility = View.VISIBLE

        AppUtils.searchInitialResult?.let { res ->
            view?.let { hideKeyboard(it) }
            AnalyticsFirebase.logSearchEvent(searchedPhrase)

            val gson: Gson = GsonBuilder().create()
            // A fresh model each time, so values from an earlier response never carry over.
            model = RecoSearchResponseModel()

            if (res.has("org_query")) {
                model.orgQuery = res.getString("org_query")
            }
            if (res.has("available")) {
                model.available = res.getInt("available")
            }
            if (res.has("start")) {
                model.start = res.getInt("start")
            }
            if (res.has("limit")) {
                model.limit = res.getInt("limit")
            }
            if (res.has("search_res_size")) {
                model.searchResSize = res.getInt("search_res_size")
            }
            // A message line is shown only when its key exists. A missing key hides it, so text
            // from an earlier response is not left visible.
            if (res.has("reco_message")) {
                model.recoMessage = res.getString("reco_message")
                txt_reco_message.text = model.recoMessage
                txt_reco_message.visibility = View.VISIBLE
            } else {
                txt_reco_message.visibility = View.GONE
            }
            if (res.has("reco_sub_message")) {
                model.recoSubMessage = res.getString("reco_sub_message")
                txt_reco_sub_message.text = model.recoSubMessage
                txt_reco_sub_message.visibility = View.VISIBLE
            } else {
                txt_reco_sub_message.visibility = View.GONE
            }

            // If reading the arrays throws, the error is only printed. reco_result is read first,
            // so if it parses and result does not, recoList holds the new items while resultList
            // keeps the previous response's items.
            try {
                val json = res.convertToGsonJsonObject()

                val recoArr: Array<CustomGridLayoutModel> =
                    gson.fromJson(json.getAsJsonArray("reco_result"), Array<CustomGridLayoutModel>::class.java)
                recoList = ArrayList(recoArr.toMutableList())

                val searchArr: Array<CustomGridLayoutModel> =
                    gson.fromJson(json.getAsJsonArray("result"), Array<CustomGridLayoutModel>::class.java)
                resultList = ArrayList(searchArr.toMutableList())
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Recommendation items are tagged "RECO_SEARCH" before binding. An empty list hides
            // its grid instead of leaving old rows visible.
            if (recoList.isNotEmpty()) {
                for (i in recoList.indices) {
                    recoList[i].navCat = "RECO_SEARCH"
                }
                recoAdapter.updateList(recoList)
                // Uses the onCreate size, not any size computed after rotation.
                recoAdapter.setScreenDimensions(_mWidth, _mHeight)
                recRecoResult.visibility = View.VISIBLE
                recRecoResult.adapter = recoAdapter
                recoAdapter.notifyDataSetChanged()
                progressBar.visibility = View.GONE
            } else {
                recRecoResult.visibility = View.GONE
                progressBar.visibility = View.GONE
            }

            // Result items are tagged "search". As with recommendations, an empty list hides the
            // result grid.
            if (resultList.isNotEmpty()) {
                for (i in resultList.indices) {
                    resultList[i].navCat = "search"
                }
                searchAdapter.updateList(resultList)
                searchAdapter.setScreenDimensions(_mWidth, _mHeight)
                recResult.visibility = View.VISIBLE
                recResult.adapter = searchAdapter
                searchAdapter.notifyDataSetChanged()
                progressBar.visibility = View.GONE
            } else {
                recResult.visibility = View.GONE
                progressBar.visibility = View.GONE
            }
        }
    }

    /**
     * Handles the SearchParser result for searchedPhrase. A null response only hides the spinner
     * and leaves the current content in place. The first non-null response is cached in
     * AppUtils.searchInitialResult and marks the fragment initialized. AppUtils.searchResult is
     * written only while it is null.
     */
    private fun handleSearchResponse(
        searchedPhrase: String,
        response: JSONObject?,
        isSaveAnalysis: Boolean
    ) {
        progressLayout.visibility = View.GONE
        progressBar.visibility = View.GONE
        subLayout.visibility = View.VISIBLE

        // When isSaveAnalysis is false, the search box text is cleared as well.
        if (!isSaveAnalysis) {
            progressLayout.visibility = View.GONE
            progressBar.visibility = View.GONE
            subLayout.visibility = View.VISIBLE
            headerLayout.customSearchBoxComponent.clearText()
        }

        response?.let { res ->
            if (!isInitialized) {
                // Only the first response is cached. With strSearch empty in onCreate, that is
                // normally the default empty-query result.
                AppUtils.searchInitialResult = res
                isInitialized = true
            }

            if (AppUtils.searchResult == null) {
                AppUtils.searchResult = res
            }

            val analyticsSearch = searchedPhrase
            view?.let { hideKeyboard(it) }
            AnalyticsFirebase.logSearchEvent(analyticsSearch)

            // Defaults to 0 when the key is absent. It is used only for the Search analytics
            // event.
            val searchTotalCount: Int = if (res.has("search_res_size")) {
                res.get("search_res_size") as Int
            } else {
                0
            }

            // Empty phrases, meaning the initial load and a cleared box, are not reported through
            // JTVAnalytics, although the Firebase event above is logged for them too.
            if (searchedPhrase != "") {
                Search.config(searchedPhrase, searchTotalCount)
                JTVAnalytics.sendSearchEvent()
            }

            val gson: Gson = GsonBuilder().create()
            model = RecoSearchResponseModel()

            if (res.has("org_query")) {
                model.orgQuery = res.getString("org_query")
            }
            if (res.has("available")) {
                model.available = res.getInt("available")
            }
            if (res.has("start")) {
                model.start = res.getInt("start")
            }
            if (res.has("limit")) {
                model.limit = res.getInt("limit")
            }
            if (res.has("search_res_size")) {
                model.searchResSize = res.getInt("search_res_size")
            }
            if (res.has("reco_message")) {
                model.recoMessage = res.get("reco_message").toString()
                txt_reco_message.text = model.recoMessage
                txt_reco_message.visibility = View.VISIBLE
            } else {
                txt_reco_message.visibility = View.GONE
            }
            if (res.has("reco_sub_message")) {
                model.recoSubMessage = res.get("reco_sub_message").toString()
                txt_reco_sub_message.text = model.recoSubMessage
                txt_reco_sub_message.visibility = View.VISIBLE
            } else {
                txt_reco_sub_message.visibility = View.GONE
            }

            // Same parsing as in showInitialSearchResult. A failure keeps whichever list was not
            // yet replaced.
            try {
                val json = res.convertToGsonJsonObject()

                val recoArr: Array<CustomGridLayoutModel> =
                    gson.fromJson(json.getAsJsonArray("reco_result"), Array<CustomGridLayoutModel>::class.java)
                recoList = ArrayList(recoArr.toMutableList())

                val searchArr: Array<CustomGridLayoutModel> =
                    gson.fromJson(json.getAsJsonArray("result"), Array<CustomGridLayoutModel>::class.java)
                resultList = ArrayList(searchArr.toMutableList())
            } catch (e: Exception) {
                e.printStackTrace()
            }


            // Tagging and binding match showInitialSearchResult. Each list is handed to its
            // adapter with the onCreate screen size.
            if (recoList.isNotEmpty()) {
                for (i in recoList.indices) {
                    recoList[i].navCat = "RECO_SEARCH"
                }
                recoAdapter.updateList(recoList)
                recoAdapter.setScreenDimensions(_mWidth, _mHeight)
                recRecoResult.visibility = View.VISIBLE
                recRecoResult.adapter = recoAdapter
                recoAdapter.notifyDataSetChanged()
                progressBar.visibility = View.GONE
            } else {
                recRecoResult.visibility = View.GONE
                progressBar.visibility = View.GONE
            }

            if (resultList.isNotEmpty()) {
                for (i in resultList.indices) {
                    resultList[i].navCat = "search"
                }
                searchAdapter.updateList(resultList)
                searchAdapter.setScreenDimensions(_mWidth, _mHeight)
                recResult.visibility = View.VISIBLE
                recResult.adapter = searchAdapter
                searchAdapter.notifyDataSetChanged()
                progressBar.visibility = View.GONE
            } else {
                recResult.visibility = View.GONE
                progressBar.visibility = View.GONE
            }
        }
    }

    /**
     * Hides the whole result area while the spinner shows. Both response handlers reverse all
     * three settings.
     */
    private fun showLoadingState() {
        progressLayout.visibility = View.VISIBLE
        progressBar.visibility = View.VISIBLE
        subLayout.visibility = View.GONE
    }

    /**
     * Uses the fragment view's window token. The callers pass the view only when it is non-null.
     */
    private fun hideKeyboard(view: View) {
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Sets the page on UserBehaviour before sending, the same configure-then-send pairing used
     * with Search.config and sendSearchEvent.
     */
    private fun sendPageVisitEvent() {
        UserBehaviour.configPageVisit(AnalyticsConfig.Page.SEARCH_SCREEN)
        JTVAnalytics.sendPageVisitEvent()
    }

    /**
     * Rebuilds both adapters and both grid managers on every resume. The response handlers and
     * onConfigurationChanged use these adapters and managers, so they depend on onResume having
     * run before them.
     */
    override fun onResume() {
        super.onResume()
        if (!isHidden) sendPageVisitEvent()

        recoAdapter = CustomGridLayoutAdapter(
            requireContext(),
            this as AppInterface,
            false
        )

        searchAdapter = CustomGridLayoutAdapter(
            requireContext(),
            this as AppInterface,
            false
        )

        // Both grids get the same span count for the current orientation.
        itemCount = calculateSpanCount(resources.configuration.orientation, requireContext())

        recoAdapter.notifyDataSetChanged()
        searchAdapter.notifyDataSetChanged()

        gridLayoutManager = GridLayoutManager(requireContext(), itemCount)
        resultGridLayoutManager = GridLayoutManager(requireContext(), itemCount)

        recRecoResult.layoutManager = gridLayoutManager
        recResult.layoutManager = resultGridLayoutManager

    }

    /**
     * Stops only a pending debounce job. A request already handed to SearchParser is not cancelled
     * here.
     */
    override fun onDestroy() {
        searchJob?.cancel()
        super.onDestroy()
    }

    /**
     * Selecting the home item switches the bottom navigation tab.
     */
    private fun goToBack() {
        NavigationSingleton.navView.selectedItemId = R.id.navigation_home
    }

    /**
     * Ignores empty ids and the literal text "null". Otherwise it passes the id and the item JSON
     * as text to AssetDetailsFragment. The nav category comes from the item's "navcat", or
     * defaults to "search". The details fragment is added over the host container with a
     * back-stack entry, so going back returns to this search with its views intact.
     */
    override fun onItemClick(item_id: String, jsonObject: JSONObject, assetList: ArrayList<JSONObject>) {
        if (!item_id.isNullOrEmpty() && item_id != "null") {
            val bundle = bundleOf("item_id" to item_id)
            bundle.putString("jsonObject", jsonObject.toString())

            if (jsonObject.has("navcat")) {
                AppController.getInstance()!!.setNavCategory(jsonObject.getString("navcat").toString())
            } else {
                AppController.getInstance()!!.setNavCategory("search")
            }

            val fragment: Fragment = AssetDetailsFragment()
            fragment.arguments = bundle
            requireActivity().supportFragmentManager
                .beginTransaction()
                .add(R.id.nav_host_fragment_activity_main, fragment, "__DETAILS_FRAGMENT__")
                .addToBackStack("__DETAILS_FRAGMENT__")
                .commit()
        }
    }

    override fun onItemLongClick(item_id: String, removeId: Boolean, assetList: ArrayList<JSONObject>) {
    }

    override fun refreshUserWatchlist() {
    }

    /**
     * Sets the nav category as onItemClick does, then opens AssetBottomSheet with the item JSON
     * and this fragment as its AssetMoreInfo listener. The sheet uses parentFragmentManager, while
     * the details screens use the activity's manager.
     */
    override fun onAssetItemClickForBottomSheet(jsonObject: JSONObject) {
        val bundle = Bundle()
        bundle.putString("jsonObject", jsonObject.toString())

        if (jsonObject.has("navcat")) {
            AppController.getInstance()!!.setNavCategory(jsonObject.getString("navcat").toString())
        } else {
            AppController.getInstance()!!.setNavCategory("search")
        }

        val dialog = AssetBottomSheet(this)
        dialog.arguments = bundle
        dialog.show(parentFragmentManager, dialog.tag)
    }

    /**
     * Works like onItemClick, except the item JSON is passed under "shelfResponse" instead of
     * "jsonObject".
     */
    override fun onAssetMoreInfoClick(item_id: String?, jsonObject: JSONObject) {

        if (!item_id.isNullOrEmpty() && item_id != "null" && item_id != "") {
            val bundle = bundleOf("item_id" to item_id)
            bundle.putString("shelfResponse", jsonObject.toString())

            if (jsonObject.has("navcat")) {
                AppController.getInstance()!!.setNavCategory(jsonObject.getString("navcat").toString())
            } else {
                AppController.getInstance()!!.setNavCategory("search")
            }

            val newFragment = AssetDetailsFragment()
            newFragment.arguments = bundle

            requireActivity().supportFragmentManager
                .beginTransaction()
                .add(R.id.nav_host_fragment_activity_main, newFragment, "__DETAILS_FRAGMENT__")
                .addToBackStack("__DETAILS_FRAGMENT__")
                .commit()
        }
    }

    /**
     * Uses the item's "id" as a channel id. It is stored in AppController first, then the bottom
     * navigation switches to the live TV tab. Without an id nothing happens.
     */
    override fun onLiveItemClick(jsonObject: JSONObject) {
        var identifier = ""
        if(jsonObject.has("id")) {
            identifier = jsonObject.get("id").toString()
        }

        if (identifier.isNotEmpty()) {
            AppController.getInstance()!!.setSearchedChannelId(identifier)
            NavigationSingleton.navView.selectedItemId = R.id.navigation_livetv
        }
    }

    override fun subShelfItemClick(url: String, name: String) {

    }

    override fun onDropDownItemClick(position: Int, name: String) {
    }

    /**
     * The span count changes only when rotation changes it, and the !! requires onResume to have
     * created both managers. Example: if calculateSpanCount returns 3 for portrait and 5 for
     * landscape, rotating sets both grids to 5. Non-empty lists are rebound with the new size,
     * while _mWidth and _mHeight keep the onCreate values for later responses.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val updatedItemCount = calculateSpanCount(newConfig.orientation, requireContext())
        val dimensionMap = calculateWidthHeight(newConfig.orientation, requireContext(), requireActivity())

        if (updatedItemCount != itemCount) {
            itemCount = updatedItemCount
            gridLayoutManager!!.spanCount = itemCount
            resultGridLayoutManager!!.spanCount = itemCount
        }

        if (recoList.isNotEmpty()) {
            recoAdapter.updateList(recoList)
            recoAdapter.setScreenDimensions(
                dimensionMap["width"]!!,
                dimensionMap["height"]!!
            )
            recoAdapter.notifyDataSetChanged()
            recRecoResult.adapter = recoAdapter
        }

        if (resultList.isNotEmpty()) {
            searchAdapter.updateList(resultList)
            searchAdapter.setScreenDimensions(
                dimensionMap["width"]!!,
                dimensionMap["height"]!!
            )
            searchAdapter.notifyDataSetChanged()
            recResult.adapter = searchAdapter
        }
    }

}
