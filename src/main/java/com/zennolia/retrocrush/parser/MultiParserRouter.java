/*
 * Adapts a one-argument Function1 call to one of four static handlers chosen by kind, passing two
 * values stored at construction plus the argument. The stored fields are untyped Objects that each
 * branch casts differently, so the constructor's first and second values must match the types
 * expected by the kind they are paired with.
 */
package com.zennolia.retrocrush.parser;

import android.content.Context;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function2;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Routes a single-argument call to the static helper selected by {@code kind};
 * {@code this.first} and {@code this.second} store the captured values.
 */
public final class MultiParserRouter implements Function1 {

    public final int kind;
    public final Object first;
    public final Object second;

    public MultiParserRouter(int kind, Object decorated, Object callback) {
        this.kind   = kind;
        this.first  = decorated;
        this.second = callback;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (kind) {
            case 0: return GetRow8TokenParser$getUniqueRow8token$1.invokeSuspendLambda((Function1) this.first, (HashMap) this.second, (JSONObject) obj);
            case 1: return HomeMovieShowsNavShelfParser$callNavShelfParser$1.invokeSuspendLambda((Function2) this.first, (String) this.second, (JSONArray) obj);
            case 2: return LoginParser$loginUser$1.onResponse((Function3) this.first, (Context) this.second, (JSONObject) obj);
            // Here first is cast to JSONObject, second to PostGetPlayVideoParser and the argument
            // to String; this branch also serves any kind other than 0, 1 or 2.
            default: return PostGetPlayVideoParser.handleDrmServerResponse((JSONObject) this.first, (PostGetPlayVideoParser) this.second, (String) obj);
        }
    }
}
