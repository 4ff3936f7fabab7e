/*
 * Gson-mapped holder for a name plus a background colour and a text colour, all defaulting to
 * empty strings.
 */
package com.zennolia.retrocrush.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Overlay{

    @SerializedName("name")
    @Expose
    var name: String? = ""

    /**
     * The setter's JVM name is setBGcolor, not setBgColor, so Java callers must use that exact
     * spelling.
     */
    @SerializedName("bg_color")
    @Expose
    @get:JvmName("getBgColor")
    @set:JvmName("setBGcolor")
    var bgColor: String? = ""

    @SerializedName("text_color")
    @Expose
    @get:JvmName("getTxtColor")
    @set:JvmName("setTxtColor")
    var txtColor: String? = ""

}
