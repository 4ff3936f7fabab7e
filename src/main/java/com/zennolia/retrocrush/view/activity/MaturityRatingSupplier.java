/*
 * Takes no argument, calls one of two static MaturityRatingActivity finishing methods on the
 * stored activity, and returns that method's result.
 */
package com.zennolia.retrocrush.view.activity;

import callback.ClickCallback;

public final class MaturityRatingSupplier implements ClickCallback {
    public final int mode;
    public final MaturityRatingActivity activity;

    public MaturityRatingSupplier(MaturityRatingActivity maturityRatingActivity, int mode) {
        this.mode = mode;
        this.activity = maturityRatingActivity;
    }

    @Override // callback.ClickCallback
    public final Object invoke() {
        // Mode 0 uses finishWithRatingResult; any other mode uses finishFromHeaderBack.
        switch (this.mode) {
            case 0:
                return MaturityRatingActivity.finishWithRatingResult(this.activity);
            default:
                return MaturityRatingActivity.finishFromHeaderBack(this.activity);
        }
    }
}
