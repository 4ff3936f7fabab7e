/*
 * Forwards a single-argument callback to ChooseProfileActivity. Index 0 treats the argument as the
 * offline dialog result String, and any other index treats it as the loaded profile list
 * JSONObject.
 */
package com.zennolia.retrocrush.view.activity;

import functions.SingleArgFunction;

import org.json.JSONObject;

public final class ChooseProfileCallback implements SingleArgFunction {
    public final ChooseProfileActivity activity;
    public final int caseIndex;

    public ChooseProfileCallback(ChooseProfileActivity activity, int caseIndex) {
        this.activity = activity;
        this.caseIndex = caseIndex;
    }

    @Override
    public Object invoke(Object arg) {
        return caseIndex == 0
                ? ChooseProfileActivity.onOfflineDialogResult(activity, (String) arg)
                : ChooseProfileActivity.onProfileListLoaded(activity, (JSONObject) arg);
    }
}
