/* Stand-ins for the consent SDK's text helpers (vendor SDK internals): texts may hold simple HTML (links, bold). */
package texthelpers

import android.content.Context
import android.widget.TextView
import androidx.core.text.HtmlCompat

object StyledTextHelper {
    @JvmStatic
    fun setStyledText(context: Context, view: TextView, text: String?) {
        view.text = HtmlCompat.fromHtml(text ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)
    }
}
