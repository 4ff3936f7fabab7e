/*
 * Kotlin one-argument callback that hands an Integer position to LiveTvFragment's channel, program
 * or category selection handler, chosen by kind. Kinds other than 0 and 1 go to category.
 */
package com.zennolia.retrocrush.view.fragment;

import kotlin.jvm.functions.Function1;

public final class LiveTvIntegerCallback implements Function1 {
    public final int kind;
    public final LiveTvFragment fragment;

    public LiveTvIntegerCallback(LiveTvFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object o) {
        switch (kind) {
            case 0:
                return LiveTvFragment.onChannelSelected(fragment, (Integer) o);
            case 1:
                return LiveTvFragment.onProgramSelected(fragment, (Integer) o);
            default:
                return LiveTvFragment.onCategorySelected(fragment, (Integer) o);
        }
    }
}
