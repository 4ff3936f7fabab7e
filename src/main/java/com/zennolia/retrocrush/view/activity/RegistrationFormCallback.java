/*
 * Captures a button, four strings and three input fields so that an OTP response handler receives
 * them together with the JSONObject passed to invoke. The handler belongs to either
 * NewRegistrationActivity or RegistrationActivity. The activity is held as BaseActivity and cast
 * to the concrete type that caseIndex chooses, and every captured value is forwarded in the same
 * order the constructor took it.
 */
package com.zennolia.retrocrush.view.activity;

import functions.SingleArgFunction;

import com.zennolia.retrocrush.component.CustomButton;
import com.zennolia.retrocrush.component.CustomEditTextComponent.CustomEditText;

import org.json.JSONObject;

public final class RegistrationFormCallback implements SingleArgFunction {
    /**
     * Its runtime class must match caseIndex, NewRegistrationActivity for 0 and
     * RegistrationActivity for any other value, or the cast in invoke fails.
     */
    public final BaseActivity activity;
    public final int caseIndex;
    public final CustomButton button;
    public final String stringOne;
    public final String stringTwo;
    public final String stringThree;
    public final String stringFour;
    public final CustomEditText firstInput;
    public final CustomEditText secondInput;
    public final CustomEditText thirdInput;

    /**
     * The constructor's parameter order differs from the field order: the button comes before the
     * activity, and caseIndex comes last.
     */
    public RegistrationFormCallback(CustomButton button, BaseActivity activity, String stringOne, String stringTwo, String stringThree, String stringFour, CustomEditText firstInput, CustomEditText secondInput, CustomEditText thirdInput, int caseIndex) {
        this.activity = activity;
        this.caseIndex = caseIndex;
        this.button = button;
        this.stringOne = stringOne;
        this.stringTwo = stringTwo;
        this.stringThree = stringThree;
        this.stringFour = stringFour;
        this.firstInput = firstInput;
        this.secondInput = secondInput;
        this.thirdInput = thirdInput;
    }

    @Override
    public Object invoke(Object arg) {
        // Only index 0 is special; every other index, negatives included, selects
        // RegistrationActivity.
        switch (caseIndex) {
            case 0: return NewRegistrationActivity.handleOtpResponse(this.button, (NewRegistrationActivity) this.activity, this.stringOne, this.stringTwo, this.stringThree, this.stringFour, this.firstInput, this.secondInput, this.thirdInput, (JSONObject) arg);
            default: return RegistrationActivity.handleOtpResponse(this.button, (RegistrationActivity) this.activity, this.stringOne, this.stringTwo, this.stringThree, this.stringFour, this.firstInput, this.secondInput, this.thirdInput, (JSONObject) arg);
        }
    }
}
