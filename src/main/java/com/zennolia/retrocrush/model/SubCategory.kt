/*
 * Gson maps each field by its key; an absent key leaves empty text and an explicit JSON null sets
 * null.
 */
package com.zennolia.retrocrush.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * An entry of the personal navigation: its name, type and the url of its list.
 */
class SubCategory {
    @Expose
    @SerializedName("name")
    var name: String? = ""

    @Expose
    @SerializedName("type")
    var type: String? = ""

    @Expose
    @SerializedName("url")
    var url: String? = ""
}
