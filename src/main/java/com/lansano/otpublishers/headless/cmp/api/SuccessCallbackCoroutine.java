/*
 * A suspend lambda that delivers a prepared OTResponse to an OTCallback's onSuccess. The kind set
 * at construction decides how a missing callback is handled. create copies callback, response and
 * kind into a new instance, and invoke creates and runs one immediately. run executes this
 * instance's body directly without creating a copy. The body never suspends.
 */
package com.lansano.otpublishers.headless.cmp.api;

import com.lansano.otpublishers.headless.Public.OTCallback;
import com.lansano.otpublishers.headless.Public.Response.OTResponse;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

public final class SuccessCallbackCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    /**
     * 1 when built by the two-argument constructor; other values come only from the four-argument
     * constructor.
     */
    public final int kind;
    public final OTCallback callback;
    public final OTResponse response;

    public SuccessCallbackCoroutine(OTCallback callback, OTResponse response, Continuation continuation, int kind) {
        super(2, continuation);
        this.kind = kind;
        this.callback = callback;
        this.response = response;
    }

    /**
     * The value argument is ignored; the copy delivers the same response to the same callback.
     */
    @Override
    public final Continuation create(Object value, Continuation continuation) {
        OTCallback callback = this.callback;
        OTResponse response = this.response;
        return new SuccessCallbackCoroutine(callback, response, continuation, kind);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((SuccessCallbackCoroutine)this.create(scope, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
        kotlin.ResultKt.throwOnFailure(result);
        OTCallback callback = this.callback;
        // kind 1 expects a callback and always completes with Unit
        if (kind == 1) {
            // With kind 1 a null callback is not checked, so it fails with NullPointerException.
            callback.onSuccess(this.response);
            return Unit.INSTANCE;
        }
        // Other kinds tolerate a missing callback and then return null instead of Unit.
        Object outcome = null;
        if (callback != null) {
            callback.onSuccess(this.response);
            outcome = Unit.INSTANCE;
        }

        return outcome;
    }

    /** The form DataFetchCoroutine builds it in: kind 1, no continuation. */
    public SuccessCallbackCoroutine(OTCallback callback, OTResponse response) {
        this(callback, response, null, 1);
    }

    /** Runs the body at once (DataFetchCoroutine calls it from its own coroutine on Main). */
    public final Object run() {
        return invokeSuspend(Unit.INSTANCE);
    }
}
