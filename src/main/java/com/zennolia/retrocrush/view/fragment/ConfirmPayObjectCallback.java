/*
 * Kotlin one-argument callback that keeps the request body it was built with. On invoke it passes
 * that body together with the received JSONObject to ConfirmPayFragment's order-created or
 * order-confirmed handler.
 */
package com.zennolia.retrocrush.view.fragment;

import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

public final class ConfirmPayObjectCallback implements Function1 {
    public final int kind;
    public final ConfirmPayFragment fragment;
    /**
     * Stored at construction and reused on every invoke, so each handler receives both this body
     * and the newly received object.
     */
    public final JSONObject body;

    public ConfirmPayObjectCallback(ConfirmPayFragment fragment, JSONObject body, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.body = body;
    }

    @Override
    public final Object invoke(Object o) {
        switch (kind) {
            case 0:
                {
                    JSONObject body = this.body;
                    JSONObject object = (JSONObject) o;
                    return ConfirmPayFragment.onOrderCreated(fragment, body, object);
                }
            default:
                {
                    JSONObject body = this.body;
                    JSONObject object = (JSONObject) o;
                    return ConfirmPayFragment.onOrderConfirmed(fragment, body, object);
                }
        }
    }
}
