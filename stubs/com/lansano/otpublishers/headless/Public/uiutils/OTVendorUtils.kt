/* Stand-in for the consent SDK's vendor list utilities (vendor SDK core, not served anywhere). */
package com.lansano.otpublishers.headless.Public.uiutils

import org.json.JSONArray
import org.json.JSONObject

class OTVendorUtils {

    /** Told when a vendor row is chosen. */
    interface ItemListener {
        fun onItemClick(vendorMode: String, isSelected: Boolean)
    }

    /**
     * The vendors (id to vendor JSON) that declare at least one of the purposes in [purposes]
     * (purpose id to anything) in their "purposes" or "legIntPurposes" arrays. With no purposes
     * every vendor matches.
     */
    fun getVendorsByPurpose(purposes: Map<String, Any>, vendors: JSONObject?): JSONObject {
        val result = JSONObject()
        if (vendors == null) return result
        for (id in vendors.keys()) {
            val vendor = vendors.optJSONObject(id) ?: continue
            if (purposes.isEmpty() || declares(vendor.optJSONArray("purposes"), purposes.keys) ||
                declares(vendor.optJSONArray("legIntPurposes"), purposes.keys)
            ) {
                result.put(id, vendor)
            }
        }
        return result
    }

    private fun declares(list: JSONArray?, ids: Set<String>): Boolean {
        if (list == null) return false
        for (i in 0 until list.length()) if (list.optString(i) in ids) return true
        return false
    }
}
