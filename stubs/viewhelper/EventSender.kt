/* Stand-in for the consent SDK's detail-sheet helper (vendor SDK internals): fonts, toggles, theme, sheet size. */
package viewhelper

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.lansano.otpublishers.headless.Internal.OTInternalUtils
import com.lansano.otpublishers.headless.Public.DataModel.OTConfiguration
import com.lansano.otpublishers.headless.UI.UIProperty.LogoProperty

class EventSender {
    companion object {
        @JvmStatic
        fun adjustBottomSheetDialog(activity: Activity?, dialog: BottomSheetDialog?) {
            dialog?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
        }

        @JvmStatic
        fun applyFontFamily(view: TextView, family: String?) {
            if (!family.isNullOrEmpty()) view.typeface = Typeface.create(family, view.typeface?.style ?: Typeface.NORMAL)
        }

        @JvmStatic
        fun applyTypeface(view: TextView, font: LogoProperty?, config: OTConfiguration?) =
            uiutils.EventSender().applyTextStyle(view, font, config)

        /** A switch's track in [track] and its thumb in [thumb]. */
        @JvmStatic
        fun applyToggleColors(context: Context, toggle: SwitchCompat?, track: String?, thumb: String?) {
            toggle ?: return
            toggle.trackTintList = ColorStateList.valueOf(colors.ColorUtils.parseColor(0xFFBDBDBD.toInt(), track))
            toggle.thumbTintList = ColorStateList.valueOf(colors.ColorUtils.parseColor(0xFF1A73E8.toInt(), thumb))
        }

        /** 1 dark, 0 light. */
        @JvmStatic
        fun resolveThemeMode(context: Context, config: OTConfiguration?): Int = if (OTInternalUtils.isNightMode(context)) 1 else 0
    }
}
