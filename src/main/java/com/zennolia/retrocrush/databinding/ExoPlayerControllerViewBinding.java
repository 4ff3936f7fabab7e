/*
 * Inflates exo_player_controller_view and exposes typed references to its seek bars, image views,
 * text views and containers, so callers need no findViewById calls of their own. The two inflate
 * overloads end in bind, which searches the required ids in a fixed order, stops at the first one
 * not found and reports it by resource name in a NullPointerException. A successful bind fills
 * every field through the private constructor, so an instance never holds a null view. The public
 * root field and getRoot return the same RelativeLayout.
 */
package com.zennolia.retrocrush.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import com.zennolia.retrocrush.R;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class ExoPlayerControllerViewBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot, which meets the ViewBinding contract; it is the same
   * object as the public root field.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout bottomLinearBar;

  @NonNull
  public final SeekBar brightnessSeekbar;

  @NonNull
  public final RelativeLayout btnSkip;

  @NonNull
  public final RelativeLayout buttonParent;

  @NonNull
  public final RelativeLayout chromeCast;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ImageView episodeView;

  @NonNull
  public final ImageView exoCenter;

  @NonNull
  public final TextView exoDuration;

  @NonNull
  public final ImageView exoFfwd;

  @NonNull
  public final ImageView exoPause;

  @NonNull
  public final ImageView exoPlay;

  @NonNull
  public final TextView exoPosition;

  @NonNull
  public final ImageView exoRew;

  @NonNull
  public final ImageView imageViewBif;

  /**
   * Declared as a Material ShapeableImageView, so the view under img_next_play_item must be that
   * class or a subclass, or bind throws ClassCastException at the lookup.
   */
  @NonNull
  public final ShapeableImageView imgNextPlayItem;

  @NonNull
  public final ImageView logoImage;

  /**
   * A MediaRouteButton from androidx.mediarouter; it gets the same required-id check as the plain
   * views, so a layout without media_route_button fails bind.
   */
  @NonNull
  public final MediaRouteButton mediaRouteButton;

  /**
   * Declared as a Material CircularProgressIndicator; the lookup checks only the id and the
   * declared type, not any state of the view.
   */
  @NonNull
  public final CircularProgressIndicator nextPlayProgress;

  @NonNull
  public final LinearLayout preview;

  @NonNull
  public final LinearLayout previewFrameLayout;

  @NonNull
  public final FrameLayout rlBrightness;

  @NonNull
  public final RelativeLayout rlDuration;

  @NonNull
  public final FrameLayout rlNextPlayView;

  @NonNull
  public final RelativeLayout rlTimeBar;

  @NonNull
  public final FrameLayout rlVolume;

  /**
   * Not looked up by id: bind casts the view it was given straight into this field, so root and
   * getRoot() refer to one RelativeLayout.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final ImageView setting;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final RelativeLayout topChrome;

  @NonNull
  public final TextView trickProgressTime;

  @NonNull
  public final TextView videoTitle;

  @NonNull
  public final SeekBar volumeSeekbar;

  /**
   * Private, so instances come only from bind after every lookup has succeeded; each parameter is
   * stored in its field as given, with no further checks.
   */
  private ExoPlayerControllerViewBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bottomLinearBar, @NonNull SeekBar brightnessSeekbar,
      @NonNull RelativeLayout btnSkip, @NonNull RelativeLayout buttonParent,
      @NonNull RelativeLayout chromeCast, @NonNull ImageView closeButton,
      @NonNull ImageView episodeView, @NonNull ImageView exoCenter, @NonNull TextView exoDuration,
      @NonNull ImageView exoFfwd, @NonNull ImageView exoPause, @NonNull ImageView exoPlay,
      @NonNull TextView exoPosition, @NonNull ImageView exoRew, @NonNull ImageView imageViewBif,
      @NonNull ShapeableImageView imgNextPlayItem, @NonNull ImageView logoImage,
      @NonNull MediaRouteButton mediaRouteButton, @NonNull CircularProgressIndicator nextPlayProgress,
      @NonNull LinearLayout preview, @NonNull LinearLayout previewFrameLayout,
      @NonNull FrameLayout rlBrightness, @NonNull RelativeLayout rlDuration,
      @NonNull FrameLayout rlNextPlayView, @NonNull RelativeLayout rlTimeBar,
      @NonNull FrameLayout rlVolume, @NonNull RelativeLayout root, @NonNull ImageView setting,
      @NonNull ImageView thumbnail, @NonNull RelativeLayout topChrome,
      @NonNull TextView trickProgressTime, @NonNull TextView videoTitle,
      @NonNull SeekBar volumeSeekbar) {
    this.rootView = rootView;
    this.bottomLinearBar = bottomLinearBar;
    this.brightnessSeekbar = brightnessSeekbar;
    this.btnSkip = btnSkip;
    this.buttonParent = buttonParent;
    this.chromeCast = chromeCast;
    this.closeButton = closeButton;
    this.episodeView = episodeView;
    this.exoCenter = exoCenter;
    this.exoDuration = exoDuration;
    this.exoFfwd = exoFfwd;
    this.exoPause = exoPause;
    this.exoPlay = exoPlay;
    this.exoPosition = exoPosition;
    this.exoRew = exoRew;
    this.imageViewBif = imageViewBif;
    this.imgNextPlayItem = imgNextPlayItem;
    this.logoImage = logoImage;
    this.mediaRouteButton = mediaRouteButton;
    this.nextPlayProgress = nextPlayProgress;
    this.preview = preview;
    this.previewFrameLayout = previewFrameLayout;
    this.rlBrightness = rlBrightness;
    this.rlDuration = rlDuration;
    this.rlNextPlayView = rlNextPlayView;
    this.rlTimeBar = rlTimeBar;
    this.rlVolume = rlVolume;
    this.root = root;
    this.setting = setting;
    this.thumbnail = thumbnail;
    this.topChrome = topChrome;
    this.trickProgressTime = trickProgressTime;
    this.videoTitle = videoTitle;
    this.volumeSeekbar = volumeSeekbar;
  }

  /**
   * Returns the RelativeLayout handed to bind, typed narrower than View so callers need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so layout parameters declared on the XML root are
   * not applied until the caller adds the view to a container.
   */
  @NonNull
  public static ExoPlayerControllerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExoPlayerControllerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's layout parameters
    // from the parent without adding it; addView below attaches it only when asked.
    View root = inflater.inflate(R.layout.exo_player_controller_view, parent, false);
    // attachToParent true requires a non-null parent, because parent is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose root is a RelativeLayout and that holds all the required ids beneath
   * it; a single missing id makes the whole call throw.
   */
  @NonNull
  public static ExoPlayerControllerViewBinding bind(@NonNull View rootView) {
    // Holds the id being searched; it keeps its value when the labeled block is left by break,
    // which lets the code after the block name the missing view.
    int id;
    missingId: {
      // Lookups run in the order written, so when several ids are absent the error names the
      // earliest in this sequence, for example bottom_linear_bar before brightness_seekbar.
      id = R.id.bottom_linear_bar;
      // The result type comes from the local variable, so a view of an unrelated class under this
      // id throws ClassCastException at the assignment instead of reaching the null check.
      RelativeLayout bottomLinearBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomLinearBar == null) {
        break missingId;
      }

      id = R.id.brightness_seekbar;
      SeekBar brightnessSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (brightnessSeekbar == null) {
        break missingId;
      }

      id = R.id.btn_skip;
      RelativeLayout btnSkip = ViewBindings.findChildViewById(rootView, id);
      if (btnSkip == null) {
        break missingId;
      }

      id = R.id.buttonParent;
      RelativeLayout buttonParent = ViewBindings.findChildViewById(rootView, id);
      if (buttonParent == null) {
        break missingId;
      }

      id = R.id.chrome_cast;
      RelativeLayout chromeCast = ViewBindings.findChildViewById(rootView, id);
      if (chromeCast == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.episode_view;
      ImageView episodeView = ViewBindings.findChildViewById(rootView, id);
      if (episodeView == null) {
        break missingId;
      }

      id = R.id.exo_center;
      ImageView exoCenter = ViewBindings.findChildViewById(rootView, id);
      if (exoCenter == null) {
        break missingId;
      }

      id = R.id.exo_duration;
      TextView exoDuration = ViewBindings.findChildViewById(rootView, id);
      if (exoDuration == null) {
        break missingId;
      }

      id = R.id.exo_ffwd;
      ImageView exoFfwd = ViewBindings.findChildViewById(rootView, id);
      if (exoFfwd == null) {
        break missingId;
      }

      id = R.id.exo_pause;
      ImageView exoPause = ViewBindings.findChildViewById(rootView, id);
      if (exoPause == null) {
        break missingId;
      }

      id = R.id.exo_play;
      ImageView exoPlay = ViewBindings.findChildViewById(rootView, id);
      if (exoPlay == null) {
        break missingId;
      }

      id = R.id.exo_position;
      TextView exoPosition = ViewBindings.findChildViewById(rootView, id);
      if (exoPosition == null) {
        break missingId;
      }

      id = R.id.exo_rew;
      ImageView exoRew = ViewBindings.findChildViewById(rootView, id);
      if (exoRew == null) {
        break missingId;
      }

      id = R.id.imageViewBif;
      ImageView imageViewBif = ViewBindings.findChildViewById(rootView, id);
      if (imageViewBif == null) {
        break missingId;
      }

      id = R.id.img_next_play_item;
      ShapeableImageView imgNextPlayItem = ViewBindings.findChildViewById(rootView, id);
      if (imgNextPlayItem == null) {
        break missingId;
      }

      id = R.id.logo_image;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.media_route_button;
      MediaRouteButton mediaRouteButton = ViewBindings.findChildViewById(rootView, id);
      if (mediaRouteButton == null) {
        break missingId;
      }

      id = R.id.next_play_progress;
      CircularProgressIndicator nextPlayProgress = ViewBindings.findChildViewById(rootView, id);
      if (nextPlayProgress == null) {
        break missingId;
      }

      id = R.id.preview;
      LinearLayout preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.previewFrameLayout;
      LinearLayout previewFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (previewFrameLayout == null) {
        break missingId;
      }

      id = R.id.rl_brightness;
      FrameLayout rlBrightness = ViewBindings.findChildViewById(rootView, id);
      if (rlBrightness == null) {
        break missingId;
      }

      id = R.id.rl_duration;
      RelativeLayout rlDuration = ViewBindings.findChildViewById(rootView, id);
      if (rlDuration == null) {
        break missingId;
      }

      id = R.id.rl_next_play_view;
      FrameLayout rlNextPlayView = ViewBindings.findChildViewById(rootView, id);
      if (rlNextPlayView == null) {
        break missingId;
      }

      id = R.id.rl_time_bar;
      RelativeLayout rlTimeBar = ViewBindings.findChildViewById(rootView, id);
      if (rlTimeBar == null) {
        break missingId;
      }

      id = R.id.rl_volume;
      FrameLayout rlVolume = ViewBindings.findChildViewById(rootView, id);
      if (rlVolume == null) {
        break missingId;
      }

      // The root is not searched for: the view handed to bind is cast directly, and a root that is
      // not a RelativeLayout throws ClassCastException here before the later ids are searched.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.setting;
      ImageView setting = ViewBindings.findChildViewById(rootView, id);
      if (setting == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.top_chrome;
      RelativeLayout topChrome = ViewBindings.findChildViewById(rootView, id);
      if (topChrome == null) {
        break missingId;
      }

      id = R.id.trickProgressTime;
      TextView trickProgressTime = ViewBindings.findChildViewById(rootView, id);
      if (trickProgressTime == null) {
        break missingId;
      }

      id = R.id.video_title;
      TextView videoTitle = ViewBindings.findChildViewById(rootView, id);
      if (videoTitle == null) {
        break missingId;
      }

      // Last lookup in the sequence; if only volume_seekbar is missing, every earlier lookup
      // succeeds and the message names volume_seekbar.
      id = R.id.volume_seekbar;
      SeekBar volumeSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (volumeSeekbar == null) {
        break missingId;
      }

      // Reached only after every required lookup returned non-null; rootView is cast again for the
      // private field and gives the same object as root.
      return new ExoPlayerControllerViewBinding((RelativeLayout) rootView, bottomLinearBar,
          brightnessSeekbar, btnSkip, buttonParent, chromeCast, closeButton, episodeView, exoCenter,
          exoDuration, exoFfwd, exoPause, exoPlay, exoPosition, exoRew, imageViewBif,
          imgNextPlayItem, logoImage, mediaRouteButton, nextPlayProgress, preview,
          previewFrameLayout, rlBrightness, rlDuration, rlNextPlayView, rlTimeBar, rlVolume, root,
          setting, thumbnail, topChrome, trickProgressTime, videoTitle, volumeSeekbar);
    }
    // getResourceName gives the full resource name, for example "com.zennolia.retrocrush:id/exo_play",
    // so the message names the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
