/*
 * Routes a single-argument callback into InputPinActivity. It picks among three JSONObject
 * response handlers, for new-pin, confirm-pin and pin-verify results, and one String handler for
 * the offline alert.
 */
package com.zennolia.retrocrush.view.activity;

import functions.SingleArgFunction;

import org.json.JSONObject;

public final class InputPinCallback implements SingleArgFunction {
    public final InputPinActivity activity;
    public final int caseIndex;

    public InputPinCallback(InputPinActivity activity, int caseIndex) {
        this.activity = activity;
        this.caseIndex = caseIndex;
    }

    @Override
    public Object invoke(Object arg) {
        // Any index above 2 or below 0 reaches the offline handler, so in that case the argument
        // must be a String.
        switch (caseIndex) {
            case 0: return InputPinActivity.onNewPinUpdated(activity, (JSONObject) arg);
            case 1: return InputPinActivity.onConfirmPinUpdated(activity, (JSONObject) arg);
            case 2: return InputPinActivity.onPinVerifyResponse(activity, (JSONObject) arg);
            default: return InputPinActivity.onOfflineAlertResult(activity, (String) arg);
        }
    }
}
