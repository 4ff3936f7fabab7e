/*
 * Kotlin one-argument callback for MovieFragment. Kind 0 passes a focused shelf position as
 * Integer to its handler, and any other kind passes a tracking_pixel to the tracking handler.
 */
package com.zennolia.retrocrush.view.fragment;

import com.zennolia.retrocrush.model.tracking_pixel;

import kotlin.jvm.functions.Function1;

public final class MovieCallback implements Function1 {
    public final int kind;
    public final MovieFragment fragment;

    public MovieCallback(MovieFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object o) {
        switch (kind) {
            case 0:
                return MovieFragment.onShelfFocused(fragment, (Integer) o);
            default:
                return MovieFragment.onTrackingPixel(fragment, (tracking_pixel) o);
        }
    }
}
