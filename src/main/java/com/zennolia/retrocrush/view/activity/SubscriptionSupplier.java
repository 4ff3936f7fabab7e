/*
 * Takes no argument, runs one of two static close methods on the stored SubscriptionActivityNew,
 * and returns that method's result.
 */
package com.zennolia.retrocrush.view.activity;

import callback.ClickCallback;

public final class SubscriptionSupplier implements ClickCallback {
    public final int mode;
    public final SubscriptionActivityNew activity;

    public SubscriptionSupplier(SubscriptionActivityNew subscriptionActivityNew, int mode) {
        this.mode = mode;
        this.activity = subscriptionActivityNew;
    }

    @Override // callback.ClickCallback
    public final Object invoke() {
        // Mode 0 closes through closeFromHeader; every other mode uses closeFromButton.
        switch (this.mode) {
            case 0:
                return SubscriptionActivityNew.closeFromHeader(this.activity);
            default:
                return SubscriptionActivityNew.closeFromButton(this.activity);
        }
    }
}
