/*
 * Wraps three no-argument CreateProfileActivity actions in a ClickCallback, picks one by
 * caseIndex, and returns whatever that action returns.
 */
package com.zennolia.retrocrush.view.activity;

import functions.ClickCallback;

public final class CreateProfileSupplier implements ClickCallback {
    public final CreateProfileActivity activity;
    public final int caseIndex;

    public CreateProfileSupplier(CreateProfileActivity activity, int caseIndex) {
        this.activity = activity;
        this.caseIndex = caseIndex;
    }

    @Override
    public Object invoke() {
        // Indexes 0 and 1 are explicit; any other value triggers the submit-button handler.
        switch (caseIndex) {
            case 0: return CreateProfileActivity.onAlertConfirmed(activity);
            case 1: return CreateProfileActivity.closeScreen(activity);
            default: return CreateProfileActivity.onSubmitButtonClicked(activity);
        }
    }
}
