/*
 * Binds an ActivateDeviceFragment to a kind code as a no-argument Kotlin function. Each invoke
 * forwards to the fragment's static handler picked by kind and returns that handler's result.
 */
package com.zennolia.retrocrush.view.fragment;

import kotlin.jvm.functions.Function0;

public final class ActivateDeviceFragmentSupplier implements Function0 {
    public final int kind;
    public final ActivateDeviceFragment fragment;

    public ActivateDeviceFragmentSupplier(ActivateDeviceFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return ActivateDeviceFragment.onRefreshCode(fragment);
            case 1:
                return ActivateDeviceFragment.onCheckActivation(fragment);
            // Every kind other than 0 or 1, negatives included, lands here.
            default:
                return ActivateDeviceFragment.onActivationDone(fragment);
        }
    }
}
