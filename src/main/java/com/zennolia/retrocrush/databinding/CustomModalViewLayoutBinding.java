/*
 * Inflates custom_modal_view_layout and keeps typed references to its root RelativeLayout and to
 * the cross, recModal and rlShadow views found beneath it. Both inflate overloads end in bind,
 * which can also be used on a view inflated elsewhere. bind either returns a binding with every
 * field set or throws.
 */
package com.zennolia.retrocrush.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import com.zennolia.retrocrush.R;

public final class CustomModalViewLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView cross;

  @NonNull
  public final RecyclerView recModal;

  @NonNull
  public final RelativeLayout rlShadow;

  private CustomModalViewLayoutBinding(@NonNull RelativeLayout rootView, @NonNull ImageView cross,
      @NonNull RecyclerView recModal, @NonNull RelativeLayout rlShadow) {
    this.rootView = rootView;
    this.cross = cross;
    this.recModal = recModal;
    this.rlShadow = rlShadow;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomModalViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomModalViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build the root's layout parameters from it;
    // attaching happens below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.custom_modal_view_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomModalViewLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break leaves id at the first missing view;
    // if cross is found but rec_modal is not, the message names rec_modal.
    missingId: {
      id = R.id.cross;
      ImageView cross = ViewBindings.findChildViewById(rootView, id);
      if (cross == null) {
        break missingId;
      }

      id = R.id.rec_modal;
      RecyclerView recModal = ViewBindings.findChildViewById(rootView, id);
      if (recModal == null) {
        break missingId;
      }

      id = R.id.rl_shadow;
      RelativeLayout rlShadow = ViewBindings.findChildViewById(rootView, id);
      if (rlShadow == null) {
        break missingId;
      }

      // The cast assumes the inflated root is a RelativeLayout; any other root type throws
      // ClassCastException here instead of returning a binding.
      return new CustomModalViewLayoutBinding((RelativeLayout) rootView, cross, recModal, rlShadow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
