/*
 * Casts its single argument according to the mode, passes it with the stored
 * RegistrationLandingActivity to one of three static handlers, and returns that handler's result.
 */
package com.zennolia.retrocrush.view.activity;

import callback.SingleArgFunction;

public final class RegistrationLandingFunction implements SingleArgFunction {
    public final int mode;
    public final RegistrationLandingActivity activity;

    public RegistrationLandingFunction(RegistrationLandingActivity registrationLandingActivity, int mode) {
        this.mode = mode;
        this.activity = registrationLandingActivity;
    }

    @Override // callback.SingleArgFunction
    public final Object invoke(Object obj) {
        // Modes 0 and 1 both take a Boolean and differ only in the handler they call. Any other
        // mode takes a String for openWirelessSettings, so passing a Boolean in that case throws
        // ClassCastException.
        switch (this.mode) {
            case 0:
                return RegistrationLandingActivity.openChooseProfile(this.activity, (Boolean) obj);
            case 1:
                return RegistrationLandingActivity.openSplashOnSuccess(this.activity, (Boolean) obj);
            default:
                return RegistrationLandingActivity.openWirelessSettings(this.activity, (String) obj);
        }
    }
}
