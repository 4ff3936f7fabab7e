/*
 * Carries a string captured at construction into one of two AccountActivity response handlers,
 * along with the callback's own argument cast to String.
 */
package com.zennolia.retrocrush.view.activity;

import functions.SingleArgFunction;

public final class AccountStringCallback implements SingleArgFunction {
    public final AccountActivity activity;
    public final String arg;
    public final int caseIndex;

    public AccountStringCallback(AccountActivity activity, String arg, int caseIndex) {
        this.activity = activity;
        this.arg = arg;
        this.caseIndex = caseIndex;
    }

    @Override
    public Object invoke(Object value) {
        // Only index 0 selects the profile-update handler; every other value goes to the
        // password-update handler.
        if (caseIndex == 0) {
            return AccountActivity.onProfileUpdateResponse(activity, arg, (String) value);
        } else {
            return AccountActivity.onPasswordUpdateResponse(activity, arg, (String) value);
        }
    }
}
