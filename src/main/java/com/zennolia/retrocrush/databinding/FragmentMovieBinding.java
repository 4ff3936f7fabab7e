package com.zennolia.retrocrush.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zennolia.retrocrush.R;

import androidx.viewbinding.ViewBinding;

/**
 * A view binding for {@link android.widget.FrameLayout FrameLayout}
 * XML resources named {@code fragment_movie.xml}.
 */
public final class FragmentMovieBinding implements ViewBinding {
  /**
   * Only the root is kept and no child views are looked up, so bind can fail only on a null or
   * mistyped root.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Private, so instances come only from bind, which checks the root first.
   */
  private FragmentMovieBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  /**
   * Bind a view hierarchy with an instance of {@link FragmentMovieBinding}.
   *
   * @param rootView {@code res/layout/fragment_movie.xml} root view.
   * @return An instance of {@link FragmentMovieBinding} for the provided layout resources.
   * @throws NullPointerException if {@code rootView} is null.
   */
  @NonNull
  public static FragmentMovieBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java, so this check keeps a null root from being stored behind a
    // non-null getRoot.
    if (rootView == null) throw new NullPointerException("rootView");
    // Throws ClassCastException if the layout's root is not a FrameLayout.
    return new FragmentMovieBinding((FrameLayout) rootView);
  }

  /**
   * Inflates {@code res/layout/fragment_movie.xml} without a parent. Equivalent to
   * calling {@code inflate(inflater, null, false)}.
   *
   * @param inflater LayoutInflater used to inflate the resource.
   * @return An instance of {@link FragmentMovieBinding} for the provided layout resources.
   */
  @NonNull
  public static FragmentMovieBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /** Returns the root view for {@code fragment_movie.xml}. */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates {@code res/layout/fragment_movie.xml} and binds an instance of
   * {@link FragmentMovieBinding} to it.
   *
   * <p>The root is added to {@code parent} only when {@code attachToParent} is {@code true};
   * otherwise, addition to the view hierarchy is up to the caller.
   *
   * @param inflater LayoutInflater used to inflate the resource.
   * @param parent The parent that this fragment's UI should be attached to.
   * @param attachToParent true to attach to the parent, false otherwise.
   * @return An instance of {@link FragmentMovieBinding} for the provided layout resources.
   */
  @NonNull
  public static FragmentMovieBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so the inflated root, not parent, is returned and bound. Parent still
    // supplies layout params.
    View root = inflater.inflate(R.layout.fragment_movie, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }
}
