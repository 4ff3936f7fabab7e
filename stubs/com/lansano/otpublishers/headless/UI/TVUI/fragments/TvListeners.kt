/*
 * Stand-ins for the consent SDK's shared dialog listeners and focus runnables
 * (com.lansano.otpublishers.headless.UI.TVUI.fragments.*), vendor SDK internals. Each takes the
 * screen it serves and a kind, as the SDK's screens create them.
 */
package com.lansano.otpublishers.headless.UI.TVUI.fragments

import android.app.Dialog
import android.content.DialogInterface
import android.view.KeyEvent
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * When a consent sheet is shown: it opens fully expanded and is not closed by a touch outside it.
 * Kinds: 21 the universal-consent centre, 25 the illustration sheet, 27 the TV purpose detail.
 */
class DialogShowListener(private val owner: DialogFragment, private val kind: Int) : DialogInterface.OnShowListener {
    override fun onShow(dialog: DialogInterface) {
        (dialog as? Dialog)?.setCanceledOnTouchOutside(false)
        val sheet = (dialog as? BottomSheetDialog)?.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
        if (sheet != null) {
            val behavior = BottomSheetBehavior.from(sheet)
            behavior.skipCollapsed = true
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }
}

typealias a_2 = DialogShowListener

/** The back key (on release) closes the dialog. Kinds: 26 TV purpose detail, 28 vendor filter. */
class DialogKeyListener(private val owner: DialogFragment, private val kind: Int) : DialogInterface.OnKeyListener {
    override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            owner.dismiss()
            return true
        }
        return false
    }
}

typealias f_2 = DialogKeyListener

/** The banner's root: announced as a window ("pane") so the screen reader starts at its top. */
class TvFragmentAccessibilityDelegate(private val kind: Int) : View.AccessibilityDelegate() {
    override fun onInitializeAccessibilityNodeInfo(host: View, info: android.view.accessibility.AccessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        if (kind == 1) info.paneTitle = host.contentDescription
    }
}

/** Gives a view focus later and tells the screen reader. */
class ViewFocusRunnable(private val view: View, private val kind: Int) : Runnable {
    override fun run() {
        view.requestFocus()
        view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
    }
}

typealias ButtonFocusRunnable = ViewFocusRunnable
