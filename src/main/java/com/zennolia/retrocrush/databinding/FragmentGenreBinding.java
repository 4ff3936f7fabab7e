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
import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBinding;

/**
 * A view binding for {@link android.widget.RelativeLayout RelativeLayout}
 * XML resources named {@code fragment_genre.xml}.
 */
public final class FragmentGenreBinding implements ViewBinding {
  /**
   * Every child field is non-null; bind throws rather than build a binding with a view missing.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final RelativeLayout genreLL;

  @NonNull
  public final TextView genres;

  @NonNull
  public final ImageView imgArrow;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final RelativeLayout mainLl;

  @NonNull
  public final RecyclerView recGenre;

  @NonNull
  public final RecyclerView recMovie;

  @NonNull
  public final RecyclerView recShow;

  @NonNull
  public final RelativeLayout rlTab;

  @NonNull
  public final TabLayout tabLayout;

  private FragmentGenreBinding(@NonNull RelativeLayout rootView, @NonNull View divider,
      @NonNull RelativeLayout genreLL, @NonNull TextView genres, @NonNull ImageView imgArrow,
      @NonNull ImageView imgBack, @NonNull RelativeLayout mainLl, @NonNull RecyclerView recGenre,
      @NonNull RecyclerView recMovie, @NonNull RecyclerView recShow,
      @NonNull RelativeLayout rlTab, @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.divider = divider;
    this.genreLL = genreLL;
    this.genres = genres;
    this.imgArrow = imgArrow;
    this.imgBack = imgBack;
    this.mainLl = mainLl;
    this.recGenre = recGenre;
    this.recMovie = recMovie;
    this.recShow = recShow;
    this.rlTab = rlTab;
    this.tabLayout = tabLayout;
  }

  /**
   * Bind a view hierarchy with an instance of {@link FragmentGenreBinding}.
   *
   * @param rootView {@code res/layout/fragment_genre.xml} root view.
   * @return An instance of {@link FragmentGenreBinding} for the provided layout resources.
   * @throws NullPointerException if one or more required views are missing.
   */
  @NonNull
  public static FragmentGenreBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, it holds the ID of the view that was not
    // found.
    int id;
    // Any break skips the return and reaches the exception below. Lookups run in field order, so
    // with several views missing only the first is reported.
    missingId: {
      id = R.id.divider;
      // Kept as a plain View, so any view type is accepted for this ID.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.genreLL;
      // A cast like this throws ClassCastException, not the missing-view exception, when the view
      // with this ID has another type.
      RelativeLayout genreLL = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (genreLL == null) {
        break missingId;
      }

      id = R.id.genres;
      TextView genres = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (genres == null) {
        break missingId;
      }

      id = R.id.img_arrow;
      ImageView imgArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgArrow == null) {
        break missingId;
      }

      id = R.id.imgBack;
      ImageView imgBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.main_ll;
      RelativeLayout mainLl = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (mainLl == null) {
        break missingId;
      }

      id = R.id.recGenre;
      RecyclerView recGenre = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recGenre == null) {
        break missingId;
      }

      id = R.id.rec_movie;
      RecyclerView recMovie = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recMovie == null) {
        break missingId;
      }

      id = R.id.rec_show;
      RecyclerView recShow = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recShow == null) {
        break missingId;
      }

      id = R.id.rl_tab;
      RelativeLayout rlTab = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlTab == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // The root itself is cast last, so a root that is not a RelativeLayout fails only after
      // every child was found.
      return new FragmentGenreBinding((RelativeLayout) rootView, divider, genreLL, genres,
          imgArrow, imgBack, mainLl, recGenre, recMovie, recShow, rlTab, tabLayout);
    }
    // Turns the numeric ID into its resource name for the message. For example, a missing
    // R.id.rec_show gives a name ending in "id/rec_show".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Inflates {@code res/layout/fragment_genre.xml} without a parent. Equivalent to
   * calling {@code inflate(inflater, null, false)}.
   *
   * @param inflater LayoutInflater used to inflate the resource.
   * @return An instance of {@link FragmentGenreBinding} for the provided layout resources.
   */
  @NonNull
  public static FragmentGenreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /** Returns the root view for {@code fragment_genre.xml}. */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates {@code res/layout/fragment_genre.xml} and binds an instance of
   * {@link FragmentGenreBinding} to it.
   *
   * <p>The root is added to {@code parent} only when {@code attachToParent} is {@code true};
   * otherwise, addition to the view hierarchy is up to the caller.
   *
   * @param inflater LayoutInflater used to inflate the resource.
   * @param parent The parent that this fragment's UI should be attached to.
   * @param attachToParent true to attach to the parent, false otherwise.
   * @return An instance of {@link FragmentGenreBinding} for the provided layout resources.
   */
  @NonNull
  public static FragmentGenreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated root as the return value, which bind casts to
    // RelativeLayout. Parent only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_genre, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }
}
