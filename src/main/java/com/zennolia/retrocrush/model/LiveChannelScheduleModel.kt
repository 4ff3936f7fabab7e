package com.zennolia.retrocrush.model

/**
 * The programmes of one channel.
 */
data class LiveChannelScheduleModel(
    var list: ArrayList<SchedulesModel>? = arrayListOf()
)
