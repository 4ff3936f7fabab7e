/*
 * Kotlin one-argument callback that casts its argument to the type the chosen BuyRentFragment
 * handler expects: a purchase-response JSONObject, a loading flag, or a UserAuthenticationModel.
 */
package com.zennolia.retrocrush.view.fragment;

import com.zennolia.retrocrush.model.UserAuthenticationModel;

import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

public final class BuyRentCallback implements Function1 {
    public final int kind;
    public final BuyRentFragment fragment;

    public BuyRentCallback(BuyRentFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object o) {
        switch (kind) {
            case 0:
                return BuyRentFragment.onPurchaseResponse(fragment, (JSONObject) o);
            case 1:
                {
                    // Unboxing to a primitive means a null argument throws NullPointerException
                    // here instead of reaching the handler.
                    boolean booleanValue = (Boolean) o;
                    return BuyRentFragment.onLoadingChanged(fragment, booleanValue);
                }
            default:
                return BuyRentFragment.onUserAuthenticated(fragment, (UserAuthenticationModel) o);
        }
    }
}
