/*
 * Keeps the bumper item last configured, which the bumper start, stop, pause, resume, skip and
 * error events all report.
 */
package com.zennolia.retrocrush.Analytics.CineAnalytics

import org.json.JSONObject

/**
 * The bumper clip being played, for the bumper events.
 */
object Bumper {

    private var id = ""
    private var url = ""
    private var skip = false
    private var skipTime = 0L

    /**
     * item is one entry of the play response's "bumper_url" list; skip_time is in milliseconds.
     */
    fun config(item: JSONObject) {
        // Missing keys give "", false and 0, so a partial item clears the fields it lacks.
        id = item.optString("id")
        url = item.optString("url")
        skip = item.optBoolean("skip")
        skipTime = item.optLong("skip_time")
    }

    internal fun properties(): HashMap<String, Any?> = hashMapOf(
        "BumperId" to id,
        "BumperUrl" to url,
        "BumperSkip" to skip,
        "BumperSkipTime" to skipTime
    )
}
