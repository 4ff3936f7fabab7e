/*
 * Binds the views of player_episodelist_layout to typed final fields. inflate creates the layout
 * and passes its root to bind. bind checks ten child ids in a fixed order and throws a
 * NullPointerException naming the first one that is absent. The root must be a RelativeLayout, and
 * every child field is non-null once a binding exists.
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

import androidx.viewbinding.ViewBindings;

import com.zennolia.retrocrush.R;
import com.google.android.material.card.MaterialCardView;

import androidx.viewbinding.ViewBinding;

public final class PlayerEpisodelistLayoutBinding implements ViewBinding {

    /**
     * Root of the layout. bind casts it to RelativeLayout only at the final return, after all ten
     * children have been found.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final MaterialCardView cardView;

    @NonNull
    public final TextView episodeDescription;

    @NonNull
    public final TextView episodeDuration;

    @NonNull
    public final ImageView episodeThumbnail;

    @NonNull
    public final TextView episodeTitle;

    @NonNull
    public final ImageView imgPremium;

    @NonNull
    public final ImageView imgRent;

    @NonNull
    public final ImageView imgRow8;

    @NonNull
    public final LinearLayout llImage;

    @NonNull
    public final ImageView playBtn;

    /**
     * Private; bind is its only caller and checks every argument for null first.
     */
    private PlayerEpisodelistLayoutBinding(@NonNull RelativeLayout rootView,
            @NonNull MaterialCardView cardView, @NonNull TextView episodeDescription,
            @NonNull TextView episodeDuration, @NonNull ImageView episodeThumbnail,
            @NonNull TextView episodeTitle, @NonNull ImageView imgPremium,
            @NonNull ImageView imgRent, @NonNull ImageView imgRow8, @NonNull LinearLayout llImage,
            @NonNull ImageView playBtn) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.episodeDescription = episodeDescription;
        this.episodeDuration = episodeDuration;
        this.episodeThumbnail = episodeThumbnail;
        this.episodeTitle = episodeTitle;
        this.imgPremium = imgPremium;
        this.imgRent = imgRent;
        this.imgRow8 = imgRow8;
        this.llImage = llImage;
        this.playBtn = playBtn;
    }

    /**
     * Returns the RelativeLayout that bind received, which is the view inflate attached to the
     * parent when attachToParent was true.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so the caller must attach getRoot() to a container itself.
     */
    @NonNull
    public static PlayerEpisodelistLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PlayerEpisodelistLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the inflated root, not the parent, is returned and then
        // bound; a parent, if given, supplies layout params only.
        View root = inflater.inflate(R.layout.player_episodelist_layout, parent, false);
        // Requires a non-null parent when true, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PlayerEpisodelistLayoutBinding bind(@NonNull View rootView) {
        // Carries the id of the current lookup out of the labeled block so the error names the
        // failing view.
        int id;
        // Leaves the block with the id of the first child view that is missing.
        missingId: {
            // If a view with this id exists but is not a MaterialCardView, the cast throws
            // ClassCastException rather than the NullPointerException below.
            id = R.id.cardView;
            MaterialCardView cardView = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
            if (cardView == null) {
                break missingId;
            }

            id = R.id.episode_description;
            TextView episodeDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (episodeDescription == null) {
                break missingId;
            }

            id = R.id.episode_duration;
            TextView episodeDuration = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (episodeDuration == null) {
                break missingId;
            }

            id = R.id.episode_thumbnail;
            ImageView episodeThumbnail = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (episodeThumbnail == null) {
                break missingId;
            }

            id = R.id.episode_title;
            TextView episodeTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (episodeTitle == null) {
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

            // ll_image is the only LinearLayout child; a view with this id of another type fails
            // this cast.
            id = R.id.ll_image;
            LinearLayout llImage = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (llImage == null) {
                break missingId;
            }

            id = R.id.playBtn;
            ImageView playBtn = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (playBtn == null) {
                break missingId;
            }

            return new PlayerEpisodelistLayoutBinding((RelativeLayout) rootView, cardView,
                    episodeDescription, episodeDuration, episodeThumbnail, episodeTitle, imgPremium,
                    imgRent, imgRow8, llImage, playBtn);
        }
        // Example: with cardView present but episode_description absent, id still holds
        // R.id.episode_description here and the message ends with that resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
