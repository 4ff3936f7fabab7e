/*
 * Holds one audio track's id, language, label and language code, each nullable and mutable.
 */
package com.zennolia.retrocrush.player.playerModel

data class AudioTrackModel(
        var id:String?,
        var language:String?,
        var label:String?,
        var languageCode:String?
)
