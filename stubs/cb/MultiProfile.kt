/* Stand-in for the consent SDK's multi-profile flag check (vendor SDK internals): the stored flag text reads "true". */
package cb

fun String?.isMultiProfileEnabled(): Boolean = this.toBoolean()
