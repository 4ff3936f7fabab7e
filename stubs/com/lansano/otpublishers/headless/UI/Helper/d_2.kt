/*
 * Stand-in for the consent SDK's shrunk TV styling helper (com.lansano.otpublishers.headless.UI.
 * Helper.d_2), vendor SDK internals, written from the TV purpose detail's calls: key actions (a),
 * the docking side (a), view and window setup (e, f), colours of texts, buttons and the close icon
 * (h, r, o) and a background colour (p).
 */
package com.lansano.otpublishers.headless.UI.Helper

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.lansano.otpublishers.headless.cmp.ui.datamodels.c_2

object d_2 {
    /** Side dialogs dock to the start edge when true (see FilterUiHelper.alignToStart). */
    @JvmStatic
    val a: Boolean
        get() = FilterUiHelper.alignToStart

    /** The key's action (21 select); see FilterUiHelper.mapKeyEvent. */
    @JvmStatic
    fun a(keyCode: Int, event: KeyEvent): Int = FilterUiHelper.mapKeyEvent(keyCode, event)

    @JvmStatic
    fun e(view: View, context: Context?) = FilterUiHelper.setupViewFocus(view, context)

    @JvmStatic
    fun f(window: Window) = FilterUiHelper.setUpWindow(window)

    /** A text in [color]. */
    @JvmStatic
    fun h(view: TextView, color: String) {
        view.setTextColor(colors.ColorUtils.parseColor(Color.DKGRAY, color))
    }

    /** A button focused (colours i on j) or not (the default look). */
    @JvmStatic
    fun r(hasFocus: Boolean, button: Button?, colours: c_2) {
        button ?: return
        if (hasFocus) {
            button.background?.setTint(colors.ColorUtils.parseColor(Color.DKGRAY, colours.i))
            button.setTextColor(colors.ColorUtils.parseColor(Color.WHITE, colours.j))
        } else {
            button.background?.setTintList(null)
            button.setTextColor(colors.ColorUtils.parseColor(Color.DKGRAY, colours.e))
        }
    }

    /** The close icon focused (colours i on j) or not ([color] on no background). */
    @JvmStatic
    fun o(hasFocus: Boolean, colours: c_2, icon: ImageView, color: String) {
        icon.background?.setTint(if (hasFocus) colors.ColorUtils.parseColor(Color.DKGRAY, colours.i) else Color.TRANSPARENT)
        icon.imageTintList = ColorStateList.valueOf(colors.ColorUtils.parseColor(Color.DKGRAY, if (hasFocus) colours.j else color))
    }

    /** A background colour as "#RRGGBB" (white when it can't be read). */
    @JvmStatic
    fun p(color: String): String = if (colors.ColorUtils.parseColor(1, color) == 1) "#FFFFFF" else FilterUiHelper.normalizeColor(color)
}
