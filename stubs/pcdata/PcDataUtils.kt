/* Stand-in for the consent SDK's preference-centre data check (vendor SDK internals). */
package pcdata

import org.json.JSONObject

object PcDataUtils {
    /** True when stored preference-centre data has its groups. */
    @JvmStatic
    fun hasData(pcData: JSONObject): Boolean = (pcData.optJSONArray("groups")?.length() ?: 0) > 0
}
