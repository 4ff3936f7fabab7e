/* Stand-ins for the consent SDK's list models (com.lansano.otpublishers.headless.UI.DataModels). */
package com.lansano.otpublishers.headless.UI.DataModels

/** A purpose or SDK row's toggle: given, not given, no toggle, or always active. */
enum class ConsentState { Grant, Deny, NoToggle, AlwaysActive }

typealias j_2 = ConsentState

/** A row of the SDK list. */
data class PurposeItem(val id: String, val name: String, val description: String?, val state: ConsentState)

/** A category or item row of the SDK and vendor lists: its id, name and toggle. */
data class i(val id: String, val name: String, val state: ConsentState)
