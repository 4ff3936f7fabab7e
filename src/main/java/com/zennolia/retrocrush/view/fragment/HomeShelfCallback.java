/*
 * Kotlin three-argument callback for HomeFragment shelves. The first argument is always a
 * HomeShelfResponse and the third a String, while the second is a JSONObject for item and promo
 * clicks or a Boolean for item focus.
 */
package com.zennolia.retrocrush.view.fragment;

import com.zennolia.retrocrush.model.HomeShelfResponse;

import kotlin.jvm.functions.Function3;

import org.json.JSONObject;

public final class HomeShelfCallback implements Function3 {
    public final int kind;
    public final HomeFragment fragment;

    public HomeShelfCallback(HomeFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object o, Object o1, Object o2) {
        int kind = this.kind;
        // Cast before the switch, so a wrong first argument fails for every kind.
        HomeShelfResponse response = (HomeShelfResponse) o;
        switch (kind) {
            case 0:
                {
                    JSONObject object = (JSONObject) o1;
                    String s = (String) o2;
                    return HomeFragment.onShelfItemClick(fragment, response, object, s);
                }
            case 1:
                {
                    // Unboxed to boolean, so a null second argument throws NullPointerException.
                    boolean booleanValue = (Boolean) o1;
                    String s = (String) o2;
                    return HomeFragment.onShelfItemFocus(fragment, response, booleanValue, s);
                }
            default:
                {
                    JSONObject object = (JSONObject) o1;
                    String s = (String) o2;
                    return HomeFragment.onPromoClick(fragment, response, object, s);
                }
        }
    }
}
