/*
 * Builds the Live TV tab in code: a 16:9 player area that stacks the channel art, a player
 * component and the controller, and below it a guide made of a fixed channel column beside a
 * horizontally scrolling grid of timeline, programme rows and a current-time line. onCreate
 * fetches the channel list, and each channel becomes a LiveFeedModel whose schedule comes inline
 * or from its own request. Then the lists are filled, the grid scrolls to now and the first
 * channel plays. Playing asks LiveTvGetPlayParser for a stream and, if the reply still matches the
 * selected channel, replaces the player component. selectedChannelIndex, liveFeedList and
 * playerComponent are the shared state all these steps read, and a main-looper handler moves the
 * time line every minute until the tab is hidden, paused or destroyed.
 */
package com.zennolia.retrocrush.view.fragment

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.media3.exoplayer.ExoPlayer
import androidx.mediarouter.app.MediaRouteButton
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.adapter.LiveEPGChannelListAdapter
import com.zennolia.retrocrush.adapter.LiveEPGProgramListAdapter
import com.zennolia.retrocrush.adapter.LiveEPGScheduleListAdapter
import com.zennolia.retrocrush.model.LiveChannelScheduleModel
import com.zennolia.retrocrush.model.LiveFeedModel
import com.zennolia.retrocrush.navigation.NavigationSingleton
import com.zennolia.retrocrush.parser.LiveChannelParser
import com.zennolia.retrocrush.parser.LiveChannelScheduleParser
import com.zennolia.retrocrush.parser.LiveTvGetPlayParser
import com.zennolia.retrocrush.player.playerComponent.CustomPlayerComponent
import com.zennolia.retrocrush.player.playerComponent.JtvAnalyticsInterface
import com.zennolia.retrocrush.player.playerComponent.LiveTvPlayerControllerComponent
import com.zennolia.retrocrush.player.playerComponent.PlayerControllerInterface
import com.zennolia.retrocrush.player.playerModel.AudioTrackModel
import com.zennolia.retrocrush.player.playerModel.CCTrackModel
import com.zennolia.retrocrush.utils.AlertDialogUtils
import com.zennolia.retrocrush.utils.AppController
import com.zennolia.retrocrush.utils.LiveTvStyle
import com.zennolia.retrocrush.utils.checkTablet
import com.zennolia.retrocrush.utils.dpToPx
import com.zennolia.retrocrush.utils.getScreenResolution
import com.zennolia.retrocrush.utils.hideProgress
import com.zennolia.retrocrush.utils.relativeLayoutMatchMatch
import com.zennolia.retrocrush.utils.showProgress
import com.zennolia.retrocrush.view.LayoutClasses.LiveEPGChannelListLayout
import com.zennolia.retrocrush.view.LayoutClasses.LiveEPGScheduleListLayout
import com.zennolia.retrocrush.view.LayoutClasses.LiveEPGTimelineListLayout
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import org.json.JSONObject

/**
 * The Live TV tab: the selected channel plays in the inline player at the top
 * (LiveTvPlayerControllerComponent gives CC, play/pause, mute and full screen), and the guide
 * below lists the channels of liveItemEpgURL beside today's programmes on a half-hour timeline,
 * with a line at the current time. A channel or programme tap plays that channel
 * (LiveTvGetPlayParser). The channel shown first is AppController.searchedChannelId (set by a
 * search result), else the one named by the "channel_name" argument, else the first.
 */
class LiveTvFragment : Fragment(), LiveEPGChannelListAdapter.LiveChannelClick,
    LiveEPGScheduleListAdapter.LiveChannelScheduleInterface, LiveEPGProgramListAdapter.LiveChannelProgramClick,
    PlayerControllerInterface, JtvAnalyticsInterface {

    private lateinit var parentLayout: RelativeLayout
    private lateinit var playerLayout: RelativeLayout
    private lateinit var channelThumbnail: ImageView
    private lateinit var liveTvController: LiveTvPlayerControllerComponent
    private lateinit var guideLayout: RelativeLayout
    private lateinit var channelListLayout: LiveEPGChannelListLayout
    private lateinit var scheduleListLayout: LiveEPGScheduleListLayout
    private lateinit var timelineListLayout: LiveEPGTimelineListLayout
    private lateinit var guideScrollView: HorizontalScrollView
    private lateinit var timeIndicator: View
    /**
     * There is at most one player component at a time, because startPlayer releases the old one
     * before adding a new one.
     */
    private var playerComponent: CustomPlayerComponent? = null
    /**
     * Set by the component through getVideoInstance and cleared together with it.
     */
    private var exoPlayer: ExoPlayer? = null

    private var liveFeedList = ArrayList<LiveFeedModel>()
    /** Channel names by channel id, for the "channel_name" argument of a live-TV link. */
    private val channelNames = HashMap<String, String>()
    /**
     * -1 until a channel is played. Every play reply is checked against the channel at this index.
     */
    private var selectedChannelIndex = -1
    private var channelName: String = ""
    /**
     * Follows the orientation that onConfigurationChanged reports, not the full-screen button
     * itself.
     */
    private var isFullScreen = false
    /**
     * Schedule JSON uses snake_case keys, which this naming policy maps onto camelCase fields,
     * e.g. "start_time" onto startTime.
     */
    private val scheduleGson: Gson = GsonBuilder()
        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
        .create()
    private val timeIndicatorHandler = Handler(Looper.getMainLooper())
    /**
     * A single Runnable instance, so removeCallbacks cancels exactly the pending update.
     */
    private val timeIndicatorTask: Runnable = Runnable { updateTimeIndicator(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        channelName = arguments?.getString("channel_name") ?: ""
        initLayout()
        // initLayout comes first, because the reply handler fills its lists and its player area.
        callLiveChannelsOnly()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return parentLayout
    }

    private fun initLayout() {
        val context = requireContext()
        parentLayout = RelativeLayout(context)
        parentLayout.layoutParams = relativeLayoutMatchMatch()
        parentLayout.setBackgroundColor(LiveTvStyle.LIVE_TV_BACKGROUND_COLOR)

        // The player keeps the 16:9 shape of the screen width.
        playerLayout = RelativeLayout(context)
        playerLayout.id = View.generateViewId()
        playerLayout.setBackgroundColor(Color.BLACK)
        playerLayout.layoutParams = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, playerHeight()
        )
        channelThumbnail = ImageView(context)
        channelThumbnail.scaleType = ImageView.ScaleType.FIT_CENTER
        channelThumbnail.layoutParams = relativeLayoutMatchMatch()
        playerLayout.addView(channelThumbnail)
        // The CC, play/pause and full-screen buttons go through LiveTvSupplier with selectors 2, 3
        // and 4. Mute is decided here from the controller's own isMute flag.
        liveTvController = LiveTvPlayerControllerComponent(context, this)
        liveTvController.ccOnOffOnClick { LiveTvSupplier(this, 2).invoke() }
        liveTvController.playPauseOnClick { LiveTvSupplier(this, 3).invoke() }
        liveTvController.maxMinimizeOnClick { LiveTvSupplier(this, 4).invoke() }
        liveTvController.muteUnmuteOnClick {
            if (liveTvController.isMute) setPlayerUnmute() else setPlayerMute()
        }
        playerLayout.addView(liveTvController)
        // A tap anywhere on the player area toggles the controller.
        playerLayout.setOnClickListener { playerControllerShowHide() }
        parentLayout.addView(playerLayout)

        guideLayout = RelativeLayout(context)
        val guideParams = relativeLayoutMatchMatch()
        guideParams.addRule(RelativeLayout.BELOW, playerLayout.id)
        guideLayout.layoutParams = guideParams
        parentLayout.addView(guideLayout)

        val nowButton = TextView(context)
        nowButton.id = View.generateViewId()
        nowButton.text = LiveTvStyle.NOW_BTN_TEXT
        nowButton.gravity = Gravity.CENTER
        nowButton.setTextColor(LiveTvStyle.NOW_BTN_TEXT_COLOR)
        nowButton.setBackgroundColor(LiveTvStyle.NOW_BTN_COLOR)
        val nowParams = RelativeLayout.LayoutParams(
            dpToPx(context, LiveTvStyle.NOW_BTN_WIDTH), dpToPx(context, LiveTvStyle.NOW_BTN_HEIGHT)
        )
        nowParams.setMargins(dpToPx(context, 10), dpToPx(context, 10), 0, dpToPx(context, 5))
        nowButton.layoutParams = nowParams
        // The Now button scrolls the grid back to the current time.
        nowButton.setOnClickListener { onGuideClick(this, it) }
        guideLayout.addView(nowButton)

        // The channel column and the programme grid scroll together vertically.
        val guideScroll = NestedScrollView(context)
        val guideScrollParams = relativeLayoutMatchMatch()
        guideScrollParams.addRule(RelativeLayout.BELOW, nowButton.id)
        guideScroll.layoutParams = guideScrollParams
        guideLayout.addView(guideScroll)
        val guideRow = LinearLayout(context)
        guideRow.orientation = LinearLayout.HORIZONTAL
        guideScroll.addView(guideRow, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        channelListLayout = LiveEPGChannelListLayout(context, this)
        // The column is one channel item wide plus 10 dp.
        val channelParams = LinearLayout.LayoutParams(
            dpToPx(context, LiveTvStyle.CHANNEL_ITEM_WIDTH) + dpToPx(context, 10), ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // This uses the same top margin as the schedule rows, so each channel lines up with its
        // programme row under the timeline.
        channelParams.topMargin = dpToPx(context, LiveTvStyle.CHANNEL_LIST_TOP_MARGIN)
        guideRow.addView(channelListLayout, channelParams)

        guideScrollView = HorizontalScrollView(context)
        guideScrollView.isHorizontalScrollBarEnabled = false
        // A width of 0 with weight 1 gives the grid all the width the channel column leaves.
        guideRow.addView(guideScrollView, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        val gridLayout = RelativeLayout(context)
        guideScrollView.addView(gridLayout)

        timelineListLayout = LiveEPGTimelineListLayout(context)
        timelineListLayout.id = View.generateViewId()
        gridLayout.addView(timelineListLayout)
        // 48 labels, one per half hour, cover the whole day.
        timelineListLayout.setData(timelineLabels())

        scheduleListLayout = LiveEPGScheduleListLayout(context, this, this)
        val scheduleParams = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        scheduleParams.topMargin = dpToPx(context, LiveTvStyle.CHANNEL_LIST_TOP_MARGIN)
        gridLayout.addView(scheduleListLayout, scheduleParams)

        timeIndicator = View(context)
        timeIndicator.setBackgroundColor(LiveTvStyle.TIME_INDICATOR_COLOR)
        val indicatorParams = RelativeLayout.LayoutParams(
            dpToPx(context, LiveTvStyle.TIME_INDICATOR_WIDTH), ViewGroup.LayoutParams.MATCH_PARENT
        )
        indicatorParams.topMargin = dpToPx(context, LiveTvStyle.TIME_INDICATOR_TOP_MARGIN)
        // The line spans the grid's height and is moved only through its left margin in
        // updateTimeIndicator.
        timeIndicator.layoutParams = indicatorParams
        gridLayout.addView(timeIndicator)

        // Each list mirrors its vertical scroll onto the other; slot 0 is the channel list's
        // listener and slot 1 the schedule list's, as the two listeners expect.
        val scrollListeners = arrayOfNulls<RecyclerView.OnScrollListener>(2)
        scrollListeners[0] = LiveTvAsynchronousScrollScheduleListener(scrollListeners)
        scrollListeners[1] = LiveTvAsynchronousScrollChannelListener(scrollListeners)
        // Both recycler views are reached on the layout classes themselves rather than through
        // channelListLayout and scheduleListLayout.
        LiveEPGChannelListLayout.epgRecyclerView.addOnScrollListener(scrollListeners[0]!!)
        LiveEPGScheduleListLayout.scheduleRecyclerView.addOnScrollListener(scrollListeners[1]!!)
    }

    private fun playerHeight(): Int {
        val width = getScreenResolution(requireContext())["width"] ?: 0
        // For example, a 1080 px wide screen gives 1080 * 9 / 16 = 607 px after integer division;
        // an unknown width gives 0.
        return width * 9 / 16
    }

    /**
     * Midnight at the start of today in the device's time zone. The timeline labels and every
     * minute offset count from it.
     */
    private fun startOfDay(): Long {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.timeInMillis
    }

    /** Today's half-hour marks, each TIME_CELL_WIDTH wide (30 minutes at PROGRAM_WIDTH_PER_MINUTE). */
    private fun timelineLabels(): ArrayList<String> {
        val formatter = SimpleDateFormat("hh:mm a", Locale.getDefault())
        val labels = ArrayList<String>()
        val start = startOfDay()
        for (slot in 0 until 48) {
            // Slot 1 is start plus 1,800,000 ms, shown as "12:30 AM" in an English locale.
            labels.add(formatter.format(start + slot * 30 * 60 * 1000L))
        }
        return labels
    }

    /**
     * Loads the guide. Without live channels (no URL, no reply or an empty list) a dialog says
     * so and the guide stays empty.
     */
    private fun callLiveChannelsOnly() {
        showProgress(requireContext())
        LiveChannelParser().callLiveChannelParser { result ->
            activity?.runOnUiThread {
                // The progress is hidden before any branch, so it also goes away on failure.
                hideProgress()
                val list = result?.optJSONArray("list")
                // A null reply, a missing list and an empty list are all treated the same way.
                if (list == null || list.length() == 0) {
                    AlertDialogUtils.Builder(requireContext())
                        .setTitle(getString(R.string.live_tv_no_channels))
                        .setSingleBtnShow(true)
                        .OnPositiveClicked(LiveTvCallLiveChannelsOnlyListener2())
                        .OnNegativeClicked(LiveTvCallLiveChannelsOnlyListener3())
                        .build()
                    return@runOnUiThread
                }
                // A new list replaces the old one before any model is added.
                liveFeedList = ArrayList()
                for (i in 0 until list.length()) {
                    val channel = list.getJSONObject(i)
                    val model = LiveFeedModel(
                        id = channel.optString("id"),
                        channelThumbnail = channel.optString("thumbnail")
                    )
                    // optString with a fallback gives "channel_name" when present, else "name",
                    // else "".
                    channelNames[model.id] = channel.optString("channel_name", channel.optString("name"))
                    // An inline schedule_model is parsed right away. Other channels get their own
                    // schedule request, which fills their row later through handleChannelSchedule.
                    val schedule = channel.optJSONObject("schedule_model")
                    if (schedule != null) {
                        model.scheduleModel = scheduleGson.fromJson(schedule.toString(), LiveChannelScheduleModel::class.java)
                    } else {
                        // The callback holds this model, so the late schedule lands on this
                        // channel whatever was drawn in the meantime.
                        LiveChannelScheduleParser().callLiveChannelScheduleParser(model.id) { scheduleResult ->
                            activity?.runOnUiThread { handleChannelSchedule(this, scheduleGson, model, scheduleResult) }
                        }
                    }
                    liveFeedList.add(model)
                }
                // Both layouts get the same list object, so the schedule handler can redraw rows
                // from liveFeedList.
                channelListLayout.setData(liveFeedList)
                scheduleListLayout.setData(liveFeedList)
                // The time line is placed and the grid scrolled to now before the first channel
                // starts.
                updateTimeIndicator(this)
                onGuideClick(this, guideScrollView)
                playChannel(firstChannelIndex())
            }
        }
    }

    /**
     * Priority is a search-picked id, then the channel_name argument, then index 0. The search id
     * is cleared as soon as it is read, so it picks a channel at most once, even if the id is not
     * in the list.
     */
    private fun firstChannelIndex(): Int {
        val searchedId = AppController.getInstance()?.searchedChannelId ?: ""
        if (searchedId != "") {
            AppController.getInstance()?.setSearchedChannelId("")
            val index = liveFeedList.indexOfFirst { it.id == searchedId }
            if (index >= 0) return index
        }
        if (channelName != "") {
            val index = liveFeedList.indexOfFirst {
                // channel_name matches either the channel id or its stored name, ignoring case;
                // e.g. "news" matches an id "NEWS".
                it.id.equals(channelName, true) || channelNames[it.id].equals(channelName, true)
            }
            if (index >= 0) return index
        }
        return 0
    }

    /** Marks the channel in the guide and asks for its stream. */
    private fun playChannel(index: Int) {
        // A -1 from a missed indexOfFirst ends here and nothing changes.
        if (index < 0 || index >= liveFeedList.size) return
        selectedChannelIndex = index
        // Exactly one model is flagged as selected, and the channel column is redrawn to show it.
        liveFeedList.forEachIndexed { i, model -> model.selectedChannel = (i == index) }
        channelListLayout.setData(liveFeedList)
        val channel = liveFeedList[index]
        // The channel art shows behind the player while the stream is fetched.
        if (!channel.channelThumbnail.isNullOrEmpty()) {
            Glide.with(requireContext()).load(channel.channelThumbnail).into(channelThumbnail)
            liveTvController.setLiveTvThumbnail(channel.channelThumbnail!!)
        }
        // The reply carries this channel id, so that a later tap that selected another channel can
        // make this reply be ignored.
        LiveTvGetPlayParser().callLiveTvGetPlayParser(channel.id) { result ->
            activity?.runOnUiThread { handleLiveChannelAsset(channel.id, this, result) }
        }
    }

    private fun startPlayer(playResponse: JSONObject) {
        // The old component is released and removed before the new one is created.
        releasePlayerComponent()
        val player = CustomPlayerComponent(requireContext(), this, this, playResponse)
        player.layoutParams = relativeLayoutMatchMatch()
        // Under the controller, over the channel art.
        playerLayout.addView(player, 1)
        playerComponent = player
    }

    private fun releasePlayerComponent() {
        // With no player this just clears the fields.
        playerComponent?.let {
            it.releasePlayer()
            playerLayout.removeView(it)
        }
        playerComponent = null
        exoPlayer = null
    }

    override fun onLiveChannelClick(id: String) {
        // An unknown id gives -1, which playChannel ignores.
        playChannel(liveFeedList.indexOfFirst { it.id == id })
    }

    override fun onLiveChannelScheduleInterface(channelId: String) {
        playChannel(liveFeedList.indexOfFirst { it.id == channelId })
    }

    override fun onLiveChannelProgramClick(channelId: String) {
        playChannel(liveFeedList.indexOfFirst { it.id == channelId })
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // When hidden, playback pauses and the minute timer stops. When shown again, the line is
        // placed and playback resumes, or switches to a searched channel.
        if (hidden) {
            playerComponent?.playerPause()
            timeIndicatorHandler.removeCallbacks(timeIndicatorTask)
        } else {
            if (!checkTablet(requireContext())) {
                NavigationSingleton.navView.visibility = View.VISIBLE
            }
            updateTimeIndicator(this)
            // A search result may have picked another channel while the tab was away.
            val searchedId = AppController.getInstance()?.searchedChannelId ?: ""
            // This needs a loaded list; before the first load, the searched id waits for
            // firstChannelIndex in callLiveChannelsOnly.
            if (searchedId != "" && liveFeedList.isNotEmpty()) {
                playChannel(firstChannelIndex())
            } else {
                playerComponent?.playerPlay()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        playerComponent?.playerPause()
        timeIndicatorHandler.removeCallbacks(timeIndicatorTask)
    }

    override fun onResume() {
        super.onResume()
        // A hidden tab does not restart the timer on resume.
        if (!isHidden) updateTimeIndicator(this)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Landscape means full screen; any other orientation means inline.
        isFullScreen = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
        setFullScreenLayout()
    }

    /** Full screen: the player fills the screen and the guide and bottom bar go away. */
    private fun setFullScreenLayout() {
        // playerHeight is recomputed from the current screen width, so the inline height follows
        // the new orientation.
        playerLayout.layoutParams = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            if (isFullScreen) ViewGroup.LayoutParams.MATCH_PARENT else playerHeight()
        )
        guideLayout.visibility = if (isFullScreen) View.GONE else View.VISIBLE
        NavigationSingleton.navView.visibility = if (isFullScreen) View.GONE else View.VISIBLE
        // The icon flips between maximise and minimise to match the new state.
        liveTvController.setMaxMinimizeIcon(!isFullScreen)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The timer is stopped so no pending update runs after destroy.
        timeIndicatorHandler.removeCallbacks(timeIndicatorTask)
        releasePlayerComponent()
    }

    /*********************************************************************************************
     *                              Inline player callbacks
     *******************************************************************************************/
    override fun playerIsPlaying(isPlaying: Boolean) {
        liveTvController.setPlayPauseIcon(isPlaying)
        // The controller keeps its own playing flag, which the play/pause button reads.
        liveTvController.isPlaying = isPlaying
    }
    override fun playerControllerShowHide() { liveTvController.playerControllerShowHide() }
    override fun playerError() {
        // A player error removes the component and leaves the channel art visible.
        releasePlayerComponent()
    }
    override fun multipleSubTitleTrack(subTitleTrack: ArrayList<CCTrackModel>) {
        // The CC button is offered only when the stream has subtitle tracks, and it keeps its
        // current on/off state.
        liveTvController.setCCIcon(subTitleTrack.isNotEmpty(), liveTvController.isCCActive)
    }
    override fun getVideoInstance(player: ExoPlayer?) { exoPlayer = player }
    override fun setPlayerMute() {
        playerComponent?.setPlayerMute()
        liveTvController.isMute = true
        liveTvController.setMuteUnmuteIcon(true)
    }
    override fun setPlayerUnmute() {
        playerComponent?.setPlayerUnmute()
        liveTvController.isMute = false
        liveTvController.setMuteUnmuteIcon(false)
    }
    override fun playerPlay() { playerComponent?.playerPlay() }
    override fun playerPause() { playerComponent?.playerPause() }
    override fun showSubTitle() { playerComponent?.showSubTitle() }
    override fun hideSubTitle() { playerComponent?.hideSubTitle() }
    override fun releasePlayer() { releasePlayerComponent() }
    /**
     * The remaining player callbacks have no role on the live guide and do nothing.
     */
    override fun sendViewTime(viewTime: Int) {}
    override fun updatePlayerPosition(position: Long, currentPosition: Long, bufferedPosition: Long) {}
    override fun isBumper(status: Boolean) {}
    override fun hideNextPlayItem() {}
    override fun showNextPlayItem() {}
    override fun playEpisodeItem(jsonObject: JSONObject, btnLabel: String) {}
    override fun closeNextPlay() {}
    override fun playerControllerHide() {}
    override fun playerStateBuffering() {}
    override fun playerStateReady() {}
    override fun playerStateEnd() {}
    override fun playerStateIdle() {}
    override fun playerSeekTo(position: Long) {}
    override fun playerForward() {}
    override fun playerBackward() {}
    override fun playerBackBtnClick() {}
    override fun playerOnScrubStart() {}
    override fun playerOnScrubStop() {}
    override fun playerCurrentPosition(position: Long) {}
    override fun playerDuration(duration: Long) {}
    override fun changeBrightness(brightness: Float) {}
    override fun playerPlayPauseStateChange(isPause: Boolean) {}
    override fun playerStateBufferingEnd() {}
    override fun chromeCastClick(mediaRouteButton: MediaRouteButton) {}
    override fun clickOnNextPlayItem() {}
    override fun multipleAudioTrack(audioTrack: ArrayList<AudioTrackModel>) {}
    override fun adEventLoaded() {}
    override fun adEventStarted() {}
    override fun adEventAdBuffering() {}
    override fun adEventAdProgress() {}
    override fun adEventCompleted() {}
    override fun adEventAdBreakReady() {}
    override fun adEventAllAdCompleted() {}
    override fun adEventContentResumeRequest() {}
    override fun adEventContentPauseRequest() {}
    override fun adEventAdBreakStart() {}
    override fun adEventAdBreakEnd() {}
    override fun adEventAdError() {}
    override fun adEventAdBreakFetchError() {}
    override fun adEventClicked() {}
    override fun isSkipBtnShow(status: Boolean) {}
    override fun skipBtnShowTime(skip_time: Long) {}
    override fun skipVideo() {}
    override fun bumperStart(status: Boolean) {}
    override fun bumperEnd() {}
    override fun getViewTime(viewTime: Int) {}
    override fun selectAudioTrack(id: String?, label: String?, language: String?) {}
    override fun selectSubTitleTrack(id: String?, label: String?, language: String?) {}
    override fun applicationSendToForeground() {}
    override fun applicationSendToBackground() {}
    override fun getPlayerPosition(position: Long) {}

    /** The guide's inline player reports no view or QoE analytics. */
    override fun onBandWidthChange(position: Long, bandWidth: Long, streamRate: Long, playerPosition: Long) {}
    override fun onPlaybackError(videoUrl: String, errorCode: String, errorMessage: String) {}
    override fun onBufferingStart(videoUrl: String, streamRate: Long, buffering: Long, position: Long) {}
    override fun onBufferingStop(videoUrl: String, streamRate: Long, bufferEndTime: Long, buffering: Long, position: Long) {}
    override fun videoStart() {}
    override fun videoStop() {}
    override fun bumperStart() {}
    override fun bumperStop() {}
    override fun videoPause(viewTime: Int, pauseTime: Long) {}
    override fun videoResume() {}
    override fun videoHeartBeat(viewTime: Int, position: Long) {}
    override fun videoLoadComplete(videoUrl: String, streamRate: Long, loadingTime: Long, position: Long) {}
    override fun videoAdBreakStart(max_ad_request: Int, total_duration: Int, viewTime: Int, position: Long) {}
    override fun videoAdBreakStop(viewTime: Int, position: Long) {}
    override fun videoNoAdReceived(viewTime: Int, position: Long) {}
    override fun videoStartAd(ad_break_start_id: String, viewTime: Int, position: Long) {}
    override fun videoStopAd(viewTime: Int, position: Long) {}
    override fun videoCusterResume() {}
    override fun videoCusterPause() {}
    override fun getVideoResolution(resolution: String) {}
    override fun getBandWidth(bandWidth: Long) {}
    override fun getPlayerPositionAndViewTime(position: Long, viewTime: Int) {}
    override fun getPlayerStreamRate(streamRate: Long) {}
    override fun setVideoPauseTime(pauseTime: Long) {}

    companion object {
        /** Scrolls the guide to the current time. */
        @JvmStatic
        fun onGuideClick(fragment: LiveTvFragment, view: View) {
            val context = fragment.requireContext()
            // Minutes since midnight; for example 14:30 gives 870.
            val minutes = ((System.currentTimeMillis() - fragment.startOfDay()) / 60000L).toInt()
            // The current time sits a half-hour cell in from the left edge.
            val x = dpToPx(context, minutes * LiveTvStyle.PROGRAM_WIDTH_PER_MINUTE) - dpToPx(context, LiveTvStyle.TIME_CELL_WIDTH)
            // Posted so the scroll happens after layout. Near midnight the negative x is clamped
            // to 0.
            fragment.guideScrollView.post { fragment.guideScrollView.scrollTo(maxOf(0, x), 0) }
        }

        /** Places the current-time line and runs again in a minute. */
        @JvmStatic
        fun updateTimeIndicator(fragment: LiveTvFragment) {
            // Returns early once detached, and then posts no new update, which ends the minute
            // loop.
            val context = fragment.context ?: return
            val minutes = ((System.currentTimeMillis() - fragment.startOfDay()) / 60000L).toInt()
            val params = fragment.timeIndicator.layoutParams as RelativeLayout.LayoutParams
            // Same x as onGuideClick without the half-cell offset, so the line sits exactly at the
            // current minute.
            params.leftMargin = dpToPx(context, minutes * LiveTvStyle.PROGRAM_WIDTH_PER_MINUTE)
            fragment.timeIndicator.layoutParams = params
            // Removing first keeps at most one update pending, however often this is called.
            fragment.timeIndicatorHandler.removeCallbacks(fragment.timeIndicatorTask)
            fragment.timeIndicatorHandler.postDelayed(fragment.timeIndicatorTask, 60000L)
        }

        /** A channel's schedule fetched on its own (liveScheduleURL) goes into its row. */
        @JvmStatic
        fun handleChannelSchedule(fragment: LiveTvFragment, gson: Gson, model: LiveFeedModel, result: JSONObject?) {
            // A reply without "list" leaves the row as it was.
            if (result == null || !result.has("list")) return
            model.scheduleModel = gson.fromJson(result.toString(), LiveChannelScheduleModel::class.java)
            // All rows are redrawn, not only this channel's row.
            fragment.scheduleListLayout.setData(fragment.liveFeedList)
        }

        /**
         * The channel's play reply: a stream starts the inline player; an error message (or no
         * reply) is shown in a dialog instead.
         */
        @JvmStatic
        fun handleLiveChannelAsset(channelId: String, fragment: LiveTvFragment, result: JSONObject?) {
            if (fragment.context == null) return
            // A reply for a channel that is no longer selected is dropped.
            if (fragment.selectedChannelIndex < 0 || fragment.liveFeedList[fragment.selectedChannelIndex].id != channelId) return
            val errorMessage = result?.optString("err_msg") ?: ""
            // Failure means no reply, an err_msg or an empty "url". The old player is removed so
            // the previous channel does not keep playing under the dialog.
            if (result == null || errorMessage.isNotEmpty() || result.optString("url").isEmpty()) {
                fragment.releasePlayerComponent()
                AlertDialogUtils.Builder(fragment.requireContext())
                    .setTitle(if (errorMessage.isNotEmpty()) errorMessage else fragment.getString(R.string.live_tv_not_playable))
                    .setSingleBtnShow(true)
                    .OnPositiveClicked(LiveTvCallLiveChannelsOnlyListener2())
                    .OnNegativeClicked(LiveTvCallLiveChannelsOnlyListener3())
                    .build()
                return
            }
            if (fragment.selectedChannelIndex >= 0 && fragment.liveFeedList[fragment.selectedChannelIndex].id == channelId) {
                fragment.startPlayer(result)
            }
        }

        @JvmStatic
        fun onChannelUp(fragment: LiveTvFragment): Any {
            // Stops at the first channel, with no wrap-around.
            if (fragment.selectedChannelIndex > 0) fragment.playChannel(fragment.selectedChannelIndex - 1)
            return Unit
        }

        @JvmStatic
        fun onChannelDown(fragment: LiveTvFragment): Any {
            // Stops at the last channel, with no wrap-around.
            if (fragment.selectedChannelIndex < fragment.liveFeedList.size - 1) fragment.playChannel(fragment.selectedChannelIndex + 1)
            return Unit
        }

        @JvmStatic
        fun onCcClick(fragment: LiveTvFragment): Any {
            val controller = fragment.liveTvController
            // The flag flips on the controller first, then the player shows or hides subtitles to
            // match it.
            controller.isCCActive = !controller.isCCActive
            if (controller.isCCActive) fragment.showSubTitle() else fragment.hideSubTitle()
            controller.setCCIcon(true, controller.isCCActive)
            return Unit
        }

        @JvmStatic
        fun onPlayPauseClick(fragment: LiveTvFragment): Any {
            // Decided from the controller's flag, which playerIsPlaying keeps in step with the
            // player.
            if (fragment.liveTvController.isPlaying) fragment.playerPause() else fragment.playerPlay()
            return Unit
        }

        /** Full screen turns the screen to landscape; back or the same button turns it upright. */
        @JvmStatic
        fun onMaximizeClick(fragment: LiveTvFragment): Any {
            // Only the orientation is requested here; the layout switches in
            // onConfigurationChanged once the new orientation arrives.
            fragment.requireActivity().requestedOrientation = if (fragment.isFullScreen) {
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } else {
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
            return Unit
        }
    }
}
