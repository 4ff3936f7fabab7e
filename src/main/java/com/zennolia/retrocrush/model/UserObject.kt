/*
 * A user record that Android can send between components by flattening it into a Parcel and
 * rebuilding it through CREATOR. writeToParcel writes the fields in a fixed order, and the Parcel
 * constructor reads them back in that same order. Nested profile, wallet and info objects go
 * through writeValue and readValue, so each one can come back as null.
 */
package com.zennolia.retrocrush.model

import android.os.Parcel
import android.os.Parcelable

/**
 * As a data class, equals, hashCode, toString and copy are generated from every constructor
 * property, including the nested objects.
 */
data class UserObject(

    var UId: String? = "",

    var id: Int = 0,

    var username: String? = "",

    var uname: String? = "",

    var createDate: String? = "",

    var status: String? = "",

    var reg_time: String? = "",

    var fname: String? = "",

    var lname: String? = "",

    var reg_device: String? = "",

    var is_blocked: Boolean? = false,

    var recurly_id: String? = "",

    var prof_img: String? = "",

    var sub_device: String? = "",

    var sub_time: String? = "",

    var likelive_id: String? = "",

    var uToken: String? = "",

    var profiles: ArrayList<ProfileModel>? = null,

    var wallet_info: WalletInfo? = null,

    var letterboxd_info: LetterBoxdInfoAuthModel? = null,
    var younify_info: YounifyInfoAuthenticationModel? = null
) : Parcelable {


    // sub_time is not read from the parcel and keeps its default
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Boolean::class.java.classLoader) as Boolean?,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        likelive_id = parcel.readString(),
        uToken = parcel.readString(),
        profiles = parcel.readValue(ProfileModel::class.java.classLoader) as ArrayList<ProfileModel>?,
        wallet_info = parcel.readValue(WalletInfo::class.java.classLoader) as WalletInfo?,
        letterboxd_info = parcel.readValue(LetterBoxdInfoAuthModel::class.java.classLoader) as LetterBoxdInfoAuthModel?,
        younify_info = parcel.readValue(YounifyInfoAuthenticationModel::class.java.classLoader) as YounifyInfoAuthenticationModel?
    )

    /**
     * Zero means the parcel holds no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }


    /**
     * Each write must line up with the read at the same position in the Parcel constructor, or
     * later fields would be read from the wrong bytes.
     */
    override fun writeToParcel(parcel: Parcel, i: Int) {

        parcel.writeString(UId)
        parcel.writeInt(id)
        parcel.writeString(username)
        parcel.writeString(uname)
        parcel.writeString(createDate)
        parcel.writeString(status)
        parcel.writeString(reg_time)
        parcel.writeString(fname)
        parcel.writeString(lname)
        parcel.writeString(reg_device)
        // writeValue puts a type tag before the value, so a null is kept apart from false when it
        // is read back.
        parcel.writeValue(is_blocked)
        parcel.writeString(recurly_id)
        parcel.writeString(prof_img)
        parcel.writeString(sub_device)
        // This write follows sub_device directly, matching the reader, which switches to named
        // arguments at likelive_id.
        parcel.writeString(likelive_id)
        parcel.writeString(uToken)
        parcel.writeValue(profiles)
        parcel.writeValue(wallet_info)
        parcel.writeValue(letterboxd_info)
        parcel.writeValue(younify_info)
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
     * to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<UserObject> {
        override fun createFromParcel(parcel: Parcel): UserObject {
            return UserObject(parcel)
        }

        /**
         * The array starts with every slot null, for the caller to fill.
         */
        override fun newArray(size: Int): Array<UserObject?> {
            return arrayOfNulls(size)
        }
    }

}
