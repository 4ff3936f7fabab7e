/*
 * The Parcel constructor reads nothing and yields an empty instance.
 */
package com.zennolia.retrocrush.model

import android.os.Parcel

/**
 * The subscription plan object of the user. No member of it is read yet; UserObject's parcel
 * creator builds one from a Parcel.
 */
class SubPlanAuthModel() {
    constructor(parcel: Parcel) : this()
}
