/*
 * Keeps one playback's asset and session fields per instance and posts each quality event with
 * them plus that event's own values. configJTVQoeAnalytics fills the fields from a JSON object,
 * and sendJTVQoeEvent builds the device map, adds the fields, then the event data, and posts. The
 * URL comes from the config JSON, not from the DMS lookup, and the CineAnalytics objects are not
 * read.
 */
package com.zennolia.retrocrush.Analytics.JTVAnalytics

import com.zennolia.retrocrush.utils.getUserEmail
import org.json.JSONObject

/**
 * Quality-of-experience report of one playback: the player configures it once with the asset,
 * then sends bandwidth, buffering, loading and error events to qoeReportURL.
 */
class JTVQoeReportAnalytics {

    /**
     * Empty until a config supplies it; every send before that is skipped by JTVPostRequest.
     */
    var qoeReportURL = ""
    var sessionId = ""
    var assetId = ""
    var title = ""
    var assetType = ""
    var streamType = ""
    var subscriber_type = ""
    var assetUrl = ""
    var subChannel = ""
    var duration = ""

    /**
     * Keys absent from _qoe keep their previous values.
     */
    fun configJTVQoeAnalytics(_qoe: JSONObject) {
        // get returns the stored JSON value and toString gives its text: a number 5400 becomes
        // "5400", and a JSON null becomes "null", not "".
        if (_qoe.has("sessionId")) sessionId = _qoe["sessionId"].toString()
        if (_qoe.has("qoeReportURL")) qoeReportURL = _qoe["qoeReportURL"].toString()
        if (_qoe.has("asset_id")) assetId = _qoe["asset_id"].toString()
        if (_qoe.has("title")) title = _qoe["title"].toString()
        if (_qoe.has("type")) assetType = _qoe["type"].toString()
        if (_qoe.has("streamtype")) streamType = _qoe["streamtype"].toString()
        if (_qoe.has("subscriber_type")) subscriber_type = _qoe["subscriber_type"].toString()
        if (_qoe.has("asset_url")) assetUrl = _qoe["asset_url"].toString()
        if (_qoe.has("sub_channel")) subChannel = _qoe["sub_channel"].toString()
        if (_qoe.has("duration")) duration = _qoe["duration"].toString()
    }

    /**
     * Every key of eventData (videoStreamRate, bufferStart, loadingTime, pauseTime, ...) goes
     * into Properties as it is, next to the device and asset fields. The response is ignored.
     */
    fun sendJTVQoeEvent(eventData: JSONObject, eventName: JTVQOELogEvent) {
        // The when is exhaustive over the enum, so a new constant will not compile until it gets a
        // text here.
        val strEventName = when (eventName) {
            JTVQOELogEvent.JTVCurrentBandwidth -> "CURRENT_BANDWIDTH"
            JTVQOELogEvent.JTVStartBuffering -> "BUFFERING_START"
            JTVQOELogEvent.JTVStopBuffering -> "BUFFERING_END"
            JTVQOELogEvent.JTVLoadingDelay -> "LOADING_DELAY"
            JTVQOELogEvent.JTVErrorCode -> "ERROR"
        }

        val properties = JTVAnalyticsHelper.deviceProperties(sessionId)
        properties["SubCat"] = subscriber_type
        // An empty email sends SubId "NO_SUB"; any other email is sent unchanged. It is read at
        // each send, so a sign-in during playback shows on later events.
        properties["SubId"] = getUserEmail().ifEmpty { "NO_SUB" }
        properties["AssetId"] = assetId
        properties["Title"] = title
        properties["AssetType"] = assetType
        properties["StreamType"] = streamType
        properties["AssetUrl"] = assetUrl
        properties["SubChannel"] = subChannel
        properties["Duration"] = duration
        // Copied last, so an eventData key equal to a fixed one, such as Duration, replaces it.
        // Values keep their JSON types, JSON null included.
        for (key in eventData.keys()) {
            properties[key] = eventData[key]
        }

        // Posted under its own log tag; the response is dropped by postReport's empty callback.
        JTVAnalyticsHelper.postReport("JTVQoeReport", strEventName, properties, qoeReportURL)
    }
}
