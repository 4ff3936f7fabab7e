package com.zennolia.retrocrush.utils

import org.json.JSONObject

/**
 * Process-wide mutable state shared between screens. Values last only while the process lives and
 * are never persisted; the two String fields start as empty strings rather than null.
 */
object AppUtils {
    var searchResult : JSONObject? = null
    var searchInitialResult : JSONObject? = null
    var watchListData = ArrayList<String>()
    var rentedListData = ArrayList<String>()
    var promoListId: String? = ""
    var searchMessage: String? = ""
    var isConsumeProduct: Boolean = false
    var isConsumePurchaseComplete: Boolean = false
    var isSubscriptionComplete: Boolean = false
    var isComingFromPlayer: Boolean = false

    var isPlaying = true
    var isLivePlaying = true
    var isResume = true
    var isLaunch = true
    var isVideoPipModeInstance: Boolean = false
    var isPipMode: Boolean = false
    var isLivePipMode: Boolean = false

    var selectedSeasonPosition: Int? = null

    var userProfileResponse: JSONObject? = null
}
