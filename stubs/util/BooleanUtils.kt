/* Stand-in for the consent SDK's boolean helper (vendor SDK internals). */
package util

object BooleanUtils {
    @JvmStatic
    fun isTrue(value: String?): Boolean = value.toBoolean()
}
