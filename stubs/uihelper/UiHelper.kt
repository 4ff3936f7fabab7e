/* Stand-ins for the consent SDK's UI helpers (vendor SDK internals). */
package uihelper

import android.app.Activity
import android.content.Context
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

object UiHelper {
    @JvmStatic
    fun parseColor(fallback: Int, color: String?): Int = colors.ColorUtils.parseColor(fallback, color)

    @JvmStatic
    fun isConnected(context: Context): Boolean = colors.ColorUtils.isConnected(context)
}

/** The universal-consent sheet's helper. */
class EventSender {
    fun applyText(context: Context, view: TextView, text: String?) {
        view.text = text
    }

    /** Opens the sheet fully after a configuration change. */
    fun updateLayout(activity: Activity?, dialog: BottomSheetDialog?) {
        dialog?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    companion object {
        /** The SDK's theme needs nothing applied beyond the layout's own. */
        @JvmStatic
        fun applyTheme(context: Context, theme: Int?) {
        }
    }
}
