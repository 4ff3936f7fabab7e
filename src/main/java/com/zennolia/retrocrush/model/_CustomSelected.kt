/*
 * Gson fills the three fields by key; an absent season or episode reads 0 and an absent id reads
 * as empty text.
 */
package com.zennolia.retrocrush.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The episode picked within a series item: its id, season and episode numbers.
 */
class _CustomSelected {
    @Expose
    @SerializedName("id")
    var id: String? = ""

    @Expose
    @SerializedName("season")
    var season: Int? = 0

    @Expose
    @SerializedName("episode")
    var episode: Int? = 0
}
