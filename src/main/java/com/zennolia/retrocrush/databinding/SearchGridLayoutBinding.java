/*
 * Binds search_grid_layout views. inflate creates the layout and hands its root to bind. bind
 * looks up cardView, image, imgPremium, imgRent and imgRow8 in that order and reuses the root
 * LinearLayout as llCell. The first missing id is reported in a NullPointerException, while a root
 * that is not a LinearLayout fails its cast instead.
 */
package com.zennolia.retrocrush.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;

import com.zennolia.retrocrush.R;
import com.google.android.material.card.MaterialCardView;

import androidx.viewbinding.ViewBinding;

public final class SearchGridLayoutBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final MaterialCardView cardView;

    @NonNull
    public final ImageView image;

    @NonNull
    public final ImageView imgPremium;

    @NonNull
    public final ImageView imgRent;

    @NonNull
    public final ImageView imgRow8;

    /**
     * Refers to the same LinearLayout as getRoot(), so a change made through one is seen through
     * the other.
     */
    @NonNull
    public final LinearLayout llCell;

    /**
     * Private, reached only from bind after every child has been checked.
     */
    private SearchGridLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull MaterialCardView cardView, @NonNull ImageView image,
            @NonNull ImageView imgPremium, @NonNull ImageView imgRent, @NonNull ImageView imgRow8,
            @NonNull LinearLayout llCell) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.image = image;
        this.imgPremium = imgPremium;
        this.imgRent = imgRent;
        this.imgRow8 = imgRow8;
        this.llCell = llCell;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchGridLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchGridLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the layout's own root, which is then added by
        // hand if requested; in that case parent must be non-null.
        View root = inflater.inflate(R.layout.search_grid_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchGridLayoutBinding bind(@NonNull View rootView) {
        // Keeps the id of the latest lookup so the thrown message can name the first absent child.
        int id;
        // Leaves the block with the id of the first child view that is missing.
        missingId: {
            // Fixed order: if both image and imgRent are missing, only image is reported, because
            // the block is left at the first failure.
            id = R.id.cardView;
            MaterialCardView cardView = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
            if (cardView == null) {
                break missingId;
            }

            id = R.id.image;
            ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = R.id.imgPremium;
            ImageView imgPremium = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imgPremium == null) {
                break missingId;
            }

            id = R.id.imgRent;
            ImageView imgRent = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imgRent == null) {
                break missingId;
            }

            id = R.id.imgRow8;
            ImageView imgRow8 = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imgRow8 == null) {
                break missingId;
            }

            // The root is taken as this view without a lookup, so this step cannot fail on a
            // missing id, only on a root that is not a LinearLayout.
            LinearLayout llCell = (LinearLayout) rootView;

            return new SearchGridLayoutBinding((LinearLayout) rootView, cardView, image, imgPremium,
                    imgRent, imgRow8, llCell);
        }
        // getResourceName maps the id left by the failing lookup to its full resource name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
