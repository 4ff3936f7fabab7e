/*
 * Binds time_line_cell_item views. inflate creates the layout and passes its root to bind, which
 * reuses the root RelativeLayout as timeLineCellRl and requires one child, timeline_cell_text. A
 * missing child ends in a NullPointerException naming it.
 */
package com.zennolia.retrocrush.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;

import com.zennolia.retrocrush.R;

import androidx.viewbinding.ViewBinding;

public final class TimeLineCellItemBinding implements ViewBinding {

    @NonNull
    private final RelativeLayout rootView;

    /**
     * Same object as getRoot(), since bind assigns the cast root to both.
     */
    @NonNull
    public final RelativeLayout timeLineCellRl;

    @NonNull
    public final TextView timelineCellText;

    private TimeLineCellItemBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout timeLineCellRl, @NonNull TextView timelineCellText) {
        this.rootView = rootView;
        this.timeLineCellRl = timeLineCellRl;
        this.timelineCellText = timelineCellText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TimeLineCellItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TimeLineCellItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the inflated root is what gets bound; when attachToParent is
        // true, parent must be non-null.
        View root = inflater.inflate(R.layout.time_line_cell_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TimeLineCellItemBinding bind(@NonNull View rootView) {
        int id;
        // Leaves the block with the id of the first child view that is missing.
        missingId: {
            // Runs before id is assigned. This compiles because the block can only be left by the
            // break below, after id is set, and a root of the wrong type fails here with
            // ClassCastException before any lookup.
            RelativeLayout timeLineCellRl = (RelativeLayout) rootView;

            id = R.id.timeline_cell_text;
            TextView timelineCellText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (timelineCellText == null) {
                break missingId;
            }

            return new TimeLineCellItemBinding((RelativeLayout) rootView, timeLineCellRl,
                    timelineCellText);
        }
        // id always holds R.id.timeline_cell_text here, since that is the only lookup that can
        // break out of the block.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
