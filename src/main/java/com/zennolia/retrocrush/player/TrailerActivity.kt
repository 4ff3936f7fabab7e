/*
 * Shows a full-screen trailer or promo player built from a JSON string passed in the launching
 * intent under "response". onCreate parses that JSON into fields. It then stacks three layers in
 * one FrameLayout: a thumbnail, a hidden player layer holding CustomPlayerComponent and
 * TrailerControllerComponent, and a progress overlay on top. The player reports back through
 * PlayerControllerInterface and JtvAnalyticsInterface. State callbacks switch which layer is
 * visible and forward to the controller. Analytics callbacks store the latest URL, bandwidth,
 * stream rate and positions in fields, configure Qoe or Video from them, and then send a
 * JTVAnalytics event. getVideoData must run before initLayout, because the layout reads thumbnail
 * and isPromo.
 */
package com.zennolia.retrocrush.player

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
import androidx.activity.OnBackPressedCallback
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
import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.component.CustomImageViewComponent
import com.zennolia.retrocrush.player.bifSupport.FetchBifTask
import com.zennolia.retrocrush.player.playerComponent.CustomPlayerComponent
import com.zennolia.retrocrush.player.playerComponent.JtvAnalyticsInterface
import com.zennolia.retrocrush.player.playerComponent.PlayerControllerInterface
import com.zennolia.retrocrush.player.playerComponent.TrailerControllerComponent
import com.zennolia.retrocrush.player.playerModel.AudioTrackModel
import com.zennolia.retrocrush.player.playerModel.CCTrackModel
import com.zennolia.retrocrush.utils.AlertDialogUtils
import com.zennolia.retrocrush.utils.AppController
import com.zennolia.retrocrush.utils.relativeLayoutMatchMatch
import com.zennolia.retrocrush.utils.relativeLayoutWrapWrap
import org.json.JSONException
import org.json.JSONObject
import java.util.ArrayList
import kotlin.math.abs

/**
 * Activity that acts as both the player's controller callback and its analytics callback; most
 * interface members for ads, bumpers, tracks, casting and next-episode are left empty here.
 */
class TrailerActivity : AppCompatActivity(), PlayerControllerInterface, JtvAnalyticsInterface {

    /**
     * Created only in initLayout, which runs only when the intent is non-null; every direct use
     * below assumes it has been initialized.
     */
    private lateinit var videoView: CustomPlayerComponent
    /**
     * Nullable so callbacks that arrive before initLayout can be skipped through checkController.
     */
    private var controller: TrailerControllerComponent? = null

    private var episode: Int = 0
    private var season: Int = 0

    private var videoResolution: String = ""
    private var videoBifUrl: String = ""
    private var subTitleUrl: String = ""
    private var thumbnail: String = ""
    private var content_genres: String = ""
    private var streamtype: String = ""
    private var videoURL: String = ""
    private var assetId: String = ""
    private var assetItemId: String = ""
    private var assetTitle: String = ""
    private var assetCust: String = ""
    private var assetType: String = ""
    private var assetSessionId: String = ""
    private var subscriber_type: String = ""

    private var isTrailer = false
    private var isPromo = false
    private var isBumperStatus = false
    private var isDrm = false
    /**
     * Set true after every onPause and false after every onResume, so onResume restores playback
     * only when a pause came before it and not on the first start.
     */
    private var isHomeButtonPress = false

    /**
     * The parsed intent payload, kept so the same object can be handed to both the player and the
     * controller.
     */
    private lateinit var jsonObj: JSONObject

    private var assetDuration: Long = 0
    private var playerPosition: Long = 0
    /**
     * Last stream rate from getPlayerStreamRate; it is read only when configuring Qoe.
     */
    private var _playerStreamRate: Long = 0
    private var _playerViewTime: Int = 0
    /**
     * Written together with _playerViewTime by getPlayerPositionAndViewTime and read by
     * configVideoAnalytics.
     */
    private var _playerPosition: Long = 0
    /**
     * Bandwidth last passed on to analytics, already divided by 1000; 0 means nothing has been
     * reported yet, which forces the first change through.
     */
    private var prevBandWidth: Long = 0
    /**
     * Written both by getBandWidth and by setInternetBandwidth, so it holds whichever value
     * arrived last.
     */
    private var currentBandWidth: Int = 0
    private var lastViewTime: Int = 0
    private var sub_channel: String = ""
    private var series_id: String = ""
    private var series_Title: String = ""

    private lateinit var playerLayoutView: RelativeLayout
    private lateinit var thumbnailLayoutView: RelativeLayout
    private lateinit var parentLayout: FrameLayout
    private lateinit var progressLayoutView: RelativeLayout
    private lateinit var playerImageThumbnail: CustomImageViewComponent
    private lateinit var progressBar: ProgressBar
    private lateinit var backPressedCallback: OnBackPressedCallback

    private fun checkController(): Boolean = controller != null
    /**
     * Uses isInitialized because progressLayoutView is lateinit and exists only after initLayout.
     */
    private fun checkProgressView(): Boolean = this::progressLayoutView.isInitialized

    /**
     * _clickWB arrives already divided by 1000, so it is stored as is. A reported
     * bandwidth of 5,000,000 arrives here as 5000 and is stored as 5000.
     */
    private fun setInternetBandwidth(_clickWB: Int, _playerStreamRate: Long, _playerPosition: Long) {
        currentBandWidth = _clickWB
        // Qoe is reconfigured with the new currentBandWidth right before the bandwidth event is
        // sent.
        configVideoQoeAnalytics(false)
        JTVAnalytics.sendBandwidthEvent()
    }

    /**
     * Builds the Qoe configuration from the current fields. isDelay is true only on the
     * buffering-stop and load-complete paths, where Qoe.setDelay follows. Error code and message
     * stay empty except on the playback-error path.
     */
    private fun configVideoQoeAnalytics(isDelay: Boolean, errorCode: String = "", errorMessage: String = "") {
        Qoe.config(
            activity = this,
            _videoUrl = videoURL,
            _streamRate = _playerStreamRate,
            bandWidth = currentBandWidth,
            resolutionQuality = videoResolution,
            isDelay = isDelay,
            errorCode,
            errorMessage
        )
    }

    /**
     * Passes the position and view time last stored by getPlayerPositionAndViewTime, plus isDrm,
     * before each start, pause, stop or resume event.
     */
    private fun configVideoAnalytics() {
        Video.config(
            _viewTime = _playerPosition,
            _playerPosition = _playerViewTime,
            isDrm
        )
    }

    /**
     * Reads only keys that are present, so absent keys leave the field defaults. A key whose value
     * has the wrong type throws JSONException out to onCreate.
     */
    @Throws(JSONException::class)
    private fun getVideoData(jsonObj: JSONObject) {
        if (jsonObj.has("title")) this.assetTitle = jsonObj.getString("title")
        if (jsonObj.has("session_id")) this.assetSessionId = jsonObj.getString("session_id")
        if (jsonObj.has("streamtype")) this.streamtype = jsonObj.getString("streamtype")
        // The flag is assigned only when the value is true, so an explicit false leaves the
        // default false.
        if (jsonObj.has("trailer") && jsonObj.getBoolean("trailer")) this.isTrailer = jsonObj.getBoolean("trailer")
        if (jsonObj.has("is_promo") && jsonObj.getBoolean("is_promo")) this.isPromo = jsonObj.getBoolean("is_promo")
        if (jsonObj.has("url")) this.videoURL = jsonObj.getString("url")
        // For encrypted content the Widevine DASH URL from drm_info replaces the plain url read
        // just above; without drm_info the plain url is kept.
        if (jsonObj.has("is_drm_encrypted") && jsonObj.getBoolean("is_drm_encrypted")) {
            if (jsonObj.has("drm_info")) {
                this.videoURL = jsonObj.getJSONObject("drm_info").getString("wv_dash_url")
            }
        }
        if (jsonObj.has("bif_url")) {
            videoBifUrl = jsonObj.getString("bif_url")
            // The BIF fetch starts as soon as the URL is parsed, before any layout exists.
            FetchBifTask(this).execute(videoBifUrl)
        }
        // subtitle_url wins over cc_url_vtt when both are present.
        if (jsonObj.has("subtitle_url")) {
            this.subTitleUrl = jsonObj.getString("subtitle_url")
        } else if (jsonObj.has("cc_url_vtt")) {
            this.subTitleUrl = jsonObj.getString("cc_url_vtt")
        }
        // A non-empty err_msg shows a single-button dialog whose OK finishes the activity; parsing
        // and layout setup still carry on behind it.
        if (jsonObj.has("err_msg")) {
            if (jsonObj.getString("err_msg").isNotEmpty()) {
                AlertDialogUtils.Builder(this)
                    .setTitle("Opps! Something went wrong")
                    .setMessage(jsonObj.getString("err_msg"))
                    .setPositiveBtnText("Ok")
                    .setSingleBtnShow(true)
                    .setCancelableOnTouchOutside(false)
                    .OnPositiveClicked(object : AlertDialogUtils.AlertDialogListener {
                        override fun OnClick() { finish() }
                    })
                    .OnNegativeClicked(object : AlertDialogUtils.AlertDialogListener {
                        override fun OnClick() {}
                    })
                    .build()
            }
        }
        if (jsonObj.has("details")) {
            val jsonObject = jsonObj.getJSONObject("details")
            // thumb_land is preferred; thumbnail is used only when thumb_land is absent.
            if (jsonObject.has("thumb_land")) {
                this.thumbnail = jsonObject.getString("thumb_land")
            } else if (jsonObject.has("thumbnail")) {
                this.thumbnail = jsonObject.getString("thumbnail")
            }
            if (jsonObject.has("item_id")) this.assetId = jsonObject.getString("item_id")
            if (jsonObject.has("type")) assetType = jsonObject.getString("type")
            if (jsonObject.has("subscriber_type")) subscriber_type = jsonObject.getString("subscriber_type")
            if (jsonObject.has("genres")) content_genres = jsonObject.getString("genres")
            // JSONObject.isNull is true for a missing key as well as for JSON null, so either case
            // skips the array read; only the first array entry is kept.
            if (!jsonObject.isNull("sub_channel")) {
                if (jsonObject.getJSONArray("sub_channel").length() > 0) {
                    sub_channel = jsonObject.getJSONArray("sub_channel").get(0).toString()
                }
            }
            // For episodic or episode items, a non-empty sub_channel in series_details overrides
            // the one taken from details.
            if (assetType.equals("episodic", true) || assetType.equals("episode", true)) {
                if (jsonObject.has("series_details")) {
                    val jsonObject1 = jsonObject.getJSONObject("series_details")
                    if (!jsonObject1.isNull("sub_channel")) {
                        if (jsonObject1.getJSONArray("sub_channel").length() > 0) {
                            sub_channel = jsonObject1.getJSONArray("sub_channel").get(0).toString()
                        }
                    }
                }
            }
            // Same item_id source as assetId, so both fields end up equal.
            if (jsonObject.has("item_id")) assetItemId = jsonObject.getString("item_id")
            if (jsonObject.has("cust")) assetCust = jsonObject.getString("cust")
            if (jsonObject.has("duration")) assetDuration = jsonObject.getLong("duration")
            // series_details is read again here for any asset type, not only episodic ones.
            if (jsonObject.has("series_details")) {
                val jsonObject1 = jsonObject.getJSONObject("series_details")
                if (jsonObject1.has("item_id")) series_id = jsonObject1.getString("item_id")
                if (jsonObject1.has("title")) series_Title = jsonObject1.getString("title")
            }
            if (jsonObject.has("episode")) episode = jsonObject.getInt("episode")
            if (jsonObject.has("season")) season = jsonObject.getInt("season")
        }
    }

    /**
     * Registers a back callback that sends the stop event and then disables itself before
     * re-dispatching. Without disabling it, the dispatcher would call this same callback again
     * instead of moving on to default back handling.
     */
    private fun onbackPressed() {
        backPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                videoStop()
                isEnabled = false
                onBackPressedDispatcher.onBackPressed()
            }
        }
        this.onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }

    /**
     * Layers are added in z-order: thumbnail at the bottom, the player layer with the controller
     * above the video, and the progress overlay last so it covers both. The player layer stays
     * GONE until playerIsPlaying(true) reveals it.
     */
    private fun initLayout() {
        thumbnailLayoutView = RelativeLayout(this)
        thumbnailLayoutView.layoutParams = relativeLayoutMatchMatch()

        playerLayoutView = RelativeLayout(this)
        playerLayoutView.layoutParams = relativeLayoutMatchMatch()

        playerImageThumbnail = CustomImageViewComponent(this)
        // -1 is MATCH_PARENT for both width and height.
        playerImageThumbnail.layoutParams = ViewGroup.LayoutParams(-1, -1)

        // Promos start with no thumbnail layer, so only the progress overlay shows until playback
        // begins.
        if (isPromo) {
            thumbnailLayoutView.visibility = View.GONE
        }

        Glide.with(this).load(thumbnail).into(playerImageThumbnail)

        thumbnailLayoutView.addView(playerImageThumbnail)
        parentLayout.addView(thumbnailLayoutView)

        val params = relativeLayoutMatchMatch()
        videoView = CustomPlayerComponent(this, this, this, jsonObj)
        videoView.layoutParams = params
        playerLayoutView.addView(videoView)

        val params2 = relativeLayoutMatchMatch()
        // The controller is added after videoView, so it draws over the video inside the same
        // RelativeLayout.
        controller = TrailerControllerComponent(this, this, jsonObj)
        controller!!.layoutParams = params2
        playerLayoutView.addView(controller)

        playerLayoutView.visibility = View.GONE
        parentLayout.addView(playerLayoutView)

        progressLayoutView = RelativeLayout(this)
        val progressParams = relativeLayoutMatchMatch()
        progressParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        progressParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
        progressParams.addRule(RelativeLayout.CENTER_VERTICAL)
        progressLayoutView.layoutParams = progressParams

        progressBar = ProgressBar(this)
        progressBar.layoutParams = relativeLayoutWrapWrap().apply {
            addRule(RelativeLayout.CENTER_IN_PARENT)
        }
        // MULTIPLY tints the spinner with the app colour.
        progressBar.indeterminateDrawable.setColorFilter(
            progressBar.context.getColor(R.color.appColor),
            PorterDuff.Mode.MULTIPLY
        )

        progressLayoutView.setBackgroundColor(this.getColor(R.color.background))
        progressLayoutView.addView(progressBar)
        parentLayout.addView(progressLayoutView)
        // The overlay starts visible and hides only on a buffering-end or playing callback.
        showProgressView()
    }

    private fun showProgressView() { progressLayoutView.visibility = View.VISIBLE }
    private fun hideProgressView() { progressLayoutView.visibility = View.GONE }

    /**
     * WindowManager treats screenBrightness from 0 to 1 as a manual level and a negative value as
     * the system default.
     */
    private fun setBrightness(brightness: Float) {
        val layoutParams: WindowManager.LayoutParams = window.attributes
        layoutParams.screenBrightness = brightness
        window.attributes = layoutParams
    }

    private fun sendPageVisitEvent() {
        UserBehaviour.configPageVisit(AnalyticsConfig.Page.TRAILER_PLAYER_SCREEN)
        JTVAnalytics.sendPageVisitEvent()
    }

    override fun setPlayerMute() {}
    override fun setPlayerUnmute() {}
    /**
     * Integer division truncates; for example, 2,500,000 becomes 2500.
     */
    override fun getBandWidth(_bandWidth: Long) { currentBandWidth = (_bandWidth / 1000).toInt() }
    override fun getVideoResolution(_videoResolution: String) { videoResolution = _videoResolution }
    override fun getViewTime(_viewTime: Int) { lastViewTime = _viewTime }
    override fun getPlayerStreamRate(_streamRate: Long) { _playerStreamRate = _streamRate }
    override fun getPlayerPosition(_position: Long) { playerPosition = _position }
    override fun getPlayerPositionAndViewTime(_position: Long, _viewTime: Int) {
        this._playerPosition = _position
        this._playerViewTime = _viewTime
    }
    override fun isBumper(status: Boolean) {}
    override fun getVideoInstance(exoPlayer: ExoPlayer?) {}
    override fun setVideoPauseTime(pauseTime: Long) {}
    /**
     * Position updates are dropped while no controller exists.
     */
    override fun updatePlayerPosition(position: Long, total_duration: Long, buffered_duration: Long) {
        if (checkController()) {
            controller!!.updatePlayerPosition(position, total_duration, buffered_duration)
        }
    }

    override fun changeBrightness(brightness: Float) { setBrightness(brightness) }
    override fun bumperStart(_autoStart: Boolean) {}
    override fun bumperStart() {}
    override fun bumperEnd() {}
    override fun bumperStop() {}
    override fun selectAudioTrack(_id: String?, label: String?, lang: String?) {}
    override fun selectSubTitleTrack(_id: String?, label: String?, lang: String?) {}
    override fun isSkipBtnShow(status: Boolean) {}
    override fun skipVideo() {}
    override fun skipBtnShowTime(skip_time: Long) {}
    override fun chromeCastClick(mediaRouteButton: MediaRouteButton) {}
    override fun playEpisodeItem(jsonObject: JSONObject, text: String) {}
    override fun closeNextPlay() {}
    override fun showNextPlayItem() {}
    override fun clickOnNextPlayItem() {}
    override fun hideNextPlayItem() {}
    override fun multipleAudioTrack(audioTrack_Array: ArrayList<AudioTrackModel>) {}
    override fun multipleSubTitleTrack(subTitle_Array: ArrayList<CCTrackModel>) {}
    override fun sendViewTime(viewTime: Int) {}
    override fun showSubTitle() {}
    override fun hideSubTitle() {}
    override fun playerCurrentPosition(position: Long) {
        if (checkController()) {
            controller!!.playerCurrentPosition(position)
        }
    }
    override fun playerDuration(duration: Long) {
        if (checkController()) {
            controller!!.playerDuration(duration)
        }
    }
    override fun playerControllerHide() {}
    override fun playerControllerShowHide() {
        if (checkController()) {
            controller!!.playerControllerShowHide()
        }
    }
    override fun playerStateIdle() {
        if (checkController()) {
            controller!!.playerStateIdle()
        }
    }
    override fun playerStateReady() {}
    /**
     * Buffering both shows this activity's overlay and lets the controller show its own buffering
     * state.
     */
    override fun playerStateBuffering() {
        if (checkProgressView()) {
            showProgressView()
        }
        if (checkController()) {
            controller!!.playerStateBuffering()
        }
    }
    override fun playerStateBufferingEnd() {
        if (checkProgressView()) {
            hideProgressView()
        }
    }
    /**
     * On completion the controller is told first, then the player is released and a stop event is
     * sent. The activity finishes one second later. Any exception from that sequence is only
     * logged.
     */
    override fun playerStateEnd() {
        if (checkController()) {
            controller!!.playerStateEnd()
        }
        try {
            videoView.releasePlayer()
            videoStop()
            Handler().postDelayed({ finish() }, 1000)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
    /**
     * Playing hides the overlay. When a controller exists, it also swaps the thumbnail layer to
     * INVISIBLE and reveals the player layer. Not playing brings the overlay back over the frozen
     * frame.
     */
    override fun playerIsPlaying(isPlaying: Boolean) {
        if (isPlaying) {
            if (checkProgressView()) { hideProgressView() }
            if (checkController()) {
                controller!!.playerStateReady()
                thumbnailLayoutView.visibility = View.INVISIBLE
                playerLayoutView.visibility = View.VISIBLE
            }
        } else {
            if (checkProgressView()) { showProgressView() }
        }
    }
    override fun playerPlayPauseStateChange(isPause: Boolean) {
        if (checkController()) {
            controller!!.playerPlayPauseStateChange(isPause)
        }
    }
    /**
     * Marks the exit as in-app navigation and finishes after 100 ms; error analytics go through
     * onPlaybackError, not here.
     */
    override fun playerError() {
        val appController = AppController.getInstance()!!
        appController.setNavigationThroughApp(true)
        Handler().postDelayed({ finish() }, 100)
    }
    /**
     * Transport commands delegate straight to videoView and assume initLayout has run.
     */
    override fun playerPlay() { videoView.playerPlay() }
    override fun playerPause() { videoView.playerPause() }
    override fun playerForward() { videoView.playerForward() }
    override fun playerBackward() { videoView.playerBackward() }
    override fun playerSeekTo(position: Long) { videoView.playerSeekTo(position) }
    override fun playerOnScrubStart() { videoView.playerOnScrubStart() }
    override fun playerOnScrubStop() { videoView.playerOnScrubStop() }
    /**
     * Same in-app navigation flag as playerError, but with a one-second delay before finishing.
     */
    override fun playerBackBtnClick() {
        val appController = AppController.getInstance()!!
        appController.setNavigationThroughApp(true)
        Handler().postDelayed({ finish() }, 1000)
    }

    /**
     * Only the URL is refreshed from the arguments; stream rate and positions come from the fields
     * last set by the getter callbacks.
     */
    override fun onBufferingStart(_videoUrl: String, _streamRate: Long, prevTime: Long, currentPosition: Long) {
        videoURL = _videoUrl
        configVideoQoeAnalytics(false)
        JTVAnalytics.sendBufferingStartEvent()
    }

    /**
     * Order matters: config, then setDelay with prevTime as the stall length, then the end event,
     * so the event follows the delay being recorded.
     */
    override fun onBufferingStop(_videoUrl: String, _streamRate: Long, cnt: Long, prevTime: Long, currentPosition: Long) {
        videoURL = _videoUrl
        configVideoQoeAnalytics(true)
        Qoe.setDelay(prevTime.toInt())
        JTVAnalytics.sendBufferingEndEvent()
    }

    /**
     * Reports only changes above 20% relative to the last reported value. With prevBandWidth at
     * 4000 and bandWidth at 5,000,000, clickWB is 5000, the change is 1000/4000 = 25%, the event
     * is sent and prevBandWidth becomes 5000. A following 5,500,000 gives 500/5000 = 10%, which is
     * skipped, and prevBandWidth stays 5000.
     */
    override fun onBandWidthChange(position: Long, bandWidth: Long, streamRate: Long, playerPosition: Long) {
        val clickWB = bandWidth.toInt() / 1000
        val percentChange: Double
        var changeInBandwidth: Long = 0L

        // The first report always passes, because nothing has been stored to compare against.
        if (prevBandWidth == 0L) {
            percentChange = 100.0
        } else {
            percentChange = (abs(clickWB - prevBandWidth).toDouble() / prevBandWidth.toDouble()) * 100.0
            changeInBandwidth = abs(clickWB - prevBandWidth) / prevBandWidth
        }

        if (percentChange > 20) {
            setInternetBandwidth(clickWB, streamRate, playerPosition)
            prevBandWidth = clickWB.toLong()
        }
    }

    /**
     * The error code and message flow into Qoe only on this path.
     */
    override fun onPlaybackError(_videoUrl: String, errorCode: String, errorMessage: String) {
        videoURL = _videoUrl
        configVideoQoeAnalytics(false, errorCode, errorMessage)
        JTVAnalytics.sendPlayBackErrorEvent()
    }

    override fun videoNoAdReceived(viewTime: Int, playerTime: Long) {}
    override fun videoStartAd(ad_break_Id: String, viewTime: Int, playerTime: Long) {}
    override fun videoStopAd(viewTime: Int, playerTime: Long) {}
    override fun videoAdBreakStart(max_ad_break_count: Int, cur_ad_break_count: Int, viewTime: Int, playerTime: Long) {}
    override fun videoAdBreakStop(viewTime: Int, playerTime: Long) {}
    override fun videoHeartBeat(viewTime: Int, playerTime: Long) {}

    /**
     * Each lifecycle event reconfigures Video from the latest stored positions before sending, so
     * the events carry current values.
     */
    override fun videoStart() {
        configVideoAnalytics()
        JTVAnalytics.sendStartEvent()
    }

    override fun videoPause(pauseClickTime: Int, viewTime: Long) {
        configVideoAnalytics()
        JTVAnalytics.sendPauseEvent()
    }

    override fun videoStop() {
        configVideoAnalytics()
        JTVAnalytics.sendStopEvent()
    }

    override fun videoResume() {
        configVideoAnalytics()
        JTVAnalytics.sendResumeEvent()
    }

    /**
     * Like buffering stop, but the delay recorded is the initial load time.
     */
    override fun videoLoadComplete(videoUrl: String, bandWidth: Long, loadTime: Long, playerTime: Long) {
        videoURL = videoUrl
        configVideoQoeAnalytics(true)
        Qoe.setDelay(loadTime.toInt())
        JTVAnalytics.sendLoadingEvent()
    }

    override fun adEventContentPauseRequest() {}
    override fun adEventAdBreakReady() {}
    override fun adEventAdBreakStart() {}
    override fun adEventContentResumeRequest() {}
    override fun adEventCompleted() {}
    override fun adEventLoaded() {}
    override fun adEventAdBuffering() {}
    override fun adEventAdBreakFetchError() {}
    override fun adEventStarted() {}
    override fun adEventAdBreakEnd() {}
    override fun adEventAllAdCompleted() {}
    override fun adEventAdProgress() {}
    override fun adEventClicked() {}
    override fun adEventAdError() {}
    override fun applicationSendToForeground() {}
    override fun applicationSendToBackground() {}
    override fun videoCusterPause() {}
    override fun videoCusterResume() {}

    /**
     * Same teardown as the end-of-playback path, without notifying the controller.
     */
    override fun releasePlayer() {
        videoView.releasePlayer()
        videoStop()
        Handler().postDelayed({ finish() }, 1000)
    }

    /**
     * Sends the stop event before the default back handling runs.
     */
    override fun onBackPressed() {
        videoStop()
        super.onBackPressed()
    }

    /**
     * Order: the back callback, the page-visit event, edge-to-edge window setup, inset padding,
     * then parsing and layout only when an intent exists, and finally setContentView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onbackPressed()
        sendPageVisitEvent()

        // Content now draws behind the system bars; the inset listener below pads parentLayout
        // back inside them.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        val windowInsetsController =
            WindowCompat.getInsetsController(window, window.decorView)

        // The hidden navigation bar reappears briefly on a swipe and then hides again.
        windowInsetsController.systemBarsBehavior =
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        windowInsetsController.hide(WindowInsetsCompat.Type.navigationBars())

        parentLayout = FrameLayout(this)
        parentLayout.layoutParams = relativeLayoutMatchMatch()
        parentLayout.setBackgroundColor(Color.BLACK)

        ViewCompat.setOnApplyWindowInsetsListener(parentLayout) { v, insets ->
            val systemBars = insets.getInsets(
                WindowInsetsCompat.Type.systemBars()
            )
            v.setPadding(
                systemBars.left,
                systemBars.top,
                systemBars.right,
                systemBars.bottom
            )
            // Returning the insets unconsumed leaves them available to child views.
            insets
        }

        val intent = intent
        if (intent != null) {
            // A missing "response" extra throws NullPointerException here, and malformed JSON
            // throws JSONException, either one before any layout is built.
            jsonObj = JSONObject(intent.getStringExtra("response")!!)
            getVideoData(jsonObj)
            initLayout()
        }

        // A tap anywhere on the root toggles the controller's visibility.
        parentLayout.setOnClickListener { playerControllerShowHide() }

        setContentView(parentLayout)
    }

    /**
     * Tells the player and controller the app went to the background. The Throwable catch also
     * absorbs the case where videoView was never initialized.
     */
    override fun onPause() {
        super.onPause()
        if (!isHomeButtonPress) {
            try {
                videoView.applicationSendToBackground()
                if (checkController()) {
                    controller!!.applicationSendToBackground()
                }
            } catch (ex: Throwable) {
                ex.printStackTrace()
            }
        }
        isHomeButtonPress = true
    }

    override fun onResume() {
        super.onResume()

        // The keep-screen-on flag is added on every resume and cleared only in onDestroy.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        if (isHomeButtonPress) {
            try {
                videoView.applicationSendToForeground()

                if (checkController()) {
                    controller!!.applicationSendToForeground()
                }

                // A start event is sent on each return to the foreground, paired with the
                // background notification made in onPause.
                videoStart()
            } catch (ex: Throwable) {
                try {
                    ex.printStackTrace()
                } catch (ex1: Throwable) {
                    ex1.printStackTrace()
                }
            }
        }
        isHomeButtonPress = false
    }

    /**
     * Releases the player before clearing the keep-screen-on flag and calling super.
     */
    override fun onDestroy() {
        videoView.releasePlayer()
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onDestroy()
    }

}
