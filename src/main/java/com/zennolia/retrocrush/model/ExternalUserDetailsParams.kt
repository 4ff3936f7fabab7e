package com.zennolia.retrocrush.model

/**
 * Body of the partner play log (ExternalPartnerLogParser): who watched which asset, and when last.
 */
data class ExternalUserDetailsParams(
    var external_user_token: String?,
    var item_id: String,
    var last_view_time: Long,
    var asset_type: String,
    var title: String,
    var device_type: String
)
