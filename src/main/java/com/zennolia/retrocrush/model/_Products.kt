/*
 * Gson maps est to a Vod_Info and vod to a Vod; both start null and stay null when absent.
 */
package com.zennolia.retrocrush.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Buy (est) and rent (vod) prices of an item. Either is null when the item cannot be had that way.
 */
class _Products {
    @Expose
    @SerializedName("est")
    var est: Vod_Info? = null

    @Expose
    @SerializedName("vod")
    var vod: Vod? = null
}
