/*
 * Stand-in for the consent SDK's mobile preference-centre helper (vendor SDK internals; the
 * consent code names several unrelated helpers EventSender): texts, fonts, buttons, dividers, the
 * sheet's size, and passing UI events to the app's listener.
 */
package uiutils

import android.app.Activity
import colors.ColorUtils as OTColors
import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.lansano.otpublishers.headless.Internal.Event.EventCallback
import com.lansano.otpublishers.headless.Internal.Event.EventRecord
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Public.DataModel.OTConfiguration
import com.lansano.otpublishers.headless.UI.UIProperty.ButtonProperty
import com.lansano.otpublishers.headless.UI.UIProperty.LogoProperty

class EventSender {
    fun applyText(context: Context, view: TextView, text: String?) {
        view.text = text
    }

    /** The property's font name and style ("bold", "italic") on a text. */
    fun applyTextStyle(view: TextView, font: LogoProperty?, config: OTConfiguration?) {
        val style = when {
            font?.fontStyle.equals("bold", true) -> Typeface.BOLD
            font?.fontStyle.equals("italic", true) -> Typeface.ITALIC
            else -> view.typeface?.style ?: Typeface.NORMAL
        }
        val name = font?.fontName
        view.typeface = if (name.isNullOrEmpty()) Typeface.create(view.typeface, style) else Typeface.create(name, style)
    }

    fun applyButtonStyle(view: TextView, font: LogoProperty?, config: OTConfiguration?) = applyTextStyle(view, font, config)

    /** Gives the footer the sheet's elevation so it sits above the scrolling content. */
    fun styleFooter(footer: LinearLayout, context: Context) {
        footer.elevation = 4 * context.resources.displayMetrics.density
    }

    /** Tells the app's listener about a UI event; with no listener the event is only logged. */
    fun sendEvent(record: EventRecord, callback: EventCallback?) {
        if (callback == null) {
            OTLogger.c(6, "OneTrust", "UI event $record not sent: no listener is set.")
            return
        }
        callback.onEvent(record)
    }

    /** Opens the sheet fully after a configuration change. */
    fun adjustBottomSheet(activity: Activity?, dialog: BottomSheetDialog?) {
        dialog?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    companion object {
        /** 0 the list layout of the preference centre (the only one this SDK build has). */
        @JvmStatic
        fun resolvePcType(context: Context, config: OTConfiguration?): Int = 0

        /** The display's width (true) or height (false) in pixels. */
        @JvmStatic
        fun screenDimension(activity: Activity, width: Boolean): Int {
            val metrics = activity.resources.displayMetrics
            return if (width) metrics.widthPixels else metrics.heightPixels
        }

        @JvmStatic
        fun inflateView(context: Context, inflater: LayoutInflater, container: ViewGroup?, layout: Int): View? =
            inflater.inflate(layout, container, false)

        /** "left"/"start", "center", "right"/"end"; anything else keeps the layout's alignment. */
        @JvmStatic
        fun applyTextAlignment(view: TextView, alignment: String?) {
            when (alignment?.lowercase()) {
                "left", "start" -> view.gravity = Gravity.START
                "center" -> view.gravity = Gravity.CENTER_HORIZONTAL
                "right", "end" -> view.gravity = Gravity.END
            }
        }

        /** A rounded background in the button's colours, with a border when one is given. */
        @JvmStatic
        fun applyButtonPadding(context: Context, view: TextView, property: ButtonProperty?, background: String?, border: String?) {
            if (background.isNullOrEmpty()) return
            val density = context.resources.displayMetrics.density
            view.background = GradientDrawable().apply {
                cornerRadius = 6 * density
                setColor(OTColors.parseColor(0, background))
                if (!border.isNullOrEmpty()) setStroke(density.toInt().coerceAtLeast(1), OTColors.parseColor(0, border))
            }
            if (view is Button) view.isAllCaps = false
        }

        @JvmStatic
        fun styleDivider(divider: View) {
            divider.layoutParams = divider.layoutParams?.apply { height = (divider.resources.displayMetrics.density * 2).toInt() }
        }
    }
}
