/*
 * Routes a view click to one of five static AccountActivity handlers, chosen by the integer fixed
 * at construction, and passes the activity and the clicked view through unchanged.
 */
package com.zennolia.retrocrush.view.activity;

import android.view.View;

public final class AccountClickListener implements android.view.View.OnClickListener {
    public final AccountActivity activity;
    public final int caseIndex;

    public AccountClickListener(AccountActivity activity, int caseIndex) {
        this.activity = activity;
        this.caseIndex = caseIndex;
    }

    @Override
    public void onClick(View v) {
        // Indexes 0 to 3 each pick their own handler; any other value, negatives included, falls
        // through to the change-image handler.
        switch (caseIndex) {
            case 0: AccountActivity.onDeleteAccountClick(activity, v); break;
            case 1: AccountActivity.onCurrentPwdVisibilityClick(activity, v); break;
            case 2: AccountActivity.onNewPwdVisibilityClick(activity, v); break;
            case 3: AccountActivity.onConfirmPwdVisibilityClick(activity, v); break;
            default: AccountActivity.onChangeImageClick(activity, v); break;
        }
    }
}
