/*
 * Kotlin three-argument callback for ShowsFragment shelves, taking a HomeShelfResponse, then a
 * JSONObject or Boolean, then a String. Its kind order differs from the home and movie shelf
 * callbacks: 1 means promo click and other unlisted values mean item focus.
 */
package com.zennolia.retrocrush.view.fragment;

import com.zennolia.retrocrush.model.HomeShelfResponse;

import kotlin.jvm.functions.Function3;

import org.json.JSONObject;

public final class ShowsShelfCallback implements Function3 {
    public final int kind;
    public final ShowsFragment fragment;

    public ShowsShelfCallback(ShowsFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object o, Object o1, Object o2) {
        int current = kind;
        // Cast before the switch, so every kind needs a HomeShelfResponse as the first argument.
        HomeShelfResponse response = (HomeShelfResponse) o;
        switch (current) {
            case 0:
                {
                    JSONObject object = (JSONObject) o1;
                    String s = (String) o2;
                    return ShowsFragment.onShelfItemClick(fragment, response, object, s);
                }
            case 1:
                {
                    JSONObject object = (JSONObject) o1;
                    String s = (String) o2;
                    return ShowsFragment.onPromoClick(fragment, response, object, s);
                }
            default:
                {
                    // Unboxing here throws NullPointerException if the second argument is null.
                    boolean booleanValue = (Boolean) o1;
                    String s = (String) o2;
                    return ShowsFragment.onShelfItemFocus(fragment, response, booleanValue, s);
                }
        }
    }
}
