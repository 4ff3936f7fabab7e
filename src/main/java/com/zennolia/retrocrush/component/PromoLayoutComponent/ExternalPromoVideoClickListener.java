/*
 * Click listener that forwards a click and its view to one of six static handlers on the stored
 * ExternalPromoVideoComponent, chosen by the kind given at construction.
 */
package com.zennolia.retrocrush.component.PromoLayoutComponent;

import android.view.View;

public final class ExternalPromoVideoClickListener implements View.OnClickListener {
    public final int kind;
    public final ExternalPromoVideoComponent component;

    public ExternalPromoVideoClickListener(ExternalPromoVideoComponent externalPromoVideoComponent, int kind) {
        this.kind = kind;
        this.component = externalPromoVideoComponent;
    }

    @Override
    public final void onClick(View view) {
        // Kinds 0 to 4 go to setupClickListeners lambdas 4, 5, 7, 10 and 11, while kind 5 and
        // every other value reach playButtonClickListener$lambda$0. Each case returns right after
        // its call, so exactly one handler runs per click.
        switch (this.kind) {
            case 0:
                ExternalPromoVideoComponent.setupClickListeners$lambda$4(this.component, view);
                return;
            case 1:
                ExternalPromoVideoComponent.setupClickListeners$lambda$5(this.component, view);
                return;
            case 2:
                ExternalPromoVideoComponent.setupClickListeners$lambda$7(this.component, view);
                return;
            case 3:
                ExternalPromoVideoComponent.setupClickListeners$lambda$10(this.component, view);
                return;
            case 4:
                ExternalPromoVideoComponent.setupClickListeners$lambda$11(this.component, view);
                return;
            default:
                ExternalPromoVideoComponent.playButtonClickListener$lambda$0(this.component, view);
                return;
        }
    }
}
