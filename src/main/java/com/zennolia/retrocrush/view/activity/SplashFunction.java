/*
 * Passes its single argument, with the stored SplashActivity, to one of three static
 * SplashActivity handlers and returns that handler's result.
 */
package com.zennolia.retrocrush.view.activity;

import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

public final class SplashFunction implements Function1 {
    public final int mode;
    public final SplashActivity activity;

    public SplashFunction(SplashActivity splashActivity, int mode) {
        this.mode = mode;
        this.activity = splashActivity;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Mode 0 casts to JSONObject, 1 casts to Boolean, and any other mode casts to String; a
        // value of the wrong type throws ClassCastException.
        switch (this.mode) {
            case 0:
                return SplashActivity.onDmsConfigResponse(this.activity, (JSONObject) obj);
            case 1:
                return SplashActivity.onConfigSuccessCallback(this.activity, (Boolean) obj);
            default:
                return SplashActivity.onResumeCallback(this.activity, (String) obj);
        }
    }
}
