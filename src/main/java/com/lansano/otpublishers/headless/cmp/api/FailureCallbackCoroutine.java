/*
 * A suspend lambda that sends a failure OTResponse to an optional OTCallback. It carries the
 * caller's message and uses error code 17. Instances are either run directly through run or
 * created and invoked by a coroutine builder. Nothing in the body suspends, so it always finishes
 * in a single pass.
 */
package com.lansano.otpublishers.headless.cmp.api;

import com.lansano.otpublishers.headless.Public.OTCallback;
import com.lansano.otpublishers.headless.Public.Response.OTResponse;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

public final class FailureCallbackCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final int kind;
    public final String message;
    public final OTCallback callback;

    public FailureCallbackCoroutine(String message, OTCallback callback, Continuation continuation, int kind) {
        super(2, continuation);
        this.kind = kind;
        this.message = message;
        this.callback = callback;
    }

    /**
     * Ignores the value argument and copies message, callback and kind, so the new instance
     * reports the same error.
     */
    @Override
    public final Continuation create(Object value, Continuation continuation) {
        OTCallback callback = this.callback;
        return new FailureCallbackCoroutine(this.message, callback, continuation, kind);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Creates a fresh instance and runs its body at once, so the result is whatever
        // invokeSuspend returns.
        return ((FailureCallbackCoroutine)this.create(scope, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
        kotlin.ResultKt.throwOnFailure(result);
        OTCallback callback = this.callback;
        // Same shape as the other failure responses: "OTError", here code 17 with the supplied
        // message and an empty final string.
        OTResponse response = new OTResponse("OTError", 17, this.message, "");
        Object outcome = null;
        // Without a callback nothing is reported and the result is null instead of Unit. Callers
        // can use this to tell whether a callback ran.
        if (callback != null) {
            callback.onFailure(response);
            outcome = Unit.INSTANCE;
        }

        return outcome;
    }

    /** The form DataFetchCoroutine builds it in: kind 0, no continuation. */
    public FailureCallbackCoroutine(String message, OTCallback callback) {
        this(message, callback, null, 0);
    }

    /** Runs the body at once (DataFetchCoroutine calls it from its own coroutine on Main). */
    public final Object run() {
        return invokeSuspend(Unit.INSTANCE);
    }
}
