/*
 * Copies the fields of a chosen asset into process-wide state that the asset, purchase and player
 * reports read at send time. assetConfig must run before those events, or they carry the previous
 * asset.
 */
package com.zennolia.retrocrush.Analytics.CineAnalytics

import org.json.JSONObject

/**
 * The asset the user last chose or played. Asset events (watch list, share, rating) and every
 * player event carry it.
 */
object Asset {

    private var id = ""
    private var itemId = ""
    private var title = ""
    private var type = ""
    private var genres = ""
    private var duration = ""
    private var isTrailer = false

    /**
     * assetJson is an asset of a shelf or a play response. A play response keeps the asset's
     * fields in "details"; those win over the top-level ones. Missing keys become "".
     */
    fun assetConfig(assetJson: JSONObject, isTrailer: Boolean = false) {
        val details = assetJson.optJSONObject("details") ?: assetJson
        // Example: assetJson {"id":"7","details":{"id":"","title":"X"}} gives id "7", because the
        // details value is empty, and title "X". optString also turns a number such as 5400 into
        // "5400".
        fun field(key: String): String = details.optString(key).ifEmpty { assetJson.optString(key) }
        id = field("id")
        itemId = field("item_id")
        title = field("title")
        type = field("type")
        genres = field("genres")
        duration = field("duration")
        // isTrailer defaults to false, so a config that leaves it out clears a trailer flag set
        // earlier.
        this.isTrailer = isTrailer
    }

    internal fun properties(): HashMap<String, Any?> = hashMapOf(
        "AssetId" to id,
        "ItemId" to itemId,
        "Title" to title,
        "AssetType" to type,
        "Genres" to genres,
        "Duration" to duration,
        "IsTrailer" to isTrailer
    )
}
