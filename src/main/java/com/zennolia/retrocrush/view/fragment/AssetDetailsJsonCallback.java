/*
 * Kotlin one-argument callback that takes a JSONObject and hands it, with the stored episode index
 * and fragment, to AssetDetailsFragment's episode-details or episode-progress handler depending on
 * kind.
 */
package com.zennolia.retrocrush.view.fragment;

import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

public final class AssetDetailsJsonCallback implements Function1 {
    public final int kind;
    /**
     * Fixed when the callback is built and passed unchanged to either handler, not read from the
     * JSON.
     */
    public final int index;
    public final AssetDetailsFragment fragment;

    public AssetDetailsJsonCallback(int index, AssetDetailsFragment fragment, int kind) {
        this.kind = kind;
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object o) {
        switch (kind) {
            case 0:
                {
                    AssetDetailsFragment fragment = this.fragment;
                    // The argument must be a JSONObject or this throws ClassCastException, while
                    // null passes the cast.
                    JSONObject object = (JSONObject) o;
                    return AssetDetailsFragment.onEpisodeDetailsLoaded(index, fragment, object);
                }
            default:
                {
                    AssetDetailsFragment fragment = this.fragment;
                    JSONObject object = (JSONObject) o;
                    return AssetDetailsFragment.onEpisodeProgressLoaded(index, fragment, object);
                }
        }
    }
}
