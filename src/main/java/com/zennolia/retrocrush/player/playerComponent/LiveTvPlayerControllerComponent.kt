/*
 * Builds a live-TV overlay controller entirely in code: a live icon and channel thumbnail along
 * the bottom, plus a right-aligned row of closed-caption, play/pause, mute and maximize/minimize
 * buttons. Each button forwards taps to a lambda registered through its matching ...OnClick
 * setter, and the set...Icon methods keep the public state flags and the drawn icons in step.
 * Visibility runs on a Handler timeout: toggling or showing the controller posts one shared
 * Runnable that hides the whole view after 5 or 10 seconds. Most PlayerControllerInterface
 * callbacks are left empty here, and playerControllerShowHide is the callback that drives the
 * visibility toggle.
 */
package com.zennolia.retrocrush.player.playerComponent

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.media3.exoplayer.ExoPlayer
import androidx.mediarouter.app.MediaRouteButton

import com.bumptech.glide.Glide

import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.player.playerModel.AudioTrackModel
import com.zennolia.retrocrush.player.playerModel.CCTrackModel
import com.zennolia.retrocrush.utils.dpToPx
import com.zennolia.retrocrush.utils.relativeLayoutAlignParentBottom
import com.zennolia.retrocrush.utils.relativeLayoutParentRightAlign
import com.zennolia.retrocrush.utils.relativeLayoutRightOfAlignParentBottom

import org.json.JSONObject

class LiveTvPlayerControllerComponent @JvmOverloads constructor( context: Context, private val playerInterface: PlayerControllerInterface, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr),
    PlayerControllerInterface
{
    private val liveIcon: ImageView
    private val playedChannelThumbnail: ImageView

    private val playPauseView: RelativeLayout
    private val maxMinimizeView: RelativeLayout
    private val muteUnmuteView: RelativeLayout
    private val ccActiveInactiveView: RelativeLayout

    // Holds the button row, so the row can be aligned to the right edge as one group while the
    // buttons chain inside it.
    private val childRelativeLayout: RelativeLayout

    // These stay null until the matching ...OnClick setter runs, so a tap before registration does
    // nothing because of the safe call.
    private var playPauseClickListener: (() -> Unit)? = null
    private var maxMinimizeClickListener: (() -> Unit)? = null
    private var muteUnmuteClickListener: (() -> Unit)? = null
    private var ccActiveInactiveClickListener: (() -> Unit)? = null

    // These public flags mirror the icons only when changed through the set...Icon methods;
    // assigning them directly leaves the drawn icon unchanged.
    var isMinimize = true
    var isPlaying = true
    var isMute = false
    var isCCActive = false

    // Starts true on purpose: the toggle at the end of init reads it and takes the hiding branch,
    // so the controller starts out hidden.
    private var isControllerShowing = true
    // The no-argument Handler binds to the Looper of the thread that builds the view, so the hide
    // Runnable runs on that thread.
    private val timeOutHandler = Handler()
    // A single Runnable instance, so removeCallbacks(hideAction) can cancel exactly the hides
    // posted by hideController and hideController10secs.
    private val hideAction: Runnable

    // Runs when the timeout fires and records the same state as a manual hide, so the next toggle
    // shows the view again.
    private fun hide()
    {
        visibility = View.GONE
        isControllerShowing = false
    }

    private fun hideController()
    {
        timeOutHandler.postDelayed(hideAction, 5000L)
    }

    private fun hideController10secs()
    {
       timeOutHandler.postDelayed(hideAction, 10000L)
    }

    // Cancels any pending hide first, so a timeout left over from an earlier toggle cannot close
    // the view right after it reopens. Example: hidden and GONE, so the view becomes VISIBLE and
    // hides 5000 ms later; a second toggle within that time hides it at once.
    private fun showHideController()
    {
        timeOutHandler.removeCallbacks(hideAction)
        if (!isControllerShowing)
        {
            // Covers the case where the flag says hidden while the view is still visible; it only
            // re-arms the 5-second timeout.
            if (visibility == View.VISIBLE)
            {
                hideController()
            }
            else
            {
                visibility = View.VISIBLE
                isControllerShowing = true

                hideController()
            }
        }
        else
        {
            // The hiding branch posts nothing, because the view is already hidden.
            visibility = View.GONE
            isControllerShowing = false
        }
    }

    init
    {
        // Fills the parent, with margins of 10 dp converted to pixels on the left, right and
        // bottom and none on top.
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
            setMargins(dpToPx(context, 10), 0, dpToPx(context, 10), dpToPx(context, 10))
        }

        liveIcon = ImageView(context)
        // The generated id lets the thumbnail be laid out relative to the icon through
        // liveIcon.id.
        liveIcon.id = View.generateViewId()
        liveIcon.setImageResource(R.drawable.livetv)
        addView(relativeLayoutAlignParentBottom(context, liveIcon, 25, 25, 0, 0, 0, 0, 15, 15, 0, 30))

        playedChannelThumbnail = ImageView(context)
        playedChannelThumbnail.id = View.generateViewId()
        addView(relativeLayoutRightOfAlignParentBottom(context, liveIcon.id, playedChannelThumbnail, 80, 30, 0, 0, 0, 0, 0, 0, 0, 30))

        playPauseView = RelativeLayout(context)
        maxMinimizeView = RelativeLayout(context)
        muteUnmuteView = RelativeLayout(context)
        ccActiveInactiveView = RelativeLayout(context)

        childRelativeLayout = RelativeLayout(context)
        addView(relativeLayoutParentRightAlign(context, childRelativeLayout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0, 0, 0, 0, 0, 15, 0, 30))

        ccActiveInactiveView.id = View.generateViewId()
        // Passing false for availability stores isCCActive but sets no background, so the CC
        // button draws nothing until setCCIcon is called with true.
        setCCIcon(false, isCCActive)
        // The lambda reads the listener field at tap time, so a listener registered after
        // construction still takes effect.
        ccActiveInactiveView.setOnClickListener { ccActiveInactiveClickListener?.invoke() }
        childRelativeLayout.addView(relativeLayoutRightOfAlignParentBottom(context, playedChannelThumbnail.id, ccActiveInactiveView, 30, 30, 0, 0, 0, 0, 15, 0, 0, 0))

        playPauseView.id = View.generateViewId()
        setPlayPauseIcon(isPlaying)
        playPauseView.setOnClickListener { playPauseClickListener?.invoke() }
        // Each button is handed the id of the one placed before it, giving the chain CC,
        // play/pause, mute, then maximize/minimize.
        childRelativeLayout.addView(relativeLayoutRightOfAlignParentBottom(context, ccActiveInactiveView.id, playPauseView, 30, 30, 0, 0, 0, 0, 15, 0, 0, 0))

        muteUnmuteView.id = View.generateViewId()
        setMuteUnmuteIcon(isMute)
        muteUnmuteView.setOnClickListener { muteUnmuteClickListener?.invoke() }
        childRelativeLayout.addView(relativeLayoutRightOfAlignParentBottom(context, playPauseView.id, muteUnmuteView, 25, 25, 0, 0, 0, 0, 15, 0, 0, 0))

        // maxMinimizeView gets no generated id because no other view is placed relative to it.
        setMaxMinimizeIcon(isMinimize)
        maxMinimizeView.setOnClickListener { maxMinimizeClickListener?.invoke() }
        childRelativeLayout.addView(relativeLayoutRightOfAlignParentBottom(context, muteUnmuteView.id, maxMinimizeView, 25, 25, 0, 0, 0, 0, 15, 0, 0, 0))

        // Because isControllerShowing begins true, this call sets the view to GONE and the flag to
        // false.
        showHideController()

        hideAction = Runnable { hide() }
    }

    // Glide loads the image asynchronously, so the thumbnail may appear after this call returns.
    fun setLiveTvThumbnail(imageUrl: String)
    {
        Glide.with(context).load(Uri.parse(imageUrl)).into(playedChannelThumbnail)
    }

    // true shows the pause drawable, because the button then offers to pause; false shows the play
    // drawable.
    fun setPlayPauseIcon(isPlaying: Boolean)
    {
        this.isPlaying = isPlaying
        if (isPlaying)
        {
            playPauseView.setBackgroundResource(R.drawable.pause)
        }
        else
        {
            playPauseView.setBackgroundResource(R.drawable.live_play)
        }
    }

    // true (minimized) shows the maximize drawable, and false shows the minimize drawable.
    fun setMaxMinimizeIcon(isMinimize: Boolean)
    {
        this.isMinimize = isMinimize
        if (isMinimize)
        {
            maxMinimizeView.setBackgroundResource(R.drawable.maximize)
        }
        else
        {
            maxMinimizeView.setBackgroundResource(R.drawable.minimize)
        }
    }

    fun setMuteUnmuteIcon(isMute: Boolean)
    {
        this.isMute = isMute
        if (isMute)
        {
            muteUnmuteView.setBackgroundResource(R.drawable.colored_mute)
        }
        else
        {
            muteUnmuteView.setBackgroundResource(R.drawable.colored_unmute)
        }
    }

    // Stores the active flag whatever the availability. Example: (true, false) draws cc_diactive,
    // (true, true) draws cc_active, and (false, true) only records true and leaves the background
    // unchanged.
    fun setCCIcon(isCCAvailable: Boolean, isCCActive: Boolean)
    {
        this.isCCActive = isCCActive
        if (isCCAvailable)
        {   //true if cc is available
            if (isCCActive) //true if cc is on
                ccActiveInactiveView.setBackgroundResource(R.drawable.cc_active)
            else
                ccActiveInactiveView.setBackgroundResource(R.drawable.cc_diactive)
        }
    }

    // Each setter keeps one listener per button, so a later call replaces the earlier lambda.
    fun playPauseOnClick(listener: () -> Unit)
    {
        playPauseClickListener = listener
    }

    fun maxMinimizeOnClick(listener: () -> Unit)
    {
        maxMinimizeClickListener = listener
    }

    fun muteUnmuteOnClick(listener: () -> Unit)
    {
        muteUnmuteClickListener = listener
    }

    fun ccOnOffOnClick(listener: () -> Unit)
    {
        ccActiveInactiveClickListener = listener
    }

    // These interface callbacks have empty bodies, so calls to them have no effect on this
    // controller.
    override fun updatePlayerPosition(
        position: Long,
        currentPosition: Long,
        bufferedPosition: Long
    ) {

    }

    override fun isBumper(status: Boolean) {
    }

    override fun sendViewTime(viewTime: Int) {

    }

    override fun hideNextPlayItem() {

    }

    override fun showNextPlayItem() {

    }

    override fun playEpisodeItem(jsonObject: JSONObject, btnLabel: String) {

    }

    override fun closeNextPlay() {

    }

    override fun playerControllerHide() {

    }

    override fun playerStateBuffering() {

    }

    override fun playerStateReady() {

    }

    override fun playerStateEnd() {

    }

    override fun playerStateIdle() {

    }

    override fun playerPlay() {


    }

    override fun playerPause() {

    }

    override fun playerSeekTo(position: Long) {

    }

    override fun playerForward() {
    }

    override fun playerBackward() {


    }

    override fun playerBackBtnClick() {

    }

    override fun hideSubTitle() {
    }

    override fun showSubTitle() {

    }

    override fun releasePlayer() {
    }

    override fun playerError() {
    }

    override fun playerIsPlaying(isPlaying: Boolean) {
        TODO("Not yet implemented")
    }

    override fun playerOnScrubStart() {
    }

    override fun playerOnScrubStop() {
    }

    override fun playerCurrentPosition(position: Long) {
    }

    override fun playerDuration(duration: Long) {
    }

    override fun changeBrightness(brightness: Float) {
    }

    override fun playerPlayPauseStateChange(isPause: Boolean) {
    }

    // The interface entry point for the show/hide toggle described above.
    override fun playerControllerShowHide() {
        showHideController()
    }

    override fun playerStateBufferingEnd() {
    }

    override fun chromeCastClick(mediaRouteButton: MediaRouteButton) {
    }

    override fun clickOnNextPlayItem() {
    }

    override fun multipleAudioTrack(audioTrack: ArrayList<AudioTrackModel>) {
    }

    override fun multipleSubTitleTrack(subTitleTrack: ArrayList<CCTrackModel>) {
    }

    override fun adEventLoaded() {
    }

    override fun adEventStarted() {
    }

    override fun adEventAdBuffering() {
    }

    override fun adEventAdProgress() {
    }

    override fun adEventCompleted() {
    }

    override fun adEventAdBreakReady() {
    }

    override fun adEventAllAdCompleted() {
    }

    override fun adEventContentResumeRequest() {
    }

    override fun adEventContentPauseRequest() {
    }

    override fun adEventAdBreakStart() {
    }

    override fun adEventAdBreakEnd() {
    }

    override fun adEventAdError() {
    }

    override fun adEventAdBreakFetchError() {
    }

    override fun adEventClicked() {
    }

    override fun isSkipBtnShow(status: Boolean) {
    }

    override fun skipBtnShowTime(skip_time: Long) {
    }

    override fun skipVideo() {
    }

    override fun bumperStart(status: Boolean) {
    }

    override fun bumperEnd() {
    }

    override fun getViewTime(viewTime: Int) {
    }

    override fun selectAudioTrack(id: String?, label: String?, language: String?) {
    }

    override fun selectSubTitleTrack(id: String?, label: String?, language: String?) {
    }

    override fun applicationSendToForeground() {
    }

    override fun applicationSendToBackground() {
    }

    override fun setPlayerUnmute() {
    }

    override fun setPlayerMute() {
    }

    override fun getPlayerPosition(position: Long) {
    }

    override fun getVideoInstance(player: ExoPlayer?) {
    }

    // Shows the view whatever its current state and posts the 10-second timeout; unlike the
    // toggle, it never hides.
    fun showController()
    {
        visibility = View.VISIBLE
        isControllerShowing = true
        hideController10secs()
    }

    // Hides at once and sets the same state the timeout would.
    fun forceHideController()
    {
        visibility = View.GONE
        isControllerShowing = false
    }

}
