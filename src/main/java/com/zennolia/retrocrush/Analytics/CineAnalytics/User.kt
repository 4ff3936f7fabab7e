/*
 * Stores the signed-in profile's fields, which JTVAnalytics.send merges into every report right
 * after the device fields. Nothing here resets them, so the last profile stays in place until
 * config runs again.
 */
package com.zennolia.retrocrush.Analytics.CineAnalytics

/**
 * The signed-in user and profile, set when a profile is chosen. Every event carries them.
 */
object User {

    private var email = ""
    private var plan = ""
    private var multiProfile = false
    private var profileId = ""
    private var rating = 0
    private var firstName = ""

    fun config(
        email: String,
        plan: String,
        multiProfile: Boolean,
        profileId: String,
        rating: Int,
        fname: String
    ) {
        this.email = email
        this.plan = plan
        this.multiProfile = multiProfile
        this.profileId = profileId
        this.rating = rating
        this.firstName = fname
    }

    internal fun properties(): HashMap<String, Any?> = hashMapOf(
        "UserEmail" to email,
        "UserPlan" to plan,
        "MultiProfile" to multiProfile,
        "ProfileId" to profileId,
        "ProfileRating" to rating,
        "UserFirstName" to firstName
    )
}
