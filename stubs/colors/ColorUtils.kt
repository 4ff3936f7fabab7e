/* Stand-ins for the consent SDK's colour helpers (vendor SDK internals). */
package colors

import android.content.Context
import android.graphics.Color
import android.net.ConnectivityManager

object ColorUtils {
    /** The colour of a "#RRGGBB"/"#AARRGGBB" string, or [fallback] when it is empty or not a colour. */
    @JvmStatic
    fun parseColor(fallback: Int, color: String?): Int = try {
        if (color.isNullOrBlank()) fallback else Color.parseColor(color.trim())
    } catch (e: IllegalArgumentException) {
        fallback
    }

    @Suppress("DEPRECATION")
    @JvmStatic
    fun isConnected(context: Context): Boolean =
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.activeNetworkInfo?.isConnected == true
}

object ColorParser {
    @JvmStatic
    fun parse(fallback: Int, color: String?): Int = ColorUtils.parseColor(fallback, color)
}

object ColorHelper {
    /** [base] and [color] mixed half and half. */
    @JvmStatic
    fun blendColor(base: Int, color: String?): Int {
        val c = ColorUtils.parseColor(base, color)
        return Color.rgb((Color.red(base) + Color.red(c)) / 2, (Color.green(base) + Color.green(c)) / 2, (Color.blue(base) + Color.blue(c)) / 2)
    }
}
