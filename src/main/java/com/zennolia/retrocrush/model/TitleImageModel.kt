/*
 * An image URL with its width and height, which read 0 when the response omits them.
 */
package com.zennolia.retrocrush.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TitleImageModel {
    @Expose
    @SerializedName("url")
    var url: String? = ""

    @Expose
    @SerializedName("width")
    var width: Int = 0

    @Expose
    @SerializedName("height")
    var height: Int = 0
}
