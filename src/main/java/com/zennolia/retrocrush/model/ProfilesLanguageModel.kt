/*
 * Parcels as an empty object. writeToParcel writes nothing and the Parcel constructor reads
 * nothing, so the two stay in step, and a ProfileModel round trip yields a fresh, empty instance.
 */
package com.zennolia.retrocrush.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The language object of a profile. No member of it is read yet; it is kept so that it travels
 * with the profile.
 */
class ProfilesLanguageModel() : Parcelable {
    constructor(parcel: Parcel) : this()

    override fun writeToParcel(parcel: Parcel, flags: Int) {}

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProfilesLanguageModel> {
        override fun createFromParcel(parcel: Parcel): ProfilesLanguageModel {
            return ProfilesLanguageModel(parcel)
        }

        override fun newArray(size: Int): Array<ProfilesLanguageModel?> {
            return arrayOfNulls(size)
        }
    }
}
