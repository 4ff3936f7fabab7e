/*
 * Captures the email, OTP and promo inputs, their three error views, the register button and the
 * activity. On click it hands all of them, plus the clicked view, to the validate-and-submit
 * routine of either NewRegistrationActivity or RegistrationActivity.
 */
package com.zennolia.retrocrush.view.activity;

import android.view.View;

import com.zennolia.retrocrush.component.CustomButton;
import com.zennolia.retrocrush.component.CustomEditTextComponent.CustomEditText;
import com.zennolia.retrocrush.component.CustomTextViewComponent.CustomErrorTextView;

public final class RegistrationSubmitListener implements View.OnClickListener {
    /**
     * Must be a NewRegistrationActivity when caseIndex is 0 and a RegistrationActivity for any
     * other value, because onClick casts it accordingly.
     */
    public final BaseActivity activity;
    public final CustomEditText emailInput;
    public final CustomEditText otpInput;
    public final CustomEditText promoInput;
    public final CustomErrorTextView emailError;
    public final CustomErrorTextView otpError;
    public final CustomErrorTextView promoError;
    public final CustomButton registerButton;
    public final int caseIndex;

    /**
     * Arguments arrive in the same order the validate routines take them, followed by the activity
     * and then caseIndex. Keep them in step if either routine's signature changes.
     */
    public RegistrationSubmitListener(CustomEditText emailInput, CustomEditText otpInput, CustomEditText promoInput, CustomErrorTextView emailError, CustomErrorTextView otpError, CustomErrorTextView promoError, CustomButton registerButton, BaseActivity activity, int caseIndex) {
        this.emailInput = emailInput;
        this.otpInput = otpInput;
        this.promoInput = promoInput;
        this.emailError = emailError;
        this.otpError = otpError;
        this.promoError = promoError;
        this.registerButton = registerButton;
        this.activity = activity;
        this.caseIndex = caseIndex;
    }

    @Override
    public void onClick(View v) {
        // Index 0 uses the NewRegistrationActivity routine; any other index, negatives included,
        // uses the RegistrationActivity one.
        switch (caseIndex) {
            case 0: NewRegistrationActivity.validateAndSubmitForm(emailInput, otpInput, promoInput, emailError, otpError, promoError, registerButton, (NewRegistrationActivity) activity, v); break;
            default: RegistrationActivity.validateAndSubmitForm(emailInput, otpInput, promoInput, emailError, otpError, promoError, registerButton, (RegistrationActivity) activity, v); break;
        }
    }
}
