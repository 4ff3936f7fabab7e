/*
 * Mutable holder for an item's play details, made of strings, integers, a string list and a nested
 * title image, each nullable and defaulting to an empty or zero value.
 */
package com.zennolia.retrocrush.model

/**
 * Every parameter has a default, so it can be built with no arguments, and each instance gets its
 * own empty list and title image; the generated equals, hashCode and copy cover all twenty-five
 * properties.
 */
data class NextItemGatPlayDetails(
    var id: String? = "",
    var uid: String? = "",
    var cust: String? = "",
    var sub_channel: ArrayList<String>? = arrayListOf(),
    var item_id: String? = "",
    var derivative_parent_id: String? = "",
    var derivative_type: String? = "",
    var title: String? = "",
    var type: String? = "",
    var title_image: NextPlayTitleImage? = NextPlayTitleImage(),
    var thumbnail: String? = "",
    var subscriber_type: String? = "",
    var streamtype: String? = "",
    var stnd_port_back: String? = "",
    var thumb_high: String? = "",
    var thumb_land: String? = "",
    var web_land_back: String? = "",
    var promo_thumbnail_port: String? = "",
    var duration: Int? = 0,
    var rating_code: String? = "",
    var age_rating: String? = "",
    var keyword: String? = "",
    var series_id: String? = "",
    var notification_start_time: Int? = 0,
    var notification_duration: Int? = 0,
)
