package com.zennolia.retrocrush.model

/**
 * Values sent to update a sub-profile (EditSubProfileParser) or its PIN (UpdateProfilePinParser).
 */
data class UpdateSubProfileModel(
    var profName: String?,
    var autoPlay: Boolean,
    var imageUrl: String,
    var isChild: Boolean,
    var ageRating: Int,
    var newPin: String = ""
)
