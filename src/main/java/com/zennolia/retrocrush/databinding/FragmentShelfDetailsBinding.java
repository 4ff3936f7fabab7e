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

/**
 * A view binding for {@link android.widget.RelativeLayout RelativeLayout}
 * XML resources named {@code fragment_shelf_details.xml}.
 */
public final class FragmentShelfDetailsBinding implements ViewBinding {
  /**
   * All four child fields are required; bind throws instead of returning a partial binding.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final RecyclerView recShelf;

  @NonNull
  public final RelativeLayout rlTop;

  @NonNull
  public final TextView txt;

  private FragmentShelfDetailsBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
      @NonNull RecyclerView recShelf, @NonNull RelativeLayout rlTop, @NonNull TextView txt) {
    this.rootView = rootView;
    this.back = back;
    this.recShelf = recShelf;
    this.rlTop = rlTop;
    this.txt = txt;
  }

  /**
   * Bind a view hierarchy with an instance of {@link FragmentShelfDetailsBinding}.
   *
   * @param rootView {@code res/layout/fragment_shelf_details.xml} root view.
   * @return An instance of {@link FragmentShelfDetailsBinding} for the provided layout resources.
   * @throws NullPointerException if one or more required views are missing.
   */
  @NonNull
  public static FragmentShelfDetailsBinding bind(@NonNull View rootView) {
    // Updated before each lookup so the exception names whichever view was missing.
    int id;
    // Lookups run back, rec_shelf, rl_top, then txt. The first null breaks out, and only that ID
    // is reported.
    missingId: {
      id = R.id.back;
      // Throws ClassCastException if the view with this ID is not an ImageView, a different
      // failure from the missing-view one.
      ImageView back = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.rec_shelf;
      RecyclerView recShelf = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recShelf == null) {
        break missingId;
      }

      id = R.id.rl_top;
      RelativeLayout rlTop = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlTop == null) {
        break missingId;
      }

      id = R.id.txt;
      TextView txt = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txt == null) {
        break missingId;
      }

      // The root is cast only after all four children are found, so a root that is not a
      // RelativeLayout fails here.
      return new FragmentShelfDetailsBinding((RelativeLayout) rootView, back, recShelf, rlTop, txt);
    }
    // For example, a missing R.id.txt gives a message ending in "id/txt".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Inflates {@code res/layout/fragment_shelf_details.xml} without a parent. Equivalent to
   * calling {@code inflate(inflater, null, false)}.
   *
   * @param inflater LayoutInflater used to inflate the resource.
   * @return An instance of {@link FragmentShelfDetailsBinding} for the provided layout resources.
   */
  @NonNull
  public static FragmentShelfDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /** Returns the root view for {@code fragment_shelf_details.xml}. */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates {@code res/layout/fragment_shelf_details.xml} and binds an instance of
   * {@link FragmentShelfDetailsBinding} to it.
   *
   * <p>The root is added to {@code parent} only when {@code attachToParent} is {@code true};
   * otherwise, addition to the view hierarchy is up to the caller.
   *
   * @param inflater LayoutInflater used to inflate the resource.
   * @param parent The parent that this fragment's UI should be attached to.
   * @param attachToParent true to attach to the parent, false otherwise.
   * @return An instance of {@link FragmentShelfDetailsBinding} for the provided layout resources.
   */
  @NonNull
  public static FragmentShelfDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated root as the return value; parent is only used for layout
    // params.
    View root = inflater.inflate(R.layout.fragment_shelf_details, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }
}
