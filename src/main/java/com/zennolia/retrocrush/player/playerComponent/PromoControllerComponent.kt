/*
 * Builds the on-screen control overlay for a promo video and links it to a player in both
 * directions. User taps on the back, play, pause, skip, seek and brightness controls are passed
 * out through the injected playerInterface. Player events arrive through this class's own
 * PlayerControllerInterface overrides, and only a few of them change the views. The overlay is
 * built fully in init, starts hidden, and is shown or hidden through playerControllerShowHide. A
 * Handler hides it again five seconds after it is shown or after a seek ends. The seek bar is
 * attached only once playerDuration reports a length.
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
 * A component to handle media promo.
 */
@SuppressLint("ViewConstructor")
class PromoControllerComponent @JvmOverloads constructor(
    context: Context,
    private val playerInterface: PlayerControllerInterface,
    jsonObject: JSONObject? = null,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    RelativeLayout(context, attrs, defStyleAttr),
    PlayerControllerInterface {

    /**
     * The views are created in init and nested there. parentView holds the center, bottom, back,
     * title, backward, forward and brightness views. centerView holds the stacked play and pause
     * buttons. bottomView holds the two time labels and the seek bar.
     */
    private lateinit var parentView: RelativeLayout
    private lateinit var centerView: RelativeLayout
    private lateinit var bottomView: RelativeLayout
    private lateinit var brightnessView: PlayerBrightnessView
    private lateinit var backButton: PlayerBackButton
    private lateinit var pauseButton: PlayerPauseButton
    private lateinit var playButton: PlayerPlayButton
    private lateinit var forwardButton: PlayerForwardButton
    private lateinit var backwardButton: PlayerBackwardButton
    private lateinit var exoPosition: PlayerDurationTextView
    private lateinit var exoDuration: PlayerDurationTextView
    private lateinit var seekbar: PlayerSeekbar
    private lateinit var videoTitle: PlayerTitleTextView

    /**
     * playerPosition supplies the first text of the position label, which is 0 at build time.
     * After that, playerCurrentPosition keeps it current.
     */
    private var playerDuration: Long = 0
    private var playerPosition: Long = 0L
    /**
     * Tracks whether the overlay should count as on screen. The toggle reads it to choose between
     * hiding and showing, and the scrub-stop callback reads it to decide whether to re-arm the
     * auto-hide.
     */
    private var isControllerShowing: Boolean = false
    private var title: String = ""

    // Check Device is Tablet or Mobile
    private val isTablet: Boolean

    // Handler for hiding the controller view
    private var timeOutHandler: Handler
    private var isPauseVideo = false

    private val hideAction: Runnable
    /**
     * These two flags make sure the scrub start and stop callbacks run their side effects once per
     * drag, even if the time bar reports start or stop more than once. A start arms the stop, and
     * a stop arms the next start.
     */
    private var isScrubingStart: Boolean = false
    private var isScrubingEnd: Boolean = false

    init {
        isTablet = context.checkTablet()
        // The no-argument Handler uses the Looper of the thread that builds the view, so the
        // delayed hide runs on that thread.
        timeOutHandler = Handler()
        isControllerShowing = true
        title = ""
        // The title is read only when the JSON is present and has a "title" key. A null JSON or a
        // missing key leaves an empty title.
        if (jsonObject?.has("title") == true) {
            title = jsonObject.getString("title")
        }
        // Initialize the views
        parentView = RelativeLayout(context)
        centerView = RelativeLayout(context)
        bottomView = RelativeLayout(context)
        brightnessView = PlayerBrightnessView(context)
        backButton = PlayerBackButton(context)
        pauseButton = PlayerPauseButton(context)
        playButton = PlayerPlayButton(context)
        forwardButton = PlayerForwardButton(context)
        backwardButton = PlayerBackwardButton(context)
        exoPosition = PlayerDurationTextView(context)
        exoDuration = PlayerDurationTextView(context)
        seekbar = PlayerSeekbar(context)
        videoTitle = PlayerTitleTextView(context)

        // set parent view
        setParentView()
        //  set center view
        setCenterView()
        //  set bottom view
        setBottomView()
        // set back button view
        setBackButtonView()
        // set video title view
        setVideoTitleView()
        // set play button view
        setPlayButtonView()
        // set pause button view
        setPauseButtonView()
        // set backward button view
        setBackwardButtonView()
        // set forward button view
        setForwardButtonView()
        // set exo position view
        setExoPositionView()
        // set exo duration view
        setExoDurationView()
        // set brightness view
        setBrightnessView()

        // Showing the pause button first means the overlay assumes playback is already running
        // until the player reports otherwise.
        playerPlayPauseStateChange(false)
        // isControllerShowing was set to true just above, so this call takes the hide branch. The
        // overlay starts GONE with the flag cleared, and the first toggle will reveal it.
        showHideController()
        // The whole tree is attached only after every child is in place.
        addView(parentView)

        // Handler to hide the controller after 5 seconds
        hideAction = Runnable { hide() }
    }

    private fun setParentView() {
        parentView.apply {
            setBackgroundColor(context.getColor(R.color.player_color))
            layoutParams = relativeLayoutMatchMatch()
        }
    }

    private fun setCenterView() {
        centerView.apply {
            // A generated id is needed because the backward and forward buttons are placed LEFT_OF
            // and RIGHT_OF this view. For that reason setCenterView must run before those two
            // setters.
            id = View.generateViewId()
            layoutParams = relativeLayoutWrapWrap().also {
                it.addRule(CENTER_IN_PARENT)
            }
        }
        parentView.addView(centerView)
    }

    private fun setBottomView() {
        bottomView.apply {
            // The bottom strip is 220 dp tall on a tablet and 150 dp otherwise. It is pinned to
            // the bottom edge, with a 45 dp bottom margin on a tablet and 15 dp elsewhere.
            layoutParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                if (isTablet) context.dpToPx(220)
                else context.dpToPx(150)
            ).also {
                it.addRule(ALIGN_PARENT_BOTTOM)
                it.setMargins(
                    context.dpToPx(15),
                    context.dpToPx(15),
                    context.dpToPx(15),
                    if (isTablet) context.dpToPx(45) else context.dpToPx(15)
                )
            }
        }
        parentView.addView(bottomView)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setBackButtonView() {
        backButton.apply {
            layoutParams = RelativeLayout.LayoutParams(
                if (isTablet) context.dpToPx(60) else context.dpToPx(50),
                if (isTablet) context.dpToPx(60) else context.dpToPx(50)
            ).also {
                it.setMargins(
                    context.dpToPx(15),
                    if (isTablet) context.dpToPx(30) else context.dpToPx(20),
                    0,
                    0
                )
            }
        }
        parentView.addView(backButton)
        // The player is released before the back click is forwarded, so playback stops before
        // whatever handles the back navigation runs.
        backButton.setOnClickListener {
            playerInterface.releasePlayer()
            playerInterface.playerBackBtnClick()
        }
    }

    private fun setVideoTitleView() {
        videoTitle.apply {
            layoutParams = relativeLayoutWrapWrap().also {
                it.addRule(CENTER_HORIZONTAL)
                it.topMargin = if (isTablet) context.dpToPx(40) else context.dpToPx(20)
            }
            id = View.generateViewId()
            text = title
            textAlignment = TEXT_ALIGNMENT_CENTER
        }
        parentView.addView(videoTitle)
    }

    private fun setPlayButtonView() {
        playButton.apply {
            layoutParams = RelativeLayout.LayoutParams(
                if (isTablet) context.dpToPx(80) else context.dpToPx(70),
                if (isTablet) context.dpToPx(80) else context.dpToPx(70)
            )
        }

        centerView.addView(playButton)

        // Play and pause share centerView with the same size, so they overlap. Each click swaps
        // which one is visible, which keeps exactly one of them on screen. It also records the
        // playing state in AppUtils.
        playButton.setOnClickListener {
            playerInterface.playerPlay()
            isPauseVideo = false
            AppUtils.setPlaying(true)

            // UI Change
            pauseButton.visibility = View.VISIBLE
            playButton.visibility = View.GONE
        }
    }

    private fun setPauseButtonView() {
        pauseButton.apply {
            layoutParams = RelativeLayout.LayoutParams(
                if (isTablet) context.dpToPx(80) else context.dpToPx(70),
                if (isTablet) context.dpToPx(80) else context.dpToPx(70)
            )
        }

        centerView.addView(pauseButton)

        // This mirrors the play click: it asks the player to pause, marks the video as paused, and
        // brings the play button back.
        pauseButton.setOnClickListener {
            playerInterface.playerPause()
            isPauseVideo = true
            AppUtils.setPlaying(false)

            // UI Change
            pauseButton.visibility = View.GONE
            playButton.visibility = View.VISIBLE
        }
    }

    private fun setBackwardButtonView() {
        backwardButton.apply {
            layoutParams = RelativeLayout.LayoutParams(
                if (isTablet) context.dpToPx(50) else context.dpToPx(40),
                if (isTablet) context.dpToPx(50) else context.dpToPx(40)
            ).also {
                it.addRule(CENTER_IN_PARENT)
                // Centered vertically with the other center controls, and placed with a 40 dp gap
                // to the left of the play/pause group.
                it.addRule(LEFT_OF, centerView.id)
                it.setMargins(0, 0, context.dpToPx(40), 0)
            }
        }
        parentView.addView(backwardButton)
        backwardButton.setOnClickListener {
            playerInterface.playerBackward()
        }
    }

    private fun setForwardButtonView() {
        forwardButton.apply {
            layoutParams = RelativeLayout.LayoutParams(
                if (isTablet) context.dpToPx(50) else context.dpToPx(40),
                if (isTablet) context.dpToPx(50) else context.dpToPx(40)
            ).also {
                it.addRule(CENTER_IN_PARENT)
                // The mirror of the backward button: it sits 40 dp to the right of the play/pause
                // group.
                it.addRule(RIGHT_OF, centerView.id)
                it.setMargins(context.dpToPx(40), 0, 0, 0)
            }
        }
        parentView.addView(forwardButton)
        forwardButton.setOnClickListener {
            playerInterface.playerForward()
        }
    }

    private fun setExoPositionView() {
        exoPosition.apply {
            layoutParams = relativeLayoutWrapWrap().also {
                it.addRule(ALIGN_PARENT_LEFT)
                it.addRule(ALIGN_PARENT_BOTTOM)
                it.bottomMargin = context.dpToPx(20)
            }
        }

        // The position and duration labels get fixed resource ids rather than generated ones,
        // unlike the other views.
        exoPosition.id = R.id.exo_position
        exoPosition.text = formatMillisecondsToHMS(playerPosition)
        exoPosition.setTextColor(context.getColor(R.color.white))

        bottomView.addView(exoPosition)
    }

    private fun setExoDurationView() {
        exoDuration.apply {
            layoutParams = relativeLayoutWrapWrap().also {
                it.addRule(ALIGN_PARENT_RIGHT)
                it.addRule(ALIGN_PARENT_BOTTOM)
                it.bottomMargin = context.dpToPx(20)
            }
        }
        // Set an id for the duration view
        exoDuration.id = R.id.exo_duration
        exoDuration.text = formatMillisecondsToHMS(0L)
        exoDuration.setTextColor(context.getColor(R.color.white))

        bottomView.addView(exoDuration)
    }

    /**
     * This method is called from playerDuration each time a duration arrives. It re-applies the
     * layout and the duration, re-registers the scrub listener, and re-adds the bar to bottomView.
     */
    private fun setSeekbarLayout(duration: Long) {
        seekbar.apply {
            layoutParams = RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            ).also {
                it.addRule(ALIGN_PARENT_BOTTOM)
                it.setMargins(0, context.dpToPx(25), 0, 0)
            }
            setSeekbarDuration(duration)
        }

        // A view that already has a parent cannot be added to another ViewGroup. Detaching the bar
        // first lets a second duration callback re-add it without throwing.
        if (seekbar.parent != null) {
            (seekbar.parent as ViewGroup).removeView(seekbar)
        }

        seekbar.seekbarAddListener(
            object : TimeBar.OnScrubListener {
                override fun onScrubStart(timeBar: TimeBar, position: Long) {
                    // Cancels any pending auto-hide, so the overlay stays visible for the whole
                    // drag.
                    if (!isScrubingStart) {
                        timeOutHandler.removeCallbacks(hideAction)
                        playerInterface.playerOnScrubStart()
                        isScrubingStart = true
                        isScrubingEnd = false
                    }
                }

                override fun onScrubMove(timeBar: TimeBar, position: Long) {
                    // Nothing To Do Here
                }

                override fun onScrubStop(timeBar: TimeBar, position: Long, canceled: Boolean) {
                    if (!isScrubingEnd) {
                        // The five-second hide is re-armed only if the overlay is still marked as
                        // showing. If it was hidden during the drag, it stays hidden.
                        if (isControllerShowing) timeOutHandler.postDelayed(hideAction, 5000)
                        playerInterface.playerOnScrubStop()
                        isScrubingEnd = true
                        isScrubingStart = false
                    }

                    // The seek is sent on every stop call, outside the once-per-drag guard, and it
                    // is sent even when the time bar reports the drag as canceled.
                    playerInterface.playerSeekTo(position)
                }
            }
        )

        bottomView.addView(seekbar)
    }

    private fun setBrightnessView() {
        brightnessView.apply {
            layoutParams = relativeLayoutWrapWrap().also {
                it.addRule(CENTER_VERTICAL)
                // The negative left margin pulls the brightness control 20 dp past the left edge
                // of the overlay.
                it.leftMargin = context.dpToPx(-20)
            }
        }

        parentView.addView(brightnessView)
        brightnessView.brightnessChangeListener(
            object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    // Progress is divided by 100 to get the brightness value. For example,
                    // progress 50 becomes 0.5f and progress 100 becomes 1.0f.
                    playerInterface.changeBrightness((progress.toFloat() / 100))
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                }

                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                }
            }
        )
    }

    /**
     * Schedules hide to run once after 5000 ms. Callers remove any earlier pending hide first, so
     * only one timer is pending at a time.
     */
    private fun hideController() {
        /**
         * Controller hide or show handler
         *
         * hideAction: Runnable run after the delay.
         * 5000: time in millisecond
         * */
        timeOutHandler.postDelayed(hideAction, 5000)
    }

    private fun showHideController() {
        // Clearing the pending hide first means each toggle starts a fresh five-second window
        // instead of stacking timers.
        timeOutHandler.removeCallbacks(hideAction)
        if (isControllerShowing) {
            parentView.visibility = View.GONE
            isControllerShowing = false
        } else {
            // This branch runs when the flag is false but the overlay is still VISIBLE. In that
            // case it only restarts the timer. A fully hidden overlay is made visible, marked as
            // showing, and then given the same timer.
            if (parentView.visibility == View.VISIBLE) {
                hideController()
            } else {
                parentView.visibility = View.VISIBLE
                isControllerShowing = true
                hideController()
            }
        }
    }

    /**
     * This is the body of hideAction. It clears the flag along with the visibility, so the next
     * toggle shows the overlay again.
     */
    private fun hide() {
        parentView.visibility = View.GONE
        isControllerShowing = false
    }

    /**
     * Most interface callbacks have empty bodies here. The only overrides that change the overlay
     * are end of playback, play/pause state, duration, position, controller hide and the show/hide
     * toggle.
     */
    override fun playerError() {
    }

    override fun playerSeekTo(position: Long) {
    }

    override fun playerStateBuffering() {
    }

    override fun playerStateBufferingEnd() {
    }

    override fun playerStateEnd() {
        // Only the visibility is changed here, not isControllerShowing. If the flag was true, the
        // next toggle takes the hide branch: it clears the flag and leaves the overlay hidden.
        parentView.visibility = View.GONE
    }

    override fun playerStateReady() {
    }

    override fun playerStateIdle() {
    }

    override fun playerBackBtnClick() {
    }

    override fun playerIsPlaying(isPlaying: Boolean) {
    }

    /**
     * isPause true shows the play button and false shows the pause button. The button shown is the
     * action the user can take next.
     */
    override fun playerPlayPauseStateChange(isPause: Boolean) {
        if (isPause) {
            pauseButton.visibility = View.GONE
            playButton.visibility = View.VISIBLE
        } else {
            playButton.visibility = View.GONE
            pauseButton.visibility = View.VISIBLE
        }
    }

    override fun playerForward() {
    }

    override fun playerBackward() {
    }

    override fun multipleAudioTrack(audioTrack: ArrayList<AudioTrackModel>) {
    }

    override fun selectAudioTrack(id: String?, label: String?, language: String?) {
    }

    override fun multipleSubTitleTrack(subTitleTrack: ArrayList<CCTrackModel>) {
    }

    override fun selectSubTitleTrack(id: String?, label: String?, language: String?) {
    }

    override fun playerPlay() {
    }

    override fun playerPause() {
    }

    override fun applicationSendToBackground() {
    }

    override fun applicationSendToForeground() {
    }

    override fun isBumper(status: Boolean) {
    }

    override fun setPlayerMute() {
    }

    override fun setPlayerUnmute() {
    }

    override fun releasePlayer() {
    }

    override fun adEventLoaded() {
    }

    override fun adEventStarted() {
    }

    override fun adEventContentPauseRequest() {
    }

    override fun adEventContentResumeRequest() {
    }

    override fun adEventClicked() {
    }

    override fun adEventAdProgress() {
    }

    override fun adEventAdBreakReady() {
    }

    override fun adEventAdBreakStart() {
    }

    override fun adEventAdBuffering() {
    }

    override fun adEventCompleted() {
    }

    override fun adEventAdBreakEnd() {
    }

    override fun adEventAllAdCompleted() {
    }

    override fun adEventAdError() {
    }

    override fun adEventAdBreakFetchError() {
    }

    override fun skipVideo() {
    }

    override fun isSkipBtnShow(status: Boolean) {
    }

    override fun skipBtnShowTime(skip_time: Long) {
    }

    override fun bumperStart(status: Boolean) {
    }

    override fun bumperEnd() {
    }

    override fun closeNextPlay() {
    }

    override fun clickOnNextPlayItem() {
    }

    /**
     * The label shows the formatted duration. The seek bar is then laid out again so that it uses
     * the new length.
     */
    override fun playerDuration(duration: Long) {
        playerDuration = duration
        exoDuration.text = formatMillisecondsToHMS(duration)
        setSeekbarLayout(duration)
    }

    override fun playerControllerHide() {
        // Hides the overlay at once. Any pending hideAction is left in place, and it just sets the
        // same GONE state again when it fires.
        parentView.visibility = View.GONE
        isControllerShowing = false
    }

    override fun hideNextPlayItem() {
    }

    override fun showNextPlayItem() {
    }

    override fun playerOnScrubStart() {
    }

    override fun playerOnScrubStop() {
    }

    override fun playerControllerShowHide() {
        // This is the only public way to show the overlay. It runs the same toggle that init uses.
        showHideController()
    }

    override fun changeBrightness(brightness: Float) {
    }

    override fun getVideoInstance(player: ExoPlayer?) {
    }

    override fun getPlayerPosition(position: Long) {
    }

    override fun playerCurrentPosition(position: Long) {
        // Only the text label and the stored position change here. The seek bar thumb is moved
        // separately, by updatePlayerPosition.
        playerPosition = position
        exoPosition.text = formatMillisecondsToHMS(position)
    }

    override fun playEpisodeItem(jsonObject: JSONObject, btnLabel: String) {
    }

    override fun showSubTitle() {
    }

    override fun hideSubTitle() {
    }

    override fun sendViewTime(viewTime: Int) {
    }

    override fun getViewTime(viewTime: Int) {
    }

    override fun updatePlayerPosition(position: Long, currentPosition: Long, bufferedPosition: Long) {
        // The seek bar thumb and the buffered bar are updated from the position and
        // bufferedPosition arguments.
        seekbar.setSeekbarPosition(position)
        seekbar.setSeekbarBufferedPosition(bufferedPosition)
    }

    /**
     * Cast button clicks are not handled by this overlay.
     */
    override fun chromeCastClick(mediaRouteButton: MediaRouteButton) {
    }
}
