/*
 * Sends Firebase Analytics events for login, sign-up, logout, checkout start and search. Each
 * public method builds a Bundle of standard params and hands it to the private logEvent. logEvent
 * reads the shared AppController.context and quietly drops the event when that is null, so callers
 * need no call order and never see a failure.
 */
package com.zennolia.retrocrush.Analytics.JTVFirebaseAnalytics

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.zennolia.retrocrush.utils.AppController

/**
 * Firebase Analytics events of the account, purchase and search flows. Nothing is logged before
 * the Application exists.
 */
object AnalyticsFirebase {

    /**
     * Custom event name, sent with an empty Bundle by logLogoutEvent.
     */
    private const val LOGOUT = "logout"

    fun logLoginEvent() {
        logEvent(FirebaseAnalytics.Event.LOGIN, Bundle().apply {
            // Every login is logged with the method "email", whatever way the user signed in.
            putString(FirebaseAnalytics.Param.METHOD, "email")
        })
    }

    fun logRegistrationEvent() {
        logEvent(FirebaseAnalytics.Event.SIGN_UP, Bundle().apply {
            putString(FirebaseAnalytics.Param.METHOD, "email")
        })
    }

    fun logLogoutEvent() {
        logEvent(LOGOUT, Bundle())
    }

    /**
     * planId is the subscription plan the user chose to buy.
     */
    fun logPurchaseInitiationEvent(planId: String) {
        logEvent(FirebaseAnalytics.Event.BEGIN_CHECKOUT, Bundle().apply {
            // planId is stored under ITEM_ID exactly as given.
            putString(FirebaseAnalytics.Param.ITEM_ID, planId)
        })
    }

    fun logSearchEvent(searchTerm: String) {
        logEvent(FirebaseAnalytics.Event.SEARCH, Bundle().apply {
            putString(FirebaseAnalytics.Param.SEARCH_TERM, searchTerm)
        })
    }

    private fun logEvent(name: String, params: Bundle) {
        // Returns without logging while AppController.context is null, because getInstance needs a
        // Context.
        val context = AppController.context ?: return
        FirebaseAnalytics.getInstance(context).logEvent(name, params)
    }
}
