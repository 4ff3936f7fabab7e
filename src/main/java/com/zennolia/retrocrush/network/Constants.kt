/*
 * Builds every backend URL from SERVER_URL on each read, so a URL string taken before the property
 * changes keeps the old server.
 */
package com.zennolia.retrocrush.network

/**
 * Where the app finds its backend. One setting, the system property "retrocrush.server" (the
 * server's base URL, e.g. http://127.0.0.1:8080), names the server; tests and the start command set
 * it to the port they use. Read on every access, so it may be set at any time before a request.
 */
object Constants {
    /**
     * trimEnd drops every trailing slash, so a property ending in '/' or '//' still gives single
     * slashes where the getters below append their paths.
     */
    val SERVER_URL: String
        get() = (System.getProperty("retrocrush.server") ?: "http://127.0.0.1:8080").trimEnd('/')

    /** The DMS config URL template; DmsConfigParser fills its macros before the request. */
    val APP_URL: String
        get() = "$SERVER_URL/dms/config?app_version=__JTV__APP__VERSION__&device_type=__JTV__DEVICE__TYPE__" +
                "&device_code=__JTV__DEVICE__CODE__&device_num=__JTV__DEVICE__NUM__&partner=__JTV__PARTNER__NAME__"

    /** Prefix of an asset's shared link; callers append "<item id>/<title>". */
    val SHARE_LINK: String
        get() = "$SERVER_URL/details/"

    /** The app's web site, sent in ad requests. */
    val WEB_URL: String
        get() = "$SERVER_URL/"
}
