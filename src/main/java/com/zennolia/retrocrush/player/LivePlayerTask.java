/*
 * Wraps one of six LivePlayerActivity actions as a Runnable, choosing the action by kind and
 * passing the stored activity to the static method.
 */
package com.zennolia.retrocrush.player;

/**
 * Runs the {@link LivePlayerActivity} action selected by {@code kind}.
 */
public final class LivePlayerTask implements Runnable {

    public final int kind;
    public final LivePlayerActivity activity;

    public LivePlayerTask(LivePlayerActivity activity, int kind) {
        this.activity = activity;
        this.kind    = kind;
    }

    @Override
    public final void run() {
        // Each run performs exactly one action; kind 5 and every value outside 0 to 4 call
        // finishAfterReleasePlayer.
        switch (kind) {
            case 0:  LivePlayerActivity.runPlayerBackBtnClick(this.activity); break;
            case 1:  LivePlayerActivity.finishOnCloseNextPlay(this.activity); break;
            case 2:  LivePlayerActivity.finishOnPlayerError(this.activity);   break;
            case 3:  LivePlayerActivity.finishOnPlayerStateEnd(this.activity); break;
            case 4:  LivePlayerActivity.startMainAndFinish(this.activity);   break;
            default: LivePlayerActivity.finishAfterReleasePlayer(this.activity); break;
        }
    }
}
