/*
 * Holds one buy offer group for Gson with its priced choices in products; a missing products key
 * leaves an empty list rather than null.
 */
package com.zennolia.retrocrush.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A buy (electronic sell-through) offer group: single, season_bundle or episodic_bundle.
 */
class Est {
    @Expose
    @SerializedName("type")
    var type: String? = ""

    @Expose
    @SerializedName("season")
    var season: Int? = 0

    @Expose
    @SerializedName("description")
    var description: String? = ""

    @Expose
    @SerializedName("products")
    var products: ArrayList<Product>? = arrayListOf()
}
