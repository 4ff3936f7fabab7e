package com.zennolia.retrocrush.view.fragment

import com.zennolia.retrocrush.utils.AlertDialogUtils

/**
 * Fills a required dialog listener where clicking should change nothing.
 */
class LiveTvCallLiveChannelsOnlyListener2 : AlertDialogUtils.AlertDialogListener {
    // nothing to do when the dialog is acknowledged
    override fun OnClick() {
    }
}
