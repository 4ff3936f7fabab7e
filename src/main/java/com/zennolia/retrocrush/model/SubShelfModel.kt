/*
 * Gson fills it by key and writes it back under the same names, so item_id has to stay the key for
 * the id to be found. subChannel stays null when absent.
 */
package com.zennolia.retrocrush.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * An item of a sub-shelf. It goes back to JSON for the asset bottom sheet, which reads item_id.
 */
class SubShelfModel {
    @Expose
    @SerializedName("item_id")
    var itemId: String? = ""

    @Expose
    @SerializedName("thumbnail")
    var thumbnail: String? = ""

    @Expose
    @SerializedName("subscriber_type")
    var subscriberType: String? = ""

    @Expose
    @SerializedName("sub_channel")
    var subChannel: ArrayList<String>? = null
}
