/*
 * Holds one ad break's settings between config and the ad events. Every ad event reads them at
 * send time, so they stay until the next config.
 */
package com.zennolia.retrocrush.Analytics.CineAnalytics

/**
 * The ad break being played, for the ad events.
 */
object Ads {

    private var adUrl = ""
    private var adTagId = ""
    private var adProvider = ""
    private var cuePoint = 0L
    private var adDuration = 0

    /**
     * cuePoint is the break's offset in the content, in seconds; adDuration is 0 when unknown.
     */
    fun config(adUrl: String, adTagId: String, adProvider: String, cuePoint: Long, adDuration: Int = 0) {
        this.adUrl = adUrl
        this.adTagId = adTagId
        this.adProvider = adProvider
        this.cuePoint = cuePoint
        // Leaving adDuration out resets it to 0; the last break's value is not kept.
        this.adDuration = adDuration
    }

    /**
     * A fresh map on each call, so merging or changing it never touches the stored fields.
     */
    internal fun properties(): HashMap<String, Any?> = hashMapOf(
        "AdUrl" to adUrl,
        "AdTagId" to adTagId,
        "AdProvider" to adProvider,
        "AdCuePoint" to cuePoint,
        "AdDuration" to adDuration
    )
}
