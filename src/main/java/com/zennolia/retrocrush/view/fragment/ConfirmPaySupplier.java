/*
 * No-argument Kotlin function tied to a ConfirmPayFragment. Invoke runs the static handler picked
 * by kind: back, payment success, payment failure, retry, pay or cancel.
 */
package com.zennolia.retrocrush.view.fragment;

import kotlin.jvm.functions.Function0;

public final class ConfirmPaySupplier implements Function0 {
    public final int kind;
    public final ConfirmPayFragment fragment;

    public ConfirmPaySupplier(ConfirmPayFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return ConfirmPayFragment.onBackClicked(fragment);
            case 1:
                return ConfirmPayFragment.onPaymentSuccess(fragment);
            case 2:
                return ConfirmPayFragment.onPaymentFailed(fragment);
            case 3:
                return ConfirmPayFragment.onRetryClicked(fragment);
            case 4:
                return ConfirmPayFragment.onPayClicked(fragment);
            // Reached for kind 5, any larger kind and any negative kind, all of which call
            // onCancelClicked.
            default:
                return ConfirmPayFragment.onCancelClicked(fragment);
        }
    }
}
