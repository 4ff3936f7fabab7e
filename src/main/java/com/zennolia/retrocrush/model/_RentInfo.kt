/*
 * Gson fills expirationDate_custom from expiration_date; when the key is absent it stays empty
 * text rather than null.
 */
package com.zennolia.retrocrush.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Rental of an item: when it runs out (passed to convertRentTime).
 */
class _RentInfo {
    @Expose
    @SerializedName("expiration_date")
    var expirationDate_custom: String? = ""
}
