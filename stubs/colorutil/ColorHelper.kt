/* Stand-in for the consent SDK's colour helper (vendor SDK internals). */
package colorutil

object ColorHelper {
    @JvmStatic
    fun parseColorOrDefault(fallback: Int, color: String?): Int = colors.ColorUtils.parseColor(fallback, color)
}
