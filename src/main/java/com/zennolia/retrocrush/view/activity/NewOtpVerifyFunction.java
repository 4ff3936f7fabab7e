/*
 * Forwards its single argument and the stored activity to one of three static NewOtpVerifyActivity
 * handlers and returns that handler's result.
 */
package com.zennolia.retrocrush.view.activity;

import callback.SingleArgFunction;

public final class NewOtpVerifyFunction implements SingleArgFunction {
    public final int mode;
    public final NewOtpVerifyActivity activity;

    public NewOtpVerifyFunction(NewOtpVerifyActivity newOtpVerifyActivity, int mode) {
        this.mode = mode;
        this.activity = newOtpVerifyActivity;
    }

    @Override // callback.SingleArgFunction
    public final Object invoke(Object obj) {
        // Modes 0 and 1 need a Boolean and any other mode needs a String; for example, mode 2
        // casts to String and calls onSettingsDialogResult.
        switch (this.mode) {
            case 0:
                return NewOtpVerifyActivity.onLoginNavigateToProfile(this.activity, (Boolean) obj);
            case 1:
                return NewOtpVerifyActivity.onLoginNavigateToSplash(this.activity, (Boolean) obj);
            default:
                return NewOtpVerifyActivity.onSettingsDialogResult(this.activity, (String) obj);
        }
    }
}
