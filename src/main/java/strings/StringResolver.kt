/*
 * Reads string resources through the given Context. resolve is a second name that delegates to
 * getString.
 */
package strings

import android.content.Context

/**
 * Looks up a string resource for the screens that set their texts in code.
 */
object StringResolver {
    @JvmStatic
    fun getString(stringRes: Int, context: Context): String = context.getString(stringRes)

    @JvmStatic
    fun resolve(stringRes: Int, context: Context): String = getString(stringRes, context)
}
