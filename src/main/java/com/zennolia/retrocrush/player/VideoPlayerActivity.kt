/*
 * Plays one play response at a time and rebuilds itself for each new one. onCreate and playNewItem
 * both parse the response with getVideoData, which also configures the view and QoE reports, and
 * then call initLayout, which builds fresh player and controller components from jsonObj.
 * CustomPlayerComponent reports back through PlayerControllerInterface and JtvAnalyticsInterface.
 * The activity forwards UI events to PlayerControllerComponent, guarded by checkPlayer and
 * checkController because those are lateinit, and turns playback events into analytics. The
 * trailer, promo and bumper flags decide which events reach the JTV reports. Closing paths report
 * a stop first, then finish through a task posted on a Handler.
 */
package com.zennolia.retrocrush.player

import android.app.PictureInPictureParams
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.media3.exoplayer.ExoPlayer
import androidx.mediarouter.app.MediaRouteButton
import com.bumptech.glide.Glide
import com.google.android.gms.cast.framework.CastButtonFactory
import com.zennolia.retrocrush.Analytics.CineAnalytics.AnalyticsConfig
import com.zennolia.retrocrush.Analytics.CineAnalytics.JTVAnalytics
import com.zennolia.retrocrush.Analytics.CineAnalytics.Qoe
import com.zennolia.retrocrush.Analytics.CineAnalytics.UserBehaviour
import com.zennolia.retrocrush.Analytics.CineAnalytics.Video
import com.zennolia.retrocrush.Analytics.JTVAnalytics.JTVQOELogEvent
import com.zennolia.retrocrush.Analytics.JTVAnalytics.JTVQoeReportAnalytics
import com.zennolia.retrocrush.Analytics.JTVAnalytics.JTVRegistrationAnalytics
import com.zennolia.retrocrush.Analytics.JTVAnalytics.JTVViewEvent
import com.zennolia.retrocrush.Analytics.JTVAnalytics.JTVViewReportAnalytics
import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.component.CustomImageViewComponent
import com.zennolia.retrocrush.component.CustomTextViewComponent.CustomSmallTextView
import com.zennolia.retrocrush.model.ExternalUserDetailsParams
import com.zennolia.retrocrush.parser.ExternalPartnerLogParser
import com.zennolia.retrocrush.parser.PixelTrackingParser
import com.zennolia.retrocrush.parser.PostGetPlayVideoParser
import com.zennolia.retrocrush.parser.SetPauseTimeParser
import com.zennolia.retrocrush.player.bifSupport.FetchBifTask
import com.zennolia.retrocrush.player.chromecastHandler.ChromeCastUtils
import com.zennolia.retrocrush.player.playerComponent.CustomPlayerComponent
import com.zennolia.retrocrush.player.playerComponent.JtvAnalyticsInterface
import com.zennolia.retrocrush.player.playerComponent.PlayerControllerComponent
import com.zennolia.retrocrush.player.playerComponent.PlayerControllerInterface
import com.zennolia.retrocrush.player.playerModel.AudioTrackModel
import com.zennolia.retrocrush.player.playerModel.CCTrackModel
import com.zennolia.retrocrush.player.subTitleSupport.SubtitleProcessingTask
import com.zennolia.retrocrush.player.subTitleSupport.SubtitleType
import com.zennolia.retrocrush.utils.AlertDialogUtils
import com.zennolia.retrocrush.utils.AppController
import com.zennolia.retrocrush.utils.AppUtils
import com.zennolia.retrocrush.utils.checkSubTitleType
import com.zennolia.retrocrush.utils.dpToPx
import com.zennolia.retrocrush.utils.getButtonLabel
import com.zennolia.retrocrush.utils.getDeviceType
import com.zennolia.retrocrush.utils.getSessionId
import com.zennolia.retrocrush.utils.getUserStatus
import com.zennolia.retrocrush.utils.relativeLayoutMatchMatch
import com.zennolia.retrocrush.utils.relativeLayoutWrapWrap
import com.zennolia.retrocrush.utils.replaceMacroInVideoUrl
import com.zennolia.retrocrush.view.activity.MainActivity
import org.json.JSONObject
import kotlin.math.abs

/**
 * The on-demand player, started by PostGetPlayVideoParser with the play response as the
 * "response" extra. It stacks the thumbnail, CustomPlayerComponent with PlayerControllerComponent
 * and the subtitle line, and the progress overlay; reads the response fields (getVideoData); loads
 * the BIF thumbnails and sidecar subtitles; saves the pause time; sends view, QoE, JTV and partner
 * analytics and pixel tracking; plays the next item and episodes picked in the overlay; casts; and
 * goes to picture-in-picture when the user leaves while a video plays. Back (through
 * VideoPlayerBackPressedCallback) returns to MainActivity after 1 s, or at once from
 * picture-in-picture.
 */
class VideoPlayerActivity : AppCompatActivity(), PlayerControllerInterface, JtvAnalyticsInterface {

    /**
     * Static entry points that act on an activity passed in; being in the companion lets them
     * reach its private members. The handlers return Unit typed as Any.
     */
    companion object {
        /** Cast session started (true: the local player pauses) or ended (false: it resumes). */
        @JvmStatic
        fun onCastingChanged(activity: VideoPlayerActivity, isCasting: Boolean): Any {
            // Casting hands the remote player the current response and playerPosition scaled by
            // 1000 (42 becomes 42000). It then pauses the local player, shows the paused state and
            // reports the hand-over.
            if (isCasting) {
                activity.chromeCastUtils?.setCastElements(activity.jsonObj)
                activity.chromeCastUtils?.loadRemoteMedia(activity.playerPosition * 1000, true)
                activity.playerPause()
                activity.playerPlayPauseStateChange(true)
                activity.videoCusterPause()
            } else if (activity.checkPlayer()) {
                // Ending a cast resumes locally only once the player component exists; the resume
                // report goes out before play restarts.
                activity.videoCusterResume()
                activity.playerPlay()
                activity.playerPlayPauseStateChange(false)
            }
            return Unit
        }

        /** The play response of an episode picked by a signed-in user. */
        @JvmStatic
        fun onEpisodeDataReceivedAgain(activity: VideoPlayerActivity, response: JSONObject?): Any {
            // All four response handlers go through playNewItem, so a null response leaves the
            // current item in place.
            activity.playNewItem(response)
            return Unit
        }

        /** The play response of the next item for a guest. */
        @JvmStatic
        fun onNextPlayResponse(activity: VideoPlayerActivity, response: JSONObject?): Any {
            activity.playNewItem(response)
            return Unit
        }

        /** The play response of an episode picked by a guest. */
        @JvmStatic
        fun onEpisodeDataReceived(activity: VideoPlayerActivity, response: JSONObject?): Any {
            activity.playNewItem(response)
            return Unit
        }

        /** The play response of the next item for a signed-in user. */
        @JvmStatic
        fun onNextPlayDataReceived(activity: VideoPlayerActivity, response: JSONObject?): Any {
            activity.playNewItem(response)
            return Unit
        }

        @JvmStatic
        fun navigateToMainOnBack(activity: VideoPlayerActivity) {
            // Opens MainActivity and finishes this screen, so going back from MainActivity does
            // not return to the player.
            activity.startActivity(Intent(activity, MainActivity::class.java))
            activity.finish()
        }

        @JvmStatic
        fun finishOnRelease(activity: VideoPlayerActivity) {
            // Each closing path ends in a bare finish; any stop report was sent before the task
            // was posted.
            activity.finish()
        }

        @JvmStatic
        fun finishOnStateEnd(activity: VideoPlayerActivity) {
            activity.finish()
        }

        @JvmStatic
        fun finishOnPlayerError(activity: VideoPlayerActivity) {
            activity.finish()
        }

        /** From picture-in-picture the app's main screen comes back; otherwise the player closes. */
        @JvmStatic
        fun finishOnBackBtnClick(activity: VideoPlayerActivity) {
            // The flag lives in AppUtils and is set in onPictureInPictureModeChanged. It is
            // cleared before leaving so that it does not carry into the next player screen.
            if (AppUtils.isVideoPipModeInstance) {
                AppUtils.isVideoPipModeInstance = false
                navigateToMainOnBack(activity)
            } else {
                activity.finish()
            }
        }
    }

    private lateinit var parentLayout: FrameLayout
    private lateinit var playerComp: CustomPlayerComponent
    private lateinit var controller: PlayerControllerComponent
    /**
     * The response of the item now playing. initLayout hands it to the player and controller
     * components, and playNewItem replaces it.
     */
    private lateinit var jsonObj: JSONObject
    private lateinit var thumbnailLayoutView: RelativeLayout
    private lateinit var playerLayoutView: RelativeLayout
    private lateinit var progressLayoutView: RelativeLayout
    /**
     * Created at the end of onCreate, after the layout, hence nullable; onDestroy releases it.
     */
    private var chromeCastUtils: ChromeCastUtils? = null
    private var subTitleText: CustomSmallTextView? = null
    private var playerImageThumbnail: CustomImageViewComponent? = null
    private var subtitleProcessingTask: SubtitleProcessingTask? = null
    /**
     * The ExoPlayer handed over by getVideoInstance. setSubTitle and onUserLeaveHint need it and
     * do nothing without it.
     */
    private var player: ExoPlayer? = null

    private lateinit var jtvViewReportAnalytics: JTVViewReportAnalytics
    private lateinit var jtvQoeReportAnalytics: JTVQoeReportAnalytics
    private lateinit var jtvRegistrationAnalytics: JTVRegistrationAnalytics

    /**
     * True from onPause until the next onResume, so each background step is matched by exactly one
     * foreground step.
     */
    private var isHomeButtonPress = false
    private var isSubtitleOn = false
    private var isTrailer = false
    private var isPromo = false
    private var isBumperStatus = false
    private var isDrm = false
    /**
     * Keeps the next-item card from being shown twice for the same item; initLayout and
     * hideNextPlayItem reset it.
     */
    private var isNextPlayShow = false
    /**
     * True while the current response carries next_item. It decides whether the end of stream
     * requests the next item or closes the screen.
     */
    private var _isNextPlay = false
    private var nextPlayObj = JSONObject()

    private var videoTrackingData: JSONObject? = null
    private var videoTrackingURL: String? = null
    /**
     * The next view-time target for the tracking pixel, in milliseconds; null turns sendViewTime
     * off.
     */
    private var videoEventInterval: Long? = null
    /**
     * The original interval, added to the target after each firing when repeat is true.
     */
    private var initEventInterval: Long? = null
    private var repeat: Boolean? = null

    /**
     * Set by both getPlayerPosition and getPlayerPositionAndViewTime; the cast hand-over and the
     * stop and cast reports read it.
     */
    private var playerPosition = 0L
    private var lastViewTime = 0
    /**
     * _playerPosition and _playerViewTime come only from getPlayerPositionAndViewTime and feed
     * Video.config.
     */
    private var _playerPosition = 0L
    private var _playerViewTime = 0
    private var _playerStreamRate = 0L
    /**
     * The last bandwidth reported, in kbps. onBandWidthChange measures changes against it; 0 means
     * nothing has been reported yet.
     */
    private var prevBandWidth = 0L
    /**
     * The latest bandwidth in kbps, sent with every Qoe.config.
     */
    private var currentBandWidth = 0
    private var assetDuration = 0L

    private var userStatus = ""
    private var viewReportURL = ""
    private var qoeReportURL = ""
    private var regReportURL = ""
    /**
     * The stream URL from the response, or the DRM URL when the stream is encrypted; the view and
     * QoE reports are built from it.
     */
    private var videoUrl = ""
    /**
     * The URL last named by a playback or QoE callback, used by Qoe.config.
     */
    private var videoURL = ""
    private var videoBifUrl = ""
    private var subTitleUrl = ""
    private var thumbnail = ""
    /**
     * SRT when checkSubTitleType cannot tell the format.
     */
    private var ccType: SubtitleType = SubtitleType.SRT
    private var streamtype = ""
    private var assetId = ""
    private var assetItemId = ""
    private var assetTitle = ""
    private var assetCust = ""
    private var assetType = ""
    private var assetSessionId = ""
    private var subscriber_type = ""
    /**
     * The first sub-channel of the item, or of its series for an episode.
     */
    private var sub_channel = ""
    private var series_id = ""
    private var series_Title = ""
    private var content_genres = ""
    private var videoResolution = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reported first, before any view or response exists.
        sendPageVisitEvent()
        // Registered with this activity as lifecycle owner, so the dispatcher drops the callback
        // when the activity is destroyed.
        onBackPressedDispatcher.addCallback(this, VideoPlayerBackPressedCallback(this))

        // Edge to edge, with the system bars hidden until swiped in.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val windowInsetsController = WindowCompat.getInsetsController(window, window.decorView)
        windowInsetsController.hide(WindowInsetsCompat.Type.systemBars())
        windowInsetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE

        parentLayout = FrameLayout(this).apply {
            layoutParams = relativeLayoutMatchMatch()
            setBackgroundColor(Color.BLACK)
            // Pads the root by the system bar insets, so bars that are swiped in overlap the black
            // padding rather than the video.
            ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
                val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                view.setPadding(bars.left, bars.top, bars.right, bars.bottom)
                insets
            }
        }

        // Empty text or the text "null" marks a guest in onEpisodeClick and callNextPlayVideo.
        userStatus = getUserStatus()
        // A missing instance or config value reads as the text "null".
        viewReportURL = "${AppController.getInstance()?.getDmsConfigData("viewReportURL")}"
        qoeReportURL = "${AppController.getInstance()?.getDmsConfigData("qoeReportURL")}"
        regReportURL = "${AppController.getInstance()?.getDmsConfigData("regReportURL")}"

        // Stored on AppController and handed to the registration analytics together with the user
        // data; the secondary URL is sent empty.
        val regData = JSONObject()
        regData.put("sessionId", getSessionId(this))
        regData.put("regReportURL", regReportURL)
        regData.put("secondaryRegReportUrl", "")
        // The !! throws if AppController has no instance, unlike the optional reads of the report
        // URLs above.
        AppController.getInstance()!!.regData = regData
        // With no user data, the registration analytics gets an empty object.
        val userData = AppController.getInstance()!!.userData ?: JSONObject()

        jtvRegistrationAnalytics = JTVRegistrationAnalytics()
        jtvRegistrationAnalytics.configJTVRegistrationAnalytics(regData, userData)
        jtvViewReportAnalytics = JTVViewReportAnalytics()
        jtvQoeReportAnalytics = JTVQoeReportAnalytics()

        // A missing extra parses as an empty object, so getVideoData leaves every field at its
        // default and no dialog appears.
        jsonObj = JSONObject(intent.getStringExtra("response") ?: "{}")
        // Tracking data is optional; without it videoEventInterval stays null and no pixel fires.
        intent.getStringExtra("trackingData")?.let { videoTrackingData = JSONObject(it) }
        // getVideoData configures the reports created above; initLayout reads what it parsed.
        getVideoData(jsonObj)
        getVideoTrackingData(videoTrackingData)
        // initLayout creates playerComp and controller; until it runs, checkPlayer and
        // checkController are false.
        initLayout()

        // Created after initLayout, so a cast change it reports finds the player component already
        // built.
        chromeCastUtils = ChromeCastUtils(this, "player", jsonObj) { isCasting ->
            VideoPlayerCallbacks(this, 0).invoke(isCasting)
        }

        // Tapping anywhere toggles the controller.
        parentLayout.setOnClickListener { playerControllerShowHide() }
        setContentView(parentLayout)
    }

    override fun onPause() {
        super.onPause()
        // Each pause is paired with the next resume; picture-in-picture keeps playing.
        if (!isHomeButtonPress && checkPlayer()) {
            // The player component always hears of the trip. The controller does not while
            // picture-in-picture is on, because the video stays on screen.
            playerComp.applicationSendToBackground()
            if (checkController() && !AppUtils.isPipMode) controller.applicationSendToBackground()
        }
        // Set even when nothing was sent, so the next onResume counts as a return from background.
        isHomeButtonPress = true
    }

    override fun onResume() {
        super.onResume()
        // Keeps the display on while the player is in front; onDestroy clears the flag.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // The first onResume after onCreate sees false and skips this. After a pause it tells both
        // components and reports a fresh start.
        if (isHomeButtonPress && checkPlayer()) {
            playerComp.applicationSendToForeground()
            if (checkController()) controller.applicationSendToForeground()
            videoStart()
        }
        isHomeButtonPress = false
    }

    override fun onDestroy() {
        if (checkPlayer()) playerComp.releasePlayer()
        // Stops pending subtitle posts and deletes the subtitle file before the activity goes.
        removeSubtitleTask()
        chromeCastUtils?.release()
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onDestroy()
    }

    /** Leaving the app while a video plays moves it to picture-in-picture. */
    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        // Picture-in-picture needs Android 8.0 (API 26); a paused or missing player lets the app
        // leave normally.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && player?.isPlaying == true) {
            enterPictureInPictureMode(PictureInPictureParams.Builder().build())
        }
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        // AppUtils.isPipMode is shared state, read by onPause, isSkipBtnShow and videoStop.
        AppUtils.isPipMode = isInPictureInPictureMode
        if (isInPictureInPictureMode) {
            // Set here and cleared by finishOnBackBtnClick, so back after picture-in-picture
            // returns to MainActivity.
            AppUtils.isVideoPipModeInstance = true
            if (checkController()) controller.playerControllerHide()
        }
    }

    /**
     * Thumbnail, then the player layer with the controller and the subtitle line (hidden until
     * playback starts), then the progress overlay. A new item replaces all of them.
     */
    private fun initLayout() {
        // Clearing the old stack lets a new item rebuild it, and the next-item card may then show
        // again for the new item.
        parentLayout.removeAllViews()
        isNextPlayShow = false

        thumbnailLayoutView = RelativeLayout(this)
        thumbnailLayoutView.layoutParams = relativeLayoutMatchMatch()
        val thumbnailView = CustomImageViewComponent(this)
        thumbnailView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        playerImageThumbnail = thumbnailView
        // Glide ties the load to this activity, so the load stops when the activity is destroyed.
        Glide.with(this).load(thumbnail).into(thumbnailView)
        thumbnailLayoutView.addView(thumbnailView)
        parentLayout.addView(thumbnailLayoutView)

        playerLayoutView = RelativeLayout(this)
        playerLayoutView.layoutParams = relativeLayoutMatchMatch()
        // Each new component is built from the current jsonObj; for a new item, releaseCurrentItem
        // has already released the earlier ones.
        playerComp = CustomPlayerComponent(this, this, this, jsonObj)
        playerComp.layoutParams = relativeLayoutMatchMatch()
        playerLayoutView.addView(playerComp)

        controller = PlayerControllerComponent(this, this, jsonObj, window)
        controller.layoutParams = relativeLayoutMatchMatch()
        playerLayoutView.addView(controller)

        val subTitleParams = relativeLayoutWrapWrap()
        subTitleParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
        subTitleParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        subTitleParams.setMargins(0, 0, 0, dpToPx(this, 30))
        val subtitleView = CustomSmallTextView(this)
        subtitleView.layoutParams = subTitleParams
        // Hidden until a sidecar subtitle is chosen or the last choice carries over.
        subtitleView.visibility = View.GONE
        subtitleView.id = View.generateViewId()
        subtitleView.setShadowLayer(15f, 2f, 2f, getColor(R.color.black))
        subtitleView.setTextColor(getColor(R.color.white))
        subtitleView.textSize = 20f
        subtitleView.textAlignment = View.TEXT_ALIGNMENT_CENTER
        subTitleText = subtitleView
        playerLayoutView.addView(subtitleView)

        // Hidden until playerIsPlaying(true) shows it and hides the thumbnail; until then the
        // thumbnail and the progress overlay cover the screen.
        playerLayoutView.visibility = View.GONE
        parentLayout.addView(playerLayoutView)

        progressLayoutView = RelativeLayout(this)
        progressLayoutView.layoutParams = relativeLayoutMatchMatch()
        val progressBar = ProgressBar(this)
        progressBar.layoutParams = relativeLayoutWrapWrap().apply { addRule(RelativeLayout.CENTER_IN_PARENT) }
        progressBar.indeterminateDrawable.setColorFilter(getColor(R.color.appColor), PorterDuff.Mode.MULTIPLY)
        progressLayoutView.setBackgroundColor(getColor(R.color.background))
        progressLayoutView.addView(progressBar)
        parentLayout.addView(progressLayoutView)
        // The overlay stays until playback starts or buffering ends.
        showProgressView()

        // Both empty text and the text "null", which JSONObject.getString yields for a JSON null,
        // mean there is no sidecar file.
        if (subTitleUrl != "" && subTitleUrl != "null") {
            ccType = checkSubTitleType(subTitleUrl) ?: SubtitleType.SRT
            // setSubTitle does nothing unless getVideoInstance has already handed over a player.
            setSubTitle(subTitleUrl, ccType, subTitleText)
            // The viewer's last choice (AppController.videoSubTitleIsOff true = shown) carries over.
            if (AppController.getInstance()?.videoSubTitleIsOff == true) {
                subtitleView.visibility = View.VISIBLE
                isSubtitleOn = true
            }
        }
    }

    /**
     * Reads the play response. A field other than the trailer and promo flags is overwritten only
     * when its key is present; the next item and episodes keep the earlier item's values for absent keys.
     */
    private fun getVideoData(jsonObject: JSONObject) {
        // getString gives "null" for a JSON null, so such a value overwrites the field with that
        // text.
        if (jsonObject.has("url")) videoUrl = jsonObject.getString("url")
        if (jsonObject.has("title")) assetTitle = jsonObject.getString("title")
        if (jsonObject.has("session_id")) assetSessionId = jsonObject.getString("session_id")
        if (jsonObject.has("streamtype")) streamtype = jsonObject.getString("streamtype")
        // optBoolean reads false when the key is absent, so these two flags reset for every item.
        isTrailer = jsonObject.optBoolean("trailer")
        isPromo = jsonObject.optBoolean("is_promo")
        // Both the flag and drm_info are needed; then the wv_dash_url of drm_info replaces url.
        if (jsonObject.optBoolean("is_drm_encrypted") && jsonObject.has("drm_info")) {
            isDrm = true
            videoUrl = jsonObject.getJSONObject("drm_info").getString("wv_dash_url")
        }
        if (jsonObject.has("bif_url")) {
            videoBifUrl = jsonObject.getString("bif_url")
            // The controller's shared frames are cleared first, so the old item's previews are
            // dropped even when the new URL is empty or "null".
            PlayerControllerComponent.baseIndexFrames = null
            if (videoBifUrl != "" && videoBifUrl != "null") FetchBifTask(this).execute(videoBifUrl)
        }
        // subtitle_url is preferred; cc_url_vtt only when subtitle_url is absent.
        if (jsonObject.has("subtitle_url")) {
            subTitleUrl = jsonObject.getString("subtitle_url")
        } else if (jsonObject.has("cc_url_vtt")) {
            subTitleUrl = jsonObject.getString("cc_url_vtt")
        }
        // optString gives empty text for an absent key. The dialog's OK finishes the screen, but
        // parsing carries on below in the meantime.
        if (jsonObject.optString("err_msg").isNotEmpty()) {
            AlertDialogUtils.Builder(this)
                .setTitle("Opps! Something went wrong")
                .setMessage(jsonObject.getString("err_msg"))
                .setPositiveBtnText("Ok")
                .setSingleBtnShow(true)
                .setCancelableOnTouchOutside(false)
                .OnPositiveClicked(object : AlertDialogUtils.AlertDialogListener {
                    override fun OnClick() {
                        finish()
                    }
                })
                .OnNegativeClicked(VideoPlayerGetVideoDataListener())
                .build()
        }
        if (jsonObject.has("details")) {
            val details = jsonObject.getJSONObject("details")
            // Not guarded by has: an item without either key clears the earlier thumbnail.
            // thumb_land wins when it is non-empty.
            thumbnail = details.optString("thumb_land").ifEmpty { details.optString("thumbnail") }
            // assetItemId mirrors assetId; the view report sends both.
            if (details.has("item_id")) {
                assetId = details.getString("item_id")
                assetItemId = assetId
            }
            if (details.has("type")) assetType = details.getString("type")
            if (details.has("subscriber_type")) subscriber_type = details.getString("subscriber_type")
            if (details.has("genres")) content_genres = details.getString("genres")
            if (details.has("cust")) assetCust = details.getString("cust")
            if (details.has("duration")) assetDuration = details.getLong("duration")
            // isNull is true for an absent key as well as for a JSON null, so getJSONArray runs
            // only on a real value. Of ["kids", "family"], only "kids" is kept.
            if (!details.isNull("sub_channel") && details.getJSONArray("sub_channel").length() > 0) {
                sub_channel = details.getJSONArray("sub_channel").get(0).toString()
            }
            if (details.has("series_details")) {
                val seriesDetails = details.getJSONObject("series_details")
                if (seriesDetails.has("item_id")) series_id = seriesDetails.getString("item_id")
                if (seriesDetails.has("title")) series_Title = seriesDetails.getString("title")
                // Episodes are reported under the series' first sub-channel.
                if ((assetType.equals("episodic", true) || assetType.equals("episode", true)) &&
                    !seriesDetails.isNull("sub_channel") && seriesDetails.getJSONArray("sub_channel").length() > 0
                ) {
                    sub_channel = seriesDetails.getJSONArray("sub_channel").get(0).toString()
                }
            }
        }
        // Set for every item, so a response without next_item also clears the previous next item.
        _isNextPlay = jsonObject.has("next_item")
        nextPlayObj = if (_isNextPlay) jsonObject.getJSONObject("next_item") else JSONObject()
        // Runs last, so the reports are set up with every field parsed above.
        createViewLogData()
    }

    /** Configures the view and QoE reports for the item; each only when its URL is known. */
    private fun createViewLogData() {
        // Fills the macros of the stream URL, using the genres, before both reports take it.
        val replaceUrl = replaceMacroInVideoUrl(this, videoUrl, content_genres)
        if (viewReportURL != "") {
            val ob = JSONObject()
            ob.put("sessionId", getSessionId(this))
            ob.put("viewReportURL", viewReportURL)
            ob.put("streamtype", streamtype)
            ob.put("navcat", "home")
            ob.put("url", replaceUrl)
            ob.put("id", assetId)
            ob.put("item_id", assetItemId)
            ob.put("title", assetTitle)
            ob.put("cust", assetCust)
            ob.put("type", assetType)
            ob.put("subscriber_type", subscriber_type)
            ob.put("sub_channel", sub_channel)
            ob.put("duration", assetDuration)
            // parent_id and parent_title carry the series of an episode.
            ob.put("parent_id", series_id)
            ob.put("parent_title", series_Title)
            jtvViewReportAnalytics.configJTVViewAnalytics(ob)
        }
        if (qoeReportURL != "") {
            val ob = JSONObject()
            ob.put("sessionId", getSessionId(this))
            // The QoE report names the asset by its item id only.
            ob.put("qoeReportURL", qoeReportURL)
            ob.put("asset_id", assetItemId)
            ob.put("title", assetTitle)
            ob.put("type", assetType)
            ob.put("streamtype", streamtype)
            ob.put("subscriber_type", subscriber_type)
            ob.put("asset_url", replaceUrl)
            ob.put("sub_channel", sub_channel)
            ob.put("duration", assetDuration)
            jtvQoeReportAnalytics.configJTVQoeAnalytics(ob)
        }
    }

    /** video_event_interval is in milliseconds; sendViewTime compares it with viewTime * 1000. */
    private fun getVideoTrackingData(trackingData: JSONObject?) {
        // Without tracking data, all three settings stay as they were.
        if (trackingData == null) return
        if (trackingData.has("video_tracking")) videoTrackingURL = trackingData.getString("video_tracking")
        if (trackingData.has("video_event_interval")) {
            videoEventInterval = trackingData.getLong("video_event_interval")
            // The step is kept separately, because the target grows with each repeat.
            initEventInterval = videoEventInterval
        }
        if (trackingData.has("repeat")) repeat = trackingData.getBoolean("repeat")
    }

    /** Replaces the playing item with a new play response; a null response changes nothing. */
    private fun playNewItem(response: JSONObject?) {
        if (response == null) return
        // Released before jsonObj changes, so the old player, controller and subtitle task are
        // gone before initLayout builds new ones.
        releaseCurrentItem()
        jsonObj = response
        getVideoData(jsonObj)
        initLayout()
    }

    /**
     * Releases the components but leaves them assigned, so checkPlayer and checkController stay
     * true afterwards.
     */
    private fun releaseCurrentItem() {
        if (checkPlayer()) playerComp.releasePlayer()
        if (checkController()) controller.releasePlayer()
        removeSubtitleTask()
    }

    private fun removeSubtitleTask() {
        val task = subtitleProcessingTask ?: return
        try {
            // Stops the pending subtitle updates and deletes the subtitle file; any failure is
            // ignored, so the field is still cleared.
            task.subtitleDisplayHandler.removeCallbacks(task.subtitleProcessesor)
            task.deleteSubTitleFile()
        } catch (_: Throwable) {
        }
        subtitleProcessingTask = null
    }

    /**
     * Plays an episode picked in the overlay: a guest only free ones, a signed-in user those whose
     * button reads PLAY. Others get the reason in a dialog.
     */
    private fun onEpisodeClick(items: JSONObject) {
        val subscriberType = items.optString("subscriber_type")
        val isRented = items.optBoolean("is_rented")
        val isOwn = items.optBoolean("is_own")
        // A guest may play only free episodes; the response comes back through a callback.
        if (userStatus == "" || userStatus == "null") {
            if (subscriberType.equals("free", true)) {
                PostGetPlayVideoParser(this).callGetItemPlay(items) { VideoPlayerCallbacks(this, 3).invoke(it) }
            } else {
                AlertDialogUtils.Builder(this).setTitle("Want to watch this episode?")
                    .setMessage("You must sign up to watch this title").setCustomButtonText("Ok")
                    .setSingleBtnShow(true).setCancelableOnTouchOutside(true)
                    .OnPositiveClicked(VideoPlayerPlayEpisodeListener2())
                    .OnNegativeClicked(VideoPlayerPlayEpisodeListener3()).build()
            }
        } else {
            // getButtonLabel weighs the subscriber type and the rent and ownership flags against
            // the user status; only PLAY starts the episode.
            val buttonLabel = getButtonLabel(subscriberType, isRented, isOwn, userStatus)
            if (buttonLabel.equals("PLAY", true)) {
                PostGetPlayVideoParser(this).callGetItemPlay(items) { VideoPlayerCallbacks(this, 1).invoke(it) }
            } else {
                // The prefix test ignores case. A subscriber_type starting with Rental gets the
                // rent message, one starting with Purchase gets the buy message, and anything else
                // gets the subscribe message.
                val message = if (subscriberType.startsWith("rental", true)) "You must  rent this title to watch"
                else if (subscriberType.startsWith("purchase", true)) "You must be purchase this title to watch"
                else "You have to subscribe to watch."
                AlertDialogUtils.Builder(this).setTitle("Want to watch this episode?")
                    .setMessage(message).setCustomButtonText("Ok")
                    .setSingleBtnShow(true).setCancelableOnTouchOutside(true)
                    .OnPositiveClicked(VideoPlayerPlayEpisodeListener4())
                    .OnNegativeClicked(VideoPlayerPlayEpisodeListener6()).build()
            }
        }
    }

    /** Same entitlement rules as onEpisodeClick, for next_item; nothing plays otherwise. */
    private fun callNextPlayVideo() {
        val subscriberType = nextPlayObj.optString("subscriber_type")
        val isRented = nextPlayObj.optBoolean("is_rented")
        val isOwn = nextPlayObj.optBoolean("is_own")
        // Recorded on AppController before the play request for the next item is made.
        AppController.getInstance()?.navCategory = "JTV_RECOMMENDED"
        if (userStatus == "" || userStatus == "null") {
            if (subscriberType.equals("free", true)) {
                PostGetPlayVideoParser(this).callGetItemPlay(nextPlayObj) { VideoPlayerCallbacks(this, 2).invoke(it) }
            } else {
                // A guest whose next item is not free gets a stop report, and the screen closes
                // after 1 s.
                finishAfterPlayback()
            }
        } else if (getButtonLabel(subscriberType, isRented, isOwn, userStatus).equals("PLAY", true)) {
            PostGetPlayVideoParser(this).callGetItemPlay(nextPlayObj) { VideoPlayerCallbacks(this, 4).invoke(it) }
        } else {
            finishAfterPlayback()
        }
    }

    private fun finishAfterPlayback() {
        // The stop report goes out first. Handler() binds to the calling thread's looper, the main
        // one here, and the screen closes 1 s later.
        videoStop()
        Handler().postDelayed(VideoPlayerTask(this, 2), 1000)
    }

    private fun setSubTitle(subtitlePath: String?, subtitleType: SubtitleType?, subtitleText: CustomSmallTextView?) {
        val playerInstance = player
        // All four must be present, the player included; otherwise no subtitle task starts.
        if (subtitlePath != null && subtitleType != null && playerInstance != null && subtitleText != null) {
            // A failure to start is ignored, and the video plays without sidecar subtitles.
            try {
                subtitleProcessingTask = SubtitleProcessingTask(this, subtitlePath, subtitleType, playerInstance, subtitleText)
                subtitleProcessingTask!!.execute()
            } catch (_: Throwable) {
            }
        }
    }

    private fun sendPageVisitEvent() {
        UserBehaviour.configPageVisit(AnalyticsConfig.Page.VIDEO_PLAYER_SCREEN)
        JTVAnalytics.sendPageVisitEvent()
    }

    /**
     * Checks isInitialized on the lateinit property; true from the first initLayout on, since
     * releasing does not unset it.
     */
    private fun checkPlayer(): Boolean = ::playerComp.isInitialized

    private fun checkController(): Boolean = ::controller.isInitialized

    private fun checkProgressView(): Boolean = ::progressLayoutView.isInitialized

    private fun showProgressView() {
        progressLayoutView.visibility = View.VISIBLE
    }

    private fun hideProgressView() {
        progressLayoutView.visibility = View.GONE
    }

    /**
     * Reassigning window.attributes applies the new screenBrightness. Values run from 0 to 1, and
     * a negative value returns to the system setting.
     */
    private fun setBrightness(brightness: Float) {
        val attributes = window.attributes
        attributes.screenBrightness = brightness
        window.attributes = attributes
    }

    private fun configVideoAnalytics() {
        // Called before each analytics send, so the event carries the latest position, view time
        // and DRM flag.
        Video.config(_playerPosition, _playerViewTime, isDrm)
    }

    private fun configVideoQoeAnalytics(isDelay: Boolean, errorCode: String = "", errorMessage: String = "") {
        // The callbacks that name a URL set videoURL before this runs.
        Qoe.config(this, videoURL, _playerStreamRate, currentBandWidth, videoResolution, isDelay, errorCode, errorMessage)
    }

    private fun setInternetBandwidth(kbps: Int, loadingTime: Long, position: Long) {
        // Both values move together, so the next change is measured from this report.
        currentBandWidth = kbps
        prevBandWidth = kbps.toLong()
        configVideoQoeAnalytics(false)
        JTVAnalytics.sendBandwidthEvent()
        // Trailers, promos and bumpers stay out of the JTV QoE report.
        if (!isTrailer && !isPromo && !isBumperStatus) {
            val currentBandwidth = JSONObject()
            currentBandwidth.put("videoStreamRate", loadingTime)
            currentBandwidth.put("internetBandWidth", kbps)
            currentBandwidth.put("pauseTime", position)
            jtvQoeReportAnalytics.sendJTVQoeEvent(currentBandwidth, JTVQOELogEvent.JTVCurrentBandwidth)
        }
    }

    /*---------------------------------- PlayerControllerInterface ----------------------------------*/

    override fun playerBackBtnClick() {
        // A running bumper is reported stopped before the video stop.
        if (isBumperStatus) bumperStop()
        videoStop()
        // The remembered season is cleared before the screen closes 1 s later.
        AppUtils.selectedSeasonPosition = null
        AppController.getInstance()!!.setNavigationThroughApp(true)
        Handler().postDelayed(VideoPlayerTask(this, 4), 1000)
    }

    /** Releases the item; unless the next item is about to play, the screen closes after 1 s. */
    override fun releasePlayer() {
        // Frees the item first; with a next item pending, the screen stays for it.
        releaseCurrentItem()
        if (!_isNextPlay) {
            videoStop()
            Handler().postDelayed(VideoPlayerTask(this, 1), 1000)
        }
    }

    override fun playerError() {
        AppController.getInstance()!!.setNavigationThroughApp(true)
        // An error closes the screen after 100 ms, much sooner than the 1 s of the other paths.
        Handler().postDelayed(VideoPlayerTask(this, 3), 100)
    }

    /** With a next item it is requested and the screen stays; otherwise the screen closes after 1 s. */
    override fun playerStateEnd() {
        // The controller learns of the end before the next item or the close is started.
        if (checkController()) controller.playerStateEnd()
        if (_isNextPlay) {
            // The finished item's stop is reported before the next one is requested.
            videoStop()
            callNextPlayVideo()
        } else {
            if (checkPlayer()) playerComp.releasePlayer()
            finishAfterPlayback()
        }
    }

    override fun playEpisodeItem(jsonObject: JSONObject, btnLabel: String) {
        // The current item is reported stopped and the controller hidden before the entitlement
        // check; a refused episode leaves the current item loaded.
        videoStop()
        if (checkController()) controller.playerControllerHide()
        onEpisodeClick(jsonObject)
    }

    override fun isBumper(status: Boolean) {
        isBumperStatus = status
        if (status) subTitleText?.visibility = View.GONE
        if (checkController()) controller.isBumper(status)
    }

    override fun changeBrightness(brightness: Float) {
        setBrightness(brightness)
    }

    override fun playerIsPlaying(isPlaying: Boolean) {
        if (isPlaying) {
            // Playback has started: the overlay goes, and the player layer replaces the thumbnail,
            // which is kept INVISIBLE so it still holds its place.
            if (checkProgressView()) hideProgressView()
            if (checkController()) {
                controller.playerStateReady()
                thumbnailLayoutView.visibility = View.INVISIBLE
                playerLayoutView.visibility = View.VISIBLE
            }
        } else if (checkProgressView()) {
            // Any stop of playback, a pause included, brings the overlay back.
            showProgressView()
        }
    }

    override fun playerPlayPauseStateChange(isPause: Boolean) {
        if (checkController()) controller.playerPlayPauseStateChange(isPause)
    }

    override fun playerStateIdle() {
        if (checkController()) controller.playerStateIdle()
    }

    override fun playerStateBuffering() {
        if (checkProgressView()) showProgressView()
        if (checkController()) controller.playerStateBuffering()
    }

    override fun playerStateBufferingEnd() {
        if (checkProgressView()) hideProgressView()
    }

    override fun playerStateReady() {}

    override fun playerControllerHide() {}

    override fun playerControllerShowHide() {
        // Also the root view's click handler, so a tap anywhere reaches the controller.
        if (checkController()) controller.playerControllerShowHide()
    }

    override fun multipleAudioTrack(audioTrack: ArrayList<AudioTrackModel>) {
        if (checkController()) controller.multipleAudioTrack(audioTrack)
    }

    override fun multipleSubTitleTrack(subTitleTrack: ArrayList<CCTrackModel>) {
        if (checkController()) controller.multipleSubTitleTrack(subTitleTrack)
    }

    override fun selectAudioTrack(id: String?, label: String?, language: String?) {
        // The track change is reported only when id, label and language are all known; the player
        // and controller are told in any case.
        if (id != null && label != null && language != null) {
            JTVAnalytics.sendTrackChangeEvent("audio", id, language, label)
        }
        playerComp.selectAudioTrack(id, label, language)
        if (checkController()) controller.selectAudioTrack(id, label, language)
    }

    /** A track without a language is the sidecar subtitle file, drawn in the subtitle line. */
    override fun selectSubTitleTrack(id: String?, label: String?, language: String?) {
        if (id != null && label != null && language != null) {
            JTVAnalytics.sendTrackChangeEvent("text", id, language, label)
        }
        playerComp.selectSubTitleTrack(id, label, language)
        if (language == null) {
            subTitleText?.visibility = View.VISIBLE
            isSubtitleOn = true
            // Stored on AppController so that the next item's initLayout shows the line again.
            AppController.getInstance()?.videoSubTitleIsOff = isSubtitleOn
        }
        if (checkController()) controller.selectSubTitleTrack(id, label, language)
    }

    override fun hideSubTitle() {
        subTitleText?.visibility = View.GONE
        isSubtitleOn = false
        // Stored as well, so the next item starts with the line hidden.
        AppController.getInstance()?.videoSubTitleIsOff = isSubtitleOn
        playerComp.hideSubTitle()
        if (checkController()) controller.hideSubTitle()
    }

    override fun showSubTitle() {}

    override fun playerPlay() {
        playerComp.playerPlay()
    }

    override fun playerPause() {
        playerComp.playerPause()
    }

    override fun playerForward() {
        playerComp.playerForward()
    }

    override fun playerBackward() {
        playerComp.playerBackward()
    }

    override fun playerSeekTo(position: Long) {
        playerComp.playerSeekTo(position)
    }

    override fun playerOnScrubStart() {
        playerComp.playerOnScrubStart()
    }

    override fun playerOnScrubStop() {
        playerComp.playerOnScrubStop()
    }

    override fun chromeCastClick(mediaRouteButton: MediaRouteButton) {
        try {
            CastButtonFactory.setUpMediaRouteButton(this, mediaRouteButton)
        } catch (e: Exception) {
            // Without Google Play services there is no cast framework; the button stays inert.
            mediaRouteButton.visibility = View.GONE
        }
    }

    override fun playerDuration(duration: Long) {
        if (checkController()) controller.playerDuration(duration)
    }

    override fun playerCurrentPosition(position: Long) {
        if (checkController()) controller.playerCurrentPosition(position)
    }

    override fun updatePlayerPosition(position: Long, currentPosition: Long, bufferedPosition: Long) {
        if (checkController()) controller.updatePlayerPosition(position, currentPosition, bufferedPosition)
    }

    override fun isSkipBtnShow(status: Boolean) {
        if (!checkController()) return
        // In picture-in-picture the controller is hidden instead of offering a skip button.
        if (AppUtils.isPipMode) controller.playerControllerHide() else controller.isSkipBtnShow(status)
    }

    override fun skipBtnShowTime(skip_time: Long) {}

    override fun skipVideo() {
        // The skip is reported with current position data before the player skips.
        configVideoAnalytics()
        JTVAnalytics.sendBumperSkipEvent()
        playerComp.skipVideo()
    }

    override fun bumperStart(status: Boolean) {
        if (checkController()) {
            controller.bumperStart(status)
            controller.isBumper(status)
        }
    }

    override fun bumperEnd() {
        if (checkController()) controller.bumperEnd()
    }

    override fun showNextPlayItem() {
        if (checkController() && !isNextPlayShow) {
            isNextPlayShow = true
            controller.showNextPlayItem()
        }
    }

    override fun hideNextPlayItem() {
        if (checkController()) {
            isNextPlayShow = false
            controller.hideNextPlayItem()
        }
    }

    /** Takes the end-of-stream path, so the next item is requested. */
    override fun clickOnNextPlayItem() {
        // _isNextPlay is still true here, so playerStateEnd reports the stop and requests the next
        // item.
        playerComp.releasePlayer()
        playerStateEnd()
    }

    /** The card is dismissed; the current item plays on to its end, which then closes the screen. */
    override fun closeNextPlay() {
        _isNextPlay = false
        playerComp.closeNextPlay()
    }

    override fun setPlayerMute() {
        playerComp.setPlayerMute()
    }

    override fun setPlayerUnmute() {
        playerComp.setPlayerUnmute()
    }

    /**
     * Fires the tracking pixel when viewTime seconds reach video_event_interval; with repeat the
     * next target is one interval further.
     */
    override fun sendViewTime(viewTime: Int) {
        // Returns at once when no tracking interval was given.
        val interval = videoEventInterval ?: return
        // The match must be exact: with an interval of 30000, only viewTime 30 fires. With repeat,
        // the target then becomes 30000 + 30000 = 60000, then 30000 + 60000 = 90000.
        if (viewTime * 1000L != interval) return
        // initEventInterval is set together with videoEventInterval, so it is non-null here.
        if (repeat == true) videoEventInterval = initEventInterval!! + interval
        try {
            // A non-empty video_tracking_multi list replaces the single URL; each entry fires
            // once.
            val multiplePixel = videoTrackingData?.optJSONArray("video_tracking_multi")
            if (multiplePixel != null && multiplePixel.length() > 0) {
                for (i in 0 until multiplePixel.length()) {
                    PixelTrackingParser().getVideoTrackingFun(multiplePixel.getString(i))
                }
            } else if (videoTrackingURL != null) {
                PixelTrackingParser().getVideoTrackingFun(videoTrackingURL)
            }
        } catch (ex: Exception) {
            // A failing pixel is only logged; playback goes on.
            ex.printStackTrace()
        }
    }

    /**
     * Kept for the stop and cast reports and the partner log.
     */
    override fun getViewTime(viewTime: Int) {
        lastViewTime = viewTime
    }

    override fun getPlayerPosition(position: Long) {
        playerPosition = position
    }

    override fun getVideoInstance(player: ExoPlayer?) {
        this.player = player
    }

    /**
     * Empty: onPause and onResume handle the trip themselves.
     */
    override fun applicationSendToBackground() {}

    override fun applicationSendToForeground() {}

    /**
     * Ad events only drive the controller's display, and each waits until the controller exists.
     */
    override fun adEventLoaded() {
        if (checkController()) controller.adEventLoaded()
    }

    override fun adEventStarted() {
        if (checkController()) controller.adEventStarted()
    }

    override fun adEventAdBuffering() {
        if (checkController()) controller.adEventAdBuffering()
    }

    override fun adEventAdProgress() {
        if (checkController()) controller.adEventAdProgress()
    }

    override fun adEventCompleted() {
        if (checkController()) controller.adEventCompleted()
    }

    override fun adEventAdBreakReady() {
        if (checkController()) controller.adEventAdBreakReady()
    }

    override fun adEventAllAdCompleted() {
        if (checkController()) controller.adEventAllAdCompleted()
    }

    override fun adEventContentResumeRequest() {
        if (checkController()) controller.adEventContentResumeRequest()
    }

    override fun adEventContentPauseRequest() {
        if (checkController()) controller.adEventContentPauseRequest()
    }

    override fun adEventAdBreakStart() {
        if (checkController()) controller.adEventAdBreakStart()
    }

    override fun adEventAdBreakEnd() {
        if (checkController()) controller.adEventAdBreakEnd()
    }

    override fun adEventAdError() {
        if (checkController()) controller.adEventAdError()
    }

    override fun adEventAdBreakFetchError() {
        if (checkController()) controller.adEventAdBreakFetchError()
    }

    override fun adEventClicked() {
        if (checkController()) controller.adEventClicked()
    }

    /*------------------------------------- JtvAnalyticsInterface -------------------------------------*/

    /** Reports a bandwidth change of more than 20 % (bits per second in, kbps kept). */
    override fun onBandWidthChange(position: Long, bandWidth: Long, streamRate: Long, playerPosition: Long) {
        val kbps = (bandWidth / 1000).toInt()
        // With no earlier report the change counts as 100 %, so the first sample is always
        // reported. Against 2000 kbps, 2450 gives 22.5 % and is reported; 2300 gives 15 % and is
        // dropped, and 2000 stays the reference.
        val change = if (prevBandWidth == 0L) 100.0 else abs(kbps - prevBandWidth).toDouble() / prevBandWidth * 100
        if (change > 20) setInternetBandwidth(kbps, streamRate, playerPosition)
    }

    /** A failing bumper closes the screen after its dialog. */
    override fun onPlaybackError(videoUrl: String, errorCode: String, errorMessage: String) {
        // videoURL is set before Qoe.config, so the error carries its URL.
        videoURL = videoUrl
        configVideoQoeAnalytics(false, errorCode, errorMessage)
        JTVAnalytics.sendPlayBackErrorEvent()
        // Outside a bumper the error is only reported here.
        if (isBumperStatus) {
            JTVAnalytics.sendBumperErrorEvent()
            jtvQoeReportAnalytics.sendJTVQoeEvent(JSONObject(), JTVQOELogEvent.JTVErrorCode)
            AlertDialogUtils.Builder(this)
                .setTitle("Sorry")
                .setMessage("This title can't be playing right now")
                .setCustomButtonText("Ok")
                .setSingleBtnShow(true)
                .setCancelableOnTouchOutside(false)
                .OnPositiveClicked(object : AlertDialogUtils.AlertDialogListener {
                    override fun OnClick() {
                        finish()
                    }
                })
                .OnNegativeClicked(VideoPlayerPlaybackErrorListener())
                .build()
        }
    }

    override fun onBufferingStart(videoUrl: String, streamRate: Long, buffering: Long, position: Long) {
        videoURL = videoUrl
        configVideoQoeAnalytics(false)
        JTVAnalytics.sendBufferingStartEvent()
        // Trailers, promos and bumpers are left out of the JTV QoE report, as in every QoE
        // callback.
        if (!isTrailer && !isPromo && !isBumperStatus) {
            val startBuffering = JSONObject()
            startBuffering.put("videoStreamRate", streamRate)
            startBuffering.put("bufferStart", buffering)
            startBuffering.put("pauseTime", position)
            jtvQoeReportAnalytics.sendJTVQoeEvent(startBuffering, JTVQOELogEvent.JTVStartBuffering)
        }
    }

    override fun onBufferingStop(videoUrl: String, streamRate: Long, bufferEndTime: Long, buffering: Long, position: Long) {
        videoURL = videoUrl
        configVideoQoeAnalytics(true)
        // The buffering length becomes the QoE delay after the config, truncated to Int.
        Qoe.setDelay(buffering.toInt())
        JTVAnalytics.sendBufferingEndEvent()
        if (!isTrailer && !isPromo && !isBumperStatus) {
            val bufferingTime = JSONObject()
            bufferingTime.put("videoStreamRate", streamRate)
            bufferingTime.put("bufferEndTime", bufferEndTime)
            bufferingTime.put("bufferTime", buffering)
            bufferingTime.put("pauseTime", position)
            jtvQoeReportAnalytics.sendJTVQoeEvent(bufferingTime, JTVQOELogEvent.JTVStopBuffering)
        }
    }

    override fun videoStart() {
        configVideoAnalytics()
        JTVAnalytics.sendStartEvent()
        // Unlike the other view events, bumpers are not left out here; only trailers and promos
        // are.
        if (!isTrailer && !isPromo) {
            jtvViewReportAnalytics.sendJTVViewEvent(JSONObject(), JTVViewEvent.JTVStartVideo)
        }
    }

    /**
     * Episodes are logged to the partner under the series title. In picture-in-picture neither the
     * partner play log nor the stop event is sent.
     */
    override fun videoStop() {
        configVideoAnalytics()
        JTVAnalytics.sendStopEvent()
        if (!isTrailer && !isPromo && !AppUtils.isPipMode) {
            val videoStopFunction = JSONObject()
            videoStopFunction.put("viewTime", lastViewTime)
            videoStopFunction.put("pauseTime", playerPosition)
            val app = AppController.getInstance()
            // The partner log needs AppController for the user's external token; without it, only
            // the view report is sent.
            if (app != null) {
                val title = if (assetType.equals("episodic", true) || assetType.equals("episode", true)) series_Title else assetTitle
                ExternalPartnerLogParser().partnerPlayLog(
                    ExternalUserDetailsParams(app.externalUserToken, assetItemId, lastViewTime.toLong(), assetType, title, getDeviceType())
                )
            }
            jtvViewReportAnalytics.sendJTVViewEvent(videoStopFunction, JTVViewEvent.JTVStopVideo)
        }
    }

    override fun bumperStart() {
        configVideoAnalytics()
        JTVAnalytics.sendBumperStartEvent()
    }

    override fun bumperStop() {
        configVideoAnalytics()
        JTVAnalytics.sendBumperStopEvent()
    }

    override fun videoPause(viewTime: Int, pauseTime: Long) {
        configVideoAnalytics()
        // A bumper has its own pause event; the JTV view report leaves bumpers out.
        if (isBumperStatus) JTVAnalytics.sendBumperPauseEvent() else JTVAnalytics.sendPauseEvent()
        if (!isTrailer && !isPromo && !isBumperStatus) {
            val pauseVideo = JSONObject()
            pauseVideo.put("viewTime", viewTime)
            pauseVideo.put("pauseTime", pauseTime)
            jtvViewReportAnalytics.sendJTVViewEvent(pauseVideo, JTVViewEvent.JTVPauseVideo)
        }
    }

    override fun videoResume() {
        configVideoAnalytics()
        if (isBumperStatus) JTVAnalytics.sendBumperResumeEvent() else JTVAnalytics.sendResumeEvent()
        if (!isTrailer && !isPromo && !isBumperStatus) {
            jtvViewReportAnalytics.sendJTVViewEvent(JSONObject(), JTVViewEvent.JTVResumeVideo)
        }
    }

    override fun videoHeartBeat(viewTime: Int, position: Long) {
        configVideoAnalytics()
        JTVAnalytics.sendHeartBeatEvent()
        // The heartbeat carries view time and position; trailers, promos and bumpers stay out of
        // the view report.
        if (!isTrailer && !isPromo && !isBumperStatus) {
            val videoHeartBeat = JSONObject()
            videoHeartBeat.put("viewTime", viewTime)
            videoHeartBeat.put("pauseTime", position)
            jtvViewReportAnalytics.sendJTVViewEvent(videoHeartBeat, JTVViewEvent.JTVHeartbeatVideo)
        }
    }

    override fun videoLoadComplete(videoUrl: String, streamRate: Long, loadingTime: Long, position: Long) {
        videoURL = videoUrl
        configVideoQoeAnalytics(true)
        // The loading time becomes the QoE delay, truncated to Int.
        Qoe.setDelay(loadingTime.toInt())
        JTVAnalytics.sendLoadingEvent()
        if (!isTrailer && !isPromo && !isBumperStatus) {
            val loading = JSONObject()
            loading.put("videoStreamRate", streamRate)
            loading.put("loadingTime", loadingTime)
            loading.put("pauseTime", position)
            jtvQoeReportAnalytics.sendJTVQoeEvent(loading, JTVQOELogEvent.JTVLoadingDelay)
        }
    }

    override fun videoAdBreakStart(max_ad_request: Int, total_duration: Int, viewTime: Int, position: Long) {
        configVideoAnalytics()
        // The break's request limit and total duration go to the analytics event.
        JTVAnalytics.sendAdBreakStartEvent(max_ad_request, total_duration)
        if (!isTrailer && !isPromo && !isBumperStatus) {
            val adBreakStart = JSONObject()
            adBreakStart.put("viewTime", viewTime)
            adBreakStart.put("pauseTime", position)
            jtvViewReportAnalytics.sendJTVViewEvent(adBreakStart, JTVViewEvent.JTVAdStartVideo)
        }
    }

    override fun videoAdBreakStop(viewTime: Int, position: Long) {
        configVideoAnalytics()
        JTVAnalytics.sendAdBreakStopEvent()
        if (!isTrailer && !isPromo && !isBumperStatus) {
            val adBreakStop = JSONObject()
            adBreakStop.put("viewTime", "0")
            adBreakStop.put("pauseTime", position)
            jtvViewReportAnalytics.sendJTVViewEvent(adBreakStop, JTVViewEvent.JTVAdStopVideo)
        }
    }

    override fun videoNoAdReceived(viewTime: Int, position: Long) {
        configVideoAnalytics()
        JTVAnalytics.sendNoAdReceiveEvent()
        if (!isTrailer && !isPromo && !isBumperStatus) {
            val noAd = JSONObject()
            noAd.put("viewTime", "0")
            noAd.put("pauseTime", position)
            jtvViewReportAnalytics.sendJTVViewEvent(noAd, JTVViewEvent.JTVNoAdvertise)
        }
    }

    override fun videoStartAd(ad_break_start_id: String, viewTime: Int, position: Long) {
        configVideoAnalytics()
        JTVAnalytics.sendStartAdEvent(ad_break_start_id)
        if (!isTrailer && !isPromo && !isBumperStatus) {
            val adStart = JSONObject()
            adStart.put("viewTime", "0")
            adStart.put("pauseTime", position)
            jtvViewReportAnalytics.sendJTVViewEvent(adStart, JTVViewEvent.JTVAdvertiseStart)
        }
    }

    override fun videoStopAd(viewTime: Int, position: Long) {
        configVideoAnalytics()
        JTVAnalytics.sendStopAdEvent()
        if (!isTrailer && !isPromo && !isBumperStatus) {
            val adEnd = JSONObject()
            adEnd.put("viewTime", "0")
            adEnd.put("pauseTime", position)
            jtvViewReportAnalytics.sendJTVViewEvent(adEnd, JTVViewEvent.JTVAdvertiseEnd)
        }
    }

    override fun videoCusterResume() {
        val resume = JSONObject()
        resume.put("viewTime", lastViewTime)
        resume.put("pauseTime", playerPosition)
        configVideoAnalytics()
        // Resuming locally means casting has ended, hence the caster-stop event alongside the
        // resume report.
        JTVAnalytics.sendCasterStopEvent()
        jtvViewReportAnalytics.sendJTVViewEvent(resume, JTVViewEvent.JTVResumeCusterVideo)
    }

    override fun videoCusterPause() {
        val pause = JSONObject()
        pause.put("viewTime", lastViewTime)
        pause.put("pauseTime", playerPosition)
        configVideoAnalytics()
        // Pausing locally for a cast means casting has started, hence the caster-start event.
        JTVAnalytics.sendCasterStartEvent()
        jtvViewReportAnalytics.sendJTVViewEvent(pause, JTVViewEvent.JTVPauseCusterVideo)
    }

    override fun getVideoResolution(resolution: String) {
        // Sent with each Qoe.config.
        videoResolution = resolution
    }

    override fun getBandWidth(bandWidth: Long) {
        // Converts bits per second to kbps, so 3 000 000 becomes 3000. prevBandWidth is untouched,
        // so onBandWidthChange still compares with the last reported value.
        currentBandWidth = (bandWidth / 1000).toInt()
    }

    override fun getPlayerPositionAndViewTime(position: Long, viewTime: Int) {
        // Also updates playerPosition, so both position fields agree after this call.
        _playerPosition = position
        _playerViewTime = viewTime
        playerPosition = position
    }

    override fun getPlayerStreamRate(streamRate: Long) {
        _playerStreamRate = streamRate
    }

    /** Saves where the viewer is (seconds) so the title resumes there; the parser resets the end. */
    override fun setVideoPauseTime(pauseTime: Long) {
        // The callback does nothing with the result.
        SetPauseTimeParser().setPauseTime(assetItemId, assetDuration, pauseTime, assetSessionId, assetCust) { }
    }
}
