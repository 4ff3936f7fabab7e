/*
 * Gson fills each field from the key in its @SerializedName, so only those strings have to match
 * the response. An absent key keeps the default: empty text, or null for subShelf. An explicit
 * JSON null sets null, which is why every field is nullable.
 */
package com.zennolia.retrocrush.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One entry of a navigation response's subCategories: a shelf with its name, its type
 * (JTV_PROMO, JTV_CONTINUE_WATCH, JTV_SHELVE ...) and the url its items load from.
 */
class HomeShowsMovieResponseModel {
    @Expose
    @SerializedName("name")
    var name: String? = ""

    @Expose
    @SerializedName("url")
    var url: String? = ""

    @Expose
    @SerializedName("type")
    var type: String? = ""

    /**
     * JTV_EXTERNAL_PROMO on a promo shelf that the external promo component shows.
     */
    @Expose
    @SerializedName("sub_type")
    var subType: String? = ""

    @Expose
    @SerializedName("sub_shelf")
    var subShelf: ArrayList<SubShelfModel>? = null
}
