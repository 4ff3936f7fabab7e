/*
 * Casts its single argument to the type the chosen handler expects, passes it with the stored
 * activity to one of three static LoginActivity methods, and returns that method's result.
 */
package com.zennolia.retrocrush.view.activity;

import callback.SingleArgFunction;

public final class LoginFunction implements SingleArgFunction {
    public final int mode;
    public final LoginActivity activity;

    public LoginFunction(LoginActivity loginActivity, int mode) {
        this.mode = mode;
        this.activity = loginActivity;
    }

    @Override // callback.SingleArgFunction
    public final Object invoke(Object obj) {
        // Modes 0 and 1 cast the argument to Boolean and any other mode casts it to String. An
        // argument of the wrong type throws ClassCastException here, while null passes the cast
        // unchanged.
        switch (this.mode) {
            case 0:
                return LoginActivity.openChooseProfile(this.activity, (Boolean) obj);
            case 1:
                return LoginActivity.openSplashOnSuccess(this.activity, (Boolean) obj);
            default:
                return LoginActivity.openWirelessSettings(this.activity, (String) obj);
        }
    }
}
