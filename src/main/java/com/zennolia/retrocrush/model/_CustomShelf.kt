/*
 * Groups nested Gson models: TitleImageModel for phone and tablet title art, _BgImage,
 * tracking_pixel, the Btn list and BgDeepLink. Every part starts null and stays null when its key
 * is missing, so each has to be checked before use.
 */
package com.zennolia.retrocrush.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The custom_shelf object of an external promo item (title art, background art and the tracking
 * pixels) or of a custom or canvas shelf's card (background art, its action buttons and, on a
 * canvas card, the link behind its image).
 */
class _CustomShelf {
    @Expose
    @SerializedName("title_image_phone")
    var titleImagePhone: TitleImageModel? = null

    @Expose
    @SerializedName("title_image_tab")
    var titleImageTab: TitleImageModel? = null

    @Expose
    @SerializedName("bg_image")
    var bgImage: _BgImage? = null

    @Expose
    @SerializedName("tracking_pixel")
    var trackingPixel: tracking_pixel? = null

    @Expose
    @SerializedName("btn")
    var btn: ArrayList<Btn>? = null

    @Expose
    @SerializedName("bg_deeplink")
    var bgDeepLink: BgDeepLink? = null
}
