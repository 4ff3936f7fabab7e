/*
 * Routes a single-argument callback into OtpVerifyActivity by caseIndex. It sends a Boolean to the
 * login splash navigation, a String to the network settings result, or a Boolean to the login
 * profile navigation.
 */
package com.zennolia.retrocrush.view.activity;

import functions.SingleArgFunction;

public final class OtpVerifyCallback implements SingleArgFunction {
    public final OtpVerifyActivity activity;
    public final int caseIndex;

    public OtpVerifyCallback(OtpVerifyActivity activity, int caseIndex) {
        this.activity = activity;
        this.caseIndex = caseIndex;
    }

    @Override
    public Object invoke(Object arg) {
        switch (caseIndex) {
            case 0: return OtpVerifyActivity.onLoginSplashNavigate(activity, (Boolean) arg);
            case 1: return OtpVerifyActivity.onNetworkSettingsResult(activity, (String) arg);
            // Unboxing here throws on a null argument, whereas case 0 passes the boxed Boolean on
            // unchanged.
            default:
                boolean value1 = (boolean) (Boolean) arg;
                return OtpVerifyActivity.onLoginProfileNavigate(activity, value1);
        }
    }
}
