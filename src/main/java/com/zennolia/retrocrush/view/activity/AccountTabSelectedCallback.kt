/*
 * Toggles between a profile-edit panel and a password-edit panel when an account tab is picked:
 * tab 0 shows the profile panel and tab 1 shows the password panel. Going to tab 0 also empties
 * and unfocuses the three password fields held by AccountActivity, so typed passwords do not
 * survive a tab switch.
 */
package com.zennolia.retrocrush.view.activity

import android.text.SpannableStringBuilder
import android.view.View
import android.widget.RelativeLayout

import com.zennolia.retrocrush.component.CustomEditTextComponent.CustomEditText
import com.zennolia.retrocrush.component.CustomTabComponent.OnTabSelectedCallback

import com.google.android.material.tabs.TabLayout.Tab

class AccountTabSelectedCallback(private val editProfileLayout: RelativeLayout, private val passwordEditLayout: RelativeLayout, private val activity: AccountActivity)
    : OnTabSelectedCallback {
	override fun onTabReselected(tab: Tab) {

	}

	override fun onTabSelected(tab: Tab) {
		// Any position other than 0 or 1 matches no branch and leaves both panels as they were;
		// reselect and unselect do nothing.
		when (tab.position) {
			0 -> {
				editProfileLayout.visibility = View.VISIBLE
				passwordEditLayout.visibility = View.GONE

				val empty = SpannableStringBuilder("")
				val currentPwdEditText: CustomEditText = activity.currentPwdEditText
				currentPwdEditText.setText(empty)
				activity.newPwdEditText.setText(empty)
				activity.confirmPwdEditText.setText(empty)

				activity.currentPwdEditText.clearFocus()
				activity.newPwdEditText.clearFocus()
				activity.confirmPwdEditText.clearFocus()
			}
			1 -> {
				editProfileLayout.visibility = View.GONE
				passwordEditLayout.visibility = View.VISIBLE
			}
		}
	}

	override fun onTabUnselected(tab: Tab) {

	}
}
