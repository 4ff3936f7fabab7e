/*
 * A suspend lambda that does one of two jobs, chosen by the constructor used. Kind 0 reports a
 * fixed failure to an OTCallback. Kind 1 checks whether the scope value it was created with is not
 * an o0_2 and returns that as a boolean. create makes a new instance that carries the same target,
 * and invoke creates an instance and runs its body straight away, without any suspension point.
 */
package com.lansano.otpublishers.headless.cmp.api;

import com.lansano.otpublishers.headless.Public.OTCallback;
import com.lansano.otpublishers.headless.Public.Response.OTResponse;

import kotlin.coroutines.Continuation;

import m1.h1_2;
import m1.o0_2;

import kotlin.Unit;

public final class CmpDataFailureCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    /**
     * The callback constructor sets 0. The arity constructor sets 1, which sends every method to
     * its default branch.
     */
    public final int kind;
    // kind 0 holds the callback, kind 1 the state passed to create
    public Object target;

    /**
     * This constructor leaves target null; create assigns the scope value right after building
     * one.
     */
    public CmpDataFailureCoroutine(int arity, Continuation continuation) {
        super(arity, continuation);
        this.kind = 1;
    }

    public CmpDataFailureCoroutine(OTCallback callback, Continuation continuation) {
        super(2, continuation);
        this.kind = 0;
        this.target = callback;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        switch (kind) {
            case 0:
                return new CmpDataFailureCoroutine((OTCallback) this.target, continuation);
            default: {
                // Always rebuilt with arity 2, whatever arity this instance was given, then handed
                // the scope value to test.
                CmpDataFailureCoroutine coroutine = new CmpDataFailureCoroutine(2, continuation);
                coroutine.target = value;
                return coroutine;
            }
        }
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        switch (kind) {
            case 0: {
                // Kind 0 skips create and ignores the scope argument. It always answers Unit, even
                // though the body also returns Unit.
                CmpDataFailureCoroutine coroutine = new CmpDataFailureCoroutine((OTCallback) this.target, (Continuation) continuation);
                Unit unit = Unit.INSTANCE;
                coroutine.invokeSuspend(unit);
                return unit;
            }
            default:
                // The scope is cast to h1_2, so a scope of any other type throws
                // ClassCastException here.
                return ((CmpDataFailureCoroutine)this.create((h1_2) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (kind) {
            case 0: {
                Object suspended = kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
                // If the coroutine was resumed with a failed result, this rethrows that failure
                // before the body runs.
                kotlin.ResultKt.throwOnFailure(result);
                OTCallback data = (OTCallback) this.target;
                // Error type "OTError", code 3, a fixed message and an empty final string.
                OTResponse response = new OTResponse("OTError", 3, "Failed to fetch OT CMP data", "");
                data.onFailure(response);
                return Unit.INSTANCE;
            }
            default: {
                Object suspended = kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
                kotlin.ResultKt.throwOnFailure(result);
                // Autoboxed to a Boolean. A null target is not an instance of o0_2, so it gives
                // true.
                return !((h1_2) this.target instanceof o0_2);
            }
        }
    }
}
