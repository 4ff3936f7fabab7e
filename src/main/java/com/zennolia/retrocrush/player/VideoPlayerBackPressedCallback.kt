/*
 * Handles back in the player by clearing the saved season position, stopping the video and
 * releasing the player. It then opens `MainActivity` and finishes. For a picture-in-picture
 * instance it clears that flag and navigates at once; otherwise navigation waits one second.
 */
package com.zennolia.retrocrush.player

import android.content.Intent
import android.os.Handler

import androidx.activity.OnBackPressedCallback

import com.zennolia.retrocrush.utils.AppUtils
import com.zennolia.retrocrush.view.activity.MainActivity

class VideoPlayerBackPressedCallback(
    private val activity: VideoPlayerActivity
) : OnBackPressedCallback(true) {

    override fun handleOnBackPressed() {
        AppUtils.selectedSeasonPosition = null
        activity.videoStop()

        if (AppUtils.isVideoPipModeInstance) {
            activity.releasePlayer()
            AppUtils.isVideoPipModeInstance = false
            navigateToMain(activity)
            return
        }

        activity.releasePlayer()
        // The no-argument `Handler` posts to the current thread's looper after 1000 ms.
        Handler().postDelayed({ navigateToMain(activity) }, 1000)
    }

    companion object {
        fun navigateToMain(activity: VideoPlayerActivity) {
            activity.startActivity(Intent(activity, MainActivity::class.java))
            activity.finish()
        }
    }
}
