/*
 * Takes no argument, runs one of two static ManageProfileActivity actions on the stored activity,
 * and returns that action's result.
 */
package com.zennolia.retrocrush.view.activity;

import callback.ClickCallback;

public final class ManageProfileSupplier implements ClickCallback {
    public final int mode;
    public final ManageProfileActivity activity;

    public ManageProfileSupplier(ManageProfileActivity manageProfileActivity, int mode) {
        this.mode = mode;
        this.activity = manageProfileActivity;
    }

    @Override // callback.ClickCallback
    public final Object invoke() {
        // Mode 0 calls closeActivity; every other mode, not only 1, calls toggleEditMode.
        switch (this.mode) {
            case 0:
                return ManageProfileActivity.closeActivity(this.activity);
            default:
                return ManageProfileActivity.toggleEditMode(this.activity);
        }
    }
}
