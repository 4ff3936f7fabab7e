/*
 * Pairs a user name and a password as two non-null strings.
 */
package com.zennolia.retrocrush.model

data class UserDetailsRow8Params(
    var user_name: String,
    var user_pass: String
)
