/*
 * Binds an AssetDetailsFragment to a kind code as a no-argument Kotlin function that triggers one
 * of its handlers: play, trailer, resume, restart or back.
 */
package com.zennolia.retrocrush.view.fragment;

import kotlin.jvm.functions.Function0;

public final class AssetDetailsSupplier implements Function0 {
    public final int kind;
    public final AssetDetailsFragment fragment;

    public AssetDetailsSupplier(AssetDetailsFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return AssetDetailsFragment.onPlayClick(fragment);
            case 1:
                return AssetDetailsFragment.onTrailerClick(fragment);
            case 2:
                return AssetDetailsFragment.onResumeClick(fragment);
            case 3:
                return AssetDetailsFragment.onRestartClick(fragment);
            // Kind 4, any larger kind and any negative kind go to onBackClick.
            default:
                return AssetDetailsFragment.onBackClick(fragment);
        }
    }
}
