/*
 * Kotlin one-argument callback for ShowsFragment. Kind 0 passes a focused shelf position as
 * Integer to its handler, and any other kind passes a tracking_pixel to the tracking handler.
 */
package com.zennolia.retrocrush.view.fragment;

import com.zennolia.retrocrush.model.tracking_pixel;

import kotlin.jvm.functions.Function1;

public final class ShowsCallback implements Function1 {
    public final int kind;
    public final ShowsFragment fragment;

    public ShowsCallback(ShowsFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object o) {
        switch (kind) {
            case 0:
                return ShowsFragment.onShelfFocused(fragment, (Integer) o);
            default:
                return ShowsFragment.onTrackingPixel(fragment, (tracking_pixel) o);
        }
    }
}
