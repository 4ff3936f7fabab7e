/*
 * No-argument Kotlin function for WatchListFragment that runs the watchlist-empty handler when
 * kind is 0, and the continue-empty handler for any other kind.
 */
package com.zennolia.retrocrush.view.fragment;

import kotlin.jvm.functions.Function0;

public final class WatchListSupplier implements Function0 {
    public final int kind;
    public final WatchListFragment fragment;

    public WatchListSupplier(WatchListFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return WatchListFragment.onWatchlistEmpty(fragment);
            default:
                return WatchListFragment.onContinueEmpty(fragment);
        }
    }
}
