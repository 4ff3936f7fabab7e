/*
 * Stand-in for the consent SDK's CMP UI helper (vendor SDK internals): divider and link styling,
 * and the CMP screen switches. A switch ("OT_PC" the preference centre, "OT_BANNER" the banner) is
 * on unless the stored banner data lists it under "disabledFeatures".
 */
package cmpui

import android.app.Activity
import android.content.Context
import android.graphics.Paint
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Internal.Preferences.OTStores
import org.json.JSONObject

object CmpUiHelper {
    @JvmStatic
    fun applyDividerColor(divider: View, color: String?) {
        if (!color.isNullOrEmpty()) divider.setBackgroundColor(colors.ColorUtils.parseColor(0, color))
    }

    /** "underline" (or no style) underlines the link; "none" removes the underline. */
    @JvmStatic
    fun applyLinkStyle(view: TextView, style: String?) {
        view.paintFlags = if (style.equals("none", true)) view.paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv()
        else view.paintFlags or Paint.UNDERLINE_TEXT_FLAG
    }

    @JvmStatic
    fun isFlagEnabled(context: Context?, flag: String): Boolean {
        if (context == null) return false
        val banner = try { JSONObject(OTStores.cmp(context).getString("OT_CMP_BANNER_DATA", null) ?: "{}") } catch (e: Exception) { JSONObject() }
        val disabled = banner.optJSONArray("disabledFeatures") ?: return true
        return (0 until disabled.length()).none { disabled.optString(it) == flag }
    }

    /** Notes that a CMP screen is shown in [activity]. */
    @JvmStatic
    fun registerFlagListener(fragment: Fragment, activity: Activity?, flag: String) {
        OTLogger.c(3, "OTCMP", "$flag shown in ${activity?.javaClass?.simpleName}")
    }
}
