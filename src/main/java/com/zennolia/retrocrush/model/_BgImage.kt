/*
 * Gson fills the phone and tablet images and the colour-and-gif fallback by key; each absent key
 * leaves empty text.
 */
package com.zennolia.retrocrush.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class _BgImage {
    @Expose
    @SerializedName("bg_phone")
    var bgPhone: String? = ""

    @Expose
    @SerializedName("bg_tab")
    var bgTab: String? = ""

    /** A canvas card without an image shows this colour and gif instead. */
    @Expose
    @SerializedName("bg_color")
    var bgColor: String? = ""

    @Expose
    @SerializedName("bg_gif")
    var bgGif: String? = ""
}
