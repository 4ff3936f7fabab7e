package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.content.DialogInterface
import android.view.KeyEvent
import android.view.View
import com.lansano.otpublishers.headless.UI.Helper.FilterUiHelper

/**
 * Consolidated key listener for the TV dialog fragments.
 *
 * Modes:
 * - 0 → TvVendorListFilter: back key release dismisses the filter
 * - 1 → VendorListFragment: D-pad CENTER marks vlBack as not important for accessibility and dismisses
 * - else → IllustrationDetailsFragment: back key release dismisses
 */
class DialogKeyListener(
    val target: k9.f_2,
    val mode: Int
) : DialogInterface.OnKeyListener {

    /**
     * This returns true only when it dismisses; any other key returns false and reaches the
     * dialog's default handling.
     */
    override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        when (mode) {
            0 -> {
                // The cast throws if target is not the type expected for this mode, so mode and
                // target must be paired.
                val fragment = target as TvVendorListFilter
                // Only the release of back dismisses, so one press dismisses once.
                if (event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                    fragment.dismiss()
                    return true
                }
            }
            1 -> {
                val fragment = target as VendorListFragment
                if (FilterUiHelper.getDpadAction(keyCode, event) == KeyEvent.KEYCODE_DPAD_CENTER) {
                    // vlBack is taken out of accessibility before the dialog is dismissed.
                    fragment.vlBack.importantForAccessibility =
                        View.IMPORTANT_FOR_ACCESSIBILITY_NO
                    fragment.dismiss()
                    return true
                }
            }
            else -> {
                val fragment = target as IllustrationDetailsFragment
                if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                    fragment.dismiss()
                    return true
                }
            }
        }
        return false
    }
}
