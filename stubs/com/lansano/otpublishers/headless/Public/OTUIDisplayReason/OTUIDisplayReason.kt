/* Stand-in for the consent SDK's reason a consent screen was shown (vendor SDK core). */
package com.lansano.otpublishers.headless.Public.OTUIDisplayReason

class OTUIDisplayReason(val responseCode: Int, val responseMessage: String) {
    companion object {
        /** The message of a display reason code; 210 is a preference centre opened from the banner. */
        @JvmStatic
        fun getResponseMessage(code: Int): String = when (code) {
            210 -> "Preference Center opened from the banner."
            else -> "Consent UI shown (reason $code)."
        }
    }

    override fun toString(): String = "$responseCode: $responseMessage"
}
