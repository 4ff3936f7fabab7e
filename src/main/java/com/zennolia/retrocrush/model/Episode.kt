/*
 * Holds one episode for Gson. Every field defaults to empty, zero, false or an empty list, except
 * product, which stays null when absent.
 */
package com.zennolia.retrocrush.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One episode of a season. It is turned back into JSON (Gson) for the play and buy/rent calls,
 * which read item_id, type, subscriber_type, is_rented and is_own.
 */
class Episode {
    @Expose
    @SerializedName("item_id")
    var itemId: String? = ""

    @Expose
    @SerializedName("type")
    var type: String? = ""

    @Expose
    @SerializedName("title")
    var title: String? = ""

    @Expose
    @SerializedName("description")
    var description: String? = ""

    @Expose
    @SerializedName("thumbnail")
    var thumbnail: String? = ""

    @Expose
    @SerializedName("season")
    var season: Int? = 0

    /**
     * season and episode are nullable here, unlike AssetDetailsModel.episode, so an explicit JSON
     * null is kept as null.
     */
    @Expose
    @SerializedName("episode")
    var episode: Int? = 0

    @Expose
    @SerializedName("duration")
    var duration: Int? = 0

    @Expose
    @SerializedName("pause_time")
    var pauseTime: Int? = 0

    @Expose
    @SerializedName("subscriber_type")
    var subscriberType: String? = ""

    @Expose
    @SerializedName("sub_channel")
    var subChannel: ArrayList<String>? = arrayListOf()

    @Expose
    @SerializedName("product")
    var product: _Products? = null

    /**
     * isRented and isOwn stay false when their keys are missing, so an episode counts as neither
     * rented nor owned unless the response says so.
     */
    @Expose
    @SerializedName("is_rented")
    var isRented: Boolean? = false

    @Expose
    @SerializedName("is_own")
    var isOwn: Boolean? = false
}
