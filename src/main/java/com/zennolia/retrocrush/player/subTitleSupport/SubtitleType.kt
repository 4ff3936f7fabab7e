/*
 * The lowercased name also becomes the cached file's extension.
 */
package com.zennolia.retrocrush.player.subTitleSupport

/**
 * The subtitle file formats the players read, picked by file extension (utils.checkSubTitleType).
 */
enum class SubtitleType {
    SRT, VTT, TTML
}
