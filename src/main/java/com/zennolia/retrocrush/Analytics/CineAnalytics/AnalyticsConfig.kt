/*
 * Holds the page enum whose constant names go out verbatim as Page and PreviousPage in every app,
 * player and quality report.
 */
package com.zennolia.retrocrush.Analytics.CineAnalytics

/**
 * Names the app's analytics report. A Page's name is sent as the screen of a page visit.
 */
object AnalyticsConfig {

    /**
     * Renaming a constant changes the screen text the server receives, because UserBehaviour
     * reports Page.name. Adding a constant needs no other change, since nothing here switches over
     * the pages.
     */
    enum class Page {
        HOME_SCREEN,
        MOVIE_SCREEN,
        SERIES_SCREEN,
        GENRES_SCREEN,
        SHELF_DETAILS_SCREEN,
        DETAILS_SCREEN,
        EXCLUSIVE_DETAILS_SCREEN,
        SEARCH_SCREEN,
        WATCH_LIST_SCREEN,
        RENTED_ASSET_SCREEN,
        VIDEO_PLAYER_SCREEN,
        TRAILER_PLAYER_SCREEN,
        VIDEO_OVERLAY_EPISODE_SCREEN,
        BUY_RENT_CONFIRM_PAYMENT_SCREEN,
        SUBSCRIPTION_SCREEN,
        ACTIVATE_DEVICE_SCREEN,
        LOGIN_SCREEN,
        REGISTRATION_SCREEN,
        OTP_SCREEN,
        FORGOT_PASSWORD_SCREEN,
        PROFILE_VIEW_SCREEN,
        PROFILE_EDIT_SCREEN,
        SUB_PROFILE_SWITCH_SCREEN,
        SUB_PROFILE_PIN_SCREEN,
        SUB_PROFILE_MANAGE_SCREEN,
        SUB_PROFILE_IMAGE_SCREEN,
        SUB_PROFILE_EDIT_SCREEN,
        SUB_PROFILE_AGE_RATING_SCREEN,
        SUB_PROFILE_ADD_SCREEN,
        PRIVACY_POLICY_SCREEN,
        COOKIES_POLICY_SCREEN,
        TERMS_AND_SERVICES_SCREEN,
        ABOUT_US_SCREEN;
    }
}
