/*
 * Binds the nav_genres_layout layout, whose RelativeLayout root also serves as the mainLl field,
 * together with one ImageView child and one TextView child. inflate builds the tree detached,
 * optionally adds it to a parent, and passes it to bind. bind checks the two children in order and
 * throws naming the first one that is missing.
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

import androidx.viewbinding.ViewBindings;

import com.zennolia.retrocrush.R;

import androidx.viewbinding.ViewBinding;

public final class NavGenresLayoutBinding implements ViewBinding {

    @NonNull
    public final ImageView imgMovieTicket;

    @NonNull
    public final RelativeLayout mainLl;

    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView navItems;

    /**
     * rootView and mainLl receive the same object from bind, so getRoot() and mainLl always refer
     * to the identical view.
     */
    private NavGenresLayoutBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgMovieTicket, @NonNull RelativeLayout mainLl, @NonNull TextView navItems) {
        this.rootView = rootView;
        this.imgMovieTicket = imgMovieTicket;
        this.mainLl = mainLl;
        this.navItems = navItems;
    }

    @NonNull
    public static NavGenresLayoutBinding bind(@NonNull View view) {
        int id = R.id.img_movie_ticket;
        ImageView imgMovieTicket = (ImageView) ViewBindings.findChildViewById(view, id);
        if (imgMovieTicket != null) {
            // The root view itself is the mainLl layout.
            RelativeLayout mainLl = (RelativeLayout) view;
            // No lookup is made for mainLl, so id moves straight from R.id.img_movie_ticket to
            // R.id.navItems and the throw can only ever name one of those two.
            id = R.id.navItems;
            TextView navItems = (TextView) ViewBindings.findChildViewById(view, id);
            if (navItems != null) {
                // The root is cast once and passed twice, so a root that is not a RelativeLayout
                // fails with ClassCastException before navItems is looked up.
                return new NavGenresLayoutBinding(mainLl, imgMovieTicket, mainLl, navItems);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static NavGenresLayoutBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @Override // binding.ViewBinding
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static NavGenresLayoutBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // The parent is used here only for layout parameters, so bind receives the layout's own
        // root even when a parent is given.
        View view = layoutInflater.inflate(R.layout.nav_genres_layout, viewGroup, false);
        // A true attachToParent requires a non-null viewGroup, because addView is called on it
        // directly.
        if (attachToParent) {
            viewGroup.addView(view);
        }
        return bind(view);
    }
}
