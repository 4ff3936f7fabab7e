/*
 * Holds one nullable HD number that Gson maps from the JSON key "HD", defaulting to 0.0.
 */
package com.zennolia.retrocrush.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Vod {
    @SerializedName("HD")
    @Expose
    var hd: Double? = 0.0
}
