/*
 * Adapts a three-argument register-response callback to the matching handler on one of four
 * activities, chosen by caseIndex. It captures a button, an activity and two strings at
 * construction. It forwards them ahead of the Boolean, String and JSONObject arguments given to
 * invoke.
 */
package com.zennolia.retrocrush.view.activity;

import functions.ThreeArgFunction;

import com.zennolia.retrocrush.component.CustomButton;

import org.json.JSONObject;

public final class RegistrationResultCallback implements ThreeArgFunction {
    public final BaseActivity activity;
    public final int caseIndex;
    public final CustomButton button;
    public final String stringOne;
    public final String stringTwo;

    /**
     * General constructor: the activity must be an instance of the class that caseIndex selects,
     * or invoke throws ClassCastException.
     */
    public RegistrationResultCallback(CustomButton button, BaseActivity activity, String stringOne, String stringTwo, int caseIndex) {
        this.activity = activity;
        this.caseIndex = caseIndex;
        this.button = button;
        this.stringOne = stringOne;
        this.stringTwo = stringTwo;
    }

    /**
     * Shortcut for the OtpVerifyActivity case: it fixes caseIndex at 1 and takes the email before
     * the activity, matching the argument order of OtpVerifyActivity.onRegisterResponse.
     */
    public RegistrationResultCallback(CustomButton button, String email, OtpVerifyActivity activity, String value) {
        this.caseIndex = 1;
        this.button = button;
        this.stringOne = email;
        this.activity = activity;
        this.stringTwo = value;
    }

    @Override
    public Object invoke(Object arg1, Object arg2, Object arg3) {
        // Index 0 targets NewRegistrationActivity and index 2 RegistrationActivity; any index
        // other than 0, 1 or 2 targets RegistrationLandingActivity.
        switch (caseIndex) {
            case 0: return NewRegistrationActivity.handleRegisterResponse(this.button, (NewRegistrationActivity) this.activity, this.stringOne, this.stringTwo, (Boolean) arg1, (String) arg2, (JSONObject) arg3);
            // Unlike the other cases, this handler takes the first string before the activity.
            case 1: return OtpVerifyActivity.onRegisterResponse(this.button, this.stringOne, (OtpVerifyActivity) this.activity, this.stringTwo, (Boolean) arg1, (String) arg2, (JSONObject) arg3);
            case 2: return RegistrationActivity.handleRegisterResponse(this.button, (RegistrationActivity) this.activity, this.stringOne, this.stringTwo, (Boolean) arg1, (String) arg2, (JSONObject) arg3);
            default: return RegistrationLandingActivity.handleRegisterResponse(this.button, (RegistrationLandingActivity) this.activity, this.stringOne, this.stringTwo, (Boolean) arg1, (String) arg2, (JSONObject) arg3);
        }
    }
}
