/*
 * Stand-ins for pieces of the consent SDK's UI layer (com.lansano.otpublishers.headless.UI.*),
 * vendor SDK internals not served anywhere: the screens' listener interfaces and data models, and
 * the UI type setupUI takes.
 */
package com.lansano.otpublishers.headless.UI

/** The consent screen an app asks OTPublishersHeadlessSDK.setupUI to show first. */
object UIType {
    const val BANNER = 0
}

/** Told about what a child consent screen did. */
interface ActionListener {
    /** A child screen finished: 1 consent saved (close everything), 3 reopen the child screen. */
    fun onDialogAction(action: Int) {}

    fun onActionResult(actionType: Int) {}

    /** The stored purpose groups changed; redraw them. */
    fun refreshVendorGroups() {}
}
