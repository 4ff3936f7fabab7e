/*
 * Gson fills each series field by key. Missing text fields stay empty text and a missing
 * sub_channel leaves subChannel null. The player's getVideoData reads the same keys straight from
 * JSON.
 */
package com.zennolia.retrocrush.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The series_details object of an episode: the series it belongs to.
 */
class _SeriesDetails {
    @Expose
    @SerializedName("item_id")
    var itemId: String? = ""

    @Expose
    @SerializedName("title")
    var title: String? = ""

    @Expose
    @SerializedName("sub_channel")
    var subChannel: ArrayList<String>? = null

    @Expose
    @SerializedName("subscriber_type")
    var subscriberType: String? = ""

    @Expose
    @SerializedName("streamtype")
    var streamType: String? = ""
}
