/*
 * Passes a Boolean and a UserAuthenticationModel, plus the stored MainActivity, to one of two
 * static MainActivity authentication handlers and returns that handler's result.
 */
package com.zennolia.retrocrush.view.activity;

import kotlin.jvm.functions.Function2;

import com.zennolia.retrocrush.model.UserAuthenticationModel;

public final class MainBiFunction implements Function2 {
    public final int mode;
    public final MainActivity activity;

    public MainBiFunction(MainActivity mainActivity, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Mode 0 selects onUserAuthenticated; every other mode selects
        // onExternalUserAuthenticated.
        switch (this.mode) {
            case 0:
                return MainActivity.onUserAuthenticated(this.activity, (Boolean) obj, (UserAuthenticationModel) obj2);
            default:
                return MainActivity.onExternalUserAuthenticated(this.activity, (Boolean) obj, (UserAuthenticationModel) obj2);
        }
    }
}
