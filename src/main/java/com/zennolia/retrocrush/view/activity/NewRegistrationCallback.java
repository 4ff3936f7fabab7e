/*
 * Forwards a single-argument callback into NewRegistrationActivity. Index 0 hands a String to the
 * wireless settings handler, while index 1 and any other index pass a Boolean to the two
 * navigation handlers.
 */
package com.zennolia.retrocrush.view.activity;

import functions.SingleArgFunction;

public final class NewRegistrationCallback implements SingleArgFunction {
    public final NewRegistrationActivity activity;
    public final int caseIndex;

    public NewRegistrationCallback(NewRegistrationActivity activity, int caseIndex) {
        this.activity = activity;
        this.caseIndex = caseIndex;
    }

    @Override
    public Object invoke(Object arg) {
        switch (caseIndex) {
            case 0: return NewRegistrationActivity.handleWirelessSettingsResult(activity, (String) arg);
            case 1: return NewRegistrationActivity.navigateToChooseProfile(activity, (Boolean) arg);
            // This branch unboxes the Boolean before the call, so a null argument throws
            // NullPointerException here; case 1 passes the boxed value on unchanged.
            default:
                boolean value1 = (boolean) (Boolean) arg;
                return NewRegistrationActivity.navigateToSplashAfterLogin(activity, value1);
        }
    }
}
