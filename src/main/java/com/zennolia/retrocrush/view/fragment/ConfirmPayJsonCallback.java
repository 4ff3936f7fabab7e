/*
 * Forwards a JSONObject from a Kotlin one-argument callback to ConfirmPayFragment. Kind 0 goes to
 * the payment-response handler and any other kind goes to the price-response handler.
 */
package com.zennolia.retrocrush.view.fragment;

import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

public final class ConfirmPayJsonCallback implements Function1 {
    public final int kind;
    public final ConfirmPayFragment fragment;

    public ConfirmPayJsonCallback(ConfirmPayFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object o) {
        switch (kind) {
            case 0:
                return ConfirmPayFragment.onPaymentResponse(fragment, (JSONObject) o);
            default:
                return ConfirmPayFragment.onPriceResponse(fragment, (JSONObject) o);
        }
    }
}
