/*
 * Holds one shelf item for Gson and for the round trip back to JSON. The annotated fields are
 * bound to their serialized names, so changing a SerializedName changes what the details and play
 * calls read, while renaming a property does not. external_Slider_Shelf_Name has no @Expose and is
 * filled by the app.
 */
package com.zennolia.retrocrush.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One item of a shelf, as HomeMovieShowsNavShelfParser reads it with Gson. The item is also
 * turned back into JSON (Gson) for the details and play calls, which read item_id,
 * subscriber_type, is_rented, is_own and custom_shelf from it.
 */
class HomeShelfResponse {
    @Expose
    @SerializedName("item_id")
    var itemId: String? = ""

    @Expose
    @SerializedName("title")
    var title: String? = ""

    @Expose
    @SerializedName("description")
    var description: String? = ""

    @Expose
    @SerializedName("type")
    var type: String? = ""

    @Expose
    @SerializedName("cust")
    var cust: String? = ""

    /**
     * StripViewShelfComponent.setStripData loads this into the tile's poster.
     */
    @Expose
    @SerializedName("thumbnail")
    var thumbnail: String? = ""

    /**
     * StripViewShelfComponent picks its badge from this value ("paid", "live", "rental" or
     * "purchase"); null or any other value shows none.
     */
    @Expose
    @SerializedName("subscriber_type")
    var subscriberType: String? = ""

    @Expose
    @SerializedName("sub_channel")
    var subChannel: ArrayList<String>? = arrayListOf()

    /**
     * Stays null when the key is missing.
     */
    @Expose
    @SerializedName("product")
    var product: _Products? = null

    /**
     * 0 marks an item without a duration.
     */
    @Expose
    @SerializedName("duration")
    var duration: Int = 0

    @Expose
    @SerializedName("pause_time")
    var pauseTime: Int? = 0

    @Expose
    @SerializedName("genres")
    var genres: String? = ""

    @Expose
    @SerializedName("pub_year")
    var pubYear: String? = ""

    @Expose
    @SerializedName("derivative_message")
    var derivativeMessage: String? = ""

    /**
     * The property is named isRental, but it binds to the same is_rented key that other models
     * call isRented.
     */
    @Expose
    @SerializedName("is_rented")
    var isRental: Boolean? = false

    @Expose
    @SerializedName("is_own")
    var isOwn: Boolean? = false

    /**
     * Season and episode of a continue-watching entry.
     */
    @Expose
    @SerializedName("selected")
    var selected: _CustomSelected? = null

    @Expose
    @SerializedName("promo_info")
    var promoInfo: PromoInfoModel? = null

    @Expose
    @SerializedName("custom_shelf")
    var customShelf: _CustomShelf? = null

    /**
     * Target of a JTV_SHELVE item.
     */
    @Expose
    @SerializedName("url")
    var url: String? = ""

    @Expose
    @SerializedName("name")
    var name: String? = ""

    @Expose
    @SerializedName("shelfName")
    var shelfName: String? = ""

    /**
     * shelfName and shelfType use camelCase JSON keys, unlike the snake_case keys above.
     */
    @Expose
    @SerializedName("shelfType")
    var shelfType: String? = ""

    /**
     * Set by the app to the name of the shelf the item was loaded from.
     */
    var external_Slider_Shelf_Name: String? = ""
}
