/*
 * The constructor reads the play response and, for episodes, starts the episode-list fetch. It
 * then inflates and wires the layout and hides it. After that the host drives the view through the
 * PlayerControllerInterface methods it overrides: duration, position, bumper, ad and next-item
 * events. User actions travel the other way through playerInterface, and the many empty overrides
 * are calls this view takes no part in. One Handler runs two delayed runnables, hideAction posted
 * 5 s out and nextPlayTick posted each second during the countdown; playerStateEnd and
 * releasePlayer remove both. The flags isScrubbing, isBumper, isAdPlaying and isNextPlayShowing
 * gate which updates and gestures take effect.
 */
package com.zennolia.retrocrush.player.playerComponent

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.BitmapFactory
import android.media.AudioManager
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.widget.RelativeLayout
import android.widget.SeekBar
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.TimeBar
import androidx.mediarouter.app.MediaRouteButton
import com.bumptech.glide.Glide
import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.component.PlayerComponent.PlayerSeekbar
import com.zennolia.retrocrush.databinding.ExoPlayerControllerViewBinding
import com.zennolia.retrocrush.parser.EpisodeDetailsParser
import com.zennolia.retrocrush.player.bifSupport.BaseIndexFrames
import com.zennolia.retrocrush.player.overlay.EpisodeOverlay
import com.zennolia.retrocrush.player.overlay.SettingsOverlay
import com.zennolia.retrocrush.player.playerModel.AudioTrackModel
import com.zennolia.retrocrush.player.playerModel.CCTrackModel
import com.zennolia.retrocrush.utils.AppUtils
import com.zennolia.retrocrush.utils.formatMillisecondsToHMS
import com.zennolia.retrocrush.utils.relativeLayoutMatchMatch
import org.json.JSONArray
import org.json.JSONObject

/**
 * Controls over on-demand playback, laid out by exo_player_controller_view: close, title, episode
 * list, settings and cast at the top; brightness and volume at the sides; 10 s back, play/pause
 * and 10 s forward in the centre; the time bar with position, duration and the BIF thumbnail
 * preview at the bottom; the skip button during a bumper and the next-episode card with its
 * countdown near the end. Taps go through PlayerControllerClickListener to the static handlers
 * below, which forward them to playerInterface. The overlay starts hidden; playerControllerShowHide
 * toggles it and it hides again after 5 s (never while the next-episode card is up).
 */
@SuppressLint("ViewConstructor", "ClickableViewAccessibility")
class PlayerControllerComponent @JvmOverloads constructor(
    context: Context,
    private val playerInterface: PlayerControllerInterface,
    json: JSONObject? = null,
    private val window: Window,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), PlayerControllerInterface {

    /**
     * Inflated without attaching; the addView at the end of init puts it in place after all wiring
     * is done.
     */
    private val binding = ExoPlayerControllerViewBinding.inflate(LayoutInflater.from(context), this, false)
    private val seekbar = PlayerSeekbar(context)
    /**
     * The no-argument Handler uses the looper of the thread that builds the view, so both
     * runnables run there.
     */
    private val timeOutHandler = Handler()
    /**
     * Both runnables go through timeOutHandler: code 0 is the one posted 5 s out, code 1 the one
     * posted each second of the countdown.
     */
    private val hideAction = PlayerControllerRunnable(this, 0)
    private val nextPlayTick = PlayerControllerRunnable(this, 1)
    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    /**
     * Starts true so the toggle at the end of init hides the overlay.
     */
    private var isControllerShowing = true
    /**
     * While true, position updates from the player leave the time bar and label to the user's
     * drag.
     */
    private var isScrubbing = false
    private var isBumper = false
    private var isAdPlaying = false
    private var isNextPlayShowing = false
    /**
     * Seconds counted since the next-episode card appeared.
     */
    private var nextPlayCountdown = 0

    private var title = ""
    private var type = ""
    private var seriesItemId = ""
    private var nextPlayThumbnail = ""
    /**
     * Countdown length in seconds; it stays 10 unless next_item gives a positive
     * notification_duration.
     */
    private var nextPlayDuration = 10
    private var playerDuration = 0L
    private var episodeList: JSONArray? = null
    /**
     * An empty string stands for subtitles off.
     */
    private var selectSubTitle: String? = ""
    private var selectAudioTrack: String? = ""
    private var multipleAudio: ArrayList<AudioTrackModel> = ArrayList()
    private var multipleSubTitle: ArrayList<CCTrackModel> = ArrayList()

    /**
     * The handlers receive the component explicitly and reach its private state through it.
     * baseIndexFrames, being static, is shared by every instance and outlives each one.
     */
    companion object {
        /** Set by FetchBifTask once the BIF file of the playing item is parsed; null without one. */
        @JvmField
        var baseIndexFrames: BaseIndexFrames? = null

        @JvmStatic
        fun onPlayClick(component: PlayerControllerComponent, view: View) {
            // In order: the host starts playback, AppUtils records the global playing flag, and
            // the buttons switch to show pause.
            component.playerInterface.playerPlay()
            AppUtils.setPlaying(true)
            component.playerPlayPauseStateChange(false)
        }

        @JvmStatic
        fun onPauseClick(component: PlayerControllerComponent, view: View) {
            // Mirror of onPlayClick: pause, clear the flag, then offer the play button.
            component.playerInterface.playerPause()
            AppUtils.setPlaying(false)
            component.playerPlayPauseStateChange(true)
        }

        @JvmStatic
        fun onForwardClick(component: PlayerControllerComponent, view: View) {
            // The step size is the host's; nothing here moves the time bar.
            component.playerInterface.playerForward()
        }

        @JvmStatic
        fun onBackwardClick(component: PlayerControllerComponent, view: View) {
            component.playerInterface.playerBackward()
        }

        /** The player is released before the back click is reported. */
        @JvmStatic
        fun onBackClick(component: PlayerControllerComponent, view: View) {
            component.playerInterface.releasePlayer()
            component.playerInterface.playerBackBtnClick()
        }

        /** Pauses and opens the season/episode list (the list fetched at construction, or null). */
        @JvmStatic
        fun onEpisodeClick(component: PlayerControllerComponent, view: View) {
            component.playerInterface.playerPause()
            component.playerPlayPauseStateChange(true)
            // episodeList stays null until the fetch started in init answers, and the overlay is
            // built with whatever is there.
            EpisodeOverlay(view, component.context, component.episodeList, component.playerInterface, component.window)
        }

        @JvmStatic
        fun onSkipClick(component: PlayerControllerComponent, view: View) {
            // Hidden here; isSkipBtnShow can show it again.
            component.binding.btnSkip.visibility = View.GONE
            component.playerInterface.skipVideo()
        }

        /** Pauses and opens the audio/subtitle choice with the tracks and choices known now. */
        @JvmStatic
        fun onSettingClick(component: PlayerControllerComponent, view: View) {
            component.playerInterface.playerPause()
            component.playerPlayPauseStateChange(true)
            SettingsOverlay(
                view, component.context, component.playerInterface, component.multipleAudio,
                component.multipleSubTitle, component.selectSubTitle, component.selectAudioTrack,
                component.window
            )
        }

        @JvmStatic
        fun onNextPlayClick(component: PlayerControllerComponent, view: View) {
            component.stopNextPlayCountdown()
            // The countdown stops first, so a pending tick cannot send a second play request.
            component.playerInterface.clickOnNextPlayItem()
        }

        /** Tapping the countdown ring cancels the autoplay and closes the card. */
        @JvmStatic
        fun onCloseNextPlayClick(component: PlayerControllerComponent, view: View) {
            component.stopNextPlayCountdown()
            // hideNextPlayItem also stops the countdown and restarts the 5 s hide timer, so the
            // controller goes away on its own.
            component.hideNextPlayItem()
            component.playerInterface.closeNextPlay()
        }

        @JvmStatic
        fun onChromeCastClick(component: PlayerControllerComponent, view: View) {
            component.playerInterface.chromeCastClick(component.binding.mediaRouteButton)
        }

        /**
         * The time bar's touch handler: while a bumper or an ad is playing the touch is taken here,
         * so the time bar cannot scrub past it.
         */
        @JvmStatic
        fun onCuePointTouch(component: PlayerControllerComponent, view: View, event: MotionEvent): Boolean {
            // Returning true consumes the event before the time bar handles it; false passes it
            // on.
            return component.isBumper || component.isAdPlaying
        }

        @JvmStatic
        fun runHideAction(component: PlayerControllerComponent) {
            // The next-episode card keeps the controller up until it is played or closed.
            if (!component.isNextPlayShowing) component.hide()
        }

        /**
         * One countdown step a second over notification_duration; when it runs out the next item
         * plays.
         */
        @JvmStatic
        fun updateNextPlayProgress(component: PlayerControllerComponent) {
            // If the card was closed while a tick was pending, the countdown ends here.
            if (!component.isNextPlayShowing) return
            // Progress is a whole percent. With 10 s the ring reads 10, 20, and so on up to 100;
            // with 3 s it reads 33, 66, 100 by integer division.
            component.nextPlayCountdown++
            component.binding.nextPlayProgress.setProgressCompat(
                component.nextPlayCountdown * 100 / component.nextPlayDuration, true
            )
            // On the last step it acts as a tap on the card, which stops the ticks and asks the
            // host for the next item.
            if (component.nextPlayCountdown >= component.nextPlayDuration) {
                onNextPlayClick(component, component.binding.rlNextPlayView)
            } else {
                // Each step schedules the next, giving one tick per second while the card is up.
                component.timeOutHandler.postDelayed(component.nextPlayTick, 1000)
            }
        }
    }

    init {
        if (json != null) {
            // Each key is checked with has first, so a missing field keeps its default instead of
            // throwing.
            if (json.has("title")) title = json.getString("title")
            if (json.has("details")) {
                val details = json.getJSONObject("details")
                if (details.has("type")) type = details.getString("type")
                if (details.has("series_item_id")) seriesItemId = details.getString("series_item_id")
                // When series_item_id is absent or empty, series_details.item_id is used.
                if (seriesItemId.isEmpty() && details.has("series_details")) {
                    seriesItemId = details.getJSONObject("series_details").optString("item_id")
                }
            }
            if (json.has("next_item")) {
                val nextItem = json.getJSONObject("next_item")
                nextPlayThumbnail = nextItem.optString("thumb_land")
                // A zero, negative or missing value keeps the default of 10 s.
                if (nextItem.optInt("notification_duration") > 0) {
                    nextPlayDuration = nextItem.getInt("notification_duration")
                }
            }
        }
        // Matched without case, so "Episode" and "EPISODIC" both count.
        val isEpisode = type.equals("episode", true) || type.equals("episodic", true)
        // The literal text "null" counts as no id, like an empty one.
        if (isEpisode && seriesItemId != "" && seriesItemId != "null") {
            // The callback arrives later; a null result keeps whatever list was already there.
            EpisodeDetailsParser().getEpisodeList(seriesItemId) { list ->
                if (list != null) episodeList = list
            }
        }

        binding.root.layoutParams = relativeLayoutMatchMatch()
        binding.root.setBackgroundColor(context.getColor(R.color.player_color))
        binding.videoTitle.text = title
        // The episode button appears only for episodic content.
        binding.episodeView.visibility = if (isEpisode) View.VISIBLE else View.GONE

        // Each listener gets this component and its own code, from 0 to 10, one per button.
        binding.exoPlay.setOnClickListener(PlayerControllerClickListener(this, 0))
        binding.exoPause.setOnClickListener(PlayerControllerClickListener(this, 1))
        binding.exoFfwd.setOnClickListener(PlayerControllerClickListener(this, 2))
        binding.exoRew.setOnClickListener(PlayerControllerClickListener(this, 3))
        binding.closeButton.setOnClickListener(PlayerControllerClickListener(this, 4))
        binding.episodeView.setOnClickListener(PlayerControllerClickListener(this, 5))
        binding.btnSkip.setOnClickListener(PlayerControllerClickListener(this, 6))
        binding.setting.setOnClickListener(PlayerControllerClickListener(this, 7))
        binding.imgNextPlayItem.setOnClickListener(PlayerControllerClickListener(this, 8))
        binding.nextPlayProgress.setOnClickListener(PlayerControllerClickListener(this, 9))
        binding.chromeCast.setOnClickListener(PlayerControllerClickListener(this, 10))

        // 70 is only the slider's starting point. changeBrightness is called only on user drags,
        // so the window brightness stays untouched until then.
        binding.brightnessSeekbar.max = 100
        binding.brightnessSeekbar.progress = 70
        binding.brightnessSeekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Progress 0..100 becomes a window brightness of 0..1.
                if (fromUser) playerInterface.changeBrightness(progress / 100f)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
        // The slider uses the music stream's own scale, so its range and start match the device
        // volume.
        val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        binding.volumeSeekbar.max = maxVolume
        binding.volumeSeekbar.progress = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        binding.volumeSeekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Flag 0 changes the volume without showing the system volume UI.
                if (fromUser) audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })

        // The time bar sits between the position and duration labels.
        seekbar.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).also {
            it.addRule(RIGHT_OF, binding.exoPosition.id)
            it.addRule(LEFT_OF, binding.rlDuration.id)
            it.addRule(CENTER_VERTICAL)
        }
        // A touch listener sees each event before the view's own handling, so consuming it there
        // keeps the time bar from scrubbing.
        seekbar.setOnTouchListener(PlayerTouchListener(this, 0))
        seekbar.seekbarAddListener(object : TimeBar.OnScrubListener {
            override fun onScrubStart(timeBar: TimeBar, position: Long) {
                // The guard notifies the host and cancels the auto-hide once per drag, even if the
                // start is reported again.
                if (!isScrubbing) {
                    isScrubbing = true
                    timeOutHandler.removeCallbacks(hideAction)
                    playerInterface.playerOnScrubStart()
                }
                showPreview(position)
            }

            override fun onScrubMove(timeBar: TimeBar, position: Long) {
                showPreview(position)
            }

            // The preview closes on every stop, and the seek goes to the final position even when
            // the scrub was canceled.
            override fun onScrubStop(timeBar: TimeBar, position: Long, canceled: Boolean) {
                binding.preview.visibility = View.GONE
                if (isScrubbing) {
                    isScrubbing = false
                    playerInterface.playerOnScrubStop()
                    // The auto-hide restarts only after a drag this listener saw begin.
                    timeOutHandler.postDelayed(hideAction, 5000)
                }
                playerInterface.playerSeekTo(position)
            }
        })
        binding.rlTimeBar.addView(seekbar)
        // Both labels read zero until the host reports duration and position.
        binding.exoPosition.text = formatMillisecondsToHMS(0L)
        binding.exoDuration.text = formatMillisecondsToHMS(0L)

        addView(binding.root)
        // Playing at start: the pause button shows.
        playerPlayPauseStateChange(false)
        // isControllerShowing starts true, so this first toggle hides the overlay.
        showHideController()
        // Lets the host set up the cast route button.
        playerInterface.chromeCastClick(binding.mediaRouteButton)
    }

    /** The position as text and, when a BIF file was loaded, the frame nearest before it. */
    private fun showPreview(position: Long) {
        // The position goes to both labels, because updates from the player are held back while
        // scrubbing.
        binding.trickProgressTime.text = formatMillisecondsToHMS(position)
        binding.exoPosition.text = formatMillisecondsToHMS(position)
        val frames = baseIndexFrames
        val images = frames?.images
        // Without frames the preview still opens and shows the time, but no image.
        if (frames == null || images.isNullOrEmpty()) {
            binding.imageViewBif.setImageDrawable(null)
        } else {
            // Walks forward while the next timestamp is at or before position. With stamps 0,
            // 10000, 20000 and position 15000 it stops at index 1. It never passes the end of the
            // shorter list.
            var index = 0
            val stamps = frames.timestamps
            while (index + 1 < images.size && index + 1 < stamps.size && stamps[index + 1] <= position) index++
            val bytes = images[index]?.images
            // A missing entry, null bytes, or data BitmapFactory cannot decode all leave the image
            // empty.
            binding.imageViewBif.setImageBitmap(bytes?.let { BitmapFactory.decodeByteArray(it, 0, it.size) })
        }
        binding.preview.visibility = View.VISIBLE
    }

    private fun hide() {
        // Only hides; pending runnables stay scheduled.
        binding.root.visibility = View.GONE
        isControllerShowing = false
    }

    /** Toggles the overlay; when it ends up visible it hides again after 5 s. No controls over ads. */
    private fun showHideController() {
        // Clearing the pending hide first means a timer from an earlier show cannot cut a new one
        // short.
        timeOutHandler.removeCallbacks(hideAction)
        if (isControllerShowing) {
            hide()
        } else if (!isAdPlaying) {
            binding.root.visibility = View.VISIBLE
            isControllerShowing = true
            timeOutHandler.postDelayed(hideAction, 5000)
        }
    }

    private fun stopNextPlayCountdown() {
        // Stops the ticks only; the card and its flag stay as they are.
        timeOutHandler.removeCallbacks(nextPlayTick)
    }

    override fun playerControllerShowHide() {
        showHideController()
    }

    override fun playerControllerHide() {
        // Unlike playerControllerShowHide, this always hides and leaves no hide timer pending.
        timeOutHandler.removeCallbacks(hideAction)
        hide()
    }

    /** isPause true means paused, so the play button is offered. */
    override fun playerPlayPauseStateChange(isPause: Boolean) {
        binding.exoPlay.visibility = if (isPause) View.VISIBLE else View.GONE
        binding.exoPause.visibility = if (isPause) View.GONE else View.VISIBLE
    }

    override fun playerDuration(duration: Long) {
        playerDuration = duration
        binding.exoDuration.text = formatMillisecondsToHMS(duration)
        // The time bar gets the same length, so its positions and the label agree.
        seekbar.setSeekbarDuration(duration)
    }

    override fun playerCurrentPosition(position: Long) {
        // While scrubbing, the label keeps showing the dragged position.
        if (!isScrubbing) binding.exoPosition.text = formatMillisecondsToHMS(position)
    }

    override fun updatePlayerPosition(position: Long, currentPosition: Long, bufferedPosition: Long) {
        if (!isScrubbing) seekbar.setSeekbarPosition(position)
        // The buffered mark moves even during a drag.
        seekbar.setSeekbarBufferedPosition(bufferedPosition)
    }

    override fun playerStateReady() {
        playerPlayPauseStateChange(false)
    }

    override fun playerStateEnd() {
        // At the end both timers stop and the overlay hides; isNextPlayShowing is left as it was.
        stopNextPlayCountdown()
        timeOutHandler.removeCallbacks(hideAction)
        hide()
    }

    override fun applicationSendToBackground() {
        // Only the buttons change here.
        playerPlayPauseStateChange(true)
    }

    override fun applicationSendToForeground() {
        playerPlayPauseStateChange(false)
    }

    override fun isBumper(status: Boolean) {
        isBumper = status
        // The time bar, episode and settings buttons belong to the content, not to a bumper.
        seekbar.isEnabled = !status
        // Leaving a bumper hides the skip button; entering one leaves it to isSkipBtnShow.
        if (!status) binding.btnSkip.visibility = View.GONE
    }

    override fun bumperStart(status: Boolean) {
        // Sets only the flag read by onCuePointTouch; unlike isBumper(status), it leaves the time
        // bar's enabled state alone.
        isBumper = status
    }

    override fun bumperEnd() {
        isBumper = false
        binding.btnSkip.visibility = View.GONE
    }

    override fun isSkipBtnShow(status: Boolean) {
        binding.btnSkip.visibility = if (status) View.VISIBLE else View.GONE
    }

    /** Shows the next-episode card with its image and starts the countdown. */
    override fun showNextPlayItem() {
        // A second call while the card is up neither resets the countdown nor reloads the image.
        if (isNextPlayShowing) return
        isNextPlayShowing = true
        nextPlayCountdown = 0
        // The controller is forced visible, and runHideAction will not hide it while the card is
        // up.
        binding.root.visibility = View.VISIBLE
        isControllerShowing = true
        binding.rlNextPlayView.visibility = View.VISIBLE
        binding.nextPlayProgress.setProgressCompat(0, false)
        // An empty thumb_land leaves the image view as it was.
        if (nextPlayThumbnail != "") {
            Glide.with(context).load(nextPlayThumbnail).into(binding.imgNextPlayItem)
        }
        // Removing before posting leaves a single tick pending, even if an old one was still
        // queued.
        timeOutHandler.removeCallbacks(nextPlayTick)
        timeOutHandler.postDelayed(nextPlayTick, 1000)
    }

    override fun hideNextPlayItem() {
        // Ignored when the card is not showing, so no extra hide timer is posted.
        if (!isNextPlayShowing) return
        isNextPlayShowing = false
        stopNextPlayCountdown()
        binding.rlNextPlayView.visibility = View.GONE
        // The normal 5 s auto-hide takes over once the card is gone.
        timeOutHandler.postDelayed(hideAction, 5000)
    }

    override fun closeNextPlay() {
        hideNextPlayItem()
    }

    override fun multipleAudioTrack(audioTrack: ArrayList<AudioTrackModel>) {
        // Stored by reference; the next settings popup gets this same list.
        multipleAudio = audioTrack
    }

    override fun multipleSubTitleTrack(subTitleTrack: ArrayList<CCTrackModel>) {
        multipleSubTitle = subTitleTrack
    }

    override fun selectAudioTrack(id: String?, label: String?, language: String?) {
        // Only the language is kept; it is what the settings popup receives as the current audio
        // choice.
        selectAudioTrack = language
    }

    override fun selectSubTitleTrack(id: String?, label: String?, language: String?) {
        // Only the language is kept; a null language is stored as null, which does not tint "Off".
        selectSubTitle = language
    }

    override fun hideSubTitle() {
        // An empty choice marks "Off" in the next settings popup.
        selectSubTitle = ""
    }

    override fun adEventContentPauseRequest() {
        // Hides at once, and showHideController will not show the overlay until one of the three
        // calls below clears the flag.
        isAdPlaying = true
        playerControllerHide()
    }

    override fun adEventContentResumeRequest() {
        isAdPlaying = false
    }

    override fun adEventAllAdCompleted() {
        isAdPlaying = false
    }

    override fun adEventAdBreakFetchError() {
        isAdPlaying = false
    }

    override fun releasePlayer() {
        // Only the two timers are cancelled here.
        stopNextPlayCountdown()
        timeOutHandler.removeCallbacks(hideAction)
    }

    /**
     * These calls carry actions from the controls to the host, or events this view does not
     * display, so they do nothing here.
     */
    override fun playerStateBuffering() {}
    override fun playerStateIdle() {}
    override fun playerStateBufferingEnd() {}
    override fun sendViewTime(viewTime: Int) {}
    override fun playEpisodeItem(jsonObject: JSONObject, btnLabel: String) {}
    override fun setPlayerMute() {}
    override fun setPlayerUnmute() {}
    override fun playerPlay() {}
    override fun playerPause() {}
    override fun playerSeekTo(position: Long) {}
    override fun playerForward() {}
    override fun playerBackward() {}
    override fun playerBackBtnClick() {}
    override fun showSubTitle() {}
    override fun playerError() {}
    override fun playerIsPlaying(isPlaying: Boolean) {}
    override fun playerOnScrubStart() {}
    override fun playerOnScrubStop() {}
    override fun changeBrightness(brightness: Float) {}
    override fun chromeCastClick(mediaRouteButton: MediaRouteButton) {}
    override fun clickOnNextPlayItem() {}
    override fun adEventLoaded() {}
    override fun adEventStarted() {}
    override fun adEventAdBuffering() {}
    override fun adEventAdProgress() {}
    override fun adEventCompleted() {}
    override fun adEventAdBreakReady() {}
    override fun adEventAdBreakStart() {}
    override fun adEventAdBreakEnd() {}
    override fun adEventAdError() {}
    override fun adEventClicked() {}
    override fun skipBtnShowTime(skip_time: Long) {}
    override fun skipVideo() {}
    override fun getViewTime(viewTime: Int) {}
    override fun getPlayerPosition(position: Long) {}
    override fun getVideoInstance(player: ExoPlayer?) {}
}
