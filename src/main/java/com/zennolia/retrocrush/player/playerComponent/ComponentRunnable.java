/*
 * Runnable carrying a target, a long value and a kind code: kind 0 passes the value to
 * CustomPlayerComponent.runUpdatePosition, and every other kind treats the target as a PlayerRef
 * and sends event 1010 with the value through its owner's dispatcher.
 */
package com.zennolia.retrocrush.player.playerComponent;

import playback.PlaybackConstants;

import session.PlayerRef;

import core.PlayerCore;

import events.DelayedEvent;
import events.EventDispatcher;
import events.EventToken;

public final class ComponentRunnable implements Runnable{
    public final long value;
    public final Object target;
    public final int kind;
    public ComponentRunnable(Object target, long value, int i) {
        this.kind = i;
        this.target = target;
        this.value = value;
    }


    @Override
    public final void run() {
        switch (this.kind) {
            default:
                PlayerCore playerCore = ((PlayerRef)this.target).player;
                int version = PlaybackConstants.version;
                EventDispatcher dispatcher = playerCore.owner.eventDispatcher;
                // Each run creates one fresh token, shared by the send call and the DelayedEvent.
                EventToken token = dispatcher.createToken();
                dispatcher.sendEvent(token, 1010, new DelayedEvent(token, this.value));
                return;
            case 0:
                CustomPlayerComponent.runUpdatePosition((CustomPlayerComponent) this.target,this.value);
                return;

        }
    }

}
