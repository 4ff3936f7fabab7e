/*
 * Binding for activity_choose_profile whose only bound view is the root ConstraintLayout, held as
 * both rootView and main. bind does no id lookups, so it fails only on a null view or a root of
 * another class.
 */
package com.zennolia.retrocrush.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zennolia.retrocrush.R;

import androidx.viewbinding.ViewBinding;

public final class ActivityChooseProfileBinding implements ViewBinding {
    public final ConstraintLayout main;
    private final ConstraintLayout rootView;

    private ActivityChooseProfileBinding(ConstraintLayout constraintLayout, ConstraintLayout constraintLayout2) {
        this.rootView = constraintLayout;
        this.main = constraintLayout2;
    }

    public static ActivityChooseProfileBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Inflates without attaching and adds the view to viewGroup only when z is true, which then
     * requires a non-null viewGroup.
     */
    public static ActivityChooseProfileBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.activity_choose_profile, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static ActivityChooseProfileBinding bind(View view) {
        // A null view gives a NullPointerException with the message rootView; a non-null view that
        // is not a ConstraintLayout fails the cast with ClassCastException.
        if (view != null) {
            ConstraintLayout constraintLayout = (ConstraintLayout) view;
            return new ActivityChooseProfileBinding(constraintLayout, constraintLayout);
        }
        throw new NullPointerException("rootView");
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
