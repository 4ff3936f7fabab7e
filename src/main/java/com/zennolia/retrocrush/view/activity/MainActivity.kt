/*
 * Builds its whole view tree in code: a DrawerLayout whose content is the fragment container above
 * a BottomNavigationView, with a drawer inflated from NavigationDrawerLayoutBinding. Bottom tabs,
 * drawer rows and genre picks all end in showTab, which hands a tag and a Bundle to
 * NavigationSingleton. onCreate starts the genre load and, for a shelf deep link, the shelf load.
 * onResume repeats the session check every time the activity comes back. Each companion handler
 * takes the activity and one answer, and those that change views do so inside runOnUiThread.
 */
package com.zennolia.retrocrush.view.activity

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.provider.Settings
import android.view.Gravity
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.Gson
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.UI.UIType
import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.adapter.GenresAdapter
import com.zennolia.retrocrush.databinding.NavigationDrawerLayoutBinding
import com.zennolia.retrocrush.model.GenresResponseModel
import com.zennolia.retrocrush.model.PersonalNavigationResponseModel
import com.zennolia.retrocrush.model.UserAuthenticationModel
import com.zennolia.retrocrush.navigation.NavigationSingleton
import com.zennolia.retrocrush.parser.AuthenticationParser
import com.zennolia.retrocrush.parser.PersonalNavigationParser
import com.zennolia.retrocrush.parser.ProfileDetailsParser
import com.zennolia.retrocrush.parser.ShelfDetailsParser
import com.zennolia.retrocrush.parser.WatchListParser
import com.zennolia.retrocrush.parser.GenresNavigationParser
import com.zennolia.retrocrush.utils.AlertDialogUtils
import com.zennolia.retrocrush.utils.AppController
import com.zennolia.retrocrush.utils.AppUtils
import com.zennolia.retrocrush.utils.LinkingConfigUtils
import com.zennolia.retrocrush.utils.clearAllExternalUserData
import com.zennolia.retrocrush.utils.clearAllUserData
import com.zennolia.retrocrush.utils.customAlertCallingWithCallback
import com.zennolia.retrocrush.utils.dpToPx
import com.zennolia.retrocrush.utils.getUserEmail
import com.zennolia.retrocrush.utils.getUserFirstName
import com.zennolia.retrocrush.utils.haveNetworkConnection

import org.json.JSONArray
import org.json.JSONObject

/**
 * The host of the app's screens: the fragment container nav_host_fragment_activity_main, the
 * bottom navigation (home, live TV, search, profile) and the drawer (movies, shows, live TV,
 * watch list, rented, activate device, genres). For a signed-in user it checks the session and
 * loads the personal navigation (watch-list, continue-watching and rented URLs) and the watch list.
 */
class MainActivity : BaseActivity(), GenresAdapter.NavigateToGenres {

    /** Set by the first back press on the home screen; a second press within 3 s exits. */
    var doubleBackToExitPressedOnce: Boolean = false

    /**
     * These are lateinit: reading any of them before initLayout throws
     * UninitializedPropertyAccessException.
     */
    lateinit var drawerLayout: DrawerLayout
    lateinit var navView: BottomNavigationView
    lateinit var drawerBinding: NavigationDrawerLayoutBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initLayout must come first, because setContentView, NavigationSingleton and initDrawer
        // all read the lateinit views it creates.
        initLayout()
        setContentView(drawerLayout)
        // NavigationSingleton gets the tabs and the drawer before any screen is shown.
        NavigationSingleton.navView = navView
        NavigationSingleton.initializeDrawerLayout(drawerLayout)
        // The callback is bound to this activity's lifecycle, so the back handler is removed when
        // the activity is destroyed.
        onBackPressedDispatcher.addCallback(this, MainActivityBackPressedCallback(this))
        initDrawer()

        // Being offline at start only shows the dialog; the loads below still run.
        if (!haveNetworkConnection(this)) {
            showOfflineDialog(MainFunction(this, 5))
        }
        // Only a link whose host is "shelf" and whose getDeepLinkingLastPath value is non-empty
        // opens a shelf, and that value is what the parser loads.
        if (LinkingConfigUtils.isDeepLinking() && LinkingConfigUtils.getDeepLinkingHost() == "shelf"
            && !LinkingConfigUtils.getDeepLinkingLastPath().isNullOrEmpty()
        ) {
            ShelfDetailsParser().getShelfData(LinkingConfigUtils.getDeepLinkingLastPath()!!, asCallback(MainFunction(this, 1)))
        }
        GenresNavigationParser().callGenresList(asCallback(MainFunction(this, 6)))
        // Selecting home runs the item listener below, which shows the home screen. No reselected
        // listener is set, so this happens even when home is already checked.
        navView.selectedItemId = R.id.navigation_home
        // The consent screens show over the app until the user has made a choice.
        OTPublishersHeadlessSDK(this).apply {
            addEventListener(OneTrustEventListener())
            setupUI(this@MainActivity, UIType.BANNER)
        }
    }

    override fun onResume() {
        super.onResume()
        // When offline on resume, the session check is skipped and the dialog shows each time.
        if (!haveNetworkConnection(this)) {
            showOfflineDialog(MainFunction(this, 2))
            return
        }
        // Partner sign-ins are checked first. Otherwise a stored email means a signed-in user, and
        // a guest with no email gets no check.
        if (AppController.getInstance()!!.isExternalUser()) {
            AuthenticationParser().authenticateExternalUser(true, asCallback2(MainBiFunction(this, 1)))
        } else if (getUserEmail().isNotEmpty()) {
            AuthenticationParser().authenticateUser(asCallback2(MainBiFunction(this, 0)))
        }
    }

    private fun initLayout() {
        drawerLayout = DrawerLayout(this)
        drawerLayout.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        // The inset listener pads this content, so both the fragment container and the bottom tabs
        // stay clear of the status and navigation bars.
        val content = RelativeLayout(this)
        content.setBackgroundColor(getColor(R.color.lay_screen_bg))
        ViewCompat.setOnApplyWindowInsetsListener(content) { view, insets -> applyInsets(view, insets) }

        navView = BottomNavigationView(this)
        // A generated id is needed because the container's ABOVE rule refers to the tabs by id.
        navView.id = View.generateViewId()
        navView.setBackgroundColor(Color.BLACK)
        // States are matched in order: checked items take appColor, and the empty state set
        // matches everything else, so it must stay last.
        val tabColors = ColorStateList(
            arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf()),
            intArrayOf(getColor(R.color.appColor), getColor(R.color.lay_text_secondary))
        )
        navView.itemIconTintList = tabColors
        navView.itemTextColor = tabColors
        navView.labelVisibilityMode = BottomNavigationView.LABEL_VISIBILITY_LABELED
        // The order arguments 0 to 3 fix the tab order: home, live TV, search, profile.
        navView.menu.add(Menu.NONE, R.id.navigation_home, 0, R.string.nav_home).setIcon(android.R.drawable.ic_menu_gallery)
        navView.menu.add(Menu.NONE, R.id.navigation_livetv, 1, R.string.lay_live_tv).setIcon(android.R.drawable.presence_video_online)
        navView.menu.add(Menu.NONE, R.id.navigation_search, 2, R.string.nav_search).setIcon(android.R.drawable.ic_menu_search)
        navView.menu.add(Menu.NONE, R.id.navigation_profile, 3, R.string.lay_profile).setIcon(android.R.drawable.ic_menu_myplaces)
        navView.setOnItemSelectedListener { item ->
            when (item.itemId) {
                R.id.navigation_home -> showTab("__HOME_FRAGMENT__")
                R.id.navigation_livetv -> showTab("__LIVE_TV_FRAGMENT__")
                R.id.navigation_search -> showTab("__SEARCH_FRAGMENT__")
                R.id.navigation_profile -> showTab("__PROFILE_FRAGMENT__")
            }
            // Returning true marks the tapped item as selected.
            true
        }
        val navParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        navParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        content.addView(navView, navParams)

        val container = FrameLayout(this)
        container.id = R.id.nav_host_fragment_activity_main
        val containerParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        // The container ends at the top edge of the tabs, so screens never sit under them.
        containerParams.addRule(RelativeLayout.ABOVE, navView.id)
        content.addView(container, containerParams)
        // DrawerLayout treats this child, which has no gravity, as the main content.
        drawerLayout.addView(content, DrawerLayout.LayoutParams(DrawerLayout.LayoutParams.MATCH_PARENT, DrawerLayout.LayoutParams.MATCH_PARENT))

        // attachToParent is false, so the drawer is added next with its own params.
        drawerBinding = NavigationDrawerLayoutBinding.inflate(layoutInflater, drawerLayout, false)
        val drawerParams = DrawerLayout.LayoutParams(dpToPx(this, 280), DrawerLayout.LayoutParams.MATCH_PARENT)
        // Gravity START makes this 280 dp child the sliding drawer.
        drawerParams.gravity = Gravity.START
        drawerLayout.addView(drawerBinding.root, drawerParams)
    }

    private fun initDrawer() {
        drawerBinding.recGenres.layoutManager = LinearLayoutManager(this)
        // The drawer's name line is filled now, and again when account details arrive.
        updateDrawerUser()
        drawerBinding.imgBack.setOnClickListener { drawerLayout.closeDrawer(Gravity.START) }
        drawerBinding.profile.setOnClickListener { selectFromDrawer(R.id.navigation_profile) }
        drawerBinding.live.setOnClickListener { selectFromDrawer(R.id.navigation_livetv) }
        drawerBinding.movie.setOnClickListener { openFromDrawer("__MOVIE_FRAGMENT__") }
        drawerBinding.shows.setOnClickListener { openFromDrawer("__SHOWS_FRAGMENT__") }
        drawerBinding.watchList.setOnClickListener { openFromDrawer("__WATCHLIST_FRAGMENT__") }
        drawerBinding.rented.setOnClickListener { openFromDrawer("__RENT_FRAGMENT__") }
        drawerBinding.activeDevice.setOnClickListener { openFromDrawer("__ACTIVATE_DEVICE_FRAGMENT__") }
    }

    /** The drawer's profile row names the signed-in user, or offers signing up. */
    private fun updateDrawerUser() {
        val name = getUserFirstName().ifEmpty { getUserEmail() }
        drawerBinding.txtSignUp.text = if (getUserEmail().isEmpty()) getString(R.string.lay_sign_up) else name
    }

    private fun selectFromDrawer(itemId: Int) {
        drawerLayout.closeDrawer(Gravity.START)
        // Setting the id runs the bottom tabs' listener, so a drawer tap shows the screen the same
        // way a tab tap does and keeps the tab highlighted.
        navView.selectedItemId = itemId
    }

    private fun openFromDrawer(tag: String) {
        drawerLayout.closeDrawer(Gravity.START)
        // These screens have no bottom tab, so the selected tab stays as it was.
        showTab(tag)
    }

    /** Shows the screen named by tag in nav_host_fragment_activity_main, through NavigationSingleton. */
    fun showTab(tag: String, bundle: Bundle = Bundle()) {
        // The default empty Bundle means screens opened without arguments still receive one.
        NavigationSingleton.showTabFragment(tag, supportFragmentManager, bundle)
    }

    override fun navigateToGenresSection(name: String, url: String, modelList: ArrayList<GenresResponseModel>) {
        // The drawer is closed first, since the genre rows live in it.
        drawerLayout.closeDrawer(Gravity.START)
        val bundle = Bundle()
        bundle.putString("name", name)
        bundle.putString("url", url)
        bundle.putSerializable("list", modelList)
        showTab("__GENRE_FRAGMENT__", bundle)
    }

    private fun showOfflineDialog(callback: MainFunction) {
        // Only a single "Ok" button is given; the second label is empty.
        customAlertCallingWithCallback(
            this, resources.getString(R.string.offline_status_title),
            resources.getString(R.string.offline_status_message), "Ok", "", asCallback(callback)
        )
    }

    private fun applyInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        // Top and bottom padding equal the system bar sizes, with no side padding. The insets are
        // returned unchanged, so child views still see them.
        view.updatePadding(0, systemBars.top, 0, systemBars.bottom)
        return insets
    }

    private fun restartFromSplash() {
        // The flag is set to true before leaving here, and to false before opening the wireless
        // settings.
        AppController.getInstance()!!.navigationThroughApp = true
        val intent = Intent(this, SplashActivity::class.java)
        // NEW_TASK with CLEAR_TASK empties the task, so back cannot return to this signed-out
        // screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
        finish()
    }

    companion object {

        /** The Java callbacks stand for Kotlin function types; their results are not used. */
        @Suppress("UNCHECKED_CAST")
        private fun <T> asCallback(function: Function1<*, *>): (T) -> Unit =
            function as (T) -> Unit

        /**
         * Does the same as asCallback for two-argument functions, which the session checks use.
         */
        @Suppress("UNCHECKED_CAST")
        private fun <A, B> asCallback2(function: Function2<*, *, *>): (A, B) -> Unit =
            function as (A, B) -> Unit

        /**
         * The session check: valid loads the user's details and personal navigation, ended signs
         * out and starts again; no answer changes nothing.
         */
        @JvmStatic
        fun onUserAuthenticated(activity: MainActivity, result: Boolean?, user: UserAuthenticationModel?): Any {
            // Everything below runs on the UI thread, where starting an activity and finishing
            // this one belong.
            activity.runOnUiThread {
                when (result) {
                    true -> {
                        // The cached user data becomes the current profile response before the two
                        // loads start.
                        AppUtils.userProfileResponse = AppController.getInstance()?.getUserData()
                        ProfileDetailsParser().getProfileDetails(activity, asCallback(MainFunction(activity, 0)))
                        PersonalNavigationParser().callPersonalNavigation(asCallback(MainFunction(activity, 4)))
                    }
                    false -> {
                        // Stored user data is cleared before the restart, so the splash screen
                        // starts signed out.
                        clearAllUserData(activity)
                        activity.restartFromSplash()
                    }
                    else -> {}
                }
            }
            return Unit
        }

        /** The same check for a partner sign-in. */
        @JvmStatic
        fun onExternalUserAuthenticated(activity: MainActivity, result: Boolean?, user: UserAuthenticationModel?): Any {
            activity.runOnUiThread {
                when (result) {
                    // Unlike the email path, a valid partner session loads no account details.
                    true -> {
                        AppUtils.userProfileResponse = AppController.getInstance()?.getUserData()
                        PersonalNavigationParser().callPersonalNavigation(asCallback(MainFunction(activity, 4)))
                    }
                    false -> {
                        clearAllExternalUserData(activity)
                        activity.restartFromSplash()
                    }
                    else -> {}
                }
            }
            return Unit
        }

        /** The account details: the user's status and name as the server has them now. */
        @JvmStatic
        fun onUserProfileDetails(activity: MainActivity, user: UserAuthenticationModel?): Any {
            activity.runOnUiThread {
                if (user != null) {
                    val app = AppController.getInstance()!!
                    // Null fields are skipped, so a partial answer keeps the stored status or
                    // name.
                    user.status?.let { app.addUserData("status", it) }
                    user.fname?.let { app.addUserData("fname", it) }
                    // The drawer name is refreshed, since fname may have changed.
                    activity.updateDrawerUser()
                }
            }
            return Unit
        }

        /** A shelf deep link: the shelf opens, or the user is told it can't be found. */
        @JvmStatic
        fun onShelfDetailsData(activity: MainActivity, data: JSONObject?): Any {
            activity.runOnUiThread {
                // No answer, a result of "error" in any letter case, or an id of -1 counts as not
                // found. E.g. {"id":-1} shows the alert.
                val notFound = data == null
                        || (data.has("result") && data.getString("result").equals("error", true))
                        || (data.has("id") && data.optInt("id") == -1)
                if (!notFound) {
                    val bundle = Bundle()
                    // The shelf screen gets the whole answer as JSON text under "data".
                    bundle.putString("data", data.toString())
                    activity.showTab("__SHELF_DETAILS_FRAGMENT__", bundle)
                } else {
                    // The deep-link state is cleared before the alert, whichever way the lookup
                    // failed.
                    LinkingConfigUtils.clearAllData()
                    // The alert's buttons get different listeners for no answer than for an error
                    // answer.
                    AlertDialogUtils.Builder(activity)
                        .setTitle("Sorry! Couldn't find.")
                        .setSingleBtnShow(true)
                        .setCancelableOnTouchOutside(false)
                        .OnPositiveClicked(if (data == null) ShelfDetailsAlertListener3() else ShelfDetailsAlertListener1())
                        .OnNegativeClicked(if (data == null) ShelfDetailsAlertListener4() else ShelfDetailsAlertListener2())
                        .build()
                }
            }
            return Unit
        }

        /** The offline dialog on resume: "positive" opens the wireless settings. */
        @JvmStatic
        fun onResumeDialogResult(activity: MainActivity, result: String?): Any {
            // Any other result, including null, does nothing.
            if (result == "positive") openWirelessSettings(activity)
            return Unit
        }

        /** The offline dialog on create: "positive" opens the wireless settings. */
        @JvmStatic
        fun onCreateDialogResult(activity: MainActivity, result: String?): Any {
            if (result == "positive") openWirelessSettings(activity)
            return Unit
        }

        private fun openWirelessSettings(activity: MainActivity) {
            AppController.getInstance()!!.navigationThroughApp = false
            activity.startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS))
        }

        /** The watch list: its item ids, which the screens mark as added. */
        @JvmStatic
        fun onWatchListData(activity: MainActivity, items: JSONArray?): Any {
            // A null answer keeps the previous list; otherwise the list is replaced.
            if (items != null) {
                val ids = ArrayList<String>()
                for (i in 0 until items.length()) {
                    // Entries that are not objects, or that have no item_id or an empty one, are
                    // skipped. E.g. [{"item_id":"7"},{}] gives ["7"].
                    val item = items.optJSONObject(i) ?: continue
                    val id = item.optString("item_id")
                    if (id.isNotEmpty()) ids.add(id)
                }
                AppUtils.watchListData = ids
            }
            return Unit
        }

        /** The personal navigation names the watch-list, continue-watching and rented URLs. */
        @JvmStatic
        fun onPersonalNavigationData(activity: MainActivity, data: JSONObject?): Any {
            if (data == null) return Unit
            val app = AppController.getInstance()!!
            // Gson maps the answer's JSON text onto PersonalNavigationResponseModel; a missing
            // subCategories gives no entries.
            val model = Gson().fromJson(data.toString(), PersonalNavigationResponseModel::class.java)
            for (entry in model.subCategories ?: emptyList()) {
                // Entries without a url are skipped, a later entry of one type overwrites an
                // earlier one, and unknown types are ignored.
                val url = entry.url ?: continue
                when (entry.type) {
                    "JTV_WATCHLIST" -> app.watchListUrl = url
                    "JTV_CONTINUE_WATCH" -> app.continueWatchUrl = url
                    "JTV_RENTED" -> app.rentedUrl = url
                }
            }
            // The URLs are not cleared first, so a type missing from this answer keeps its earlier
            // value. The watch list loads whenever a URL for it is known.
            if (app.watchListUrl.isNotEmpty()) {
                WatchListParser().getWatchListAssets(app.watchListUrl, asCallback(MainFunction(activity, 3)))
            }
            return Unit
        }

        /** The genres for the drawer. */
        @JvmStatic
        fun onGenreListData(activity: MainActivity, genres: JSONArray?): Any {
            if (genres == null) return Unit
            val list = ArrayList<GenresResponseModel>()
            for (i in 0 until genres.length()) {
                val genre = genres.optJSONObject(i) ?: continue
                // Each object is read by its own Gson call; entries that are not objects are
                // skipped.
                list.add(Gson().fromJson(genre.toString(), GenresResponseModel::class.java))
            }
            activity.runOnUiThread {
                // The adapter is set on the UI thread. The activity, which implements
                // NavigateToGenres, is passed in both places.
                activity.drawerBinding.recGenres.adapter = GenresAdapter(activity, list, activity)
            }
            return Unit
        }

        /** Ends the 3-s window in which a second back press exits. */
        @JvmStatic
        fun resetDoubleBackPress(activity: MainActivity) {
            activity.doubleBackToExitPressedOnce = false
        }

    }
}
