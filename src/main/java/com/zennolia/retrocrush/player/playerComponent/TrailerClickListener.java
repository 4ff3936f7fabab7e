/*
 * Click listener for trailer controls that dispatches to a static TrailerControllerComponent
 * handler selected by the action code given at construction.
 */
package com.zennolia.retrocrush.player.playerComponent;

import android.view.View;

public final class TrailerClickListener implements View.OnClickListener{

    public final TrailerControllerComponent component;
    /**
     * 0 pause, 1 backward, 2 play, 3 back; any other code calls onForwardClick, so the codes
     * differ from PromoClickListener's.
     */
    public final int action;
    public TrailerClickListener(TrailerControllerComponent component,int action) {
        this.action = action;
        this.component = component;
    }
    @Override
    public final void onClick(View view) {
        switch (this.action){
            case 0:
                TrailerControllerComponent.onPauseClick(this.component, view);
                return;
            case 1:
                TrailerControllerComponent.onBackwardClick(this.component, view);
                return;
            case 2:
                TrailerControllerComponent.onPlayClick(this.component, view);
                return;
            case 3:
                TrailerControllerComponent.onBackClick(this.component, view);
                return;
            default:
                TrailerControllerComponent.onForwardClick(this.component, view);
        }
    }
}
