package com.zennolia.retrocrush.model

/**
 * The password-reset response: err_code 0 on success, and the message to show.
 */
data class ForgotPasswordModel(
    var message: String? = "",
    var err_code: Int? = null
)
