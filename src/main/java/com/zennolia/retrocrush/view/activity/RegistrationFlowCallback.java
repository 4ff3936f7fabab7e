/*
 * Adapts a three-argument callback to the login-response handlers of five registration and OTP
 * activities, chosen by caseIndex. The activity is stored as BaseActivity and cast back to its
 * concrete class when invoked. The captured string is passed ahead of the callback's Boolean,
 * String and JSONObject arguments.
 */
package com.zennolia.retrocrush.view.activity;

import functions.ThreeArgFunction;

import org.json.JSONObject;

public final class RegistrationFlowCallback implements ThreeArgFunction {
    /**
     * Must be an instance of the class that caseIndex selects: index 0 NewOtpVerifyActivity, 1
     * NewRegistrationActivity, 2 OtpVerifyActivity, 3 RegistrationActivity, any other value
     * RegistrationLandingActivity. Otherwise the cast in invoke throws ClassCastException.
     */
    public final BaseActivity activity;
    public final String value;
    public final int caseIndex;

    public RegistrationFlowCallback(BaseActivity activity, String value, int caseIndex) {
        this.activity = activity;
        this.value = value;
        this.caseIndex = caseIndex;
    }

    @Override
    public Object invoke(Object arg1, Object arg2, Object arg3) {
        switch (caseIndex) {
            case 0: return NewOtpVerifyActivity.onLoginResponse((NewOtpVerifyActivity) activity, value, (Boolean) arg1, (String) arg2, (JSONObject) arg3);
            case 1: return NewRegistrationActivity.handleLoginResponse((NewRegistrationActivity) activity, value, (Boolean) arg1, (String) arg2, (JSONObject) arg3);
            case 2: return OtpVerifyActivity.onLoginResponse((OtpVerifyActivity) activity, value, (Boolean) arg1, (String) arg2, (JSONObject) arg3);
            case 3: return RegistrationActivity.handleLoginResponse((RegistrationActivity) activity, value, (Boolean) arg1, (String) arg2, (JSONObject) arg3);
            default: return RegistrationLandingActivity.handleLoginResponse((RegistrationLandingActivity) activity, value, (Boolean) arg1, (String) arg2, (JSONObject) arg3);
        }
    }
}
