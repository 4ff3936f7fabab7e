/*
 * Holds one record of string, number, flag and list properties as a Kotlin data class, so equals,
 * hashCode, toString and copy all cover every property. Every property is mutable, nullable and
 * defaulted, so an instance can be built with no arguments and filled in later.
 */
package com.zennolia.retrocrush.model

/**
 * Default values are evaluated on each construction, so every instance gets its own empty
 * sub_channel list, but copy() passes the same list object to the new instance.
 */
data class GetPlayDetails(
    var id: String? = "",
    var uid: String? = "",
    var cust: String? = "",
    var sub_channel: ArrayList<String>? = ArrayList(),
    var item_id: String? = "",
    var derivative_parent_id: String? = "",
    var derivative_type: String? = "",
    var title: String? = "",
    var type: String? = "",
    var thumbnail: String? = "",
    var subscriber_type: String? = "",
    var streamtype: String? = "",
    var stnd_port_back: String? = "",
    var thumb_high: String? = "",
    var thumb_land: String? = "",
    var web_land_back: String? = "",
    var promo_thumbnail_port: String? = "",
    var duration: Int? = 0,
    var licensor: String? = "",
    var dist_platform: String? = "",
    var description: String? = "",
    var directors: String? = "",
    var cast: String? = "",

    var pub_year: String? = "",
    var writer: String? = "",
    var genres: String? = "",
    var vionlabs_id: String? = "",
    var cuepoints: String? = "",
    var avg_review: Int? = 0,

    var language: String? = "",
    var geo_country: String? = "",
    var is_playback_available: Boolean? = false,
    var playback_err_msg: String? = "",
    var country_of_origin: String? = "",
    var rating_code: String? = "",
    var media_trailer_url: String? = "",
    var age_rating: String? = "",
    var keyword: String? = ""
)
