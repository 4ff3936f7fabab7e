/*
 * Click listener for the live controller that routes each click to a static
 * LiveControllerComponent handler chosen by the action code fixed at construction.
 */
package com.zennolia.retrocrush.player.playerComponent;

import android.view.View;

public final class LiveControllerClickListener implements View.OnClickListener{
    public final LiveControllerComponent component;
    /**
     * 0 back, 1 setting, 2 episode, 3 play; any other value, including negative ones, falls to the
     * pause handler.
     */
    public final int action;
    public LiveControllerClickListener(LiveControllerComponent component,int action) {
        this.action = action;
        this.component = component;
    }


    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                LiveControllerComponent.onBackButtonClick(this.component,view);
                return;
            case 1:
                LiveControllerComponent.onSettingButtonClick(this.component,view);
                return;
            case 2:
                LiveControllerComponent.onEpisodeButtonClick(this.component,view);
                return;
            case 3:
                LiveControllerComponent.onPlayButtonClick(this.component, view);
                return;
            default:
                LiveControllerComponent.onPauseButtonClick(this.component,view);
        }
    }
}
