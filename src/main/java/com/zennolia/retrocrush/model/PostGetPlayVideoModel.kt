/*
 * Carries a play-video response: its ids, error text, promo flag, nested details, url, content
 * type and duration, and makes it Parcelable. Strings use writeString and readString. The nullable
 * Boolean and PlayDetailsModel use writeValue and readValue. duration is written as a raw long.
 */
package com.zennolia.retrocrush.model

import android.os.Parcel
import android.os.Parcelable

data class PostGetPlayVideoModel(
    var id : String? = "",
    var title : String? = "",
    var err_msg : String? = "",
    var is_promo : Boolean? = false,
    var details : PlayDetailsModel? = null,
    var url : String? = "",
    var content_type : String? = "",
    var duration : Long = 0L
):Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readValue(PlayDetailsModel::class.java.classLoader) as? PlayDetailsModel,
        parcel.readString(),
        parcel.readString(),
        parcel.readLong()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(err_msg)
        parcel.writeValue(is_promo)
        parcel.writeValue(details)
        parcel.writeString(url)
        parcel.writeString(content_type)
        // duration is a non-null Long, so it is written without a null marker and read back with
        // readLong.
        parcel.writeLong(duration)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PostGetPlayVideoModel> {
        override fun createFromParcel(parcel: Parcel): PostGetPlayVideoModel {
            return PostGetPlayVideoModel(parcel)
        }

        override fun newArray(size: Int): Array<PostGetPlayVideoModel?> {
            return arrayOfNulls(size)
        }
    }
}
