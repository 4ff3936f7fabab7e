package com.zennolia.retrocrush.model

/**
 * A subscription plan offered on the subscription screens. subscriptionPrice is a decimal and
 * subscriptionPeriod a number of months, both as text.
 */
data class SubscriptionDataModel(
    var popular: Boolean = false,
    var subscriptionPlanId: String = "",
    var subscriptionTitle: String? = "",
    var subscriptionPriceDesc: String? = "",
    var subscriptionPrice: String = "",
    var subscriptionPeriod: String = "",
    var freeDays: String? = "",
    var save: String? = "",
    var subscriptionDesc: String? = ""
)
