/*
 * Binds the views of the navigation_drawer_layout resource to typed final fields, so callers reach
 * each one without their own findViewById calls. A binding comes either from inflate, which
 * inflates the layout and hands the new root to bind, or from bind called directly on a root that
 * is already inflated. bind looks up 25 required children by id in a fixed order. It constructs
 * the object only when all of them are present, and the first absent id ends the search and is
 * reported in a NullPointerException. Once built, the binding keeps the same view references for
 * its whole life and exposes the root through getRoot.
 */
package com.zennolia.retrocrush.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;

import com.zennolia.retrocrush.R;

import androidx.viewbinding.ViewBinding;

public final class NavigationDrawerLayoutBinding implements ViewBinding {

    /**
     * Root of the inflated layout. bind casts the view it receives to LinearLayout only at its
     * final return, so a root of another type ends in ClassCastException even when every child was
     * found.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Each public field below refers to a view found by its id under the root. bind never passes
     * null for any of them, so the NonNull marks hold for every constructed binding.
     */
    @NonNull
    public final RelativeLayout activeDevice;

    @NonNull
    public final ImageView imgActiveDevice;

    @NonNull
    public final ImageView imgBack;

    @NonNull
    public final ImageView imgLive;

    @NonNull
    public final ImageView imgMovie;

    @NonNull
    public final ImageView imgRented;

    @NonNull
    public final ImageView imgShows;

    @NonNull
    public final ImageView imgSignUp;

    @NonNull
    public final ImageView imgWatchList;

    @NonNull
    public final RelativeLayout live;

    @NonNull
    public final RelativeLayout movie;

    @NonNull
    public final RelativeLayout profile;

    /**
     * Found by the same id lookup as the other fields; the binding only holds this reference and
     * sets no adapter or layout manager on it.
     */
    @NonNull
    public final RecyclerView recGenres;

    @NonNull
    public final RelativeLayout rented;

    @NonNull
    public final RelativeLayout shows;

    @NonNull
    public final TextView txtActiveDevice;

    @NonNull
    public final TextView txtLiveTv;

    @NonNull
    public final TextView txtMovies;

    @NonNull
    public final TextView txtProfile;

    @NonNull
    public final TextView txtRented;

    @NonNull
    public final TextView txtShows;

    @NonNull
    public final TextView txtSignUp;

    @NonNull
    public final TextView txtWatchlist;

    /**
     * Typed as plain View, so bind stores whatever view carries this id without a cast.
     */
    @NonNull
    public final View view1;

    @NonNull
    public final RelativeLayout watchList;

    /**
     * Private, so instances come only from bind, which passes each argument only after checking
     * that it is non-null; the constructor stores them unchanged.
     */
    private NavigationDrawerLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull RelativeLayout activeDevice, @NonNull ImageView imgActiveDevice,
            @NonNull ImageView imgBack, @NonNull ImageView imgLive, @NonNull ImageView imgMovie,
            @NonNull ImageView imgRented, @NonNull ImageView imgShows,
            @NonNull ImageView imgSignUp, @NonNull ImageView imgWatchList,
            @NonNull RelativeLayout live, @NonNull RelativeLayout movie,
            @NonNull RelativeLayout profile, @NonNull RecyclerView recGenres,
            @NonNull RelativeLayout rented, @NonNull RelativeLayout shows,
            @NonNull TextView txtActiveDevice, @NonNull TextView txtLiveTv,
            @NonNull TextView txtMovies, @NonNull TextView txtProfile, @NonNull TextView txtRented,
            @NonNull TextView txtShows, @NonNull TextView txtSignUp, @NonNull TextView txtWatchlist,
            @NonNull View view1, @NonNull RelativeLayout watchList) {
        this.rootView = rootView;
        this.activeDevice = activeDevice;
        this.imgActiveDevice = imgActiveDevice;
        this.imgBack = imgBack;
        this.imgLive = imgLive;
        this.imgMovie = imgMovie;
        this.imgRented = imgRented;
        this.imgShows = imgShows;
        this.imgSignUp = imgSignUp;
        this.imgWatchList = imgWatchList;
        this.live = live;
        this.movie = movie;
        this.profile = profile;
        this.recGenres = recGenres;
        this.rented = rented;
        this.shows = shows;
        this.txtActiveDevice = txtActiveDevice;
        this.txtLiveTv = txtLiveTv;
        this.txtMovies = txtMovies;
        this.txtProfile = txtProfile;
        this.txtRented = txtRented;
        this.txtShows = txtShows;
        this.txtSignUp = txtSignUp;
        this.txtWatchlist = txtWatchlist;
        this.view1 = view1;
        this.watchList = watchList;
    }

    /**
     * Returns the same LinearLayout that bind received, which is also the view inflate added to
     * the parent when asked to attach.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attachment, so the root gets no layout params from a parent
     * and the caller must add getRoot() to a container itself.
     */
    @NonNull
    public static NavigationDrawerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null because addView is called on it; when
     * it is false, parent may be null.
     */
    @NonNull
    public static NavigationDrawerLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false even when attaching is wanted, so the call returns the inflated
        // root itself rather than the parent, and the parent only supplies layout params; the
        // explicit addView below then does the attaching.
        View root = inflater.inflate(R.layout.navigation_drawer_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after the optional addView, so a missing child throws only after the root
        // has already been added to the parent.
        return bind(root);
    }

    @NonNull
    public static NavigationDrawerLayoutBinding bind(@NonNull View rootView) {
        // Holds the id being looked up; when a lookup fails it still holds that id at the break,
        // which is how the error below names the right view.
        int id;
        // Leaves the block with the id of the first child view that is missing.
        missingId: {
            // Lookups run in this fixed order, so when several children are absent only the first
            // in the sequence is reported; for example, if img_live and txtMovies are both
            // missing, the checks stop at img_live.
            id = R.id.active_device;
            // findChildViewById returns null when no view with this id exists below the root; if a
            // view with this id exists but is not a RelativeLayout, the cast throws
            // ClassCastException instead.
            RelativeLayout activeDevice = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (activeDevice == null) {
                break missingId;
            }

            id = R.id.img_active_device;
            ImageView imgActiveDevice = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imgActiveDevice == null) {
                break missingId;
            }

            id = R.id.imgBack;
            ImageView imgBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imgBack == null) {
                break missingId;
            }

            id = R.id.img_live;
            ImageView imgLive = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imgLive == null) {
                break missingId;
            }

            id = R.id.img_movie;
            ImageView imgMovie = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imgMovie == null) {
                break missingId;
            }

            id = R.id.img_rented;
            ImageView imgRented = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imgRented == null) {
                break missingId;
            }

            id = R.id.img_shows;
            ImageView imgShows = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imgShows == null) {
                break missingId;
            }

            id = R.id.img_signUp;
            ImageView imgSignUp = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imgSignUp == null) {
                break missingId;
            }

            id = R.id.img_watchList;
            ImageView imgWatchList = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imgWatchList == null) {
                break missingId;
            }

            id = R.id.live;
            RelativeLayout live = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (live == null) {
                break missingId;
            }

            id = R.id.movie;
            RelativeLayout movie = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (movie == null) {
                break missingId;
            }

            id = R.id.profile;
            RelativeLayout profile = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (profile == null) {
                break missingId;
            }

            id = R.id.recGenres;
            RecyclerView recGenres = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recGenres == null) {
                break missingId;
            }

            id = R.id.rented;
            RelativeLayout rented = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (rented == null) {
                break missingId;
            }

            id = R.id.shows;
            RelativeLayout shows = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (shows == null) {
                break missingId;
            }

            id = R.id.txtActiveDevice;
            TextView txtActiveDevice = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (txtActiveDevice == null) {
                break missingId;
            }

            id = R.id.txtLiveTv;
            TextView txtLiveTv = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (txtLiveTv == null) {
                break missingId;
            }

            id = R.id.txtMovies;
            TextView txtMovies = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (txtMovies == null) {
                break missingId;
            }

            id = R.id.txtProfile;
            TextView txtProfile = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (txtProfile == null) {
                break missingId;
            }

            id = R.id.txtRented;
            TextView txtRented = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (txtRented == null) {
                break missingId;
            }

            id = R.id.txtShows;
            TextView txtShows = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (txtShows == null) {
                break missingId;
            }

            id = R.id.txtSignUp;
            TextView txtSignUp = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (txtSignUp == null) {
                break missingId;
            }

            id = R.id.txtWatchlist;
            TextView txtWatchlist = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (txtWatchlist == null) {
                break missingId;
            }

            id = R.id.view1;
            // The only lookup without a cast, matching the plain View type of the field.
            View view1 = ViewBindings.findChildViewById(rootView, id);
            if (view1 == null) {
                break missingId;
            }

            id = R.id.watchList;
            RelativeLayout watchList = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (watchList == null) {
                break missingId;
            }

            // Reached only when every lookup above found its view; the cast of the root happens
            // here, after all children are checked.
            return new NavigationDrawerLayoutBinding((LinearLayout) rootView, activeDevice,
                    imgActiveDevice, imgBack, imgLive, imgMovie, imgRented, imgShows, imgSignUp,
                    imgWatchList, live, movie, profile, recGenres, rented, shows, txtActiveDevice,
                    txtLiveTv, txtMovies, txtProfile, txtRented, txtShows, txtSignUp, txtWatchlist,
                    view1, watchList);
        }
        // getResourceName turns the numeric id into its full resource name; for example, a missing
        // imgBack gives a name ending in :id/imgBack, which is appended to the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Nothing is returned for a partial match; the exception names the single required view
        // that the layout lacks.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
