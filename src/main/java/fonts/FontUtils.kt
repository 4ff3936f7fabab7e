/*
 * Turns a font resource id into a Typeface through ResourcesCompat. All four entry points run the
 * same single lookup in getFont, so a change there changes them all.
 */
package fonts

import android.content.Context
import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat

/**
 * Loads a font resource (res/font) as a Typeface, for the components that set their own fonts.
 * The four names are the ones the callers use; each returns the same font, or null when the
 * resource can't be read.
 */
object FontUtils {
    /**
     * JvmStatic lets Java callers write FontUtils.getFont(...) directly instead of going through
     * INSTANCE.
     */
    @JvmStatic
    fun getFont(fontRes: Int, context: Context): Typeface? = ResourcesCompat.getFont(context, fontRes)

    @JvmStatic
    fun loadFont(fontRes: Int, context: Context): Typeface? = getFont(fontRes, context)

    @JvmStatic
    fun getTypeface(fontRes: Int, context: Context): Typeface? = getFont(fontRes, context)

    @JvmStatic
    fun loadTypeface(fontRes: Int, context: Context): Typeface? = getFont(fontRes, context)
}
