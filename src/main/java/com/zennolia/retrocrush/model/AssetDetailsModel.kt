/*
 * Holds one asset's detail response for Gson to fill. Every field has an initializer and the class
 * has a no-argument constructor, so a key missing from the response leaves that default in place.
 * assetShelfName has no annotation and is set by the app, not by parsing.
 */
package com.zennolia.retrocrush.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Details of one asset as ItemDetailsParser reads them (Gson). A failed lookup carries a non-zero
 * code with result and message instead.
 */
class AssetDetailsModel {
    @Expose
    @SerializedName("code")
    var code: Int? = 0

    @Expose
    @SerializedName("result")
    var result: String? = ""

    @Expose
    @SerializedName("message")
    var message: String? = ""

    @Expose
    @SerializedName("item_id")
    var itemId: String? = ""

    @Expose
    @SerializedName("title")
    var title: String? = ""

    @Expose
    @SerializedName("type")
    var type: String? = ""

    @Expose
    @SerializedName("cust")
    var cust: String? = ""

    @Expose
    @SerializedName("description")
    var description: String? = ""

    @Expose
    @SerializedName("directors")
    var directors: String? = ""

    @Expose
    @SerializedName("cast")
    var cast: String? = ""

    @Expose
    @SerializedName("genres")
    var genres: String? = ""

    @Expose
    @SerializedName("pub_year")
    var pubYear: String? = ""

    @Expose
    @SerializedName("rating_code")
    var ratingCode: String? = ""

    /**
     * Declared as Int, so only whole-number scores parse.
     */
    @Expose
    @SerializedName("rating_score")
    var ratingScore: Int? = 0

    @Expose
    @SerializedName("derivative_message")
    var derivativeMessage: String? = ""

    @Expose
    @SerializedName("thumbnail")
    var thumbnail: String? = ""

    @Expose
    @SerializedName("thumbnail_land")
    var thumbnailLand: String? = ""

    @Expose
    @SerializedName("promo_thumbnail_port")
    var promoThumbnailPort: String? = null

    @Expose
    @SerializedName("title_image")
    var titleImage: TitleImageModel? = null

    @Expose
    @SerializedName("promo_info")
    var promoInfo: PromoInfoModel? = null

    /**
     * Not nullable and defaults to empty, so callers can test isEmpty without a null check when
     * the key is missing.
     */
    @Expose
    @SerializedName("media_trailer_url")
    var mediaTrailerUrl: String = ""

    @Expose
    @SerializedName("duration")
    var duration: Int? = 0

    /**
     * A missing key leaves 0, the same as a pause at the very start.
     */
    @Expose
    @SerializedName("pause_time")
    var pauseTime: Int? = 0

    /**
     * The episode a series was paused in; null when none was.
     */
    @Expose
    @SerializedName("paused_episode")
    var pausedEpisode: PausedEpisode? = null

    @Expose
    @SerializedName("subscriber_type")
    var subscriberType: String? = ""

    @Expose
    @SerializedName("streamtype")
    var streamtype: String? = ""

    /**
     * Defaults to an empty list, so a missing key gives no channels rather than null.
     */
    @Expose
    @SerializedName("sub_channel")
    var subChannel: ArrayList<String>? = arrayListOf()

    /**
     * isRented and isOwn stay false when their keys are missing, so an asset counts as neither
     * rented nor owned unless the response says so.
     */
    @Expose
    @SerializedName("is_rented")
    var isRented: Boolean? = false

    @Expose
    @SerializedName("is_own")
    var isOwn: Boolean? = false

    /**
     * Ways the asset can be bought, such as "single" and "season_bundle".
     */
    @Expose
    @SerializedName("purchase_type")
    var purchaseType: ArrayList<String> = arrayListOf()

    @Expose
    @SerializedName("is_playback_available")
    var isPlaybackAvailable: Boolean? = false

    @Expose
    @SerializedName("playback_err_msg")
    var playbackErrMsg: String? = ""

    /**
     * A plain Int, unlike season, so a missing key leaves 0.
     */
    @Expose
    @SerializedName("episode")
    var episode: Int = 0

    @Expose
    @SerializedName("season")
    var season: Int? = 0

    /**
     * Id of the series an episode belongs to.
     */
    @Expose
    @SerializedName("series_id")
    var series_id: String? = ""

    @Expose
    @SerializedName("series_item_id")
    var seriesItemId: String? = ""

    /**
     * Stays null when the response has no series_details.
     */
    @Expose
    @SerializedName("series_details")
    var seriesDetails: _SeriesDetails? = null

    /**
     * Set by the app to the shelf the asset was opened from.
     */
    var assetShelfName: String? = ""
}
