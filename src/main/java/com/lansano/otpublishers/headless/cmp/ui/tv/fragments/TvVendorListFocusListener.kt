/*
 * Redirects focus in the TV vendor list when a view it is attached to gains focus, with `type`
 * choosing the target. Losing focus does nothing in every branch. The branches read and write the
 * fragment's `focusState` and `isDetailPending`. Type 2 sets `focusState` to BUTTONS, and that is
 * what lets a later type-1 event take the adapter-refresh path instead of reopening the details.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.annotation.SuppressLint
import android.util.Log
import android.view.View
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.UI.TVUI.fragments.ButtonFocusRunnable
import com.lansano.otpublishers.headless.cmp.ui.tv.TvVendorFocusStore
import dispatch.ScrollRunnable

@SuppressLint("NotifyDataSetChanged")
class TvVendorListFocusListener(
    val fragment: VendorListFragment,
    val type: Int,
) : View.OnFocusChangeListener {

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        when (type) {
            0 -> {
                if (hasFocus) {
                    OTLogger.c(Log.DEBUG, "TVVendorList", "Forwarding focus to last RV item, called from details and subgroup list items.")
                    fragment.focusState = FocusSection.OTHER
                    fragment.vendorList.apply {
                        // Scrolls the list to `currentPosition`, then posts `ScrollRunnable` 500
                        // ms later, after that scroll request.
                        scrollToPosition(fragment.currentPosition)
                        postDelayed(
                            ScrollRunnable(26, this, fragment),
                            500
                        )
                    }
                }
            }

            1 -> {
                if (hasFocus) {
                    OTLogger.c(Log.DEBUG, "TVVendorList", "Forwarding focus to last focused item, called from Button section.")
                    // Detail handling is reopened when it is still pending or when focus did not
                    // come from the buttons. Otherwise the adapter matching `vendorMode` is
                    // refreshed, and "iab" and "google" are compared ignoring case; any other mode
                    // refreshes nothing.
                    if (fragment.isDetailPending || fragment.focusState != FocusSection.BUTTONS) {
                        fragment.isDetailPending = true
                        fragment.handleDetailClosed()
                    } else {
                        if (fragment.vendorMode.equals("iab", ignoreCase = true)) {
                            fragment.iabVendorAdapter?.notifyDataSetChanged()
                        }
                        if (fragment.vendorMode.equals("google", ignoreCase = true)) {
                            fragment.googleVendorAdapter?.notifyDataSetChanged()
                        }
                    }
                    fragment.focusState = FocusSection.OTHER
                }
            }

            2 -> {
                if (hasFocus) {
                    OTLogger.c(Log.DEBUG, "TVVendorList", "Forwarding focus to bottom buttons from RV items.")
                    // Clears the pending detail before handing focus to the store items.
                    fragment.isDetailPending = false
                    TvVendorFocusStore.requestFocus(TvVendorFocusStore.focusItems)
                    fragment.focusState = FocusSection.BUTTONS
                }
            }

            3 -> {
                if (hasFocus) {
                    OTLogger.c(Log.DEBUG, "TVVendorList", "Forwarding focus to last focused item, called from RV item section.")
                    fragment.isDetailPending = true
                    fragment.handleDetailClosed()
                }
            }

            else -> {
                if (hasFocus) {
                    OTLogger.c(Log.DEBUG, "TVVendorList", "Forwarding focus to last focused item in filter section.")
                    // Maps the selected filter key to its alphabet button. An unknown key gives
                    // null, so nothing happens. A matching button is marked important for
                    // accessibility and gets a `ButtonFocusRunnable` posted after 300 ms.
                    val view = when (fragment.selectedFilter) {
                        "A_F" -> fragment.filterAlphabetAF
                        "G_L" -> fragment.filterAlphabetGL
                        "M_R" -> fragment.filterAlphabetMR
                        "S_Z" -> fragment.filterAlphabetSZ
                        else -> null
                    }
                    view?.let {
                        it.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
                        it.postDelayed(ButtonFocusRunnable(it, 3), 300)
                    }
                }
            }
        }
    }
}
