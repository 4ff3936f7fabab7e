package com.zennolia.retrocrush.parser;

import android.content.Context;

import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

/**
 * Routes a single-argument call to the static helper selected by {@code kind};
 * {@code this.context} and {@code this.parser} store the captured values.
 */
public final class ProfileSubscriptionParser implements Function1 {

    public final int kind;
    public final Context context;
    public final Function1 parser;

    public ProfileSubscriptionParser(Context appContext, Function1 decorated, int kind) {
        this.kind    = kind;
        this.context = appContext;
        this.parser  = decorated;
    }

    @Override
    public final Object invoke(Object obj) {
        // Only kind 0 selects profile details; any other value gets the plan-details handler. Both
        // handlers receive the same context and callback ahead of the response.
        switch (kind) {
            case 0:  return ProfileDetailsParser$getProfileDetails$1.handleProfileDetails(this.context, this.parser, (JSONObject) obj);
            default: return SubscriptionParser$getUserPlanDetails$1.onUserPlanResponse(this.context, this.parser, (JSONObject) obj);
        }
    }
}
