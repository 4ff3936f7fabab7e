/*
 * Kotlin one-argument callback for WatchListFragment whose kind selects both the handler and the
 * argument type. It takes JSONArray results for the watchlist, continue-watching and rented lists,
 * or a WatchlistContinueModel for a clicked item.
 */
package com.zennolia.retrocrush.view.fragment;

import com.zennolia.retrocrush.model.WatchlistContinueModel;

import kotlin.jvm.functions.Function1;

import org.json.JSONArray;

public final class WatchListCallback implements Function1 {
    public final int kind;
    public final WatchListFragment fragment;

    public WatchListCallback(WatchListFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object o) {
        switch (kind) {
            case 0:
                return WatchListFragment.onWatchlistLoaded(fragment, (JSONArray) o);
            case 1:
                return WatchListFragment.onWatchlistItemClick(fragment, (WatchlistContinueModel) o);
            case 2:
                return WatchListFragment.onContinueWatchingLoaded(fragment, (JSONArray) o);
            case 3:
                return WatchListFragment.onRentedLoaded(fragment, (JSONArray) o);
            // Kind 4 and any value outside 0 to 3 treat the argument as a clicked
            // continue-watching item.
            default:
                return WatchListFragment.onContinueItemClick(fragment, (WatchlistContinueModel) o);
        }
    }
}
