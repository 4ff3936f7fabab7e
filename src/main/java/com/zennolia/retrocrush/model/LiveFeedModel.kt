package com.zennolia.retrocrush.model

/**
 * A live channel of the EPG: its id, logo, whether it is the one shown, and its schedule.
 */
data class LiveFeedModel(
    var id: String = "",
    var channelThumbnail: String? = "",
    var selectedChannel: Boolean = false,
    var scheduleModel: LiveChannelScheduleModel? = null
)
