/*
 * Declares the callback contract between the player and its controller views: playback state,
 * position and seek, subtitle and audio tracks, ad and bumper events, next-item prompts, mute, app
 * foreground or background changes, and handing over the ExoPlayer.
 * LiveTvPlayerControllerComponent implements it and also takes an instance of it in its
 * constructor. Every method returns Unit, so results come back only through further callbacks.
 */
package com.zennolia.retrocrush.player.playerComponent

import androidx.media3.exoplayer.ExoPlayer
import androidx.mediarouter.app.MediaRouteButton

import com.zennolia.retrocrush.player.playerModel.AudioTrackModel
import com.zennolia.retrocrush.player.playerModel.CCTrackModel

import org.json.JSONObject

interface PlayerControllerInterface
{
    fun sendViewTime(viewTime: Int)
    // Takes three Long values in one call, so a position update carries the current and buffered
    // positions together.
    fun updatePlayerPosition(position: Long, currentPosition: Long, bufferedPosition: Long)
    fun isBumper(status: Boolean)
    fun hideNextPlayItem()
    fun showNextPlayItem()
    // Carries a JSONObject together with a button label string.
    fun playEpisodeItem(jsonObject: JSONObject, btnLabel: String)
    fun closeNextPlay()
    fun setPlayerMute()
    fun setPlayerUnmute()
    fun playerControllerHide()
    fun playerStateBuffering()
    fun playerStateReady()
    fun playerStateEnd()
    fun playerStateIdle()
    fun playerPlay()
    fun playerPause()
    fun playerSeekTo(position: Long)
    fun playerForward()
    fun playerBackward()
    fun playerBackBtnClick()
    fun showSubTitle()
    fun hideSubTitle()
    fun releasePlayer()
    fun playerError()
    fun playerIsPlaying(isPlaying: Boolean)
    fun playerOnScrubStart()
    fun playerOnScrubStop()
    fun playerCurrentPosition(position: Long)
    fun playerDuration(duration: Long)
    fun changeBrightness(brightness: Float)
    fun playerPlayPauseStateChange(isPause: Boolean)
    // In LiveTvPlayerControllerComponent this toggles the overlay and arms its 5-second hide.
    fun playerControllerShowHide()
    fun playerStateBufferingEnd()
    // Passes the MediaRouteButton itself to the implementer.
    fun chromeCastClick(mediaRouteButton: MediaRouteButton)
    fun clickOnNextPlayItem()
    fun multipleAudioTrack(audioTrack: ArrayList<AudioTrackModel>)
    fun multipleSubTitleTrack(subTitleTrack: ArrayList<CCTrackModel>)
    // The ad callbacks take no arguments, so an implementer learns only which event occurred.
    fun adEventLoaded()
    fun adEventStarted()
    fun adEventAdBuffering()
    fun adEventAdProgress()
    fun adEventCompleted()
    fun adEventAdBreakReady()
    fun adEventAllAdCompleted()
    fun adEventContentResumeRequest()
    fun adEventContentPauseRequest()
    fun adEventAdBreakStart()
    fun adEventAdBreakEnd()
    fun adEventAdError()
    fun adEventAdBreakFetchError()
    fun adEventClicked()
    fun isSkipBtnShow(status: Boolean)
    fun skipBtnShowTime(skip_time: Long)
    fun skipVideo()
    fun bumperStart(status: Boolean)
    fun bumperEnd()
    fun getViewTime(viewTime: Int)
    // All three track fields are nullable, so implementers must handle null id, label or language.
    fun selectAudioTrack(id: String?, label: String?, language: String?)
    fun selectSubTitleTrack(id: String?, label: String?, language: String?)
    fun applicationSendToForeground()
    fun applicationSendToBackground()
    fun getPlayerPosition(position: Long)
    // The player argument is nullable, so implementers must handle a null ExoPlayer.
    fun getVideoInstance(player: ExoPlayer?)
}
