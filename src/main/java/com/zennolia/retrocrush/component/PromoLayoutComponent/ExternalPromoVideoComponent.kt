/*
 * Shows one promoted title as a full-size background image with a title block, genre line and
 * action row on top, or switches to a carousel when a shelf returns several items. The view tree
 * is built once in the constructor, in a phone or a tablet arrangement chosen by device type and
 * by whether the view sits on a details page. Content arrives later, through setData, which
 * fetches a shelf through the parser and fills the views in its callback, or through
 * setDataFromDetailsPage, which fills them from an asset details model. Play, info and watchlist
 * taps are forwarded to listeners registered by the three onExternalPromo methods. The click
 * handlers read homeShelfResponse, jsonObject and shelfName when the tap happens, so they always
 * act on the most recently loaded item.
 */
package com.zennolia.retrocrush.component.PromoLayoutComponent

import android.annotation.SuppressLint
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

import coil.load

import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.component.AssetTitleImageComponent.ExternalAssetTitleLayout
import com.zennolia.retrocrush.component.CustomButtonComponent.CustomButtonIconWithText
import com.zennolia.retrocrush.component.CustomButtonComponent.CustomButtonWithIconOnly
import com.zennolia.retrocrush.component.CustomGradientComponent.BottomGradientComponent
import com.zennolia.retrocrush.component.ExternalPromoSlider.ExternalCarausalComponent
import com.zennolia.retrocrush.component.ExternalPromoSlider.ExternalSliderInterface
import com.zennolia.retrocrush.model.AssetDetailsModel
import com.zennolia.retrocrush.model.HomeShelfResponse
import com.zennolia.retrocrush.model.HomeShowsMovieResponseModel
import com.zennolia.retrocrush.model.tracking_pixel
import com.zennolia.retrocrush.parser.HomeMovieShowsNavShelfParser
import com.zennolia.retrocrush.utils.AppController
import com.zennolia.retrocrush.utils.AppUtils
import com.zennolia.retrocrush.utils.checkTablet
import com.zennolia.retrocrush.utils.relativeLayoutNoAlign
import com.zennolia.retrocrush.utils.relativeLayoutAlignParentBottomLeft
import com.zennolia.retrocrush.utils.relativeLayoutCenterHorizontalAlignParentBottom
import com.zennolia.retrocrush.utils.relativeLayoutAlignParentBottom
import com.zennolia.retrocrush.utils.relativeLayoutCenterInParentAlign
import com.zennolia.retrocrush.utils.linearLayoutNoAlign
import com.zennolia.retrocrush.utils.ovalSolidGradient
import com.zennolia.retrocrush.utils.userStatus
import com.zennolia.retrocrush.utils.userEmail
import com.zennolia.retrocrush.view.LayoutClasses.AssetGenresDetailsLayout
import com.google.gson.Gson

import org.json.JSONObject

import kotlin.random.Random

import androidx.media3.ui.PlayerView

/**
 * Promo banner view: isFromAssetDetails only affects the phone layout, where it drops the action
 * row and lowers the title and genre blocks; on tablets both values build the same column.
 */
@SuppressLint("InternalInsetResource", "DiscouragedApi")
class ExternalPromoVideoComponent(
    context: Context, externalSliderInterface: ExternalSliderInterface,
    isFromAssetDetails : Boolean
) : RelativeLayout(context) {

    /**
     * Added to childRelativeLayout before the thumbnail, so the thumbnail is drawn over it.
     */
    private val promoPlayer = PlayerView(context)
    private val promoThumbnail = ImageView(context)

    /**
     * Item state filled by callShelfApi and read later by the click handlers; until a load
     * completes they hold default objects.
     */
    private var homeShelfResponseList = arrayListOf<HomeShelfResponse>()
    private var homeShelfResponse = HomeShelfResponse()
    private var jsonObject =  JSONObject()
    private val childRelativeLayout = RelativeLayout(context)
    /**
     * Assigned by createPromoDetailsLayout on phones or by createPromoDetailsTabLayout on tablets;
     * only those paths set it.
     */
    private lateinit var promoDetailsLayout : LinearLayout
    private val assetTitleLayout = ExternalAssetTitleLayout(context)
    private val assetGenresLayout = AssetGenresDetailsLayout(context)

    /**
     * Reset to false by setData and set to true only when the loaded item's id is in
     * watchListData; it is passed to the watchlist listener on tap.
     */
    private var isAddedToWatchList = false
    private var genreString : String = ""
    private lateinit var countGenre : List<String>
    private lateinit var bottomGradientComponent : BottomGradientComponent
    private var shelfName : String? = ""

    /**
     * Phone watchlist control; on tablets watchListButton is used instead, and setWatchListIcon
     * picks between them by device type.
     */
    private val watchListIconView = ImageView(context)
    /**
     * Item ids loaded once in init when user data exists; it stays empty otherwise, so no item is
     * marked as watchlisted.
     */
    private var watchListData = ArrayList<String>()

    private val watchListButton = CustomButtonWithIconOnly(context)
    private val playButton = CustomButtonIconWithText(context)
    /**
     * Vertical column used only on tablets, stacking the title above the action row and anchored
     * to the bottom left.
     */
    private lateinit var linearLayout: LinearLayout

    /**
     * Nullable callbacks: a tap does nothing until the matching onExternalPromo method has
     * registered a listener.
     */
    private var infoClickListener: ((HomeShelfResponse, String) -> Unit)? = null
    private var watchListClickListener: ((HomeShelfResponse, Boolean, String) -> Unit)? = null
    private var playClickListener: ((HomeShelfResponse, JSONObject, String) -> Unit)? = null

    /**
     * Shown in place of childRelativeLayout when a shelf returns more than one item.
     */
    private lateinit var externalCarausalComponent : ExternalCarausalComponent

    /**
     * Each registration replaces the previous listener; only one listener per action is kept.
     */
    fun onExternalPromoInfoClick(listener : (HomeShelfResponse, String) -> Unit) {
        infoClickListener = listener
    }

    fun onExternalPromoWatchlistClick(listener : (HomeShelfResponse, Boolean, String) -> Unit) {
        watchListClickListener = listener
    }

    fun onExternalPromoPlayClick(listener : (HomeShelfResponse, JSONObject, String) -> Unit) {
        playClickListener = listener
    }

    /**
     * Child order sets the drawing order: childRelativeLayout (player, thumbnail, gradient) is
     * added first, so it sits at the bottom, the text and button layouts come next, and the
     * carousel is added last so it covers everything when visible.
     */
    init {
        if (AppController.instance!!.userData != null && AppController.instance!!.userData!!.length() != 0) {
            watchListData = AppUtils.getWatchListData()
        }

        promoThumbnail.scaleType = ImageView.ScaleType.CENTER_CROP
        addView(relativeLayoutNoAlign(context, childRelativeLayout, MATCH_PARENT, MATCH_PARENT))

        childRelativeLayout.addView(relativeLayoutNoAlign(context, promoPlayer, MATCH_PARENT, MATCH_PARENT))
        childRelativeLayout.addView(relativeLayoutNoAlign(context, promoThumbnail, MATCH_PARENT, MATCH_PARENT))

        // Phone home banner: action row at bottom margin 25, genres at 90 and title at 140,
        // stacked upward. Phone details page: no action row, genres at 20 and title at the default
        // 60.
        val main = context.checkTablet()
        if (!main) {
            if (isFromAssetDetails) {
                createAssetTitleLayout()
                createAssetGenreLayout(20)
            } else {
                createPromoDetailsLayout()
                createAssetTitleLayout(140)
                createAssetGenreLayout(90)
            }
        } else {
            if (isFromAssetDetails) {
                linearLayout = LinearLayout(context)
                linearLayout.orientation = LinearLayout.VERTICAL
                createAssetTitleTabLayout()
                createPromoDetailsTabLayout()
                addView(relativeLayoutAlignParentBottomLeft(context, linearLayout, MATCH_PARENT, WRAP_CONTENT, 0, 0, 0, 0, 0, 0, 0, 0))
            } else {
                linearLayout = LinearLayout(context)
                linearLayout.orientation = LinearLayout.VERTICAL
                createAssetTitleTabLayout()
                createPromoDetailsTabLayout()
                addView(relativeLayoutAlignParentBottomLeft(context, linearLayout, MATCH_PARENT, WRAP_CONTENT, 0, 0, 0, 0, 0, 0, 0, 0))
            }
        }
        // Starts hidden; callShelfApi makes it visible only for multi-item shelves.
        externalCarausalComponent = ExternalCarausalComponent(context, externalSliderInterface)
        externalCarausalComponent.visibility = GONE
        addView(relativeLayoutNoAlign(context, externalCarausalComponent, MATCH_PARENT, MATCH_PARENT))
        // Added after the thumbnail inside childRelativeLayout, so the gradient draws over the
        // image and hides with it.
        createBottomGradient()
    }

    /**
     * Requests the shelf by the model's url and name, both required to be non-null. In the parser
     * callback, a null or empty list leaves the views as they were, more than one item switches to
     * the carousel, and exactly one item fills the banner.
     */
    @SuppressLint("SetTextI18n")
    private fun callShelfApi(homeShowsMovieResponseModel: HomeShowsMovieResponseModel, callBack: (tracking_pixel) -> Unit) {
        HomeMovieShowsNavShelfParser().callNavShelfParser(url = homeShowsMovieResponseModel.url!!, name = homeShowsMovieResponseModel.name!!) { switch_shelf, response_shelf_name ->
            shelfName = response_shelf_name
            // Stores the returned shelf name before any branch, so click handlers report it even
            // when the list is empty.
            if (!switch_shelf.isNullOrEmpty()) {
                if (switch_shelf.size > 1) {
                    for (response in switch_shelf) {
                        response.external_Slider_Shelf_Name = response_shelf_name!!
                    }
                    // Carousel path: each item is tagged with the shelf name, the banner is hidden
                    // and the list is handed to the carousel; the tracking pixel reported here is
                    // read from the currently held homeShelfResponse.
                    childRelativeLayout.visibility = GONE
                    externalCarausalComponent.visibility = VISIBLE
                    // The cast requires the parser to deliver an ArrayList; any other List type
                    // throws ClassCastException.
                    externalCarausalComponent.setSliderData(switch_shelf as ArrayList<HomeShelfResponse>)

                    if(homeShelfResponse.customShelf?.trackingPixel != null){
                        val tracking_pixel = homeShelfResponse.customShelf?.trackingPixel!!
                        callBack(tracking_pixel)
                    }
                }
                else{
                    childRelativeLayout.visibility = VISIBLE
                    externalCarausalComponent.visibility = GONE
                    // Single-item path: the list has size 1 here, so Random.nextInt(1) always
                    // returns 0 and the only item is chosen.
                    homeShelfResponseList = switch_shelf as ArrayList<HomeShelfResponse>
                    homeShelfResponse = homeShelfResponseList[Random.nextInt(homeShelfResponseList.size)]
                    // The item is serialized to a JSONObject for the play listener; if parsing
                    // fails, the previous jsonObject is kept and passed on the next play tap.
                    val response = Gson().toJson(homeShelfResponse)
                    try {
                        jsonObject = JSONObject(response)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                   // The tracking callback runs only when the item carries a tracking pixel.
                   if(homeShelfResponse.customShelf?.trackingPixel != null){
                        val tracking_pixel = homeShelfResponse.customShelf?.trackingPixel!!
                        callBack(tracking_pixel)
                    }
                    // These fields are overwritten after serialization, so jsonObject keeps the
                    // item's original shelfName and shelfType while homeShelfResponse carries
                    // "promo" and the model's type.
                    homeShelfResponse.shelfName = "promo"
                    homeShelfResponse.shelfType = homeShowsMovieResponseModel.type!!
                    AppUtils.setPromoListId(item = homeShelfResponse.itemId)
                    // Watchlist state is matched by itemId against the ids loaded in init.
                    if (watchListData.contains(homeShelfResponse.itemId)) {
                        isAddedToWatchList = true
                    }
                    setWatchListIcon(isAddedToWatchList)

                    // A title image is used when either device variant exists, picking the tablet
                    // or phone image by device type; otherwise only the text title is set.
                    if (homeShelfResponse.customShelf!!.titleImagePhone != null || homeShelfResponse.customShelf!!.titleImageTab != null) {
                        if (context.checkTablet()) {
                            assetTitleLayout.setResource(homeShelfResponse.title!!, homeShelfResponse.customShelf?.titleImageTab!!.url!!, homeShelfResponse.customShelf?.titleImageTab!!.width!!, homeShelfResponse.customShelf?.titleImageTab!!.height!!)
                        } else {
                            assetTitleLayout.setResource(homeShelfResponse.title!!, homeShelfResponse.customShelf?.titleImagePhone!!.url!!, homeShelfResponse.customShelf?.titleImagePhone!!.width!!, homeShelfResponse.customShelf?.titleImagePhone!!.height!!)
                        }
                    } else {
                        assetTitleLayout.setResource(homeShelfResponse.title!!)
                    }


                    // Only tablets have the labelled play button, so its text is computed only
                    // there.
                    if(context.checkTablet())
                    {
                        setTabButton()
                    }

                    // The background is loaded with Coil using the tablet or phone URL; without
                    // customShelf or bgImage the thumbnail keeps whatever it showed before.
                    if(context.checkTablet())
                    {
                        if(homeShelfResponse.customShelf!=null){
                            if(homeShelfResponse.customShelf!!.bgImage!=null){
                                promoThumbnail.load(homeShelfResponse.customShelf!!.bgImage!!.bgTab.toString()) {
                                    crossfade(true)
                                    placeholder(R.drawable.no_thum_portrait)
                                }
                            }
                        }


                    }else{
                        if(homeShelfResponse.customShelf!=null){
                            if(homeShelfResponse.customShelf!!.bgImage!=null){
                                promoThumbnail.load(homeShelfResponse.customShelf!!.bgImage!!.bgPhone.toString()) {
                                    crossfade(true)
                                    placeholder(R.drawable.no_thum_portrait)
                                }
                            }
                        }

                    }

                    // The action row is created hidden and revealed only once a single item has
                    // loaded.
                    promoDetailsLayout.visibility = VISIBLE
                    // Genres, duration and pubYear must be non-null here, or the non-null
                    // assertion throws.
                    parseGenres(homeShelfResponse.genres!!, homeShelfResponse.duration!!, homeShelfResponse.pubYear!!)

                    if (homeShelfResponse.promoInfo != null) {
                        if (homeShelfResponse.promoInfo!!.promoVideoUrl != null) {
                            val promo_video = homeShelfResponse.promoInfo!!.promoVideoUrl!!
                        }
                    }
                }
            }
        }
    }

    /**
     * Chooses the tablet play button label from subscriberType, isOwn, login state and userStatus;
     * subscriberType and isOwn must be a non-null String and Boolean, or the casts throw.
     */
    private fun setTabButton() {
        val subscriberType : String = homeShelfResponse.subscriberType as String
        val isOwn : Boolean = homeShelfResponse.isOwn as Boolean

        var buttonText:String
        // Login is judged only by a non-empty userEmail.
        val isUserLoggedIn = userEmail.length > 0
        // Logged in: the default is "Play"; "paid" gives "Subscribe" unless userStatus is
        // "active". For example, paid with status "expired" gives "Subscribe", while "registered"
        // has no case here and stays "Play".
        if (isUserLoggedIn) {
            buttonText ="Play"
            when (subscriberType) {
                "rental" -> {

                    buttonText = if(isOwn){
                        "Play"}
                    else{
                        "Get"
                    }
                }
                "free" -> {
                    buttonText ="Play"
                }
                "purchase" -> {
                    buttonText = if(isOwn){
                        "Play"}
                    else{
                        "Get"
                    }
                }
                "paid" -> {

                    buttonText = if(userStatus == "active"){
                        "Play"}
                    else{
                        "Subscribe"}

                }
            }
        }
        else {
            // Logged out: the default is "Subscribe", but the else branch turns any unlisted type
            // into "Play"; "paid" always asks to subscribe and "registered" gives "Register".
            buttonText="Subscribe"
            when (subscriberType) {
                "rental" -> {
                    buttonText = if(isOwn){
                        "Play"}
                    else{
                        "Get"
                    }
                }
                "free" -> {
                    buttonText ="Play"
                }
                "purchase" -> {
                    buttonText = if(isOwn){
                        "Play"}
                    else{
                        "Get"
                    }
                }
                "paid" ->{
                    buttonText ="Subscribe"
                }
                "registered" -> {
                    buttonText ="Register"
                }
                else -> {
                    buttonText ="Play"
                }
            }
        }

        playButton.setText(buttonText)

    }

    /**
     * Phone action row, centered and anchored to the bottom; children are added left to right as
     * info, play and watchlist, and the row stays hidden until callShelfApi loads an item.
     */
    private fun createPromoDetailsLayout() {
        promoDetailsLayout = LinearLayout(context)
        promoDetailsLayout.gravity = Gravity.CENTER
        promoDetailsLayout.orientation = LinearLayout.HORIZONTAL
        addView(relativeLayoutAlignParentBottom(context, promoDetailsLayout, MATCH_PARENT, WRAP_CONTENT, 0, 0, 0, 0, 0, 0, 0, 25))
        promoDetailsLayout.visibility = GONE
        createPromoInfoLayout()
        createPlayButton()
        createPromoWatchListLayout()
    }

    /**
     * Tablet action row, placed in the column below the title, with children in the order play,
     * info, watchlist.
     */
    private fun createPromoDetailsTabLayout() {
        promoDetailsLayout = LinearLayout(context)
        promoDetailsLayout.orientation = LinearLayout.HORIZONTAL

        linearLayout.addView(relativeLayoutNoAlign(context, promoDetailsLayout, MATCH_PARENT, WRAP_CONTENT, 0, 0, 0, 0, 20, 0, 0, 30))
        createTabPlayButton()
        createPromoInfoTabLayout()
        createPromoWatchListTabLayout()
    }

    /**
     * Genre line centered horizontally and anchored to the bottom at the given bottom margin.
     */
    private fun createAssetGenreLayout(bottomMargin : Int = 0){
        addView(relativeLayoutCenterHorizontalAlignParentBottom(context, assetGenresLayout,
            WRAP_CONTENT, WRAP_CONTENT, 0, 0, 0, 0, 0, 0, 0, bottomMargin))

    }

    private fun createAssetGenreTabLayout(){
        linearLayout.addView(linearLayoutNoAlign(context, assetGenresLayout, WRAP_CONTENT, WRAP_CONTENT, 0, 0, 0, 0, 0, 0, 0, 20))
    }

    /**
     * Title block, centered horizontally at the bottom and given a generated view id; on phones
     * its bottom margin keeps it above the genre line.
     */
    private fun createAssetTitleLayout(bottomMargin : Int = 60){

        assetTitleLayout.id = View.generateViewId()

        addView(relativeLayoutCenterHorizontalAlignParentBottom(context, assetTitleLayout, WRAP_CONTENT, WRAP_CONTENT, 0, 0, 0, 0, 0, 0, 0, bottomMargin))
    }

    /**
     * Tablet title, added to the column first so it sits above the action row.
     */
    private fun createAssetTitleTabLayout(bottomMargin : Int = 60){
        assetTitleLayout.id = View.generateViewId()

        linearLayout.addView(relativeLayoutNoAlign(context, assetTitleLayout, WRAP_CONTENT, WRAP_CONTENT, 0, 0, 0, 0, 20, 0, 0, 0))
    }

    /**
     * Gradient strip of height 100 along the bottom of the image container.
     */
    private fun createBottomGradient(){
        bottomGradientComponent = BottomGradientComponent(context, -1, 100)
        childRelativeLayout.addView(relativeLayoutAlignParentBottom(context, bottomGradientComponent, MATCH_PARENT, 100, 0, 0, 0, 0, 0, 0, 0, 0))
    }

    /**
     * Round info icon, created hidden; it passes the current item and shelfName.toString(), so a
     * null shelf name arrives as the text "null".
     */
    private fun createPromoInfoLayout(){
        val infoImage = ImageView(context)
        infoImage.id = View.generateViewId()
        infoImage.setImageResource(R.drawable.details_btn_home)
        infoImage.visibility = GONE
        infoImage.setOnClickListener {
            infoClickListener?.invoke(homeShelfResponse, shelfName.toString())
        }

        promoDetailsLayout.addView(
            relativeLayoutNoAlign(context, infoImage, 55, 55, 0, 0, 0, 0, 15, 15, 0, 0)
        )

    }
    /**
     * Tablet "Details" outline button, also created hidden, forwarding to the same info listener.
     */
    private fun createPromoInfoTabLayout(){
        val infoButton = CustomButtonIconWithText(context)
        infoButton.setResourceForOutlineButton("Details", R.font.open_sans_semibold, 22f,
            R.drawable.info_icon, R.color.white)
        infoButton.visibility = GONE
        promoDetailsLayout.addView(relativeLayoutNoAlign(context, infoButton, 200, 60, 0, 0, 0, 0, 0, 20, 0, 0))
        infoButton.setOnClickListener {
            infoClickListener?.invoke(homeShelfResponse, shelfName.toString())
        }
    }

    /**
     * Circular 55x55 play control with a 25x25 icon centered inside it.
     */
    private fun createPlayButton() {
        val playbuttonLayout = RelativeLayout(context)
        playbuttonLayout.background = context.ovalSolidGradient(55,55)

        promoDetailsLayout.addView(relativeLayoutNoAlign(
            context, playbuttonLayout, 55, 55, 0, 0, 0, 0, 0, 0, 0, 0
        ))

        val playImage = ImageView(context)
        playImage.setImageResource(R.drawable.play_black)
        playbuttonLayout.addView(
            relativeLayoutCenterInParentAlign(
                context, playImage, 25, 25, 0, 0, 0, 0, 0, 0, 0, 0
            )
        )
        playbuttonLayout.setOnClickListener {
            // Passes the JSON from the last successful parse together with the current item.
            playClickListener?.invoke(homeShelfResponse, jsonObject, shelfName.toString())
        }
    }
    /**
     * The label of this solid tablet button is filled in later by setTabButton.
     */
    private fun createTabPlayButton() {
        playButton.setResourceForSolidButton(R.font.open_sans_bold, 22f, R.drawable.play_black)
        promoDetailsLayout.addView(relativeLayoutNoAlign(
            context, playButton, 200, 60, 0, 0, 0, 0, 0, 20, 0, 0
        ))
        playButton.setOnClickListener {
            playClickListener?.invoke(homeShelfResponse, jsonObject, shelfName.toString())
        }
    }

    /**
     * Phone watchlist icon, created hidden; its image comes from setWatchListIcon.
     */
    private fun createPromoWatchListLayout() {
        watchListIconView.id = View.generateViewId()

        watchListIconView.visibility = GONE
        watchListIconView.setOnClickListener {
            // Reports the state at tap time; the tap itself does not change isAddedToWatchList.
            watchListClickListener?.invoke(homeShelfResponse, isAddedToWatchList, shelfName.toString())
        }
        promoDetailsLayout.addView(relativeLayoutNoAlign(
            context, watchListIconView, 55, 55, 0, 0, 0, 0, 15, 15, 0, 0
        ))
    }
    /**
     * Tablet watchlist button, created hidden and wired to the same listener as the phone icon.
     */
    private fun createPromoWatchListTabLayout() {
        watchListButton.setImageResource()
        watchListButton.visibility = GONE
        watchListButton.setOnClickListener {
            watchListClickListener?.invoke(homeShelfResponse, isAddedToWatchList, shelfName.toString())
        }
        promoDetailsLayout.addView(
            relativeLayoutNoAlign(context, watchListButton, 60, 60, 0, 0, 0, 0, 0, 20, 0, 0)
        )
    }

    /**
     * Turns a comma list into a pipe-separated line. For example, "Action,Drama" becomes
     * countGenre ["Action", "Drama"] and "Action |Drama"; the '|' is at index 7, so each pipe is
     * colored with appColor. "Action" alone has no pipe (indexOf returns -1) and is set as plain
     * text. An empty genre string leaves the genre view unchanged.
     */
    private fun parseGenres(genre : String = "", duration : Int = 0, pubYear : String = "") {
        if (genre.isNotEmpty()) {
            countGenre = genre.split(",")
            genreString = genre.replace(",", " |")

            if (genreString.indexOf('|') > 0 ) {
                val spannable = SpannableString(genreString)

                for (i in spannable.indices) {
                    // Each span covers exactly one character, from i to i + 1.
                    if (spannable[i] == '|') {
                        spannable.setSpan(
                            ForegroundColorSpan(context.getColor(R.color.appColor)),
                            i, i + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                        )
                    }
                }

                assetGenresLayout.setSpannableResource(countGenre, spannable, duration, pubYear)
            }
            else {
                assetGenresLayout.setStringResource(genreString,duration, pubYear)
            }
        }
    }

    /**
     * Stores the flag and swaps the drawable on whichever watchlist control the device type uses.
     */
    private fun setWatchListIcon(isWatchListAdded: Boolean) {
        isAddedToWatchList = isWatchListAdded
        if(isWatchListAdded) {
            if(context.checkTablet()) {
                watchListButton.setImageResource(R.drawable.watchlishted)
            } else {
                watchListIconView.setImageResource(R.drawable.watch_list_added_home)
            }
        } else {
            if(context.checkTablet())
            {
                watchListButton.setImageResource(R.drawable.watchlist)
            }
            else{
                watchListIconView.setImageResource(R.drawable.watch_list_add)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    fun setData(homeShowsMovieResponseModel : HomeShowsMovieResponseModel, callBack: (tracking_pixel) -> Unit) {
        isAddedToWatchList = false
        callShelfApi(homeShowsMovieResponseModel,callBack)
    }

    /**
     * Fills the banner from a details model; genres, duration and title must be non-null, while
     * pubYear goes through toString(), so a null year becomes "null".
     */
    fun setDataFromDetailsPage(assetDetailsModel : AssetDetailsModel = AssetDetailsModel()) {
        parseGenres(assetDetailsModel.genres!!, assetDetailsModel.duration!!, assetDetailsModel.pubYear.toString())

        // This first load is replaced by the orientation-based load below, which also targets
        // promoThumbnail.
        if(assetDetailsModel.promoThumbnailPort!=null){
            val promo_img = assetDetailsModel.promoThumbnailPort
            promoThumbnail.load(promo_img) {
                crossfade(true)
                placeholder(R.drawable.no_thum_portrait)
            }
        }

        if(assetDetailsModel.titleImage!=null){
            assetTitleLayout.setResource( assetDetailsModel.title!!, assetDetailsModel.titleImage!!.url.toString(),assetDetailsModel.titleImage!!.width, assetDetailsModel.titleImage!!.height)
        }else{
            assetTitleLayout.setResource( assetDetailsModel.title!!)
        }
        // Landscape tablets load thumbnailLand and everything else loads promoThumbnailPort; both
        // go through toString(), so a null value becomes the text "null" as the request.
        val orientation = resources.configuration.orientation

        if(orientation== Configuration.ORIENTATION_LANDSCAPE && context.checkTablet()){
            promoThumbnail.load(assetDetailsModel.thumbnailLand.toString()) {
                placeholder(R.drawable.no_thum_portrait)
            }
        }else{
            promoThumbnail.load(assetDetailsModel.promoThumbnailPort.toString()) {
                placeholder(R.drawable.no_thum_portrait)
            }
        }


        if (assetDetailsModel.promoInfo != null) {
            if (assetDetailsModel.promoInfo!!.promoVideoUrl != null) {
                  val promo_video = assetDetailsModel.promoInfo!!.promoVideoUrl!!
            }
        }
    }

    /**
     * Hides the image container and the action row; the carousel, title and genre views keep their
     * current visibility.
     */
    fun hideExternalPromoView() {
        childRelativeLayout.visibility = GONE
        promoDetailsLayout.visibility = GONE
    }
    /**
     * Companion fields, so each value is shared by every instance of this view.
     */
    companion object {
        var item :String=""
        var custType :String=""
    }
}
