/*
 * Click listener that forwards a click and its view to one of six static setupClickListeners
 * handlers on the stored PromoVideoLayoutComponent, chosen by the kind given at construction.
 */
package com.zennolia.retrocrush.component.PromoLayoutComponent;

import android.view.View;

public final class PromoVideoLayoutClickListener implements View.OnClickListener {
    public final int kind;
    public final PromoVideoLayoutComponent component;

    public PromoVideoLayoutClickListener(PromoVideoLayoutComponent promoVideoLayoutComponent, int kind) {
        this.kind = kind;
        this.component = promoVideoLayoutComponent;
    }

    @Override
    public final void onClick(View view) {
        // Kinds 0 to 4 select lambdas 5, 6, 11, 10 and 12, so kind order does not match the lambda
        // numbers. Kind 5 and anything else select lambda$9, and a new kind without its own case
        // would silently reach lambda$9 as well.
        switch (this.kind) {
            case 0:
                PromoVideoLayoutComponent.setupClickListeners$lambda$5(this.component, view);
                return;
            case 1:
                PromoVideoLayoutComponent.setupClickListeners$lambda$6(this.component, view);
                return;
            case 2:
                PromoVideoLayoutComponent.setupClickListeners$lambda$11(this.component, view);
                return;
            case 3:
                PromoVideoLayoutComponent.setupClickListeners$lambda$10(this.component, view);
                return;
            case 4:
                PromoVideoLayoutComponent.setupClickListeners$lambda$12(this.component, view);
                return;
            default:
                PromoVideoLayoutComponent.setupClickListeners$lambda$9(this.component, view);
                return;
        }
    }
}
