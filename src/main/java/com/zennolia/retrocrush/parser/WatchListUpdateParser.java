package com.zennolia.retrocrush.parser;

import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

/**
 * Passes a watch-list response to its static helper together with the captured
 * callback {@code this.parser} and flag {@code this.add}.
 */
public final class WatchListUpdateParser implements Function1 {

    public final Function1 parser;
    public final boolean add;

    /**
     * The flag comes first and the callback second, the reverse of the callback-then-kind order
     * the routers use.
     */
    public WatchListUpdateParser(boolean add, Function1 decorated) {
        this.parser = decorated;
        this.add    = add;
    }

    @Override
    public final Object invoke(Object obj) {
        // There is no kind here. One helper always runs and receives the flag ahead of the
        // response.
        boolean add = this.add;
        return FavoriteUpdateParser$addToWatchList$1.onWatchlistResult(this.parser, add, (JSONObject) obj);
    }
}
