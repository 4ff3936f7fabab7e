/*
 * Plays one promo or trailer video full screen in a layout built in code, driven by a JSON
 * response passed in the launching intent. onCreate parses that response and an optional tracking
 * JSON into fields, then builds three stacked layers: a thumbnail, a hidden player layer holding
 * the player component and promo controller, and a progress overlay. The player component reports
 * back through the two listener interfaces this activity implements. The activity relays position
 * and state to the controller, switches layers once playback starts, and reports each playback or
 * quality event by calling Video.config or Qoe.config and then the matching JTVAnalytics send
 * method.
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
import androidx.media3.exoplayer.ExoPlayer
import androidx.mediarouter.app.MediaRouteButton
import com.bumptech.glide.Glide
import com.zennolia.retrocrush.Analytics.CineAnalytics.JTVAnalytics
import com.zennolia.retrocrush.Analytics.CineAnalytics.Qoe
import com.zennolia.retrocrush.Analytics.CineAnalytics.Video
import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.component.CustomImageViewComponent
import com.zennolia.retrocrush.parser.PixelTrackingParser
import com.zennolia.retrocrush.player.bifSupport.FetchBifTask
import com.zennolia.retrocrush.player.playerComponent.CustomPlayerComponent
import com.zennolia.retrocrush.player.playerComponent.JtvAnalyticsInterface
import com.zennolia.retrocrush.player.playerComponent.PlayerControllerInterface
import com.zennolia.retrocrush.player.playerComponent.PromoControllerComponent
import com.zennolia.retrocrush.player.playerModel.AudioTrackModel
import com.zennolia.retrocrush.player.playerModel.CCTrackModel
import com.zennolia.retrocrush.utils.AlertDialogUtils
import com.zennolia.retrocrush.utils.AppController
import com.zennolia.retrocrush.utils.relativeLayoutMatchMatch
import com.zennolia.retrocrush.utils.relativeLayoutWrapWrap
import org.json.JSONObject
import java.util.ArrayList

/**
 * Every view field is lateinit and is set only by initLayout, so callbacks that reach the
 * controller or progress overlay check isInitialized first.
 */
class PromoPlayerActivity : AppCompatActivity(), PlayerControllerInterface, JtvAnalyticsInterface {

    private lateinit var parentLayout: FrameLayout
    private lateinit var videoView: CustomPlayerComponent
    private lateinit var controller: PromoControllerComponent
    private lateinit var thumbnailLayoutView: RelativeLayout
    private lateinit var playerImageThumbnail: CustomImageViewComponent
    private lateinit var playerLayoutView: RelativeLayout
    private lateinit var progressLayoutView: RelativeLayout
    private lateinit var progressBar: ProgressBar
    /**
     * Set by onPause and cleared by onResume, so onResume can tell a return from background apart
     * from the first start.
     */
    private var isHomeButtonPress: Boolean = false
    private var isPromo: Boolean = false
    private var isTrailer: Boolean = false
    private var videoBifUrl: String = ""
    /**
     * When true, the tracking target in videoEventInterval moves forward by initEventInterval
     * after each pixel fire.
     */
    private var repeat: Boolean? = null
    /**
     * Step added to videoEventInterval when the tracking pixel repeats, in milliseconds to match
     * sendViewTime.
     */
    private var initEventInterval: Long? = null
    /**
     * Next view time, in milliseconds, at which the tracking pixel fires; null means tracking is
     * off.
     */
    private var videoEventInterval: Long? = null
    private var videoTrackingURL: String? = null
    private var videoTrackingData: JSONObject? = null
    private var subTitleUrl: String = ""
    private var thumbnail: String = ""
    private var content_genres: String = ""
    private var streamtype: String = ""
    private lateinit var jsonObj: JSONObject
    private var isDrm: Boolean = false
    private var videoURL: String = ""
    private var assetId: String = ""
    private var assetItemId: String = ""
    private var assetTitle: String = ""
    private var assetCust: String = ""
    private var assetDuration: Long = 0
    private var assetType: String = ""
    private var assetSessionId: String = ""
    private var subscriber_type: String = ""
    private var sub_channel: String = ""
    private var series_id: String = ""
    private var series_Title: String = ""
    private var episode: Int = 0
    private var season: Int = 0
    /**
     * Position and view time passed to Video.config, set by getPlayerPositionAndViewTime.
     */
    private var _playerPosition: Long = 0
    private var _playerViewTime: Int = 0
    private lateinit var backPressedCallback: OnBackPressedCallback
    private var playerPosition : Long = 0
    private var _playerStreamRate: Long = 0
    private var videoResolution: String = ""
    /**
     * Bandwidth in thousandths of the reported figure, written by getBandWidth and by
     * setInternetBandwidth.
     */
    private var currentBandWidth: Int = 0
    /**
     * Last kbps value that passed the 20 percent change threshold in onBandWidthChange; 0 means
     * none yet.
     */
    private var prevBandWidth: Long = 0
    private var lastViewTime: Int = 0

    /**
     * Guards callbacks that can arrive before initLayout has created the controller, or when it
     * never ran.
     */
    private fun checkController(): Boolean {
        return this::controller.isInitialized
    }

    private fun checkProgressView(): Boolean {
        return this::progressLayoutView.isInitialized
    }

    /**
     * Reads playback settings from the response. Each key is read only when present, so missing
     * keys keep their defaults. Keys read later override earlier ones; for example, the DRM URL
     * replaces the plain url.
     */
    private fun getVideoData(jsonObj: JSONObject) {
        if (jsonObj.has("title")) assetTitle = jsonObj.getString("title")
        if (jsonObj.has("session_id")) assetSessionId = jsonObj.getString("session_id")
        if (jsonObj.has("streamtype")) streamtype = jsonObj.getString("streamtype")
        // The trailer and promo flags can only be set to true here, never reset to false.
        if (jsonObj.has("trailer") && jsonObj.getBoolean("trailer")) {
            isTrailer = jsonObj.getBoolean("trailer")
        }
        if (jsonObj.has("is_promo") && jsonObj.getBoolean("is_promo")) {
            isPromo = jsonObj.getBoolean("is_promo")
        }
        if (jsonObj.has("url")) videoURL = jsonObj.getString("url")
        // For encrypted content with drm_info, wv_dash_url replaces the plain url read just above.
        if (jsonObj.has("is_drm_encrypted") && jsonObj.getBoolean("is_drm_encrypted")) {
            if (jsonObj.has("drm_info")) {
                videoURL = jsonObj.getJSONObject("drm_info").getString("wv_dash_url")
            }
        }
        if (jsonObj.has("bif_url")) {
            videoBifUrl = jsonObj.getString("bif_url")
            // Starts fetching the bif_url resource as soon as the URL is known, before the layout
            // exists.
            FetchBifTask(this).execute(videoBifUrl)
        }
        // subtitle_url takes priority, and cc_url_vtt is used only when subtitle_url is absent.
        if (jsonObj.has("subtitle_url")) {
            subTitleUrl = jsonObj.getString("subtitle_url")
        } else {
            if (jsonObj.has("cc_url_vtt")) {
                subTitleUrl = jsonObj.getString("cc_url_vtt")
            }
        }
        // A non-empty err_msg shows a single-button dialog that cannot be dismissed by touching
        // outside it; pressing Ok finishes the activity. The rest of the parsing still runs.
        if (jsonObj.has("err_msg")) {
            val message = jsonObj.getString("err_msg")
            if (message.isNotEmpty()) {
                AlertDialogUtils.Builder(this)
                    .setTitle("Opps! Something went wrong")
                    .setMessage(jsonObj.getString("err_msg"))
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

        if (jsonObj.has("details")) {
            val detail = jsonObj.getJSONObject("details")
            // The landscape thumbnail is preferred over the generic one.
            if (detail.has("thumb_land")) {
                thumbnail = detail.getString("thumb_land")
            } else if (detail.has("thumbnail")) {
                thumbnail = detail.getString("thumbnail")
            }

            if (detail.has("item_id")) {
                assetId = detail.getString("item_id")
            }
            if (detail.has("type")) {
                assetType = detail.getString("type")
            }
            if (detail.has("subscriber_type")) {
                subscriber_type = detail.getString("subscriber_type")
            }
            if (detail.has("genres")) {
                content_genres = detail.getString("genres")
            }
            // isNull is also true for a missing key, so this skips both an absent and a null
            // sub_channel; only the first element is kept.
            if (!detail.isNull("sub_channel")) {
                val subCh = detail.getJSONArray("sub_channel")
                if (subCh.length() > 0) {
                    sub_channel = subCh.get(0).toString()
                }
            }
            // For episodes, the series-level sub_channel, when present and non-empty, overrides
            // the item-level one read above.
            if (assetType.equals("episodic", ignoreCase = true) || assetType.equals(
                    "episode",
                    ignoreCase = true
                )
            ) {
                if (detail.has("series_details")) {
                    val seriesDetail = detail.getJSONObject("series_details")
                    if (!seriesDetail.isNull("sub_channel")) {
                        val subCh = seriesDetail.getJSONArray("sub_channel")
                        if (subCh.length() > 0) {
                            sub_channel = subCh.get(0).toString()
                        }
                    }
                }
            }

            // assetItemId and assetId both come from the same item_id key.
            if (detail.has("item_id")) assetItemId = detail.getString("item_id")
            if (detail.has("cust")) assetCust = detail.getString("cust")
            if (detail.has("duration")) {
                assetDuration = detail.getLong("duration")
            }

            if (detail.has("series_details")) {
                val serialDetail = detail.getJSONObject("series_details")
                if (serialDetail.has("item_id")) series_id = serialDetail.getString("item_id")
                if (serialDetail.has("title")) series_Title = serialDetail.getString("title")
            }

            if (detail.has("episode")) episode = detail.getInt("episode")
            if (detail.has("season")) season = detail.getInt("season")
        }
    }

    /**
     * Accepts null, in which case tracking stays off because videoEventInterval stays null.
     */
    private fun getVideoTrackingData(trackingPixel: JSONObject?) {
        if (trackingPixel != null) {
            if (trackingPixel.has("video_tracking")) {
                videoTrackingURL = trackingPixel.getString("video_tracking")
            }

            if (trackingPixel.has("video_event_interval")) {
                // The same value seeds both the first target and the repeat step. For example,
                // 30000 makes the first fire at 30 seconds of view time.
                val videoEventTimeInterval = trackingPixel.getLong("video_event_interval")
                videoEventInterval = videoEventTimeInterval
                initEventInterval = videoEventTimeInterval
            }
            if (trackingPixel.has("repeat")) {
                repeat = trackingPixel.getBoolean("repeat")
            }
        }
    }

    private fun showProgressView() {
        progressLayoutView.visibility = View.VISIBLE
    }

    private fun hideProgressView() {
        progressLayoutView.visibility = View.GONE
    }

    /**
     * Needs getVideoData to have run, because it reads isPromo, thumbnail and jsonObj. The order
     * of the addView calls sets the stacking in the FrameLayout: thumbnail at the bottom, player
     * layer above it, progress overlay on top.
     */
    private fun initLayout() {
        thumbnailLayoutView = RelativeLayout(this)
        thumbnailLayoutView.layoutParams = relativeLayoutMatchMatch()

        playerLayoutView = RelativeLayout(this)
        playerLayoutView.layoutParams = relativeLayoutMatchMatch()

        playerImageThumbnail = CustomImageViewComponent(this)
        playerImageThumbnail.layoutParams =
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )

        // Promos start with no thumbnail behind the player, so only the black parent shows.
        if (isPromo) {
            thumbnailLayoutView.visibility  = View.GONE
        }

        Glide.with(this).load(thumbnail).into(playerImageThumbnail)
        thumbnailLayoutView.addView(playerImageThumbnail)

        parentLayout.addView(thumbnailLayoutView)

        var videoLayoutParam = relativeLayoutMatchMatch()
        // The player component receives this activity three times, once as context and once for
        // each listener interface, together with the response JSON.
        videoView = CustomPlayerComponent(this, this, this, jsonObj)
        videoView.layoutParams = videoLayoutParam
        playerLayoutView.addView(videoView)

        var controllerLayoutParam = relativeLayoutMatchMatch()
        controller = PromoControllerComponent(this, this, jsonObj)
        controller.layoutParams = controllerLayoutParam
        playerLayoutView.addView(controller)
        // The player layer stays hidden until playerIsPlaying(true) reveals it.
        playerLayoutView.visibility = View.GONE
        parentLayout.addView(playerLayoutView)

        progressLayoutView = RelativeLayout(this)
        var progressLayoutParams = relativeLayoutMatchMatch()
        progressLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        progressLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
        progressLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
        progressLayoutView.layoutParams = progressLayoutParams

        progressBar = ProgressBar(this)
        var layoutParams = relativeLayoutWrapWrap()
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        progressBar.layoutParams = layoutParams

        val fgColor = progressBar.context.getColor(R.color.appColor)
        // MULTIPLY tints the spinner with the app color.
        progressBar.indeterminateDrawable.setColorFilter(fgColor, PorterDuff.Mode.MULTIPLY)
        val color = getColor(R.color.background)
        // The opaque background hides the layers beneath while loading, so the overlay is more
        // than a spinner.
        progressLayoutView.setBackgroundColor(color)
        progressLayoutView.addView(progressBar)
        parentLayout.addView(progressLayoutView)
        showProgressView()
    }

    /**
     * Registers an enabled back callback with the dispatcher that sends the stop event before
     * finishing.
     */
    private fun onbackPressed() {
        backPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                videoStop()
                finish()
            }
        }
        onBackPressedDispatcher.addCallback(this, backPressedCallback)

    }

    /**
     * Snapshots the latest position and view time before each Video event is sent.
     */
    private fun configVideoAnalytics() {
        Video.config(_playerPosition, _playerViewTime, isDrm)
    }

    /**
     * isDelay is true for events that carry a delay figure (buffer end, load complete), which is
     * then set with Qoe.setDelay.
     */
    private fun configVideoQoeAnalytics(
        isDelay: Boolean,
        errorCode: String = "",
        errorMessage: String = ""
    ) {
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
     * Writes the window's screenBrightness; per WindowManager, values from 0 to 1 set the level
     * and a negative value uses the user's preference.
     */
    private fun setBrightness(brightness: Float) {
        val attributes = window.attributes
        attributes.screenBrightness = brightness
        window.attributes = attributes
    }

    /**
     * Stores the new kbps figure, refreshes the Qoe data and sends the bandwidth event.
     */
    private fun setInternetBandwidth(bandwidth: Int, streamRate: Long, playerPosition: Long) {
        currentBandWidth = bandwidth
        configVideoQoeAnalytics(false)
        JTVAnalytics.sendBandwidthEvent()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Enable edge-to-edge display
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val windowInsetsController =
            WindowCompat.getInsetsController(window, window.decorView)
        windowInsetsController.isAppearanceLightStatusBars =
            true
        windowInsetsController.isAppearanceLightNavigationBars = true
        onbackPressed()
        parentLayout = FrameLayout(this)
        parentLayout.layoutParams = relativeLayoutMatchMatch()
        parentLayout.setBackgroundColor(Color.BLACK)
        ViewCompat.setOnApplyWindowInsetsListener(
            parentLayout,
            {
                    view, insets ->
                val systemBars =
                    insets.getInsets(androidx.core.view.WindowInsetsCompat.Type.systemBars())
                view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
                insets
            }
        )

        val intent = intent
        if (intent != null) {
            val data = intent.getStringExtra("response")
            val trackingPixel = intent.getStringExtra("trackingData")
            // The "response" extra is required: without it, the !! throws and onCreate fails.
            jsonObj = (if (data != null) JSONObject(data) else null)!!
            if (trackingPixel != null) {
                videoTrackingData = JSONObject(trackingPixel)
            }
            // Parsing must come before initLayout, which uses the parsed flags, thumbnail and
            // jsonObj.
            getVideoData(jsonObj)
            getVideoTrackingData(videoTrackingData)
            initLayout()
        }
        // A tap anywhere on the parent toggles the controller.
        parentLayout.setOnClickListener {
            playerControllerShowHide()
        }
        setContentView(parentLayout)
    }


    override fun changeBrightness(brightness: Float) {
        setBrightness(brightness)
    }

    override fun getBandWidth(bandWidth: Long) {
        // Scales by 1000 with integer division; for example, 2,500,000 becomes 2500.
        currentBandWidth = (bandWidth / 1000).toInt()
    }

    override fun getPlayerPosition(position: Long) {
        this.playerPosition = position
    }

    override fun getPlayerPositionAndViewTime(position: Long, viewTime: Int) {
        _playerPosition = position
        _playerViewTime = viewTime
    }

    override fun getPlayerStreamRate(streamRate: Long) {
        _playerStreamRate = streamRate
    }

    override fun getVideoResolution(resolution: String) {
        videoResolution = resolution
    }

    override fun getViewTime(viewTime: Int) {
        lastViewTime = viewTime
    }

    override fun onBufferingStart(
        videoUrl: String,
        streamRate: Long,
        buffering: Long,
        position: Long
    ) {
        this.videoURL = videoUrl
        configVideoQoeAnalytics(false)
        JTVAnalytics.sendBufferingStartEvent()
    }

    override fun onBufferingStop(
        videoUrl: String,
        streamRate: Long,
        bufferEndTime: Long,
        buffering: Long,
        position: Long
    ) {
        this.videoURL = videoUrl
        configVideoQoeAnalytics(true)
        Qoe.setDelay(buffering.toInt())
        JTVAnalytics.sendBufferingEndEvent()
    }

    override fun onBandWidthChange(
        position: Long,
        bandWidth: Long,
        streamRate: Long,
        playerPosition: Long
    ) {
        // Reports bandwidth only when it moves more than 20 percent from the last reported value.
        // For example, with the previous value at 2000, a new 2300 (15 percent) is ignored, while
        // 2500 (25 percent) is reported and becomes the new baseline. The first report always
        // passes because a baseline of 0 counts as 100 percent.
        val bandWidthKbps = bandWidth.toInt() / 1000
        val percentageChange =
            if (prevBandWidth == 0L) 100.0 else {
                val change = (
                        kotlin.math.abs(bandWidthKbps - prevBandWidth) / prevBandWidth.toDouble()) * 100
                val changeInBandWidth = kotlin.math.abs(bandWidthKbps.toLong() - prevBandWidth) / prevBandWidth
                change
            }

        if (percentageChange > 20) {
            prevBandWidth = bandWidthKbps.toLong()
            setInternetBandwidth(bandWidthKbps, streamRate, playerPosition)
        }
    }

    /**
     * Passes the error code and message through Qoe so the error event carries them.
     */
    override fun onPlaybackError(
        videoUrl: String,
        errorCode: String,
        errorMessage: String
    ) {
        this.videoURL = videoUrl
        configVideoQoeAnalytics(false, errorCode, errorMessage)
        JTVAnalytics.sendPlayBackErrorEvent()
    }

    override fun applicationSendToBackground() {
    }

    override fun applicationSendToForeground() {
    }

    override fun bumperStart(status: Boolean) {

    }

    override fun bumperEnd() {
    }

    override fun bumperStart() {

    }

    override fun bumperStop() {

    }

    override fun chromeCastClick(mediaRouteButton: MediaRouteButton) {
    }

    override fun clickOnNextPlayItem() {
    }

    override fun closeNextPlay() {
    }

    override fun getVideoInstance(player: ExoPlayer?) {
    }

    override fun hideNextPlayItem() {
    }

    override fun hideSubTitle() {
    }

    override fun isBumper(status: Boolean) {
    }

    override fun isSkipBtnShow(status: Boolean) {
    }

    override fun multipleAudioTrack(audioTrack: ArrayList<AudioTrackModel>) {
    }

    override fun multipleSubTitleTrack(subTitleTrack: ArrayList<CCTrackModel>) {
    }

    override fun playEpisodeItem(jsonObject: JSONObject, btnLabel: String) {
    }

    /**
     * Marks the exit as in-app navigation, then finishes after one second on the current thread's
     * looper.
     */
    override fun playerBackBtnClick() {
        AppController.instance!!.setNavigationThroughApp(true)
        Handler().postDelayed({
            finish()
        }, 1000)
    }

    override fun playerBackward() {
        videoView.playerBackward()
    }

    override fun playerControllerHide() {
    }

    override fun playerControllerShowHide() {
        if (checkController()) controller.playerControllerShowHide()
    }

    override fun playerCurrentPosition(position: Long) {
        if (checkController()) controller.playerCurrentPosition(position)
    }

    override fun playerDuration(duration: Long) {
        if (checkController()) controller.playerDuration(duration)
    }

    /**
     * Same as the back button path, but finishes after 100 ms.
     */
    override fun playerError() {
        AppController.instance!!.setNavigationThroughApp(true)
        Handler().postDelayed({
            finish()
        }, 100)
    }

    override fun playerForward() {
        videoView.playerForward()
    }

    /**
     * When playback starts, the spinner is hidden, the controller is told it is ready, and the
     * player layer is shown. INVISIBLE keeps the thumbnail's space in the layout. When playback
     * stops, the spinner overlay returns.
     */
    override fun playerIsPlaying(isPlaying: Boolean) {
        if (isPlaying) {
            if (checkProgressView()) hideProgressView()
            if (checkController()) {
                controller.playerStateReady()
                thumbnailLayoutView.visibility = View.INVISIBLE
                playerLayoutView.visibility = View.VISIBLE
            }
        } else {
            if (checkProgressView()) {
                showProgressView()
            }
        }
    }

    override fun playerOnScrubStart() {
        videoView.playerOnScrubStart()
    }

    override fun playerOnScrubStop() {
        videoView.playerOnScrubStop()
    }

    override fun playerPause() {
        videoView.playerPause()
    }

    override fun playerPlay() {
        videoView.playerPlay()
    }

    override fun playerPlayPauseStateChange(isPause: Boolean) {
        if (checkController()) controller.playerPlayPauseStateChange(isPause)
    }

    override fun playerSeekTo(position: Long) {
        videoView.playerSeekTo(position)
    }

    override fun playerStateBuffering() {
        if (checkProgressView()) showProgressView()
        if (checkController()) controller.playerStateBuffering()
    }

    override fun playerStateBufferingEnd() {
        if (checkProgressView()) hideProgressView()
    }

    /**
     * At the end of the video, the controller is notified, the player is released, the stop event
     * is sent, and the activity finishes after one second. Any exception is only printed.
     */
    override fun playerStateEnd() {
        if (checkController()) controller.playerStateEnd()
        try {
            videoView.releasePlayer()
            videoStop()
            Handler().postDelayed({
                finish()
            }, 1000)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun playerStateIdle() {
        if (checkController()) controller.playerStateIdle()
    }

    override fun playerStateReady() {
    }

    /**
     * Same release, stop and delayed finish as playerStateEnd, without notifying the controller.
     */
    override fun releasePlayer() {
        videoView.releasePlayer()
        videoStop()
        Handler().postDelayed({
            finish()
        }, 1000)
    }

    override fun selectAudioTrack(id: String?, label: String?, language: String?) {
    }

    override fun selectSubTitleTrack(id: String?, label: String?, language: String?) {
    }

    /**
     * viewTime is in seconds and is scaled to milliseconds for an exact match with the target.
     * With a 30000 interval and repeat set, the pixel fires at 30 seconds and the target becomes
     * 60000, then 90000, and so on. Without repeat, the target stays at 30000, so the pixel fires
     * only when viewTime equals 30.
     */
    override fun sendViewTime(viewTime: Int) {
        if (videoEventInterval != null) {
            val newIntent = (viewTime * 1000).toLong()
            if (newIntent == videoEventInterval) {
                if (repeat  == true) {
                    // initEventInterval is set together with videoEventInterval in
                    // getVideoTrackingData, so it is non-null here.
                    videoEventInterval =
                        videoEventInterval!! + initEventInterval!!
                }
                PixelTrackingParser().getVideoTrackingFun(
                   videoTrackingURL
                )
            }
        }
    }

    override fun setPlayerMute() {
    }

    override fun setPlayerUnmute() {
    }

    override fun setVideoPauseTime(pauseTime: Long) {
    }

    override fun showNextPlayItem() {
    }

    override fun showSubTitle() {
    }

    override fun skipBtnShowTime(skip_time: Long) {
    }

    override fun skipVideo() {
    }

    /**
     * Relays the three positions to the controller, once it exists, to update its progress
     * display.
     */
    override fun updatePlayerPosition(position: Long, currentPosition: Long, bufferedPosition: Long) {
        if (checkController()) {
            controller.updatePlayerPosition(
                position,
                currentPosition,
                bufferedPosition
            )
        }
    }

    override fun videoAdBreakStart(
        max_ad_request: Int,
        total_duration: Int,
        viewTime: Int,
        position: Long
    ) {

    }

    override fun videoAdBreakStop(viewTime: Int, position: Long) {
    }

    override fun videoCusterPause() {
    }

    override fun videoCusterResume() {
    }

    override fun videoHeartBeat(viewTime: Int, position: Long) {
    }

    /**
     * The load time becomes the Qoe delay for the loading event.
     */
    override fun videoLoadComplete(
        videoUrl: String,
        streamRate: Long,
        loadingTime: Long,
        position: Long
    ) {
        this.videoURL = videoUrl
        configVideoQoeAnalytics(true)
        Qoe.setDelay(loadingTime.toInt())
        JTVAnalytics.sendLoadingEvent()
    }

    override fun videoNoAdReceived(viewTime: Int, position: Long) {
    }

    /**
     * Each of these playback events refreshes the Video snapshot before sending, so the event
     * carries the latest position and view time.
     */
    override fun videoPause(viewTime: Int, pauseTime: Long) {
        configVideoAnalytics()
        JTVAnalytics.sendPauseEvent()
    }

    override fun videoResume() {
        configVideoAnalytics()
        JTVAnalytics.sendResumeEvent()
    }

    override fun videoStart() {
        configVideoAnalytics()
        JTVAnalytics.sendStartEvent()
    }

    override fun videoStartAd(
        ad_break_start_id: String,
        viewTime: Int,
        position: Long
    ) {
    }

    override fun videoStop() {
        configVideoAnalytics()
        JTVAnalytics.sendStopEvent()
    }

    override fun videoStopAd(viewTime: Int, position: Long) {
    }

    override fun adEventAdBreakEnd() {

    }

    override fun adEventAdBreakFetchError() {
    }

    override fun adEventAdBreakReady() {
    }

    override fun adEventAdBreakStart() {
    }

    override fun adEventAdBuffering() {
    }

    override fun adEventAdError() {
    }

    override fun adEventAdProgress() {
    }

    override fun adEventAllAdCompleted() {
    }

    override fun adEventClicked() {
    }

    override fun adEventCompleted() {
    }

    override fun adEventContentPauseRequest() {
    }

    override fun adEventContentResumeRequest() {
    }

    override fun adEventLoaded() {
    }

    override fun adEventStarted() {
    }

    /**
     * Releases the player and drops the keep-screen-on flag that onResume adds.
     */
    override fun onDestroy() {
        videoView.releasePlayer()
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onDestroy()
    }

    /**
     * Backgrounds the player and controller only on the first pause after a resume, then sets the
     * flag so onResume knows to restore them.
     */
    override fun onPause() {
        super.onPause()
        if (!isHomeButtonPress) {
            try {
                videoView.applicationSendToBackground()
                if (checkController()) controller.applicationSendToBackground()
            } catch (ex: Throwable) {
                ex.printStackTrace()
            }
        }
        isHomeButtonPress = true
    }

    /**
     * Keeps the screen on during playback. After a pause, it foregrounds the player and controller
     * and sends a fresh start event. The first onResume after onCreate skips this because the flag
     * is still false.
     */
    override fun onResume() {
        super.onResume()
        window.addFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )
        if (isHomeButtonPress) {
            try {
                videoView.applicationSendToForeground()
                if (checkController()) controller.applicationSendToForeground()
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

    /**
     * Sends the stop event before the default back handling runs.
     */
    override fun onBackPressed() {
        videoStop()
        super.onBackPressed()
    }
}
