/*
 * Wraps one of four PromoPlayerActivity finishing actions as a Runnable, choosing the action by
 * kind and passing the stored activity.
 */
package com.zennolia.retrocrush.player;

/**
 * Runs the {@link PromoPlayerActivity} action selected by {@code kind}.
 */
public final class PromoPlayerTask implements Runnable {

    public final int kind;
    public final PromoPlayerActivity activity;

    public PromoPlayerTask(PromoPlayerActivity activity, int kind) {
        this.activity = activity;
        this.kind    = kind;
    }

    @Override
    public final void run() {
        // Kind 3 and any value outside 0 to 2 reach finishOnReleasePlayer.
        switch (kind) {
            case 0:  PromoPlayerActivity.finishOnBackBtnClick(this.activity); break;
            case 1:  PromoPlayerActivity.finishOnStateEnd(this.activity);     break;
            case 2:  PromoPlayerActivity.finishOnPlayerError(this.activity);  break;
            default: PromoPlayerActivity.finishOnReleasePlayer(this.activity); break;
        }
    }
}
