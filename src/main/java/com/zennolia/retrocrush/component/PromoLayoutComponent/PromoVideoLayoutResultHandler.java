/*
 * Two-argument result callback that joins a value captured at construction with the two values
 * passed to invoke. Kind 0 finishes a promo content load on PromoVideoLayoutComponent with the
 * captured HomeShowsMovieResponseModel, a List and a String. Any other kind hands the captured
 * String, a JSONObject and a Boolean to SearchFragment.onSearchResult.
 */
package com.zennolia.retrocrush.component.PromoLayoutComponent;

import kotlin.jvm.functions.Function2;

import com.zennolia.retrocrush.model.HomeShowsMovieResponseModel;
import com.zennolia.retrocrush.view.fragment.SearchFragment;

import java.util.List;

import org.json.JSONObject;

public final class PromoVideoLayoutResultHandler implements Function2<Object, Object, Object> {
    public final int kind;
    public final Object target;
    public final Object argument;

    public PromoVideoLayoutResultHandler(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object first, Object second) {
        // target and argument are only cast here, so they must match the kind set in the
        // constructor; a null first or second passes its cast and reaches the handler as null.
        switch (this.kind) {
            case 0:
                return PromoVideoLayoutComponent.onPromoContentLoaded((PromoVideoLayoutComponent) this.target, (HomeShowsMovieResponseModel) this.argument, (List) first, (String) second);
            default:
                return SearchFragment.onSearchResult((SearchFragment) this.target, (String) this.argument, (JSONObject) first, (Boolean) second);
        }
    }
}
