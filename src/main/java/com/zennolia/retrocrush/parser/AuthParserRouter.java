/*
 * Adapts a one-argument Function1 call to one of five static response handlers picked by kind,
 * handing each the stored two-argument callback parser and the argument cast to JSONObject, and
 * returning that handler's result.
 */
package com.zennolia.retrocrush.parser;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.json.JSONObject;

/**
 * Routes a single-argument call to the static helper selected by {@code kind};
 * {@code this.parser} stores the captured two-argument callback.
 */
public final class AuthParserRouter implements Function1 {

    public final int kind;
    public final Function2 parser;

    public AuthParserRouter(Function2 decorated, int kind) {
        this.parser = decorated;
        this.kind   = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        // Kinds 0 to 3 map to fixed handlers and any other value reaches the registration handler;
        // an argument that is not a JSONObject throws ClassCastException before any handler runs.
        switch (kind) {
            case 0:  return AccountUpdateParser$imageUpdateUser$1.handleImageUpdateResponse(this.parser, (JSONObject) obj);
            case 1:  return AuthenticationParser$authenticateExternalUser$1.handleResult(this.parser, (JSONObject) obj);
            case 2:  return AuthenticationParser$authenticateUser$1.handleResult(this.parser, (JSONObject) obj);
            case 3:  return LoginWithNoPasswordParser$loginWithNoPass$1.onResponse(this.parser, (JSONObject) obj);
            default: return NewRegistrationParser$registerUser$1.onRegistrationResponse(this.parser, (JSONObject) obj);
        }
    }
}
