/*
 * Forwards its single argument and the stored activity to one of two static ManageProfileActivity
 * handlers and returns that handler's result.
 */
package com.zennolia.retrocrush.view.activity;

import callback.SingleArgFunction;

import org.json.JSONObject;

public final class ManageProfileFunction implements SingleArgFunction {
    public final int mode;
    public final ManageProfileActivity activity;

    public ManageProfileFunction(ManageProfileActivity manageProfileActivity, int mode) {
        this.mode = mode;
        this.activity = manageProfileActivity;
    }

    @Override // callback.SingleArgFunction
    public final Object invoke(Object obj) {
        // Mode 0 expects a String and every other mode a JSONObject; a mismatched argument fails
        // the cast with ClassCastException.
        switch (this.mode) {
            case 0:
                return ManageProfileActivity.openWirelessSettings(this.activity, (String) obj);
            default:
                return ManageProfileActivity.onProfilesLoaded(this.activity, (JSONObject) obj);
        }
    }
}
