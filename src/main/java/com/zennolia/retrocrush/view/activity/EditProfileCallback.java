/*
 * Dispatches a single-argument callback to one of four EditProfileActivity response handlers by
 * caseIndex, casting the argument to the type each handler expects and returning that handler's
 * result.
 */
package com.zennolia.retrocrush.view.activity;

import functions.SingleArgFunction;

import org.json.JSONObject;

public final class EditProfileCallback implements SingleArgFunction {
    public final EditProfileActivity activity;
    public final int caseIndex;

    public EditProfileCallback(EditProfileActivity activity, int caseIndex) {
        this.activity = activity;
        this.caseIndex = caseIndex;
    }

    @Override
    public Object invoke(Object arg) {
        // Only index 1 expects a String; index 0, index 2 and any other value expect a JSONObject,
        // so the argument type must match the index the callback was built with.
        switch (caseIndex) {
            case 0: return EditProfileActivity.onDeletePinResponse(activity, (JSONObject) arg);
            case 1: return EditProfileActivity.onOfflineDialogResult(activity, (String) arg);
            case 2: return EditProfileActivity.onUpdateSubProfileResponse(activity, (JSONObject) arg);
            default: return EditProfileActivity.onDeleteProfileResponse(activity, (JSONObject) arg);
        }
    }
}
