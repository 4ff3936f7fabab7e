/*
 * When run, calls one of two static reset methods with the stored MainActivity, chosen by mode.
 */
package com.zennolia.retrocrush.view.activity;

public final class MainRunnable implements Runnable {
    public final int mode;
    public final MainActivity activity;

    public MainRunnable(MainActivity mainActivity, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Mode 0 calls MainActivity.resetDoubleBackPress; any other mode calls the reset method on
        // MainActivityBackPressedCallback instead.
        switch (this.mode) {
            case 0:
                MainActivity.resetDoubleBackPress(this.activity);
                return;
            default:
                MainActivityBackPressedCallback.resetDoubleBackToExit(this.activity);
                return;
        }
    }
}
