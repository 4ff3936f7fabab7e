/*
 * Passes a Boolean and a UserAuthenticationModel, with the stored SplashActivity, to one of three
 * static SplashActivity authentication handlers and returns that handler's result.
 */
package com.zennolia.retrocrush.view.activity;

import kotlin.jvm.functions.Function2;

import com.zennolia.retrocrush.model.UserAuthenticationModel;

public final class SplashBiFunction implements Function2 {
    public final int mode;
    public final SplashActivity activity;

    public SplashBiFunction(SplashActivity splashActivity, int mode) {
        this.mode = mode;
        this.activity = splashActivity;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // All three branches cast their arguments the same way and differ only in the target; mode
        // 2 and any unlisted mode reach onExternalUserCheckAuthenticationCallback.
        switch (this.mode) {
            case 0:
                return SplashActivity.onExternalUserLoginCallback(this.activity, (Boolean) obj, (UserAuthenticationModel) obj2);
            case 1:
                return SplashActivity.onAuthenticateUserCallback(this.activity, (Boolean) obj, (UserAuthenticationModel) obj2);
            default:
                return SplashActivity.onExternalUserCheckAuthenticationCallback(this.activity, (Boolean) obj, (UserAuthenticationModel) obj2);
        }
    }
}
