/*
 * Passes a String result into one of two ForgotPasswordActivity handlers and returns what the
 * handler returns. Index 0 goes to the email alert handler and any other index to the wireless
 * settings handler.
 */
package com.zennolia.retrocrush.view.activity;

import functions.SingleArgFunction;

public final class ForgotPasswordCallback implements SingleArgFunction {
    public final ForgotPasswordActivity activity;
    public final int caseIndex;

    public ForgotPasswordCallback(ForgotPasswordActivity activity, int caseIndex) {
        this.activity = activity;
        this.caseIndex = caseIndex;
    }

    @Override
    public Object invoke(Object arg) {
        return caseIndex == 0
                ? ForgotPasswordActivity.onEmailAlertResult(activity, (String) arg)
                : ForgotPasswordActivity.onWirelessSettingsResult(activity, (String) arg);
    }
}
