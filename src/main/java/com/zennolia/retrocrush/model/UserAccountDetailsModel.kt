package com.zennolia.retrocrush.model

/**
 * The account's profile details (Gson): its sub-profiles, the ratings a profile may take, and the
 * highest rating that still counts as a kid's.
 */
data class UserAccountDetailsModel(
    var profiles: ArrayList<ProfileModel>? = null,
    var profileRatings: ArrayList<ProfileRatingModel>? = null,
    var maxKidAge: Int = 0
)
