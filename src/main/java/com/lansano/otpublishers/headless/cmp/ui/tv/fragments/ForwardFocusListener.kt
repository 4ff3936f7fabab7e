/*
 * Reacts when a part of the TV preference center gains focus by updating the fragment's focus
 * state and sending focus back to the saved row. The webView parameter carries the has-focus flag,
 * so losing focus does nothing. Index 0 marks focusState OTHER and refocuses the row. Indices 1
 * and 2 pass focusedItemPosition to saveFocusedPosition. Other indices end redirecting, store
 * itemList in TvVendorFocusStore and set focusState to BUTTONS.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.util.Log
import android.view.View
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.cmp.ui.tv.TvVendorFocusStore

/**
 * Redirects focus between the sections of the TV preference center; [index] selects the section.
 */
class ForwardFocusListener(
    private val owner: TvPreferenceCenterFragment,
    private val index: Int
) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, webView: Boolean) {
        val tag = "TVPreferenceCenter"
        when (index) {
            0 -> {
                if (webView) {
                    OTLogger.log(Log.DEBUG, tag, "Forwarding focus to last RV item, called from details and subgroup list items.")
                    owner.focusState = FocusSection2.OTHER
                    owner.groupsList!!.scrollToPosition(owner.focusedItemPosition)
                    // The 500 ms delay lets the scroll lay out the row first, because
                    // FocusRunnable skips a row that is not laid out.
                    owner.groupsList!!.postDelayed(
                        FocusRunnable(owner, 1), 500
                    )
                }
            }
            1 -> {
                if (webView) {
                    OTLogger.log(Log.DEBUG, tag, "Forwarding focus to last focused item, called from Button section.")
                    // The position is saved while a redirect is in progress or when focus arrives
                    // from outside BUTTONS. Otherwise, already in BUTTONS and not redirecting, the
                    // adapter is only refreshed.
                    if (owner.isFocusRedirecting || owner.focusState != FocusSection2.BUTTONS) {
                        owner.saveFocusedPosition(owner.focusedItemPosition)
                    } else {
                        owner.adapter?.notifyDataSetChanged()
                    }
                }
            }
            2 -> {
                if (webView) {
                    OTLogger.log(Log.DEBUG, tag, "Forwarding focus to last focused item, called from RV item section.")
                    owner.saveFocusedPosition(owner.focusedItemPosition)
                }
            }
            else -> {
                if (webView) {
                    owner.isFocusRedirecting = false
                    TvVendorFocusStore.saveItems(owner.itemList)
                    owner.focusState = FocusSection2.BUTTONS
                }
            }
        }
    }
}
