/*
 * Adapts a single-argument callback to one of three AccountActivity result handlers, selected by
 * caseIndex, and returns that handler's result.
 */
package com.zennolia.retrocrush.view.activity;

import functions.SingleArgFunction;

import org.json.JSONObject;

public final class AccountResponseCallback implements SingleArgFunction {
    public final AccountActivity activity;
    public final int caseIndex;

    public AccountResponseCallback(AccountActivity activity, int caseIndex) {
        this.activity = activity;
        this.caseIndex = caseIndex;
    }

    @Override
    public Object invoke(Object arg) {
        // The argument must match the chosen case: index 0 needs a Boolean, 1 a String, and
        // anything else a JSONObject, or the cast throws ClassCastException.
        switch (caseIndex) {
            case 0: return AccountActivity.onLogoutResult(activity, (Boolean) arg);
            case 1: return AccountActivity.onSettingsDialogResult(activity, (String) arg);
            default: return AccountActivity.onRemoveUserImageResponse(activity, (JSONObject) arg);
        }
    }
}
