/* Stand-in for the consent SDK's colour helper (vendor SDK internals). */
package fe

object ColorUtils {
    @JvmStatic
    fun getColorOrDefault(fallback: Int, color: String?): Int = colors.ColorUtils.parseColor(fallback, color)
}
