/*
 * Holds one rating and its type until the next config. The value is sent as given, with no range
 * check.
 */
package com.zennolia.retrocrush.Analytics.CineAnalytics

/**
 * The rating the user last gave an asset, for sendAssetRatingEvent().
 */
object Rating {

    private var rating = 0
    private var type = ""

    fun config(rating: Int, type: String) {
        this.rating = rating
        this.type = type
    }

    internal fun properties(): HashMap<String, Any?> = hashMapOf(
        "Rating" to rating,
        "RatingType" to type
    )
}
