/*
 * Each event, page load and trailer play, has one URL and an optional URL list. All four start
 * null and Gson fills them by key, so a promo without pixels leaves them null.
 */
package com.zennolia.retrocrush.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Pixel URLs of an external promo. A multi list is used only when it holds more than one URL;
 * otherwise the single URL is fired.
 */
class tracking_pixel {
    @Expose
    @SerializedName("page_load")
    var pageLoad: String? = null

    @Expose
    @SerializedName("page_load_multi")
    var pageLoadMulti: ArrayList<String>? = null

    @Expose
    @SerializedName("play_trailer")
    var playTrailer: String? = null

    @Expose
    @SerializedName("play_trailer_multi")
    var playTrailerMulti: ArrayList<String>? = null
}
