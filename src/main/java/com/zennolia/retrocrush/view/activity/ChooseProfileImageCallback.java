/*
 * Forwards a single-argument callback into ChooseProfileImageActivity, choosing by caseIndex
 * between the network dialog handler, which takes a String, and the profile image handler, which
 * takes a JSONObject.
 */
package com.zennolia.retrocrush.view.activity;

import functions.SingleArgFunction;

import org.json.JSONObject;

public final class ChooseProfileImageCallback implements SingleArgFunction {
    public final ChooseProfileImageActivity activity;
    public final int caseIndex;

    public ChooseProfileImageCallback(ChooseProfileImageActivity activity, int caseIndex) {
        this.activity = activity;
        this.caseIndex = caseIndex;
    }

    @Override
    public Object invoke(Object arg) {
        // Any index other than 0 selects the image handler.
        return caseIndex == 0
                ? ChooseProfileImageActivity.onNetworkDialogResult(activity, (String) arg)
                : ChooseProfileImageActivity.handleProfileImages(activity, (JSONObject) arg);
    }
}
