package com.zennolia.retrocrush.model

/**
 * The authentication response (Gson): the signed-in user, or null when the response has none.
 */
data class AuthenticationModel(
    var user: UserAuthenticationModel? = null
)
