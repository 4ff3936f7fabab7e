/*
 * Tracks the current and previous screen as a two-step history. Before any visit both are null and
 * are sent as empty text.
 */
package com.zennolia.retrocrush.Analytics.CineAnalytics

/**
 * The screen the user is on, set before JTVAnalytics.sendPageVisitEvent().
 */
object UserBehaviour {

    var currentPage: AnalyticsConfig.Page? = null
        private set
    var previousPage: AnalyticsConfig.Page? = null
        private set

    /**
     * The page that was current becomes the previous page.
     */
    fun configPageVisit(pageName: AnalyticsConfig.Page) {
        // Visiting the same page twice makes both fields equal; for example, HOME then HOME gives
        // PreviousPage HOME.
        previousPage = currentPage
        currentPage = pageName
    }

    internal fun properties(): HashMap<String, Any?> = hashMapOf(
        "Page" to (currentPage?.name ?: ""),
        "PreviousPage" to (previousPage?.name ?: "")
    )
}
