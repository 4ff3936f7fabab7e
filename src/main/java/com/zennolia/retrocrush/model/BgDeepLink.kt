/*
 * Holds the two link strings Gson reads for a canvas shelf background; both stay empty when their
 * keys are missing.
 */
package com.zennolia.retrocrush.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The link behind a canvas shelf's background image.
 */
class BgDeepLink {
    @Expose
    @SerializedName("action_link")
    var actionLink: String = ""

    @Expose
    @SerializedName("action_type")
    var actionType: String = ""
}
