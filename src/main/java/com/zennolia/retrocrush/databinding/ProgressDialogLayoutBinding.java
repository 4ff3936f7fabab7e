/*
 * Binds the progress_dialog_layout views. inflate creates the layout and passes its root to bind,
 * which requires one child, progressBar, and reuses the root itself as rlProgress. A missing
 * progressBar ends in a NullPointerException naming that id.
 */
package com.zennolia.retrocrush.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;

import com.zennolia.retrocrush.R;

import androidx.viewbinding.ViewBinding;

public final class ProgressDialogLayoutBinding implements ViewBinding {

    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ProgressBar progressBar;

    /**
     * Same object as the root returned by getRoot, since bind assigns the cast root to both.
     */
    @NonNull
    public final RelativeLayout rlProgress;

    private ProgressDialogLayoutBinding(@NonNull RelativeLayout rootView,
            @NonNull ProgressBar progressBar, @NonNull RelativeLayout rlProgress) {
        this.rootView = rootView;
        this.progressBar = progressBar;
        this.rlProgress = rlProgress;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ProgressDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProgressDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the inflated root is what gets bound; when attachToParent is
        // true, parent must be non-null for addView.
        View root = inflater.inflate(R.layout.progress_dialog_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProgressDialogLayoutBinding bind(@NonNull View rootView) {
        int id;
        // Leaves the block with the id of the first child view that is missing.
        missingId: {
            id = R.id.progressBar;
            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            // No lookup here: the root itself is this view, so it cannot be missing and id is left
            // unchanged.
            RelativeLayout rlProgress = (RelativeLayout) rootView;

            return new ProgressDialogLayoutBinding((RelativeLayout) rootView, progressBar,
                    rlProgress);
        }
        // Reached only when progressBar was not found, so id is always R.id.progressBar at this
        // point.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
