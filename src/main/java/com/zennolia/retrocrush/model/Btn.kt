/*
 * Holds the three strings Gson reads for a shelf button. Each stays empty when its key is missing,
 * so a check against "deepLink" fails for a button without action_type.
 */
package com.zennolia.retrocrush.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * An action button of a custom or canvas shelf. actionType "deepLink" routes actionLink inside
 * the app; actionShelfName names the shelf for analytics.
 */
class Btn {
    @Expose
    @SerializedName("action_link")
    var actionLink: String = ""

    @Expose
    @SerializedName("action_type")
    var actionType: String = ""

    @Expose
    @SerializedName("action_shelf_name")
    var actionShelfName: String = ""
}
