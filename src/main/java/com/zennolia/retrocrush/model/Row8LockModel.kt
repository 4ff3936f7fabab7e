package com.zennolia.retrocrush.model

/**
 * Body of the Row8 lock timer calls: the user, the device and the asset the lock is for.
 */
data class Row8LockModel(
    var email: String,
    var device_number: String,
    var item_id: String
)
