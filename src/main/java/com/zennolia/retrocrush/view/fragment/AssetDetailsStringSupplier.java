/*
 * No-argument Kotlin function that carries an AssetDetailsFragment plus a string. On invoke it
 * passes both to the static handler chosen by kind: play asset, open season, open episode or
 * share.
 */
package com.zennolia.retrocrush.view.fragment;

import kotlin.jvm.functions.Function0;

public final class AssetDetailsStringSupplier implements Function0 {
    public final int kind;
    public final AssetDetailsFragment fragment;
    public final String value;

    /**
     * Shortcut constructor that fixes kind at 3, so invoke always reaches the default branch and
     * calls onShareClick with this value.
     */
    public AssetDetailsStringSupplier(AssetDetailsFragment fragment, String value) {
        kind = 3;
        this.fragment = fragment;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                {
                    String value = this.value;
                    return AssetDetailsFragment.onPlayAsset(fragment, value);
                }
            case 1:
                {
                    String value = this.value;
                    return AssetDetailsFragment.onOpenSeason(fragment, value);
                }
            case 2:
                {
                    String value = this.value;
                    return AssetDetailsFragment.onOpenEpisode(fragment, value);
                }
            default:
                return AssetDetailsFragment.onShareClick(fragment, this.value);
        }
    }

    /**
     * General form, where kinds 0 to 2 select fixed handlers and 3 or any other value selects
     * share.
     */
    public AssetDetailsStringSupplier(String value, AssetDetailsFragment fragment, int kind) {
        this.kind = kind;
        this.value = value;
        this.fragment = fragment;
    }
}
