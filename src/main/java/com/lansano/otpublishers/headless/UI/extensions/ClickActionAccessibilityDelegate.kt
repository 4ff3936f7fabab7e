package com.lansano.otpublishers.headless.UI.extensions

import android.view.View
import app.viewtree.b_2
import e1.c_2
import e1.h_2

class ClickActionAccessibilityDelegate(val actionLabel: String, val variant: Int) : b_2() {
    override fun onInitializeAccessibilityNodeInfo(host: View, info: h_2) {
        // Standard node info is initialised first; the labelled click action is then added to it.
        super.onInitializeAccessibilityNodeInfo(host, info)
        // 16 is the click action id; the label is what accessibility services announce for it
        info.addAction(c_2(16, actionLabel))
    }
}
