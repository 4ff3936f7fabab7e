/*
 * Groups a season's episodes for Gson; a missing episodes key leaves an empty list rather than
 * null.
 */
package com.zennolia.retrocrush.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One season of a series with its episodes.
 */
class EpisodeModel {
    @Expose
    @SerializedName("season")
    var season: Int? = 0

    @Expose
    @SerializedName("episodes")
    var episodes: ArrayList<Episode>? = arrayListOf()
}
