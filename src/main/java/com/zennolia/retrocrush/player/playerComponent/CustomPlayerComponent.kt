/*
 * Plays one content stream in an ExoPlayer hosted inside a FrameLayout, optionally preceded by
 * bumper clips, with IMA ads scheduled through a VMAP document built from the item's cue points.
 * The constructor parses the item JSON into content metadata and a cue-point queue, fills the
 * ad-tag macros and creates the IMA loader. readyToPlayVideo then builds the player, the media
 * sources and the listeners, and starts playback. While content plays, a 250 ms handler loop and a
 * 1 s runnable loop push position, cue, skip-button, next-item, heartbeat and bandwidth data to
 * playerInterface and jtvAnalyticsInterface. IMA events set and clear isAdRequest, which suspends
 * the content-side checks until an ad completes. Shared fields such as isVideoPaused, _isBumper
 * and lastViewTime link the user-control methods to the values analytics reports.
 */
package com.zennolia.retrocrush.player.playerComponent

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.util.Base64
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.annotation.OptIn
import androidx.annotation.RequiresApi
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.common.VideoSize
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.drm.DefaultDrmSessionManager
import androidx.media3.exoplayer.drm.FrameworkMediaDrm
import androidx.media3.exoplayer.drm.HttpMediaDrmCallback
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.ima.ImaAdsLoader
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.exoplayer.source.ads.AdsMediaSource
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter
import androidx.media3.extractor.DefaultExtractorsFactory
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import androidx.mediarouter.app.MediaRouteButton

import com.zennolia.retrocrush.Analytics.CineAnalytics.Ads
import com.zennolia.retrocrush.Analytics.CineAnalytics.Bumper
import com.zennolia.retrocrush.navigation.NavigationSingleton
import com.zennolia.retrocrush.network.Constants
import com.zennolia.retrocrush.player.playerModel.AudioTrackModel
import com.zennolia.retrocrush.player.playerModel.CCTrackModel
import com.zennolia.retrocrush.utils.AlertDialogUtils
import com.zennolia.retrocrush.utils.AppController
import com.zennolia.retrocrush.utils.AppUtils
import com.zennolia.retrocrush.utils.SharedPreferencesUtil
import com.zennolia.retrocrush.utils.checkFileExtension
import com.zennolia.retrocrush.utils.encodeURIComponent
import com.zennolia.retrocrush.utils.generateVmapXml
import com.zennolia.retrocrush.utils.relativeLayoutMatchMatch
import com.zennolia.retrocrush.utils.replaceRandomNumber
import com.zennolia.retrocrush.utils.userEmail
import com.zennolia.retrocrush.utils.deviceNumber
import com.zennolia.retrocrush.utils.deviceType
import com.zennolia.retrocrush.utils.deviceModel
import com.zennolia.retrocrush.utils.brand
import com.zennolia.retrocrush.utils.defaultUserAgent
import com.zennolia.retrocrush.utils.bundleId
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent

import java.util.ArrayDeque
import java.util.Queue
import java.util.UUID

import kotlin.math.abs
import kotlin.math.roundToInt
import kotlin.math.roundToLong

import org.json.JSONArray
import org.json.JSONObject

/**
 * A view that implements the controller interface and the IMA listeners itself. Playback begins
 * inside the constructor: the init block ends by calling readyToPlayVideo and then adds the view
 * tree to this layout. Callers therefore get a player that is already preparing. Callbacks go out
 * through playerInterface and jtvAnalyticsInterface, which must be usable from the moment of
 * construction.
 */
@RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
@SuppressLint("UseCompatLoadingForDrawables", "ResourceType", "UnsafeOptInUsageError")
class CustomPlayerComponent @JvmOverloads constructor(
    context: Context,
    val playerInterface: PlayerControllerInterface,
    val jtvAnalyticsInterface: JtvAnalyticsInterface,
    map: JSONObject? = null,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), PlayerControllerInterface, AdErrorEvent.AdErrorListener,
    AdEvent.AdEventListener {

    /** The macro helpers below write the URL encoding as a call on the string. */
    private fun String?.encodeURIComponent(): String = com.zennolia.retrocrush.utils.encodeURIComponent(this.orEmpty())

    /**
     * pos belongs to the class, not to one view, so every instance shares it. The progress loop
     * writes the latest content position into it in milliseconds, and that same value is sent to
     * playerCurrentPosition.
     */
    companion object {
        var pos: Long = 0
    }

    /**
     * The view chain is parentView, then playerLayoutView, then playerView. setVideoLayout
     * attaches playerView during setup, and parentView is added to this FrameLayout only at the
     * end of init.
     */
    private val parentView: FrameLayout = FrameLayout(context)
    private val playerLayoutView: FrameLayout = FrameLayout(context)
    private var exoPlayer: ExoPlayer? = null
    /**
     * Holds the final content URL after the DRM override and macro substitution.
     * onMediaItemTransition and checkCurrentVideo compare item URIs against it to tell the main
     * item from bumpers. It is also the URL attached to the playback, buffering and load
     * analytics.
     */
    private var videoURL: String = ""
    private val drmSchemeUuid: UUID = C.WIDEVINE_UUID
    /**
     * The license server URL and headerKey are filled from drm_info before any media source is
     * built. createMediaSource reads them only on its DASH branch.
     */
    private var DRM_LICENSE_URL: String = ""
    private var headerKey: String = ""
    /**
     * The lateinit fields are assigned only in readyToPlayVideo. Track or bandwidth methods called
     * before that point throw UninitializedPropertyAccessException.
     */
    private lateinit var trackSelector: DefaultTrackSelector
    private lateinit var playerView: PlayerView
    private lateinit var bandwidthMeter: DefaultBandwidthMeter
    /**
     * Playlist index of the last bumper started. It only feeds log text and is refreshed on each
     * bumper transition.
     */
    private var currentMediaItemIndex = 0
    /**
     * Holds the bumper_url array. A non-null value means bumpers were configured, and its indexes
     * are matched against playlist indexes in onMediaItemTransition.
     */
    private var bumperRollArray: JSONArray? = null

    /**
     * Message id of the progress loop. removeMessages with this id is how the loop is stopped.
     */
    private val SHOW_PROGRESS = 1
    private var content_id: String = ""
    private var content_type: String = ""
    private var content_title: String = ""
    private var series_title: String = ""
    private var content_genres: String = ""
    private var content_language: String = "eng"
    private var content_duration: Long = 0
    private var subChannel: String = ""
    private var iris_id: String = ""
    private var iris_context: String = ""
    /**
     * Period of the progress loop. 250f rounds to a 250 ms delay.
     */
    private val mProgressUpdateInterval = 250f


    /**
     * Ad tag from the remote config, with macros filled in. A missing config value becomes the
     * text "null", because toString is called on a nullable result.
     */
    @SuppressLint("Recycle")
    private var VAST_AD = ""
    /**
     * The last VMAP XML built by readyVmapVASTAD. An empty cue string leaves it unchanged.
     */
    private var VMAP_VAST_AD = ""
    /**
     * The VMAP XML as a base64 data: URI, which serves as the ad tag for AdsMediaSource. Like the
     * XML, it keeps its previous value when readyVmapVASTAD gets an empty string.
     */
    private var vmapDataUri = ""
    private var AD_PROVIDER = ""
    private var AD_TAG_ID = ""
    private var AD_ID = ""
    /**
     * Raw comma-separated cue seconds from the item JSON. A non-empty value also decides that the
     * full playlist, with bumpers and ad wrappers, is handed to the player.
     */
    private var videoCuePoints = ""
    /**
     * Either empty or "0". It is "0" only when the main cue queue starts with 0, which gives each
     * bumper a VMAP with a single start-of-content break.
     */
    private var bumperVideoCuePoints = ""
    /**
     * Cue seconds kept in the order given, not sorted. checkAdPlay looks only at the head. The
     * zero-cue handling and ad completion also poll entries off the head.
     */
    private val cuePointQueue: Queue<Long> = ArrayDeque()
    private var cuePointPos = 0
    /**
     * True while the current ad break is the start-of-content one. It selects the pre-roll URL and
     * provider for Ads.config. It is cleared once that break resumes content, fails to fetch, or
     * reports all ads done.
     */
    private var isZeroIndexAd = false
    /**
     * Set once the first start-of-content ad finishes. Until then, each LOADED event also calls
     * playerStateReady.
     */
    private var isZeroIndexAdPlayed = false
    /**
     * The three roll URLs go to generateVmapXml. The pre-roll and mid-roll URLs also go, through
     * replaceRandomNumber, to Ads.config for ad analytics.
     */
    private var preRollAdUrl = ""
    private var midRollAdUrl = ""
    private var postRollAdUrl = ""
    private var mid_ad_provider_name: String = ""
    private var mid_ad_provider_id: String = ""
    private var pre_ad_provider_name: String = ""
    private var pre_ad_provider_id: String = ""

    /**
     * Both lists are cleared and rebuilt by videoLoaded on every non-ad READY. The same list
     * objects are handed to playerInterface each time.
     */
    private val multipleAudio = ArrayList<AudioTrackModel>()
    private val multipleSubTitle = ArrayList<CCTrackModel>()
    private var audioTrackModel: AudioTrackModel? = null
    private var ccTrackModel: CCTrackModel? = null
    /**
     * True from setup while bumpers are queued, and false once the main item becomes current. It
     * gates the skip checks, pause-time saving and the first-frame report.
     */
    private var _isBumper = false

    /**
     * _isNextPlay means the item JSON had a next_item. isNextPlayShow tracks whether the overlay
     * is currently shown.
     */
    private var _isNextPlay = false
    private var _isSkipBtnShow = false
    private var isNextPlayShow = false
    private lateinit var nextPlayObj: JSONObject
    /**
     * Skip offset of the current bumper in milliseconds. It stays null until a skippable bumper
     * starts, and while it is null checkSkipTime does nothing during bumpers.
     */
    private var skipTimer: Long? = null
    /**
     * notification_start_time converted from seconds to milliseconds. Null means the next-item
     * overlay is never evaluated.
     */
    private var nextPlayStartTime: Int? = null
    /**
     * Counted in updateProgress ticks of 1000 ms, so a heartbeat goes out about every 120 s of
     * ticking.
     */
    private val HEART_BEAT_VIEW_TIME = 120
    private var HEART_BEAT_COUNTER = 0
    /**
     * Also counted in 1 s ticks. The resume position is reported to analytics about once a minute
     * during qualifying playback.
     */
    private val PAUSE_TIME_CALL_DURATION = 60
    private var countPauseTimeCall = 0
    /**
     * Resume position in milliseconds, read only for signed-in users. A non-zero value is sought
     * to before prepare.
     */
    private var pauseTime: Long = 0
    /**
     * Value for the COPPA macros. It is 0 by default, set to 1 by replaceCoppaValue, and never
     * reset within one instance.
     */
    private var REPLACE_COPPA_VALUE = 0
    private var maxKidAge: Int = 0
    private var selectAge: Int = 0
    /**
     * The privacy and DNT macro defaults. replaceUsPrivacyAndDnt switches them to "1YYN" and 0
     * when the app allows tracking, and nothing switches them back.
     */
    private var REPLACE_US_PRIVACY_VALUE = "1YNN"
    private var REPLACE_DNT_VALUE = 1

    //Ima SDK
    private var imaAdsLoader: ImaAdsLoader? = null
    /**
     * Assigned only inside initAds. initAds must therefore run before readyToPlayVideo builds the
     * AdsMediaSource wrappers.
     */
    private lateinit var adMediaSourceFactory: MediaSource.Factory
    /**
     * The last non-null source that was built. After setup it is the main content source, or the
     * last bumper source if the main URL produced none. It is played alone, without ad wrapping,
     * when there are no cue points.
     */
    private var mediaSource: MediaSource? = null
    private var dataSpec: DataSpec? = null

    private var isVideoPlaying = false
    private var isVideoBuffering = false
    /**
     * The user-level pause flag. playerPause sets it; playerPlay, scrub stop and the seek buttons
     * clear it. While it is set, view-time, bandwidth and pause-time reporting are suppressed.
     */
    private var isVideoPaused = false
    private var isPlayerRelease: Boolean = false
    private var isPreload: Boolean = false
    private var isMainVideoPlaying: Boolean = false
    private var isAdStarted = false
    private var isAdBreakStarted = false
    private var isRenderFirstFrame: Boolean = false
    /**
     * True from an ad's LOADED or STARTED event until COMPLETED or ALL_ADS_COMPLETED. While it is
     * set, READY skips the content logic and the progress loop skips the skip-button and next-item
     * checks.
     */
    private var isAdRequest = false
    /**
     * Set when setup begins. The first-frame load time is measured from it.
     */
    private var playerStartTime: Long = 0
    private var bufferingStartTime: Long = 0
    private var videoStreamRate: Long = 0
    private var playerCurrentPosition: Long = 0

    //Ad params
    private var TOTAL_ADS = 0
    private var TOTAL_AD_DUARTION = 0
    private var AD_DURATION = 0

    /**
     * The last bitrate estimate seen. 0 means none has been seen yet, so the first updateProgress
     * only records a value and reports nothing.
     */
    private var currentBandWidth: Long = 0
    /**
     * Second of the last triggered cue. Ad pod offsets and the nearest cue after a fetch error
     * also set it. It stops checkAdPlay from firing twice in the same second and is passed to
     * Ads.config.
     */
    private var prevPoint: Long = 0

    // seekbar change for pause video
    private var isVideoStartPlaying = false
    private var isSeekBarChange = false
    private var isNextPlayClose = false
    /**
     * Position in milliseconds at which view time was last consumed. getPlayerViewTime and the
     * heartbeat move it forward, so each report covers only the time since the previous report.
     */
    private var lastViewTime: Long = 0

    /**
     * The 250 ms loop runs on the handler's thread. Each tick reads the position, checks cues,
     * reports the position, schedules a delayed buffered-position report and queues the next tick.
     */
    private var progressHandler: Handler = object : Handler() {
        @OptIn(UnstableApi::class)
        override fun handleMessage(msg: Message) {
            // The loop only re-posts itself while the player is READY with playWhenReady.
            // Buffering, pausing or ending therefore lets the loop die out, and STATE_READY or ad
            // completion restart it through startProgressHandler.
            if (msg.what == SHOW_PROGRESS && exoPlayer != null) {
                if (exoPlayer?.playbackState == Player.STATE_READY && exoPlayer?.playWhenReady == true) {
                    if (exoPlayer != null) {
                        // Cue detection uses this same position, so cue points are checked at 250
                        // ms granularity.
                        pos = exoPlayer?.currentPosition!!
                        checkAdPlay(exoPlayer!!.currentPosition)
                    }
                    playerInterface.playerCurrentPosition(pos)
                    updatePosition(pos)
                    val message = obtainMessage(SHOW_PROGRESS)
                    // The next tick is queued before the skip and next-item checks. An exception
                    // in those checks, caught below, therefore does not stop the loop.
                    sendMessageDelayed(message, mProgressUpdateInterval.roundToLong())
                    if (exoPlayer != null) {
                        try {
                            if (_isBumper && !isAdRequest) checkSkipTime(pos)
                            if (_isNextPlay && !isAdRequest) checkNextPlayViewShowTime(pos)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
    }

    /**
     * A self-rescheduling runnable on this view. updateProgress posts it again every 1000 ms.
     */
    private var updateProgressAction: Runnable = Runnable { updateProgress() }

    /**
     * Runs after all property initializers, so the handler, lists and flags already exist. Order
     * matters here: metadata must be parsed before replaceMacroInVastAdUrl reads it, and initAds
     * must precede readyToPlayVideo, which needs adMediaSourceFactory and imaAdsLoader.
     */
    init {
        playerLayoutView.layoutParams = relativeLayoutMatchMatch()
        playerLayoutView.visibility = View.VISIBLE
        exoPlayer?.let { exoPlayer = null }
        parentView.addView(playerLayoutView)

        VAST_AD = AppController.instance?.getDmsConfigData("vastAdV2").toString()

        if (map != null) {
            // The cue queue must be filled before readyToPlayVideo, which checks its head for a
            // start-of-content cue.
            if (map.has("cuepoints") && !map.isNull("cuepoints")) {
                videoCuePoints = map["cuepoints"].toString()
            }

            // Split the cue points by comma and parse them
            val cuePointsList = videoCuePoints.split(",")
                .mapNotNull { it.trim().toLongOrNull() }

            // Initialize the cue point queue
            initializeCuePointQueue(cuePointsList)
            // map.has is true for a JSON null too. Such a value becomes the text "null" through
            // toString.
            if (map.has("pre_roll_url")) {
                preRollAdUrl = map["pre_roll_url"].toString()
            }
            if (map.has("mid_roll_url")) {
                midRollAdUrl = map["mid_roll_url"].toString()
            }
            if (map.has("post_roll_url")) {
                postRollAdUrl = map["post_roll_url"].toString()
            }
            if (map.has("mid_ad_provider_name")) {
                mid_ad_provider_name = map["mid_ad_provider_name"].toString()
            }
            if (map.has("mid_ad_provider_id")) {
                mid_ad_provider_id = map["mid_ad_provider_id"].toString()
            }
            if (map.has("pre_ad_provider_name")) {
                pre_ad_provider_name = map["pre_ad_provider_name"].toString()
            }
            if (map.has("pre_ad_provider_id")) {
                pre_ad_provider_id = map["pre_ad_provider_id"].toString()
            }
            // type is read from details whenever that object exists, even if it has no type key.
            // Only when details is absent is the top-level type used. A details value that is not
            // a JSONObject throws ClassCastException.
            if (map.has("details")) {
                val details = map["details"] as JSONObject
                if (details.has("type")) {
                    content_type = details["type"].toString()
                }
            } else if (map.has("type")) {
                content_type = map["type"].toString()
            }

            if (map.has("iris_id")) {
                iris_id = map["iris_id"].toString()
            }

            if (map.has("iris_context")) {
                iris_context = map["iris_context"].toString()
            }

            // Live items take id, title, genres and language from the top level. All other types
            // read them from details and also pick up duration and network.
            if (content_type.equals("live", true)) {
                if (map.has("item_id")) {
                    content_id = map["item_id"].toString()
                }
                if (map.has("title")) {
                    content_title = map["title"].toString()
                }
                if (map.has("genres")) {
                    content_genres = map["genres"].toString()
                }
                if (map.has("language")) {
                    content_language = map["language"].toString()
                }
            } else {
                if (map.has("details")) {
                    val details = map["details"] as JSONObject
                    if (details.has("item_id")) {
                        content_id = details["item_id"].toString()
                    }
                    if (details.has("title")) {
                        content_title = details["title"].toString()
                    }
                    if (details.has("genres")) {
                        content_genres = details["genres"].toString()
                    }
                    if (details.has("language")) {
                        content_language = details["language"].toString()
                    }
                    if (details.has("duration")) {
                        // duration must be stored as a JSON integer. Any other value type throws
                        // ClassCastException from this cast.
                        content_duration = (details["duration"] as Int).toLong()
                    }
                    // isNull is also true for a missing key, so an absent sub_channel is skipped.
                    // Only the first array entry is kept, and an empty array leaves subChannel
                    // unchanged.
                    if (!details.isNull("sub_channel")) {
                        val subChannels = details["sub_channel"] as JSONArray
                        if (subChannels.length() != 0) {
                            subChannel = subChannels[0].toString()
                        }
                    }
                    // For episodes, the top-level title is taken as the series title while
                    // details' title stays the episode title. A series-level sub_channel overrides
                    // the one read from details.
                    if (content_type.equals("episodic", true) || content_type.equals(
                            "episode",
                            true
                        )
                    ) {
                        series_title = map["title"].toString()
                        if (details.has("series_details")) {
                            val series = details["series_details"] as JSONObject
                            if (!series.isNull("sub_channel")) {
                                val subChannel1 = series["sub_channel"] as JSONArray
                                if (subChannel1.length() != 0) {
                                    subChannel = subChannel1[0].toString()
                                }
                            }
                        }
                    }
                }
            }

            // The resume position is read only for signed-in users. pause_time must be a JSON
            // integer.
            if (!userEmail.isNullOrEmpty() && map.has("pause_time")) {
                pauseTime = (map["pause_time"] as Int).toLong()
            }
        }

        // Macros are filled only now, once the content fields are known. Filling them earlier
        // would insert the empty defaults.
        VAST_AD = replaceMacroInVastAdUrl(VAST_AD)

        initAds()
        readyToPlayVideo(map)
        addView(parentView)
    }

    /**
     * Checks whether playback has reached the next ad cue point.
     * @param currentPositionMs current playing position in milliseconds
     * */
    private fun checkAdPlay(currentPositionMs: Long) {
        // Works in whole seconds and compares only the queue head, so at most one cue fires per
        // call. Example: with queue [300, 600], a position of 300200 ms gives second 300, which
        // pops 300 and sets prevPoint to 300. A jump to 700 s pops 300 on the first tick in that
        // second and pops 600 on the first tick of the next second.
        exoPlayer?.let {
            if (cuePointQueue.isEmpty()) return

            val currentSec = currentPositionMs / 1000

            // Prevent retriggering for the same cue point
            if (currentSec == prevPoint) return

            // Get the next upcoming cue point from the head of the queue
            val nextCuePoint = cuePointQueue.peek() ?: return // Exit if the queue is empty

            // Trigger once playback has reached the next cue point
            if (currentSec >= nextCuePoint) {
                Log.d("AdTrigger", "Triggering ad at $nextCuePoint seconds")

                // Update prevPoint to prevent duplicate triggers
                prevPoint = currentSec

                // Remove the cue point and report it
                cuePointQueue.poll()
                onAdCuePointReached(nextCuePoint)
            }
        }
    }

    /**
     * Only logs the reached cue. The ad breaks themselves come from the VMAP schedule given to
     * AdsMediaSource.
     */
    private fun onAdCuePointReached(nextCuePoint: Long) {
        Log.e("onAdCuePointReached___", "onAdCuePointReached___ $prevPoint")
        Log.d("onAdCuePointReached___", "Ad cue reached at $nextCuePoint seconds")
    }

    /**
     * Sets isMainVideoPlaying once the current item's URI equals videoURL. Nothing here clears it
     * again.
     */
    @OptIn(UnstableApi::class)
    private fun checkCurrentVideo() {
        val uri = exoPlayer?.currentMediaItem?.localConfiguration?.uri
        if (uri != null && uri.toString() == videoURL) {
            isMainVideoPlaying = true
        }
    }

    /**
     * A once-per-second tick. It re-posts itself, saves the resume position about every minute,
     * reports view time and stream rate, sends a heartbeat every 120 ticks and reports bandwidth
     * changes. Removing pending callbacks first keeps a single chain even when STATE_READY calls
     * this again.
     */
    @OptIn(UnstableApi::class)
    private fun updateProgress() {
        removeCallbacks(updateProgressAction)
        postDelayed(
            updateProgressAction, 1000L
        )
        val duration = exoPlayer?.duration ?: 0L //in ms
        val currentPosition = exoPlayer?.currentPosition ?: 0L // in ms

        // Counting happens only for unpaused content, not bumpers, past second 1; with integer
        // division the position must reach 2000 ms. Ticks 1 to 60 raise the counter to 60. Tick 61
        // reports and resets the counter, which then increments to 1, so later reports come every
        // 60 ticks.
        if (!_isBumper && !isVideoPaused && currentPosition / 1000 > 1) {
            if (countPauseTimeCall >= PAUSE_TIME_CALL_DURATION) {
                if (!isPlayerRelease) {
                    setMediaPause(currentPosition)
                }
                countPauseTimeCall = 0
            }
            countPauseTimeCall++
        }

        // A lastViewTime of 0 is treated as unset and seeded from the current position, so the
        // first tick reports 0.
        if (lastViewTime == 0L) lastViewTime = currentPosition
        // Example: lastViewTime 10000 and position 25500 give (15500 / 1000) = 15 s. A backward
        // seek can make this negative.
        var viewTime: Int = ((currentPosition - lastViewTime) / 1000).toInt()

        if (!isVideoPaused) {
            playerInterface.sendViewTime(viewTime)
        }

        // The clamp comes after sendViewTime, so it only affects the analytics calls below.
        if (viewTime < 0) viewTime = 0
        // Every 120th tick sends a heartbeat. getPlayerViewTime already moves lastViewTime to the
        // player's position, and the heartbeat then sets it to the position read at the start of
        // this tick.
        HEART_BEAT_COUNTER++

        if (HEART_BEAT_COUNTER >= HEART_BEAT_VIEW_TIME) {
            HEART_BEAT_COUNTER = 0
            jtvAnalyticsInterface.videoHeartBeat(getPlayerViewTime(), getPlayerCurrentPosition())
            lastViewTime = currentPosition
        }
        jtvAnalyticsInterface.getPlayerPositionAndViewTime(getPlayerCurrentPosition(), viewTime)
        jtvAnalyticsInterface.getPlayerStreamRate(getStreamRate())
        // The first non-zero tick only stores the estimate. Later ticks report when the estimate
        // changes, with negative estimates clamped to 0, and unpaused playback is required for the
        // report.
        if (currentBandWidth == 0L) {
            currentBandWidth = bandwidthMeter.bitrateEstimate
            return
        }
        if (currentBandWidth != bandwidthMeter.bitrateEstimate) {
            currentBandWidth = bandwidthMeter.bitrateEstimate
            if (currentBandWidth < 0) {
                currentBandWidth = 0
            }
            if (!isVideoPaused) jtvAnalyticsInterface.onBandWidthChange(
                currentPosition,
                currentBandWidth,
                getStreamRate(),
                getPlayerCurrentPosition()
            )
        }
    }

    /**
     * Posts one immediate message. The handler then keeps re-posting it for as long as playback
     * stays ready.
     */
    private fun startProgressHandler() {
        progressHandler.sendEmptyMessage(SHOW_PROGRESS)
    }

    /**
     * Drops pending loop messages, which stops the loop until the next startProgressHandler.
     */
    private fun clearProgressMessageHandler() {
        progressHandler.removeMessages(SHOW_PROGRESS)
    }

    /**
     * Reports one second late. After 1000 ms, the given position is sent together with the
     * player's position and buffered position at that later moment. Nothing is sent if the player
     * was released in the meantime. Since every 250 ms tick calls this, about four such reports
     * are pending during playback.
     */
    @OptIn(UnstableApi::class)
    private fun updatePosition(position: Long) {
        Handler().postDelayed({
            exoPlayer?.let {
                val bufferedPosition = it.bufferedPosition
                exoPlayer?.let { player ->
                    playerInterface.updatePlayerPosition(
                        position, player.currentPosition, bufferedPosition
                    )
                }
            }
        }, 1000)
    }

    /**
     * Shows the next-item overlay once the position reaches duration plus nextPlayStartTime, and
     * hides it before that point. Example: with a duration of 600000 ms and a start time of -30000
     * ms, the overlay shows from 570000 ms. Once closeNextPlay has been called, or in
     * picture-in-picture, it is only ever hidden. Showing it also pins the controller open with a
     * zero timeout.
     */
    @OptIn(UnstableApi::class)
    private fun checkNextPlayViewShowTime(pos: Long) {
        val duration = exoPlayer?.duration ?: 0L
        val position = if (exoPlayer == null) 0L else pos
        val startTime = nextPlayStartTime ?: return
        if (exoPlayer == null || _isBumper) return
        if (position < duration + startTime) {
            playerView.hideController()
            playerInterface.hideNextPlayItem()
            isNextPlayShow = false
            return
        }
        if (!AppUtils.isPipMode() && !isNextPlayClose) {
            playerView.showController()
            playerView.controllerShowTimeoutMs = 0
            playerInterface.showNextPlayItem()
            isNextPlayShow = true
        }
    }

    @OptIn(UnstableApi::class)
    private fun checkSkipTime(curPos: Long) {
        exoPlayer?.let {
            // Bumpers without a skip time need no check.
            if (_isBumper && skipTimer == null) return
            // A next-item overlay that is still showing is hidden here first.
            if (_isNextPlay && isNextPlayShow) {
                hideNextPlayView()
            }

            try {
                playerCurrentPosition = curPos / 1000
            } catch (e: Throwable) {
            }

            try {
                // Fires only in the second that matches skipTimer. Example: skip_time 5000 gives
                // 5, so the button is requested on every tick while the position is between 5000
                // and 5999 ms. A null skipTimer throws, which is caught as a plain return.
                if ((skipTimer!! / 1000).toInt().toLong() != playerCurrentPosition) {
                    return
                }
            } catch (e: Throwable) {
                return
            }

            try {
                showSkipButton()
                playerView.showController()
                playerCurrentPosition += 1
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Each of these three helpers keeps its local flag in step with what it tells playerInterface.
     */
    @OptIn(UnstableApi::class)
    private fun hideNextPlayView() {
        isNextPlayShow = false
        playerInterface.hideNextPlayItem()
    }

    @OptIn(UnstableApi::class)
    private fun showSkipButton() {
        _isSkipBtnShow = true
        playerInterface.isSkipBtnShow(_isSkipBtnShow)
    }

    @OptIn(UnstableApi::class)
    private fun hideSkipButton() {
        _isSkipBtnShow = false
        playerInterface.isSkipBtnShow(_isSkipBtnShow)
    }

    /**
     * Only signed-in users are checked. The flag becomes 1 when the selected profile's age rating
     * is at or below maxKidAge, e.g. rating 7 with maxKidAge 12. The non-null assertion throws if
     * AppController.instance or its maxKidAge is null.
     */
    private fun replaceCoppaValue() {
        if (userEmail != "") {
            maxKidAge = AppController.instance?.maxKidAge!!
            selectAge = SharedPreferencesUtil().getSelectedProfileAgeRating(context)
            if (selectAge <= maxKidAge) {
                REPLACE_COPPA_VALUE = 1
            }
        }
    }

    /**
     * If AppController.instance is null or tracking is not allowed, the defaults stay as they are.
     */
    private fun replaceUsPrivacyAndDnt() {
        AppController.instance?.let {
            if (it.getAllowTracking()) {
                REPLACE_US_PRIVACY_VALUE = "1YYN"
                REPLACE_DNT_VALUE = 0
            }
        }
    }

    /**
     * Refreshes the COPPA and privacy flags, then substitutes every macro in the ad tag. The
     * episode and series macros become empty unless content_type is episodic or episode, compared
     * case-insensitively. The content values come from the fields that init has parsed so far.
     */
    private fun replaceMacroInVastAdUrl(vast_url: String): String {
        replaceCoppaValue()
        replaceUsPrivacyAndDnt()
        var isEpisodic = false
        if (content_type.equals("episodic", true) || content_type.equals(
                "episode",
                true
            )
        ) {
            isEpisodic = true
        }
        // Player size is fixed at 1920 by 1080. Text values are URL-encoded, while the COPPA flag,
        // privacy string, DNT flag and random number go in raw; the random number is the current
        // epoch time in milliseconds. Both case forms are listed for most macros, because
        // String.replace here is case-sensitive.
        return vast_url.replace("__player-height__", "1080").replace("__PLAYER-HEIGHT__", "1080")
            .replace("__player-width__", "1920").replace("__PLAYER-WIDTH__", "1920").replace(
                "__JTV__DEVICE__NUM__", deviceNumber.encodeURIComponent()
            ).replace(
                "__jtv__device__id__", deviceNumber.encodeURIComponent()
            ).replace(
                "__JTV__DEVICE__ID__", deviceNumber.encodeURIComponent()
            ).replace(
                "__jtv__content__id__", content_id.encodeURIComponent()
            ).replace(
                "__JTV__CONTENT__ID__", content_id.encodeURIComponent()
            ).replace(
                "__jtv__content__episode__", if (isEpisodic) content_title.encodeURIComponent() else ""

            ).replace(
                "__JTV__CONTENT__EPISODE__", if (isEpisodic) content_title.encodeURIComponent() else ""
            ).replace(
                "__jtv__content__title__", content_title.encodeURIComponent()
            ).replace(
                "__JTV__CONTENT__TITLE__", content_title.encodeURIComponent()
            ).replace(
                "__jtv__content__genre__", content_genres.encodeURIComponent()

            ).replace(
                "__JTV__CONTENT__GENRE__", content_genres.encodeURIComponent()
            ).replace(
                "__jtv__content__language__", content_language.encodeURIComponent()

            ).replace(
                "__JTV__CONTENT__LANGUAGE__", content_language.encodeURIComponent()
            ).replace(
                "__jtv__content__series__", if (isEpisodic) series_title.encodeURIComponent() else ""

            ).replace(
                "__JTV__CONTENT__SERIES__", if (isEpisodic) series_title.encodeURIComponent() else ""
            ).replace(
                "__jtv__content__length__", content_duration.toString().encodeURIComponent()
            ).replace(
                "__JTV__CONTENT__LENGTH__", content_duration.toString().encodeURIComponent()
            ).replace(
                "__jtv__network__", subChannel.encodeURIComponent()
            ).replace(
                "__JTV__NETWORK__", subChannel.encodeURIComponent()
            ).replace(
                "__jtv__device__type__", deviceType.encodeURIComponent()
            ).replace(
                "__JTV__DEVICE__TYPE__", deviceType.encodeURIComponent()
            ).replace(
                "__JTV__APP__BUNDLE__", brand.encodeURIComponent()
            ).replace(
                "__JTV__APP__NAME__", "Retrocrush".encodeURIComponent()
            )
            .replace(
                "__JTV__STORE__URL__",
                "https://play.google.com/store/apps/details?id=com.zennolia.retrocrush".encodeURIComponent()
            )
            .replace(
                "__JTV__DEVICE__MODEL__", deviceModel.encodeURIComponent()
            ).replace(
                "__JTV__DEVICE__MAKE__", brand.encodeURIComponent()
            ).replace(
                "__JTV__BRAND__NAME__", brand.encodeURIComponent()
            ).replace(
                "__jtv__iris__id__", iris_id.encodeURIComponent()
            ).replace(
                "__jtv__iris__context__", iris_context.encodeURIComponent()
            ).replace(
                "__JTV__RANDOM__NUMBER__", System.currentTimeMillis().toString()
            ).replace(
                "__JTV__USER__AGENT__", defaultUserAgent.encodeURIComponent()
            ).replace(
                "LIVERAMP_EIDS", SharedPreferencesUtil().getLiverampId(context).toString().encodeURIComponent()
            ).replace(
                "__JTV__COPPA__VALUE__", REPLACE_COPPA_VALUE.toString()
            ).replace(
                "__jtv__coppa__value__", REPLACE_COPPA_VALUE.toString()
            ).replace(
                "__JTV__US__PRIVACY__", REPLACE_US_PRIVACY_VALUE
            ).replace(
                "__jtv__us__privacy__", REPLACE_US_PRIVACY_VALUE
            ).replace(
                "__JTV__DNT__VALUE__", REPLACE_DNT_VALUE.toString()

            ).replace(
                "__jtv__dnt__value__", REPLACE_DNT_VALUE.toString()
            )
    }

    /**
     * Fills a narrower macro set in the content URL. This list uses bundleId for the app bundle,
     * where the ad-tag list uses brand, and the IAB id macro is removed outright. The COPPA and
     * privacy flags are refreshed first, so they match the values used in the ad tag.
     */
    private fun replaceMacroInVideoUrl(videoURL: String): String {
        replaceCoppaValue()
        replaceUsPrivacyAndDnt()
        var videoUrl = videoURL
        videoUrl = videoUrl.replace("__JTV__APP__BUNDLE__", bundleId.encodeURIComponent())
            .replace("__JTV__APP__NAME__", "Retrocrush".encodeURIComponent())
            .replace(
                "__JTV__STORE__URL__",
                "https://play.google.com/store/apps/details?id=com.zennolia.retrocrush".encodeURIComponent()
            )
            .replace("__JTV__WEBSITE__URL__", Constants.WEB_URL.encodeURIComponent())
            .replace("__JTV__CONTENT__GENRE__", content_genres.encodeURIComponent())
            .replace("__JTV__IAB__ID__", "")
            .replace("__JTV__USER__AGENT__", defaultUserAgent.encodeURIComponent())
            .replace("__JTV__DEVICE__NUM__", deviceNumber.encodeURIComponent())
            .replace("__JTV__COPPA__VALUE__", REPLACE_COPPA_VALUE.toString())
            .replace("__jtv__coppa__value__", REPLACE_COPPA_VALUE.toString())
            .replace("__JTV__US__PRIVACY__", REPLACE_US_PRIVACY_VALUE)
            .replace("__jtv__us__privacy__", REPLACE_US_PRIVACY_VALUE)
            .replace("__JTV__DNT__VALUE__", REPLACE_DNT_VALUE.toString())
            .replace("__jtv__dnt__value__", REPLACE_DNT_VALUE.toString())
        return videoUrl
    }

    /**
     * A non-empty cue string is parsed into floats and passed to generateVmapXml with the three
     * roll URLs. The XML is then base64-encoded without line breaks into a data: URI. Example: "0,
     * 300" gives [0.0, 300.0]. Unlike the queue parse in init, a non-numeric entry here throws
     * NumberFormatException.
     */
    private fun readyVmapVASTAD(videoCuePoints: String) {
        when {
            videoCuePoints.length > 0 -> {
                val cuePointTimes: List<Float> = videoCuePoints
                    .split(",")
                    .map { it.trim().toFloat() }
                VMAP_VAST_AD = generateVmapXml(
                    preRollAdUrl, midRollAdUrl, postRollAdUrl, cuePointTimes
                )
                val vmapDataInXML = VMAP_VAST_AD.toByteArray()
                val vmapDataInBase64: String = Base64.encodeToString(vmapDataInXML, Base64.NO_WRAP)
                vmapDataUri = "data:application/xml;base64,$vmapDataInBase64"
            }
            else -> {}
        }
    }

    /**
     * Chooses the source type from the URL. Extension m3u8 gives HLS, extension mpd gives Widevine
     * DASH, and anything else is treated as a progressive file. An empty URL or the text "null"
     * yields null, and callers skip that entry.
     */
    @SuppressLint("HardwareIds")
    @OptIn(UnstableApi::class)
    private fun createMediaSource(url: String): MediaSource? {
        if (url.isEmpty() || url == "null") return null
        val userAgent: DataSource.Factory = DefaultHttpDataSource.Factory()

        if (url.checkFileExtension().equals(
                "m3u8",
                true
            ) || url.endsWith("m3u8", true)
        ) {
            val videoSourceFactory = HlsMediaSource.Factory(userAgent)
            // With chunkless preparation off, preparation may load media segments to learn track
            // formats instead of relying on the playlist alone.
            videoSourceFactory.setAllowChunklessPreparation(false)
            return videoSourceFactory.createMediaSource(
                MediaItem.fromUri(url)
            )

        } else if (url.checkFileExtension().equals(
                "mpd", true
            ) || url.endsWith("mdp", true)
        ) {
            // The customData header carries headerKey. Because the same factory feeds both the
            // media source and the license callback, the header goes out on segment requests and
            // on license requests alike.
            val customData: MutableMap<String, String> = HashMap()
            customData["customData"] = headerKey
            val dp = DefaultHttpDataSource.Factory()
            dp.setDefaultRequestProperties(customData)
            val drmCallback = HttpMediaDrmCallback(DRM_LICENSE_URL, dp)
            // The DRM session manager is keyed by the fixed Widevine UUID and allows multiple
            // sessions.
            val drmSessionManager = DefaultDrmSessionManager.Builder()
                .setUuidAndExoMediaDrmProvider(drmSchemeUuid, FrameworkMediaDrm.DEFAULT_PROVIDER)
                .setMultiSession(true)
                .build(drmCallback)

            val videoSourceFactory = DefaultMediaSourceFactory(dp)

            videoSourceFactory.setDrmSessionManagerProvider { drmSessionManager }
            return videoSourceFactory.createMediaSource(MediaItem.fromUri(url))
        } else {
            // The default extractors detect the container from the stream contents.
            val extractorsFactory = DefaultExtractorsFactory()

            return ProgressiveMediaSource.Factory(
                userAgent, extractorsFactory
            )
                .createMediaSource(
                    MediaItem.fromUri(url)
                )
        }

    }

    /**
     * Picks the cue with the smallest distance to the given second. Ties go to the earlier entry
     * in queue order, and an empty queue gives null. Example: queue [300, 600] and position 500
     * give 600, since 100 is less than 200.
     */
    private fun findClosestCue(cuePoints: Queue<Long>, currentPosition: Long): Long? {
        return cuePoints.minByOrNull { abs(it - currentPosition) }
    }

    /**
     * Position in whole seconds. It is 0 when there is no player or the read throws.
     */
    private fun getPlayerCurrentPosition(): Long {
        exoPlayer?.let {
            return try {
                it.currentPosition / 1000
            } catch (e: Throwable) {
                0
            }
        }
        return 0
    }

    /**
     * Same as above, in milliseconds.
     */
    private fun getPlayerPositionMS(): Long {
        exoPlayer?.let {
            return try {
                it.currentPosition
            } catch (e: Throwable) {
                0
            }
        }
        return 0
    }

    /**
     * Bandwidth estimate divided by 1000, i.e. kbit/s. It is refreshed only while a player exists;
     * otherwise the last value is returned.
     */
    @OptIn(UnstableApi::class)
    private fun getStreamRate(): Long {
        try {
            exoPlayer?.let { e ->
                videoStreamRate = bandwidthMeter.bitrateEstimate / 1000
            }
        } catch (e: Throwable) {
        }

        return videoStreamRate
    }

    /**
     * A null or "null" language leaves the selection unchanged. Otherwise the audio renderer is
     * re-enabled and the preferred language is set, and the selector applies this to the current
     * tracks.
     */
    @OptIn(UnstableApi::class)
    override fun selectAudioTrack(id: String?, label: String?, language: String?) {
        if (language != null && language != "null") {
            // Renderer index 1 is the audio renderer
            trackSelector.setParameters(
                trackSelector.buildUponParameters()
                    .setRendererDisabled(1, false).setPreferredAudioLanguages(
                        language
                    )
            )
        }
    }

    @OptIn(UnstableApi::class)
    override fun selectSubTitleTrack(id: String?, label: String?, language: String?) {
        if (language != null && language != "null") {
            // Renderer index 2 is the text renderer
            trackSelector.setParameters(
                trackSelector.buildUponParameters()
                    .setRendererDisabled(2, false).setPreferredTextLanguages(
                        language
                    )
            )
        }
    }

    /**
     * Called during setup, so captions start off until showSubTitle or selectSubTitleTrack enables
     * the text renderer again.
     */
    @OptIn(UnstableApi::class)
    override fun hideSubTitle() {
        // Renderer index 2 is the text renderer
        trackSelector.setParameters(
            trackSelector.parameters.buildUpon().setRendererDisabled(2, true)
        )
    }

    @OptIn(UnstableApi::class)
    override fun showSubTitle() {
        val parameters = trackSelector.parameters
        trackSelector.setParameters(
            parameters.buildUpon().setRendererDisabled(2, false)
        )
    }

    /*---- text and audio track info -------*/
    @OptIn(UnstableApi::class)
    private fun getTextTrackInfo() {
        // Rebuilds the caption list from the text renderer's track groups, taking each group's
        // first format. With no groups, the list gets a single all-null entry. The listener
        // receives the same list after each entry is added, so it sees it grow. A missing mapping
        // or renderer throws; the exception is printed and the listener is not called.
        multipleSubTitle.clear()
        val trackSelector = trackSelector
        val mappedTrackInfo = trackSelector.currentMappedTrackInfo
        val currentRendererIndex: Int = getTrackRendererIndex(C.TRACK_TYPE_TEXT)
        try {
            val trackGroups = mappedTrackInfo!!.getTrackGroups(currentRendererIndex)
            if (trackGroups.length == 0) {
                ccTrackModel = CCTrackModel(null, null, null, null)
                multipleSubTitle.add(ccTrackModel!!)
                playerInterface.multipleSubTitleTrack(multipleSubTitle)
                return
            }
            for (trackGroupIndex in 0 until trackGroups.length) {
                val format = trackGroups.get(trackGroupIndex).getFormat(0)
                val language = format.language
                val id = format.id
                val label = format.label

                ccTrackModel = CCTrackModel(id, language, label, language)
                multipleSubTitle.add(ccTrackModel!!)

                playerInterface.multipleSubTitleTrack(multipleSubTitle)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Works like getTextTrackInfo for the audio renderer. It fills multipleAudio and calls
     * multipleAudioTrack after each added entry, or once with an all-null entry when there are no
     * groups.
     */
    @OptIn(UnstableApi::class)
    private fun getAudioTrackInfo() {
        multipleAudio.clear()
        val trackSelector = trackSelector
        val mappedTrackInfo = trackSelector.currentMappedTrackInfo
        val currentRendererIndex: Int = getTrackRendererIndex(C.TRACK_TYPE_AUDIO)
        try {
            val trackGroups = mappedTrackInfo!!.getTrackGroups(currentRendererIndex)
            if (trackGroups.length == 0) {
                audioTrackModel = AudioTrackModel(null, null, null, null)
                multipleAudio.add(audioTrackModel!!)
                playerInterface.multipleAudioTrack(multipleAudio)
                return
            }
            for (trackGroupIndex in 0 until trackGroups.length) {
                val format = trackGroups.get(trackGroupIndex).getFormat(0)
                val language = format.language
                val id = format.id
                val label = format.label
                audioTrackModel = AudioTrackModel(id, language, label, language)
                multipleAudio.add(audioTrackModel!!)

                playerInterface.multipleAudioTrack(
                    multipleAudio
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns the first renderer whose type matches, or -1 when there is no player or no match.
     */
    @OptIn(UnstableApi::class)
    private fun getTrackRendererIndex(trackType: Int): Int {
        exoPlayer?.let { player ->
            for (i in 0 until player.rendererCount) {
                if (exoPlayer?.getRendererType(i) == trackType) {
                    return i
                }
            }
        }
        return -1
    }

    /**
     * Runs on each non-ad READY, so the track lists reflect the item that is current.
     */
    private fun videoLoaded() {
        getTextTrackInfo()
        getAudioTrackInfo()
    }

    /**
     * Only the head is checked, so the order of the cue string matters. Example: "0,300" gives
     * true, while "300,0" gives false.
     */
    private fun zeroIndexCuePointPresent(cues: Queue<Long>): Boolean {
        return cues.isNotEmpty() && cues.peek() == 0L
    }

    /**
     * Creates the IMA loader and the ad media source factory once. Both the ad event and ad error
     * callbacks are routed to this view.
     */
    @OptIn(UnstableApi::class)
    private fun initAds() {
        if (imaAdsLoader == null) {
            imaAdsLoader = ImaAdsLoader.Builder(context)
                .setAdErrorListener(this)
                .setAdEventListener(this)
                .build()
            adMediaSourceFactory = DefaultMediaSourceFactory(context)
        }
    }

    /**
     * Replaces the queue contents in the given order. Duplicates are kept.
     */
    @OptIn(UnstableApi::class)
    private fun initializeCuePointQueue(cuePoints: List<Long>) {
        cuePointQueue.clear()

        for (cuePoint in cuePoints) {
            cuePointQueue.add(cuePoint)
        }
    }

    /**
     * Builds the player, track selector, bandwidth meter and view, then resolves the content URL.
     * Next it assembles the bumper and content sources, each wrapped with the VMAP ad tag. Finally
     * it attaches the listeners, seeks to the resume point and prepares. Everything after the
     * player's construction runs only when options is non-null.
     */
    @OptIn(UnstableApi::class)
    private fun readyToPlayVideo(options: JSONObject?) {
        try {
            // release does not null the field, so the block below only runs when exoPlayer was
            // already null, as it is in the constructor.
            exoPlayer?.release()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        playerStartTime = System.currentTimeMillis()
        if (exoPlayer == null) {
            isPlayerRelease = false
            trackSelector = DefaultTrackSelector(context)
            playerView = PlayerView(context)
            playerView.useController = false
            bandwidthMeter = DefaultBandwidthMeter.Builder(context).build()

            exoPlayer =
                ExoPlayer.Builder(context).setBandwidthMeter(bandwidthMeter)
                    .setTrackSelector(trackSelector).build()

            setVideoLayout()

            // With null options, the player is built and attached, but no source is set and
            // nothing is prepared.
            if (options != null) {
                if (options.has("url")) {
                    videoURL = options["url"].toString()
                }
                // A DRM item replaces the plain url with the Widevine DASH URL and supplies the
                // license key and server. is_drm_encrypted must be a JSON boolean, or the cast
                // throws.
                if (options.has("is_drm_encrypted")) {
                    val isDrmEncrypted = options["is_drm_encrypted"] as Boolean
                    if (isDrmEncrypted && options.has("drm_info")) {
                        val drmInfo = options["drm_info"] as JSONObject
                        if (drmInfo.has("wv_dash_url")) {
                            videoURL = drmInfo["wv_dash_url"].toString()
                        }
                        if (drmInfo.has("wv_key")) {
                            headerKey = drmInfo["wv_key"].toString()
                        }
                        if (drmInfo.has("wv_drm_server")) {
                            DRM_LICENSE_URL = drmInfo["wv_drm_server"].toString()
                        }
                    }
                }
                videoURL = replaceMacroInVideoUrl(videoURL)
                // An unusable URL shows a dialog and returns. playerError is raised only when the
                // user taps its button, and the player is left unprepared.
                if (videoURL == "null" || videoURL == "") {
                    AlertDialogUtils.Builder(context).setTitle("Opps! Something went wrong")
                        .setCustomButtonText("Ok").setSingleBtnShow(true)
                        .setCancelableOnTouchOutside(true)
                        .OnPositiveClicked(object : AlertDialogUtils.AlertDialogListener {
                            @OptIn(UnstableApi::class)
                            override fun OnClick() {
                                playerInterface.playerError()
                            }
                        }).build()
                    return
                }
                // Bumper sources are added first and in array order, followed by the main content
                // source. onMediaItemTransition relies on that order when it looks up a bumper
                // entry by playlist index.
                val mediaSources = ArrayList<MediaSource>()
                if (options.has("bumper_url")) {
                    _isBumper = true
                    // When the content starts with a zero cue, bumpers also get a start-of-content
                    // break. Otherwise bumperVideoCuePoints stays empty, and the bumpers reuse
                    // whatever data URI already exists; on the first setup that is the empty
                    // string.
                    if (zeroIndexCuePointPresent(cuePointQueue)) bumperVideoCuePoints = "0"
                    bumperRollArray = options["bumper_url"] as JSONArray
                    val length = bumperRollArray!!.length()
                    for (i in 0 until length) {
                        val url = bumperRollArray!!.get(i)
                        // Each entry must be an object holding a url string, or getString throws.
                        val bumperData = (url as JSONObject).getString("url")
                        val mediaSource = createMediaSource(bumperData)
                        if (mediaSource != null) {
                            readyVmapVASTAD(bumperVideoCuePoints)
                            val vmapAdTagUri = Uri.parse(vmapDataUri)
                            val adTagDataSpec = DataSpec(vmapAdTagUri)
                            dataSpec = adTagDataSpec
                            this@CustomPlayerComponent.mediaSource = mediaSource
                            mediaSources.add(
                                AdsMediaSource(
                                    mediaSource, adTagDataSpec, vmapAdTagUri, adMediaSourceFactory, imaAdsLoader!!, playerView
                                )
                            )
                        }
                    }
                }
                // Rebuilding the VMAP with the content cue points overwrites the bumpers' data
                // URI. Only the content wrapper uses the full schedule.
                val mediaSource = createMediaSource(videoURL)
                if (mediaSource != null) {
                    readyVmapVASTAD(videoCuePoints)
                    val vmapAdTagUri = Uri.parse(vmapDataUri)
                    val adTagDataSpec = DataSpec(vmapAdTagUri)
                    dataSpec = adTagDataSpec
                    this@CustomPlayerComponent.mediaSource = mediaSource

                    mediaSources.add(
                        AdsMediaSource(
                            mediaSource, adTagDataSpec, vmapAdTagUri, adMediaSourceFactory, imaAdsLoader!!, playerView
                        )
                    )
                }
                // notification_start_time is given in seconds. Example: 20 becomes 20000 ms.
                if (options.has("next_item")) {
                    _isNextPlay = true
                    nextPlayObj = options["next_item"] as JSONObject
                    if (nextPlayObj.has("notification_start_time")) {
                        nextPlayStartTime = nextPlayObj.getInt("notification_start_time")
                        nextPlayStartTime = nextPlayStartTime!! * 1000
                    }
                }
                // A zero head cue means the first break is a pre-roll, so pre-roll provider
                // details are used for analytics. Otherwise the mid-roll provider details are
                // used.
                if (zeroIndexCuePointPresent(cuePointQueue)) {
                    isZeroIndexAd = true
                    AD_PROVIDER = pre_ad_provider_name
                    AD_TAG_ID = pre_ad_provider_id
                    cuePointPos++
                } else {
                    isZeroIndexAd = false
                    AD_PROVIDER = mid_ad_provider_name
                    AD_TAG_ID = mid_ad_provider_id
                }

                playerInterface.playerStateReady()
                playerInterface.isBumper(_isBumper)
                jtvAnalyticsInterface.videoStart()

                playerInterface.getVideoInstance(exoPlayer)

                playerView.player = exoPlayer
                // The ads loader must know the player before the ad-wrapped sources are prepared
                // below.
                imaAdsLoader!!.setPlayer(exoPlayer)
                exoPlayer?.playWhenReady = true
                exoPlayer?.repeatMode = Player.REPEAT_MODE_OFF
                isRenderFirstFrame = false
                // This listener handles loading, playing, first frame and item transitions. A
                // second listener below handles state changes, errors and video size.
                exoPlayer?.addListener(MyPlayerListener())
                // With cue points, the whole playlist of bumpers and ad-wrapped content is set.
                // Without them, only the bare source stored in the mediaSource field is set, with
                // no bumpers or ad wrapping.
                if (videoCuePoints != "") {
                    exoPlayer?.setMediaSources(mediaSources)
                } else {
                    this@CustomPlayerComponent.mediaSource?.let { exoPlayer?.setMediaSource(it) }
                }
                // The seek is made before prepare, so loading starts at the resume position.
                if (pauseTime != 0.toLong()) {
                    exoPlayer?.run {
                        seekTo(pauseTime)
                    }
                }

                hideSubTitle()
                exoPlayer?.addListener(object : Player.Listener {
                    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
                    }

                    override fun onPlayerError(error: PlaybackException) {
                        // Playback error codes are folded into six negative analytics codes.
                        // Example: 2001 becomes -3, 4003 becomes -5, and any unlisted code becomes
                        // -6.
                        val errorCode = when (error.errorCode) {
                            -6, 1000, 3004, 4001, 4005, 6003 -> -4
                            2004 -> -1
                            2001 -> -3
                            2002 -> -2
                            4003, 4004 -> -5
                            else -> -6
                        }
                        jtvAnalyticsInterface.onPlaybackError(
                            videoURL, errorCode.toString(), error.message.toString()
                        )
                    }

                    @Deprecated("Deprecated in Java")
                    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                        when (playbackState) {
                            Player.STATE_IDLE -> {
                                clearProgressMessageHandler()
                                playerInterface.playerStateIdle()
                            }
                            Player.STATE_BUFFERING -> {
                                isVideoBuffering = true
                                bufferingStartTime = System.currentTimeMillis()
                                clearProgressMessageHandler()
                                playerInterface.playerStateBuffering()
                            }
                            Player.STATE_READY -> {
                                if (isVideoBuffering) {
                                    playerInterface.playerStateBufferingEnd()
                                }
                                // The content-ready work is skipped while an ad is active.
                                // Otherwise READY during an ad would report content buffering,
                                // durations and track lists for the ad.
                                if (!isAdRequest) {
                                    val bufferingEndTime = System.currentTimeMillis()
                                    videoLoaded()
                                    // True unless playback has started and the user has since
                                    // paused. A READY after a user pause therefore does not
                                    // restart the view-time loop.
                                    if (!isVideoStartPlaying || !isVideoPaused) {
                                        isVideoStartPlaying = true
                                        updateProgress()
                                    }
                                    startProgressHandler()
                                    if (!isMainVideoPlaying) {
                                        checkCurrentVideo()
                                    }
                                    // Tells the controller whether the ready item is a bumper. The
                                    // flag is cleared when the main item becomes current.
                                    if (_isBumper) playerInterface.bumperStart(true) else playerInterface.bumperStart(false)

                                    exoPlayer?.duration?.let { playerInterface.playerDuration(it) }
                                    playerInterface.playerStateReady()

                                    // Buffering start and stop are both reported at READY time.
                                    // The stop report carries the time since bufferingStartTime.
                                    jtvAnalyticsInterface.onBufferingStart(
                                        videoURL, getStreamRate(), bufferingStartTime, getPlayerCurrentPosition()
                                    )
                                    val timeTaken = bufferingEndTime - bufferingStartTime
                                    jtvAnalyticsInterface.onBufferingStop(
                                        videoURL,
                                        getStreamRate(),
                                        bufferingEndTime,
                                        timeTaken,
                                        getPlayerCurrentPosition()
                                    )
                                    AppUtils.setPlaying(true)
                                }
                            }
                            Player.STATE_ENDED -> {
                                playerInterface.playerStateEnd()
                            }
                            else -> {}
                        }
                    }

                    override fun onTimelineChanged(timeline: Timeline, reason: Int) {
                    }

                    override fun onVideoSizeChanged(videoSize: VideoSize) {
                        val resolution = "${videoSize.width} x ${videoSize.height}"
                        jtvAnalyticsInterface.getVideoResolution(resolution)
                    }
                })

                // stop resets the player to idle before prepare, so preparation starts from the
                // sources and seek just set. The controller stays off, since controls are driven
                // through playerInterface.
                exoPlayer?.apply {
                    stop()
                    playerView.visibility = View.VISIBLE
                    prepare()
                    playWhenReady = true
                    playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
                    playerView.useController = false
                    playerView.controllerAutoShow = false
                }
            }

        }
    }

    /**
     * Stops the progress loop, releases the player and nulls it, so later calls guarded by
     * exoPlayer?. become no-ops.
     */
    @OptIn(UnstableApi::class)
    private fun releasePlayerItems() {
        if (!isPreload) Log.e("CurrentPlayingTime", "" + exoPlayer?.currentPosition)
        clearProgressMessageHandler()
        isPreload = false
        exoPlayer?.release()
        exoPlayer = null
    }

    /**
     * Converts milliseconds to seconds for analytics. Example: 125400 becomes 125.
     */
    private fun setMediaPause(position: Long?) {
        position?.let { jtvAnalyticsInterface.setVideoPauseTime(it / 1000) }
    }

    /**
     * Episode and next-item clicks need no player action here.
     */
    @OptIn(UnstableApi::class)
    override fun playEpisodeItem(jsonObject: JSONObject, btnLabel: String) {
    }

    /**
     * Muting sets the volume only; the last volume set is not remembered.
     */
    @OptIn(UnstableApi::class)
    override fun setPlayerMute() {
        exoPlayer?.volume = 0f
    }

    @OptIn(UnstableApi::class)
    override fun setPlayerUnmute() {
        exoPlayer?.volume = 1f
    }

    /**
     * In picture-in-picture, playback continues while the app is in the background.
     */
    @OptIn(UnstableApi::class)
    override fun applicationSendToBackground() {
        if (!AppUtils.isPipMode()) {
            exoPlayer?.playWhenReady = false
        }
    }

    @OptIn(UnstableApi::class)
    override fun applicationSendToForeground() {
        exoPlayer?.playWhenReady = true
    }

    @OptIn(UnstableApi::class)
    override fun clickOnNextPlayItem() {
    }

    /**
     * The flag is never cleared, so once set the next-item overlay is not shown again by this
     * instance.
     */
    override fun closeNextPlay() {
        isNextPlayClose = true
    }

    /**
     * playerView fills playerLayoutView, which in turn fills parentView.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setVideoLayout() {
        playerView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        playerLayoutView.addView(playerView)
    }

    /*---------------------------------------------- Ad Event ------------------------------------------------*/
    override fun adEventLoaded() {
    }

    /**
     * The controller-interface ad callbacks have empty bodies here. IMA events arrive in
     * onAdEvent, which calls the same methods on playerInterface.
     */
    override fun adEventStarted() {
    }

    override fun adEventClicked() {
    }

    override fun adEventCompleted() {
    }

    override fun adEventContentPauseRequest() {
    }

    override fun adEventContentResumeRequest() {
    }

    override fun adEventAdError() {
    }

    override fun adEventAdProgress() {
    }

    override fun adEventAdBreakReady() {
    }

    override fun adEventAdBreakFetchError() {
    }

    override fun adEventAdBreakStart() {
    }

    override fun adEventAdBreakEnd() {
    }

    override fun adEventAdBuffering() {
    }

    override fun adEventAllAdCompleted() {
    }

    /**
     * Only logs. Failed ad fetches are handled through AD_BREAK_FETCH_ERROR in onAdEvent.
     */
    override fun onAdError(adErrorEvent: AdErrorEvent) {
        Log.e("videoAdBreakStop____", "onAdError $adErrorEvent")
    }

    /**
     * Translates IMA events into analytics and controller calls. LOADED and STARTED set
     * isAdRequest. The two completion events clear it and restart the progress loop. Pause and
     * resume requests open and close the ad-break analytics. A fetch error reports a break with no
     * ad.
     */
    override fun onAdEvent(adEvent: AdEvent) {
        Log.e("videoAdBreakStop____", "onAdEvent " + adEvent.type)
        when (adEvent.type) {
            AdEvent.AdEventType.LOADED -> {
                // timeOffset is the pod's scheduled offset in seconds. Storing it keeps
                // checkAdPlay from firing again for that second.
                prevPoint = adEvent.ad!!.adPodInfo.timeOffset.toLong()
                isAdRequest = true
                isAdStarted = true
                // Until the first start-of-content ad finishes, each LOADED also reports the
                // player as ready.
                if (!isZeroIndexAdPlayed) {
                    playerInterface.playerStateReady()
                }
                AD_PROVIDER = adEvent.ad!!.adSystem
                AD_DURATION = adEvent.ad!!.duration.toInt()
                TOTAL_ADS = adEvent.ad!!.adPodInfo.totalAds
                TOTAL_AD_DUARTION = adEvent.ad!!.adPodInfo.maxDuration.roundToInt()
                AD_ID = adEvent.ad!!.adId
                playerInterface.adEventLoaded()
            }
            AdEvent.AdEventType.AD_BREAK_READY -> {
                playerInterface.adEventAdBreakReady()
            }
            AdEvent.AdEventType.STARTED -> {
                isAdRequest = true
                playerInterface.adEventStarted()
            }
            AdEvent.AdEventType.AD_PROGRESS -> {
                playerInterface.adEventAdProgress()
            }
            AdEvent.AdEventType.AD_BREAK_STARTED -> {
                playerInterface.adEventAdBreakStart()
            }
            AdEvent.AdEventType.AD_BREAK_ENDED -> {
                playerInterface.adEventAdBreakEnd()
            }
            AdEvent.AdEventType.AD_BUFFERING -> {
                playerInterface.adEventAdBuffering()
            }
            AdEvent.AdEventType.CLICKED -> {
                playerInterface.adEventClicked()
            }
            // Content pauses at the start of a break. Analytics get the ad config with its
            // duration, then a break start, then an ad start if an ad was loaded.
            AdEvent.AdEventType.CONTENT_PAUSE_REQUESTED -> {
                if (isZeroIndexAd) {
                    Ads.config(replaceRandomNumber(preRollAdUrl), AD_TAG_ID, AD_PROVIDER, prevPoint, AD_DURATION)
                } else {
                    Ads.config(replaceRandomNumber(midRollAdUrl), AD_TAG_ID, AD_PROVIDER, prevPoint, AD_DURATION)
                }
                if (exoPlayer != null) {
                    isAdBreakStarted = true
                    jtvAnalyticsInterface.videoAdBreakStart(
                        TOTAL_ADS, TOTAL_AD_DUARTION, getPlayerViewTime(), getPlayerCurrentPosition()
                    )
                    if (isAdStarted) {
                        jtvAnalyticsInterface.videoStartAd(AD_ID, getPlayerViewTime(), getPlayerCurrentPosition())
                    }
                }
                playerInterface.adEventContentPauseRequest()
            }
            // Content resumes at the end of a break. The ad and the break are closed only if they
            // were opened, and the zero-index flag is cleared after the pre-roll.
            AdEvent.AdEventType.CONTENT_RESUME_REQUESTED -> {
                if (isZeroIndexAd) {
                    Ads.config(replaceRandomNumber(preRollAdUrl), AD_TAG_ID, AD_PROVIDER, prevPoint)
                    isZeroIndexAd = false
                } else {
                    Ads.config(replaceRandomNumber(midRollAdUrl), AD_TAG_ID, AD_PROVIDER, prevPoint)
                }
                if (exoPlayer != null) {
                    if (isAdStarted) {
                        jtvAnalyticsInterface.videoStopAd(getPlayerViewTime(), getPlayerCurrentPosition())
                        isAdStarted = false
                    }
                    if (isAdBreakStarted) {
                        jtvAnalyticsInterface.videoAdBreakStop(getPlayerViewTime(), getPlayerCurrentPosition())
                        isAdBreakStarted = false
                    }
                }
                playerInterface.adEventContentResumeRequest()
                exoPlayer?.playWhenReady = true
            }
            AdEvent.AdEventType.AD_BREAK_FETCH_ERROR -> {
                val currentSec = exoPlayer!!.currentPosition / 1000
                // At position 0 with a resume point, the nearest cue is searched around the resume
                // second. Example: pauseTime 500000 with queue [300, 600] gives 600.
                if (currentSec == 0L && pauseTime > 0L) {
                    findClosestCue(cuePointQueue, pauseTime / 1000)?.let { prevPoint = it }
                } else {
                    findClosestCue(cuePointQueue, currentSec)?.let { prevPoint = it }
                }
                AD_DURATION = 0
                if (isZeroIndexAd) {
                    Ads.config(replaceRandomNumber(preRollAdUrl), AD_TAG_ID, AD_PROVIDER, prevPoint, AD_DURATION)
                    isZeroIndexAd = false
                } else {
                    Ads.config(replaceRandomNumber(midRollAdUrl), AD_TAG_ID, AD_PROVIDER, prevPoint)
                }
                if (exoPlayer != null) {
                    isAdBreakStarted = true
                    jtvAnalyticsInterface.videoAdBreakStart(
                        TOTAL_ADS, TOTAL_AD_DUARTION, getPlayerViewTime(), getPlayerCurrentPosition()
                    )
                    jtvAnalyticsInterface.videoNoAdReceived(getPlayerViewTime(), getPlayerCurrentPosition())
                    // The break is opened, marked as having no ad, and closed at once. That is why
                    // the flag set above is checked and cleared here.
                    if (isAdBreakStarted) {
                        jtvAnalyticsInterface.videoAdBreakStop(getPlayerViewTime(), getPlayerCurrentPosition())
                        isAdBreakStarted = false
                    }
                }
                playerInterface.adEventAdBreakFetchError()
            }
            // Restores the content duration and the progress loop after an ad. Each COMPLETED that
            // arrives while isZeroIndexAd is set polls one more head cue, which keeps checkAdPlay
            // from seeing the zero cue.
            AdEvent.AdEventType.COMPLETED -> {
                exoPlayer?.let { playerInterface.playerDuration(it.duration) }
                startProgressHandler()
                isAdRequest = false
                if (!isZeroIndexAdPlayed && zeroIndexCuePointPresent(cuePointQueue)) {
                    isZeroIndexAdPlayed = true
                }
                if (isZeroIndexAd && cuePointQueue.isNotEmpty()) {
                    cuePointQueue.poll()
                }
                playerInterface.adEventCompleted()
            }
            // Same as COMPLETED, but it also clears isZeroIndexAd before polling the head cue.
            AdEvent.AdEventType.ALL_ADS_COMPLETED -> {
                exoPlayer?.let { playerInterface.playerDuration(it.duration) }
                startProgressHandler()
                isAdRequest = false
                if (!isZeroIndexAdPlayed && zeroIndexCuePointPresent(cuePointQueue)) {
                    isZeroIndexAdPlayed = true
                }
                if (isZeroIndexAd) {
                    isZeroIndexAd = false
                    if (cuePointQueue.isNotEmpty()) {
                        cuePointQueue.poll()
                    }
                }
                playerInterface.adEventAllAdCompleted()
            }
            else -> {}
        }
    }

    /**
     * Inner listener, so it reads and writes the enclosing view's flags and analytics state.
     */
    @OptIn(UnstableApi::class)
    inner class MyPlayerListener : Player.Listener {
        override fun onPlaybackStateChanged(state: Int) {
        }

        /**
         * Loading while not playing counts as buffering. Any other change reports buffering as
         * over.
         */
        override fun onIsLoadingChanged(isLoading: Boolean) {
            if (!isVideoPlaying && isLoading) {
                playerInterface.playerStateBuffering()
                return
            }
            playerInterface.playerStateBufferingEnd()
        }

        /**
         * Playing is forwarded only when the user has not paused. The stored flag feeds the
         * buffering check above.
         */
        override fun onIsPlayingChanged(isPlaying: Boolean) {
            isVideoPlaying = isPlaying
            if (!isVideoPaused && isPlaying) {
                playerInterface.playerStateBufferingEnd()
                playerInterface.playerIsPlaying(isPlaying)
            }
        }

        /**
         * Reports the load time once per setup, measured from playerStartTime. Frames rendered
         * while _isBumper is set are ignored.
         */
        override fun onRenderedFirstFrame() {
            if (!isRenderFirstFrame && !_isBumper) {

                isRenderFirstFrame = true

                val streamRate = getStreamRate()
                val timeTaken = System.currentTimeMillis() - playerStartTime
                val playerPositionMS = getPlayerCurrentPosition()
                jtvAnalyticsInterface.videoLoadComplete(
                    videoURL, streamRate, timeTaken, playerPositionMS
                )
            }
        }

        /**
         * Compares the new item's URI with videoURL. The main item ends the bumper phase, while
         * any other item is treated as a bumper, which is set up for analytics and skipping.
         * Exceptions, including a missing local configuration, are printed and ignored.
         */
        override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
            if (mediaItem == null) return
            try {
                val mediaItemUrl = mediaItem.localConfiguration!!.uri.toString()
                if (_isSkipBtnShow) {
                    hideSkipButton()
                }
                // The bumper phase ends here. bumperStop goes out only when bumpers were
                // configured.
                if (mediaItemUrl == videoURL) {
                    _isBumper = false
                    playerInterface.isBumper(_isBumper)
                    exoPlayer?.duration?.let { playerInterface.playerDuration(it) }
                    playerInterface.bumperEnd()
                    if (bumperRollArray != null) jtvAnalyticsInterface.bumperStop()
                } else {
                    val previousIndex = currentMediaItemIndex
                    when (reason) {
                        // A bumper follows another item on an automatic advance or a seek,
                        // including skipVideo, so the previous bumper is closed. The first bumper
                        // arrives through a playlist change and has nothing to close.
                        Player.MEDIA_ITEM_TRANSITION_REASON_AUTO, Player.MEDIA_ITEM_TRANSITION_REASON_SEEK -> {
                            Log.d(
                                "onMediaItemTransition111",
                                "Video ${previousIndex + 1} ended"
                            )
                            jtvAnalyticsInterface.bumperStop()
                        }
                    }
                    Log.d(
                        "onMediaItemTransition111",
                        "Video ${currentMediaItemIndex + 1} started"
                    )

                    // The playlist index is used as the bumper_url index, which matches because
                    // bumpers were added first and in array order.
                    val item = bumperRollArray!!.get(exoPlayer?.currentMediaItemIndex!!) as JSONObject
                    Bumper.config(item)
                    currentMediaItemIndex = exoPlayer?.currentMediaItemIndex!!

                    jtvAnalyticsInterface.bumperStart()
                    // skip_time is read as milliseconds, as checkSkipTime divides it by 1000.
                    // Non-skippable bumpers keep any earlier skipTimer.
                    if (item.has("skip") && item.has("skip_time") && item.getBoolean("skip")) {
                        skipTimer = item.getLong("skip_time")
                        playerInterface.skipBtnShowTime(skipTimer!!)
                    }

                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The state callbacks of the controller interface have empty bodies here. This view calls the
     * same methods on playerInterface.
     */
    override fun playerStateIdle() {
    }

    override fun playerStateBuffering() {
    }

    override fun playerStateBufferingEnd() {
    }

    override fun playerStateReady() {
    }

    override fun playerStateEnd() {
    }

    override fun playerCurrentPosition(position: Long) {
    }

    override fun playerDuration(duration: Long) {
    }

    override fun playerIsPlaying(isPlaying: Boolean) {
    }

    /**
     * Scrubbing pauses through playerPause, so analytics see a pause with the view time so far.
     */
    override fun playerOnScrubStart() {
        isSeekBarChange = true
        playerPause()
    }

    /**
     * playerPlay already clears isVideoPaused and resumes. The block below also tells the
     * controller about the new play state.
     */
    override fun playerOnScrubStop() {
        isSeekBarChange = false
        playerPlay()
        exoPlayer?.let {
            exoPlayer?.playWhenReady = true
            isVideoPaused = false
            playerInterface.playerPlayPauseStateChange(isVideoPaused)
        }
    }

    override fun playerPlayPauseStateChange(isPause: Boolean) {
    }

    override fun playerError() {
    }

    override fun playerBackBtnClick() {
    }

    override fun playerControllerShowHide() {

    }

    /**
     * Jumps 10 s ahead. Analytics see a pause and resume around the seek, and a paused player is
     * resumed. The pause report consumes the view time accumulated so far.
     */
    override fun playerForward() {
        val viewTime = getPlayerViewTime()
        exoPlayer?.let {
            jtvAnalyticsInterface.videoPause(viewTime, exoPlayer?.currentPosition!! / 1000)
            jtvAnalyticsInterface.videoResume()
            exoPlayer?.let { player -> player.seekTo(player.currentPosition + 10000) }
            if (isVideoPaused) {
                isVideoPaused = false
                exoPlayer?.playWhenReady = true
                playerInterface.playerPlayPauseStateChange(isVideoPaused)
            }
        }
    }

    /**
     * The 10 s backward counterpart of playerForward, with the same analytics and resume handling.
     */
    override fun playerBackward() {
        val viewTime = getPlayerViewTime()
        exoPlayer?.let {
            jtvAnalyticsInterface.videoPause(viewTime, exoPlayer?.currentPosition!! / 1000)
            jtvAnalyticsInterface.videoResume()
            exoPlayer?.let { player -> player.seekTo(player.currentPosition - 10000) }
            if (isVideoPaused) {
                isVideoPaused = false
                exoPlayer?.playWhenReady = true
                playerInterface.playerPlayPauseStateChange(isVideoPaused)
            }
        }
    }

    /**
     * Releases the player and the IMA loader, reports the view time and position as whole seconds,
     * then clears the player through releasePlayerItems. It does nothing when no player exists.
     */
    @OptIn(UnstableApi::class)
    override fun releasePlayer() {
        exoPlayer?.let {
            exoPlayer?.release()
            imaAdsLoader?.release()
            var viewTime = (exoPlayer?.currentPosition!! / 1000).toInt()
            if (viewTime < 0) viewTime = 0
            playerInterface.getViewTime(viewTime)
            playerInterface.getPlayerPosition(exoPlayer?.currentPosition!! / 1000)
            releasePlayerItems()
        }
    }

    override fun playerControllerHide() {

    }

    override fun multipleAudioTrack(audioTrack: ArrayList<AudioTrackModel>) {
    }

    override fun multipleSubTitleTrack(subTitleTrack: ArrayList<CCTrackModel>) {
    }

    override fun isBumper(status: Boolean) {
    }

    override fun bumperStart(status: Boolean) {
    }

    override fun bumperEnd() {
    }

    override fun showNextPlayItem() {
    }

    override fun hideNextPlayItem() {
    }

    /**
     * The position is in milliseconds and is passed to the player unchanged.
     */
    override fun playerSeekTo(position: Long) {
        exoPlayer?.seekTo(position)
    }

    /**
     * The live-playing flag is set only on the live TV screen. Resuming also reports videoResume.
     */
    @OptIn(UnstableApi::class)
    override fun playerPlay() {
        if (NavigationSingleton.isLiveTv()) AppUtils.setLivePlaying(true)
        isVideoPaused = false
        jtvAnalyticsInterface.videoResume()
        exoPlayer?.playWhenReady = true
    }

    /**
     * The pause report consumes the view time accumulated so far and gives the position in
     * seconds.
     */
    @OptIn(UnstableApi::class)
    override fun playerPause() {
        if (NavigationSingleton.isLiveTv()) AppUtils.setLivePlaying(false)
        isVideoPaused = true
        val viewTime = getPlayerViewTime()
        exoPlayer?.let {
            jtvAnalyticsInterface.videoPause(
                viewTime, it.currentPosition / 1000
            )
            exoPlayer?.playWhenReady = false
        }
    }

    override fun isSkipBtnShow(status: Boolean) {
    }

    override fun skipBtnShowTime(skip_time: Long) {
    }

    /**
     * From a bumper, this moves to the next bumper or to the main item. onMediaItemTransition then
     * closes the current bumper.
     */
    @OptIn(UnstableApi::class)
    override fun skipVideo() {
        exoPlayer?.seekToNextMediaItem()
    }

    override fun getPlayerPosition(position: Long) {

    }

    override fun getVideoInstance(player: ExoPlayer?) {
    }

    override fun updatePlayerPosition(position: Long, currentPosition: Long, bufferedPosition: Long) {

    }

    override fun getViewTime(viewTime: Int) {

    }

    override fun sendViewTime(viewTime: Int) {

    }

    override fun changeBrightness(brightness: Float) {
    }

    /*-------------------------------------------- Chrome Cast -----------------------------------------------------*/
    override fun chromeCastClick(mediaRouteButton: MediaRouteButton) {
        // Reports view time and position before casting. A player must exist, because the position
        // read uses a non-null assertion.
        val viewTime = getPlayerViewTime()
        playerInterface.getViewTime(viewTime)
        playerInterface.getPlayerPosition(exoPlayer?.currentPosition!! / 1000)
    }


    /**
     * Returns whole seconds played since lastViewTime and then moves lastViewTime to now, so each
     * caller consumes the accumulated time. Example: lastViewTime 40000 and position 52900 give
     * 12. A backward jump gives 0.
     */
    private fun getPlayerViewTime(): Int {
        var viewTime = ((getPlayerPositionMS() - lastViewTime) / 1000).toInt()
        lastViewTime = getPlayerPositionMS()
        if (viewTime < 0) viewTime = 0
        return viewTime
    }
}
