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
 * XML resources named {@code fragment_confirm_pay.xml}.
 */
public final class FragmentConfirmPayBinding implements ViewBinding {
  /**
   * This binding keeps only the root; no child views are looked up, so bind can fail only on a
   * null root or a root of the wrong type.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Private, so instances come only from bind, which checks the root first.
   */
  private FragmentConfirmPayBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  /**
   * Bind a view hierarchy with an instance of {@link FragmentConfirmPayBinding}.
   *
   * @param rootView {@code res/layout/fragment_confirm_pay.xml} root view.
   * @return An instance of {@link FragmentConfirmPayBinding} for the provided layout resources.
   * @throws NullPointerException if {@code rootView} is null.
   */
  @NonNull
  public static FragmentConfirmPayBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java, so without this check a null root would be stored and getRoot
    // would break its non-null promise.
    if (rootView == null) throw new NullPointerException("rootView");
    // Throws ClassCastException if the layout's root is not a FrameLayout.
    return new FragmentConfirmPayBinding((FrameLayout) rootView);
  }

  /**
   * Inflates {@code res/layout/fragment_confirm_pay.xml} without a parent. Equivalent to
   * calling {@code inflate(inflater, null, false)}.
   *
   * @param inflater LayoutInflater used to inflate the resource.
   * @return An instance of {@link FragmentConfirmPayBinding} for the provided layout resources.
   */
  @NonNull
  public static FragmentConfirmPayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /** Returns the root view for {@code fragment_confirm_pay.xml}. */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates {@code res/layout/fragment_confirm_pay.xml} and binds an instance of
   * {@link FragmentConfirmPayBinding} to it.
   *
   * <p>The root is added to {@code parent} only when {@code attachToParent} is {@code true};
   * otherwise, addition to the view hierarchy is up to the caller.
   *
   * @param inflater LayoutInflater used to inflate the resource.
   * @param parent The parent that this fragment's UI should be attached to.
   * @param attachToParent true to attach to the parent, false otherwise.
   * @return An instance of {@link FragmentConfirmPayBinding} for the provided layout resources.
   */
  @NonNull
  public static FragmentConfirmPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so the inflater returns the new root rather than parent. Parent still
    // supplies layout params, and attaching is done below.
    View root = inflater.inflate(R.layout.fragment_confirm_pay, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }
}
