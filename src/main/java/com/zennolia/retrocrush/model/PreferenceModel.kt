/*
 * Gson-mapped preference holding one flag, notification_email, which defaults to false.
 */
package com.zennolia.retrocrush.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PreferenceModel {
    @Expose
    @SerializedName("notification_email")
    var notificationEmail: Boolean? = false
}
