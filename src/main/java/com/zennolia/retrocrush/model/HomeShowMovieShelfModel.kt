/*
 * Holds one media title's catalogue, artwork, playback and viewer-state fields as a single mutable
 * record. Every property is nullable but has a default, so Kotlin also emits a no-argument
 * constructor that yields empty strings, zeros, false and fresh empty lists.
 */
package com.zennolia.retrocrush.model

/**
 * Each construction creates a new PromoInfoModel and new lists, but copy() is shallow, so copies
 * share those objects. The title_image property alone defaults to null. Generated equals and
 * hashCode read the mutable vars, so changing an instance stored in a hash-based collection
 * changes its hash.
 */
data class HomeShowMovieShelfModel(
    var age_rating: String?="",
    var avg_review: Int?=0,
    var cast: String?="",
    var country_of_origin: String?="",
    var cust: String?="",
    var derivative_parent_id: String?="",
    var derivative_type: String?="",
    var description: String?="",
    var director: String?="",
    var duration: Int?=0,
    var full_bg_hd: String?="",
    var full_bg_micro: String?="",
    var genre: String?="",
    var geo_country: String?="",
    var id: String?="",
    var is_favorite: Boolean?=false,
    var is_playback_available: Boolean?=false,
    var item_id: String?="",
    var keyword: String?="",
    var language: String?="",
    var licensor: String?="",
    var num_episodes: Int?=0,
    var num_seasons: Int?=0,
    var pause_time: Int?=0,
    var playback_err_msg: String?="",
    var promo_info: PromoInfoModel?= PromoInfoModel(),
    var promo_thumbnail_port: String?="",
    var pub_year: String?="",
    var rating_code: String?="",
    var selected_list: ArrayList<_CustomSelected>?= arrayListOf(),
    var streamtype: String?="",
    var sub_channel: ArrayList<String>?= arrayListOf(),
    var subscriber_type: String?="",
    var thumbnail: String?="",
    var thumbnail_land: String?="",
    var title: String?="",
    var title_image: TitleImageModel?= null,
    var type: String?="",
    var uid: String?=""
)
