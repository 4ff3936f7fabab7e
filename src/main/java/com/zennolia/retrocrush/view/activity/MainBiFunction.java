package com.zennolia.retrocrush.view.activity;

import callback.TwoArgFunction;

import com.zennolia.retrocrush.model.UserAuthenticationModel;

/**
 * Both modes take a Boolean and a user model. Mode 0 handles regular authentication; any other
 * value handles external-user authentication.
 */
public final class MainBiFunction implements TwoArgFunction {
    public final int mode;
    public final MainActivity activity;

    public MainBiFunction(MainActivity mainActivity, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
    }

    @Override // callback.TwoArgFunction
    public final Object invoke(Object obj, Object obj2) {
        switch (this.mode) {
            case 0:
                return MainActivity.onUserAuthenticated(this.activity, (Boolean) obj, (UserAuthenticationModel) obj2);
            default:
                return MainActivity.onExternalUserAuthenticated(this.activity, (Boolean) obj, (UserAuthenticationModel) obj2);
        }
    }
}
