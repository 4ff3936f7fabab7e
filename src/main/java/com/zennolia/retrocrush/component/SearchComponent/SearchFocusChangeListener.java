/*
 * Focus listener whose kind picks how a focus change is handled. It can forward the change to
 * CustomSearchBoxComponent, style a t fragment's ImageButton through Helper d_2.o, refresh a
 * ja.c_2 with its own t() value, or record the state on a j_2 and refresh it.
 */
package com.zennolia.retrocrush.component.SearchComponent;

import android.view.View;
import android.widget.ImageButton;

import com.lansano.otpublishers.headless.UI.TVUI.datautils.c_2;
import com.lansano.otpublishers.headless.UI.TVUI.fragments.t;
import com.lansano.otpublishers.headless.UI.UIProperty.d_2;

import app.transport.j_2;

public final class SearchFocusChangeListener implements View.OnFocusChangeListener {
    public final int kind;
    public final Object target;

    public SearchFocusChangeListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (this.kind) {
            case 0:
                CustomSearchBoxComponent.textOnFocusChange$lambda$7$lambda$6((CustomSearchBoxComponent) this.target, view, hasFocus);
                return;
            case 1: {
                t fragment = (t) this.target;
                d_2 property = fragment.w;
                ImageButton button = fragment.x;
                c_2 data = fragment.y;
                boolean flag = com.lansano.otpublishers.headless.UI.Helper.d_2.a;
                // Passes the new focus state together with the fragment's w and x and the value
                // y.l() returns at the moment of the change.
                com.lansano.otpublishers.headless.UI.Helper.d_2.o(hasFocus, property, button, data.l());
                return;
            }
            case 2:
                ja.c_2 searchQueryHolder = (ja.c_2) this.target;
                // This branch ignores hasFocus, so gaining and losing focus both call s with the
                // current t() value.
                searchQueryHolder.s(searchQueryHolder.t());
                return;
            default:
                j_2 searchInputController = (j_2) this.target;
                // The new state is stored in l before p() is called. On losing focus, s(false) and
                // clearing m follow; on gaining focus the branch stops after p().
                searchInputController.l = hasFocus;
                searchInputController.p();
                if (!hasFocus) {
                    searchInputController.s(false);
                    searchInputController.m = false;
                    return;
                }
                return;
        }
    }
}
