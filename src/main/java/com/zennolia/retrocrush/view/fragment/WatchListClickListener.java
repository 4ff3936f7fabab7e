/*
 * Click listener for WatchListFragment tabs. Kind 0 sends the fragment and the clicked view to the
 * watchlist tab handler, and any other kind sends them to the continue tab handler.
 */
package com.zennolia.retrocrush.view.fragment;

import android.view.View;

public final class WatchListClickListener implements View.OnClickListener {
    public final int kind;
    public final WatchListFragment fragment;

    public WatchListClickListener(WatchListFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                WatchListFragment.onWatchlistTabClick(fragment, view);
                return;
            default:
                WatchListFragment.onContinueTabClick(fragment, view);
                return;
        }
    }
}
