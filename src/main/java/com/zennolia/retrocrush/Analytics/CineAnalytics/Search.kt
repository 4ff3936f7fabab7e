/*
 * Keeps the last search phrase and its result count. config replaces both, and a search with no
 * results is sent as 0.
 */
package com.zennolia.retrocrush.Analytics.CineAnalytics

/**
 * The last search and how many results it found, for sendSearchEvent().
 */
object Search {

    private var phrase = ""
    private var totalCount = 0

    fun config(phrase: String, totalCount: Int) {
        this.phrase = phrase
        this.totalCount = totalCount
    }

    internal fun properties(): HashMap<String, Any?> = hashMapOf(
        "SearchPhrase" to phrase,
        "SearchResults" to totalCount
    )
}
