/*
 * Holds one grid card's data for Gson. The annotated fields round-trip through JSON under their
 * serialized names, so the *_custom properties still read and write subscriber_type and
 * sub_channel. type_custom and selecteList have no backing field and only return other fields, so
 * they add nothing to what is stored. selectedItem has no @Expose.
 */
package com.zennolia.retrocrush.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One item of an asset grid (watch list, continue watching, rented, genre, search, shelf
 * details). The grid turns it back into JSON (Gson) for the click callbacks, which read
 * item_id, navcat and the play fields from it.
 */
class CustomGridLayoutModel {
    @Expose
    @SerializedName("item_id")
    var itemId: String? = ""

    @Expose
    @SerializedName("title")
    var title: String? = ""

    @Expose
    @SerializedName("type")
    var type: String? = ""

    @Expose
    @SerializedName("thumbnail")
    var thumbnail: String? = ""

    @Expose
    @SerializedName("streamtype")
    var streamtype: String? = ""

    @Expose
    @SerializedName("subscriber_type")
    var subscriberType_custom: String? = ""

    @Expose
    @SerializedName("sub_channel")
    var subChannel_custom: ArrayList<String>? = arrayListOf()

    @Expose
    @SerializedName("product")
    var product: Products? = null

    @Expose
    @SerializedName("duration")
    var duration: Int? = 0

    @Expose
    @SerializedName("pause_time")
    var pauseTime: Int? = 0

    @Expose
    @SerializedName("is_rented")
    var isRented: Boolean? = false

    @Expose
    @SerializedName("is_own")
    var isOwn: Boolean? = false

    /**
     * rentInfo and overLay stay null when their keys are missing.
     */
    @Expose
    @SerializedName("rent_info")
    var rentInfo: _RentInfo? = null

    @Expose
    @SerializedName("overlay")
    var overLay: Overlay? = null

    /**
     * The episodes picked within a series item; the first one labels a continue-watching card.
     */
    @Expose
    @SerializedName("selected_list")
    var selectedList: ArrayList<_CustomSelected>? = null

    /**
     * Navigation category the item was opened from, reported with the click.
     */
    @Expose
    @SerializedName("navcat")
    var navCat: String? = ""

    /**
     * Selection state of the card in edit mode.
     */
    var selectedItem: Boolean = false

    /**
     * type and selectedList under the names the grid adapter reads them by.
     */
    val type_custom: String?
        get() = type

    /**
     * Returns selectedList itself, not a copy, so a change made through either name reaches the
     * same list.
     */
    val selecteList: ArrayList<_CustomSelected>?
        get() = selectedList
}
