/*
 * Passes the clicked view and the stored LoginActivity to one of two static LoginActivity methods,
 * picked by the mode given at construction.
 */
package com.zennolia.retrocrush.view.activity;

import android.view.View;

public final class LoginClickListener implements View.OnClickListener {
    public final int mode;
    public final LoginActivity activity;

    public LoginClickListener(LoginActivity loginActivity, int mode) {
        this.mode = mode;
        this.activity = loginActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(final View view) {
        // Mode 0 goes to openRegistration; any other value, not only 1, goes to
        // openForgotPassword.
        switch (this.mode) {
            case 0:
                LoginActivity.openRegistration(this.activity, view);
                return;
            default:
                LoginActivity.openForgotPassword(this.activity, view);
                return;
        }
    }
}
