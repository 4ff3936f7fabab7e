/*
 * Holds the stream quality values that every QoE report carries through JTVAnalytics.sendQoe.
 * config sets them all at once; setDelay adds the timing for the next event. The calls must come
 * in that order and before the send.
 */
package com.zennolia.retrocrush.Analytics.CineAnalytics

import android.content.Context

/**
 * Quality of the stream being played, refreshed by the players right before each QoE event
 * (bandwidth, buffering, loading, playback error).
 */
object Qoe {

    private var player = ""
    private var videoUrl = ""
    private var streamRate = 0L
    private var bandWidth = 0
    private var resolutionQuality = ""
    private var isDelay = false
    private var delay = 0
    private var errorCode = ""
    private var errorMessage = ""

    /**
     * activity is the player screen, reported by its class name. A config with isDelay false
     * clears the delay; with isDelay true, setDelay follows.
     */
    fun config(
        activity: Context,
        _videoUrl: String,
        _streamRate: Long,
        bandWidth: Int,
        resolutionQuality: String,
        isDelay: Boolean,
        errorCode: String = "",
        errorMessage: String = ""
    ) {
        // Example: an activity of class PlayerActivity is reported as "PlayerActivity". An
        // anonymous class gives empty text.
        player = activity.javaClass.simpleName
        videoUrl = _videoUrl
        streamRate = _streamRate
        this.bandWidth = bandWidth
        this.resolutionQuality = resolutionQuality
        this.isDelay = isDelay
        // config(isDelay = true) keeps the old delay until setDelay replaces it, while isDelay
        // false zeroes it so no stale delay goes out.
        if (!isDelay) delay = 0
        // Both error fields default to "", so a config without them clears the last error.
        this.errorCode = errorCode
        this.errorMessage = errorMessage
    }

    /**
     * The loading or buffering time of the event that follows.
     */
    fun setDelay(delay: Int) {
        this.delay = delay
    }

    internal fun properties(): HashMap<String, Any?> = hashMapOf(
        "Player" to player,
        "VideoUrl" to videoUrl,
        "StreamRate" to streamRate,
        "BandWidth" to bandWidth,
        "Resolution" to resolutionQuality,
        "IsDelay" to isDelay,
        "Delay" to delay,
        "ErrorCode" to errorCode,
        "ErrorMessage" to errorMessage
    )
}
