/* Stand-in for the consent SDK's text helper (vendor SDK internals); see texthelpers.StyledTextHelper. */
package textutil

import android.content.Context
import android.widget.TextView

object TextViewHelper {
    @JvmStatic
    fun setText(context: Context, view: TextView, text: String?) = texthelpers.StyledTextHelper.setStyledText(context, view, text)
}
