/*
 * Stand-in for the consent SDK's logger (vendor SDK core, not served anywhere): writes to the
 * Android log. Levels are android.util.Log priorities (2 verbose .. 6 error). The consent UI calls
 * it under several names: c/log (level, tag, message), h/error/logError (error), logWarning.
 */
package com.lansano.otpublishers.headless.Internal.Log

import android.util.Log

object OTLogger {
    @JvmStatic
    fun c(level: Int, tag: String?, message: String?) {
        Log.println(level.coerceIn(Log.VERBOSE, Log.ASSERT), "OneTrust_" + (tag ?: ""), message ?: "")
    }

    @JvmStatic
    fun log(level: Int, tag: String?, message: String?) = c(level, tag, message)

    @JvmStatic
    fun h(tag: String?, message: String?) = c(Log.ERROR, tag, message)

    @JvmStatic
    fun error(tag: String?, message: String?) = c(Log.ERROR, tag, message)

    @JvmStatic
    fun logError(tag: String?, message: String?) = c(Log.ERROR, tag, message)

    @JvmStatic
    fun logWarning(tag: String?, message: String?) = c(Log.WARN, tag, message)
}
