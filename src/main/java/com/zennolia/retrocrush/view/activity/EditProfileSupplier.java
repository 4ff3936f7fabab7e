/*
 * Binds an EditProfileActivity to one of eight no-argument actions chosen by caseIndex. This lets
 * a single ClickCallback type serve the delete-pin, delete-profile, back, done, image-picker and
 * update-finished handlers.
 */
package com.zennolia.retrocrush.view.activity;

import functions.ClickCallback;

public final class EditProfileSupplier implements ClickCallback {
    public final EditProfileActivity activity;
    public final int caseIndex;

    public EditProfileSupplier(EditProfileActivity activity, int caseIndex) {
        this.activity = activity;
        this.caseIndex = caseIndex;
    }

    @Override
    public Object invoke() {
        // Indexes 0 to 6 map one-to-one onto actions; any other value falls back to cancelling the
        // delete-pin alert.
        switch (caseIndex) {
            case 0: return EditProfileActivity.callDeletePin2(activity);
            case 1: return EditProfileActivity.cancelDeleteProfileAlert(activity);
            case 2: return EditProfileActivity.callDeleteProfile2(activity);
            case 3: return EditProfileActivity.onBackClicked(activity);
            case 4: return EditProfileActivity.onDoneClicked(activity);
            case 5: return EditProfileActivity.openProfileImagePicker(activity);
            case 6: return EditProfileActivity.onSubProfileUpdateFinished(activity);
            default: return EditProfileActivity.cancelDeletePinAlert(activity);
        }
    }
}
