/*
 * Moves a sub-profile between screens by flattening it into a Parcel and rebuilding it field by
 * field. writeToParcel writes nine values, and the Parcel constructor reads them back in the same
 * order with the matching calls. Adding, removing or reordering a field on only one side makes
 * every later read take the wrong value.
 */
package com.zennolia.retrocrush.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A sub-profile of the account, from the profiles list of the user details (Gson). It travels to
 * the PIN and edit screens as an intent extra.
 */
data class ProfileModel(
    var id: String? = "",
    var profileName: String? = "",
    var imgUrl: String? = "",
    var type: String? = "",
    var ageRating: Int? = 0,
    var ageRatingStr: String? = "",
    var secure: Boolean? = false,
    var language: ProfilesLanguageModel? = null,
    var isChildProfile: Boolean = false
) : Parcelable {
    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readParcelable(ProfilesLanguageModel::class.java.classLoader),
        parcel.readByte() != 0.toByte()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(profileName)
        parcel.writeString(imgUrl)
        parcel.writeString(type)
        // writeValue tags the value's type, so a null ageRating comes back as null rather than 0.
        parcel.writeValue(ageRating)
        parcel.writeString(ageRatingStr)
        parcel.writeValue(secure)
        // ProfilesLanguageModel writes no content, so only its class travels; a null language
        // comes back as null.
        parcel.writeParcelable(language, flags)
        parcel.writeByte(if (isChildProfile) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Parcel looks up
     * to rebuild it.
     */
    companion object CREATOR : Parcelable.Creator<ProfileModel> {
        override fun createFromParcel(parcel: Parcel): ProfileModel {
            return ProfileModel(parcel)
        }

        override fun newArray(size: Int): Array<ProfileModel?> {
            return arrayOfNulls(size)
        }
    }
}
