/*
 * Binds the asset bottom-sheet layout. inflate builds R.layout.asset_bottom_sheet_layout and
 * passes its root to bind, or bind takes a root that was inflated elsewhere. bind looks up
 * thirty-two child views by id and stores them, together with the RelativeLayout root, in final
 * public fields. Both inflate overloads end in bind, so bind is the one place where views are
 * found and checked. A returned binding therefore has no null field. Otherwise bind throws: a
 * NullPointerException for a missing child, or a ClassCastException for a view of the wrong type.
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
 * Callers read views through these fields instead of calling findViewById again. The constructor
 * is private, so an instance comes only from bind or from the inflate overloads that call it.
 */
public final class AssetBottomSheetLayoutBinding implements ViewBinding {
  /**
   * Holds the view passed to bind, cast to RelativeLayout; getRoot returns it with that narrower
   * type.
   */
  private final RelativeLayout rootView;

  public final ImageView addToWatchList;

  public final LinearLayout assetProgress;

  public final MaterialCardView cardView;

  public final ImageView circleDuration;

  public final ImageView circleSeason;

  public final ImageView circleYear;

  public final RelativeLayout contentView;

  public final TextView description;

  public final TextView duration;

  public final ImageView image;

  public final ImageView imgLive;

  public final ImageView imgPlayIcon;

  public final ImageView imgPremium;

  public final ImageView imgRent;

  public final ImageView imgRow8;

  public final ImageView imgRow8Icon;

  public final ImageView imgShare;

  public final LinearLayout llDummy;

  public final RelativeLayout llI;

  public final LinearLayout llInfo;

  public final ImageView moreInfo;

  public final TextView name;

  public final ProgressBar progressBar;

  public final TextView rating;

  public final TextView remainingTxt;

  public final ImageView removeToWatchList;

  public final RelativeLayout rlAssetInfo;

  public final RelativeLayout rlInfo;

  public final TextView season;

  public final RelativeLayout shadowView;

  public final TextView tvWatchlist;

  public final TextView year;

  /**
   * Only bind calls this, and only after every lookup has returned non-null, so the fields are
   * assigned without further checks.
   */
  private AssetBottomSheetLayoutBinding(RelativeLayout rootView,
      ImageView addToWatchList, LinearLayout assetProgress,
      MaterialCardView cardView, ImageView circleDuration,
      ImageView circleSeason, ImageView circleYear,
      RelativeLayout contentView, TextView description,
      TextView duration, ImageView image, ImageView imgLive,
      ImageView imgPlayIcon, ImageView imgPremium, ImageView imgRent,
      ImageView imgRow8, ImageView imgRow8Icon, ImageView imgShare,
      LinearLayout llDummy, RelativeLayout llI, LinearLayout llInfo,
      ImageView moreInfo, TextView name, ProgressBar progressBar,
      TextView rating, TextView remainingTxt,
      ImageView removeToWatchList, RelativeLayout rlAssetInfo,
      RelativeLayout rlInfo, TextView season, RelativeLayout shadowView,
      TextView tvWatchlist, TextView year) {
    this.rootView = rootView;
    this.addToWatchList = addToWatchList;
    this.assetProgress = assetProgress;
    this.cardView = cardView;
    this.circleDuration = circleDuration;
    this.circleSeason = circleSeason;
    this.circleYear = circleYear;
    this.contentView = contentView;
    this.description = description;
    this.duration = duration;
    this.image = image;
    this.imgLive = imgLive;
    this.imgPlayIcon = imgPlayIcon;
    this.imgPremium = imgPremium;
    this.imgRent = imgRent;
    this.imgRow8 = imgRow8;
    this.imgRow8Icon = imgRow8Icon;
    this.imgShare = imgShare;
    this.llDummy = llDummy;
    this.llI = llI;
    this.llInfo = llInfo;
    this.moreInfo = moreInfo;
    this.name = name;
    this.progressBar = progressBar;
    this.rating = rating;
    this.remainingTxt = remainingTxt;
    this.removeToWatchList = removeToWatchList;
    this.rlAssetInfo = rlAssetInfo;
    this.rlInfo = rlInfo;
    this.season = season;
    this.shadowView = shadowView;
    this.tvWatchlist = tvWatchlist;
    this.year = year;
  }

  /**
   * Covariant override of ViewBinding.getRoot, so callers get a RelativeLayout without casting.
   */
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, the inflater has no container to build LayoutParams from, so the layout_*
   * attributes on the root are not turned into layout params until the view is added somewhere.
   */
  public static AssetBottomSheetLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AssetBottomSheetLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false on purpose: with true, LayoutInflater returns the parent instead of
    // the inflated root, and bind would then be given the wrong view. Here the parent only
    // supplies LayoutParams.
    View root = inflater.inflate(R.layout.asset_bottom_sheet_layout, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the view has been attached. If a required child is missing, the exception
    // is thrown while the root stays added to the parent.
    return bind(root);
  }

  /**
   * If the root is not a ViewGroup, every lookup returns null, so the first id, add_to_watchList,
   * is the one reported. If the root is null, the later getResources call throws instead.
   */
  public static AssetBottomSheetLayoutBinding bind(View rootView) {
    // Every child is required; the first one missing ends up in the exception below.
    int id;
    // A failed lookup breaks out of this labeled block, skips the return and reaches the throw. id
    // is assigned right before each search, so at that point it holds the id of the lookup that
    // failed.
    missingId: {
      // The order of these steps decides which id is reported when several are missing. For
      // example, if both cardView and year are absent, the checks stop at cardView and only
      // cardView appears in the message.
      id = R.id.add_to_watchList;
      // findChildViewById searches the root's children and their subtrees, not the root itself.
      // The cast throws ClassCastException if a view with this id has a different type.
      ImageView addToWatchList = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (addToWatchList == null) {
        break missingId;
      }

      id = R.id.asset_progress;
      LinearLayout assetProgress = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (assetProgress == null) {
        break missingId;
      }

      id = R.id.cardView;
      MaterialCardView cardView = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.circle_duration;
      ImageView circleDuration = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (circleDuration == null) {
        break missingId;
      }

      id = R.id.circle_season;
      ImageView circleSeason = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (circleSeason == null) {
        break missingId;
      }

      id = R.id.circle_year;
      ImageView circleYear = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (circleYear == null) {
        break missingId;
      }

      id = R.id.contentView;
      RelativeLayout contentView = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.duration;
      TextView duration = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.imgLive;
      ImageView imgLive = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgLive == null) {
        break missingId;
      }

      id = R.id.img_play_icon;
      ImageView imgPlayIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgPlayIcon == null) {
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

      id = R.id.img_row8_icon;
      ImageView imgRow8Icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgRow8Icon == null) {
        break missingId;
      }

      id = R.id.img_share;
      ImageView imgShare = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgShare == null) {
        break missingId;
      }

      id = R.id.ll_dummy;
      LinearLayout llDummy = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llDummy == null) {
        break missingId;
      }

      id = R.id.ll_i;
      RelativeLayout llI = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (llI == null) {
        break missingId;
      }

      id = R.id.ll_info;
      LinearLayout llInfo = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llInfo == null) {
        break missingId;
      }

      id = R.id.more_info;
      ImageView moreInfo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (moreInfo == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rating;
      TextView rating = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (rating == null) {
        break missingId;
      }

      id = R.id.remainingTxt;
      TextView remainingTxt = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (remainingTxt == null) {
        break missingId;
      }

      id = R.id.remove_to_watchList;
      ImageView removeToWatchList = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (removeToWatchList == null) {
        break missingId;
      }

      id = R.id.rl_asset_info;
      RelativeLayout rlAssetInfo = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlAssetInfo == null) {
        break missingId;
      }

      id = R.id.rl_info;
      RelativeLayout rlInfo = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlInfo == null) {
        break missingId;
      }

      id = R.id.season;
      TextView season = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (season == null) {
        break missingId;
      }

      id = R.id.shadowView;
      RelativeLayout shadowView = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (shadowView == null) {
        break missingId;
      }

      id = R.id.tv_watchlist;
      TextView tvWatchlist = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvWatchlist == null) {
        break missingId;
      }

      id = R.id.year;
      TextView year = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (year == null) {
        break missingId;
      }

      // Reached only when all thirty-two lookups have succeeded. The root is cast to
      // RelativeLayout last, so a root of another type causes a ClassCastException only after
      // every child was found.
      return new AssetBottomSheetLayoutBinding((RelativeLayout) rootView, addToWatchList,
          assetProgress, cardView, circleDuration, circleSeason, circleYear, contentView,
          description, duration, image, imgLive, imgPlayIcon, imgPremium, imgRent, imgRow8,
          imgRow8Icon, imgShare, llDummy, llI, llInfo, moreInfo, name, progressBar, rating,
          remainingTxt, removeToWatchList, rlAssetInfo, rlInfo, season, shadowView, tvWatchlist,
          year);
    }
    // An example message is "Missing required view with ID: com.zennolia.retrocrush:id/year".
    // getResourceName itself throws Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    // The resource name is resolved only on this failure path, so a successful bind never pays for
    // the getResources lookup.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
