/*
 * Adapts a one-argument call to one of five static VideoPlayerActivity handlers chosen by kind,
 * passing the stored activity and the cast argument and returning the handler's result.
 */
package com.zennolia.retrocrush.player;

import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

/**
 * Routes a callback value to the {@link VideoPlayerActivity} handler selected by {@code kind}.
 */
public final class VideoPlayerCallbacks implements Function1 {

    public final int kind;
    public final VideoPlayerActivity activity;

    public VideoPlayerCallbacks(VideoPlayerActivity activity, int kind) {
        this.activity = activity;
        this.kind    = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        // Only kind 0 expects a Boolean; all others cast to JSONObject. Kind 4 and any
        // out-of-range value go to onNextPlayDataReceived.
        switch (kind) {
            case 0: return VideoPlayerActivity.onCastingChanged(this.activity, (Boolean) obj);
            case 1: return VideoPlayerActivity.onEpisodeDataReceivedAgain(this.activity, (JSONObject) obj);
            case 2: return VideoPlayerActivity.onNextPlayResponse(this.activity, (JSONObject) obj);
            case 3: return VideoPlayerActivity.onEpisodeDataReceived(this.activity, (JSONObject) obj);
            default: return VideoPlayerActivity.onNextPlayDataReceived(this.activity, (JSONObject) obj);
        }
    }
}
