package com.lansano.otpublishers.headless.cmp.api;

import com.lansano.otpublishers.headless.Public.OTCallback;
import com.lansano.otpublishers.headless.Public.Response.OTResponse;

import kotlin.coroutines.Continuation;

import nc.y_2;

/**
 * Delivers a prepared response to onSuccess. The kind value decides whether a null callback is
 * allowed.
 */
public final class SuccessCallbackCoroutine extends tc.i implements bd.p_2 {
    public final int kind;
    public final OTCallback callback;
    public final OTResponse response;

    public SuccessCallbackCoroutine(OTCallback callback, OTResponse response, Continuation continuation, int kind) {
        super(2, continuation);
        this.kind = kind;
        this.callback = callback;
        this.response = response;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        OTCallback callback = this.callback;
        OTResponse response = this.response;
        // Kind is carried into the copy so that it keeps the same null handling.
        return new SuccessCallbackCoroutine(callback, response, continuation, kind);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((SuccessCallbackCoroutine)this.create(scope, (Continuation)continuation)).invokeSuspend(y_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        sc.a_2 suspended = sc.a_2.COROUTINE_SUSPENDED;
        fe.b_2.j0(result);
        OTCallback callback = this.callback;
        // kind 1 expects a callback and always completes with Unit
        if (kind == 1) {
            // With kind 1, a null callback throws NullPointerException here.
            callback.onSuccess(this.response);
            return y_2.a;
        }
        // Other kinds return null when there is no callback, and Unit after calling it.
        Object outcome = null;
        if (callback != null) {
            callback.onSuccess(this.response);
            outcome = y_2.a;
        }

        return outcome;
    }
}
