/* Stand-in for the TV vendor filter's helper of the consent SDK (vendor SDK internals). */
package ea

import org.json.JSONArray

object EventSender {
    /** The purpose groups vendors can declare: every group that is not always active. */
    @JvmStatic
    fun filterVendorGroups(groups: JSONArray): JSONArray {
        val result = JSONArray()
        for (i in 0 until groups.length()) {
            val group = groups.optJSONObject(i) ?: continue
            if (!group.optString("status").equals("always active", true)) result.put(group)
        }
        return result
    }
}
