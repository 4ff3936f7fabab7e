/* Stand-in for the consent SDK's theme initialiser (vendor SDK internals). */
package theme

import android.content.Context

/** Applies the SDK's theme mode to a context; the app's own theme is kept. */
class ThemeInitializer(val themeMode: Int, val context: Context)
