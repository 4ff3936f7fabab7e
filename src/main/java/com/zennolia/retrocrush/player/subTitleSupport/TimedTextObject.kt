/*
 * Lookups need only one floorEntry call on the sorted map.
 */
package com.zennolia.retrocrush.player.subTitleSupport

import java.util.TreeMap

/**
 * A parsed subtitle file: its captions keyed by start time in milliseconds, so the caption on
 * screen at a position is the last one starting at or before it.
 */
class TimedTextObject {
    var fileName: String? = null
    val captions: TreeMap<Int, Caption> = TreeMap()

    /** The caption whose start..end range holds the position, or null. */
    fun captionAt(positionMs: Long): Caption? {
        // Positions above Int range are clamped; e.g. with a caption 1000..3000 ms, 2500 returns
        // it and 3500 returns null.
        val entry = captions.floorEntry(positionMs.coerceAtMost(Int.MAX_VALUE.toLong()).toInt()) ?: return null
        val caption = entry.value
        return if (caption.end != null && positionMs < caption.end.mseconds) caption else null
    }
}
