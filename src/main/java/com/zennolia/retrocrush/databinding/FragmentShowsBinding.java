/*
 * Gives typed access to the root FrameLayout of the fragment_shows layout, which has no child
 * views exposed here. The three-argument inflate builds the tree without attaching it, adds it to
 * the parent only when asked, and then passes it to bind. The one-argument inflate forwards with a
 * null parent and no attaching.
 */
package com.zennolia.retrocrush.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zennolia.retrocrush.R;

import androidx.viewbinding.ViewBinding;

public final class FragmentShowsBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView;

    private FragmentShowsBinding(@NonNull FrameLayout frameLayout) {
        this.rootView = frameLayout;
    }

    @NonNull
    public static FragmentShowsBinding bind(@NonNull View view) {
        if (view != null) {
            // A root that is not a FrameLayout fails here with ClassCastException rather than with
            // the NullPointerException below.
            return new FragmentShowsBinding((FrameLayout) view);
        }
        throw new NullPointerException("rootView");
    }

    @NonNull
    public static FragmentShowsBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @Override // binding.ViewBinding
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FragmentShowsBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        View view = layoutInflater.inflate(R.layout.fragment_shows, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(view);
        }
        return bind(view);
    }
}
