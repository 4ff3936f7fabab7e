/*
 * Holds one track's nullable, mutable id, language, label and language code.
 */
package com.zennolia.retrocrush.player.playerModel

data class CCTrackModel(
        var id:String?,
        var language:String?,
        var label:String?,
        var languageCode:String?
)
