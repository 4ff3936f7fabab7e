/*
 * Holds a user's account, subscription, profile and linked-service details in a data class that
 * can be sent through an Android Parcel. The secondary constructor reads the fields in exactly the
 * order writeToParcel writes them, and CREATOR rebuilds instances through that constructor, so the
 * two sequences must stay in step. Nullable booleans and nested objects go through writeValue and
 * readValue, and each read is cast with as?, so a value of another type becomes null.
 */
package com.zennolia.retrocrush.model

import android.os.Parcel
import android.os.Parcelable

data class UserAuthenticationModel(
    var UId: String?= "",
    var id: Int= 0,
    var username: String?="",
    var uname: String?="",
    var email: String?="",
    var status: String?="",
    var reg_time: String?="",
    var fname: String?="",
    var lname: String?="",
    var reg_device: String?="",
    var is_blocked: Boolean?=false,
    var recurly_id: String?="",
    var prof_img: String?="",
    var sub_device: String?="",
    var sub_time: String?="",
    var profiles: ArrayList<ProfileModel>?=null,
    var wallet_info: WalletInfo?=null,
    var likelive_id: String?="",
    var letterboxd_info: LetterBoxdInfoAuthModel?=null,
    var younify_info: YounifyInfoAuthenticationModel?=null,
    var uToken: String?="",
    var partner: String?="",
    var plan: String?=""
    ):Parcelable{
    /**
     * Each read must match the write at the same position; inserting a field in only one place
     * shifts every later field onto the wrong slot.
     */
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
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(ProfileModel::class.java.classLoader) as? ArrayList<ProfileModel>,
        parcel.readValue(WalletInfo::class.java.classLoader) as? WalletInfo,
        parcel.readString(),
        parcel.readValue(LetterBoxdInfoAuthModel::class.java.classLoader) as? LetterBoxdInfoAuthModel,
        parcel.readValue(YounifyInfoAuthenticationModel::class.java.classLoader) as? YounifyInfoAuthenticationModel,
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    /**
     * The nullable Boolean, list and nested models use writeValue, which records a type tag so
     * that null also survives the round trip.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(UId)
        parcel.writeInt(id)
        parcel.writeString(username)
        parcel.writeString(uname)
        parcel.writeString(email)
        parcel.writeString(status)
        parcel.writeString(reg_time)
        parcel.writeString(fname)
        parcel.writeString(lname)
        parcel.writeString(reg_device)
        parcel.writeValue(is_blocked)
        parcel.writeString(recurly_id)
        parcel.writeString(prof_img)
        parcel.writeString(sub_device)
        parcel.writeString(sub_time)
        parcel.writeValue(profiles)
        parcel.writeValue(wallet_info)
        parcel.writeString(likelive_id)
        parcel.writeValue(letterboxd_info)
        parcel.writeValue(younify_info)
        parcel.writeString(uToken)
        parcel.writeString(partner)
        parcel.writeString(plan)
    }

    /**
     * Zero signals that no special objects such as file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes the static CREATOR field that Android looks up to
     * unparcel this class.
     */
    companion object CREATOR : Parcelable.Creator<UserAuthenticationModel> {
        override fun createFromParcel(parcel: Parcel): UserAuthenticationModel {
            return UserAuthenticationModel(parcel)
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<UserAuthenticationModel?> {
            return arrayOfNulls(size)
        }
    }
}
