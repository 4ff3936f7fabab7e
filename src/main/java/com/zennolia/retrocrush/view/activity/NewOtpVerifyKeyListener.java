/*
 * Forwards each key event from an OTP input field to a NewOtpVerifyActivity handler, passing the
 * view, key code and event. It returns the handler's boolean to the framework as the consumed
 * flag.
 */
package com.zennolia.retrocrush.view.activity;

import android.view.KeyEvent;
import android.view.View;

public final class NewOtpVerifyKeyListener implements View.OnKeyListener {
    public final NewOtpVerifyActivity activity;
    public final int caseIndex;

    public NewOtpVerifyKeyListener(NewOtpVerifyActivity activity, int caseIndex) {
        this.activity = activity;
        this.caseIndex = caseIndex;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // The mapping is not positional: index 0 calls onOtp6KeyDown, indexes 1 to 3 call
        // onOtp2KeyDown through onOtp4KeyDown, and any other value calls onOtp5KeyDown.
        switch (caseIndex) {
            case 0: return NewOtpVerifyActivity.onOtp6KeyDown(activity, v, keyCode, event);
            case 1: return NewOtpVerifyActivity.onOtp2KeyDown(activity, v, keyCode, event);
            case 2: return NewOtpVerifyActivity.onOtp3KeyDown(activity, v, keyCode, event);
            case 3: return NewOtpVerifyActivity.onOtp4KeyDown(activity, v, keyCode, event);
            default: return NewOtpVerifyActivity.onOtp5KeyDown(activity, v, keyCode, event);
        }
    }
}
