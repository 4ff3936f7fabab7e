package com.zennolia.retrocrush.model

/**
 * One programme: its channel, title, start and end in epoch milliseconds, and whether it ends on
 * the next day.
 */
data class SchedulesModel(
    var channelId: String = "",
    var title: String? = "",
    var scheduleTimestamp: Long? = null,
    var scheduleEndTimestamp: Long? = null,
    var isEndNextDay: Boolean = false
)
