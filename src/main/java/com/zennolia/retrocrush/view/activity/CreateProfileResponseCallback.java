/*
 * Routes a one-argument callback into CreateProfileActivity. Index 0 casts the argument to
 * JSONObject for the profile-create result, and any other index casts it to String for the network
 * dialog action.
 */
package com.zennolia.retrocrush.view.activity;

import functions.SingleArgFunction;

import org.json.JSONObject;

public final class CreateProfileResponseCallback implements SingleArgFunction {
    public final CreateProfileActivity activity;
    public final int caseIndex;

    public CreateProfileResponseCallback(CreateProfileActivity activity, int caseIndex) {
        this.activity = activity;
        this.caseIndex = caseIndex;
    }

    @Override
    public Object invoke(Object arg) {
        return caseIndex == 0
                ? CreateProfileActivity.onProfileCreateResult(activity, (JSONObject) arg)
                : CreateProfileActivity.onNetworkDialogAction(activity, (String) arg);
    }
}
