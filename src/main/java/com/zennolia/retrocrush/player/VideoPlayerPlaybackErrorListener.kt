/*
 * Implements the alert dialog listener; its `OnClick` callback performs no action at all.
 */
package com.zennolia.retrocrush.player

import com.zennolia.retrocrush.utils.AlertDialogUtils

/**
 * Listener for playback error
 */
class VideoPlayerPlaybackErrorListener : AlertDialogUtils.AlertDialogListener {

    override fun OnClick() {
    }
}
