/*
 * An alert-dialog listener whose click does nothing.
 */
package com.zennolia.retrocrush.view.fragment

import com.zennolia.retrocrush.utils.AlertDialogUtils

class HomeShelfDetailsListener1 : AlertDialogUtils.AlertDialogListener {
    override fun OnClick() {
    }
}
