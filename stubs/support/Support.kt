/*
 * Names in the shrunk code of d_2 (package support): TintedAttributes is AppCompat's TintTypedArray,
 * and ConfigModel is the consent SDK's purpose-status reader (vendor SDK internals, written from
 * d_2's calls: a purpose's stored status and the purpose id of an IAB group id).
 */
package support

import android.content.Context
import com.lansano.otpublishers.headless.Internal.Preferences.ProfilePreferenceStore
import org.json.JSONObject

typealias TintedAttributes = androidx.appcompat.widget.TintTypedArray

class ConfigModel(private val context: Context, private val kind: Int, private val force: Boolean) {
    /**
     * The status (0/1) stored for [purposeId] in the [section] of the store's
     * OTT_IAB_CONSENTABLE_PURPOSES object, else 1 for [activeValue] in the culture data, else -1.
     */
    fun getStatus(purposeId: String, section: String, activeValue: String, store: ProfilePreferenceStore, force: Boolean, culture: JSONObject?): Int {
        val stored = store.getPreferences().getString("OTT_IAB_CONSENTABLE_PURPOSES", null)
        val value = try { stored?.let { JSONObject(it).optJSONObject(section)?.opt(purposeId) } } catch (e: Exception) { null }
        if (value is Int) return value
        val status = culture?.optJSONObject(section)?.optString(purposeId)
        return if (status == null || status.isEmpty()) -1 else if (status.equals(activeValue, true)) 1 else 0
    }

    companion object {
        /** "IABV2_3" becomes "3"; ids without a "_" stay as they are. */
        @JvmStatic
        fun toPurposeId(groupId: String): String = groupId.substringAfterLast('_')
    }
}
