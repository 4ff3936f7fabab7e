package com.zennolia.retrocrush.model

/**
 * The plan-status response: the user's plan.
 */
data class SubscriptionDetailsModel(
    var plan: String = ""
)
