/*
 * Gathers the device, app and time fields that each report's Properties starts with. The three
 * reporters share it, so its sequence counter numbers reports across all of them. postReport wraps
 * the properties into the posted body and hands it to a new JTVNetworkConnection.
 */
package com.zennolia.retrocrush.Analytics.JTVAnalytics

import android.os.Build
import android.provider.Settings
import android.util.Log
import com.google.gson.JsonObject
import com.zennolia.retrocrush.utils.AppController
import com.zennolia.retrocrush.utils.getApplicationVersion
import com.zennolia.retrocrush.utils.getDeviceAdvertisingId
import com.zennolia.retrocrush.utils.getScreenHeight
import com.zennolia.retrocrush.utils.getScreenWidth
import java.util.Calendar
import java.util.Date

/**
 * Device and app facts that every analytics report carries.
 */
object JTVAnalyticsHelper {

    /**
     * A single counter for the whole process, because deviceProperties calls getSequenceId once
     * per report. For example, a PAGE_VISIT, then a view START, then a QoE BUFFERING_START get
     * SeqId 1, 2 and 3.
     */
    private var sequenceId = 0

    /**
     * The application label, or "" before the Application exists.
     */
    fun getAppName(): String {
        // loadLabel resolves the label through the package manager on every call; the result is
        // not cached.
        val context = AppController.context ?: return ""
        return context.applicationInfo.loadLabel(context.packageManager).toString()
    }

    fun getCurrentAppVersion(): String = getApplicationVersion()

    fun getDeviceModel(): String = com.zennolia.retrocrush.utils.getDeviceModel()

    fun getDeviceCode(): String = com.zennolia.retrocrush.utils.getDeviceCode()

    /**
     * ANDROID_ID, the id getSessionId builds session ids from; "" when it cannot be read.
     */
    fun getDeviceId(): String {
        val context = AppController.context ?: return ""
        // Settings.Secure.getString can return null, which the elvis turns into "".
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
    }

    fun getDeviceType(): String = com.zennolia.retrocrush.utils.getDeviceType()

    /**
     * The advertising id the app holds for this device.
     */
    fun getIDFA(): String = getDeviceAdvertisingId()

    fun getBrand(): String = com.zennolia.retrocrush.utils.getBrand()

    fun getOsVer(): String = Build.VERSION.RELEASE

    /**
     * Screen size in pixels, as "width x height", e.g. "1080x1920".
     */
    fun getDeviceScreen(): String = "${getScreenWidth()}x${getScreenHeight()}"

    /**
     * 1 for the first report of the process, then one more for each report.
     */
    @Synchronized
    fun getSequenceId(): Int = ++sequenceId

    /**
     * Uses the device's default time zone, so around New Year the Year field can differ from the
     * UTC year of Timestamp.
     */
    fun getCurrentYear(): Int = Calendar.getInstance().get(Calendar.YEAR)

    /**
     * The device part of a report's Properties, under the keys the registration report uses.
     * DistinctId and SessionId both carry sessionId; Timestamp is epoch milliseconds.
     */
    fun deviceProperties(sessionId: String): HashMap<String, Any?> {
        // A new map on each call, so callers can add their own keys without affecting other
        // reports.
        val properties = HashMap<String, Any?>()
        properties["DistinctId"] = sessionId
        properties["AppName"] = getAppName()
        properties["AppVersion"] = getCurrentAppVersion()
        properties["DevModel"] = getDeviceModel()
        properties["DeviceCat"] = getDeviceCode()
        properties["DeviceId"] = getDeviceId()
        properties["DeviceType"] = getDeviceType()
        properties["IDFA"] = getIDFA()
        properties["Manufacturer"] = getBrand()
        properties["OsVer"] = getOsVer()
        properties["ScreenSize"] = getDeviceScreen()
        // Each call takes the next number, so build exactly one map per report; a map built and
        // then dropped leaves a gap in SeqId.
        properties["SeqId"] = getSequenceId()
        properties["SessionId"] = sessionId
        // Read when the map is built, not when the post completes.
        properties["Timestamp"] = Date().time
        properties["Year"] = getCurrentYear()
        return properties
    }

    /**
     * Sends one report as {EventType, Properties, url} to url and logs it under logTag. The
     * response is ignored.
     */
    fun postReport(logTag: String, eventType: String, properties: HashMap<String, Any?>, url: String) {
        // properties, whose values may be null, goes in as one nested value of this non-null map.
        val hashMap = HashMap<String, Any>()
        hashMap["EventType"] = eventType
        hashMap["Properties"] = properties
        // The url travels in the body as well as being the target of the post.
        hashMap["url"] = url
        // The debug log prints the whole body, properties included.
        Log.d(logTag, "$eventType $hashMap")
        // The callback is empty, so success bodies are dropped and failures are only logged. The
        // connection object holds no state, so one per report is enough.
        JTVNetworkConnection().JTVPostRequest(url, hashMap) { _: JsonObject -> }
    }
}
