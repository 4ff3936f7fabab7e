/*
 * Runs a full-screen live video screen. It reads a play-response JSON and an optional tracking
 * JSON from the launching intent and copies their fields into activity state. It then builds
 * stacked layers inside one FrameLayout: a thumbnail, the player with its controller, a subtitle
 * text and a live badge, and a progress spinner. CustomPlayerComponent plays the stream and calls
 * back through PlayerControllerInterface and JtvAnalyticsInterface; UI callbacks are forwarded to
 * LiveControllerComponent and the rest become analytics, QoE reports and tracking pixels. Most JTV
 * view and QoE reports are skipped for trailers, promos and bumpers. When playback ends, a named
 * next item is fetched and the layers are rebuilt; otherwise the screen finishes after a short
 * delay.
 */
package com.zennolia.retrocrush.player

import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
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
import com.zennolia.retrocrush.player.playerComponent.CustomPlayerComponent
import com.zennolia.retrocrush.player.playerComponent.JtvAnalyticsInterface
import com.zennolia.retrocrush.player.playerComponent.LiveControllerComponent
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
import com.google.android.gms.cast.framework.CastButtonFactory
import org.json.JSONObject
import java.util.ArrayList
import kotlin.math.abs

/**
 * Acts as the listener for both the player component and the controller, so every callback from
 * either one passes through here before reaching the other.
 */
class LivePlayerActivity : AppCompatActivity(), PlayerControllerInterface, JtvAnalyticsInterface {
    private lateinit var parentLayout: FrameLayout
    private lateinit var playerComp: CustomPlayerComponent
    private lateinit var controller: LiveControllerComponent
    /**
     * The current play response; it is passed to the player and controller constructors in
     * initLayout and is replaced when a next item or episode is fetched.
     */
    private lateinit var jsonObj: JSONObject
    private lateinit var playerLayoutView: RelativeLayout
    private lateinit var progressBar: ProgressBar
    private lateinit var progressLayoutView: RelativeLayout
    /**
     * Single pixel URL from the tracking data; sendViewTime uses it when no non-empty
     * video_tracking_multi list exists.
     */
    private var videoTrackingURL: String? = null
    /**
     * When true, each pixel firing moves videoEventInterval on by one more step, so pixels fire
     * periodically instead of once.
     */
    private var repeat: Boolean? = null
    /**
     * Set by every onPause and cleared by every onResume, so the foreground and restart work in
     * onResume runs only when a pause came before it, never on the first resume after onCreate.
     */
    private var isHomeButtonPress: Boolean = false
    private var isSkipBtnShow: Boolean = false
    /**
     * Last position reported by getPlayerPosition; it is sent as pauseTime in stop and cast pause
     * or resume reports.
     */
    private var playerPosition: Long = 0

    // jtv curosl varibale
    private var nextPlayObj = JSONObject()
    /**
     * Milliseconds, because getVideoData multiplies the response's notification_start_time by
     * 1000.
     */
    private var nextPlayStartTime: Int? = null
    private var nextPlayDuration: Int? = null
    private var nextPlayItemId: String? = null
    private var nextPlayThumbnail: String? = null
    /**
     * True while the response names a next_item or while an episode is being loaded; releasePlayer
     * and playerStateEnd read it to decide between loading more content and finishing the screen.
     */
    private var _isNextPlay: Boolean = false
    /**
     * Keeps showNextPlayItem from asking the controller to show the next-item card again while it
     * is already shown.
     */
    private var isNextPlayShow = false
    private var subTitleText: CustomSmallTextView? = null
    private var playerImageThumbnail: CustomImageViewComponent? = null
    private var liveImageView: CustomImageViewComponent? = null
    private var isSubtitleOn: Boolean = false
    private var isPromo = false
    /**
     * Position and view time pushed in by getPlayerPositionAndViewTime; configVideoAnalytics hands
     * both to Video.config before each analytics event.
     */
    private var _playerPosition = 0L
    private var _playerViewTime = 0
    private var isTrailer: Boolean = false
    private var isBumperStatus:Boolean = false
    /**
     * Held only so setSubTitle can give the subtitle task a player; it is null until
     * getVideoInstance is called.
     */
    private var player: ExoPlayer? = null
    private var _playerStreamRate = 0L
    /**
     * Last view time from getViewTime, reported by videoStop and the cast pause and resume events.
     */
    private var lastViewTime = 0
    private var subtitleProcessingTask: SubtitleProcessingTask? = null
    private lateinit var jtvViewReportAnalytics: JTVViewReportAnalytics
    private lateinit var jtvQoeReportAnalytics: JTVQoeReportAnalytics
    private lateinit var jtvRegistrationAnalytics: JTVRegistrationAnalytics
    private var videoTrackingData: JSONObject? = null
    /**
     * Milliseconds of view time at which the next tracking pixel fires; with repeat on,
     * sendViewTime advances it after each firing.
     */
    private var videoEventInterval: Long? = null
    /**
     * The step length copied from the tracking data; it stays fixed while videoEventInterval moves
     * forward.
     */
    private var initEventInterval: Long? = null
    private var assetDuration = 0L
    private var episode = 0
    private var season = 0
    private var videoBifUrl = ""
    private var subTitleUrl = ""
    private var thumbnail = ""
    /**
     * Passed to setSubTitle as the subtitle format; nothing in this class changes it from SRT.
     */
    private var ccType: SubtitleType = SubtitleType.SRT
    private var userStatus = ""
    private var viewReportURL = ""
    private var qoeReportURL = ""
    private var streamtype = ""
    private var videoUrl = ""
    private var assetId = ""
    private var assetItemId = ""
    private var assetTitle = ""
    private var assetCust = ""
    private var assetType = ""
    private var assetSessionId = ""
    private var subscriber_type = ""
    private var sub_channel = ""
    private var series_id = ""
    private var series_Title = ""
    /**
     * Last bandwidth in Kbps that was actually reported; onBandWidthChange compares new readings
     * against it, and 0 means nothing has been reported yet.
     */
    private var prevBandWidth = 0L
    /**
     * Kbps value read by configVideoQoeAnalytics, set both by getBandWidth and by
     * setInternetBandwidth.
     */
    private var currentBandWidth = 0
    private var userData = JSONObject()
    private var regData = JSONObject()
    private var regReportURL = ""
    private var isDrm: Boolean = false
    private var content_genres = ""
    private var videoResolution = ""

    /**
     * URL reported by the player's loading, buffering and error callbacks for QoE config; it is
     * kept apart from videoUrl, which comes from the play response.
     */
    private var videoURL = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recorded before any layout work, so the page visit is logged even when the intent holds
        // no response.
        sendPageVisitEvent()

        // ✅ Make content edge-to-edge
        WindowCompat.setDecorFitsSystemWindows(window, false)

        // ✅ Inset controller
        val windowInsetsController = WindowCompat.getInsetsController(window, window.decorView)

        // ✅ Hide system bars
        windowInsetsController.hide(WindowInsetsCompat.Type.systemBars())

        // ✅ Make sure swipe gestures bring bars temporarily
        windowInsetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE

        // Root layout
        parentLayout = FrameLayout(this).apply {
            layoutParams = relativeLayoutMatchMatch()
            setBackgroundColor(Color.BLACK)
            // Applies the system-bar insets as padding each time they are dispatched, so swiped-in
            // bars do not cover the content.
            ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
                val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                view.setPadding(bars.left, bars.top, bars.right, bars.bottom)
                insets
            }
        }

        val relativeLayoutParams = relativeLayoutMatchMatch().apply {
            addRule(RelativeLayout.CENTER_IN_PARENT)
        }

        // Later compared with null and the text "null" in onEpisodeClick and callNextPlayVideo to
        // tell whether a user is logged in.
        userStatus = getUserStatus()
        // Each report URL is built with a string template from the config; createViewLogData skips
        // the view or QoE setup when its URL is empty.
        viewReportURL = "${AppController.getInstance()?.getDmsConfigData("viewReportURL")}"
        qoeReportURL = "${AppController.getInstance()?.getDmsConfigData("qoeReportURL")}"
        regReportURL = "${AppController.getInstance()?.getDmsConfigData("regReportURL")}"

        regData.put("sessionId", getSessionId(this))
        regData.put("regReportURL", regReportURL)
        regData.put("secondaryRegReportUrl", "")
        // Stores the registration data on the app-wide controller as well as handing it to the
        // registration analytics below.
        AppController.getInstance()!!.regData = regData

        // Keeps the empty JSONObject default when the app controller holds no user data.
        if (AppController.getInstance()!!.userData != null) {
            userData = AppController.getInstance()!!.userData!!
        }

        jtvRegistrationAnalytics = JTVRegistrationAnalytics()
        jtvRegistrationAnalytics.configJTVRegistrationAnalytics(regData, userData)
        jtvViewReportAnalytics = JTVViewReportAnalytics()
        jtvQoeReportAnalytics = JTVQoeReportAnalytics()

        // Intent extras carry the play response under "response" and the pixel tracking JSON under
        // "trackingData".
        val intent: Intent? = intent
        if (intent != null) {
            val value = intent.getStringExtra("response")
            val trackingDataValue = trackingData(intent)
            jsonObj = if (value != null) JSONObject(value) else null!!
            if (trackingDataValue != null) {
                videoTrackingData = JSONObject(trackingDataValue)
            }
            // Must run before initLayout, which reads thumbnail, isPromo, subTitleUrl and jsonObj
            // that getVideoData and the intent set.
            getVideoData(jsonObj)
            getVideoTrackingData(videoTrackingData)
            initLayout()
        }

        // A tap anywhere on the root layout toggles the controller overlay.
        parentLayout.setOnClickListener { playerControllerShowHide() }

        // Content is set only after the whole view tree has been built.
        setContentView(parentLayout)
    }

    override fun onPause() {
        super.onPause()
        // Skips the background work when the flag is already set by an earlier pause with no
        // resume between them.
        if (!isHomeButtonPress) {
            try {
                // Any failure while telling the player or controller is swallowed and printed, so
                // the pause itself always completes and the flag is still set.
                playerComp.applicationSendToBackground()
                if (checkController()) {
                    controller.applicationSendToBackground()
                }
            } catch (ex: Throwable) {
                ex.printStackTrace()
            }
        }
        isHomeButtonPress = true
    }

    override fun onResume() {
        super.onResume()
        // Keeps the screen awake while this activity is in the foreground; onDestroy clears the
        // flag.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        if (isHomeButtonPress) {
            try {
                // Returning from the background restores the player and controller and sends a
                // fresh start event for the resumed viewing.
                playerComp.applicationSendToForeground()
                if (checkController()) {
                    controller.applicationSendToForeground()
                }
                videoStart()
            } catch (ex: Throwable) {
                try {
                    ex.printStackTrace()
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }
        isHomeButtonPress = false
    }

    override fun onDestroy() {
        // Releases the player first, then stops the subtitle runnable and deletes its file so
        // nothing touches the views after destruction.
        playerComp.releasePlayer()
        if (subtitleProcessingTask != null) {
            try {
                // Removing the posted runnable halts further subtitle updates; errors here are
                // ignored because the activity is going away anyway.
                val handler = subtitleProcessingTask!!.subtitleDisplayHandler
                handler.removeCallbacks(subtitleProcessingTask!!.subtitleProcessesor)
                subtitleProcessingTask!!.deleteSubTitleFile()
                subtitleProcessingTask = null
            } catch (_: Throwable) {
            }
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onDestroy()
    }

    override fun onBackPressed() {
        // The stop event is sent before the player is released, so it still carries the last view
        // time and position.
        videoStop()
        // In the PiP-instance case the main screen is opened and this one finished at once, and
        // the flag is cleared so later screens do not repeat this.
        if (AppUtils.isVideoPipModeInstance) {
            releasePlayer()
            AppUtils.isVideoPipModeInstance = false
            startActivity(Intent(this@LivePlayerActivity, MainActivity::class.java))
            finish()
        } else {
            // When no next item is set, releasePlayer also sends a stop and schedules its own
            // finish one second later.
            releasePlayer()
            // Opening MainActivity and finishing are delayed by one second, which gives the stop
            // and release work time to run first.
            val handler = Handler()
            val r = Runnable {
                startActivity(Intent(this@LivePlayerActivity, MainActivity::class.java))
                finish()
            }
            handler.postDelayed(r, 1000)
        }
    }

    override fun playerBackBtnClick() {
        // A bumper that is still playing gets its own stop analytics before the main stop event.
        if (isBumperStatus) {
            bumperStop()
        }
        videoStop()
        // Marks the navigation as in-app on the shared controller before the delayed finish.
        AppController.getInstance()!!.setNavigationThroughApp(true)
        val handler = Handler()
        val r = Runnable {
            // The check runs inside the delayed runnable, so it sees the PiP-instance flag as it
            // stands one second after the click.
            if (AppUtils.isVideoPipModeInstance) {
                AppUtils.isVideoPipModeInstance = false
                startActivity(Intent(this@LivePlayerActivity, MainActivity::class.java))
                finish()
            } else {
                finish()
            }
        }
        handler.postDelayed(r, 1000)
    }

    /**
     * Builds a new set of layers and adds them to parentLayout in z-order: thumbnail at the
     * bottom, then the player layer, then the progress overlay on top, since later FrameLayout
     * children draw above earlier ones.
     */
    private fun initLayout() {
        // Each newly built layout starts with the next-item card marked as not shown.
        isNextPlayShow = false
        thumbnailLayoutView = RelativeLayout(this)
        thumbnailLayoutView.layoutParams = relativeLayoutMatchMatch()

        playerLayoutView = RelativeLayout(this)
        playerLayoutView.layoutParams = relativeLayoutMatchMatch()

        playerImageThumbnail = CustomImageViewComponent(this)
        playerImageThumbnail!!.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        // Promos start without the thumbnail layer; other content shows the thumbnail until
        // playback begins.
        if (isPromo) {
            thumbnailLayoutView.visibility = View.GONE
        }

        Glide.with(this)
            .load(thumbnail)
            .into(playerImageThumbnail!!)

        thumbnailLayoutView.addView(playerImageThumbnail)

        parentLayout.addView(thumbnailLayoutView)

        val relativeLayoutMatchMatch = relativeLayoutMatchMatch()

        // Creating the player component from jsonObj is what starts the stream; its callbacks come
        // back to this activity.
        playerComp = CustomPlayerComponent(this, this, this, jsonObj)
        playerComp.layoutParams = relativeLayoutMatchMatch
        playerLayoutView.addView(playerComp)

        val relativeLayoutMatchMatch1 = relativeLayoutMatchMatch()

        // The controller is created after the player component, which is why the callbacks guard
        // every use of it with checkController.
        controller = LiveControllerComponent(this, this, jsonObj, window)

        controller.layoutParams = relativeLayoutMatchMatch1
        playerLayoutView.addView(controller)

        // The subtitle text sits centered 30 dp above the bottom of the player layer, white with a
        // black shadow so it stays readable on any frame.
        val subTitleTextLayoutParams = relativeLayoutWrapWrap()
        subTitleTextLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
        subTitleTextLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        subTitleTextLayoutParams.setMargins(0, 0, 0, dpToPx(this, 30))


        subTitleText = CustomSmallTextView(this)
        subTitleText?.layoutParams = subTitleTextLayoutParams
        // Subtitle text starts hidden; selectSubTitleTrack makes it visible and hideSubTitle hides
        // it again.
        subTitleText?.visibility = View.GONE
        subTitleText?.id = View.generateViewId()
        subTitleText?.setShadowLayer(15f, 2f, 2f, subTitleText!!.context.getColor(R.color.black))
        subTitleText?.setTextColor(subTitleText!!.context.getColor(R.color.white))
        subTitleText?.textSize = 20f
        subTitleText?.textAlignment = View.TEXT_ALIGNMENT_CENTER
        playerLayoutView.addView(subTitleText)


        // The whole player layer stays hidden until playerIsPlaying(true) swaps it in for the
        // thumbnail.
        playerLayoutView.visibility = View.GONE
        parentLayout.addView(playerLayoutView)

        progressLayoutView = RelativeLayout(this)
        val progressLayoutParams = relativeLayoutMatchMatch()
        progressLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        progressLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
        progressLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
        progressLayoutView.layoutParams = progressLayoutParams

        progressBar = ProgressBar(this)
        val progressBarParh = relativeLayoutWrapWrap()
        progressBarParh.addRule(RelativeLayout.CENTER_IN_PARENT)
        progressBar.layoutParams = progressBarParh
        progressBar.indeterminateDrawable.setColorFilter(
            progressBar.context.getColor(R.color.appColor), PorterDuff.Mode.MULTIPLY
        )
        // The progress overlay has an opaque background, so it covers the layers beneath while it
        // is shown.
        progressLayoutView.setBackgroundColor(getColor(R.color.background))
        progressLayoutView.addView(progressBar)


        parentLayout.addView(progressLayoutView)

        // progress layout show
        showProgressView()

        // set subtitle
        if (subTitleUrl != "") {
            // setSubTitle below uses the ccType field as the format.
            checkSubTitleType(subTitleUrl)
            // setSubTitle does nothing unless getVideoInstance has already supplied a player.
            setSubTitle(subTitleUrl, ccType, subTitleText)
        }

        // The 100 x 40 dp live badge is pinned 10 dp from the bottom-right corner of the player
        // layer, so it is shown and hidden together with the video.
        liveImageView = CustomImageViewComponent(this)
        val liveImageWidth = dpToPx(this, 100)
        val liveImageHeight = dpToPx(this, 40)
        var liveImageLayoutParams = RelativeLayout.LayoutParams(liveImageWidth, liveImageHeight)
        liveImageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        liveImageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        liveImageLayoutParams.bottomMargin = dpToPx(this, 10)
        liveImageLayoutParams.rightMargin = dpToPx(this, 10)
        liveImageView!!.layoutParams = liveImageLayoutParams
        Glide.with(this)
            .load(R.drawable.live_stream_icon)
            .error(R.drawable.no_thum_portrait)
            .into(liveImageView!!)
        playerLayoutView.addView(liveImageView)
    }

    /**
     * Assigned on every initLayout call; playerIsPlaying hides it once the stream is playing.
     */
    private lateinit var thumbnailLayoutView: RelativeLayout

    // bumper status on off
    override fun isBumper(isBumper: Boolean) {
        // The bumper flag both hides the subtitle text and excludes most JTV view and QoE reports
        // while it is true.
        isBumperStatus = isBumper
        hideSubTitle(isBumper)
        if (checkController()) {
            controller.isBumper(isBumper)
        }

    }

    /**
     *  Show Brightness
     */

    override fun changeBrightness(progress: Float) {
        setBrightness(progress)
    }

    /**
     * Applies a per-window brightness; the system setting is left untouched, so the change ends
     * with this window.
     */
    private fun setBrightness(brightness: Float) {
        val attributes = window.attributes
        attributes.screenBrightness = brightness
        window.attributes = attributes
    }

    private fun onEpisodeClick(items: JSONObject) {
        // Unlike callNextPlayVideo, a missing subscriber_type here makes getString throw rather
        // than default to an empty string.
        val subscriberType = items.getString("subscriber_type")
        val isRented = if (items.has("is_rented")) items.getBoolean("is_rented") else false
        val isOwn = if (items.has("is_own")) items.getBoolean("is_own") else false
        // A logged-out user can only play free items; a logged-in user can play only when
        // getButtonLabel returns PLAY, and in every other case the click does nothing.
        if (userStatus == null || userStatus == "null") {
            if (subscriberType.equals("free", ignoreCase = true)) {
                PostGetPlayVideoParser(this).callGetItemPlay(items) { response ->
                    _isNextPlay = true
                    releasePlayer()
                    // A null response keeps the previous jsonObj, so getVideoData and initLayout
                    // rebuild the screen from the old response.
                    if (response != null) {
                        jsonObj = response
                    }
                    getVideoData(jsonObj)
                    initLayout()
                }
            }
        } else {
            val buttonLabel = getButtonLabel(subscriberType, isRented, isOwn, userStatus)
            if (buttonLabel.equals("PLAY", ignoreCase = true)) {
                PostGetPlayVideoParser(this).callGetItemPlay(items) { response ->
                    _isNextPlay = true
                    releasePlayer()
                    if (response != null) {
                        jsonObj = response
                    }
                    getVideoData(jsonObj)
                    initLayout()
                }
            }
        }
    }

    private fun callNextPlayVideo() {
        // Missing entitlement keys default to an empty type, false rented and false owned, so a
        // next item without them is treated as not playable unless getButtonLabel still returns
        // PLAY.
        val subscriberType = if (nextPlayObj.has("subscriber_type")) nextPlayObj.getString("subscriber_type") else ""
        val isRented = if (nextPlayObj.has("is_rented")) nextPlayObj.getBoolean("is_rented") else false
        val isOwn = if (nextPlayObj.has("is_own")) nextPlayObj.getBoolean("is_own") else false
        // set navigation Category for app  analytics nav category
        AppController.getInstance()?.navCategory = "JTV_RECOMMENDED"
        if (userStatus == null || userStatus == "null") {
            // user not login
            if (subscriberType.equals("free", ignoreCase = true)) {
                // Runs when playback ends with a next item named; _isNextPlay is still true from
                // the previous response, so releasePlayer in the callback does not finish the
                // screen.
                PostGetPlayVideoParser(this).callGetItemPlay(nextPlayObj) { response ->
                    releasePlayer()
                    if (response != null) {
                        jsonObj = response
                    }
                    getVideoData(jsonObj)
                    initLayout()
                }
            }
        } else {
            // user login
            val buttonLabel = getButtonLabel(subscriberType, isRented, isOwn, userStatus)
            if (buttonLabel.equals("PLAY", ignoreCase = true)) {
                PostGetPlayVideoParser(this).callGetItemPlay(nextPlayObj) { response ->
                    releasePlayer()
                    if (response != null) {
                        jsonObj = response
                    }
                    getVideoData(jsonObj)
                    initLayout()
                }
            }
        }
    }

    /**
     * A field other than the trailer and promo flags is overwritten only when its key is present.
     * On a second call, for the next item or an episode, absent keys keep the previous values.
     * Trailer and promo flags are set from each response; a false or absent value clears them.
     */
    private fun getVideoData(jsonObject: JSONObject) {
        if (jsonObject.has("url")) videoUrl = jsonObject.getString("url")
        if (jsonObject.has("title")) assetTitle = jsonObject.getString("title")
        if (jsonObject.has("session_id")) assetSessionId = jsonObject.getString("session_id")
        if (jsonObject.has("streamtype")) streamtype = jsonObject.getString("streamtype")
        // optBoolean gives false for a missing or non-boolean value, so these two flags reset on
        // each response.
        isTrailer = jsonObject.optBoolean("trailer")
        isPromo = jsonObject.optBoolean("is_promo")
        // For DRM content the Widevine DASH URL replaces the plain url, but only when drm_info is
        // present.
        if (jsonObject.has("is_drm_encrypted")) {
            if (jsonObject.getBoolean("is_drm_encrypted")) {
                if (jsonObject.has("drm_info")) {
                    val drmInfo = jsonObject.getJSONObject("drm_info")
                    videoUrl = drmInfo.getString("wv_dash_url")
                }
            }
        }
        if (jsonObject.has("bif_url")) {
            videoBifUrl = jsonObject.getString("bif_url")
            // Each bif_url starts a FetchBifTask for that URL.
            val bif = FetchBifTask(this)
            bif.execute(videoBifUrl)
        }

        // subtitle_url wins over cc_url_vtt; with neither key, the earlier subTitleUrl is kept.
        if (jsonObject.has("subtitle_url")) {
            subTitleUrl = jsonObject.getString("subtitle_url")
        } else {
            if (jsonObject.has("cc_url_vtt")) {
                subTitleUrl = jsonObject.getString("cc_url_vtt")
            }
        }
        // A non-empty err_msg opens a dialog whose only button finishes the screen; the remaining
        // fields are still read.
        if (jsonObject.has("err_msg")) {
            if (jsonObject.getString("err_msg").length > 0) {
                AlertDialogUtils.Builder(this@LivePlayerActivity)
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
                    .OnNegativeClicked(object : AlertDialogUtils.AlertDialogListener {
                        override fun OnClick() {
                        }
                    })
                    .build()
            }
        }
        if (jsonObject.has("details")) {
            val details = jsonObject.getJSONObject("details")
            // Prefers the landscape thumbnail; if neither thumb_land nor thumbnail exists,
            // getString throws and the remaining detail fields are not read.
            thumbnail = if (details.has("thumb_land")) details.getString("thumb_land") else details.getString("thumbnail")
            if (details.has("item_id")) assetId = details.getString("item_id")
            if (details.has("type")) assetType = details.getString("type")
            if (details.has("subscriber_type")) subscriber_type = details.getString("subscriber_type")
            if (details.has("genres")) content_genres = details.getString("genres")
            // Only the first sub_channel entry is used; for episodic or episode items, a non-empty
            // series sub_channel then replaces it.
            if (!details.isNull("sub_channel") && details.getJSONArray("sub_channel").length() > 0) {
                sub_channel = details.getJSONArray("sub_channel").get(0).toString()
            }
            if ((assetType.equals("episodic", ignoreCase = true) || assetType.equals("episode", ignoreCase = true)) && details.has("series_details")) {
                val seriesDetails = details.getJSONObject("series_details")
                if (!seriesDetails.isNull("sub_channel") && seriesDetails.getJSONArray("sub_channel").length() > 0) {
                    sub_channel = seriesDetails.getJSONArray("sub_channel").get(0).toString()
                }
            }
            if (details.has("item_id")) assetItemId = details.getString("item_id")
            if (details.has("cust")) assetCust = details.getString("cust")
            if (details.has("duration")) assetDuration = details.getLong("duration")
            if (details.has("series_details")) {
                val seriesDetails = details.getJSONObject("series_details")
                if (seriesDetails.has("item_id")) series_id = seriesDetails.getString("item_id")
                if (seriesDetails.has("title")) series_Title = seriesDetails.getString("title")
            }
            if (details.has("episode")) episode = details.getInt("episode")
            if (details.has("season")) season = details.getInt("season")
        }
        if (jsonObject.has("next_item")) {
            _isNextPlay = true
            nextPlayObj = jsonObject.getJSONObject("next_item")
            if (nextPlayObj.has("thumb_land")) nextPlayThumbnail = nextPlayObj.getString("thumb_land")
            if (nextPlayObj.has("notification_start_time")) {
                // Seconds in the response become milliseconds, so a value of 10 is stored as
                // 10000.
                nextPlayStartTime = nextPlayObj.getInt("notification_start_time") * 1000
            }
            if (nextPlayObj.has("notification_duration")) {
                nextPlayDuration = nextPlayObj.getInt("notification_duration")
            }
            if (nextPlayObj.has("item_id")) nextPlayItemId = nextPlayObj.getString("item_id")
        } else {
            _isNextPlay = false
        }
        // Live streams report "live" as their asset type in analytics, overriding the details
        // type; the value keeps the response's own casing.
        if (streamtype.equals("live", ignoreCase = true)) {
            assetType = streamtype
        }
        // Analytics are set up again for every response, so next items and episodes are reported
        // under their own asset fields.
        createViewLogData()
    }

    // send view log data
    private fun createViewLogData() {
        // The URL sent in both reports has its macros replaced using the content genres.
        val replaceUrl = replaceMacroInVideoUrl(this, videoUrl, content_genres)
        // Each report's analytics are configured only when its report URL is non-empty.
        if (viewReportURL != "") {
            val ob = JSONObject()
            ob.put("sessionId", getSessionId(this))
            ob.put("viewReportURL", viewReportURL)
            ob.put("streamtype", streamtype)
            // The navigation category is always sent as "home" from this screen.
            ob.put("navcat", "home")
            ob.put("url", replaceUrl)
            ob.put("id", assetId)
            ob.put("item_id", assetItemId)
            ob.put("title", assetTitle)
            ob.put("cust", assetCust)
            ob.put("type", assetType)
            ob.put("subscriber_type", subscriber_type)
            ob.put("sub_channel", sub_channel)
            ob.put("url", replaceUrl)
            ob.put("duration", assetDuration)
            ob.put("parent_id", series_id)
            ob.put("parent_title", series_Title)
            jtvViewReportAnalytics.configJTVViewAnalytics(ob)
        }
        if (qoeReportURL != "") {
            val ob = JSONObject()
            ob.put("sessionId", getSessionId(this))
            ob.put("qoeReportURL", qoeReportURL)
            // The QoE report uses item_id as asset_id, while the view report sends both id and
            // item_id.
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

    private fun getVideoTrackingData(videoTrackingData: JSONObject?) {
        if (videoTrackingData != null) {
            if (videoTrackingData.has("video_tracking")) {
                videoTrackingURL = videoTrackingData.getString("video_tracking")
            }
            if (videoTrackingData.has("video_event_interval")) {
                videoEventInterval = videoTrackingData.getLong("video_event_interval")
                // The first interval is also kept as the fixed step used when repeat is on.
                initEventInterval = videoEventInterval
            }
            if (videoTrackingData.has("repeat")) {
                repeat = videoTrackingData.getBoolean("repeat")
            }
        }
    }

    override fun getViewTime(viewTime: Int) {
        lastViewTime = viewTime
    }

    override fun getPlayerPosition(position: Long) {
        playerPosition = position
    }

    /**
     * show subTitle on off
     */

    private fun hideSubTitle(isBumper: Boolean) {
        // During a bumper the subtitle text is hidden; when the bumper ends the shared
        // videoSubTitleIsOff flag is reset to false.
        if (isBumper) {
            if (checkSubTileInit()) subTitleText?.visibility = View.GONE
        } else {
            // check subtitle check if user presses subtitle on or off
            if (AppController.getInstance() != null) {
                AppController.getInstance()!!.videoSubTitleIsOff = false
            }
            checkSubTileInit()
        }
    }


    // setInternetBandwidth
    private fun setInternetBandwidth(Kbps: Int, loadingTime: Long, position: Long) {
        // The stored Kbps feeds the QoE config on the next line and is kept for later QoE configs.
        currentBandWidth = Kbps
        configVideoQoeAnalytics(false)
        JTVAnalytics.sendBandwidthEvent()
        // The JTV bandwidth report goes out only for main content, never for trailers, promos or
        // bumpers.
        if (!isTrailer && !isPromo && !isBumperStatus) {
            val currentBandwidth = JSONObject()
            currentBandwidth.put("videoStreamRate", loadingTime)
            currentBandwidth.put("internetBandWidth", Kbps)
            currentBandwidth.put("pauseTime", position)
            jtvQoeReportAnalytics.sendJTVQoeEvent(
                currentBandwidth,
                JTVQOELogEvent.JTVCurrentBandwidth
            )
        }
    }


    // video analytics
    private fun configVideoAnalytics() {
        // Pushes the latest position, view time and DRM flag into the shared Video analytics
        // state; every JTVAnalytics event method in this class calls it first.
        Video.config(_playerPosition, _playerViewTime, isDrm)
    }

    /**
     * Sets the shared Qoe state before each QoE event from the last callback URL, stream rate,
     * bandwidth and resolution; the error fields default to empty strings.
     */
    private fun configVideoQoeAnalytics(isDelay: Boolean,  errorCode: String = "" , errorMessage: String = "" ) {
        Qoe.config(
            this,
            videoURL,
            _playerStreamRate,
            currentBandWidth,
            videoResolution,
            isDelay,
            errorCode,
            errorMessage
        )
    }

    /**
     * check Player Controller
     */
    private fun checkController(): Boolean {
        // controller is lateinit and assigned only in initLayout, so every forward checks it to
        // avoid an UninitializedPropertyAccessException.
        return ::controller.isInitialized
    }

    /**
     * check Subtitle and Progress View
     */
    private fun checkSubTileInit(): Boolean {
        return subTitleText != null
    }

    private fun checkProgressView(): Boolean {
        // Guards the spinner callbacks, since progressLayoutView is lateinit and assigned only in
        // initLayout.
        return ::progressLayoutView.isInitialized
    }

    /**
     * progress Visibility
     */
    private fun showProgressView() {
        progressLayoutView.visibility = View.VISIBLE
    }

    private fun hideProgressView() {
        progressLayoutView.visibility = View.GONE
    }

    override fun getPlayerStreamRate(loadingTime: Long) {
        _playerStreamRate = loadingTime
    }

    /**
     * set subTitle
     */

    private fun setSubTitle(
        subtitlePath: String?,
        subtitleType: SubtitleType?,
        subtitleText: CustomSmallTextView?
    ) {
        val playerInstance = player
        // All four inputs must be present; otherwise, or if the task throws, no subtitles are
        // shown and the error is ignored.
        if (subtitlePath != null && subtitleType != null && playerInstance != null && subtitleText != null) {
            try {
                // The task is kept in a field so releasePlayer and onDestroy can stop its handler
                // and delete its subtitle file.
                subtitleProcessingTask = SubtitleProcessingTask(
                    this,
                    subtitlePath,
                    subtitleType,
                    playerInstance,
                    subtitleText
                )
                subtitleProcessingTask!!.execute()
            } catch (e: Throwable) {
            }
        }
    }

    /**
     * page analytics
     */
    private fun sendPageVisitEvent() {
        UserBehaviour.configPageVisit(AnalyticsConfig.Page.VIDEO_PLAYER_SCREEN)
        JTVAnalytics.sendPageVisitEvent()
    }

    private fun trackingData(intent: Intent): String? {
        return intent.getStringExtra("trackingData")
    }

    override fun playerIsPlaying(isPlaying: Boolean) {
        // Reaching playing hides the spinner and, once the controller exists, swaps the thumbnail
        // for the player layer; INVISIBLE keeps the thumbnail's layout space.
        if (isPlaying) {
            if (checkProgressView()) {
                hideProgressView()
            }
            if (checkController()) {
                // call controller state ready
                controller.playerStateReady()
                // handle layout visibility
                thumbnailLayoutView.visibility = View.INVISIBLE
                playerLayoutView.visibility = View.VISIBLE
            }
        } else {
            // check progressBar visibility
            if (checkProgressView()) {
                showProgressView()
            }
        }
    }

    /////// exo player call back method call
    override fun playerPlayPauseStateChange(playWhenReady: Boolean) {
        if (checkController()) {
            controller.playerPlayPauseStateChange(playWhenReady)
        }
    }

    /**
     * player state idle
     */
    override fun playerStateIdle() {
        if (checkController()) {
            controller.playerStateIdle()
        }
    }

    /**
     * player state buffering
     */
    override fun playerStateBuffering() {
        // Buffering shows the spinner, and buffering end hides it whether or not playback has
        // resumed.
        if (checkProgressView()) {
            showProgressView()
        }
        if (checkController()) {
            controller.playerStateBuffering()
        }
    }

    override fun playerStateBufferingEnd() {
        if (checkProgressView()) {
            hideProgressView()
        }
    }

    /**
     * player state ready
     */
    override fun playerStateReady() {}

    /**
     * player state end
     */
    override fun playerStateEnd() {
        // The controller is told about the end first, then the flag decides between loading the
        // next item and closing.
        if (checkController()) {
            controller.playerStateEnd()
        }

        // episode play
        if (_isNextPlay) {
            videoStop()
            callNextPlayVideo()
        }

        // The flag is read again instead of using else, so its value after callNextPlayVideo
        // decides whether this closes the screen.
        if (!_isNextPlay) {
            try {
                // Without a next item the player is released, a stop is sent and the screen
                // finishes one second later; exceptions here are only printed.
                playerComp.releasePlayer()
                videoStop()
                val handler = Handler()
                val r = Runnable { finish() }
                handler.postDelayed(r, 1000)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    override fun playerError() {
        // Any player error closes the screen after 100 ms and marks the navigation as in-app.
        AppController.getInstance()!!.setNavigationThroughApp(true)
        Handler().postDelayed({ finish() }, 100)
    }


    override fun playerControllerHide() {}

    override fun playerControllerShowHide() {
        if (checkController()) {
            controller.playerControllerShowHide()
        }
    }

    /**
     * PlayerInterface MultipleTrack Methods
     */
    override fun multipleAudioTrack(audioTrackList: ArrayList<AudioTrackModel>) {
        if (checkController()) {
            controller.multipleAudioTrack(audioTrackList)
        }
    }

    override fun selectAudioTrack(
        groupIndex: String?,
        trackIndex: String?,
        language: String?
    ) {
        // audio track analytics
        // check audio group index track index and language not null
        if (groupIndex != null && trackIndex != null && language != null) {
            JTVAnalytics.sendTrackChangeEvent("audio", groupIndex, language, trackIndex)
        }
        playerComp.selectAudioTrack(groupIndex, trackIndex, language)
        if (checkController()) {
            controller.selectAudioTrack(groupIndex, trackIndex, language)
        }
    }

    override fun multipleSubTitleTrack(subTitleTrack: ArrayList<CCTrackModel>) {
        if (checkController()) {
            controller.multipleSubTitleTrack(subTitleTrack)
        }
    }


    /*** Player Controller */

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

    override fun chromeCastClick(button: MediaRouteButton) {
        playerComp.chromeCastClick(button)
        CastButtonFactory.setUpMediaRouteButton(this, button)
    }

    override fun playerSeekTo(playTime: Long) {
        playerComp.playerSeekTo(playTime)
    }

    override fun playerOnScrubStart() {
        playerComp.playerOnScrubStart()
    }

    override fun playerOnScrubStop() {
        playerComp.playerOnScrubStop()
    }

    override fun playEpisodeItem(jsonObject: JSONObject, btnLabel: String) {
        videoStop()
        playerComp.releasePlayer()
        if (checkController()) {
            controller.playerControllerHide()
        }
        onEpisodeClick(jsonObject)
    }

    /// Method is o use for episode play & navigate to otherScreen.
    override fun releasePlayer() {
        playerComp.releasePlayer()
        // remove subtitle handler
        if (subtitleProcessingTask != null) {
            try {
                val handler = subtitleProcessingTask!!.subtitleDisplayHandler
                handler.removeCallbacks(subtitleProcessingTask!!.subtitleProcessesor)
                subtitleProcessingTask!!.deleteSubTitleFile()
                subtitleProcessingTask = null
            } catch (_: Throwable) {
            }
        }
        // close the screen unless the next item is going to play
        if (!_isNextPlay) {
            videoStop()
            val handler = Handler()
            val r = Runnable { finish() }
            handler.postDelayed(r, 1000)
        }
    }


    override fun playerDuration(duration: Long) {
        if (checkController()) {
            controller.playerDuration(duration)
        }
    }

    override fun playerCurrentPosition(position: Long) {
        if (checkController()) {
            controller.playerCurrentPosition(position)
        }
    }

    override fun updatePlayerPosition(
        position: Long,
        bufferPosition: Long,
        maxDuration: Long
    ) {
        if (checkController()) {
            controller.updatePlayerPosition(position, bufferPosition, maxDuration)
        }
    }

    /**
     * subTitle methods
     */


    override fun selectSubTitleTrack(
        groupIndex: String?,
        trackIndex: String?,
        language: String?
    ) {
        // subTitle analytics
        // check subTitle group index track index and language not null
        if (groupIndex != null && trackIndex != null && language != null) {
            JTVAnalytics.sendTrackChangeEvent("text", groupIndex, language, trackIndex)
        }
        playerComp.selectSubTitleTrack(groupIndex, trackIndex, language)
        // language null then show subTitle
        if (language == null) {
            subTitleText!!.visibility = View.VISIBLE
            isSubtitleOn = true
            if (AppController.getInstance() != null) {
                AppController.getInstance()!!.videoSubTitleIsOff = isSubtitleOn
            }
        }
        if (checkController()) {
            controller.selectSubTitleTrack(groupIndex, trackIndex, language)
        }
    }

    override fun hideSubTitle() {
        // Hides the text view and stores false in the shared flag, then tells the player and
        // controller to hide their subtitles too.
        subTitleText!!.visibility = View.GONE
        isSubtitleOn = false
        if (AppController.getInstance() != null) {
            AppController.getInstance()!!.videoSubTitleIsOff = isSubtitleOn
        }
        playerComp.hideSubTitle()

        if (checkController()) {
            controller.hideSubTitle()
        }
    }

    override fun showSubTitle() {
    }



    override fun setVideoPauseTime(pauseTime: Long) {
        // Pause times below 120 are not saved; larger ones are sent with the asset's id, duration,
        // session and cust values, and the result callback is ignored.
        if (pauseTime >= 120) {
            SetPauseTimeParser().setPauseTime(
                assetItemId, assetDuration, pauseTime, assetSessionId,
                assetCust, { }
            )
        }
    }

    /**
     * playerController SkipBtnShow
     */
    override fun isSkipBtnShow(isShow: Boolean) {
        isSkipBtnShow = isShow
        // In PiP mode the controller is hidden instead of being shown the skip button.
        if (AppUtils.isPipMode) {
            if (checkController()) {
                controller.playerControllerHide()
            }
        } else {
            if (checkController()) {
                controller.isSkipBtnShow(isShow)
            }
        }
    }

    override fun skipBtnShowTime(showTime: Long) {
    }

    override fun sendViewTime(viewTime: Int) {
        // Nothing fires unless the tracking data supplied video_event_interval.
        if (videoEventInterval != null) {
            // Fires only on an exact match: with an interval of 30000 it fires at viewTime 30;
            // with repeat on the target then becomes 60000, then 90000, and without repeat it
            // fires only once.
            if (viewTime * 1000L == videoEventInterval) {
                if (repeat == true) {
                    videoEventInterval = initEventInterval!! + videoEventInterval!!
                }
                try {
                    if (videoTrackingData != null) {
                        // A non-empty video_tracking_multi list fires every pixel in it; an empty
                        // list or a missing key falls back to the single video_tracking URL.
                        if (videoTrackingData!!.has("video_tracking_multi")) {
                            val multiplePixel =
                                videoTrackingData!!.getJSONArray("video_tracking_multi")
                            if (multiplePixel != null && multiplePixel.length() > 0) {
                                for (i in 0 until multiplePixel.length()) {
                                    PixelTrackingParser().getVideoTrackingFun(multiplePixel.getString(i))
                                }
                            } else if (videoTrackingURL != null) {
                                PixelTrackingParser().getVideoTrackingFun(videoTrackingURL)
                            }
                        } else if (videoTrackingURL != null) {
                            PixelTrackingParser().getVideoTrackingFun(videoTrackingURL)
                        }
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }
    }





    override fun onBufferingStart(
        url: String,
        downstreamBandwidth: Long,
        bufferStartTime: Long,
        pauseTime: Long
    ) {
        videoURL = url
        // Buffering start sets QoE with no delay; buffering stop sets it as a delay and records
        // the loading time as that delay.
        configVideoQoeAnalytics(false)
        JTVAnalytics.sendBufferingStartEvent()
        if (!isTrailer && !isPromo && !isBumperStatus) {
            val startBuffering = JSONObject()
            startBuffering.put("videoStreamRate", downstreamBandwidth)
            startBuffering.put("bufferStart", bufferStartTime)
            startBuffering.put("pauseTime", pauseTime)
            jtvQoeReportAnalytics.sendJTVQoeEvent(startBuffering, JTVQOELogEvent.JTVStartBuffering)
        }
    }

    override fun onBufferingStop(
        url: String,
        downstreamBandwidth: Long,
        bufferTime: Long,
        loadingTime: Long,
        pauseTime: Long
    ) {

        videoURL = url
        configVideoQoeAnalytics(true)
        // loadingTime is narrowed to Int for Qoe.setDelay.
        Qoe.setDelay(loadingTime.toInt())
        JTVAnalytics.sendBufferingEndEvent()
        if (!isTrailer && !isPromo && !isBumperStatus) {
            val bufferingTime = JSONObject()
            bufferingTime.put("videoStreamRate", downstreamBandwidth)
            bufferingTime.put("bufferEndTime", bufferTime)
            bufferingTime.put("bufferTime", loadingTime)
            bufferingTime.put("pauseTime", pauseTime)
            jtvQoeReportAnalytics.sendJTVQoeEvent(bufferingTime, JTVQOELogEvent.JTVStopBuffering)
        }
    }

    override fun onPlaybackError(url: String, errorCode: String, errorMessage: String) {
        videoURL = url
        configVideoQoeAnalytics(false , errorCode , errorMessage)
        JTVAnalytics.sendPlayBackErrorEvent()
        // The error dialog appears only during a bumper; for main content the error is only
        // reported here, and its button finishes the screen.
        if (isBumperStatus) {
            JTVAnalytics.sendBumperErrorEvent()
            jtvQoeReportAnalytics.sendJTVQoeEvent(JSONObject(), JTVQOELogEvent.JTVErrorCode)
            AlertDialogUtils.Builder(this@LivePlayerActivity)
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
                .OnNegativeClicked(object : AlertDialogUtils.AlertDialogListener {
                    override fun OnClick() {
                    }
                })
                .build()
        }

    }

    /**
     * Integer division by 1000, so 4,500,000 is stored as 4500.
     */
    override fun getBandWidth(bitRate: Long) {
        currentBandWidth = (bitRate / 1000).toInt()
    }

    // nothing method call in a live activity
    override fun applicationSendToBackground() {}

    override fun applicationSendToForeground() {}

    override fun skipVideo() {
        // Bumper skip analytics are sent before the player is asked to skip.
        configVideoAnalytics()
        JTVAnalytics.sendBumperSkipEvent()
        playerComp.skipVideo()
    }

    /**
     * This overload updates only the controller's bumper state, while the parameterless
     * bumperStart sends the bumper analytics.
     */
    override fun bumperStart(bumperAvailable: Boolean) {
        if (checkController()) {
            controller.bumperStart(bumperAvailable)
            controller.isBumper(bumperAvailable)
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

    override fun bumperEnd() {
        if (checkController()) {
            controller.bumperEnd()
        }
    }

    override fun adEventAdBreakEnd() {
        if (checkController()) {
            controller.adEventAdBreakEnd()
        }
    }

    override fun adEventAdBreakFetchError() {
        if (checkController()) {
            controller.adEventAdBreakFetchError()
        }
    }

    override fun adEventAdBreakReady() {
        if (checkController()) {
            controller.adEventAdBreakReady()
        }
    }

    override fun adEventAdBreakStart() {
        if (checkController()) {
            controller.adEventAdBreakStart()
        }
    }

    override fun adEventAdBuffering() {
        if (checkController()) {
            controller.adEventAdBuffering()
        }
    }

    override fun adEventAdError() {
        if (checkController()) {
            controller.adEventAdError()
        }
    }

    override fun adEventAdProgress() {
        if (checkController()) {
            controller.adEventAdProgress()
        }
    }

    override fun adEventAllAdCompleted() {
        if (checkController()) {
            controller.adEventAllAdCompleted()
        }
    }

    override fun adEventClicked() {
        if (checkController()) {
            controller.adEventClicked()
        }
    }

    override fun adEventCompleted() {
        if (checkController()) {
            controller.adEventCompleted()
        }
    }

    override fun adEventContentPauseRequest() {
        if (checkController()) {
            controller.adEventContentPauseRequest()
        }
    }

    override fun adEventContentResumeRequest() {
        if (checkController()) {
            controller.adEventContentResumeRequest()
        }
    }

    override fun adEventLoaded() {
        if (checkController()) {
            controller.adEventStarted()
        }
    }

    override fun adEventStarted() {
        if (checkController()) {
            controller.adEventStarted()
        }
    }


    //JTV ANALYTICS and QOE ANALYTICS
    override fun videoResume() {
        configVideoAnalytics()
        // Pause and resume send the bumper or content variant according to the bumper flag, and
        // the JTV view report only for main content.
        if(isBumperStatus){
            JTVAnalytics.sendBumperResumeEvent()
        }else{
            JTVAnalytics.sendResumeEvent()
        }

        if (!isTrailer && !isPromo && !isBumperStatus) {
            jtvViewReportAnalytics.sendJTVViewEvent(JSONObject(), JTVViewEvent.JTVResumeVideo)
        }
    }

    override fun videoPause(viewTime: Int, position: Long) {
        configVideoAnalytics()
        if(isBumperStatus){
            JTVAnalytics.sendBumperPauseEvent()
        }else{
            JTVAnalytics.sendPauseEvent()
        }

        if (!isTrailer && !isPromo && !isBumperStatus) {
            val pauseVideo = JSONObject()
            pauseVideo.put("viewTime", viewTime)
            pauseVideo.put("pauseTime", position)
            jtvViewReportAnalytics.sendJTVViewEvent(pauseVideo, JTVViewEvent.JTVPauseVideo)
        }
    }

    override fun videoLoadComplete(
        url: String,
        downstreamBandwidth: Long,
        loadingTime: Long,
        position: Long
    ) {
        videoURL = url
        // A completed load is reported like a buffering stop: QoE is marked as delayed by the load
        // time, and the JTV delay report is sent only for main content.
        configVideoQoeAnalytics(true)
        Qoe.setDelay(loadingTime.toInt())
        JTVAnalytics.sendLoadingEvent()
        if (!isTrailer && !isPromo && !isBumperStatus) {
            val vThSpentOnLoading = JSONObject()
            vThSpentOnLoading.put("videoStreamRate", downstreamBandwidth)
            vThSpentOnLoading.put("loadingTime", loadingTime)
            vThSpentOnLoading.put("pauseTime", position)
            jtvQoeReportAnalytics.sendJTVQoeEvent(
                vThSpentOnLoading,
                JTVQOELogEvent.JTVLoadingDelay
            )
        }
    }

    /**
     * Cast pause and resume always send their JTV view reports, with no trailer, promo or bumper
     * check, using the last view time and position.
     */
    override fun videoCusterPause() {
        val videoPauseClusterFunction = JSONObject()
        videoPauseClusterFunction.put("viewTime", lastViewTime)
        videoPauseClusterFunction.put("pauseTime", playerPosition)
        configVideoAnalytics()
        JTVAnalytics.sendCasterStartEvent()
        jtvViewReportAnalytics.sendJTVViewEvent(
            videoPauseClusterFunction,
            JTVViewEvent.JTVPauseCusterVideo
        )
    }

    override fun videoCusterResume() {
        val videoResumeClusterFunction = JSONObject()
        videoResumeClusterFunction.put("viewTime", lastViewTime)
        videoResumeClusterFunction.put("pauseTime", playerPosition)
        configVideoAnalytics()
        JTVAnalytics.sendCasterStopEvent()
        jtvViewReportAnalytics.sendJTVViewEvent(
            videoResumeClusterFunction,
            JTVViewEvent.JTVResumeCusterVideo
        )
    }

    override fun videoStart() {
        configVideoAnalytics()
        JTVAnalytics.sendStartEvent()
        // Start and stop are filtered only for trailers and promos, so a bumper still produces JTV
        // start and stop view reports.
        if (!isTrailer && !isPromo) {
            jtvViewReportAnalytics.sendJTVViewEvent(JSONObject(), JTVViewEvent.JTVStartVideo)
        }
    }

    override fun videoHeartBeat(viewTime: Int, position: Long) {
        configVideoAnalytics()
        JTVAnalytics.sendHeartBeatEvent()
        if (!isTrailer && !isPromo && !isBumperStatus) {
            val videoHeartBeat = JSONObject()
            videoHeartBeat.put("viewTime", viewTime)
            videoHeartBeat.put("pauseTime", position)
            jtvViewReportAnalytics.sendJTVViewEvent(videoHeartBeat, JTVViewEvent.JTVHeartbeatVideo)
        }
    }

    override fun videoStop() {
        configVideoAnalytics()
        JTVAnalytics.sendStopEvent()
        if (!isTrailer && !isPromo) {
            val videoStopFunction = JSONObject()
            videoStopFunction.put("viewTime", lastViewTime)
            videoStopFunction.put("pauseTime", playerPosition)
            // In PiP mode only the JTVAnalytics stop event goes out; the partner play log and the
            // JTV stop report are both skipped.
            if (!AppUtils.isPipMode) {
                if (AppController.getInstance() != null) {
                    var _CCData_title = ""
                    // The partner log uses the series title for episodic or episode items and the
                    // item title otherwise, with lastViewTime widened to Long.
                    _CCData_title = if (assetType.equals("episodic", ignoreCase = true) || assetType.equals("episode", ignoreCase = true)) {
                        series_Title
                    } else {
                        assetTitle
                    }
                    val externalUserDetailsParams = ExternalUserDetailsParams(
                        AppController.getInstance()!!.externalUserToken, assetItemId, lastViewTime.toLong(),
                        assetType, _CCData_title, getDeviceType()
                    )
                    ExternalPartnerLogParser().partnerPlayLog(externalUserDetailsParams)
                }
                jtvViewReportAnalytics.sendJTVViewEvent(videoStopFunction, JTVViewEvent.JTVStopVideo)
            }
        }
    }

    override fun videoAdBreakStart(
        ad_break_start_active: Int,
        ad_break_start_size: Int,
        ad_break_start_time: Int,
        position: Long
    ) {
        configVideoAnalytics()
        JTVAnalytics.sendAdBreakStartEvent(ad_break_start_active,ad_break_start_size)
        if (!isTrailer && !isPromo && !isBumperStatus) {
            val videoAdBreakStart = JSONObject()
            videoAdBreakStart.put("viewTime", ad_break_start_time)
            videoAdBreakStart.put("pauseTime", position)
            jtvViewReportAnalytics.sendJTVViewEvent(
                videoAdBreakStart,
                JTVViewEvent.JTVAdStartVideo
            )
        }
    }

    override fun videoAdBreakStop(ad_break_start_time: Int, position: Long) {
        configVideoAnalytics()
        JTVAnalytics.sendAdBreakStopEvent()
        if (!isTrailer && !isPromo && !isBumperStatus) {
            val videoAdBreakStop = JSONObject()
            // The ad stop, no-ad and ad start or end reports send viewTime as the string "0" and
            // ignore the view time passed in.
            videoAdBreakStop.put("viewTime", "0")
            videoAdBreakStop.put("pauseTime", position)
            jtvViewReportAnalytics.sendJTVViewEvent(videoAdBreakStop, JTVViewEvent.JTVAdStopVideo)
        }
    }

    override fun videoNoAdReceived(viewTime: Int, position: Long) {
        configVideoAnalytics()
        JTVAnalytics.sendNoAdReceiveEvent()
        if (!isTrailer && !isPromo && !isBumperStatus) {
            val videoNoAdvertise = JSONObject()
            videoNoAdvertise.put("viewTime", "0")
            videoNoAdvertise.put("pauseTime", position)
            jtvViewReportAnalytics.sendJTVViewEvent(videoNoAdvertise, JTVViewEvent.JTVNoAdvertise)
        }
    }

    override fun videoStartAd(adStartTime: String, viewTime: Int, position: Long) {
        configVideoAnalytics()
        JTVAnalytics.sendStartAdEvent(adStartTime)
        if (!isTrailer && !isPromo && !isBumperStatus) {
            val videoAdvertiseStart = JSONObject()
            videoAdvertiseStart.put("viewTime", "0")
            videoAdvertiseStart.put("pauseTime", position)
            jtvViewReportAnalytics.sendJTVViewEvent(videoAdvertiseStart, JTVViewEvent.JTVAdvertiseStart)
        }
    }

    override fun videoStopAd(viewTime: Int, position: Long) {
        configVideoAnalytics()
        JTVAnalytics.sendStopAdEvent()
        if (!isTrailer && !isPromo && !isBumperStatus) {
            val videoAdvertiseEnd = JSONObject()
            videoAdvertiseEnd.put("viewTime", "0")
            videoAdvertiseEnd.put("pauseTime", position)
            jtvViewReportAnalytics.sendJTVViewEvent(videoAdvertiseEnd, JTVViewEvent.JTVAdvertiseEnd)
        }
    }

    override fun showNextPlayItem() {
        // The card is shown once until hideNextPlayItem or a new initLayout clears isNextPlayShow.
        if (checkController() && !isNextPlayShow) {
            isNextPlayShow = true
            controller.showNextPlayItem()
        }
    }

    override fun hideNextPlayItem() {
        if (checkController()) {
            // The flag is cleared only when the controller exists, so hiding before initLayout
            // leaves it unchanged.
            isNextPlayShow = false
            controller.hideNextPlayItem()
        }
    }

    override fun clickOnNextPlayItem() {
        // Clicking the next-item card ends the current item early and follows the same path as a
        // natural end.
        playerComp.releasePlayer()
        playerStateEnd()
    }

    /**
     * Dismissing the card stops and releases the current item and closes the screen after one
     * second instead of playing the next one.
     */
    override fun closeNextPlay() {
        try {
            playerComp.releasePlayer()
            videoStop()
            val handler = Handler()
            val r = Runnable { finish() }
            handler.postDelayed(r, 1000)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }


    // getVideoInstace
    override fun getVideoInstance(exoPlayer: ExoPlayer?) {
        // Stored for setSubTitle, which builds no subtitle task until this player is set.
        player = exoPlayer
    }

    // BandWidth
    override fun onBandWidthChange(
        oldBandWidth: Long,
        newBandWidth: Long,
        playTime: Long,
        bufferTime: Long
    ) {
        // Bits per second become Kbps, so a newBandWidth of 4,500,000 gives 4500.
        val currentBandWidth = (newBandWidth).toInt() / 1000

        // percentage change against the previous bandwidth
        val calculLue = if (prevBandWidth == 0L) {
            100.0
        } else {
            (abs((currentBandWidth - prevBandWidth)).toDouble() / prevBandWidth) * 100
        }
        // Only a change above 20% is reported and becomes the new baseline, so 4000 to 5000 (25%)
        // is sent and then compared against from then on.
        if (calculLue > 20) {
            setInternetBandwidth(currentBandWidth, playTime, bufferTime)
            prevBandWidth = currentBandWidth.toLong()
        }
    }

    override fun getPlayerPositionAndViewTime(pausePos: Long, viewTime: Int) {
        this._playerPosition = pausePos
        this._playerViewTime = viewTime
    }

    // getVideoResolution
    override fun getVideoResolution(resolution: String) {
        videoResolution = resolution
    }

    override fun setPlayerMute() {
        return
    }

    override fun setPlayerUnmute() {
        return
    }
}
