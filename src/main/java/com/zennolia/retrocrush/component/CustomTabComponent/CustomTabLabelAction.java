/*
 * One-argument callback that receives a tab's label TextView and passes it to
 * CustomTabComponentLayout along with the captured layout, tab index and selected flag. Kind 0
 * calls bindTabLabel and any other kind calls updateTabLabel.
 */
package com.zennolia.retrocrush.component.CustomTabComponent;

import android.widget.TextView;

import kotlin.jvm.functions.Function1;

public final class CustomTabLabelAction implements Function1<Object, Object> {
    public final int kind;
    public final CustomTabComponentLayout layout;
    public final int index;
    public final boolean selected;

    public CustomTabLabelAction(CustomTabComponentLayout customTabComponentLayout, int index, boolean selected, int kind) {
        this.kind = kind;
        this.layout = customTabComponentLayout;
        this.index = index;
        this.selected = selected;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object label) {
        switch (this.kind) {
            case 0:
                // The argument is cast to TextView, so anything else fails with
                // ClassCastException; invoke returns whatever the chosen layout method returns.
                return CustomTabComponentLayout.bindTabLabel(this.layout, this.index, this.selected, (TextView) label);
            default:
                return CustomTabComponentLayout.updateTabLabel(this.layout, this.index, this.selected, (TextView) label);
        }
    }
}
