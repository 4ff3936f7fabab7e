/*
 * Holds the parts of the current deep link (scheme, host, path, last segment, query, fragment and
 * scheme-specific part) as public process-wide vars that any code can set. isDeepLinking marks
 * that one is pending.
 */
package com.zennolia.retrocrush.utils

object LinkingConfigUtils {

    var deepLinkingSchemeSpecificPart : String? = null
    var deepLinkingScheme : String? = null
    var deepLinkingHost : String? = null
    var deepLinkingPath : String? = null
    var deepLinkingLastPath : String? = null
    var deepLinkingQuery : String? = null
    var deepLinkingFragment : String? = null
    var isDeepLinking : Boolean = false
    var appName : String = "retrocrush"

    // Java-style accessors that callers use.
    @JvmName("isDeepLinkingOf") fun isDeepLinking(): Boolean = isDeepLinking
    @JvmName("deepLinkingHostOf") fun getDeepLinkingHost(): String? = deepLinkingHost
    @JvmName("deepLinkingLastPathOf") fun getDeepLinkingLastPath(): String? = deepLinkingLastPath

    /**
     * Resets every field except appName, which keeps its fixed value.
     */
    fun clearAllData(){
        isDeepLinking = false
        deepLinkingScheme = null
        deepLinkingHost = null
        deepLinkingPath = null
        deepLinkingLastPath = null
        deepLinkingQuery = null
        deepLinkingFragment = null
        deepLinkingSchemeSpecificPart = null
    }
}
