package com.zennolia.retrocrush.model

/**
 * Response of a watch-list or continue-watching change: code 0 on success, otherwise status
 * "failure" and a message.
 */
data class WatchlistContinueModel(
    var status: String? = "",
    var message: String? = "",
    var code: Int? = null
)
