/*
 * Forwards the clicked view to NotificationActivity, calling the settings-link handler for index 0
 * and the settings-row handler for any other index.
 */
package com.zennolia.retrocrush.view.activity;

import android.view.View;

public final class NotificationClickListener implements View.OnClickListener {
    public final NotificationActivity activity;
    public final int caseIndex;

    public NotificationClickListener(NotificationActivity activity, int caseIndex) {
        this.activity = activity;
        this.caseIndex = caseIndex;
    }

    @Override
    public void onClick(View v) {
        if (caseIndex == 0) NotificationActivity.onSettingsLinkClicked(activity, v);
        else NotificationActivity.onSettingsRowClicked(activity, v);
    }
}
