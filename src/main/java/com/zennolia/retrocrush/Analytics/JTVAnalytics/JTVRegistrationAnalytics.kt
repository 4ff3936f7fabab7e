/*
 * Builds one registration-lifecycle analytics event and posts it to a report URL.
 * configJTVRegistrationAnalytics should run first: it copies the session id and report URLs from
 * the registration JSON, and it works out the subscriber id and plan status from the user JSON.
 * sendJTVRegistrationEvent then turns the enum into an event name. It wraps app, device and
 * session properties under "Properties" next to "EventType", and posts the map through
 * JTVNetworkConnection. The fields hold state between the two calls; without configuration,
 * sessionId and regReportURL stay empty and the subscriber fields keep their defaults.
 */
package com.zennolia.retrocrush.Analytics.JTVAnalytics

import android.util.Log
import com.zennolia.retrocrush.utils.getUserPlanStatus
import com.google.gson.JsonObject
import java.util.Date
import org.json.JSONObject

class JTVRegistrationAnalytics {

    var regReportURL = ""
    var deviceType = ""
    var secondaryRegReportUrl = ""
    var strEventName = ""
    var subscriber_id = "NO_SUB"
    var subscriber_type = "NO_PLAN"
    var sessionId = ""

    /**
     * Only keys that are present overwrite fields, so a missing key keeps whatever an earlier call
     * set. Values are stringified with toString, so a numeric sessionId becomes text.
     */
    fun configJTVRegistrationAnalytics(_reg: JSONObject, _user: JSONObject) {
        if (_reg.has("sessionId")) {
            sessionId = _reg["sessionId"].toString();
        }
        if (_reg.has("regReportURL")) {
            regReportURL = _reg["regReportURL"].toString()
        }
        if (_reg.has("secondaryRegReportUrl")) {
            secondaryRegReportUrl = _reg["secondaryRegReportUrl"].toString()
        }

        // An empty user object, one with no keys at all, still looks up the plan status but forces
        // the id to "NO_SUB".
        if (_user.length() != 0) {
            subscriber_type = getUserPlanStatus()

            // A missing or empty username falls back to "NO_SUB"; for example, {"username":""}
            // yields "NO_SUB".
            subscriber_id =
                if (_user.has("username") && _user["username"].toString() != "") _user["username"].toString() else "NO_SUB"
            // The case-insensitive match turns spellings such as "no_sub" or "No_Sub" into the
            // single "NO_SUB" form.
            if (subscriber_id.equals("NO_SUB", true) || subscriber_id.equals(
                    "no_sub",
                    true
                )
            ) subscriber_id = "NO_SUB"

        } else {
            subscriber_id = "NO_SUB"
            subscriber_type = getUserPlanStatus()
        }
    }


    /**
     * The when covers every JTVRegEvent constant, and its result overwrites the strEventName field
     * on each call.
     */
    fun sendJTVRegistrationEvent(eventName: JTVRegEvent) {
        when (eventName) {
            JTVRegEvent.JTVInstall -> {
                strEventName = "INSTALL"
            }
            JTVRegEvent.JTVInit -> {
                strEventName = "INIT"
            }
            JTVRegEvent.JTVLogin -> {
                strEventName = "LOGIN"
            }
            JTVRegEvent.JTVLaunch -> {
                strEventName = "LAUNCH"
            }
            JTVRegEvent.JTVRegister -> {
                strEventName = "REGISTER"
            }
            JTVRegEvent.JTVExit -> {
                strEventName = "EXIT"
            }
        }

        val hashMap = HashMap<String, Any>()
        val analyticsDataPayload: HashMap<String, Any?> = HashMap<String, Any?>()


        // DistinctId and SessionId both carry the same sessionId value.
        analyticsDataPayload["DistinctId"] = sessionId
        analyticsDataPayload["AppName"] = JTVAnalyticsHelper.getAppName()
        analyticsDataPayload["AppVersion"] = JTVAnalyticsHelper.getCurrentAppVersion()
        analyticsDataPayload["DevModel"] = JTVAnalyticsHelper.getDeviceModel()
        analyticsDataPayload["DeviceCat"] = JTVAnalyticsHelper.getDeviceCode()
        analyticsDataPayload["DeviceId"] = JTVAnalyticsHelper.getDeviceId()
        analyticsDataPayload["DeviceType"] = JTVAnalyticsHelper.getDeviceType()
        analyticsDataPayload["IDFA"] = JTVAnalyticsHelper.getIDFA()
        analyticsDataPayload["Manufacturer"] = JTVAnalyticsHelper.getBrand()
        analyticsDataPayload["OsVer"] = JTVAnalyticsHelper.getOsVer()
        analyticsDataPayload["ScreenSize"] = JTVAnalyticsHelper.getDeviceScreen()
        analyticsDataPayload["SeqId"] = JTVAnalyticsHelper.getSequenceId()
        analyticsDataPayload["SessionId"] = sessionId
        analyticsDataPayload["SubCat"] = subscriber_type
        analyticsDataPayload["SubId"] = subscriber_id
        // Timestamp is milliseconds since the Unix epoch, taken when the event is sent.
        analyticsDataPayload["Timestamp"] = Date().time
        analyticsDataPayload["Year"] = JTVAnalyticsHelper.getCurrentYear()

        hashMap["EventType"] = strEventName
        hashMap["Properties"] = analyticsDataPayload

        if (regReportURL != null) {
            // The target URL is also placed inside the posted body under "url".
            hashMap["url"] = regReportURL
        }
        Log.e("hashMap_____________", "" + hashMap)
        // The response is ignored
        JTVNetworkConnection().JTVPostRequest(
            regReportURL,
            hashMap as HashMap<String, Any>,
            { _: JsonObject -> }
        )
    }
}
