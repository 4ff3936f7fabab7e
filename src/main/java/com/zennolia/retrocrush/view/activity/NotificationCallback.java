/*
 * Implements Kotlin's Function1 to route a callback argument into NotificationActivity. By
 * caseIndex it chooses among a Boolean preference update, a UserAuthenticationModel user-details
 * result and a String network dialog result.
 */
package com.zennolia.retrocrush.view.activity;

import kotlin.jvm.functions.Function1;

import com.zennolia.retrocrush.model.UserAuthenticationModel;

public final class NotificationCallback implements Function1 {
    public final NotificationActivity activity;
    public final int caseIndex;

    public NotificationCallback(NotificationActivity activity, int caseIndex) {
        this.activity = activity;
        this.caseIndex = caseIndex;
    }

    @Override
    public Object invoke(Object arg) {
        // Any index other than 0 or 1 is treated as the network dialog case.
        switch (caseIndex) {
            case 0: return NotificationActivity.onUserPrefUpdated(activity, (Boolean) arg);
            case 1: return NotificationActivity.onUserDetailsReceived(activity, (UserAuthenticationModel) arg);
            default: return NotificationActivity.onNetworkDialogResult(activity, (String) arg);
        }
    }
}
