/*
 * Serves both the login and the OTP verification screens. The constructor used fixes the mode, and
 * invoke passes a Boolean, a String and a JSONObject, together with the stored activity, string
 * and button, to the matching response handler.
 */
package com.zennolia.retrocrush.view.activity;

import callback.ThreeArgFunction;

import com.zennolia.retrocrush.component.CustomButton;

import org.json.JSONObject;

public final class LoginOrOtpFunction implements ThreeArgFunction {
    public final int mode;
    /**
     * Declared as BaseActivity so one field can hold either screen. invoke casts it back, which
     * succeeds because each constructor pairs its mode with the matching activity type.
     */
    public final BaseActivity activity;
    public final String value;
    public final CustomButton button;

    public LoginOrOtpFunction(LoginActivity loginActivity, String str, CustomButton customButton) {
        this.mode = 0;
        this.activity = loginActivity;
        this.value = str;
        this.button = customButton;
    }

    @Override // callback.ThreeArgFunction
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        // The two handlers take their arguments in different orders: the login handler takes the
        // activity first, while the OTP handler takes the button first.
        switch (this.mode) {
            case 0:
                return LoginActivity.handleLoginResponse((LoginActivity) this.activity, this.value, this.button, (Boolean) obj, (String) obj2, (JSONObject) obj3);
            default:
                return NewOtpVerifyActivity.onVerifyOtpResponse(this.button, (NewOtpVerifyActivity) this.activity, this.value, (Boolean) obj, (String) obj2, (JSONObject) obj3);
        }
    }

    /**
     * Parameter order alone distinguishes this constructor from the first one.
     */
    public LoginOrOtpFunction(CustomButton customButton, NewOtpVerifyActivity newOtpVerifyActivity, String str) {
        this.mode = 1;
        this.button = customButton;
        this.activity = newOtpVerifyActivity;
        this.value = str;
    }
}
