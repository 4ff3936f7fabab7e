/*
 * Click listener that forwards each click, with its view, to one static
 * LiveTvPlayerControllerComponent handler picked by the constructor's action code.
 */
package com.zennolia.retrocrush.player.playerComponent;

import android.view.View;

public final class LiveTvClickListener implements View.OnClickListener{
    public final LiveTvPlayerControllerComponent component;
    /**
     * 0 onCcOnOffClick, 1 play/pause, 2 mute/unmute; every other value, such as 3 or -1, goes to
     * onMaxMinimizeClick.
     */
    public final int action;
    public LiveTvClickListener(LiveTvPlayerControllerComponent component,int action) {
                this.action = action;
                this.component = component;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                LiveTvPlayerControllerComponent.onCcOnOffClick(this.component, view);
                return;
            case 1:
                LiveTvPlayerControllerComponent.onPlayPauseClick(this.component, view);
                return;
            case 2:
                LiveTvPlayerControllerComponent.onMuteUnmuteClick(this.component, view);
                return;
            default:
                LiveTvPlayerControllerComponent.onMaxMinimizeClick(this.component, view);
        }
    }
}
