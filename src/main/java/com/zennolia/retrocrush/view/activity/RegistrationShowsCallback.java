/*
 * Serves two unrelated two-argument callbacks through one type. Index 0 sends a registration
 * response to NewRegistrationActivity, and any other index sends a shows result to
 * StripViewComponent. Both captured objects are held under broad types and cast to what the chosen
 * case needs when invoke runs.
 */
package com.zennolia.retrocrush.view.activity;

import android.view.KeyEvent;

import functions.TwoArgFunction;

import com.zennolia.retrocrush.component.CustomButton;
import com.zennolia.retrocrush.component.StripViewComponent;
import com.zennolia.retrocrush.model.HomeShowsMovieResponseModel;

import java.util.List;

import org.json.JSONObject;

public final class RegistrationShowsCallback implements TwoArgFunction {
    /**
     * Must be a CustomButton for index 0 or a HomeShowsMovieResponseModel otherwise.
     */
    public final Object target;
    /**
     * Must be a NewRegistrationActivity for index 0 or a StripViewComponent otherwise.
     */
    public final KeyEvent.Callback activity;
    public final int caseIndex;
    public final String stringOne;
    public final String stringTwo;

    public RegistrationShowsCallback(Object target, KeyEvent.Callback activity, String stringOne, String stringTwo, int caseIndex) {
        this.target = target;
        this.activity = activity;
        this.caseIndex = caseIndex;
        this.stringOne = stringOne;
        this.stringTwo = stringTwo;
    }

    /**
     * arg1 is a Boolean and arg2 a JSONObject for index 0, but a List and a String for any other
     * index.
     */
    @Override
    public Object invoke(Object arg1, Object arg2) {
        switch (caseIndex) {
            case 0: return NewRegistrationActivity.handleNewRegistrationResponse((CustomButton) this.target, (NewRegistrationActivity) this.activity, this.stringOne, this.stringTwo, (Boolean) arg1, (JSONObject) arg2);
            default: return StripViewComponent.handleShowsResponse((HomeShowsMovieResponseModel) this.target, (StripViewComponent) this.activity, this.stringOne, this.stringTwo, (List) arg1, (String) arg2);
        }
    }
}
