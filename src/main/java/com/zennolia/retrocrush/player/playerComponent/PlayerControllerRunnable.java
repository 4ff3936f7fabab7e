/*
 * Runnable that runs one static PlayerControllerComponent task chosen by its kind: 0 calls
 * runHideAction, and any other value calls updateNextPlayProgress.
 */
package com.zennolia.retrocrush.player.playerComponent;

public final class PlayerControllerRunnable implements Runnable{

    public final PlayerControllerComponent component;
    public final int kind;
    public PlayerControllerRunnable(PlayerControllerComponent component,int kind) {
                this.kind = kind;
                this.component = component;
    }
    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                PlayerControllerComponent.runHideAction(this.component);
                break;
            default:
                PlayerControllerComponent.updateNextPlayProgress(this.component);
        }
    }
}
