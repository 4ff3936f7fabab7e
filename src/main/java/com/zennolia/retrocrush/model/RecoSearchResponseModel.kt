package com.zennolia.retrocrush.model

/**
 * The counts and messages of a search response (SearchFragment fills it by hand).
 */
data class RecoSearchResponseModel(
    var orgQuery: String? = "",
    var available: Int = 0,
    var start: Int = 0,
    var limit: Int = 0,
    var searchResSize: Int = 0,
    var recoMessage: String? = "",
    var recoSubMessage: String? = ""
)
