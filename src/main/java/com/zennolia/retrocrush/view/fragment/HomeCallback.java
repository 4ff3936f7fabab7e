/*
 * Kotlin one-argument callback for HomeFragment. By kind, it passes a tracking_pixel, a focused
 * shelf position as Integer, or a watchlist JSONObject to the matching static handler.
 */
package com.zennolia.retrocrush.view.fragment;

import com.zennolia.retrocrush.model.tracking_pixel;

import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

public final class HomeCallback implements Function1 {
    public final int kind;
    public final HomeFragment fragment;

    public HomeCallback(HomeFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object o) {
        switch (kind) {
            case 0:
                return HomeFragment.onTrackingPixel(fragment, (tracking_pixel) o);
            case 1:
                return HomeFragment.onShelfFocused(fragment, (Integer) o);
            // Any kind other than 0 or 1 expects a JSONObject here.
            default:
                return HomeFragment.onWatchlistResponse(fragment, (JSONObject) o);
        }
    }
}
