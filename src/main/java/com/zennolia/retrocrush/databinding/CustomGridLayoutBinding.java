/*
 * Binds the grid cell layout R.layout.custom_grid_layout. inflate builds it and passes the root to
 * bind, which searches for nineteen child views and stores them, together with the LinearLayout
 * root, in public fields. Seventeen of those children are required; a missing one ends bind with a
 * NullPointerException naming its id. cImgBuyAll and cImgBuyRentAll are looked up without a check,
 * so either may be null in a returned binding. llCell is not searched for: it is the root itself,
 * cast to LinearLayout.
 */
package com.zennolia.retrocrush.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.zennolia.retrocrush.R;
import com.google.android.material.card.MaterialCardView;

import androidx.viewbinding.ViewBinding;

/**
 * Callers must null-check cImgBuyAll and cImgBuyRentAll before using them. Every other field is
 * non-null once bind returns.
 */
public final class CustomGridLayoutBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final RelativeLayout bottomRentTextRl;

  /**
   * Null when the inflated view has no child with id c_imgBuyAll, because bind does not reject
   * that case.
   */
  public final ImageView cImgBuyAll;

  /**
   * Follows the same rule as cImgBuyAll: null when no child has id c_imgBuyRentAll.
   */
  public final ImageView cImgBuyRentAll;

  public final MaterialCardView cardView;

  public final ImageView circleSeason;

  public final TextView duration;

  public final LinearLayout gridBottomLl;

  public final LinearLayout gridTopLl;

  public final ImageView image;

  public final ImageView imgLive;

  public final ImageView imgPremium;

  public final ImageView imgRent;

  public final ImageView imgRow8;

  public final ImageView imgRow8Up;

  public final ImageView imgSelected;

  public final ImageView imgUnSelected;

  /**
   * The same object as the root returned by getRoot(), not a separate child view.
   */
  public final LinearLayout llCell;

  public final ProgressBar progressBar;

  public final TextView rentDuration;

  public final TextView season;

  private CustomGridLayoutBinding(LinearLayout rootView,
      RelativeLayout bottomRentTextRl, ImageView cImgBuyAll,
      ImageView cImgBuyRentAll, MaterialCardView cardView,
      ImageView circleSeason, TextView duration,
      LinearLayout gridBottomLl, LinearLayout gridTopLl, ImageView image,
      ImageView imgLive, ImageView imgPremium, ImageView imgRent,
      ImageView imgRow8, ImageView imgRow8Up, ImageView imgSelected,
      ImageView imgUnSelected, LinearLayout llCell,
      ProgressBar progressBar, TextView rentDuration, TextView season) {
    this.rootView = rootView;
    this.bottomRentTextRl = bottomRentTextRl;
    this.cImgBuyAll = cImgBuyAll;
    this.cImgBuyRentAll = cImgBuyRentAll;
    this.cardView = cardView;
    this.circleSeason = circleSeason;
    this.duration = duration;
    this.gridBottomLl = gridBottomLl;
    this.gridTopLl = gridTopLl;
    this.image = image;
    this.imgLive = imgLive;
    this.imgPremium = imgPremium;
    this.imgRent = imgRent;
    this.imgRow8 = imgRow8;
    this.imgRow8Up = imgRow8Up;
    this.imgSelected = imgSelected;
    this.imgUnSelected = imgUnSelected;
    this.llCell = llCell;
    this.progressBar = progressBar;
    this.rentDuration = rentDuration;
    this.season = season;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static CustomGridLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CustomGridLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns the layout root rather than the parent. A
    // true attachToParent with a null parent makes addView throw a NullPointerException.
    View root = inflater.inflate(R.layout.custom_grid_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * If the root is not a ViewGroup, the first required lookup fails, so bottom_rent_text_rl is the
   * id reported.
   */
  public static CustomGridLayoutBinding bind(View rootView) {
    // All children but the two buy buttons are required; the first one missing ends up in the exception below.
    int id;
    missingId: {
      id = R.id.bottom_rent_text_rl;
      RelativeLayout bottomRentTextRl = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomRentTextRl == null) {
        break missingId;
      }

      // Optional views: may be absent in some layout variants.
      ImageView cImgBuyAll = (ImageView) ViewBindings.findChildViewById(rootView, R.id.c_imgBuyAll);

      // The optional lookups never assign id and never break out. id therefore keeps
      // R.id.bottom_rent_text_rl until the cardView step assigns its own id before searching.
      ImageView cImgBuyRentAll = (ImageView) ViewBindings.findChildViewById(rootView, R.id.c_imgBuyRentAll);

      id = R.id.cardView;
      MaterialCardView cardView = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.circle_season;
      ImageView circleSeason = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (circleSeason == null) {
        break missingId;
      }

      id = R.id.duration;
      TextView duration = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.grid_bottom_ll;
      LinearLayout gridBottomLl = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (gridBottomLl == null) {
        break missingId;
      }

      id = R.id.grid_top_ll;
      LinearLayout gridTopLl = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (gridTopLl == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.img_live;
      ImageView imgLive = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgLive == null) {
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

      id = R.id.imgRow8_up;
      ImageView imgRow8Up = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgRow8Up == null) {
        break missingId;
      }

      id = R.id.imgSelected;
      ImageView imgSelected = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgSelected == null) {
        break missingId;
      }

      id = R.id.imgUnSelected;
      ImageView imgUnSelected = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgUnSelected == null) {
        break missingId;
      }

      // The root is cast here, partway through the sequence. A root that is not a LinearLayout
      // throws ClassCastException before progressBar, rent_duration and season are checked, while
      // a missing imgUnSelected is still reported first.
      LinearLayout llCell = (LinearLayout) rootView;

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rent_duration;
      TextView rentDuration = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (rentDuration == null) {
        break missingId;
      }

      id = R.id.season;
      TextView season = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (season == null) {
        break missingId;
      }

      // Reached once all seventeen required lookups have passed. The root is cast again here; it
      // is the same object already held as llCell.
      return new CustomGridLayoutBinding((LinearLayout) rootView, bottomRentTextRl, cImgBuyAll,
          cImgBuyRentAll, cardView, circleSeason, duration, gridBottomLl, gridTopLl, image, imgLive,
          imgPremium, imgRent, imgRow8, imgRow8Up, imgSelected, imgUnSelected, llCell, progressBar,
          rentDuration, season);
    }
    // An example message is "Missing required view with ID: com.zennolia.retrocrush:id/season".
    // Optional views never reach this point.
    String missingId = rootView.getResources().getResourceName(id);
    // The message names only the first failing id in lookup order. For example, with both
    // rent_duration and season missing, only rent_duration is reported.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
