/*
 * Declares a contract of player event callbacks covering bandwidth changes, playback errors,
 * buffering start and stop, load completion, pause and resume, heartbeats, bumpers and ad breaks,
 * most carrying a player position, view time or stream rate. The get* methods return nothing and
 * take a value, so callers push the current resolution, bandwidth, position or stream rate into
 * the implementation rather than read them out.
 */
package com.zennolia.retrocrush.player.playerComponent

import org.json.JSONException

interface JtvAnalyticsInterface {
    fun onBandWidthChange(position: Long, bandWidth: Long, streamRate: Long, playerPosition: Long)
    fun onPlaybackError(videoUrl: String, errorCode: String, errorMessage: String)
    fun onBufferingStart(videoUrl: String, streamRate: Long, buffering: Long, position: Long)
    fun onBufferingStop(videoUrl: String, streamRate: Long, bufferEndTime: Long, buffering: Long, position: Long)
    // video play
    fun videoStart()
    // video stop
    fun videoStop()
    @Throws(JSONException::class)
    fun bumperStart()
    fun bumperStop()
    // video pause
    fun videoPause(viewTime: Int, pauseTime: Long)
    // video resume
    fun videoResume()
    fun videoHeartBeat(viewTime: Int, position: Long)
    fun videoLoadComplete(videoUrl: String, streamRate: Long, loadingTime: Long, position: Long)
    fun videoAdBreakStart(max_ad_request: Int, total_duration: Int, viewTime: Int, position: Long)
    fun videoAdBreakStop(viewTime: Int, position: Long)
    fun videoNoAdReceived(viewTime: Int, position: Long)
    fun videoStartAd(ad_break_start_id: String, viewTime: Int, position: Long)
    fun videoStopAd(viewTime: Int, position: Long)
    fun videoCusterResume()
    fun videoCusterPause()
    fun getVideoResolution(resolution: String)
    fun getBandWidth(bandWidth: Long)
    fun getPlayerPositionAndViewTime(position: Long, viewTime: Int)
    fun getPlayerStreamRate(streamRate: Long)
    fun setVideoPauseTime(pauseTime: Long)
}
