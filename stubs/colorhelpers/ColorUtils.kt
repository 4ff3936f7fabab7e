/* Stand-in for the consent SDK's colour and device helper (vendor SDK internals). */
package colorhelpers

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color

object ColorUtils {
    @JvmStatic
    fun isTvDevice(context: Context): Boolean =
        (context.getSystemService(Context.UI_MODE_SERVICE) as? UiModeManager)?.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION

    @JvmStatic
    fun parseColorOrDefault(fallback: Int, color: String?): Int = colors.ColorUtils.parseColor(fallback, color)
}
