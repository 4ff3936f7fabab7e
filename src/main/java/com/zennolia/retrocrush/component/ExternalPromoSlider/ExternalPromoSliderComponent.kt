/*
 * Builds a full-screen promo banner: a player view and a background image fill a nested
 * RelativeLayout, and a title, a genre line and a row of info, play and watchlist controls are
 * laid over them. Which overlay views exist is decided once in init, from checkTablet and
 * isFromAssetDetails. Tablets get one bottom-left vertical column; phones get separately
 * positioned title, genre and action row. setData or setDataFromDetailsPage then fills the title,
 * genres, Coil-loaded image and watchlist state. The click listeners registered through the three
 * on...Click methods are read at click time, so each control reports the latest homeShelfResponse,
 * jsonObject and shelfName.
 */
package com.zennolia.retrocrush.component.ExternalPromoSlider

import android.content.Context
import android.content.res.Configuration
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import coil.Coil
import coil.request.ImageRequest
import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.component.AssetTitleImageComponent.ExternalAssetTitleLayout
import com.zennolia.retrocrush.component.CustomButtonComponent.CustomButtonIconWithText
import com.zennolia.retrocrush.component.CustomButtonComponent.CustomButtonWithIconOnly
import com.zennolia.retrocrush.component.CustomGradientComponent.BottomGradientComponent
import com.zennolia.retrocrush.model.AssetDetailsModel
import com.zennolia.retrocrush.model.HomeShelfResponse
import com.zennolia.retrocrush.utils.AppController
import com.zennolia.retrocrush.utils.AppUtils
import com.zennolia.retrocrush.utils.checkTablet
import com.zennolia.retrocrush.utils.getUserEmail
import com.zennolia.retrocrush.utils.getUserStatus
import com.zennolia.retrocrush.utils.linearLayoutNoAlign
import com.zennolia.retrocrush.utils.ovalSolidGradient
import com.zennolia.retrocrush.utils.relativeLayoutAlignParentBottom
import com.zennolia.retrocrush.utils.relativeLayoutAlignParentBottomLeft
import com.zennolia.retrocrush.utils.relativeLayoutCenterHorizontalAlignParentBottom
import com.zennolia.retrocrush.utils.relativeLayoutCenterInParentAlign
import com.zennolia.retrocrush.utils.relativeLayoutMatchMatch
import com.zennolia.retrocrush.utils.relativeLayoutNoAlign
import com.zennolia.retrocrush.view.LayoutClasses.AssetGenresDetailsLayout
import com.google.gson.Gson
import org.json.JSONObject
import androidx.media3.ui.PlayerView

class ExternalPromoSliderComponent(context: Context, isFromAssetDetails: Boolean) :
    RelativeLayout(context) {

    /**
     * Assigned only in parseGenres, and only when the genre string is non-empty; it is passed to
     * the genre view alongside the coloured text.
     */
    private lateinit var countGenre: List<String>
    /**
     * Added before promoThumbnail in init, so the thumbnail draws above it in the shared
     * RelativeLayout.
     */
    private val promoPlayer = PlayerView(context)
    private val promoThumbnail = ImageView(context)
    private var bottomGradientComponent: BottomGradientComponent? = null
    private var homeShelfResponseList: ArrayList<HomeShelfResponse> = arrayListOf()
    /**
     * Starts as an empty default, so a click before setData reports that empty object.
     * setShelfData replaces it with the caller's own instance, so its later changes to shelfName
     * and shelfType are visible to the caller too.
     */
    private var homeShelfResponse = HomeShelfResponse()
    /**
     * Gson-to-JSON copy of homeShelfResponse made in setShelfData; if parsing fails, the previous
     * object, initially empty, is kept.
     */
    private var jsonObject = JSONObject()

    // Promo Focus Click Listeners
    private var infoClickListener:
            ((
        homeShelfResponse: HomeShelfResponse,
        shelfTitle: String
    ) -> Unit)? = null
    /**
     * Unlike the other two listeners, this one also receives the JSON form of the shelf item.
     */
    private var playClickListener:
            ((
        homeShelfResponse: HomeShelfResponse,
        jsonObject: JSONObject,
        shelfTitle: String
    ) -> Unit)? = null
    /**
     * The flag passed is the watchlist state as last set by setWatchListIcon. Clicking does not
     * change it or the icon here; only another setShelfData call does.
     */
    private var watchListClickListener:
            ((
        homeShelfResponse: HomeShelfResponse,
        isAdded: Boolean,
        shelfTitle: String
    ) -> Unit)? = null
    private val childRelativeLayout = RelativeLayout(context)
    private lateinit var promoDetailsLayout: LinearLayout
    private val assetTitleLayout = ExternalAssetTitleLayout(context)
    private val assetGenresLayout = AssetGenresDetailsLayout(context)
    /**
     * Holds the genres with each comma replaced by " |", built in parseGenres.
     */
    private var genreString: String = ""
    /**
     * Nullable, and every listener gets shelfName.toString(), so a null name arrives as the text
     * "null".
     */
    private var shelfName: String? = ""
    /**
     * Set to true by setShelfData when the item id is found in watchListData; it also picks which
     * drawable setWatchListIcon shows.
     */
    private var isAddedToWatchList: Boolean = false
    private val watchListIconView = ImageView(context)
    /**
     * Stays empty unless user data exists at construction. An empty list means no item is marked
     * as added.
     */
    private var watchListData = ArrayList<String>()
    /**
     * Tablet-only watchlist control; phones use watchListIconView instead.
     */
    private val watchListButton = CustomButtonWithIconOnly(context)
    /**
     * Tablet play button; setTabButton gives it its label once data arrives.
     */
    private val playButton = CustomButtonIconWithText(context)
    /**
     * Created only on tablets; the tab layout helpers all add into it, so it must exist before
     * they run.
     */
    private lateinit var linearLayout: LinearLayout

    init {
        this.layoutParams = relativeLayoutMatchMatch()
        // Watchlist ids are loaded only when AppController has user data and that data has a
        // non-zero length.
        if (AppController.instance!!.userData != null) {
            if (!(AppController.instance!!.userData!!.length() == 0)) {
                watchListData = AppUtils.watchListData
            }
        }
        // CENTER_CROP fills the whole banner and crops whatever overflows, so any image aspect
        // ratio covers the player beneath.
        promoThumbnail.scaleType = ImageView.ScaleType.CENTER_CROP
        addView(
            relativeLayoutNoAlign(
                context,
                childRelativeLayout,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        // Player and thumbnail share the same full-size child layout; adding order decides that
        // the thumbnail covers the player.
        childRelativeLayout.addView(
            relativeLayoutNoAlign(
                context,
                promoPlayer,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        childRelativeLayout.addView(
            relativeLayoutNoAlign(
                context,
                promoThumbnail,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        // On tablets both values of isFromAssetDetails build the same bottom-left column. On
        // phones the flag decides whether an action row is built at all.
        when (checkTablet(context)) {
            true -> {
                when (isFromAssetDetails) {
                    true -> {
                        // The column is created before the two helpers because they add into it.
                        // Their call order places the title above the action row.
                        linearLayout = LinearLayout(context)
                        linearLayout.orientation = LinearLayout.VERTICAL
                        createAssetTitleTabLayout()
                        createPromoDetailsTabLayout()
                        addView(
                            relativeLayoutAlignParentBottomLeft(
                                context,
                                linearLayout,
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                0, 0, 0, 0, 0, 0, 0, 0
                            )
                        )
                    }

                    false -> {
                        linearLayout = LinearLayout(context)
                        linearLayout.orientation = LinearLayout.VERTICAL
                        createAssetTitleTabLayout()
                        createPromoDetailsTabLayout()
                        addView(
                            relativeLayoutAlignParentBottomLeft(
                                context,
                                linearLayout,
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                0, 0, 0, 0, 0, 0, 0, 0
                            )
                        )
                    }
                }
            }
            false -> {
                when (isFromAssetDetails) {
                    true -> {
                        // Phone details-page mode builds no action row, so promoDetailsLayout
                        // stays uninitialised. setData, which uses it, therefore needs one of the
                        // other three modes.
                        createAssetTitleLayout()
                        createAssetGenreLayout(20)
                    }

                    false -> {
                        // Phone home mode stacks three bottom-aligned views by bottom value:
                        // action row 25, genres 90, title 140. The row sits lowest and the title
                        // highest.
                        createPromoDetailsLayout()
                        createAssetTitleLayout(140)
                        createAssetGenreLayout(90)
                    }
                }
            }
        }
    }

    /**
     * Adds the shared genre view centred horizontally and aligned to the parent bottom;
     * marginBottom goes in the last of the eight numeric arguments.
     */
    private fun createAssetGenreLayout(marginBottom: Int = 0) {
        addView(
            relativeLayoutCenterHorizontalAlignParentBottom(
                context,
                assetGenresLayout,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                0, 0, 0, 0, 0, 0, 0, marginBottom
            )
        )
    }

    /**
     * Tablet counterpart of createAssetGenreLayout: it appends the genre view to the vertical
     * column, with 20 as the last numeric argument.
     */
    private fun createAssetGenreTabLayout() {
        linearLayout.addView(
            linearLayoutNoAlign(
                context,
                assetGenresLayout,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                0, 0, 0, 0, 0, 0, 0, 20
            )
        )
    }

    /**
     * Gives the title view a fresh generated id and pins it bottom-centre; the default 60 applies
     * in phone details mode, and phone home mode passes 140.
     */
    private fun createAssetTitleLayout(marginBottom: Int = 60) {
        assetTitleLayout.id = View.generateViewId()
        addView(
            relativeLayoutCenterHorizontalAlignParentBottom(
                context,
                assetTitleLayout,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                0, 0, 0, 0, 0, 0, 0, marginBottom
            )
        )
    }

    /**
     * Appends the title as the first child of the tablet column, with 20 in the fifth numeric
     * slot.
     */
    private fun createAssetTitleTabLayout(marginBottom: Int = 60) {
        assetTitleLayout.id = View.generateViewId()
        linearLayout.addView(
            relativeLayoutNoAlign(
                context,
                assetTitleLayout,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                0, 0, 0, 0, 20, 0, 0, 0
            )
        )
    }

    /**
     * Phone play control: a 55 by 55 oval container holding a 25 by 25 play icon centred in it.
     */
    private fun createPlayButton() {
        // Outer layout
        val playLayout = RelativeLayout(context)
        playLayout.background = ovalSolidGradient(context, 55, 55)
        promoDetailsLayout.addView(
            relativeLayoutNoAlign(
                context, playLayout,
                55, 55, 0, 0, 0, 0, 0, 0, 0, 0
            )
        )

        // Play icon
        val playIcon = ImageView(context)
        playIcon.setImageResource(R.drawable.play_black)
        playLayout.addView(
            relativeLayoutCenterInParentAlign(
                context, playIcon,
                25, 25, 0, 0, 0, 0, 0, 0, 0, 0
            )
        )
        // The listener is read when the click happens, so registering it after construction still
        // works; with none registered the click does nothing.
        playLayout.setOnClickListener {
            playClickListener?.invoke(homeShelfResponse, jsonObject, shelfName.toString())
        }
    }

    /**
     * Builds the centred horizontal phone action row aligned to the parent bottom. Its children
     * are added in order info, play, watchlist, so they appear left to right in that order.
     */
    private fun createPromoDetailsLayout() {
        promoDetailsLayout = LinearLayout(context)
        promoDetailsLayout.gravity = Gravity.CENTER
        promoDetailsLayout.orientation = LinearLayout.HORIZONTAL
        addView(
            relativeLayoutAlignParentBottom(
                context,
                promoDetailsLayout,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                0, 0, 0, 0, 0, 0, 0, 25
            )
        )
        // The row stays hidden until setShelfData has filled in the data and makes it visible.
        promoDetailsLayout.visibility = View.GONE
        createPromoInfoLayout()
        createPlayButton()
        createPromoWatchListLayout()
    }

    /**
     * Tablet action row inside the column: play button first, then the details button, then the
     * watchlist button. It is not hidden, unlike the phone row.
     */
    private fun createPromoDetailsTabLayout() {
        promoDetailsLayout = LinearLayout(context)
        promoDetailsLayout.orientation = LinearLayout.HORIZONTAL
        linearLayout.addView(
            relativeLayoutNoAlign(
                context,
                promoDetailsLayout,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                0, 0, 0, 0, 20, 0, 0, 30
            )
        )
        createTabPlayButton()
        createPromoInfoTabLayout()
        createPromoWatchListTabLayout()
    }

    /**
     * Phone info control, a 55 by 55 icon that starts hidden and reports the current item and
     * shelf name when clicked.
     */
    private fun createPromoInfoLayout() {
        val infoIconLayout = ImageView(context).apply {
            this.id = View.generateViewId()
            this.setImageResource(R.drawable.details_btn_home)
            this.visibility = View.GONE
            this.setOnClickListener {
                infoClickListener?.invoke(homeShelfResponse, shelfName.toString())
            }
        }
        promoDetailsLayout.addView(
            relativeLayoutNoAlign(
                context,
                infoIconLayout,
                55,
                55,
                0, 0, 0, 0, 15, 15, 0, 0
            )
        )
    }

    /**
     * Tablet info control: a 200 by 60 outline button labelled "Details" with an info icon,
     * created hidden.
     */
    private fun createPromoInfoTabLayout() {
        val infoLayout = CustomButtonIconWithText(context).apply {
            setResourceForOutlineButton("Details", R.font.open_sans_semibold, 22f, R.drawable.info_icon, R.color.white)
            visibility = View.GONE
        }

        promoDetailsLayout.addView(
            relativeLayoutNoAlign(
                context,
                infoLayout,
                200,
                60,
                0, 0, 0, 0, 0, 20, 0, 0
            )
        )
        infoLayout.setOnClickListener {
            infoClickListener?.invoke(homeShelfResponse, shelfName.toString())
        }
    }

    /**
     * Uses the watchListIconView field rather than a local view so setWatchListIcon can later swap
     * its drawable.
     */
    private fun createPromoWatchListLayout() {
        watchListIconView.apply {
            id = View.generateViewId()
            visibility = View.GONE
            setOnClickListener {
                watchListClickListener?.invoke(homeShelfResponse, isAddedToWatchList, shelfName.toString())
            }
        }

        promoDetailsLayout.addView(
            relativeLayoutNoAlign(
                context,
                watchListIconView,
                55,
                55,
                0, 0, 0, 0, 15, 15, 0, 0
            )
        )
    }

    /**
     * Tablet watchlist control, 60 by 60 and created hidden; its click passes the same arguments
     * as the phone icon.
     */
    private fun createPromoWatchListTabLayout() {
        watchListButton.apply {
            setImageResource()
            visibility = View.GONE
        }
        promoDetailsLayout.addView(
            relativeLayoutNoAlign(
                context,
                watchListButton,
                60,
                60,
                0, 0, 0, 0, 0, 20, 0, 0
            )
        )
        watchListButton.setOnClickListener {
            watchListClickListener?.invoke(homeShelfResponse, isAddedToWatchList, shelfName.toString())
        }
    }


    /**
     * Tablet play control, 200 by 60 and solid-styled; setTabButton fills in its text.
     */
    private fun createTabPlayButton() {
        playButton.apply {
            setResourceForSolidButton(
                R.font.open_sans_bold, 22f, R.drawable.play_black
            )
        }
        promoDetailsLayout.addView(
            relativeLayoutNoAlign(
                context,
                playButton,
                200,
                60,
                0, 0, 0, 0, 0, 20, 0, 0
            )
        )
        playButton.setOnClickListener {
            playClickListener?.invoke(homeShelfResponse, jsonObject, shelfName.toString())
        }
    }

    /**
     * Turns a comma-separated genre string into display text and hands it to the genre view with
     * duration and year. An empty string skips everything, so the genre view keeps whatever it
     * showed before.
     */
    private fun parseGenres(
        genres: String = "",
        duration: Int = 0,
        pubYear: String = ""
    ) {
        if (genres.isNotEmpty()) {
            // The split does not trim. For "Action, Drama" the list is ["Action", " Drama"] and
            // genreString becomes "Action | Drama".
            countGenre = genres.split(",")
            genreString = genres.replace(",", " |")
            // Example: "Action,Drama" becomes "Action |Drama". The '|' is at index 7, so the
            // spannable path runs. A single genre such as "Action" has no '|' and uses plain text
            // instead.
            if (genreString.indexOf('|') > 0) {
                val spannable = SpannableString(genreString)
                for (i in spannable.indices) {
                    // Each separator character gets a one-character span in appColor, so only the
                    // bars are tinted and the genre names keep their default colour.
                    if (spannable[i] == '|') {
                        spannable.setSpan(
                            ForegroundColorSpan(context.getColor(R.color.appColor)), i, i + 1,
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                        )
                    }
                }
                assetGenresLayout.setSpannableResource(countGenre, spannable, duration, pubYear)
            } else {
                assetGenresLayout.setStringResource(genreString, duration, pubYear)
            }
        }
    }


    /**
     * Fills the banner from a home shelf item. It stores the item and its shelf name, snapshots it
     * to JSON, tags it as a promo, and marks watchlist state. It then sets the title, the tablet
     * play label, the background image and the genres, and reveals the action row.
     */
    private fun setShelfData(homeShowsMovieResponseModel: HomeShelfResponse) {
        shelfName = homeShowsMovieResponseModel.external_Slider_Shelf_Name
        homeShelfResponse = homeShowsMovieResponseModel
        val gson = Gson()
        // Serialised before shelfName and shelfType are overwritten below, so jsonObject keeps the
        // item's original values for those two fields.
        val jsonData = gson.toJson(homeShelfResponse)
        try {
            jsonObject = JSONObject(jsonData)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        homeShelfResponse.shelfName = "promo"
        // type must be non-null here, or the call throws before any view is updated.
        homeShelfResponse.shelfType = homeShowsMovieResponseModel.type!!
        // Publishes the item id through the shared AppUtils.promoListId for other code to read.
        AppUtils.promoListId = homeShelfResponse.itemId
        if (watchListData.contains(homeShelfResponse.itemId)) {
            isAddedToWatchList = true
        }
        setWatchListIcon(isAddedToWatchList)
        // The image branch is taken if either the phone or the tab image exists. It then requires
        // the image for the current device type, plus its url, width and height, to be non-null.
        when (homeShelfResponse.customShelf!!.titleImagePhone != null || homeShelfResponse.customShelf!!.titleImageTab != null) {
            true -> {
                when (checkTablet(context)) {
                    true -> assetTitleLayout.setResource(
                        homeShelfResponse.title!!,
                        homeShelfResponse.customShelf?.titleImageTab!!.url!!,
                        homeShelfResponse.customShelf?.titleImageTab!!.width!!,
                        homeShelfResponse.customShelf?.titleImageTab!!.height!!
                    )

                    false -> assetTitleLayout.setResource(
                        homeShelfResponse.title!!,
                        homeShelfResponse.customShelf?.titleImagePhone!!.url!!,
                        homeShelfResponse.customShelf?.titleImagePhone!!.width!!,
                        homeShelfResponse.customShelf?.titleImagePhone!!.height!!
                    )
                }
            }

            false -> assetTitleLayout.setResource(
                homeShelfResponse.title!!
            )
        }
        // Only tablets have the labelled play button, so the label is computed only there.
        when (checkTablet(context)) {
            true -> setTabButton()
            else -> {}
        }
        // Background choice: bgTab on tablets, bgPhone on phones. Nothing is requested when
        // customShelf or bgImage is null, and the placeholder shows while loading.
        when (checkTablet(context)) {
            true -> {
                if (homeShelfResponse.customShelf != null) {
                    if (homeShelfResponse.customShelf!!.bgImage != null) {
                        promoThumbnail.apply {
                            val imageRequest = ImageRequest.Builder(context)
                                .data(
                                    homeShelfResponse.customShelf!!.bgImage!!.bgTab.toString()
                                ).target(this)
                                .apply {
                                    crossfade(true)
                                    placeholder(R.drawable.no_thum_portrait)
                                }.build()
                            Coil.imageLoader(context).enqueue(imageRequest)
                        }
                    }
                }
            }

            false -> {
                if (homeShelfResponse.customShelf != null) {
                    if (homeShelfResponse.customShelf!!.bgImage != null) {
                        promoThumbnail.apply {
                            val imageRequest = ImageRequest.Builder(context)
                                .data(
                                    homeShelfResponse.customShelf!!.bgImage!!.bgPhone.toString()
                                ).target(this)
                                .apply {
                                    crossfade(true)
                                    placeholder(R.drawable.no_thum_portrait)
                                }.build()
                            Coil.imageLoader(context).enqueue(imageRequest)
                        }
                    }
                }
            }
        }
        // The action row exists only in tablet or phone home mode, so this line needs the
        // constructor to have built it.
        promoDetailsLayout.visibility = View.VISIBLE
        // genres and pubYear must be non-null here; duration is passed as stored.
        parseGenres(homeShelfResponse.genres!!, homeShelfResponse.duration, homeShelfResponse.pubYear!!)
        if (homeShelfResponse.promoInfo != null) {
            homeShelfResponse.promoInfo!!.promoVideoUrl!!
        }
    }

    /**
     * Picks the tablet play button's label from login state, the item's subscriberType and
     * ownership. subscriberType and isOwn are cast directly, so both must hold a String and a
     * Boolean.
     */
    private fun setTabButton() {
        val subscriberType = homeShelfResponse.subscriberType as String
        val isOwned = homeShelfResponse.isOwn as Boolean
        val subscriptionStatus = getUserStatus()
        // Login is judged only by a non-empty stored user email.
        val isLoggedIn = getUserEmail().isNotEmpty()
        // Examples: logged in with "paid" and status "active" gives Play. Logged out with "paid"
        // gives Subscribe. Unowned "purchase" or "rental" gives Get either way. Logged out with
        // "registered" gives Register. Any other type gives Play.
        val button = when(isLoggedIn){
            true ->  when (subscriberType) {
                "free" -> "Play"
                "paid" -> when (subscriptionStatus == "active") {
                    true -> when (subscriptionStatus == "active") {
                        true -> "Play"
                        false -> "Play"
                    }
                    else -> "Subscribe"
                }

                "purchase" -> when (isOwned) {
                    true -> "Play"
                    false -> "Get"
                }

                "rental" -> when (isOwned) {
                    true -> "Play"
                    false -> "Get"
                }

                "registered" -> when (subscriptionStatus == "active") {
                    true -> "Play"
                    false -> "Play"
                }
                else -> "Play"
            }

            false -> when (subscriberType) {
                "free" -> "Play"
                "paid" -> "Subscribe"
                "purchase" -> when (isOwned) {
                    true -> "Play"
                    false -> "Get"
                }

                "rental" -> when (isOwned) {
                    true -> "Play"
                    false -> "Get"
                }

                "registered" -> "Register"
                else -> "Play"
            }
        }
        playButton.setText(button)
    }

    /**
     * Records the state and sets the matching drawable, on the tablet button or the phone icon
     * according to checkTablet.
     */
    private fun setWatchListIcon(isAdded: Boolean) {
        isAddedToWatchList = isAdded
        when (isAdded) {
            true -> {
                when (checkTablet(context)) {
                    true -> {
                        watchListButton.setImageResource(
                            R.drawable.watchlishted
                        )
                    }
                    false -> {
                        watchListIconView.setImageResource(
                            R.drawable.watch_list_added_home
                        )
                    }
                }
            }

            false -> {
                when (checkTablet(context)) {
                    true -> {
                        watchListButton.setImageResource(
                            R.drawable.watchlist
                        )
                    }
                    false -> {
                        watchListIconView.setImageResource(
                            R.drawable.watch_list_add
                        )
                    }
                }
            }
        }
    }


    /**
     * Stores a single handler; a later call replaces the earlier one.
     */
    fun onExternalPromoInfoClick(listener: (homeShelfResponse: HomeShelfResponse, shelfTitle: String) -> Unit) {
        infoClickListener = listener
    }

    fun onExternalPromoPlayClick(listener: (homeShelfResponse: HomeShelfResponse, jsonObject: JSONObject, shelfTitle: String) -> Unit) {
        playClickListener = listener
    }

    fun onExternalPromoWatchlistClick(listener: (homeShelfResponse: HomeShelfResponse, isAdded: Boolean, shelfTitle: String) -> Unit) {
        watchListClickListener = listener
    }

    /**
     * Public entry for home shelf data; it relies on the action row that only tablet and phone
     * home modes create.
     */
    fun setData(homeShowsMovieResponseModel: HomeShelfResponse) {
        setShelfData(homeShowsMovieResponseModel)
    }

    /**
     * Fills the banner from an asset details model: genres, background image and title. It also
     * needs genres, duration and title to be non-null.
     */
    fun setDataFromDetailsPage(assetDetailsModel: AssetDetailsModel = AssetDetailsModel()) {
        parseGenres(assetDetailsModel.genres!!, assetDetailsModel.duration!!, assetDetailsModel.pubYear.toString())
        // When promoThumbnailPort is set, a crossfading request starts here. The orientation block
        // below then issues another request for the same ImageView, and Coil lets a newer request
        // on a view replace the pending one.
        if (assetDetailsModel.promoThumbnailPort != null) {
            promoThumbnail.apply {
                val imageRequest = ImageRequest.Builder(context)
                    .data(
                        assetDetailsModel.promoThumbnailPort
                    ).target(this)
                    .apply {
                        crossfade(true)
                        placeholder(R.drawable.no_thum_portrait)
                    }.build()
                Coil.imageLoader(context).enqueue(imageRequest)
            }
        }
        // Uses the title image with its url, width and height when titleImage exists; otherwise it
        // shows only the title text.
        when (assetDetailsModel.titleImage != null) {
            true -> {
                assetTitleLayout.setResource(
                    assetDetailsModel.title!!,
                    assetDetailsModel.titleImage!!.url.toString(),
                    assetDetailsModel.titleImage!!.width,
                    assetDetailsModel.titleImage!!.height
                )
            }
            false -> {
                assetTitleLayout.setResource(assetDetailsModel.title!!)
            }
        }
        // Landscape on a tablet loads thumbnailLand. Landscape on a phone, and any other
        // orientation, loads promoThumbnailPort. These requests have no crossfade.
        when (resources.configuration.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                when (checkTablet(context)) {
                    true -> {
                        promoThumbnail.apply {
                            val imageRequest = ImageRequest.Builder(context)
                                .data(
                                   assetDetailsModel.thumbnailLand.toString()
                                ).target(this)
                                .apply {
                                    placeholder(R.drawable.no_thum_portrait)
                                }.build()
                            Coil.imageLoader(context).enqueue(imageRequest)
                        }
                    }
                    false -> {
                        promoThumbnail.apply {
                            val imageRequest = ImageRequest.Builder(context)
                                .data(
                                    assetDetailsModel.promoThumbnailPort.toString()
                                ).target(this)
                                .apply {
                                    placeholder(R.drawable.no_thum_portrait)
                                }.build()
                            Coil.imageLoader(context).enqueue(imageRequest)
                        }
                    }
                }
            }
            else -> {
                promoThumbnail.apply {
                    val imageRequest = ImageRequest.Builder(context)
                        .data(
                            assetDetailsModel.promoThumbnailPort.toString()
                        ).target(this)
                        .apply {
                            placeholder(R.drawable.no_thum_portrait)
                        }.build()
                    Coil.imageLoader(context).enqueue(imageRequest)
                }
            }
        }
        if (assetDetailsModel.promoInfo != null) {
            if (assetDetailsModel.promoInfo!!.promoVideoUrl != null) {
                assetDetailsModel.promoInfo!!.promoVideoUrl!!
            }
        }
    }

}
