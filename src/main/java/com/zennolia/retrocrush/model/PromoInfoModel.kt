/*
 * Gson fills promoVideoUrl from promo_video_url; it stays null when the key is absent.
 */
package com.zennolia.retrocrush.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Serializable because PlayDetailsModel writes it into a Parcel with writeValue.
 */
class PromoInfoModel : Serializable {
    @Expose
    @SerializedName("promo_video_url")
    var promoVideoUrl: String? = null
}
