/*
 * Kotlin one-argument callback for ShelfDetailsFragment. Kind 0 expects a JSONArray of shelf items
 * and any other kind a JSONObject of shelf details, each cast before it reaches its handler.
 */
package com.zennolia.retrocrush.view.fragment;

import kotlin.jvm.functions.Function1;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ShelfDetailsCallback implements Function1 {
    public final int kind;
    public final ShelfDetailsFragment fragment;

    public ShelfDetailsCallback(ShelfDetailsFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object o) {
        switch (kind) {
            case 0:
                return ShelfDetailsFragment.onShelfItemsLoaded(fragment, (JSONArray) o);
            default:
                return ShelfDetailsFragment.onShelfDetailsLoaded(fragment, (JSONObject) o);
        }
    }
}
