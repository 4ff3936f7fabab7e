/*
 * Wraps one of six VideoPlayerActivity navigation or finishing actions as a Runnable, choosing the
 * action by kind and passing the stored activity.
 */
package com.zennolia.retrocrush.player;

/**
 * Runs the {@link VideoPlayerActivity} action selected by {@code kind}.
 */
public final class VideoPlayerTask implements Runnable {

    public final int kind;
    public final VideoPlayerActivity activity;

    public VideoPlayerTask(VideoPlayerActivity activity, int kind) {
        this.activity = activity;
        this.kind    = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:  VideoPlayerActivity.navigateToMainOnBack(this.activity); break;
            case 1:  VideoPlayerActivity.finishOnRelease(this.activity);      break;
            case 2:  VideoPlayerActivity.finishOnStateEnd(this.activity);     break;
            case 3:  VideoPlayerActivity.finishOnPlayerError(this.activity);  break;
            case 4:  VideoPlayerActivity.finishOnBackBtnClick(this.activity); break;
            // This branch calls through VideoPlayerBackPressedCallback.Companion instead of a
            // static method on VideoPlayerActivity, and it is taken for kind 5 and any value
            // outside 0 to 4.
            default: VideoPlayerBackPressedCallback.Companion.navigateToMain(this.activity); break;
        }
    }
}
