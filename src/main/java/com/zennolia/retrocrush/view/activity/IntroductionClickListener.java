/*
 * Routes a click on the introduction screen to one of two static IntroductionActivity handlers,
 * chosen by the mode fixed at construction. Both handlers receive the two stored activity
 * references and the clicked view.
 */
package com.zennolia.retrocrush.view.activity;

import android.view.View;

public final class IntroductionClickListener implements View.OnClickListener {
    public final int mode;
    public final IntroductionActivity activity;
    public final IntroductionActivity otherActivity;

    public IntroductionClickListener(IntroductionActivity introductionActivity, IntroductionActivity introductionActivity2, int mode) {
        this.mode = mode;
        this.activity = introductionActivity;
        this.otherActivity = introductionActivity2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(final View view) {
        // Only mode 0 reaches openLoginOnClick; every other value, such as 1 or -1, falls to the
        // registration handler.
        switch (this.mode) {
            case 0:
                IntroductionActivity.openLoginOnClick(this.activity, this.otherActivity, view);
                return;
            default:
                IntroductionActivity.openRegistrationOnClick(this.activity, this.otherActivity, view);
                return;
        }
    }
}
