/*
 * Adapts a one-argument call to one of four static LivePlayerActivity handlers chosen by kind,
 * passing the stored activity and the argument cast to JSONObject.
 */
package com.zennolia.retrocrush.player;

import functions.SingleArgFunction;

import org.json.JSONObject;

/**
 * Routes a JSON response to the {@link LivePlayerActivity} handler selected by {@code kind}.
 */
public final class LivePlayerCallbacks implements SingleArgFunction {

    public final int kind;
    public final LivePlayerActivity activity;

    public LivePlayerCallbacks(LivePlayerActivity activity, int kind) {
        this.activity = activity;
        this.kind    = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        // Kinds 0 and 2 select the retry variants; kind 3 and any value outside 0 to 2 go to
        // handleEpisodeResponse.
        switch (kind) {
            case 0: return LivePlayerActivity.onNextPlayVideoResponseRetry(this.activity, (JSONObject) obj);
            case 1: return LivePlayerActivity.onNextPlayVideoResponse(this.activity, (JSONObject) obj);
            case 2: return LivePlayerActivity.handleEpisodeResponseRetry(this.activity, (JSONObject) obj);
            default: return LivePlayerActivity.handleEpisodeResponse(this.activity, (JSONObject) obj);
        }
    }
}
