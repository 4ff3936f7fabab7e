/*
 * Carries a second Function1 along with the SplashActivity and hands both, plus its own argument,
 * to one of two static SplashActivity handlers, returning that handler's result.
 */
package com.zennolia.retrocrush.view.activity;

import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

public final class SplashChainFunction implements Function1 {
    public final int mode;
    public final SplashActivity activity;
    /**
     * Passed through untouched to whichever handler runs; this class never calls it itself.
     */
    public final Function1 callback;

    public SplashChainFunction(SplashActivity splashActivity, Function1 singleArgFunction, int mode) {
        this.mode = mode;
        this.activity = splashActivity;
        this.callback = singleArgFunction;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Mode 0 expects a JSONObject for onExistingProfileStatusCallback; any other mode expects
        // a Boolean for onForcefullyLogoutCallback.
        switch (this.mode) {
            case 0:
                return SplashActivity.onExistingProfileStatusCallback(this.activity, this.callback, (JSONObject) obj);
            default:
                return SplashActivity.onForcefullyLogoutCallback(this.activity, this.callback, (Boolean) obj);
        }
    }
}
