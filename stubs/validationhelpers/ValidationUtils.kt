/* Stand-in for the consent SDK's flag check (vendor SDK internals). */
package validationhelpers

object ValidationUtils {
    /** A flag that reads "true". */
    @JvmStatic
    fun isValid(flag: String?): Boolean = flag.toBoolean()
}
