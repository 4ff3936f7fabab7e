/*
 * Declares the click and selection callbacks a host screen implements. Item clicks carry the
 * item's id, its JSON and the list it came from; long clicks carry a Boolean removeId.
 */
package com.zennolia.retrocrush.interface_

import org.json.JSONObject

/**
 * Callbacks that grids, shelves, drop-downs and overlays send back to the screen that hosts them.
 */
interface AppInterface {
    fun onItemClick(item_id: String, jsonObject: JSONObject, assetList: ArrayList<JSONObject>)
    fun onItemLongClick(item_id: String, removeId: Boolean, assetList: ArrayList<JSONObject>)
    fun onAssetItemClickForBottomSheet(jsonObject: JSONObject)
    fun onLiveItemClick(jsonObject: JSONObject)
    fun subShelfItemClick(url: String, name: String)
    fun onDropDownItemClick(position: Int, name: String)
}
