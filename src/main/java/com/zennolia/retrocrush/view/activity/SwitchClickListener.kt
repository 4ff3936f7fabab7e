/*
 * Routes one View.OnClickListener to five click actions chosen by mode, casting the three stored
 * objects to the types each action needs. Modes 0 to 2 forward the clicked view to handler methods
 * on AccountActivity, NewRegistrationActivity or RegistrationActivity. Mode 3, mode 4 and every
 * other value copy fields from an adapter, plus a holder position, into a Bundle, set it as the
 * arguments of a fragment and show it under a fixed tag. If an object has the wrong type for its
 * mode, the cast fails with ClassCastException when the click happens.
 */
package com.zennolia.retrocrush.view.activity

import android.os.Bundle
import android.view.View

import androidx.fragment.app.FragmentActivity

import com.zennolia.retrocrush.component.CustomImageViewComponent
import com.zennolia.retrocrush.component.CustomTextViewComponent.CustomErrorTextView

// Shared click listener; mode selects which handler the three stored targets belong to.
class SwitchClickListener(
    val host: Any,
    val secondary: Any,
    val tertiary: Any,
    val mode: Int
) : View.OnClickListener {

    /**
     * ctx is the clicked View, passed on unchanged in modes 0 to 2.
     */
    override fun onClick(ctx: View) {
        when (mode) {
            0 -> (host as AccountActivity).onSaveProfileClick(secondary as CustomErrorTextView, tertiary as CustomErrorTextView, ctx)
            1 -> (host as NewRegistrationActivity).handleNotificationCheckboxClick(secondary as NewRegistrationActivity, tertiary as CustomImageViewComponent, ctx)
            2 -> (host as RegistrationActivity).onNotificationCheckboxClick(secondary as RegistrationActivity, tertiary as CustomImageViewComponent, ctx)
            3 -> {
                val adapter    = host    as com.lansano.otpublishers.headless.UI.adapter.x_2
                val dialog      = secondary  as com.lansano.otpublishers.headless.UI.fragment.e0_2
                val holder = tertiary as com.lansano.otpublishers.headless.UI.adapter.w_2

                // The guard stops a second tap from showing a fragment that is already added,
                // which DialogFragment.show would reject.
                if (!dialog.isAdded) {
                    val args = Bundle().also {
                        it.putParcelableArrayList("CUSTOM_PREF_ARRAY",   adapter.y)
                        it.putString("ITEM_LABEL",      adapter.x)
                        it.putString("ITEM_DESC",       adapter.w)
                        it.putInt("ITEM_POSITION", holder.getAdapterPosition())
                        it.putString("DESC_TEXT_COLOR", adapter.u)
                        // Mode 3 stores an explicit null title colour, mode 4 reuses the
                        // description colour, and the last branch omits the key.
                        it.putString("TITLE_TEXT_COLOR", null)
                        it.putBoolean("PURPOSE_TOGGLE_STATE", adapter.B)
                    }
                    dialog.setArguments(args)
                    dialog.J = adapter.z
                    // adapter.v must be a FragmentActivity, because its support fragment manager
                    // hosts the dialog.
                    val manager = (adapter.v as FragmentActivity).getSupportFragmentManager()
                    dialog.show(manager, "OT_CONSENT_PREF_OPTION_FRAGMENT_TAG")
                }
            }
            4 -> {
                val adapter   = host   as com.lansano.otpublishers.headless.UI.adapter.x_2
                val dialog     = secondary as com.lansano.otpublishers.headless.UI.fragment.e0_2
                val holder = tertiary as com.lansano.otpublishers.headless.UI.adapter.b0_2
                val color = adapter.u

                if (!dialog.isAdded) {
                    val args = Bundle().also {
                        // This mode uses the TOPIC_PREF_ARRAY key and the
                        // OT_CONSENT_PREF_FRAGMENT_TAG tag, unlike the other two fragment paths.
                        it.putParcelableArrayList("TOPIC_PREF_ARRAY", adapter.y)
                        it.putString("ITEM_LABEL",      adapter.x)
                        it.putString("ITEM_DESC",       adapter.w)
                        it.putInt("ITEM_POSITION", holder.getAdapterPosition())
                        it.putString("DESC_TEXT_COLOR", color)
                        it.putString("TITLE_TEXT_COLOR", color)
                        it.putBoolean("PURPOSE_TOGGLE_STATE", adapter.B)
                    }
                    dialog.setArguments(args)
                    dialog.J = adapter.z
                    val manager = (adapter.v as FragmentActivity).getSupportFragmentManager()
                    dialog.show(manager, "OT_CONSENT_PREF_FRAGMENT_TAG")
                }
            }
            else -> {
                val fragment     = host    as com.lansano.otpublishers.headless.cmp.ucp.ui.fragments.b_2
                val adapter = secondary  as com.lansano.otpublishers.headless.cmp.ucp.ui.adapters.b_2
                val holder = tertiary as com.lansano.otpublishers.headless.cmp.ucp.ui.adapters.a_2

                if (!fragment.isAdded) {
                    val args = Bundle().also {
                        it.putParcelableArrayList("CUSTOM_PREF_ARRAY",     adapter.u)
                        it.putString("ITEM_LABEL",        adapter.v)
                        it.putString("ITEM_DESC",         adapter.w)
                        it.putInt("ITEM_POSITION", holder.getAdapterPosition())
                        it.putString("DESC_TEXT_COLOR",   adapter.x)
                        it.putBoolean("PURPOSE_TOGGLE_STATE", adapter.z)
                    }
                    fragment.setArguments(args)
                    fragment.G = adapter.y
                    val mgr = (adapter.t as FragmentActivity).getSupportFragmentManager()
                    fragment.show(mgr, "OT_CONSENT_PREF_OPTION_FRAGMENT_TAG")
                }
            }
        }
    }
}
