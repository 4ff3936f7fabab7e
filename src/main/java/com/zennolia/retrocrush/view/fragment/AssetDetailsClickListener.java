/*
 * Click listener that sends a view click to one of AssetDetailsFragment's static handlers, chosen
 * by the kind fixed at construction, and passes along both the fragment and the clicked view.
 */
package com.zennolia.retrocrush.view.fragment;

import android.view.View;

public final class AssetDetailsClickListener implements View.OnClickListener {
    public final int kind;
    public final AssetDetailsFragment fragment;

    public AssetDetailsClickListener(AssetDetailsFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                AssetDetailsFragment.onAddLikeClick(fragment, view);
                return;
            case 1:
                AssetDetailsFragment.onWatchListClick(fragment, view);
                return;
            // Any kind besides 0 and 1, for example 2 or -1, calls the dislike tab handler.
            default:
                AssetDetailsFragment.onDislikeTabClick(fragment, view);
                return;
        }
    }
}
