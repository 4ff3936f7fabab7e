/*
 * Nullable, defaulted holder for a title image's url, file_uid, width, height and key_color.
 */
package com.zennolia.retrocrush.model

data class NextPlayTitleImage(
    var url: String? = "",
    var file_uid: String? = "",
    var width: Int? = 0,
    var height: Int? = 0,
    var key_color: String? = "",
)
