/*
 * Click listener for LiveTvFragment that passes the fragment and the clicked view to the guide
 * handler when kind is 0, and to the favorite handler for any other kind.
 */
package com.zennolia.retrocrush.view.fragment;

import android.view.View;

public final class LiveTvClickListener implements View.OnClickListener {
    public final int kind;
    public final LiveTvFragment fragment;

    public LiveTvClickListener(LiveTvFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                LiveTvFragment.onGuideClick(fragment, view);
                return;
            default:
                LiveTvFragment.onFavoriteClick(fragment, view);
                return;
        }
    }
}
