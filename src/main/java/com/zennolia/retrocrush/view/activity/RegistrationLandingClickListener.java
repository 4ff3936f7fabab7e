/*
 * Passes the stored activity and the clicked view to one of two static RegistrationLandingActivity
 * handlers, chosen by mode.
 */
package com.zennolia.retrocrush.view.activity;

import android.view.View;

public final class RegistrationLandingClickListener implements View.OnClickListener {
    public final int mode;
    public final RegistrationLandingActivity activity;

    public RegistrationLandingClickListener(RegistrationLandingActivity registrationLandingActivity, int mode) {
        this.mode = mode;
        this.activity = registrationLandingActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(final View view) {
        // Mode 0 reaches onSignInClicked; every other mode, not only 1, reaches onGetOtpClicked.
        switch (this.mode) {
            case 0:
                RegistrationLandingActivity.onSignInClicked(this.activity, view);
                return;
            default:
                RegistrationLandingActivity.onGetOtpClicked(this.activity, view);
                return;
        }
    }
}
