/*
 * Shows one promo title as a full-width hero: a picture that a muted, looping video replaces once
 * it is ready, a bottom gradient, the title art, a genres line and, outside the details page, the
 * play, details and watchlist controls. setData asks the shelf parser for the promo shelf, and its
 * callback goes through onPromoContentLoaded to bindPromoItem. bindPromoItem stores the item, a
 * JSON copy of it and the shelf name, which the click handlers later pass to the screen's
 * listeners. setDataFromDetailsPage fills the same views from an asset's details instead. Every
 * start and stop of a video goes through the shared promoExoPlayer, so one component's new video
 * releases the last one.
 */
package com.zennolia.retrocrush.component.PromoLayoutComponent

import android.content.Context
import android.content.res.Configuration
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView

import coil.load

import com.google.gson.Gson
import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.component.AssetTitleImageComponent.AssetTitleLayout
import com.zennolia.retrocrush.component.CustomButtonComponent.CustomButtonIconWithText
import com.zennolia.retrocrush.component.CustomButtonComponent.CustomButtonWithIconOnly
import com.zennolia.retrocrush.component.CustomGradientComponent.BottomGradientComponent
import com.zennolia.retrocrush.model.AssetDetailsModel
import com.zennolia.retrocrush.model.HomeShelfResponse
import com.zennolia.retrocrush.model.HomeShowsMovieResponseModel
import com.zennolia.retrocrush.parser.HomeMovieShowsNavShelfParser
import com.zennolia.retrocrush.utils.AppController
import com.zennolia.retrocrush.utils.AppUtils
import com.zennolia.retrocrush.utils.checkTablet
import com.zennolia.retrocrush.utils.linearLayoutNoAlign
import com.zennolia.retrocrush.utils.ovalSolidGradient
import com.zennolia.retrocrush.utils.relativeLayoutAlignParentBottom
import com.zennolia.retrocrush.utils.relativeLayoutAlignParentBottomLeft
import com.zennolia.retrocrush.utils.relativeLayoutCenterHorizontalAlignParentBottom
import com.zennolia.retrocrush.utils.relativeLayoutCenterInParentAlign
import com.zennolia.retrocrush.utils.relativeLayoutNoAlign
import com.zennolia.retrocrush.utils.userEmail
import com.zennolia.retrocrush.utils.userStatus
import com.zennolia.retrocrush.view.LayoutClasses.AssetGenresDetailsLayout

import org.json.JSONObject

import kotlin.random.Random

/**
 * The promo area at the top of the home, movie and shows screens, and of the details page: one
 * title of the promo shelf over its picture, with its title, genres and the play, details and
 * watchlist buttons (no buttons on the details page, which has its own). When the title has a
 * promo video it plays muted in place of the picture; the player is the shared promoExoPlayer,
 * which the screens release when they pause.
 */
class PromoVideoLayoutComponent(context: Context, private val isFromAssetDetails: Boolean) : RelativeLayout(context) {

    private val promoPlayer = PlayerView(context)
    private val promoThumbnail = ImageView(context)
    /**
     * Holds the video, the picture and the gradient, so hidePromoPromoView can hide the media in
     * one step while the title, genres and buttons are hidden one by one.
     */
    private val childRelativeLayout = RelativeLayout(context)
    private val assetTitleLayout = AssetTitleLayout(context)
    private val assetGenresLayout = AssetGenresDetailsLayout(context)
    private val isTablet = checkTablet(context)

    /**
     * The item last bound, which the click handlers pass to the listeners; before any bind they
     * pass this empty instance.
     */
    private var homeShelfResponse = HomeShelfResponse()
    /**
     * JSON form of that item for the play listener; if the Gson conversion throws, it keeps the
     * previous or the empty object.
     */
    private var jsonObject = JSONObject()
    private var shelfName: String? = ""
    /**
     * Reset by setData, then set by bindPromoItem or setWatchListIcon; the watchlist taps report
     * this value.
     */
    private var isAddedToWatchList = false
    /**
     * Never cleared in this class, so after one hide every later bindPromoItem returns before
     * making anything visible.
     */
    private var isHiddenForExternalPromo = false
    private var watchListData = ArrayList<String>()

    /**
     * Set only when buttons are built, so on the details page it stays null and the ?. calls below
     * skip it.
     */
    private var promoDetailsLayout: LinearLayout? = null
    /**
     * Initialised only on tablets; reading it on a phone would throw.
     */
    private lateinit var linearLayout: LinearLayout
    /**
     * Phone and tablet controls are all created, but only one set is added to the view tree,
     * depending on isTablet.
     */
    private val infoImage = ImageView(context)
    private val infoButton = CustomButtonIconWithText(context)
    private val playButtonLayout = RelativeLayout(context)
    private val playButton = CustomButtonIconWithText(context)
    private val watchListIconView = ImageView(context)
    private val watchListButton = CustomButtonWithIconOnly(context)

    /**
     * Null until the screen sets them; the handlers call them with ?.invoke, so a tap with no
     * listener does nothing.
     */
    private var infoClickListener: ((HomeShelfResponse, String) -> Unit)? = null
    private var watchListClickListener: ((HomeShelfResponse, Boolean, String) -> Unit)? = null
    private var playClickListener: ((HomeShelfResponse, JSONObject, String) -> Unit)? = null

    fun onInfoClick(listener: (HomeShelfResponse, String) -> Unit) {
        infoClickListener = listener
    }

    fun onWatchlistClick(listener: (HomeShelfResponse, Boolean, String) -> Unit) {
        watchListClickListener = listener
    }

    fun onPlayClick(listener: (HomeShelfResponse, JSONObject, String) -> Unit) {
        playClickListener = listener
    }

    /**
     * Watchlist ids are read once, here, and only when user data exists and is non-empty.
     */
    init {
        // The !! throws if AppController has no instance yet, so the component must be created
        // after it exists.
        if (AppController.instance!!.userData != null && AppController.instance!!.userData!!.length() != 0) {
            watchListData = AppUtils.getWatchListData()
        }

        promoThumbnail.scaleType = ImageView.ScaleType.CENTER_CROP
        promoPlayer.useController = false
        // The player view starts hidden; playPromoVideo shows it only once the video is ready.
        promoPlayer.visibility = GONE
        addView(relativeLayoutNoAlign(context, childRelativeLayout, MATCH_PARENT, MATCH_PARENT))
        // The thumbnail is added after the player, so it covers the player until the video runs.
        childRelativeLayout.addView(relativeLayoutNoAlign(context, promoPlayer, MATCH_PARENT, MATCH_PARENT))
        childRelativeLayout.addView(relativeLayoutNoAlign(context, promoThumbnail, MATCH_PARENT, MATCH_PARENT))
        // The gradient is added after both media views, so it draws over whichever one is visible.
        createBottomGradient()

        // On phones the title and genres are pinned by bottom margin: 60 and 20 on the details
        // page, else 140 and 90, which keeps the genres above the button row that ends at 25 + 55
        // = 80 from the bottom.
        if (!isTablet) {
            if (isFromAssetDetails) {
                createAssetTitleLayout(60)
                createAssetGenreLayout(20)
            } else {
                createPromoDetailsLayout()
                createAssetTitleLayout(140)
                createAssetGenreLayout(90)
            }
        } else {
            // Tablets stack title, genres and, outside the details page, the button row in one
            // vertical column pinned to the bottom left.
            linearLayout = LinearLayout(context)
            linearLayout.orientation = LinearLayout.VERTICAL
            linearLayout.addView(linearLayoutNoAlign(context, assetTitleLayout, WRAP_CONTENT, WRAP_CONTENT, 0, 0, 0, 0, 20, 0, 0, 0))
            linearLayout.addView(linearLayoutNoAlign(context, assetGenresLayout, WRAP_CONTENT, WRAP_CONTENT, 0, 0, 0, 0, 20, 0, 10, 20))
            // Appends to linearLayout after the title and genres, giving the order title, genres,
            // buttons.
            if (!isFromAssetDetails) {
                createPromoDetailsTabLayout()
            }
            addView(relativeLayoutAlignParentBottomLeft(context, linearLayout, MATCH_PARENT, WRAP_CONTENT, 0, 0, 0, 0, 0, 0, 0, 0))
        }
        // Listeners go on all six controls on both form factors; controls never added to the
        // layout simply never get taps.
        setupClickListeners()
    }

    private fun createBottomGradient() {
        // A 100-high gradient at the bottom of the media; the overlays are added to the outer
        // layout after childRelativeLayout, so they draw above it.
        val bottomGradientComponent = BottomGradientComponent(context, -1, 100)
        childRelativeLayout.addView(relativeLayoutAlignParentBottom(context, bottomGradientComponent, MATCH_PARENT, 100, 0, 0, 0, 0, 0, 0, 0, 0))
    }

    private fun createAssetTitleLayout(bottomMargin: Int) {
        assetTitleLayout.id = View.generateViewId()
        // Centred and raised from the parent's bottom by bottomMargin, so the callers' margins
        // decide how the title and genres stack.
        addView(relativeLayoutCenterHorizontalAlignParentBottom(context, assetTitleLayout, WRAP_CONTENT, WRAP_CONTENT, 0, 0, 0, 0, 0, 0, 0, bottomMargin))
    }

    private fun createAssetGenreLayout(bottomMargin: Int) {
        addView(relativeLayoutCenterHorizontalAlignParentBottom(context, assetGenresLayout, WRAP_CONTENT, WRAP_CONTENT, 0, 0, 0, 0, 0, 0, 0, bottomMargin))
    }

    /** Phones: a round play button between the details and watchlist icons, centred at the bottom. */
    private fun createPromoDetailsLayout() {
        val details = LinearLayout(context)
        details.gravity = Gravity.CENTER
        details.orientation = LinearLayout.HORIZONTAL
        addView(relativeLayoutAlignParentBottom(context, details, MATCH_PARENT, WRAP_CONTENT, 0, 0, 0, 0, 0, 0, 0, 25))
        // Stays hidden until bindPromoItem shows it, so no buttons appear before a title is bound.
        details.visibility = GONE
        promoDetailsLayout = details

        infoImage.setImageResource(R.drawable.details_btn_home)
        // The same 15 margins on the watchlist icon keep the play circle in the middle of the row.
        details.addView(relativeLayoutNoAlign(context, infoImage, 55, 55, 0, 0, 0, 0, 15, 15, 0, 0))

        // The round play button is an oval background with a 25-square play icon centred in it.
        playButtonLayout.background = ovalSolidGradient(context, 55, 55)
        val playImage = ImageView(context)
        playImage.setImageResource(R.drawable.play_black)
        playButtonLayout.addView(relativeLayoutCenterInParentAlign(context, playImage, 25, 25, 0, 0, 0, 0, 0, 0, 0, 0))
        details.addView(relativeLayoutNoAlign(context, playButtonLayout, 55, 55, 0, 0, 0, 0, 0, 0, 0, 0))

        watchListIconView.id = View.generateViewId()
        details.addView(relativeLayoutNoAlign(context, watchListIconView, 55, 55, 0, 0, 0, 0, 15, 15, 0, 0))
    }

    /** Tablets: Play, Details and the watchlist button in a row under the title. */
    private fun createPromoDetailsTabLayout() {
        val details = LinearLayout(context)
        details.orientation = LinearLayout.HORIZONTAL
        // Hidden until bindPromoItem shows it, as on phones.
        details.visibility = GONE
        promoDetailsLayout = details
        linearLayout.addView(linearLayoutNoAlign(context, details, MATCH_PARENT, WRAP_CONTENT, 0, 0, 0, 0, 20, 0, 0, 30))

        // The button's text is filled in later by setTabButtonText.
        playButton.setResourceForSolidButton(R.font.open_sans_bold, 22f, R.drawable.play_black)
        details.addView(linearLayoutNoAlign(context, playButton, 200, 60, 0, 0, 0, 0, 0, 20, 0, 0))
        infoButton.setResourceForOutlineButton("Details", R.font.open_sans_semibold, 22f, R.drawable.info_icon, R.color.white)
        details.addView(linearLayoutNoAlign(context, infoButton, 200, 60, 0, 0, 0, 0, 0, 20, 0, 0))
        // Default image until setWatchListIcon sets the one for the current state.
        watchListButton.setImageResource()
        details.addView(linearLayoutNoAlign(context, watchListButton, 60, 60, 0, 0, 0, 0, 0, 20, 0, 0))
    }

    /**
     * Each control forwards to its handler through PromoVideoLayoutClickListener.
     */
    private fun setupClickListeners() {
        // Each control gets its own index, 0 to 5, which PromoVideoLayoutClickListener receives
        // with this component.
        infoImage.setOnClickListener(PromoVideoLayoutClickListener(this, 0))
        infoButton.setOnClickListener(PromoVideoLayoutClickListener(this, 1))
        playButton.setOnClickListener(PromoVideoLayoutClickListener(this, 2))
        playButtonLayout.setOnClickListener(PromoVideoLayoutClickListener(this, 3))
        watchListIconView.setOnClickListener(PromoVideoLayoutClickListener(this, 4))
        watchListButton.setOnClickListener(PromoVideoLayoutClickListener(this, 5))
    }

    /**
     * Loads the promo shelf and shows one of its titles, picked at random.
     */
    fun setData(homeShowsMovieResponseModel: HomeShowsMovieResponseModel) {
        // Cleared before loading, so a new title counts as in the watchlist only if bindPromoItem
        // finds its id in watchListData.
        isAddedToWatchList = false
        // The items arrive in the callback; a null or empty list leaves what is shown unchanged
        // (see onPromoContentLoaded).
        HomeMovieShowsNavShelfParser().callNavShelfParser(
            homeShowsMovieResponseModel.url ?: "", homeShowsMovieResponseModel.name ?: ""
        ) { list, responseShelfName ->
            onPromoContentLoaded(this, homeShowsMovieResponseModel, list, responseShelfName)
        }
    }

    fun setDataFromDetailsPage(assetDetailsModel: AssetDetailsModel = AssetDetailsModel()) {
        // An empty genres string leaves the genres line as it was.
        parseGenres(assetDetailsModel.genres ?: "", assetDetailsModel.duration ?: 0, assetDetailsModel.pubYear.toString())
        // Title art is used only when it has a non-empty url; otherwise the title is shown as
        // text.
        if (assetDetailsModel.titleImage != null && !assetDetailsModel.titleImage!!.url.isNullOrEmpty()) {
            assetTitleLayout.setResource(
                assetDetailsModel.title ?: "", assetDetailsModel.titleImage!!.url.toString(),
                assetDetailsModel.titleImage!!.width, assetDetailsModel.titleImage!!.height
            )
        } else {
            assetTitleLayout.setResource(assetDetailsModel.title ?: "")
        }
        // Landscape tablets use the landscape picture, everything else the portrait promo one.
        val picture = if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE && isTablet) {
            assetDetailsModel.thumbnailLand
        } else {
            // Falls back to the landscape picture when there is no portrait promo picture.
            assetDetailsModel.promoThumbnailPort ?: assetDetailsModel.thumbnailLand
        }
        promoThumbnail.load(picture.toString()) {
            placeholder(R.drawable.no_thum_portrait)
        }
        // With no promo url this only stops any running video and leaves the picture shown.
        playPromoVideo(assetDetailsModel.promoInfo?.promoVideoUrl)
    }

    /**
     * Tablets update the watchlist button, phones the watchlist icon. The state is kept for the
     * next tap.
     */
    fun setWatchListIcon(isWatchListAdded: Boolean) {
        // Stored first, so the next watchlist tap reports the state this call shows.
        isAddedToWatchList = isWatchListAdded
        if (isWatchListAdded) {
            if (isTablet) watchListButton.setImageResource(R.drawable.watchlishted)
            else watchListIconView.setImageResource(R.drawable.watch_list_added_home)
        } else {
            if (isTablet) watchListButton.setImageResource(R.drawable.watchlist)
            else watchListIconView.setImageResource(R.drawable.watch_list_add)
        }
    }

    /**
     * Hides the promo, as when the screen shows the external promo instead; later binds keep it
     * hidden.
     */
    fun hidePromoPromoView() {
        // Set before anything else so that every later bindPromoItem returns before it shows views
        // or starts a video.
        isHiddenForExternalPromo = true
        // Releases the shared player, so no hidden video keeps playing.
        stopPromoVideo()
        childRelativeLayout.visibility = GONE
        promoDetailsLayout?.visibility = GONE
        assetTitleLayout.visibility = GONE
        assetGenresLayout.visibility = GONE
    }

    /**
     * Stores the item for the click handlers, fills the title, button text and picture, and only
     * for a promo that is not hidden shows the views, genres and video.
     */
    private fun bindPromoItem(item: HomeShelfResponse, responseShelfName: String?, shelfType: String) {
        homeShelfResponse = item
        shelfName = responseShelfName
        try {
            // Made before shelfName and shelfType are overwritten below, so the JSON keeps the
            // item's own values.
            jsonObject = JSONObject(Gson().toJson(item))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // item is the same object as homeShelfResponse, so the listeners receive shelfName promo
        // and the screen's shelf type.
        item.shelfName = "promo"
        item.shelfType = shelfType
        AppUtils.setPromoListId(item = item.itemId)

        // Only ever sets the flag; setData is what clears it before a new load.
        if (watchListData.contains(item.itemId)) {
            isAddedToWatchList = true
        }
        // Applied even when the flag stayed false, so the icon always matches the flag.
        setWatchListIcon(isAddedToWatchList)

        // Tablets and phones use different title art; without a non-empty url the title is shown
        // as text.
        val titleImage = if (isTablet) item.customShelf?.titleImageTab else item.customShelf?.titleImagePhone
        if (titleImage != null && !titleImage.url.isNullOrEmpty()) {
            assetTitleLayout.setResource(item.title ?: "", titleImage.url.toString(), titleImage.width, titleImage.height)
        } else {
            assetTitleLayout.setResource(item.title ?: "")
        }
        // Only tablets have a play button with text; phones show an icon.
        if (isTablet) {
            setTabButtonText()
        }

        val bgImage = item.customShelf?.bgImage
        // The background for the form factor is used when it is non-empty, else the thumbnail; a
        // phone item whose bgPhone is "" shows its thumbnail.
        val picture = (if (isTablet) bgImage?.bgTab else bgImage?.bgPhone)?.takeIf { it.isNotEmpty() } ?: item.thumbnail
        promoThumbnail.load(picture.toString()) {
            crossfade(true)
            placeholder(R.drawable.no_thum_portrait)
        }

        // A promo hidden for the external one stays hidden when the screen binds it again.
        if (isHiddenForExternalPromo) return
        // Shown only after all content is set, so the buttons never appear without a bound title.
        childRelativeLayout.visibility = VISIBLE
        assetTitleLayout.visibility = VISIBLE
        assetGenresLayout.visibility = VISIBLE
        promoDetailsLayout?.visibility = VISIBLE
        // Genres and video are set only for a visible promo, so a hidden one never starts
        // playback.
        parseGenres(item.genres ?: "", item.duration, item.pubYear ?: "")
        playPromoVideo(item.promoInfo?.promoVideoUrl)
    }

    /**
     * Logged in: rental and purchase show Play if owned, else Get; paid shows Play only for an
     * active subscriber, else Subscribe. Logged out: paid shows Subscribe and registered Register.
     * Free titles and any other type show Play.
     */
    private fun setTabButtonText() {
        // A missing type counts as an empty type and a missing isOwn as not owned; a logged-in
        // user whose userStatus is anything but active still sees Subscribe on a paid title.
        val subscriberType = homeShelfResponse.subscriberType ?: ""
        val isOwn = homeShelfResponse.isOwn ?: false
        // Logged in means a non-empty userEmail.
        val isUserLoggedIn = userEmail.isNotEmpty()
        val buttonText = when (subscriberType) {
            "rental", "purchase" -> if (isOwn) "Play" else "Get"
            "paid" -> if (isUserLoggedIn && userStatus == "active") "Play" else "Subscribe"
            "registered" -> if (isUserLoggedIn) "Play" else "Register"
            else -> "Play"
        }
        playButton.setText(buttonText)
    }

    /**
     * "Drama,Comedy" shows as "Drama |Comedy" with the bars in the app colour.
     */
    private fun parseGenres(genre: String, duration: Int, pubYear: String) {
        if (genre.isEmpty()) return
        // countGenre keeps the separate names for setSpannableResource.
        val countGenre = genre.split(",")
        val genreString = genre.replace(",", " |")
        // Each comma becomes " |", so a bar is never at index 0 and > 0 means the text had a
        // comma; in "Drama |Comedy" the bar is at index 6, while "Drama" alone takes the plain
        // branch.
        if (genreString.indexOf('|') > 0) {
            val spannable = SpannableString(genreString)
            for (i in spannable.indices) {
                if (spannable[i] == '|') {
                    // Each bar gets a one-character colour span.
                    spannable.setSpan(
                        ForegroundColorSpan(context.getColor(R.color.appColor)),
                        i, i + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                    )
                }
            }
            assetGenresLayout.setSpannableResource(countGenre, spannable, duration, pubYear)
        } else {
            assetGenresLayout.setStringResource(genreString, duration, pubYear)
        }
    }

    /**
     * Plays the promo video muted and without controls; the picture stays until the first frame
     * is ready, and comes back if the video fails. No video leaves the picture.
     */
    private fun playPromoVideo(videoUrl: String?) {
        // Stops first, so the previous player is released even when the new item has no video.
        stopPromoVideo()
        // The literal text null also counts as no video.
        if (videoUrl.isNullOrEmpty() || videoUrl == "null") return
        val player = ExoPlayer.Builder(context).build()
        // Stored in the shared field before the listener is added, so the identity check below can
        // tell the current player from one that has been replaced.
        promoExoPlayer = player
        promoPlayer.player = player
        player.volume = 0f
        // REPEAT_MODE_ONE loops the single video.
        player.repeatMode = Player.REPEAT_MODE_ONE
        player.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                // Only the player still held in promoExoPlayer may swap the picture for the video.
                if (playbackState == Player.STATE_READY && promoExoPlayer === player) {
                    promoPlayer.visibility = VISIBLE
                    promoThumbnail.visibility = GONE
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                // On failure the picture comes back; the player stays in promoExoPlayer until the
                // next stop.
                promoPlayer.visibility = GONE
                promoThumbnail.visibility = VISIBLE
            }
        })
        player.setMediaItem(MediaItem.fromUri(videoUrl))
        player.prepare()
        // Playback starts as soon as preparation succeeds.
        player.playWhenReady = true
    }

    private fun stopPromoVideo() {
        // Detaches the view before releasing, then clears the shared field; with no player this
        // only resets the two views.
        promoPlayer.player = null
        promoPlayer.visibility = GONE
        promoThumbnail.visibility = VISIBLE
        promoExoPlayer?.release()
        promoExoPlayer = null
    }

    companion object {
        /** The promo video's player; the screens release it and set it to null when they pause. */
        @JvmStatic
        var promoExoPlayer: ExoPlayer? = null

        /** Shows one title, picked at random, of the loaded promo shelf; an empty shelf changes nothing. */
        @JvmStatic
        fun onPromoContentLoaded(
            component: PromoVideoLayoutComponent,
            homeShowsMovieResponseModel: HomeShowsMovieResponseModel,
            list: List<HomeShelfResponse>?,
            responseShelfName: String?
        ): Any {
            // Random.nextInt(size) gives 0 to size - 1, so with 3 items any of indices 0, 1 or 2
            // may be shown on each setData.
            if (!list.isNullOrEmpty()) {
                component.bindPromoItem(list[Random.nextInt(list.size)], responseShelfName, homeShowsMovieResponseModel.type ?: "")
            }
            return Unit
        }

        /** Details icon (phones). */
        @JvmStatic
        @JvmName("setupClickListeners\$lambda\$5")
        fun onInfoImageClick(component: PromoVideoLayoutComponent, view: View) {
            // toString turns a null shelfName into the text null.
            component.infoClickListener?.invoke(component.homeShelfResponse, component.shelfName.toString())
        }

        /** Details button (tablets). */
        @JvmStatic
        @JvmName("setupClickListeners\$lambda\$6")
        fun onInfoButtonClick(component: PromoVideoLayoutComponent, view: View) {
            component.infoClickListener?.invoke(component.homeShelfResponse, component.shelfName.toString())
        }

        /** Play button (tablets). */
        @JvmStatic
        @JvmName("setupClickListeners\$lambda\$11")
        fun onPlayButtonClick(component: PromoVideoLayoutComponent, view: View) {
            // Passes the JSON copy made in bindPromoItem, or an empty object before any bind.
            component.playClickListener?.invoke(component.homeShelfResponse, component.jsonObject, component.shelfName.toString())
        }

        /** Round play button (phones). */
        @JvmStatic
        @JvmName("setupClickListeners\$lambda\$10")
        fun onPlayCircleClick(component: PromoVideoLayoutComponent, view: View) {
            component.playClickListener?.invoke(component.homeShelfResponse, component.jsonObject, component.shelfName.toString())
        }

        /** Watchlist icon (phones); passes the state shown, which the screen then flips. */
        @JvmStatic
        @JvmName("setupClickListeners\$lambda\$12")
        fun onWatchListIconClick(component: PromoVideoLayoutComponent, view: View) {
            component.watchListClickListener?.invoke(component.homeShelfResponse, component.isAddedToWatchList, component.shelfName.toString())
        }

        /** Watchlist button (tablets). */
        @JvmStatic
        @JvmName("setupClickListeners\$lambda\$9")
        fun onWatchListButtonClick(component: PromoVideoLayoutComponent, view: View) {
            component.watchListClickListener?.invoke(component.homeShelfResponse, component.isAddedToWatchList, component.shelfName.toString())
        }
    }
}
