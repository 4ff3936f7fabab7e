/*
 * Holds five untyped values and makes them Parcelable. writeToParcel writes each one with
 * writeValue in declaration order, and the Parcel constructor reads them back in that same order.
 */
package com.zennolia.retrocrush.model

import android.os.Parcel
import android.os.Parcelable

data class OtpModel(
    var code: Any? = null,

    var result: Any? = null,

    var message: Any? = null,

    var end_time: Any? = null,

    var retry_time: Any? = null
) : Parcelable {
    /**
     * Must read in exactly the order writeToParcel writes, because a Parcel stores values by
     * position, not by field name. Swapping two reads would put the values into the wrong fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(OtpModel::class.java.classLoader),
        parcel.readValue(OtpModel::class.java.classLoader),
        parcel.readValue(OtpModel::class.java.classLoader),
        parcel.readValue(OtpModel::class.java.classLoader),
        parcel.readValue(OtpModel::class.java.classLoader)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(code)
        parcel.writeValue(result)
        parcel.writeValue(message)
        parcel.writeValue(end_time)
        parcel.writeValue(retry_time)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OtpModel> {
        override fun createFromParcel(parcel: Parcel): OtpModel {
            return OtpModel(parcel)
        }

        override fun newArray(size: Int): Array<OtpModel?> {
            return arrayOfNulls(size)
        }
    }
}
