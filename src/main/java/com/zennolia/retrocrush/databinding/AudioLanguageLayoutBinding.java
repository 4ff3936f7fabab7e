/*
 * Binds R.layout.audio_language_layout, whose LinearLayout root holds one required TextView.
 * inflate passes the root to bind, which either returns a binding with a non-null language field
 * or throws an exception naming the missing id.
 */
package com.zennolia.retrocrush.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.zennolia.retrocrush.R;

import androidx.viewbinding.ViewBinding;

public final class AudioLanguageLayoutBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView language;

  public final LinearLayout llLanguage;

  private AudioLanguageLayoutBinding(LinearLayout rootView, TextView language,
      LinearLayout llLanguage) {
    this.rootView = rootView;
    this.language = language;
    this.llLanguage = llLanguage;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static AudioLanguageLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AudioLanguageLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.audio_language_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Only language is searched for. If it is missing, control reaches the throw with id still equal
   * to R.id.language.
   */
  public static AudioLanguageLayoutBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.language;
      TextView language = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (language == null) {
        break missingId;
      }

      // The root layout doubles as the llLanguage view.
      LinearLayout llLanguage = (LinearLayout) rootView;

      // One LinearLayout object is both the root and llLanguage, so getRoot() and llLanguage are
      // the same view. A root of another type throws ClassCastException at the cast above, but
      // only after language was found.
      return new AudioLanguageLayoutBinding(llLanguage, language, llLanguage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
