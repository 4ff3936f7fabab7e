/*
 * Stand-ins for the consent SDK's TV focus bookkeeping (com.lansano.otpublishers.headless.cmp.ui.
 * tv.*), vendor SDK internals: which buttons a TV consent screen shows, in focus order, and how
 * they are laid out and linked for the remote's D-pad.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv

import android.content.res.Resources
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import com.lansano.otpublishers.headless.UI.UIProperty.FilterUiProperty

/** A button of a TV screen at its place in the focus order. */
class TvFocusItem(val index: Int, val button: Button, val selected: Boolean) {
    val view: View get() = button
}

object TvVendorFocusStore {
    /** The visible buttons of the screen in front, in focus order. */
    @JvmStatic
    var focusItems: List<TvFocusItem> = emptyList()

    /** The buttons of the vendor list's button row, in focus order. */
    @JvmStatic
    var buttonFocusOrder: List<Button> = emptyList()

    /** Views a list screen keeps for returning focus to. */
    @JvmStatic
    var savedItems: List<Any?> = emptyList()

    @JvmStatic
    fun saveItems(items: List<Any?>?) {
        savedItems = items ?: emptyList()
    }

    /** Layout params of a button in its row: a gap after each button but the last. */
    @JvmStatic
    fun createLayoutParams(isLast: Boolean, bottom: Boolean, resources: Resources): LinearLayout.LayoutParams {
        val gap = (8 * resources.displayMetrics.density).toInt()
        return if (bottom) {
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                if (!isLast) marginEnd = gap
            }
        } else {
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                if (!isLast) bottomMargin = gap
            }
        }
    }

    /** Links each button to the next (down) and the previous (up); the last one goes to [last]. */
    @JvmStatic
    fun setNextFocusLinks(items: List<TvFocusItem>, last: View) {
        items.forEachIndexed { i, item ->
            item.button.nextFocusUpId = if (i > 0) items[i - 1].button.id else item.button.id
            item.button.nextFocusDownId = if (i < items.size - 1) items[i + 1].button.id else last.id
        }
    }

    @JvmStatic
    fun requestFocus(items: List<TvFocusItem>) {
        items.firstOrNull { it.button.visibility == View.VISIBLE }?.button?.requestFocus()
    }

    @JvmStatic
    fun focusFirstAvailable(buttons: List<Button>) {
        buttons.firstOrNull { it.visibility == View.VISIBLE }?.requestFocus()
    }

    /** The vendor list's buttons in a row below the list. */
    @JvmStatic
    fun setupBottomButtonLayout(
        container: LinearLayout,
        confirm: Button,
        accept: Button,
        reject: Button,
        uiProperty: FilterUiProperty?,
        resources: Resources
    ) {
        container.removeAllViews()
        val buttons = listOf(accept, reject, confirm)
        buttons.forEachIndexed { i, b -> container.addView(b, createLayoutParams(i == buttons.size - 1, true, resources)) }
        buttonFocusOrder = buttons
        focusItems = buttons.mapIndexed { i, b -> TvFocusItem(i, b, false) }
    }

    /** The vendor list's buttons in a column beside the list, under the close control [top]. */
    @JvmStatic
    fun setupSideButtonLayout(
        container: LinearLayout,
        confirm: Button,
        accept: Button,
        reject: Button,
        top: View,
        divider: View,
        uiProperty: FilterUiProperty?,
        resources: Resources
    ) {
        val buttons = listOf(confirm, accept, reject)
        buttonFocusOrder = buttons
        focusItems = buttons.mapIndexed { i, b -> TvFocusItem(i, b, false) }
        buttons.firstOrNull { it.visibility == View.VISIBLE }?.nextFocusUpId = top.id
    }
}

/** Remembers the last vendor row focused on a TV list (-1 for none). */
object b_2 {
    @JvmStatic
    var lastFocusedId: Int = -1

    @JvmStatic
    fun f(): Int = lastFocusedId
}
