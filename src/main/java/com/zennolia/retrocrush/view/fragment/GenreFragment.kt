/*
 * Builds a genre browsing screen in code: a header with a back button and a genre drop-down,
 * "Movies" and "Series" tabs over two grid RecyclerViews that share one adapter, and an
 * empty-state panel. The genre name, feed url and full genre list come from the fragment
 * arguments. getGenreList fetches the selected url through GenresDetailsParser, turns the JSON
 * into CustomGridLayoutModel items with Gson, splits them by type and binds the open tab's list.
 * selected_url, isMovieTabSelected and the two lists are shared by tab switches, drop-down picks
 * and configuration changes. Views are built in onCreate, while the adapter and grid managers are
 * only created in onResume.
 */
package com.zennolia.retrocrush.view.fragment

import callback.ClickCallback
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
import com.zennolia.retrocrush.component.CustomModalView
import com.zennolia.retrocrush.component.CustomTabComponent.CustomTabComponentLayout
import com.zennolia.retrocrush.component.CustomTabComponent.OnTabSelectedCallback
import com.zennolia.retrocrush.component.CustomTextViewComponent.CustomSmallTextView
import com.zennolia.retrocrush.interface_.AppInterface
import com.zennolia.retrocrush.model.CustomGridLayoutModel
import com.zennolia.retrocrush.model.GenresResponseModel
import com.zennolia.retrocrush.navigation.NavigationSingleton
import com.zennolia.retrocrush.parser.GenresDetailsParser
import com.zennolia.retrocrush.utils.AppController
import com.zennolia.retrocrush.utils.AppStyle
import com.zennolia.retrocrush.utils.AssetBottomSheet
import com.zennolia.retrocrush.utils.calculateSpanCount
import com.zennolia.retrocrush.utils.calculateWidthHeight
import com.zennolia.retrocrush.utils.checkTablet
import com.zennolia.retrocrush.utils.dpToPx
import com.zennolia.retrocrush.utils.hideProgress
import com.zennolia.retrocrush.utils.relativeLayoutMatchMatch
import com.zennolia.retrocrush.utils.relativeLayoutMatchWrap
import com.zennolia.retrocrush.utils.showProgress
import com.zennolia.retrocrush.utils.somethingWentWrongAlert
import com.zennolia.retrocrush.view.LayoutClasses.GenreHeaderLayoutComponent
import com.google.android.material.tabs.TabLayout
import com.google.gson.GsonBuilder
import org.json.JSONObject

/**
 * Implements View.OnClickListener, AppInterface and AssetBottomSheet.AssetMoreInfo, so header
 * clicks, drop-down picks, grid item clicks and bottom-sheet actions all come back to this
 * fragment; several of the interface methods are left empty.
 */
class GenreFragment : Fragment(), View.OnClickListener, AppInterface, AssetBottomSheet.AssetMoreInfo {
    private lateinit var parentLayout: RelativeLayout
    private lateinit var childLayout: RelativeLayout
    private lateinit var noDataTextComp: CustomSmallTextView
    lateinit var headerLayout: GenreHeaderLayoutComponent

    private lateinit var recMovie: RecyclerView
    private lateinit var recShow: RecyclerView

    /**
     * One adapter serves both tabs and is moved between recMovie and recShow as the tab changes;
     * onResume replaces it with a new instance on each resume.
     */
    lateinit var genreDetailsAdapter: CustomGridLayoutAdapter
    /**
     * Both grid managers stay null until onResume, and onConfigurationChanged dereferences them
     * with !!.
     */
    private var movieGridLayoutManager: GridLayoutManager? = null
    private var seriesGridLayoutManager: GridLayoutManager? = null
    private var genres_name: String = ""
    /**
     * Feed url from the arguments, used once in onCreate; selected_url holds the url of the genre
     * currently shown.
     */
    private var url: String = ""
    private val tabStrings = arrayOf("Movies", "Series")
    /**
     * Read by getGenreList's callback when data arrives, so the list that gets bound follows the
     * tab open at that moment, not the tab open when the request started.
     */
    private var isMovieTabSelected = true

    private var isTable: Boolean = false
    /**
     * Maps each genre display name to its feed url, filled by getGenreNameList and read by
     * onDropDownItemClick.
     */
    private val url_map = HashMap<String, String>()
    private var list: ArrayList<GenresResponseModel> = ArrayList()

    private val movieList: ArrayList<CustomGridLayoutModel> = ArrayList()
    private val seriesList: ArrayList<CustomGridLayoutModel> = ArrayList()
    private var genreObjList: ArrayList<CustomGridLayoutModel> = ArrayList()
    /**
     * Genre names in the order of list, handed to the popup as its entries.
     */
    private val arrName = ArrayList<String>()
    private var selected_url = ""
    /**
     * Current grid span count; onConfigurationChanged compares against it to decide whether the
     * managers need a new span.
     */
    private var itemCount: Int = 0
    private var rootView: View? = null
    /**
     * Tracks onHiddenChanged so onResume skips the page-visit event while the fragment is hidden.
     */
    private var isHidden = false

    /**
     * Screen size used for grid cell sizing, computed once in onCreate.
     */
    private var _mWidth = 0
    private var _mHeight = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the navigation drawer locked closed while this screen exists; the safe call does
        // nothing when no drawer is registered.
        NavigationSingleton.drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)

        isTable = requireContext().checkTablet()
        // Views are created in onCreate rather than onCreateView, so the same parentLayout tree is
        // returned each time onCreateView runs.
        recShow = RecyclerView(requireContext())
        recMovie = RecyclerView(requireContext())
        parentLayout = RelativeLayout(requireContext())
        childLayout = RelativeLayout(requireContext())
        val mainLayout = parentLayout.apply {
            layoutParams = relativeLayoutMatchMatch()
            background = context.getDrawable(R.drawable.mobile_background_gradient)
        }

        val orientation = resources.configuration.orientation
        // calculateWidthHeight is called twice with the same inputs; !! throws if the returned map
        // lacks the "width" or "height" key.
        _mWidth = calculateWidthHeight(orientation, requireContext(), requireActivity())["width"]!!
        _mHeight = calculateWidthHeight(orientation, requireContext(), requireActivity())["height"]!!

        // initLayout must run after the RecyclerViews and childLayout above exist, because
        // createTabLayoutForTabs and noDataFound add them to the tree.
        initLayout()
        rootView = mainLayout
        initialize()

        // A fetch starts only for a non-empty url; seeding selected_url here makes later tab
        // switches reload the same genre.
        if (url != "") {
            showProgress(requireContext())
            selected_url = url
            getGenreList(url)
        }
        // Needs initialize to have filled list first; the header text is set afterwards because
        // initLayout left it blank.
        getGenreNameList()
        headerLayout.customDropDownComponent.setTextInput(
            requireContext().getColor(R.color.appColor),
            genres_name
        )
    }

    private fun initLayout() {
        val context = requireContext()
        val screenOrientation = resources.configuration.orientation
        noDataTextComp = CustomSmallTextView(context)
        val params = relativeLayoutMatchWrap().apply {
            setMargins(
                context.dpToPx(15), context.dpToPx(15), context.dpToPx(15), 0
            )
        }


        // Header height in dp: 55 on tablets, 60 on phones.
        val tabHeight: Int = if (context.checkTablet()) 55 else 60
        headerLayout = GenreHeaderLayoutComponent(context, context.dpToPx(tabHeight))
        headerLayout.apply {
            customDropDownComponent.setDropDownImageDrawable(
                R.drawable.drop_down,
                context.dpToPx(15),
                context.dpToPx(25)
            )
            customDropDownComponent.setTextInput(requireContext().getColor(R.color.appColor), "")
            id = View.generateViewId()
            // Back goes to home by selecting the bottom-nav home item, not by popping the back
            // stack.
            backBtnClick { selectHomeNavItem() }
            // A tap anywhere on the header opens the genre popup.
            setOnClickListener(ClickCallback { showGenrePopup(this@GenreFragment) })
        }
        // Placed BELOW the header by id, which is why the header is given a generated id first.
        val subLayout = RelativeLayout(context).apply {
            layoutParams = relativeLayoutMatchMatch().apply {
                addRule(RelativeLayout.BELOW, headerLayout.id)
            }
        }

        createTabLayoutForTabs(subLayout)
        noDataFound(context, subLayout)
        parentLayout.apply {
            addView(headerLayout)
            addView(subLayout)
        }
    }

    private fun selectHomeNavItem() {
        NavigationSingleton.navView.selectedItemId = R.id.navigation_home
    }

    private fun createTabLayoutForTabs(subLayout: RelativeLayout) {
        val _lp = relativeLayoutMatchWrap().apply {
            // Tablet margins are 20 dp left and 0 right; phones get 10 dp on both sides; top is 10
            // dp in both cases.
            setMargins(
                if (isTable) requireContext().dpToPx(20) else requireContext().dpToPx(10),
                requireContext().dpToPx(10),
                if (isTable) requireContext().dpToPx(0) else requireContext().dpToPx(10),
                0
            )
        }
        val tabLayoutLL = RelativeLayout(requireContext()).apply {
            id = View.generateViewId()
            layoutParams = _lp
        }

        val tabLayout =
            CustomTabComponentLayout(requireContext(), null, 0, requireContext().dpToPx(5))
        // Phone tabs fill the width, while tablet tabs pack to the start.
        if (!requireContext().checkTablet()) {
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL)
        } else {
            tabLayout.setTabGravity(TabLayout.GRAVITY_START)
        }
        // Tab 0 is added as selected, which matches isMovieTabSelected being reset to true just
        // below.
        tabLayout.addTab(tabStrings[0], 0, true, "Genre", 2)
        tabLayout.addTab(tabStrings[1], 1, false, "Genre", 2)
        tabLayout.setTabSelectedTextColor(
            requireContext().getColor(R.color.white),
            requireContext().getColor(R.color.light_gray)
        )
        tabLayout.setTabIndicatorColor(requireContext().getColor(R.color.appColor))
        isMovieTabSelected = true
        val tabContentParams = relativeLayoutMatchWrap().apply {
            addRule(RelativeLayout.BELOW, tabLayoutLL.id)
            setMargins(
                requireContext().dpToPx(5),
                requireContext().dpToPx(10),
                requireContext().dpToPx(5),
                0
            )
        }
        val tabContentLayout = RelativeLayout(requireContext()).apply {
            layoutParams = tabContentParams
        }
        tabLayout.setOnTabSelectedCallback(object : OnTabSelectedCallback {
            override fun onTabSelected(tab: TabLayout.Tab) {
                when (tab.position) {
                    0 -> {
                        // Every tab switch refetches selected_url, and the callback then binds
                        // whichever tab is open.
                        showProgress(requireContext())
                        getGenreList(selected_url)
                        recMovie.visibility = View.VISIBLE
                        recShow.visibility = View.GONE

                        // getGenreList has already emptied both lists, so this block binds only if
                        // the parser's callback has refilled them by this point.
                        if (movieList.isNotEmpty()) {
                            recMovie.layoutManager = movieGridLayoutManager
                            recMovie.adapter = genreDetailsAdapter
                            genreDetailsAdapter.updateList(movieList)
                            genreDetailsAdapter.setScreenDimensions(_mWidth, _mHeight)
                        }
                        // The adapter's shared selection set is cleared on every tab switch.
                        CustomGridLayoutAdapter.arrSelection.clear()
                        isMovieTabSelected = true
                    }

                    1 -> {
                        showProgress(requireContext())
                        getGenreList(selected_url)
                        recMovie.visibility = View.GONE
                        recShow.visibility = View.VISIBLE

                        if (seriesList.isNotEmpty()) {
                            recShow.layoutManager = seriesGridLayoutManager
                            recShow.adapter = genreDetailsAdapter
                            genreDetailsAdapter.updateList(seriesList)
                            genreDetailsAdapter.setScreenDimensions(_mWidth, _mHeight)
                        }
                        CustomGridLayoutAdapter.arrSelection.clear()
                        isMovieTabSelected = false
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })

        // Both grids sit in the same container, and visibility decides which one shows.
        tabContentLayout.addView(this.recMovie)
        tabContentLayout.addView(this.recShow)
        tabLayoutLL.addView(tabLayout)
        subLayout.addView(tabLayoutLL)
        subLayout.addView(tabContentLayout)
    }

    private fun sendPageVisitEvent() {
        // The page must be configured on UserBehaviour before the visit event is sent.
        UserBehaviour.configPageVisit(AnalyticsConfig.Page.GENRES_SCREEN)
        JTVAnalytics.sendPageVisitEvent()
    }

    /**
     * Builds the empty-state panel (image and message). getGenreList hides it at the start of each
     * fetch and shows it when the open tab's list is empty. The margins of 10 are raw pixels, not
     * dp.
     */
    private fun noDataFound(context: Context, subLayout: RelativeLayout) {
        childLayout.apply {
            layoutParams = relativeLayoutMatchMatch().apply {
                setMargins(10, 10, 10, 10)
            }
            this.gravity = Gravity.CENTER
        }

        val imgMsg: ImageView = ImageView(context).apply {
            id = View.generateViewId()
            setImageResource(R.drawable.no_live_channel_found)
            layoutParams = relativeLayoutMatchWrap()
        }
        childLayout.addView(imgMsg)

        noDataTextComp.apply {
            id = View.generateViewId()
            // Text stays empty until getGenreList sets the NO_DATA_AVAILABLE string.
            setResource(
                "",
                R.color.white,
                AppStyle.openSansRegular
            )
            gravity = Gravity.CENTER
            layoutParams = relativeLayoutMatchWrap().apply {
                addRule(RelativeLayout.BELOW, imgMsg.id)
                setMargins(
                    context.dpToPx(0),
                    context.dpToPx(10),
                    if (isTable) {
                        0
                    } else {
                        context.dpToPx(15)
                    },
                    context.dpToPx(0)
                )
            }
        }
        childLayout.addView(noDataTextComp)
        subLayout.addView(childLayout)
    }

    private fun initialize() {
        arguments?.let {
            // A missing key gives the text "null" rather than null, because toString is called on
            // a nullable value.
            genres_name = (it.getString("name") as String?).toString()
            url = (it.getString("url") as String?).toString()
            // Unchecked cast: a missing "list" key or a different type fails here.
            list = it.getSerializable("list") as ArrayList<GenresResponseModel>
        }

    }

    private fun getGenreList(url: String) {
        // Both lists are emptied before the request so items from the previous genre or tab never
        // mix with the new result.
        movieList.clear()
        seriesList.clear()
        childLayout.visibility = View.GONE
        val parser = GenresDetailsParser()
        parser.getGenresAssetList(url) { assetList ->
            hideProgress()
            if (assetList != null) {
                // The JSON array is parsed as CustomGridLayoutModel objects through its string
                // form.
                genreObjList = ArrayList(
                    GsonBuilder().create()
                        .fromJson(assetList.toString(), Array<CustomGridLayoutModel>::class.java)
                        .toList()
                )
                // "vod" assets go to the movies tab, everything else to series
                for (i in 0..<genreObjList.size) {
                    // Type is compared without case: types "VOD", "series" and "vod" give two
                    // movies and one series.
                    if (genreObjList[i].type.equals("vod", ignoreCase = true))
                        movieList.add(genreObjList[i])
                    else seriesList.add(genreObjList[i])
                }
                if (isMovieTabSelected) {
                    if (movieList.isNotEmpty()) {
                        recMovie.visibility = View.VISIBLE
                        recShow.visibility = View.GONE
                        recMovie.layoutManager = movieGridLayoutManager
                        recMovie.adapter = genreDetailsAdapter
                        genreDetailsAdapter.updateList(movieList)

                        genreDetailsAdapter.setScreenDimensions(_mWidth, _mHeight)
                    } else {
                        recMovie.layoutManager = movieGridLayoutManager
                        recMovie.adapter = genreDetailsAdapter
                        genreDetailsAdapter.updateList(movieList)
                        recMovie.visibility = View.VISIBLE
                        recShow.visibility = View.GONE
                        noDataTextComp.setResource(
                            noDataTextComp.resources.getString(R.string.NO_DATA_AVAILABLE),
                            R.color.white,
                            AppStyle.openSansRegular
                        )
                        childLayout.visibility = View.VISIBLE
                    }
                } else {
                    if (seriesList.isNotEmpty()) {
                        recShow.visibility = View.VISIBLE
                        recMovie.visibility = View.GONE
                        recShow.layoutManager = seriesGridLayoutManager
                        recShow.adapter = genreDetailsAdapter
                        genreDetailsAdapter.updateList(seriesList)
                        genreDetailsAdapter.setScreenDimensions(_mWidth, _mHeight)
                    } else {
                        recShow.layoutManager = seriesGridLayoutManager
                        recShow.adapter = genreDetailsAdapter
                        genreDetailsAdapter.updateList(seriesList)
                        recShow.visibility = View.VISIBLE
                        recMovie.visibility = View.GONE
                        noDataTextComp.setResource(
                            noDataTextComp.resources.getString(R.string.NO_DATA_AVAILABLE),
                            R.color.white,
                            AppStyle.openSansRegular
                        )
                        childLayout.visibility = View.VISIBLE
                    }
                }
            } else context?.somethingWentWrongAlert()
        }
    }

    /**
     * !! throws if any genre has a null name or url. With duplicate names, url_map keeps the last
     * url while arrName lists the name twice.
     */
    private fun getGenreNameList() {
        for (name in list.indices) {
            url_map[list[name].name!!] = list[name].url!!
            arrName.add(list[name].name!!)
        }
    }

    /**
     * Called with the picked genre name. It updates the header text and selected_url, so later tab
     * switches reload this genre, then starts a fetch for it.
     */
    override fun onDropDownItemClick(position: Int, name: String) {
        headerLayout.customDropDownComponent.setTextInput(
            requireContext().getColor(R.color.appColor),
            name
        )
        genres_name = name
        selected_url = url_map[name].toString()
        showProgress(requireContext())
        getGenreList(url_map[name].toString())
        // Records the genre and the "genres" category on the shared AppController.
        AppController.instance!!.genreName = genres_name
        AppController.instance!!.navCategory = "genres"
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Example: if the span count goes from 3 to 5, both managers are switched to 5. An
        // unchanged count leaves them alone.
        val newSpanCount = calculateSpanCount(newConfig.orientation, requireContext())
        val _dimensions =
            calculateWidthHeight(newConfig.orientation, requireContext(), requireActivity())
        if (newSpanCount != itemCount) {
            itemCount = newSpanCount
            movieGridLayoutManager!!.setSpanCount(itemCount)
            seriesGridLayoutManager!!.setSpanCount(itemCount)
        }

        if (isMovieTabSelected) {
            if (movieList.isNotEmpty()) {
                genreDetailsAdapter.updateList(movieList)
                // The freshly computed size goes straight to the adapter; _mWidth and _mHeight
                // keep their onCreate values, which tab switches and fetches still use.
                genreDetailsAdapter.setScreenDimensions(_dimensions["width"]!!,
                    _dimensions["height"]!!)
                genreDetailsAdapter.notifyDataSetChanged()
                recMovie.adapter = genreDetailsAdapter
            }
        } else {
            if (seriesList.isNotEmpty()) {
                genreDetailsAdapter.updateList(seriesList)
                genreDetailsAdapter.setScreenDimensions(_dimensions["width"]!!,
                    _dimensions["height"]!!)
                genreDetailsAdapter.notifyDataSetChanged()
                recShow.adapter = genreDetailsAdapter
            }
        }
    }

    override fun onClick(v: View?) {
        // imgBack pops the top back-stack entry. genreLL opens the same popup as showGenrePopup,
        // but anchored at the clicked view instead of parentLayout.
        when (v?.id) {
            R.id.imgBack -> {
                requireActivity().supportFragmentManager.popBackStack()
            }

            R.id.genreLL -> {
                val genres = CustomModalView()
                genres.showPopupWindow(v, requireContext(), arrName, genres_name, this)
            }
        }
    }

    private fun showGenrePopup(fragment: GenreFragment) {
        // Opens the genre list anchored at parentLayout with the current name marked, and passes
        // the fragment itself as the callback target.
        val genres = CustomModalView()
        genres.showPopupWindow(
            fragment.parentLayout,
            fragment.requireContext(),
            fragment.arrName,
            fragment.genres_name,
            fragment
        )
    }

    override fun onItemClick(
        item_id: String,
        jsonObject: JSONObject, assetList: ArrayList<JSONObject>
    ) {
        // Ids that are empty or the text "null" are ignored.
        if (item_id != "null" && item_id != "") {
            val nextFrag = AssetDetailsFragment().apply {
                arguments = Bundle().apply {
                    putString("item_id", item_id)
                    putString("shelfResponse", jsonObject.toString())
                }
            }
            AppController.instance!!.genreName = genres_name
            AppController.instance!!.navCategory = "genres"
            // add, rather than replace, keeps this fragment and its view under the details screen,
            // and the back stack entry brings it back on back.
            requireActivity().supportFragmentManager.beginTransaction().add(
                R.id.nav_host_fragment_activity_main, nextFrag,
                "__DETAILS_FRAGMENT__"
            ).addToBackStack("__DETAILS_FRAGMENT__").commit()
        }
    }

    override fun onItemLongClick(
        item_id: String,
        removeId: Boolean,
        assetList: ArrayList<JSONObject>
    ) {
    }

    /**
     * Returns the tree built in onCreate; inflater and container are not used.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return parentLayout
    }

    override fun onResume() {
        super.onResume()
        if (!isHidden) sendPageVisitEvent()
        // A new adapter is made on each resume. It is attached to a grid only when data is bound
        // or the tab changes.
        genreDetailsAdapter = CustomGridLayoutAdapter(requireContext(), this, false)
        itemCount = calculateSpanCount(resources.configuration.orientation, requireContext())
        genreDetailsAdapter.notifyDataSetChanged()

        // Both managers take the span count for the current orientation, which also becomes the
        // baseline that onConfigurationChanged compares against.
        movieGridLayoutManager =
            GridLayoutManager(requireContext(), itemCount)
        seriesGridLayoutManager =
            GridLayoutManager(requireContext(), itemCount)

        recMovie.layoutManager = movieGridLayoutManager
        recShow.layoutManager = seriesGridLayoutManager
    }

    override fun refreshUserWatchlist() {
    }

    override fun onLiveItemClick(jsonObject: JSONObject) {
    }

    override fun subShelfItemClick(url: String, name: String) {
    }

    /**
     * The page-visit event is sent each time the fragment is shown again via show/hide, since
     * onResume does not run on that path.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        isHidden = hidden
        if (!hidden) {
            sendPageVisitEvent()
        }
    }

    /**
     * Opens AssetBottomSheet with the asset JSON, passing this fragment as its AssetMoreInfo
     * callback, after recording the genre context on AppController.
     */
    override fun onAssetItemClickForBottomSheet(jsonObject: JSONObject) {
        AppController.instance!!.genreName = genres_name
        AppController.instance!!.navCategory = "genres"
        val args = Bundle().apply {
            putString("jsonObject", jsonObject.toString())
        }
        val assetBottomSheet = AssetBottomSheet(this)
        assetBottomSheet.arguments = args
        assetBottomSheet.show(parentFragmentManager, assetBottomSheet.tag)
    }
    /**
     * Same navigation as onItemClick, with an extra null check because the id here is nullable.
     */
    override fun onAssetMoreInfoClick(item_id: String?, jsonObject: JSONObject) {
        if (item_id != null && item_id != "null" && item_id != "") {
            val nextFrag = AssetDetailsFragment().apply {
                arguments = Bundle().apply {
                    putString("item_id", item_id)
                    putString("shelfResponse", jsonObject.toString())
                }
            }
            AppController.instance!!.genreName = genres_name
            AppController.instance!!.navCategory = "genres"
            requireActivity().supportFragmentManager.beginTransaction().add(
                R.id.nav_host_fragment_activity_main, nextFrag,
                "__DETAILS_FRAGMENT__"
            ).addToBackStack("__DETAILS_FRAGMENT__").commit()
        }
    }
}
