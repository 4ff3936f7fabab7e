/*
 * Click listener that forwards each click and its view to one of six static handlers on the stored
 * ExternalPromoSliderComponent, chosen by the kind fixed at construction, so one listener class
 * stands in for six separate handlers.
 */
package com.zennolia.retrocrush.component.ExternalPromoSlider;

import android.view.View;

public final class ExternalPromoSliderClickListener implements View.OnClickListener {
    public final int kind;
    public final ExternalPromoSliderComponent component;

    public ExternalPromoSliderClickListener(ExternalPromoSliderComponent externalPromoSliderComponent, int kind) {
        this.kind = kind;
        this.component = externalPromoSliderComponent;
    }

    @Override
    public final void onClick(View view) {
        // Kinds 0 to 4 map, in that order, to lambda$6, lambda$5, lambda$11,
        // playButtonClickListener$lambda$0 and lambda$10, so kind values do not follow the lambda
        // numbers. Kind 5 and any out-of-range value reach lambda$4.
        switch (this.kind) {
            case 0:
                ExternalPromoSliderComponent.setupClickListeners$lambda$6(this.component, view);
                return;
            case 1:
                ExternalPromoSliderComponent.setupClickListeners$lambda$5(this.component, view);
                return;
            case 2:
                ExternalPromoSliderComponent.setupClickListeners$lambda$11(this.component, view);
                return;
            case 3:
                ExternalPromoSliderComponent.playButtonClickListener$lambda$0(this.component, view);
                return;
            case 4:
                ExternalPromoSliderComponent.setupClickListeners$lambda$10(this.component, view);
                return;
            default:
                ExternalPromoSliderComponent.setupClickListeners$lambda$4(this.component, view);
                return;
        }
    }
}
