/*
 * Binds subscriptionlayout views into typed fields. inflate creates the layout and passes its root
 * to bind. bind looks up description, free, price, rl_most_popular, save and title by id, and
 * reuses the root RelativeLayout as subscriptionLL. It throws a NullPointerException naming the
 * first id it cannot find. Every field of a built binding refers to a view in that one tree.
 */
package com.zennolia.retrocrush.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;

import com.zennolia.retrocrush.R;

import androidx.viewbinding.ViewBinding;

public final class SubscriptionlayoutBinding implements ViewBinding {

    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView description;

    @NonNull
    public final TextView free;

    @NonNull
    public final TextView price;

    @NonNull
    public final RelativeLayout rlMostPopular;

    @NonNull
    public final TextView save;

    /**
     * Same object as getRoot(), since bind assigns the cast root to it.
     */
    @NonNull
    public final RelativeLayout subscriptionLL;

    @NonNull
    public final TextView title;

    /**
     * Private; bind passes arguments only after its null checks.
     */
    private SubscriptionlayoutBinding(@NonNull RelativeLayout rootView,
            @NonNull TextView description, @NonNull TextView free, @NonNull TextView price,
            @NonNull RelativeLayout rlMostPopular, @NonNull TextView save,
            @NonNull RelativeLayout subscriptionLL, @NonNull TextView title) {
        this.rootView = rootView;
        this.description = description;
        this.free = free;
        this.price = price;
        this.rlMostPopular = rlMostPopular;
        this.save = save;
        this.subscriptionLL = subscriptionLL;
        this.title = title;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SubscriptionlayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SubscriptionlayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps the returned view the inflated root; when attachToParent is
        // true, parent must be non-null.
        View root = inflater.inflate(R.layout.subscriptionlayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SubscriptionlayoutBinding bind(@NonNull View rootView) {
        // Updated before each lookup, so it names the view that failed when the block is left.
        int id;
        // Leaves the block with the id of the first child view that is missing.
        missingId: {
            id = R.id.description;
            TextView description = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }

            id = R.id.free;
            TextView free = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (free == null) {
                break missingId;
            }

            id = R.id.price;
            TextView price = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (price == null) {
                break missingId;
            }

            // If a view with this id exists but is not a RelativeLayout, the cast fails with
            // ClassCastException here rather than the missing-view error.
            id = R.id.rl_most_popular;
            RelativeLayout rlMostPopular = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (rlMostPopular == null) {
                break missingId;
            }

            id = R.id.save;
            TextView save = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (save == null) {
                break missingId;
            }

            // Taken from the root without a lookup and placed between save and title; it leaves id
            // unchanged and cannot trigger the missing-view path.
            RelativeLayout subscriptionLL = (RelativeLayout) rootView;

            // Checked last, so title is reported only when all five earlier lookups succeeded; for
            // example, with save and title both absent, the error names save.
            id = R.id.title;
            TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            return new SubscriptionlayoutBinding((RelativeLayout) rootView, description, free,
                    price, rlMostPopular, save, subscriptionLL, title);
        }
        // Resolves the id left by the failing lookup to its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
