/*
 * Builds a full-screen trailer overlay entirely in code. Taps and time-bar drags go out to the
 * PlayerControllerInterface passed in, and the player reports back through the same interface,
 * implemented by this view. Outward, control runs through the companion handlers and the scrub
 * listener. Inward, state arrives through playerDuration, playerCurrentPosition,
 * updatePlayerPosition and the play/pause calls. Both directions share three things: isScrubbing,
 * which keeps incoming positions off the bar during a drag; isControllerShowing, which decides
 * whether a toggle shows or hides; and timeOutHandler, which fires the 5 s auto-hide. Construction
 * must happen on a thread with a Looper, normally the main thread, because Handler() binds to the
 * constructing thread.
 */
package com.zennolia.retrocrush.player.playerComponent

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.SeekBar
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.TimeBar
import androidx.mediarouter.app.MediaRouteButton
import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.component.PlayerComponent.PlayerBackButton
import com.zennolia.retrocrush.component.PlayerComponent.PlayerBackwardButton
import com.zennolia.retrocrush.component.PlayerComponent.PlayerBrightnessView
import com.zennolia.retrocrush.component.PlayerComponent.PlayerDurationTextView
import com.zennolia.retrocrush.component.PlayerComponent.PlayerForwardButton
import com.zennolia.retrocrush.component.PlayerComponent.PlayerPauseButton
import com.zennolia.retrocrush.component.PlayerComponent.PlayerPlayButton
import com.zennolia.retrocrush.component.PlayerComponent.PlayerSeekbar
import com.zennolia.retrocrush.component.PlayerComponent.PlayerTitleTextView
import com.zennolia.retrocrush.player.playerModel.AudioTrackModel
import com.zennolia.retrocrush.player.playerModel.CCTrackModel
import com.zennolia.retrocrush.utils.AppUtils
import com.zennolia.retrocrush.utils.checkTablet
import com.zennolia.retrocrush.utils.dpToPx
import com.zennolia.retrocrush.utils.formatMillisecondsToHMS
import com.zennolia.retrocrush.utils.relativeLayoutMatchMatch
import com.zennolia.retrocrush.utils.relativeLayoutWrapWrap
import org.json.JSONObject

/**
 * Controls over a trailer: back, title, play/pause, 10 s back and forward, the time bar with
 * position and duration, and brightness. There is no cast, episode or settings button. Taps go
 * through TrailerClickListener to the static handlers below, which forward them to playerInterface.
 * The overlay starts hidden; playerControllerShowHide toggles it and it hides again after 5 s.
 */
@SuppressLint("ViewConstructor")
class TrailerControllerComponent @JvmOverloads constructor(
    context: Context,
    private val playerInterface: PlayerControllerInterface,
    jsonObject: JSONObject? = null,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), PlayerControllerInterface {

    /**
     * parentView holds every control, so showing or hiding the whole overlay is one visibility
     * change; centerView groups play and pause, and bottomView holds the time row.
     */
    private val parentView = RelativeLayout(context)
    private val centerView = RelativeLayout(context)
    private val bottomView = RelativeLayout(context)
    private val brightnessView = PlayerBrightnessView(context)
    private val backButton = PlayerBackButton(context)
    private val pauseButton = PlayerPauseButton(context)
    private val playButton = PlayerPlayButton(context)
    private val forwardButton = PlayerForwardButton(context)
    private val backwardButton = PlayerBackwardButton(context)
    private val exoPosition = PlayerDurationTextView(context)
    private val exoDuration = PlayerDurationTextView(context)
    private val seekbar = PlayerSeekbar(context)
    private val videoTitle = PlayerTitleTextView(context)

    /**
     * Read once at construction; it picks the larger sizes and margins used for tablets throughout
     * init.
     */
    private val isTablet: Boolean = checkTablet(context)
    /**
     * The no-argument Handler posts to the Looper of the thread that built this view, so
     * hideAction runs on that thread.
     */
    private val timeOutHandler = Handler()
    /**
     * One shared Runnable, so removeCallbacks(hideAction) can cancel whichever auto-hide is
     * pending before a new one is posted.
     */
    private val hideAction = Runnable { hide() }
    /**
     * Kept in step with parentView's visibility by hide() and showHideController, which branch on
     * it.
     */
    private var isControllerShowing = true
    /**
     * True between onScrubStart and onScrubStop; while it is set, positions from the player leave
     * the label and thumb alone so they don't fight the drag.
     */
    private var isScrubbing = false
    /**
     * Stays empty unless the JSON passed in has a title key.
     */
    private var title = ""

    companion object {
        @JvmStatic
        fun onPauseClick(component: TrailerControllerComponent, view: View) {
            // Pauses through the interface, records the state in AppUtils, then shows the play
            // button; the view argument is not read.
            component.playerInterface.playerPause()
            AppUtils.setPlaying(false)
            component.playerPlayPauseStateChange(true)
        }

        @JvmStatic
        fun onBackwardClick(component: TrailerControllerComponent, view: View) {
            // Skipping is left wholly to playerInterface; the overlay's timer and buttons are not
            // touched.
            component.playerInterface.playerBackward()
        }

        @JvmStatic
        fun onPlayClick(component: TrailerControllerComponent, view: View) {
            // Mirror of onPauseClick: plays, records the playing state, then shows the pause
            // button.
            component.playerInterface.playerPlay()
            AppUtils.setPlaying(true)
            component.playerPlayPauseStateChange(false)
        }

        /** The player is released before the back click is reported. */
        @JvmStatic
        fun onBackClick(component: TrailerControllerComponent, view: View) {
            component.playerInterface.releasePlayer()
            component.playerInterface.playerBackBtnClick()
        }

        @JvmStatic
        fun onForwardClick(component: TrailerControllerComponent, view: View) {
            component.playerInterface.playerForward()
        }
    }

    init {
        // has() guards getString, which throws on a missing key; a null jsonObject also skips this
        // branch.
        if (jsonObject?.has("title") == true) {
            title = jsonObject.getString("title")
        }
        parentView.setBackgroundColor(context.getColor(R.color.player_color))
        parentView.layoutParams = relativeLayoutMatchMatch()

        // The side buttons are placed LEFT_OF and RIGHT_OF the centre block's generated id.
        centerView.id = View.generateViewId()
        // Wrap-sized and centred, so the play/pause pair sits in the middle of the screen.
        centerView.layoutParams = relativeLayoutWrapWrap().also { it.addRule(CENTER_IN_PARENT) }
        parentView.addView(centerView)

        // The bottom band is 150 dp tall on phones and 220 dp on tablets, pinned to the bottom
        // with 15 dp margins, or a 45 dp bottom margin on tablets.
        bottomView.layoutParams = LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(context, if (isTablet) 220 else 150)
        ).also {
            it.addRule(ALIGN_PARENT_BOTTOM)
            it.setMargins(dpToPx(context, 15), dpToPx(context, 15), dpToPx(context, 15), dpToPx(context, if (isTablet) 45 else 15))
        }
        parentView.addView(bottomView)

        // The back button is 50 dp square on phones and 60 dp on tablets, in the top-left corner.
        val backSize = dpToPx(context, if (isTablet) 60 else 50)
        backButton.layoutParams = LayoutParams(backSize, backSize).also {
            it.setMargins(dpToPx(context, 15), dpToPx(context, if (isTablet) 30 else 20), 0, 0)
        }
        backButton.setOnClickListener(TrailerClickListener(this, 3))
        parentView.addView(backButton)

        videoTitle.layoutParams = relativeLayoutWrapWrap().also {
            it.addRule(CENTER_HORIZONTAL)
            it.topMargin = dpToPx(context, if (isTablet) 40 else 20)
        }
        videoTitle.text = title
        videoTitle.textAlignment = TEXT_ALIGNMENT_CENTER
        parentView.addView(videoTitle)

        val centerSize = dpToPx(context, if (isTablet) 80 else 70)
        // Play and pause have the same size and spot in centerView, so they overlap;
        // playerPlayPauseStateChange keeps exactly one of them visible.
        playButton.layoutParams = LayoutParams(centerSize, centerSize)
        playButton.setOnClickListener(TrailerClickListener(this, 2))
        centerView.addView(playButton)
        pauseButton.layoutParams = LayoutParams(centerSize, centerSize)
        pauseButton.setOnClickListener(TrailerClickListener(this, 0))
        centerView.addView(pauseButton)

        val sideSize = dpToPx(context, if (isTablet) 50 else 40)
        backwardButton.layoutParams = LayoutParams(sideSize, sideSize).also {
            // LEFT_OF fixes the horizontal edge, so in RelativeLayout CENTER_IN_PARENT only
            // centres this button vertically.
            it.addRule(CENTER_IN_PARENT)
            it.addRule(LEFT_OF, centerView.id)
            // A 40 dp gap separates it from the centre block; forwardButton mirrors this on the
            // other side with a left margin.
            it.setMargins(0, 0, dpToPx(context, 40), 0)
        }
        backwardButton.setOnClickListener(TrailerClickListener(this, 1))
        parentView.addView(backwardButton)
        forwardButton.layoutParams = LayoutParams(sideSize, sideSize).also {
            it.addRule(CENTER_IN_PARENT)
            it.addRule(RIGHT_OF, centerView.id)
            it.setMargins(dpToPx(context, 40), 0, 0, 0)
        }
        forwardButton.setOnClickListener(TrailerClickListener(this, 4))
        parentView.addView(forwardButton)

        // Both labels sit 20 dp above the band's bottom edge, position on the left and duration on
        // the right, and read as zero until the player reports times.
        exoPosition.layoutParams = relativeLayoutWrapWrap().also {
            it.addRule(ALIGN_PARENT_LEFT)
            it.addRule(ALIGN_PARENT_BOTTOM)
            it.bottomMargin = dpToPx(context, 20)
        }
        exoPosition.text = formatMillisecondsToHMS(0L)
        bottomView.addView(exoPosition)
        exoDuration.layoutParams = relativeLayoutWrapWrap().also {
            it.addRule(ALIGN_PARENT_RIGHT)
            it.addRule(ALIGN_PARENT_BOTTOM)
            it.bottomMargin = dpToPx(context, 20)
        }
        exoDuration.text = formatMillisecondsToHMS(0L)
        bottomView.addView(exoDuration)

        seekbar.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).also {
            it.addRule(ALIGN_PARENT_BOTTOM)
            it.setMargins(0, dpToPx(context, 25), 0, 0)
        }
        seekbar.seekbarAddListener(object : TimeBar.OnScrubListener {
            override fun onScrubStart(timeBar: TimeBar, position: Long) {
                // The flag makes a repeated start callback harmless: the pending auto-hide is
                // cancelled and the host told only once per drag.
                if (!isScrubbing) {
                    isScrubbing = true
                    timeOutHandler.removeCallbacks(hideAction)
                    playerInterface.playerOnScrubStart()
                }
            }

            override fun onScrubMove(timeBar: TimeBar, position: Long) {
                // During a drag only the label follows the thumb; the player is asked to seek only
                // from onScrubStop.
                exoPosition.text = formatMillisecondsToHMS(position)
            }

            override fun onScrubStop(timeBar: TimeBar, position: Long, canceled: Boolean) {
                if (isScrubbing) {
                    isScrubbing = false
                    // The 5 s auto-hide is re-armed only if the overlay is still visible, so a
                    // drag that ends while it is hidden posts no hide.
                    if (isControllerShowing) timeOutHandler.postDelayed(hideAction, 5000)
                    playerInterface.playerOnScrubStop()
                }
                // The seek runs on every stop, whether or not the drag was cancelled and whether
                // or not a start was seen.
                playerInterface.playerSeekTo(position)
            }
        })
        bottomView.addView(seekbar)

        brightnessView.layoutParams = relativeLayoutWrapWrap().also {
            it.addRule(CENTER_VERTICAL)
            // The negative 20 dp left margin shifts the brightness control partly past the left
            // edge.
            it.leftMargin = dpToPx(context, -20)
        }
        brightnessView.brightnessChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // This runs for every progress change, since fromUser is not checked; e.g. progress 45
            // sends 0.45.
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Progress 0..100 becomes a window brightness of 0..1.
                playerInterface.changeBrightness(progress / 100f)
            }

            // Only the value matters, so touch start and stop need no action.
            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
        parentView.addView(brightnessView)

        // Playing at start: the pause button shows.
        playerPlayPauseStateChange(false)
        // isControllerShowing starts true, so this first toggle hides the overlay.
        showHideController()
        addView(parentView)
    }

    private fun hide() {
        // Any pending hideAction is left in place; showHideController and playerControllerHide
        // cancel it before calling this.
        parentView.visibility = View.GONE
        isControllerShowing = false
    }

    /** Toggles the overlay; when it ends up visible it hides again after 5 s. */
    private fun showHideController() {
        // Cancelling first means each time the overlay turns visible it gets a fresh 5 s: shown at
        // 0 s, hidden and shown again at 3 s, it hides at 8 s, not 5 s.
        timeOutHandler.removeCallbacks(hideAction)
        if (isControllerShowing) {
            hide()
        } else {
            parentView.visibility = View.VISIBLE
            isControllerShowing = true
            timeOutHandler.postDelayed(hideAction, 5000)
        }
    }

    override fun playerControllerShowHide() {
        showHideController()
    }

    override fun playerControllerHide() {
        // The timer is cleared so no hide stays queued, then the overlay hides at once.
        timeOutHandler.removeCallbacks(hideAction)
        hide()
    }

    /** isPause true means paused, so the play button is offered. */
    override fun playerPlayPauseStateChange(isPause: Boolean) {
        playButton.visibility = if (isPause) View.VISIBLE else View.GONE
        pauseButton.visibility = if (isPause) View.GONE else View.VISIBLE
    }

    override fun playerDuration(duration: Long) {
        // The label and the bar's length are set together, so thumb positions map onto this
        // duration.
        exoDuration.text = formatMillisecondsToHMS(duration)
        seekbar.setSeekbarDuration(duration)
    }

    override fun playerCurrentPosition(position: Long) {
        // Ignored while scrubbing, so the label keeps the dragged time written by onScrubMove.
        if (!isScrubbing) exoPosition.text = formatMillisecondsToHMS(position)
    }

    override fun updatePlayerPosition(position: Long, currentPosition: Long, bufferedPosition: Long) {
        // currentPosition is not read; position moves the thumb unless a drag is in progress,
        // while the buffered mark always updates.
        if (!isScrubbing) seekbar.setSeekbarPosition(position)
        seekbar.setSeekbarBufferedPosition(bufferedPosition)
    }

    override fun playerStateEnd() {
        // Only parentView's visibility changes here; isControllerShowing and any pending auto-hide
        // keep their state.
        parentView.visibility = View.GONE
    }

    override fun playerStateReady() {
        // Ready and foreground both show the pause button; background shows play.
        playerPlayPauseStateChange(false)
    }

    override fun applicationSendToBackground() {
        playerPlayPauseStateChange(true)
    }

    override fun applicationSendToForeground() {
        playerPlayPauseStateChange(false)
    }

    /**
     * The callbacks below do nothing here: this overlay has no UI for ads, bumpers, next items,
     * tracks or subtitles, and player commands such as playerPlay go out through playerInterface
     * rather than arriving here.
     */
    override fun playerStateBuffering() {}
    override fun playerStateIdle() {}
    override fun playerStateBufferingEnd() {}
    override fun sendViewTime(viewTime: Int) {}
    override fun isBumper(status: Boolean) {}
    override fun hideNextPlayItem() {}
    override fun showNextPlayItem() {}
    override fun playEpisodeItem(jsonObject: JSONObject, btnLabel: String) {}
    override fun closeNextPlay() {}
    override fun setPlayerMute() {}
    override fun setPlayerUnmute() {}
    override fun playerPlay() {}
    override fun playerPause() {}
    override fun playerSeekTo(position: Long) {}
    override fun playerForward() {}
    override fun playerBackward() {}
    override fun playerBackBtnClick() {}
    override fun showSubTitle() {}
    override fun hideSubTitle() {}
    override fun releasePlayer() {}
    override fun playerError() {}
    override fun playerIsPlaying(isPlaying: Boolean) {}
    override fun playerOnScrubStart() {}
    override fun playerOnScrubStop() {}
    override fun changeBrightness(brightness: Float) {}
    override fun chromeCastClick(mediaRouteButton: MediaRouteButton) {}
    override fun clickOnNextPlayItem() {}
    override fun multipleAudioTrack(audioTrack: ArrayList<AudioTrackModel>) {}
    override fun multipleSubTitleTrack(subTitleTrack: ArrayList<CCTrackModel>) {}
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
    override fun getPlayerPosition(position: Long) {}
    override fun getVideoInstance(player: ExoPlayer?) {}
}
