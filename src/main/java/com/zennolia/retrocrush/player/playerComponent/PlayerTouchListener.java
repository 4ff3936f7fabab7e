/*
 * Touch listener that picks its behaviour by kind: 0 hands the event to
 * PlayerControllerComponent.onCuePointTouch and returns its answer, while other kinds treat the
 * target as a SearchInputController and track repeated taps on finger lift.
 */
package com.zennolia.retrocrush.player.playerComponent;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.transport.SearchInputController;

public final class PlayerTouchListener implements View.OnTouchListener{
    public final Object target;
    public final int kind;
    public PlayerTouchListener(Object target,int kind) {
        this.kind = kind;
        this.target = target;

    }
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        boolean result = false;
        switch (kind) {
            case 0:
                result = PlayerControllerComponent.onCuePointTouch((PlayerControllerComponent) this.target,v,event);
                break;
            default:
                SearchInputController component = (SearchInputController)this.target;
                // Action 1 is MotionEvent.ACTION_UP; this branch always returns false, so the
                // event is not consumed.
                if ((event.getAction() == 1)) {
                    // a tap within 300 ms of the previous one counts as a repeated tap
                    long timeSinceLastTap = SystemClock.uptimeMillis() - component.lastTapTime;
                    if ((timeSinceLastTap < 0) || (timeSinceLastTap > 300)) {
                        component.isRepeatedTap = false;
                    }
                    component.handleTap();
                    // Set after handleTap, so handleTap sees whether this tap followed the last
                    // one; taps at 1000 and 1200 ms leave the flag true.
                    component.isRepeatedTap = true;
                    component.lastTapTime = SystemClock.uptimeMillis();
                }
        }
        return result;
    }

}
