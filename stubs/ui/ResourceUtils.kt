/* The drawable lookup and colour parsing the shrunk code in d_2 uses (AppCompat's lookup). */
package ui

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.appcompat.content.res.AppCompatResources

object ResourceUtils {
    @JvmStatic
    fun getDrawable(resId: Int, context: Context): Drawable? = AppCompatResources.getDrawable(context, resId)

    @JvmStatic
    fun parseColor(fallback: Int, color: String?): Int = colors.ColorUtils.parseColor(fallback, color)
}
