/*
 * Describes one track by track and group index, name, support flag and optional TrackGroupArray.
 */
package com.zennolia.retrocrush.player.playerModel

import androidx.media3.exoplayer.source.TrackGroupArray

data class TrackModel(
        var trackIndex: Int = 0,
        val groupIndex: Int = 0,
        val trackName: String = "",
        val isSupported: Boolean = false,
        val trackGroupArray: TrackGroupArray? = null
)
