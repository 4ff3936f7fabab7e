/*
 * Gson maps the three keys. An absent display_price leaves null, but an absent price reads 0, so a
 * zero price and a missing one look alike.
 */
package com.zennolia.retrocrush.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One buy or rent offer: its quality (type), the price shown and the price in cents.
 */
class Product {
    @Expose
    @SerializedName("type")
    var type: String? = ""

    @Expose
    @SerializedName("display_price")
    var displayPrice: String? = null

    @Expose
    @SerializedName("price")
    var price: Int? = 0
}
