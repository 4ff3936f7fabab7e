/*
 * Routes clicks on the main player controls to static PlayerControllerComponent handlers, choosing
 * the handler by an action code fixed at construction, so one class serves many buttons.
 */
package com.zennolia.retrocrush.player.playerComponent;

import android.view.View;

public final class PlayerControllerClickListener implements View.OnClickListener{
    public final PlayerControllerComponent component;
    /**
     * Codes: 0 play, 1 pause, 2 forward, 3 backward, 4 back, 5 episode, 6 skip, 7 setting, 8 next
     * play, 9 close next play; any other value goes to onChromeCastClick.
     */
    public final int action;
    public PlayerControllerClickListener(PlayerControllerComponent component,int action) {
        this.action = action;
        this.component = component;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                PlayerControllerComponent.onPlayClick(this.component, view);
                return;
            case 1:
                PlayerControllerComponent.onPauseClick(this.component,view);
                return;
            case 2:
                PlayerControllerComponent.onForwardClick(this.component,view);
                return;
            case 3:
                PlayerControllerComponent.onBackwardClick(this.component,view);
                return;
            case 4:
                PlayerControllerComponent.onBackClick(this.component,view);
                return;
            case 5:
                PlayerControllerComponent.onEpisodeClick(this.component,view);
                return;
            case 6:
                PlayerControllerComponent.onSkipClick(this.component,view);
                return;
            case 7:
                PlayerControllerComponent.onSettingClick(this.component,view);
                return;
            case 8:
                PlayerControllerComponent.onNextPlayClick(this.component,view);
                return;
            case 9:
                PlayerControllerComponent.onCloseNextPlayClick(this.component,view);
                return;
            // A new code added without its own case lands here.
            default:
                PlayerControllerComponent.onChromeCastClick(this.component,view);

        }
    }
}
