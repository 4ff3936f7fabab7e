/*
 * Implements the alert dialog listener with a click callback that does nothing.
 */
package com.zennolia.retrocrush.player

import com.zennolia.retrocrush.utils.AlertDialogUtils

class LivePlayerGetVideoDataListener : AlertDialogUtils.AlertDialogListener {
    override fun OnClick() {

    }
}
