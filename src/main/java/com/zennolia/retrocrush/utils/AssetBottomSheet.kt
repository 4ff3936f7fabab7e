/*
 * Shows a half-expanded bottom sheet that previews one catalog asset, which is described by a JSON
 * string passed in the fragment arguments under "jsonObject". setupDialog parses that JSON into
 * fields, inflates the layout and binds it through onInitViews, then shows or hides badges,
 * metadata and the resume-progress row based on those fields, and finally configures the sheet's
 * drag behavior. Each user action does one of four things: it starts playback through
 * PostGetPlayVideoParser, hands the asset to the host's AssetMoreInfo callback, toggles watchlist
 * membership through FavoriteUpdateParser while keeping the shared AppUtils.watchListData in step,
 * or opens a share chooser. The host callback can only be supplied through the secondary
 * constructor.
 */
package com.zennolia.retrocrush.utils

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Point
import android.os.Bundle
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.coordinatorlayout.widget.CoordinatorLayout

import coil.request.ImageRequest

import com.zennolia.retrocrush.Analytics.CineAnalytics.Asset
import com.zennolia.retrocrush.Analytics.CineAnalytics.JTVAnalytics
import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.network.Constants
import com.zennolia.retrocrush.parser.FavoriteUpdateParser
import com.zennolia.retrocrush.parser.PostGetPlayVideoParser
import com.zennolia.retrocrush.view.activity.RegistrationLandingActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import org.json.JSONArray
import org.json.JSONObject

/**
 * The no-argument primary constructor exists because the Android framework re-creates fragments
 * reflectively. An instance built that way never receives assetMoreInfo.
 */
class AssetBottomSheet() : BottomSheetDialogFragment() {

    /**
     * Every path that opens details or refreshes the host reads this field. Reading it before the
     * secondary constructor has set it throws UninitializedPropertyAccessException.
     */
    private lateinit var assetMoreInfo: AssetMoreInfo

    constructor(assetMoreInfo: AssetMoreInfo) : this() {
        this.assetMoreInfo = assetMoreInfo
    }

    // A sheet the system recreates has no host to report to, so it closes.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!::assetMoreInfo.isInitialized) dismiss()
    }

    /**
     * Assigned in setupDialog from the "jsonObject" argument. The same object is passed unchanged
     * to the host callbacks, the play API, Asset.assetConfig and the removal analytics event.
     */
    lateinit var jsonObj:JSONObject
    /**
     * Each parsed field keeps the default shown here when its key is missing from the JSON, so
     * later checks treat an absent key the same as an empty string, zero or false.
     */
    private var item_id = ""
    private var cust = ""
    private var title = ""
    private var parentShelfName = ""
    private var thumbnail = ""
    private var isRent: Boolean = false
    private var isOwn: Boolean = false
    private var assetDescription = ""
    private var assetDuration = ""
    private var pub_year = ""
    private var rating_code = ""
    private var subscriber_type = ""
    private var sub_channel = ""
    private var subChannel = ""
    private var asset_season = 0
    private var asset_episode = 0
    private var asset_Duration: Long = 0L
    private var type = ""
    private var series_id = ""
    private var series_Title=""
    private var streamtype = ""
    private var num_episodes = 0
    private var num_seasons = 0
    private lateinit var rootView:View
    private lateinit var image: ImageView
    private lateinit var circle_year: ImageView
    private lateinit var circle_duration: ImageView
    private lateinit var circle_season: ImageView
    private lateinit var name: TextView
    private lateinit var duration: TextView
    private lateinit var year: TextView
    private lateinit var rating: TextView
    private lateinit var season: TextView
    private lateinit var description: TextView
    private lateinit var imgLive: ImageView
    private lateinit var imgPremium: ImageView
    private lateinit var imgRow8: ImageView
    private lateinit var imgRent: ImageView
    private lateinit var more_info: ImageView
    private lateinit var add_to_watchList: ImageView
    private lateinit var remove_to_watchList: ImageView
    private lateinit var img_play_icon: ImageView
    private lateinit var img_row8_icon: ImageView
    private lateinit var img_share: ImageView
    private lateinit var tv_watchlist: TextView
    private lateinit var cardView: CardView
    private lateinit var shadowView: RelativeLayout
    private lateinit var asset_progress: LinearLayout
    private lateinit var progressBar: ProgressBar
    private lateinit var remainingTxt: TextView
    private var favoriteUrl: String? = ""
    private var userName: String? = ""
    private var userStatus = ""
    /**
     * Stays empty unless a user name is present, so anonymous users never match an item as already
     * in the watchlist.
     */
    private var watchListData = ArrayList<String>()

    override fun getTheme() = R.style.BottomSheetDialogTheme

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    /**
     * Does all of the binding and must keep this order: fields are parsed first, because
     * onInitViews reads item_id to pick the watchlist state, and onInitViews must finish before
     * any view field is touched.
     */
    @SuppressLint("RestrictedApi", "SetTextI18n", "MissingInflatedId")
    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)
        // Calling toString on a nullable result yields the text "null" when AppController.instance
        // or the config value is absent. That is why the watchlist handlers compare favoriteUrl
        // against "null" as well as against empty.
        favoriteUrl = AppController.instance?.getDmsConfigData("favoritesUpdateURL").toString()
        userName = getUserEmail()
        userStatus = getUserStatus()
        // A user name that is empty, or that is the literal text "null", is treated as signed out.
        if (!userName.isNullOrEmpty() && userName != "null")
            watchListData = AppUtils.watchListData
        val strObj = arguments?.getString("jsonObject")
        // Requires the caller to put a JSON string under "jsonObject" in the arguments; without
        // it, the !! throws a NullPointerException.
        jsonObj = JSONObject(strObj!!)
        rootView = View.inflate(requireContext(), R.layout.asset_bottom_sheet_layout, null)
        dialog.setContentView(rootView)
        dialog.window?.setDimAmount(0.7f)

        if (jsonObj.has("item_id"))
            item_id = jsonObj.getString("item_id")
        if (jsonObj.has("cust"))
            cust = jsonObj.getString("cust")
        if (jsonObj.has("title"))
            title = jsonObj.getString("title")
        if (jsonObj.has("parentShelfName"))
            parentShelfName = jsonObj.getString("parentShelfName")
        if (jsonObj.has("thumbnail"))
            thumbnail = jsonObj.getString("thumbnail")
        if (jsonObj.has("description"))
            assetDescription = jsonObj.getString("description")
        if (jsonObj.has("duration"))
            assetDuration = jsonObj.getString("duration")
        if (jsonObj.has("pub_year"))
            pub_year = jsonObj.getString("pub_year")
        if (jsonObj.has("rating_code"))
            rating_code = jsonObj.getString("rating_code")
        if (jsonObj.has("subscriber_type"))
            subscriber_type = jsonObj.getString("subscriber_type")
        // Reads the same "duration" key a second time as a number. JSONObject.getLong throws
        // JSONException if the value cannot be coerced to a long, and that aborts setupDialog.
        if (jsonObj.has("duration"))
            asset_Duration = jsonObj.getLong("duration")
        if (jsonObj.has("streamtype"))
            streamtype = jsonObj.getString("streamtype")
        if (jsonObj.has("episode"))
            asset_episode = jsonObj.getInt("episode")
        if (jsonObj.has("season"))
            asset_season = jsonObj.getInt("season")

        // getJSONArray throws if "sub_channel" exists but is not an array, so this key must be an
        // array whenever it is present.
        if (jsonObj.has("sub_channel") && jsonObj.getJSONArray("sub_channel").length() > 0) {
            val subChannels: JSONArray = jsonObj.getJSONArray("sub_channel")
            subChannel = subChannels.get(0).toString()
            // subChannel keeps only the first element, while sub_channel flattens the whole array
            // to plain text. For example, ["row8","kids"] gives subChannel "row8" and sub_channel
            // "row8,kids".
            sub_channel = jsonObj.getString("sub_channel").replace("[", "")
                .replace("]", "").replace("\"", "")
        }
        if (jsonObj.has("type"))
            type = jsonObj.getString("type")
        if (jsonObj.has("num_episodes"))
            num_episodes = jsonObj.getInt("num_episodes")
        if (jsonObj.has("num_seasons"))
            num_seasons = jsonObj.getInt("num_seasons")
        if (jsonObj.has("is_rented"))
            isRent = jsonObj.getBoolean("is_rented")
        if (jsonObj.has("is_own"))
            isOwn = jsonObj.getBoolean("is_own")
        // An "episodic" item is its own series. An "episode" must carry a "series_details" object,
        // or getJSONObject throws. The series' subscriber_type and streamtype then override the
        // episode's own values, so the badges follow the series.
        if (type.equals("episodic", ignoreCase = true)) {
            series_id = item_id
            series_Title = title
        } else if (type.equals("episode", ignoreCase = true)) {
            val seriesObj = jsonObj.getJSONObject("series_details")
            // The series title is read only when the series has an item_id, and getString throws
            // if "title" is then missing.
            if (seriesObj.has("item_id")) {
                series_id = seriesObj.getString("item_id")
                series_Title = seriesObj.getString("title")
            }
            if (seriesObj.has("sub_channel") && seriesObj.getJSONArray("sub_channel").length() > 0) {
                val subChannels: JSONArray = seriesObj.getJSONArray("sub_channel")
                subChannel = subChannels.get(0).toString()
            }
            if (seriesObj.has("subscriber_type"))
                subscriber_type = seriesObj.getString("subscriber_type")
            if (seriesObj.has("streamtype"))
                streamtype = seriesObj.getString("streamtype")
        }
        onInitViews()
        // The progress row appears only when pause_time is above zero and a duration exists. Here
        // "duration" must be an integer string, because toInt throws NumberFormatException on text
        // such as "5400.0".
        if (jsonObj.has("pause_time") && jsonObj.has("duration") && jsonObj.getInt("pause_time") > 0) {
            val duration = jsonObj.getString("duration")
            setPauseTimeContent(duration.toInt(), jsonObj.getInt("pause_time"))
            asset_progress.visibility = View.VISIBLE
        }

        name.text = title
        description.text = assetDescription
        // Coil loads the thumbnail asynchronously into the image view, showing the portrait
        // placeholder until the image arrives, and also when the load fails.
        val imageLoader = coil.Coil.imageLoader(image.context)
        val request = ImageRequest.Builder(image.context)
            .data(thumbnail)
            .target(image)
        request.crossfade(true)
        request.placeholder(R.drawable.no_thum_portrait)
        imageLoader.enqueue(request.build())

        // JSONObject.getString returns the text "null" for a JSON null, so each optional field is
        // hidden both when empty and when equal to "null".
        if (pub_year != "" && pub_year != "null") {
            year.visibility = View.VISIBLE
            circle_year.visibility = View.VISIBLE
            year.text = pub_year
        } else {
            year.visibility = View.GONE
            circle_year.visibility = View.GONE
        }

        if (assetDuration != "" && assetDuration != "null") {
            duration.visibility = View.VISIBLE
            circle_duration.visibility = View.VISIBLE
            val assetDurationTime = convertTime(assetDuration)
            duration.text = assetDurationTime
        } else {
            duration.visibility = View.GONE
            circle_duration.visibility = View.GONE
        }

        if (rating_code != "" && rating_code != "null") {
            rating.visibility = View.VISIBLE
            rating.text = rating_code
        } else {
            rating.visibility = View.GONE
        }

        // This comparison is case-sensitive, unlike the subscriber_type checks below. It moves
        // imgLive to the top-end corner with 5dp margins, and it requires imgLive's parent to be a
        // FrameLayout, since the layout params are cast to FrameLayout.LayoutParams.
        if (streamtype.equals("live", false)) {
            val params = imgLive.layoutParams as FrameLayout.LayoutParams
            params.gravity = Gravity.END or Gravity.TOP
            params.topMargin = dpToPx(requireContext(), 5)
            params.marginEnd = dpToPx(requireContext(), 5)
            imgLive.layoutParams = params
            imgLive.visibility = View.VISIBLE
        }

        if (subscriber_type.equals("paid", ignoreCase = true)) {
            imgPremium.visibility = View.VISIBLE
        }
        // A "live" subscriber_type shows the same badge but leaves it at its layout position.
        if (subscriber_type.equals("live", ignoreCase = true)) {
            imgLive.visibility = View.VISIBLE
        }
        // Only a sub_channel that is exactly "row8" takes the else branch, so the multi-element
        // example ["row8","kids"] still counts as not row8. For rentals in that branch, the row8
        // badge and the row8 icon replace the play icon.
        if (sub_channel != "row8") {
            if (subscriber_type.equals("rental", ignoreCase = true)) {
                imgRent.visibility = View.VISIBLE
            }
        } else {
            if (subscriber_type.equals("rental",true)){
                imgRow8.visibility = View.VISIBLE
                img_row8_icon.visibility = View.VISIBLE
                img_play_icon.visibility = View.GONE
            }
        }

        // The count uses seasons only when there is more than one. For example, num_seasons 3
        // shows "3 Seasons", while num_seasons 1 with num_episodes 8 shows "8 Episodes".
        if (type.equals("episodic", true)) {
            if (num_seasons > 1)
                season.text = "$num_seasons Seasons"
            else
                season.text = "$num_episodes Episodes"
            season.visibility = View.VISIBLE
            circle_season.visibility = View.VISIBLE
        } else {
            season.visibility = View.GONE
            circle_season.visibility = View.GONE
        }

        // A missing shelfName is stored as an empty string, so the previous shelf name is
        // overwritten rather than kept. The !! throws if AppController.instance is null.
        var shelfName = ""
        if (jsonObj.has("shelfName"))
            shelfName = jsonObj.get("shelfName").toString()
        AppController.instance!!.setShelfName(shelfName)

        Asset.assetConfig(jsonObj)
        // The inflated root's parent is the sheet container inside a CoordinatorLayout, which
        // exists only after setContentView above. Peek height is in pixels: 400 with a 0.25
        // half-expanded ratio on tablets, 600 with 0.37 elsewhere. Because the sheet is not
        // hideable, dragging it down cannot hide it.
        val parent = rootView.parent as View
        val params = parent.layoutParams as CoordinatorLayout.LayoutParams
        val behavior = params.behavior
        if (behavior is BottomSheetBehavior<*>) {
            behavior.state = BottomSheetBehavior.STATE_HALF_EXPANDED
            behavior.isHideable = false
            if (checkTablet(requireContext())) {
                behavior.peekHeight = 400
                behavior.halfExpandedRatio = 0.25f
            } else {
                behavior.peekHeight = 600
                behavior.halfExpandedRatio = 0.37f
            }
        }
        val bottomSheetBehavior = BottomSheetBehavior.from(parent)
        bottomSheetBehavior.addBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {
            // slideOffset is 0 at the peek height and 1 when fully expanded. Any drag past 0.42 of
            // that range is treated as a request for full details.
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // Sliding the sheet up far enough opens the full asset details
                if (slideOffset > 0.42) {
                    assetMoreInfo.onAssetMoreInfoClick(item_id, jsonObj)
                    dismiss()
                }
            }
            override fun onStateChanged(bottomSheet: View, newState: Int) {}
        })
    }

    private val screenSize: Point
        get() {
            val size = Point()
            val windowManager = requireContext().getSystemService("window") as WindowManager
            if (windowManager.defaultDisplay != null)
                windowManager.defaultDisplay.getSize(size)
            return size
        }

    /**
     * If watchListData is empty, neither branch runs, so the add and remove buttons and the label
     * keep the visibility and text set in the layout.
     */
    private fun onInitViews(){
        image = rootView.findViewById(R.id.image)
        shadowView = rootView.findViewById(R.id.shadowView)
        circle_year = rootView.findViewById(R.id.circle_year)
        circle_duration = rootView.findViewById(R.id.circle_duration)
        circle_season = rootView.findViewById(R.id.circle_season)
        name = rootView.findViewById(R.id.name)
        duration = rootView.findViewById(R.id.duration)
        description = rootView.findViewById(R.id.description)
        year = rootView.findViewById(R.id.year)
        rating = rootView.findViewById(R.id.rating)
        season = rootView.findViewById(R.id.season)
        imgLive = rootView.findViewById(R.id.imgLive)
        imgPremium = rootView.findViewById(R.id.imgPremium)
        imgRent = rootView.findViewById(R.id.imgRent)
        imgRow8 = rootView.findViewById(R.id.imgRow8)
        more_info = rootView.findViewById(R.id.more_info)
        add_to_watchList = rootView.findViewById(R.id.add_to_watchList)
        remove_to_watchList = rootView.findViewById(R.id.remove_to_watchList)
        img_share = rootView.findViewById(R.id.img_share)
        img_play_icon = rootView.findViewById(R.id.img_play_icon)
        img_row8_icon = rootView.findViewById(R.id.img_row8_icon)
        tv_watchlist = rootView.findViewById(R.id.tv_watchlist)
        cardView = rootView.findViewById(R.id.cardView)
        asset_progress = rootView.findViewById(R.id.asset_progress)
        progressBar = rootView.findViewById(R.id.progressBar)
        remainingTxt = rootView.findViewById(R.id.remainingTxt)
        // Must run after cardView is bound, because it moves cardView into a new container.
        setStroke()

        more_info.setOnClickListener { onMoreInfoClick(it) }
        img_play_icon.setOnClickListener { onPlayIconClick(it) }
        img_row8_icon.setOnClickListener { onRow8IconClick(it) }

        //Check the watchlist status
        if (watchListData.isNotEmpty())
            if (watchListData.contains(item_id)) {
                add_to_watchList.visibility = View.GONE
                remove_to_watchList.visibility = View.VISIBLE
                tv_watchlist.text = requireContext().getString(R.string.My_List)
            } else {
                add_to_watchList.visibility = View.VISIBLE
                remove_to_watchList.visibility = View.GONE
                tv_watchlist.text = requireContext().getString(R.string.WATCHLIST)
            }

        add_to_watchList.setOnClickListener { onAddToWatchListClick(it) }
        remove_to_watchList.setOnClickListener { onRemoveFromWatchListClick(it) }
        img_share.setOnClickListener { onShareClick(it) }
    }

    /**
     * The remaining time is duration minus pause time in the same unit, formatted by convertTime.
     * For example, 3600 and 900 give 2700, followed by " remaining". The bar shows whatever
     * calculateProgress returns for the same pair.
     */
    private fun setPauseTimeContent(duration: Int, pauseTime: Int) {
        val percentage = calculateProgress(duration.toDouble(),pauseTime.toDouble())
        progressBar.progress = percentage
        val remainingTime = (duration-pauseTime)
        val setRemainingTime = convertTime(remainingTime.toString())
        remainingTxt.text = "$setRemainingTime remaining"
    }

    /**
     * Tints the card's background with the border color, then wraps the card in a new FrameLayout
     * whose background is a transparent 1px stroke with a 10px corner radius. The container takes
     * the card's old layout params and is inserted at the card's old index, so sibling order is
     * preserved while the card fills the container. Each call adds another wrapper.
     */
    private fun setStroke() {
        val strokeWidthInPx = 1
        val borderColor = requireContext().getColor(R.color.channel_border)
        val cornerRadius = 10f
        cardView.background.setTintList(ColorStateList.valueOf(borderColor))

        val border = GradientDrawable()
        border.setStroke(strokeWidthInPx, borderColor)
        border.cornerRadius = cornerRadius
        border.setColor(Color.TRANSPARENT)
        val parent = cardView.parent as ViewGroup
        val index = parent.indexOfChild(cardView)
        parent.removeView(cardView)
        val container = FrameLayout(requireContext())
        container.layoutParams = cardView.layoutParams
        container.background = border
        cardView.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        container.addView(cardView)
        parent.addView(container, index)
    }

    /**
     * Passes the asset to the host first and then closes the sheet, so the host receives the item
     * before the sheet goes away.
     */
    private fun onMoreInfoClick(view: View) {
        assetMoreInfo.onAssetMoreInfoClick(item_id, jsonObj)
        dismiss()
    }

    /**
     * Only a label equal to "PLAY", ignoring case, starts playback with the full JSON. Any other
     * label from getButtonLabel sends the user to the host's detail view instead. Either way, the
     * sheet closes.
     */
    private fun onPlayIconClick(view: View) {
        val buttonName =
            getButtonLabel(subscriber_type, isRent, isOwn, userStatus)
        if (buttonName.equals("PLAY", true)) {
            PostGetPlayVideoParser(requireContext()).callGetPlayVideoApi(jsonObj, false)
            dismiss()
        }else {
            assetMoreInfo.onAssetMoreInfoClick(item_id, jsonObj)
            dismiss()
        }
    }

    /**
     * Uses the same label rule as the play icon. This icon is made visible only for rentals whose
     * sub_channel is exactly "row8".
     */
    private fun onRow8IconClick(view: View) {
        val buttonName =
            getButtonLabel(subscriber_type, isRent, isOwn, userStatus)
        if (buttonName.equals("PLAY", true)) {
            PostGetPlayVideoParser(requireContext()).callGetPlayVideoApi(jsonObj, false)
            dismiss()
        }else {
            assetMoreInfo.onAssetMoreInfoClick(item_id, jsonObj)
            dismiss()
        }
    }

    /**
     * A signed-out user, whose name is empty or "null", is sent to RegistrationLandingActivity and
     * the sheet closes. Otherwise the add request goes out only when favoriteUrl holds a real
     * value.
     */
    private fun onAddToWatchListClick(view: View) {
        if (userName.isNullOrEmpty() || userName == "null") {
            startActivity(Intent(requireActivity(), RegistrationLandingActivity::class.java))
            dismiss()
            return
        }
        if (favoriteUrl != null && favoriteUrl != "null" && favoriteUrl != "")
            addToWatchList(false, item_id, cust)
    }

    /**
     * Checks only favoriteUrl, not the user name, before requesting removal.
     */
    private fun onRemoveFromWatchListClick(view: View) {
        if (favoriteUrl != null && favoriteUrl != "null" && favoriteUrl != "")
            addToWatchList(true, item_id, cust)
    }

    private fun onShareClick(view: View) {
        shareOnClick()
    }

    /**
     * status true means remove and false means add. Nothing changes on a null response. On
     * success, the shared AppUtils.watchListData, the button pair, the label and the analytics all
     * move together, and only a removal also asks the host to refresh its watchlist.
     */
    private fun addToWatchList(status: Boolean, item_id: String, cust: String) {
        FavoriteUpdateParser().addToWatchList(status, item_id, cust) { response ->
            if (response != null) {
                if (!status) {
                    AppUtils.watchListData.add(item_id)
                    add_to_watchList.visibility = View.GONE
                    remove_to_watchList.visibility = View.VISIBLE
                    tv_watchlist.text = tv_watchlist.context.getString(R.string.My_List)
                    JTVAnalytics.sendAddToWatchListEvent()
                } else {
                    AppUtils.watchListData.remove(item_id)
                    add_to_watchList.visibility = View.VISIBLE
                    remove_to_watchList.visibility = View.GONE
                    val updateWatchlistJsonArray = ArrayList<JSONObject>()
                    updateWatchlistJsonArray.add(jsonObj)
                    JTVAnalytics.sendRemoveToWatchListEvent(updateWatchlistJsonArray)
                    tv_watchlist.text = tv_watchlist.context.getString(R.string.WATCHLIST)
                    assetMoreInfo.refreshUserWatchlist()
                }
            }
        }
    }

    /**
     * The link is SHARE_LINK followed by item_id, "/", and the raw title. For example, item "123"
     * and title "My Film" produce SHARE_LINK + "123/My Film", with the space left unencoded. The
     * analytics event is sent before the chooser opens.
     */
    private fun shareOnClick() {
        val url = Constants.SHARE_LINK + item_id + "/" + title
        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        intent.putExtra(Intent.EXTRA_TEXT, url)
        intent.type = "text/plain"
        JTVAnalytics.sendShareAssetEvent()
        startActivity(Intent.createChooser(intent, null))
    }

    /**
     * Implemented by the host that creates the sheet. onAssetMoreInfoClick receives the item id
     * and the full asset JSON, and refreshUserWatchlist is called only after a successful removal.
     */
    interface AssetMoreInfo{
        fun onAssetMoreInfoClick(item_id: String?, jsonObject: JSONObject)
        fun refreshUserWatchlist()
    }
}
