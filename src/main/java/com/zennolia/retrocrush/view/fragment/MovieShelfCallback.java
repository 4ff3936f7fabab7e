/*
 * Kotlin three-argument callback for MovieFragment shelves, with the same layout as the home shelf
 * callback. It takes a HomeShelfResponse, then a JSONObject for item or promo clicks or a Boolean
 * for item focus, then a String.
 */
package com.zennolia.retrocrush.view.fragment;

import com.zennolia.retrocrush.model.HomeShelfResponse;

import kotlin.jvm.functions.Function3;

import org.json.JSONObject;

public final class MovieShelfCallback implements Function3 {
    public final int kind;
    public final MovieFragment fragment;

    public MovieShelfCallback(MovieFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object o, Object o1, Object o2) {
        int kind = this.kind;
        // Cast ahead of the switch, so a wrong first argument throws ClassCastException whatever
        // the kind.
        HomeShelfResponse response = (HomeShelfResponse) o;
        switch (kind) {
            case 0:
                {
                    JSONObject object = (JSONObject) o1;
                    String s = (String) o2;
                    return MovieFragment.onShelfItemClick(fragment, response, object, s);
                }
            case 1:
                {
                    // A null second argument fails here when unboxed to boolean.
                    boolean booleanValue = (Boolean) o1;
                    String s = (String) o2;
                    return MovieFragment.onShelfItemFocus(fragment, response, booleanValue, s);
                }
            default:
                {
                    JSONObject object = (JSONObject) o1;
                    String s = (String) o2;
                    return MovieFragment.onPromoClick(fragment, response, object, s);
                }
        }
    }
}
