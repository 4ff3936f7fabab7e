/*
 * Identifies one bitrate choice by track and group index, with a display name.
 */
package com.zennolia.retrocrush.player.playerModel

import androidx.media3.exoplayer.source.TrackGroupArray

data class BitRateModel(
        var trackIndex: Int = 0,
        val groupIndex: Int = 0,
        val trackName: String = "",
        val trackGroupArray: TrackGroupArray? = null
)
