/*
 * Looks up the four named children of the fragment_sub_shelf layout once and keeps them in final
 * fields, so callers reach them without repeated findViewById calls. inflate creates the tree and
 * forwards it to bind. bind checks each child in a fixed order and either builds the binding or
 * throws. getRoot returns the RelativeLayout that bind received.
 */
package com.zennolia.retrocrush.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;

import com.zennolia.retrocrush.R;

import androidx.viewbinding.ViewBinding;

public final class FragmentSubShelfBinding implements ViewBinding {

    @NonNull
    public final ImageView back;

    @NonNull
    public final RecyclerView recSubShelf;

    @NonNull
    public final RelativeLayout rlTop;

    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView txt;

    private FragmentSubShelfBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back, @NonNull RecyclerView recSubShelf, @NonNull RelativeLayout rlTop, @NonNull TextView txt) {
        this.rootView = rootView;
        this.back = back;
        this.recSubShelf = recSubShelf;
        this.rlTop = rlTop;
        this.txt = txt;
    }

    @NonNull
    public static FragmentSubShelfBinding bind(@NonNull View view) {
        // id always holds the last identifier looked up, so when a lookup returns null the
        // exception below can name that view. For example, if back is missing, the message names
        // R.id.back and the remaining lookups never run.
        int id = R.id.back;
        ImageView back = (ImageView) ViewBindings.findChildViewById(view, id);
        if (back != null) {
            id = R.id.rec_sub_shelf;
            RecyclerView recSubShelf = (RecyclerView) ViewBindings.findChildViewById(view, id);
            if (recSubShelf != null) {
                id = R.id.rl_top;
                RelativeLayout rlTop = (RelativeLayout) ViewBindings.findChildViewById(view, id);
                if (rlTop != null) {
                    id = R.id.txt;
                    TextView txt = (TextView) ViewBindings.findChildViewById(view, id);
                    if (txt != null) {
                        // The root is cast to RelativeLayout only after every child has been
                        // found.
                        return new FragmentSubShelfBinding((RelativeLayout) view, back, recSubShelf, rlTop, txt);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static FragmentSubShelfBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @Override // binding.ViewBinding
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FragmentSubShelfBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        View view = layoutInflater.inflate(R.layout.fragment_sub_shelf, viewGroup, false);
        // A true attachToParent needs a non-null viewGroup, because addView is called on it
        // directly.
        if (attachToParent) {
            viewGroup.addView(view);
        }
        return bind(view);
    }
}
