package com.zennolia.retrocrush.interface_

import org.json.JSONObject

/**
 * What a screen hears from its asset grids, shelves and drop-downs: a tap or long tap on an
 * asset, a live item, a drop-down entry, a sub-shelf, or the request for an asset's bottom sheet.
 */
interface AppInterface {
    fun onItemClick(item_id: String, jsonObject: JSONObject, assetList: ArrayList<JSONObject>)
    fun onItemLongClick(item_id: String, removeId: Boolean, assetList: ArrayList<JSONObject>)
    fun onLiveItemClick(jsonObject: JSONObject)
    fun onDropDownItemClick(position: Int, name: String)
    fun subShelfItemClick(url: String, name: String)
    fun onAssetItemClickForBottomSheet(jsonObject: JSONObject)
}
