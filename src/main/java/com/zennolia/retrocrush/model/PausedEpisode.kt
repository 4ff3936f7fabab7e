/*
 * Gson-mapped record of where playback paused: the season, the episode, the pause position and the
 * duration, each a nullable Int that defaults to 0.
 */
package com.zennolia.retrocrush.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PausedEpisode{
    @Expose
    @SerializedName("season")
    var season : Int? = 0
    @Expose
    @SerializedName("episode")
    var episode : Int? = 0
    @Expose
    @SerializedName("pause_time")
    @get:JvmName("getPauseTime")
    @set:JvmName("setPauseTime")
    var pauseTime : Int? = 0
    @Expose
    @SerializedName("duration")
    var duration : Int? = 0
}
