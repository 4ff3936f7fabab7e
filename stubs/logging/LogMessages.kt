/* Stand-in for the consent SDK's log helper that also starts a preference file name (vendor SDK internals). */
package logging

import com.lansano.otpublishers.headless.Internal.Log.OTLogger

object LogMessages {
    /** Logs "<message><value>" and returns a builder holding [prefix]. */
    @JvmStatic
    fun logAndStartBuilder(level: Int, message: String, value: String?, tag: String, prefix: String): StringBuilder {
        OTLogger.c(level, tag, message + value)
        return StringBuilder(prefix)
    }
}
