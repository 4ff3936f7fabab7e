/*
 * Builds a full-screen playback overlay inside this RelativeLayout and wires its controls to the
 * given PlayerControllerInterface. The overlay holds back, title, settings, episode and brightness
 * controls, plus play and pause buttons centered in the middle. The class also implements that
 * interface, so the player can push state back into it: track lists, selected tracks, duration,
 * play/pause state and show/hide requests. Construction reads the optional JSON, may start an
 * asynchronous episode-list fetch for the episode overlay, builds every view in a fixed order, and
 * then attaches the tree. Visibility is toggled by showHideController, and a Handler hides the
 * overlay again five seconds after it is shown.
 */
package com.zennolia.retrocrush.player.playerComponent

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.RelativeLayout
import android.widget.SeekBar

import androidx.media3.exoplayer.ExoPlayer
import androidx.mediarouter.app.MediaRouteButton

import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.component.PlayerComponent.PlayerBackButton
import com.zennolia.retrocrush.component.PlayerComponent.PlayerBrightnessView
import com.zennolia.retrocrush.component.PlayerComponent.PlayerEpisodeButton
import com.zennolia.retrocrush.component.PlayerComponent.PlayerPauseButton
import com.zennolia.retrocrush.component.PlayerComponent.PlayerPlayButton
import com.zennolia.retrocrush.component.PlayerComponent.PlayerSettingsButton
import com.zennolia.retrocrush.component.PlayerComponent.PlayerTitleTextView
import com.zennolia.retrocrush.parser.EpisodeDetailsParser
import com.zennolia.retrocrush.player.overlay.EpisodeOverlay
import com.zennolia.retrocrush.player.overlay.SettingsOverlay
import com.zennolia.retrocrush.player.playerModel.AudioTrackModel
import com.zennolia.retrocrush.player.playerModel.CCTrackModel
import com.zennolia.retrocrush.utils.AppUtils
import com.zennolia.retrocrush.utils.checkTablet
import com.zennolia.retrocrush.utils.dpToPx
import com.zennolia.retrocrush.utils.relativeLayoutMatchMatch
import com.zennolia.retrocrush.utils.relativeLayoutWrapWrap

import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONObject

/**
 * The window has no default, so every caller must pass it; it is handed on to the episode and
 * settings overlays. Everything built in init goes into parentView, which becomes this layout's
 * only child.
 */
class LiveControllerComponent @JvmOverloads constructor(
    context: Context,
    private val playerInterface: PlayerControllerInterface,
    json: JSONObject? = null,
    private val window: Window,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), PlayerControllerInterface {

    private var parentView: RelativeLayout = RelativeLayout(context)
    private var centerView: RelativeLayout = RelativeLayout(context)
    private var bottomView: RelativeLayout = RelativeLayout(context)
    private var brightnessView: PlayerBrightnessView = PlayerBrightnessView(context)
    private var backButton: PlayerBackButton = PlayerBackButton(context)
    private var videoTitle: PlayerTitleTextView = PlayerTitleTextView(context)
    private var pauseButton: PlayerPauseButton = PlayerPauseButton(context)
    private var playButton: PlayerPlayButton = PlayerPlayButton(context)
    private var settingImageView: PlayerSettingsButton = PlayerSettingsButton(context)
    private var episodeImageView: PlayerEpisodeButton = PlayerEpisodeButton(context)
    private val isTablet: Boolean = context.checkTablet()
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds this view; the delayed hide runs on that thread.
     */
    private var timeOutHandler: Handler = android.os.Handler()
    /**
     * Starts as true, so the showHideController call at the end of init takes the "showing"
     * branch: the overlay starts hidden and this flag becomes false.
     */
    private var isControllerShowing: Boolean = true

    private var title: String = ""
    private var type = ""
    private var subscriber_type = ""
    private var series_item_id = ""
    private var selectSubTitle: String? = ""
    /**
     * Current subtitle and audio selections, as last reported through the interface callbacks;
     * they are passed to the next SettingsOverlay.
     */
    private var selectAudioTrack: String? = ""
    private var multipleAudio: ArrayList<AudioTrackModel> = ArrayList()
    private var multipleSubTitle: ArrayList<CCTrackModel> = ArrayList()

    private var playerPosition: Long = 0
    private var playerDuration: Long = 0
    private var isPauseVideo = false
    /**
     * Episode list for EpisodeOverlay. It stays null until callEpisodeList's callback delivers a
     * non-null array, so an early tap on the episode button passes null.
     */
    private var jsonArray: JSONArray? = null

    init {
        if (json != null) {
            if (json.has("title")) {
                title = json.getString("title")
            }
            if (json.has("details")) {
                val detailsObject = json.getJSONObject("details")
                if (detailsObject.has("type")) {
                    type = detailsObject.getString("type")
                }
                if (detailsObject.has("subscriber_type")) {
                    subscriber_type = detailsObject.getString("subscriber_type")
                }
                if (detailsObject.has("series_item_id")) {
                    series_item_id = detailsObject.getString("series_item_id")
                }

                // A type of "episode" fetches with whatever id was read, even an empty one.
                // "episodic" fetches only when the id is neither empty nor the text "null". The
                // matches ignore case.
                if (type.equals("episode", true)) {
                    callEpisodeList(series_item_id)
                } else if (type.equals("episodic", true)) {
                    if (series_item_id != null && !series_item_id.equals("") && series_item_id != "null") {
                        callEpisodeList(series_item_id)
                    }
                }
            }
        }
        // The order matters. centerView must exist before the play and pause buttons are added to
        // it. The settings button must get its generated id before the episode button adds its
        // BELOW rule. The brightness view goes in last, so it draws above the earlier siblings.
        setParentView()
        setCenterView()
        setBottomView()
        setBackButtonView()
        setVideoTitleView()
        setSettingBntLayout()
        setEpisodeBntLayout()
        setPlayButtonView()
        setPauseButtonView()
        setBrightnessView()
        // Shows pause and hides play, which assumes playback is running when the overlay is built.
        playerPlayPauseStateChange(false)
        showHideController()
        addView(parentView)
    }

    /**
     * Runs asynchronously. A null result is ignored, so a failed fetch leaves jsonArray unchanged
     * and does not overwrite an earlier list.
     */
    private fun callEpisodeList(ID: String) {
        val detailsParser = EpisodeDetailsParser()
        detailsParser.getEpisodeList(ID) { jsonArray ->
            if (jsonArray != null) {
                this.jsonArray = jsonArray
            }
        }
    }

    /**
     * Hides at once without cancelling a pending hideAction; if that action later fires, it only
     * hides again.
     */
    private fun forceHideController() {
        parentView.visibility = View.GONE
        isControllerShowing = false
    }

    private fun hide() {
        parentView.visibility = GONE
        isControllerShowing = false
    }

    /**
     * Queues hideAction 5000 ms from now. It does not clear earlier posts itself;
     * showHideController removes them before calling this.
     */
    private fun hideController() {
        timeOutHandler.postDelayed(hideAction, 5000)
    }

    /**
     * This same Runnable instance is used for postDelayed and removeCallbacks, because
     * removeCallbacks only matches the instance that was posted.
     */
    private val hideAction = Runnable { hide() }

    private fun setBackButtonView() {
        val backLayoutParams = RelativeLayout.LayoutParams(
            if (isTablet) context.dpToPx(60) else context.dpToPx(50),
            if (isTablet) context.dpToPx(60) else context.dpToPx(50)
        )
        backLayoutParams.setMargins(
            context.dpToPx(15),
            context.dpToPx(if (isTablet) 30 else 20),
            context.dpToPx(0),
            context.dpToPx(0)
        )
        backButton.layoutParams = backLayoutParams
        parentView.addView(backButton)
        // releasePlayer is called before playerBackBtnClick, so the player is released before the
        // back action is handled.
        backButton.setOnClickListener {
            playerInterface.releasePlayer()
            playerInterface.playerBackBtnClick()
        }
    }

    /**
     * A full-width strip aligned to the bottom: 220 dp tall on tablets, 150 dp otherwise, with a
     * larger 45 dp bottom margin on tablets.
     */
    private fun setBottomView() {
        val bottomLayoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            context.dpToPx(if (isTablet) 220 else 150)
        )
        bottomLayoutParams.addRule(ALIGN_PARENT_BOTTOM)
        bottomLayoutParams.setMargins(
            context.dpToPx(15),
            context.dpToPx(15),
            context.dpToPx(15),
            context.dpToPx(if (isTablet) 45 else 15)
        )
        bottomView.layoutParams = bottomLayoutParams
        parentView.addView(bottomView)
    }

    private fun setBrightnessView() {
        val brightnessLayoutParams = relativeLayoutWrapWrap()
        brightnessLayoutParams.addRule(CENTER_VERTICAL)
        // The negative 20 dp margin pushes part of the brightness view past the left edge of
        // parentView.
        brightnessLayoutParams.leftMargin = context.dpToPx(-20)
        brightnessView.layoutParams = brightnessLayoutParams
        parentView.addView(brightnessView)
        brightnessView.brightnessChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(p0: SeekBar?, progress: Int, p2: Boolean) {
                // Converts the SeekBar progress to a float fraction before forwarding it, so a
                // progress of 45 is sent as 0.45.
                playerInterface.changeBrightness(progress / 100.0f)
            }

            override fun onStartTrackingTouch(p0: SeekBar?) {
            }

            override fun onStopTrackingTouch(p0: SeekBar?) {
            }
        })
    }

    private fun setCenterView() {
        centerView.id = View.generateViewId()
        val centerLayoutParams = relativeLayoutWrapWrap()
        centerLayoutParams.addRule(CENTER_IN_PARENT)
        centerView.layoutParams = centerLayoutParams
        parentView.addView(centerView)
    }

    private fun setEpisodeBntLayout() {
        val playerEpisodeButtonLayoutParams = RelativeLayout.LayoutParams(
            if (isTablet) context.dpToPx(60) else context.dpToPx(50),
            if (isTablet) context.dpToPx(60) else context.dpToPx(50)
        )
        // Pinned to the right edge, directly under the settings button. That rule depends on
        // settingImageView.id, which setSettingBntLayout generates first.
        playerEpisodeButtonLayoutParams.addRule(ALIGN_PARENT_RIGHT)
        playerEpisodeButtonLayoutParams.addRule(BELOW, settingImageView.id)
        playerEpisodeButtonLayoutParams.setMargins(
            context.dpToPx(0),
            context.dpToPx(if (isTablet) 20 else 10),
            context.dpToPx(15),
            context.dpToPx(0)
        )
        episodeImageView.setDrawable(R.drawable.view_episode)
        episodeImageView.layoutParams = playerEpisodeButtonLayoutParams
        // Shown only for the types that can trigger an episode fetch in init; for any other type
        // the button is GONE and takes no space.
        if (type.equals("episode", true) || type.equals("episodic", true)) {
            episodeImageView.visibility = View.VISIBLE
        } else {
            episodeImageView.visibility = View.GONE
        }
        parentView.addView(episodeImageView)
        // Pauses the player, then opens EpisodeOverlay with jsonArray as it stands at the moment
        // of the tap.
        episodeImageView.setOnClickListener {
            playButton.visibility = View.GONE
            pauseButton.visibility = View.VISIBLE
            playerInterface.playerPause()
            EpisodeOverlay(it, context, jsonArray, playerInterface, window)
        }
    }

    private fun setParentView() {
        // The background covers the whole overlay, because parentView is MATCH_PARENT in both
        // directions.
        parentView.setBackgroundColor(context.getColor(R.color.player_color))
        parentView.layoutParams = relativeLayoutMatchMatch()
    }

    private fun setPauseButtonView() {
        val pauseLayoutParams = RelativeLayout.LayoutParams(
            if (isTablet) context.dpToPx(80) else context.dpToPx(70),
            if (isTablet) context.dpToPx(80) else context.dpToPx(70)
        )
        pauseButton.layoutParams = pauseLayoutParams
        centerView.addView(pauseButton)
        // Pauses through the interface, records the pause locally and in AppUtils, then swaps the
        // buttons so that play is the only one visible.
        pauseButton.setOnClickListener {
            playerInterface.playerPause()
            isPauseVideo = true
            AppUtils.setPlaying(false)
            pauseButton.visibility = View.GONE
            playButton.visibility = View.VISIBLE
        }
    }

    private fun setPlayButtonView() {
        val playLayoutParams = RelativeLayout.LayoutParams(
            if (isTablet) context.dpToPx(80) else context.dpToPx(70),
            if (isTablet) context.dpToPx(80) else context.dpToPx(70)
        )
        playButton.layoutParams = playLayoutParams
        centerView.addView(playButton)
        // The mirror of the pause handler: it resumes through the interface, marks playing in
        // AppUtils and shows the pause button again.
        playButton.setOnClickListener {
            playerInterface.playerPlay()
            isPauseVideo = false
            AppUtils.setPlaying(true)
            pauseButton.visibility = View.VISIBLE
            playButton.visibility = View.GONE
        }
    }

    private fun setSettingBntLayout() {
        val playerSettingButtonLayoutParams = RelativeLayout.LayoutParams(
            if (isTablet) context.dpToPx(60) else context.dpToPx(50),
            if (isTablet) context.dpToPx(60) else context.dpToPx(50)
        )
        playerSettingButtonLayoutParams.setMargins(
            context.dpToPx(15),
            context.dpToPx(if (isTablet) 30 else 20),
            context.dpToPx(10),
            context.dpToPx(0)
        )
        playerSettingButtonLayoutParams.addRule(ALIGN_PARENT_RIGHT)
        // The id is generated here because the episode button positions itself BELOW this view.
        settingImageView.id = View.generateViewId()
        settingImageView.setDrawable(R.drawable.settings)
        settingImageView.layoutParams = playerSettingButtonLayoutParams
        parentView.addView(settingImageView)
        // Shows the play button and pauses before opening SettingsOverlay. The overlay receives
        // the track lists and selections as they stand at the tap, so it relies on the callbacks
        // further down having already filled them.
        settingImageView.setOnClickListener {
            playButton.visibility = View.VISIBLE
            pauseButton.visibility = View.GONE
            playerInterface.playerPause()
            SettingsOverlay(
                it,
                context,
                playerInterface,
                multipleAudio,
                multipleSubTitle,
                selectSubTitle,
                selectAudioTrack,
                window
            )
        }
    }

    private fun setVideoTitleView() {
        val videoTitleParams = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        videoTitleParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
        videoTitleParams.topMargin = context.dpToPx(if (isTablet) 40 else 20)
        videoTitle.id = View.generateViewId()
        // title is either the JSON "title" value or empty, because init runs before this.
        videoTitle.setText(title)
        videoTitle.layoutParams = videoTitleParams
        videoTitle.textAlignment = View.TEXT_ALIGNMENT_CENTER
        parentView.addView(videoTitle)
    }

    /**
     * Cancels any pending auto-hide first, then toggles. If the overlay counts as showing, it
     * hides at once. If it is flagged hidden but still visible, only the 5 s timer restarts.
     * Otherwise it is shown and the timer starts. For example, one toggle shows the overlay, and
     * about 5 s later hideAction hides it unless another toggle comes first.
     */
    private fun showHideController() {
        timeOutHandler.removeCallbacks(hideAction)
        if (isControllerShowing) {
            parentView.visibility = GONE
            isControllerShowing = false
        } else {
            if (parentView.visibility == VISIBLE) {
                hideController()
            } else {
                parentView.visibility = VISIBLE
                isControllerShowing = true
                hideController()
            }
        }
    }

    /**
     * Left empty; this view only forwards brightness to playerInterface from the slider and does
     * not apply it here.
     */
    override fun changeBrightness(brightness: Float) {
    }

    override fun getVideoInstance(videoInstance: ExoPlayer?) {
    }

    override fun showNextPlayItem() {
    }

    override fun hideNextPlayItem() {
    }

    override fun clickOnNextPlayItem() {
    }

    override fun playerBackward() {
    }

    override fun playerForward() {
    }

    override fun playerPlay() {
    }

    override fun playerPause() {
    }

    override fun setPlayerUnmute() {
    }

    override fun setPlayerMute() {
    }

    override fun playerBackBtnClick() {
    }

    override fun playerSeekTo(seekPos: Long) {
    }

    override fun playerIsPlaying(isPlaying: Boolean) {
    }

    /**
     * Only the selected label is kept; language and url are ignored. The value takes effect the
     * next time the settings button opens an overlay.
     */
    override fun selectSubTitleTrack(language: String?, url: String?, selectedSubTitle: String?) {
        selectSubTitle = selectedSubTitle
    }

    override fun selectAudioTrack(language: String?, url: String?, selectedAudioTrack: String?) {
        selectAudioTrack = selectedAudioTrack
    }

    /**
     * Replaces the list reference rather than copying items; SettingsOverlay receives this list
     * object.
     */
    override fun multipleAudioTrack(audioTrackList: ArrayList<AudioTrackModel>) {
        multipleAudio = audioTrackList
    }

    override fun multipleSubTitleTrack(subTitleList: ArrayList<CCTrackModel>) {
        multipleSubTitle = subTitleList
    }

    override fun showSubTitle() {
    }

    /**
     * Clears the selection to an empty string, so the next settings overlay opens with no subtitle
     * marked as chosen.
     */
    override fun hideSubTitle() {
        selectSubTitle = ""
    }

    override fun getPlayerPosition(position: Long) {
    }

    override fun updatePlayerPosition(
        duration: Long,
        currentPosition: Long,
        bufferedPosition: Long,
    ) {
    }

    override fun playerError() {
    }

    override fun closeNextPlay() {
    }

    override fun playEpisodeItem(item: JSONObject, episodeName: String) {
    }

    /**
     * Hides without resetting isControllerShowing or cancelling a pending hide. If the flag was
     * still true, the next showHideController takes the "showing" branch and only clears the flag,
     * so a second toggle is needed to bring the overlay back.
     */
    override fun playerStateEnd() {
        parentView.visibility = GONE
    }

    override fun playerStateBufferingEnd() {
    }

    override fun playerStateReady() {
    }

    override fun playerStateBuffering() {
    }

    override fun playerStateIdle() {
    }

    override fun isBumper(status: Boolean) {
    }

    override fun bumperStart(status: Boolean) {
    }

    override fun bumperEnd() {
    }

    override fun isSkipBtnShow(status: Boolean) {
    }

    override fun skipBtnShowTime(skip_time: Long) {
    }

    override fun skipVideo() {
    }

    override fun getViewTime(viewTime: Int) {
    }

    override fun sendViewTime(viewTime: Int) {
    }

    override fun adEventLoaded() {
    }

    override fun adEventAdError() {
    }

    override fun adEventCompleted() {
    }

    override fun adEventStarted() {
    }

    override fun adEventClicked() {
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

    override fun adEventContentPauseRequest() {
    }

    override fun adEventContentResumeRequest() {
    }

    override fun adEventAllAdCompleted() {
    }

    override fun adEventAdBuffering() {
    }

    override fun chromeCastClick(castButton: MediaRouteButton) {
    }

    /**
     * External request to hide immediately, ignoring the toggle logic.
     */
    override fun playerControllerHide() {
        forceHideController()
    }

    /**
     * External tap-to-toggle entry point; it goes through the same timer-resetting logic used in
     * init.
     */
    override fun playerControllerShowHide() {
        showHideController()
    }

    override fun playerOnScrubStart() {
    }

    override fun playerOnScrubStop() {
    }

    /**
     * Duration and position are stored as reported.
     */
    override fun playerDuration(duration: Long) {
        playerDuration = duration
    }

    override fun playerCurrentPosition(durationMs: Long) {
        playerPosition = durationMs
    }

    /**
     * true means the player is paused: play is shown and pause is hidden. false does the reverse,
     * and init calls it that way.
     */
    override fun playerPlayPauseStateChange(isPause: Boolean) {
        if (isPause) {
            playButton.visibility = VISIBLE
            pauseButton.visibility = GONE
        } else {
            playButton.visibility = GONE
            pauseButton.visibility = VISIBLE
        }
    }

    /**
     * Shows the play button because playback is expected to stop in the background. These two
     * callbacks only swap buttons and do not touch isPauseVideo or AppUtils.
     */
    override fun applicationSendToBackground() {
        playButton.visibility = VISIBLE
        pauseButton.visibility = GONE
    }

    /**
     * Shows the pause button on return to the foreground, whatever the user chose before the app
     * went to the background.
     */
    override fun applicationSendToForeground() {
        playButton.visibility = GONE
        pauseButton.visibility = VISIBLE
    }

    override fun releasePlayer() {
    }
}
