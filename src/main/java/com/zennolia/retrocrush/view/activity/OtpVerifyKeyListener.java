/*
 * Forwards key events from the OTP input fields to OtpVerifyActivity, with caseIndex selecting
 * which field's handler runs. The handler's boolean tells the framework whether the event was
 * consumed.
 */
package com.zennolia.retrocrush.view.activity;

import android.view.KeyEvent;
import android.view.View;

public final class OtpVerifyKeyListener implements View.OnKeyListener {
    public final OtpVerifyActivity activity;
    public final int caseIndex;

    public OtpVerifyKeyListener(OtpVerifyActivity activity, int caseIndex) {
        this.activity = activity;
        this.caseIndex = caseIndex;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Indexes 0 to 3 call the handlers for edit texts 2 to 5, and any other value calls the
        // edit text 6 handler.
        switch (caseIndex) {
            case 0: return OtpVerifyActivity.onEditText2Key(activity, v, keyCode, event);
            case 1: return OtpVerifyActivity.onEditText3Key(activity, v, keyCode, event);
            case 2: return OtpVerifyActivity.onEditText4Key(activity, v, keyCode, event);
            case 3: return OtpVerifyActivity.onEditText5Key(activity, v, keyCode, event);
            default: return OtpVerifyActivity.onEditText6Key(activity, v, keyCode, event);
        }
    }
}
