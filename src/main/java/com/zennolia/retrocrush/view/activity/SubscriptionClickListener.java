/*
 * Passes the stored activity and the clicked view to one of two static SubscriptionActivityNew
 * methods, chosen by mode.
 */
package com.zennolia.retrocrush.view.activity;

import android.view.View;

public final class SubscriptionClickListener implements View.OnClickListener {
    public final int mode;
    public final SubscriptionActivityNew activity;

    public SubscriptionClickListener(SubscriptionActivityNew subscriptionActivityNew, int mode) {
        this.mode = mode;
        this.activity = subscriptionActivityNew;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(final View view) {
        // Mode 0 calls finishOnClick; any other mode calls onSubscribeClick.
        switch (this.mode) {
            case 0:
                SubscriptionActivityNew.finishOnClick(this.activity, view);
                return;
            default:
                SubscriptionActivityNew.onSubscribeClick(this.activity, view);
                return;
        }
    }
}
