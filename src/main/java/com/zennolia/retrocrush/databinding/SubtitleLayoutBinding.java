/*
 * Binds subtitle_layout views. inflate creates the layout and passes its root to bind, which
 * requires one child, cc_language, and reuses the root LinearLayout as llLanguage. If cc_language
 * is absent, bind throws a NullPointerException naming it.
 */
package com.zennolia.retrocrush.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;

import com.zennolia.retrocrush.R;

import androidx.viewbinding.ViewBinding;

public final class SubtitleLayoutBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView ccLanguage;

    /**
     * Same object as getRoot(), assigned from the cast root in bind.
     */
    @NonNull
    public final LinearLayout llLanguage;

    private SubtitleLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView ccLanguage,
            @NonNull LinearLayout llLanguage) {
        this.rootView = rootView;
        this.ccLanguage = ccLanguage;
        this.llLanguage = llLanguage;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SubtitleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SubtitleLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false returns the layout root itself; parent must be non-null when
        // attachToParent is true, since addView is called on it.
        View root = inflater.inflate(R.layout.subtitle_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SubtitleLayoutBinding bind(@NonNull View rootView) {
        int id;
        // Leaves the block with the id of the first child view that is missing.
        missingId: {
            id = R.id.cc_language;
            TextView ccLanguage = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (ccLanguage == null) {
                break missingId;
            }

            // No lookup for this field, so it cannot be the missing view; the cast fails only when
            // the root is not a LinearLayout.
            LinearLayout llLanguage = (LinearLayout) rootView;

            return new SubtitleLayoutBinding((LinearLayout) rootView, ccLanguage, llLanguage);
        }
        // Only the cc_language check can break out of the block, so the message always names that
        // id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
