/*
 * Click listener for the promo controller that sends each click and its view to one static
 * PromoControllerComponent handler chosen by the action code.
 */
package com.zennolia.retrocrush.player.playerComponent;

import android.view.View;

public final class PromoClickListener implements View.OnClickListener{
    public final PromoControllerComponent component;
    /**
     * 0 back, 1 play, 2 backward, 3 forward; any other code, such as 4, calls onPauseButtonClick.
     */
    public final int action;
    public PromoClickListener(PromoControllerComponent component,int action) {
                this.action = action;
                this.component = component;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                PromoControllerComponent.onBackButtonClick(this.component, view);
                return;
            case 1:
                PromoControllerComponent.onPlayButtonClick(this.component, view);
                return;
            case 2:
                PromoControllerComponent.onBackwardButtonClick(this.component, view);
                return;
            case 3:
                PromoControllerComponent.onForwardButtonClick(this.component, view);
                return;
            default:
                PromoControllerComponent.onPauseButtonClick(this.component, view);
        }
    }
}
