package com.zennolia.retrocrush.model

/**
 * The logout response: result is "success" when the session ended.
 */
data class LogoutModel(
    var result: String? = ""
)
