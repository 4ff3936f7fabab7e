/*
 * Holds the details of one playable item and lets Android carry it between components inside a
 * Parcel. The secondary constructor reads the fields in the same order that writeToParcel writes
 * them, so the two must always change together. The framework rebuilds instances through CREATOR.
 * The nested models, the nullable Boolean and the two lists go through writeValue and readValue,
 * which tag each value with its type, while plain strings use writeString and readString.
 */
package com.zennolia.retrocrush.model

import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList

data class PlayDetailsModel(
    var id: String? = "",
    var uid: String? = "",
    var cust: String? = "",
    var item_id: String? = "",
    var derivative_parent_id: String? = "",
    var derivative_type: String? = "",
    var title: String? = "",
    var social_meta: SocialMetaModel? = null,
    var promo_info: PromoInfoModel? = null,
    var description: String? = "",
    var thumbnail: String? = "",
    var full_bg_hd: String? = "",
    var full_bg_micro: String? = "",
    var thumbnail_land_webp: String? = "",
    var full_bg_hd_webp: String? = "",
    var full_bg_micro_webp: String? = "",
    var thumbnail_land: String? = "",
    var promo_thumbnail_port: String? = "",
    var thumbnail_webp: String? = "",
    var promo_thumbnail_port_webp:String? = "",
    var type: String? = "",
    var subscriber_type: String? = "",
    var streamtype: String? = "",
    var is_playback_available: Boolean? = false,
    var playback_err_msg: String? = "",
    var country_of_origin: String? = "",
    var allow_subscriber_type: ArrayList<String> = ArrayList(),
    var sub_channel: ArrayList<String> = ArrayList()
) : Parcelable {
    /**
     * Values are read by position only. If one field is added, removed or reordered here without
     * the same change in writeToParcel, every later value lands in the wrong property. A string
     * written as null comes back as null, which the nullable String properties accept.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(SocialMetaModel::class.java.classLoader) as SocialMetaModel?,
        parcel.readValue(PromoInfoModel::class.java.classLoader) as PromoInfoModel?,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(ArrayList::class.java.classLoader) as ArrayList<String>,
        parcel.readValue(ArrayList::class.java.classLoader) as ArrayList<String>
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(uid)
        parcel.writeString(cust)
        parcel.writeString(item_id)
        parcel.writeString(derivative_parent_id)
        parcel.writeString(derivative_type)
        parcel.writeString(title)
        parcel.writeValue(social_meta)
        parcel.writeValue(promo_info)
        parcel.writeString(description)
        parcel.writeString(thumbnail)
        parcel.writeString(full_bg_hd)
        parcel.writeString(full_bg_micro)
        parcel.writeString(thumbnail_land_webp)
        parcel.writeString(full_bg_hd_webp)
        parcel.writeString(full_bg_micro_webp)
        parcel.writeString(thumbnail_land)
        parcel.writeString(promo_thumbnail_port)
        parcel.writeString(thumbnail_webp)
        parcel.writeString(promo_thumbnail_port_webp)
        parcel.writeString(type)
        parcel.writeString(subscriber_type)
        parcel.writeString(streamtype)
        // writeValue records null separately from false, so a missing flag survives the round trip
        // and comes back as null through the safe cast in the constructor.
        parcel.writeValue(is_playback_available)
        parcel.writeString(playback_err_msg)
        parcel.writeString(country_of_origin)
        // The lists are read back with an unchecked cast to ArrayList<String>. Because of generic
        // erasure, the element type is not checked when the list is rebuilt.
        parcel.writeValue(allow_subscriber_type)
        parcel.writeValue(sub_channel)
    }

    /**
     * Returning 0 declares that the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The object is named CREATOR because the Parcelable contract looks up a static field with
     * that name.
     */
    companion object CREATOR : Parcelable.Creator<PlayDetailsModel> {
        override fun createFromParcel(parcel: Parcel): PlayDetailsModel {
            return PlayDetailsModel(parcel)
        }

        override fun newArray(size: Int): Array<PlayDetailsModel?> {
            // Returns an array of the requested size with every slot null, for the framework to
            // fill.
            return arrayOfNulls(size)
        }
    }
}
