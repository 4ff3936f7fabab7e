/*
 * Wraps one of four TrailerActivity closing actions as a Runnable, choosing the action by kind and
 * passing the stored activity.
 */
package com.zennolia.retrocrush.player;

/**
 * Runs the {@link TrailerActivity} action selected by {@code kind}.
 */
public final class TrailerTask implements Runnable {

    public final int kind;
    public final TrailerActivity activity;

    public TrailerTask(TrailerActivity activity, int kind) {
        this.activity = activity;
        this.kind    = kind;
    }

    @Override
    public final void run() {
        // Kind 3 and any value outside 0 to 2 reach closeOnReleasePlayer.
        switch (kind) {
            case 0:  TrailerActivity.closeOnPlayerError(this.activity);   break;
            case 1:  TrailerActivity.closeOnStateEnd(this.activity);      break;
            case 2:  TrailerActivity.closeOnBackBtnClick(this.activity);  break;
            default: TrailerActivity.closeOnReleasePlayer(this.activity); break;
        }
    }
}
