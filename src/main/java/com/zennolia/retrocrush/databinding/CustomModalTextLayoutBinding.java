/*
 * Binds R.layout.custom_modal_text_layout, a RelativeLayout root with one required CustomTextView
 * child exposed as txt. inflate passes the root to bind, which either returns a binding whose txt
 * is non-null or throws a NullPointerException naming the txt id.
 */
package com.zennolia.retrocrush.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBindings;

import com.zennolia.retrocrush.R;
import com.zennolia.retrocrush.component.CustomTextView;

import androidx.viewbinding.ViewBinding;

public final class CustomModalTextLayoutBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final CustomTextView txt;

  private CustomModalTextLayoutBinding(RelativeLayout rootView,
      CustomTextView txt) {
    this.rootView = rootView;
    this.txt = txt;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static CustomModalTextLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CustomModalTextLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_modal_text_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * If the view with id txt is not a CustomTextView, the cast throws ClassCastException instead of
   * the missing-view exception.
   */
  public static CustomModalTextLayoutBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.txt;
      CustomTextView txt = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
      if (txt == null) {
        break missingId;
      }

      // The root is cast only after txt is found. A ViewGroup root of the wrong type that also
      // lacks txt is therefore reported as a missing txt, not as a ClassCastException.
      return new CustomModalTextLayoutBinding((RelativeLayout) rootView, txt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
