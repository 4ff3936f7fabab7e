package com.zennolia.retrocrush.view.fragment

import com.zennolia.retrocrush.utils.AlertDialogUtils

/**
 * Used wherever a dialog listener is required but clicking changes nothing.
 */
class LiveTvCallLiveChannelsOnlyListener3 : AlertDialogUtils.AlertDialogListener {
    // nothing to do when the dialog is acknowledged
    override fun OnClick() {
    }
}
