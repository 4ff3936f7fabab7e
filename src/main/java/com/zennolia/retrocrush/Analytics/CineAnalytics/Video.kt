/*
 * Holds the latest view time, player position and DRM flag. Player and QoE reports both read them,
 * so config must run before each send.
 */
package com.zennolia.retrocrush.Analytics.CineAnalytics

/**
 * Playback progress, refreshed by the players right before each player event.
 */
object Video {

    private var viewTime = 0L
    private var playerPosition = 0
    private var isDrm = false

    fun config(_viewTime: Long, _playerPosition: Int, isDrm: Boolean) {
        viewTime = _viewTime
        playerPosition = _playerPosition
        this.isDrm = isDrm
    }

    internal fun properties(): HashMap<String, Any?> = hashMapOf(
        "ViewTime" to viewTime,
        "PlayerPosition" to playerPosition,
        "IsDrm" to isDrm
    )
}
