/*
 * Wraps the fragment_asset_details layout and keeps only its root FrameLayout; no child ids are
 * looked up, so bind cannot fail on a missing child view.
 */
package com.zennolia.retrocrush.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zennolia.retrocrush.R;

public final class FragmentAssetDetailsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private FragmentAssetDetailsBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAssetDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAssetDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_asset_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAssetDetailsBinding bind(@NonNull View rootView) {
    // The only runtime check: a null view fails here with the message rootView instead of later at
    // the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any class other than FrameLayout throws ClassCastException at this cast.
    return new FragmentAssetDetailsBinding((FrameLayout) rootView);
  }
}
