/*
 * Stand-in for the consent SDK's consent-string builder (vendor SDK internals): a migrated legacy
 * profile's consent as the opaque OT consent string the CMP store keeps (Base64 of its JSON).
 */
package consent

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import com.lansano.otpublishers.headless.Public.DataModel.OTSdkParams
import org.json.JSONObject

object ConsentStrings {
    @JvmStatic
    fun build(
        context: Context,
        legacy: SharedPreferences,
        profileId: String?,
        blobLocation: String?,
        domain: String?,
        consentData: String?,
        params: OTSdkParams?,
        lastConsentTime: Long
    ): String {
        val json = JSONObject()
            .put("profile", profileId ?: "")
            .put("domain", domain ?: "")
            .put("consent", consentData ?: "")
            .put("date", lastConsentTime)
            .put("country", params?.otCountryCode ?: "")
        return Base64.encodeToString(json.toString().toByteArray(), Base64.NO_WRAP)
    }
}
