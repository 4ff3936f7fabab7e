/*
 * Keeps one playback's view fields per instance, filled from a config JSON and reused for every
 * event of that playback. sendJTVViewEvent builds the device map, adds these fields, then the
 * event's own values, and posts to viewReportURL. It reads neither the CineAnalytics objects nor
 * the DMS config, so its values depend only on the last configJTVViewAnalytics and the event data.
 */
package com.zennolia.retrocrush.Analytics.JTVAnalytics

import com.zennolia.retrocrush.utils.getUserEmail
import org.json.JSONObject

/**
 * View report of one playback: the player configures it once with the asset, then sends each
 * view event to viewReportURL.
 */
class JTVViewReportAnalytics {

    /**
     * Empty until a config supplies it; every send before that is skipped by JTVPostRequest.
     */
    var viewReportURL = ""
    var sessionId = ""
    var streamType = ""
    var navCat = ""
    var url = ""
    var assetId = ""
    var itemId = ""
    var title = ""
    var cust = ""
    var assetType = ""
    var subscriber_type = ""
    var subChannel = ""
    var duration = ""
    var parentId = ""
    var parentTitle = ""

    /**
     * Keys absent from _view keep their previous values.
     */
    fun configJTVViewAnalytics(_view: JSONObject) {
        // A key present with JSON null stores the text "null". An absent key keeps the old value,
        // so reusing an instance for another asset needs every key supplied again.
        if (_view.has("sessionId")) sessionId = _view["sessionId"].toString()
        if (_view.has("viewReportURL")) viewReportURL = _view["viewReportURL"].toString()
        if (_view.has("streamtype")) streamType = _view["streamtype"].toString()
        if (_view.has("navcat")) navCat = _view["navcat"].toString()
        if (_view.has("url")) url = _view["url"].toString()
        // The JSON id lands in assetId and is sent as AssetId; item_id is kept apart as ItemId.
        if (_view.has("id")) assetId = _view["id"].toString()
        if (_view.has("item_id")) itemId = _view["item_id"].toString()
        if (_view.has("title")) title = _view["title"].toString()
        if (_view.has("cust")) cust = _view["cust"].toString()
        if (_view.has("type")) assetType = _view["type"].toString()
        if (_view.has("subscriber_type")) subscriber_type = _view["subscriber_type"].toString()
        if (_view.has("sub_channel")) subChannel = _view["sub_channel"].toString()
        if (_view.has("duration")) duration = _view["duration"].toString()
        if (_view.has("parent_id")) parentId = _view["parent_id"].toString()
        if (_view.has("parent_title")) parentTitle = _view["parent_title"].toString()
    }

    /**
     * Every key of eventData (viewTime, pauseTime) goes into Properties as it is, next to the
     * device and asset fields. The response is ignored.
     */
    fun sendJTVViewEvent(eventData: JSONObject, eventName: JTVViewEvent) {
        // Example: JTVAdStopVideo is posted as AD_BREAK_END. The when must list every constant, so
        // a new one needs a text here before it compiles.
        val strEventName = when (eventName) {
            JTVViewEvent.JTVStartVideo -> "START"
            JTVViewEvent.JTVStopVideo -> "STOP"
            JTVViewEvent.JTVPauseVideo -> "PAUSE"
            JTVViewEvent.JTVResumeVideo -> "RESUME"
            JTVViewEvent.JTVHeartbeatVideo -> "HEARTBEAT"
            JTVViewEvent.JTVPlaybackError -> "PLAYBACK_ERROR"
            JTVViewEvent.JTVPauseCusterVideo -> "CAST_PAUSE"
            JTVViewEvent.JTVResumeCusterVideo -> "CAST_RESUME"
            JTVViewEvent.JTVAdStartVideo -> "AD_BREAK_START"
            JTVViewEvent.JTVAdStopVideo -> "AD_BREAK_END"
            JTVViewEvent.JTVAdvertiseStart -> "AD_START"
            JTVViewEvent.JTVAdvertiseEnd -> "AD_END"
            JTVViewEvent.JTVNoAdvertise -> "NO_AD"
        }

        // Each send takes a new SeqId and Timestamp, while the asset fields below repeat unchanged
        // across the playback.
        val properties = JTVAnalyticsHelper.deviceProperties(sessionId)
        properties["SubCat"] = subscriber_type
        // An empty email sends "NO_SUB". It is read at each send, so a sign-in during playback
        // changes SubId on later events.
        properties["SubId"] = getUserEmail().ifEmpty { "NO_SUB" }
        properties["AssetId"] = assetId
        properties["ItemId"] = itemId
        properties["Title"] = title
        properties["Cust"] = cust
        properties["AssetType"] = assetType
        properties["StreamType"] = streamType
        properties["NavCat"] = navCat
        properties["Url"] = url
        properties["SubChannel"] = subChannel
        properties["Duration"] = duration
        properties["ParentId"] = parentId
        properties["ParentTitle"] = parentTitle
        // Added after the fixed keys, so a viewTime adds a new key, while a key such as Title
        // would replace the asset's.
        for (key in eventData.keys()) {
            properties[key] = eventData[key]
        }

        // Posts to this instance's viewReportURL under the view log tag; the response is not used.
        JTVAnalyticsHelper.postReport("JTVViewReport", strEventName, properties, viewReportURL)
    }
}
