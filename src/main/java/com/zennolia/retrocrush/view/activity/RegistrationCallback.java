/*
 * Routes a single-argument callback into RegistrationActivity. Indexes 0 and 1 unbox a Boolean for
 * the choose-profile and splash navigations, and any other index passes a String to the offline
 * dialog handler.
 */
package com.zennolia.retrocrush.view.activity;

import functions.SingleArgFunction;

public final class RegistrationCallback implements SingleArgFunction {
    public final RegistrationActivity activity;
    public final int caseIndex;

    public RegistrationCallback(RegistrationActivity activity, int caseIndex) {
        this.activity = activity;
        this.caseIndex = caseIndex;
    }

    @Override
    public Object invoke(Object arg) {
        switch (caseIndex) {
            // Unboxing with (boolean) means a null argument throws NullPointerException before
            // either navigation handler runs.
            case 0:
                boolean value = (boolean) (Boolean) arg;
                return RegistrationActivity.navigateToChooseProfile(activity, value);
            case 1:
                boolean value1 = (boolean) (Boolean) arg;
                return RegistrationActivity.navigateToSplash(activity, value1);
            default: return RegistrationActivity.handleOfflineDialogResult(activity, (String) arg);
        }
    }
}
