/*
 * Turns the shared state objects into analytics reports. Each public method picks an event type
 * and the state maps it needs, then send merges them into the device map and posts the result. The
 * maps are read at send time and hold whatever was configured last, so each matching config must
 * run before its event. The state is process-wide and shared by every caller, so events from two
 * players at once mix their values.
 */
package com.zennolia.retrocrush.Analytics.CineAnalytics

import com.zennolia.retrocrush.Analytics.JTVAnalytics.JTVAnalyticsHelper
import com.zennolia.retrocrush.utils.AppController
import org.json.JSONObject

/**
 * The app's event report. Each event carries the device fields, the user (User) and the current
 * page (UserBehaviour), plus the state its caller configured just before: Asset, Purchase, Search,
 * Rating for app events, Video (and Ads, Bumper) for player events, Qoe for stream quality events.
 *
 * Events go out like the registration report, as {EventType, Properties, url}, to the report URL
 * that the DMS config gives for their kind: app events to regReportURL, player events to
 * viewReportURL, stream quality events to qoeReportURL. Without that URL nothing is sent.
 */
object JTVAnalytics {

    /**
     * Looked up afresh on every send, so a DMS config that arrives later takes effect on the next
     * event without any reset.
     */
    private const val APP_REPORT = "regReportURL"
    private const val VIEW_REPORT = "viewReportURL"
    private const val QOE_REPORT = "qoeReportURL"

    // App and user events

    fun sendInitEvent() = send(APP_REPORT, "APP_INIT")

    fun sendLaunchEvent() = send(APP_REPORT, "APP_LAUNCH")

    fun sendExitEvent() = send(APP_REPORT, "APP_EXIT")

    /**
     * The page is the one UserBehaviour.configPageVisit set last.
     */
    fun sendPageVisitEvent() = send(APP_REPORT, "PAGE_VISIT")

    /**
     * A null email is sent as null. These error fields come from failure, not from Purchase.
     */
    fun sendLoginFailEvent(email: String?, errCode: Int, message: String) =
        send(APP_REPORT, "LOGIN_FAIL", failure(email, errCode, message))

    fun sendRegistrationEvent() = send(APP_REPORT, "REGISTRATION")

    fun sendRegistrationFailEvent(email: String?, errCode: Int, message: String) =
        send(APP_REPORT, "REGISTRATION_FAIL", failure(email, errCode, message))

    fun sendLogoutEvent() = send(APP_REPORT, "LOGOUT")

    fun sendProfileSwitchEvent() = send(APP_REPORT, "PROFILE_SWITCH")

    /**
     * Subscription events carry only Purchase, so a previously configured asset does not appear in
     * them.
     */
    fun sendSubscriptionPurchaseInitEvent() = send(APP_REPORT, "SUBSCRIPTION_PURCHASE_INIT", Purchase.properties())

    fun sendSubscriptionPurchaseSuccessEvent() = send(APP_REPORT, "SUBSCRIPTION_PURCHASE_SUCCESS", Purchase.properties())

    fun sendSubscriptionErrorEvent() = send(APP_REPORT, "SUBSCRIPTION_PURCHASE_ERROR", Purchase.properties())

    /**
     * The Asset and Purchase keys are all different, so the merge keeps every value of both.
     */
    fun sendBuyPurchaseInitEvent() = send(APP_REPORT, "BUY_PURCHASE_INIT", Asset.properties() + Purchase.properties())

    fun sendBuyPurchaseSuccessEvent() = send(APP_REPORT, "BUY_PURCHASE_SUCCESS", Asset.properties() + Purchase.properties())

    fun sendBuyPurchaseErrorEvent() = send(APP_REPORT, "BUY_PURCHASE_ERROR", Asset.properties() + Purchase.properties())

    fun sendRentPurchaseInitEvent() = send(APP_REPORT, "RENT_PURCHASE_INIT", Asset.properties() + Purchase.properties())

    fun sendRentPurchaseSuccessEvent() = send(APP_REPORT, "RENT_PURCHASE_SUCCESS", Asset.properties() + Purchase.properties())

    fun sendRentPurchaseErrorEvent() = send(APP_REPORT, "RENT_PURCHASE_ERROR", Asset.properties() + Purchase.properties())

    fun sendSearchEvent() = send(APP_REPORT, "SEARCH", Search.properties())

    fun sendAddToWatchListEvent() = send(APP_REPORT, "ADD_TO_WATCHLIST", Asset.properties())

    /**
     * Each removed asset is reported by its id, item_id and title.
     */
    fun sendRemoveToWatchListEvent(assets: ArrayList<JSONObject>) {
        // Each entry becomes its own map. optString turns a missing key into "", so an asset
        // without item_id is still listed. An empty list sends Assets as an empty list.
        val removed = assets.map {
            hashMapOf("AssetId" to it.optString("id"), "ItemId" to it.optString("item_id"), "Title" to it.optString("title"))
        }
        // Asset.properties() is not added here, so the stored asset stays out of this report.
        send(APP_REPORT, "REMOVE_FROM_WATCHLIST", mapOf("Assets" to removed))
    }

    fun sendShareAssetEvent() = send(APP_REPORT, "SHARE_ASSET", Asset.properties())

    fun sendAssetRatingEvent() = send(APP_REPORT, "ASSET_RATING", Asset.properties() + Rating.properties())

    // Player events

    fun sendStartEvent() = sendPlayer("VIDEO_START")

    fun sendStopEvent() = sendPlayer("VIDEO_STOP")

    fun sendPauseEvent() = sendPlayer("VIDEO_PAUSE")

    fun sendResumeEvent() = sendPlayer("VIDEO_RESUME")

    fun sendHeartBeatEvent() = sendPlayer("VIDEO_HEARTBEAT")

    /**
     * totalAds ads of totalDuration seconds in all are planned for the break.
     */
    fun sendAdBreakStartEvent(totalAds: Int, totalDuration: Int) =
        sendPlayer("AD_BREAK_START", Ads.properties() + mapOf("AdBreakAds" to totalAds, "AdBreakDuration" to totalDuration))

    /**
     * Carries the same Ads fields as the break's start unless Ads.config ran in between.
     */
    fun sendAdBreakStopEvent() = sendPlayer("AD_BREAK_STOP", Ads.properties())

    /**
     * adId is sent beside the break's AdTagId and does not change the stored Ads fields.
     */
    fun sendStartAdEvent(adId: String) = sendPlayer("AD_START", Ads.properties() + mapOf("AdId" to adId))

    fun sendStopAdEvent() = sendPlayer("AD_STOP", Ads.properties())

    fun sendNoAdReceiveEvent() = sendPlayer("NO_AD_RECEIVED", Ads.properties())

    /**
     * Through sendPlayer these reports also carry Asset and Video, so the bumper fields appear
     * next to the content asset.
     */
    fun sendBumperStartEvent() = sendPlayer("BUMPER_START", Bumper.properties())

    fun sendBumperStopEvent() = sendPlayer("BUMPER_STOP", Bumper.properties())

    fun sendBumperPauseEvent() = sendPlayer("BUMPER_PAUSE", Bumper.properties())

    fun sendBumperResumeEvent() = sendPlayer("BUMPER_RESUME", Bumper.properties())

    fun sendBumperSkipEvent() = sendPlayer("BUMPER_SKIP", Bumper.properties())

    /**
     * Cast events add nothing beyond the Asset and Video maps.
     */
    fun sendCasterStartEvent() = sendPlayer("CAST_START")

    fun sendCasterStopEvent() = sendPlayer("CAST_STOP")

    /**
     * type is "audio" or "text" (subtitles).
     */
    fun sendTrackChangeEvent(type: String, groupIndex: String, language: String, trackIndex: String) =
        sendPlayer(
            "TRACK_CHANGE",
            mapOf("TrackType" to type, "GroupIndex" to groupIndex, "Language" to language, "TrackIndex" to trackIndex)
        )

    // Stream quality events

    fun sendBandwidthEvent() = sendQoe("BANDWIDTH_CHANGE")

    /**
     * Start and end are separate reports. The time between them reaches the server only through a
     * Qoe.setDelay call before the end event.
     */
    fun sendBufferingStartEvent() = sendQoe("BUFFERING_START")

    fun sendBufferingEndEvent() = sendQoe("BUFFERING_END")

    fun sendLoadingEvent() = sendQoe("LOADING")

    /**
     * Reads errorCode and errorMessage from Qoe, so Qoe.config must carry them first; otherwise
     * they go out as empty text.
     */
    fun sendPlayBackErrorEvent() = sendQoe("PLAYBACK_ERROR")

    /**
     * Unlike the other bumper events, this goes to the QoE URL and also carries Qoe's fields.
     */
    fun sendBumperErrorEvent() = sendQoe("BUMPER_ERROR", Bumper.properties())

    /**
     * Used only by the login and registration failures.
     */
    private fun failure(email: String?, errCode: Int, message: String): Map<String, Any?> =
        mapOf("Email" to email, "ErrorCode" to errCode, "ErrorMessage" to message)

    /**
     * extra is added last, so any key in it replaces an Asset or Video key of the same name. For
     * example, Ads.properties() adds AdUrl and the other ad keys beside AssetId and ViewTime.
     */
    private fun sendPlayer(eventType: String, extra: Map<String, Any?> = emptyMap()) =
        send(VIEW_REPORT, eventType, Asset.properties() + Video.properties() + extra)

    /**
     * Qoe comes after Video, so a shared key takes Qoe's value. Bumper's keys for BUMPER_ERROR are
     * added last.
     */
    private fun sendQoe(eventType: String, extra: Map<String, Any?> = emptyMap()) =
        send(QOE_REPORT, eventType, Asset.properties() + Video.properties() + Qoe.properties() + extra)

    /**
     * The response is ignored.
     */
    private fun send(reportKey: String, eventType: String, extra: Map<String, Any?> = emptyMap()) {
        // AppController.instance may be null before the application is set up; both values below
        // then fall back.
        val controller = AppController.instance
        // With no controller the safe call yields null, and toString turns it into the text
        // "null", which JTVPostRequest treats as no URL.
        val url = controller?.getDmsConfigData(reportKey).toString()
        // optString gives "" for a missing sessionId. With no controller or no regData the elvis
        // also gives "", so DistinctId and SessionId go out empty.
        val sessionId = controller?.regData?.optString("sessionId") ?: ""

        // Merge order is device fields, then User, UserBehaviour and extra. putAll lets each later
        // map replace an earlier key of the same name.
        val properties = JTVAnalyticsHelper.deviceProperties(sessionId)
        properties.putAll(User.properties())
        properties.putAll(UserBehaviour.properties())
        properties.putAll(extra)

        // Posting is asynchronous, so send returns before the report leaves the device.
        JTVAnalyticsHelper.postReport("JTVAnalytics", eventType, properties, url)
    }
}
