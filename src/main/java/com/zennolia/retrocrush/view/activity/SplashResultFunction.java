/*
 * Serves both the splash screen and the asset details fragment. The constructor chosen fixes the
 * mode and the target, and invoke passes the stored flag and a Boolean argument to the matching
 * handler.
 */
package com.zennolia.retrocrush.view.activity;

import kotlin.jvm.functions.Function1;

import com.zennolia.retrocrush.view.fragment.AssetDetailsFragment;

public final class SplashResultFunction implements Function1 {
    public final int mode;
    /**
     * Declared as Object so it can hold either target. Each constructor pairs it with the mode
     * whose branch casts it back.
     */
    public final Object target;
    public final boolean flag;

    public SplashResultFunction(SplashActivity splashActivity, boolean flag) {
        this.mode = 0;
        this.target = splashActivity;
        this.flag = flag;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0:
                return SplashActivity.onAuthenticateExternalUserCallback((SplashActivity) this.target, this.flag, (Boolean) obj);
            default:
                // The fragment handler takes the flag before the target, the reverse of the splash
                // handler's order.
                return AssetDetailsFragment.onWatchListResult(this.flag, (AssetDetailsFragment) this.target, (Boolean) obj);
        }
    }

    public SplashResultFunction(boolean flag, AssetDetailsFragment assetDetailsFragment) {
        this.mode = 1;
        this.flag = flag;
        this.target = assetDetailsFragment;
    }
}
