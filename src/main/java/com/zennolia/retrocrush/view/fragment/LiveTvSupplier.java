/*
 * No-argument Kotlin function for LiveTvFragment controls. Invoke runs the handler for channel up,
 * channel down, captions, play or pause, or maximize, according to kind.
 */
package com.zennolia.retrocrush.view.fragment;

import kotlin.jvm.functions.Function0;

public final class LiveTvSupplier implements Function0 {
    public final int kind;
    public final LiveTvFragment fragment;

    public LiveTvSupplier(LiveTvFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return LiveTvFragment.onChannelUp(fragment);
            case 1:
                return LiveTvFragment.onChannelDown(fragment);
            case 2:
                return LiveTvFragment.onCcClick(fragment);
            case 3:
                return LiveTvFragment.onPlayPauseClick(fragment);
            // Kind 4 and any other unlisted value call onMaximizeClick.
            default:
                return LiveTvFragment.onMaximizeClick(fragment);
        }
    }
}
