/*
 * Click listener that forwards each click and its view to one of two carousel control handlers on
 * the stored ExternalCarausalComponent: kind 0 selects setupCarouselControls$lambda$2 and every
 * other kind selects lambda$3.
 */
package com.zennolia.retrocrush.component.ExternalPromoSlider;

import android.view.View;

public final class ExternalCarouselClickListener implements View.OnClickListener {
    public final int kind;
    public final ExternalCarausalComponent component;

    public ExternalCarouselClickListener(ExternalCarausalComponent externalCarausalComponent, int kind) {
        this.kind = kind;
        this.component = externalCarausalComponent;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ExternalCarausalComponent.setupCarouselControls$lambda$2(this.component, view);
                return;
            default:
                ExternalCarausalComponent.setupCarouselControls$lambda$3(this.component, view);
                return;
        }
    }
}
