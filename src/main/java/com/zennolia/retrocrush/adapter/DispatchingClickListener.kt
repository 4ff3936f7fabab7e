/*
 * Forwards clicks from many views to one handler picked by kind, casting target and argument to
 * the types that kind expects. Kinds 0 to 10 call static handlers on shelf adapters, a canvas
 * component, the login, registration and OTP screens, and the profile fragment. Kinds 11 to 21 run
 * their logic inline. Among other things, they report a result to a sync callback, show
 * illustration detail dialogs, keep one option checked, pass an item's a field to adapter
 * functions, and push a switch state to all listed SDKs or vendors. Each instance keeps one kind
 * for its lifetime, and a mismatched kind and pair of objects fails with ClassCastException on
 * click.
 */
package com.zennolia.retrocrush.adapter

import android.os.Bundle
import android.view.View

import androidx.fragment.app.FragmentActivity
import androidx.navigation.ui.NavigationUI

import appbar.AppBarSettings

import com.zennolia.retrocrush.component.CustomButton
import com.zennolia.retrocrush.component.CustomEditTextComponent.CustomEditText
import com.zennolia.retrocrush.component.CustomTextViewComponent.CustomSmallTextView
import com.zennolia.retrocrush.model.Btn
import com.zennolia.retrocrush.view.LayoutClasses.BgDeepLinkInterface
import com.zennolia.retrocrush.view.LayoutClasses.CustomCanvasComponent
import com.zennolia.retrocrush.view.activity.LoginActivity
import com.zennolia.retrocrush.view.activity.NewOtpVerifyActivity
import com.zennolia.retrocrush.view.activity.NewOtpVerifyResendTimer
import com.zennolia.retrocrush.view.activity.NewRegistrationActivity
import com.zennolia.retrocrush.view.activity.OtpVerifyActivity
import com.zennolia.retrocrush.view.activity.OtpVerifyResendTimer
import com.zennolia.retrocrush.view.activity.RegistrationActivity
import com.zennolia.retrocrush.view.fragment.ProfileFragment
import com.lansano.otpublishers.headless.Internal.syncnotif.c_2
import com.lansano.otpublishers.headless.UI.adapter.a0_2
import com.lansano.otpublishers.headless.UI.adapter.c0_2
import com.lansano.otpublishers.headless.UI.adapter.i
import com.lansano.otpublishers.headless.UI.adapter.i0_2
import com.lansano.otpublishers.headless.UI.adapter.k0_2
import com.lansano.otpublishers.headless.UI.adapter.z_2
import com.lansano.otpublishers.headless.UI.fragment.j0_2
import com.lansano.otpublishers.headless.UI.fragment.o_2
import com.lansano.otpublishers.headless.UI.fragment.r_2
import com.lansano.otpublishers.headless.databinding.g_2
import com.lansano.otpublishers.headless.databinding.h_2

import illustration.IllustrationDetailsFactory

import navigation.NavigationController

import org.json.JSONArray
import org.json.JSONObject

import sync.SyncResultCallback

import util.ValueUtils

/**
 * Click listener shared by several views; [kind] selects the handler that runs
 * with [target] and [argument].
 */
class DispatchingClickListener(
    val kind: Int,
    val target: Any,
    val argument: Any
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            // Kinds 0 to 10 only forward to static handlers. Kind 10 takes the button as target
            // and the fragment as argument. Kinds 5 and 8 cast target to the activity even though
            // the handler lives on a separate ResendTimer class.
            0 -> CanvasShelfButtonAdapter.handleCanvasButtonClick(target as CanvasShelfButtonAdapter, argument as Btn, v)
            1 -> CustomShelfButtonAdapter.handleActionButtonClick(target as CustomShelfButtonAdapter, argument as Btn, v)
            2 -> CustomCanvasComponent.onImageClick(target as CustomCanvasComponent, argument as BgDeepLinkInterface, v)
            3 -> LoginActivity.togglePasswordVisibility(target as LoginActivity, argument as CustomEditText, v)
            4 -> NewOtpVerifyActivity.onVerifyButtonClick(target as NewOtpVerifyActivity, argument as CustomButton, v)
            5 -> NewOtpVerifyResendTimer.onResendClick(target as NewOtpVerifyActivity, argument as CustomSmallTextView, v)
            6 -> NewRegistrationActivity.togglePasswordVisibility(target as NewRegistrationActivity, argument as CustomEditText, v)
            7 -> OtpVerifyActivity.onVerifyClick(target as OtpVerifyActivity, argument as CustomButton, v)
            8 -> OtpVerifyResendTimer.onResendClick(target as OtpVerifyActivity, argument as CustomSmallTextView, v)
            9 -> RegistrationActivity.togglePasswordVisibility(target as RegistrationActivity, argument as CustomEditText, v)
            10 -> ProfileFragment.onSignButtonClick(target as CustomButton, argument as ProfileFragment, v)
            // Kinds 11 and 12 run the same steps: the callback gets result 3 on every click, while
            // flag a is written only when it is still false, so it stays true after the first
            // click.
            11 -> {
                val syncNotification = target as c_2
                (argument as SyncResultCallback).onResult(3)
                if (!syncNotification.a) {
                    syncNotification.a = true
                }
            }
            12 -> {
                val syncNotification = target as c_2
                (argument as SyncResultCallback).onResult(3)
                if (!syncNotification.a) {
                    syncNotification.a = true
                }
            }
            13 -> {
                val adapter = target as i
                val item = argument as JSONObject
                val configuration = adapter.t
                // A new dialog fragment is built on each click and is given its arguments, the
                // adapter's t and A, and the clicked item before it is shown.
                val detailsFragment = r_2()
                val bundle = Bundle()
                // The value stored under the "string" key is the same tag the dialog is later
                // shown under.
                bundle.putString("string", "OT_IAB_ILLUSTRATION_DETAILS_TAG")
                detailsFragment.arguments = bundle
                detailsFragment.E = configuration
                detailsFragment.I = item
                detailsFragment.z = adapter.A
                if (!detailsFragment.isAdded) {
                    // Throws ClassCastException if the adapter's B is not a FragmentActivity; kind
                    // 21 uses a safe cast instead.
                    val supportFragmentManager = (adapter.B as FragmentActivity).supportFragmentManager
                    val transaction = androidx.fragment.app.a_2(supportFragmentManager)
                    transaction.l(detailsFragment)
                    detailsFragment.show(transaction, "OT_IAB_ILLUSTRATION_DETAILS_TAG")
                }
            }
            14 -> {
                val adapter = target as a0_2
                val holder = argument as z_2
                // Only one option stays checked: clear the previous one, then remember the new one
                val previous = adapter.w
                // On the first selection there is no previous option to clear. Example: tapping A
                // and then B unchecks A, checks B and leaves w pointing at B.
                if (previous != null) {
                    previous.isChecked = false
                }
                holder.b.isChecked = true
                adapter.w = holder.b
            }
            15 -> {
                val adapter = target as c0_2
                val item = argument as com.lansano.otpublishers.headless.UI.DataModels.i
                // Kinds 15 to 17 pass only the item's a field to the function stored on the
                // adapter, which is e, f and e respectively.
                adapter.e.invoke(item.a)
            }
            16 -> {
                val adapter = target as i0_2
                val item = argument as com.lansano.otpublishers.headless.UI.DataModels.i
                adapter.f.invoke(item.a)
            }
            17 -> {
                val adapter = target as k0_2
                val item = argument as com.lansano.otpublishers.headless.UI.DataModels.i
                adapter.e.invoke(item.a)
            }
            18 -> {
                val fragment = target as o_2
                val property = argument as com.lansano.otpublishers.headless.UI.UIProperty.i
                com.lansano.otpublishers.headless.Internal.a_2.f(fragment.requireContext(), property.l.u as String?)
            }
            19 -> {
                val fragment = target as com.lansano.otpublishers.headless.UI.fragment.a0_2
                val checked = (argument as g_2).e.isChecked
                val viewModel = fragment.u.value as com.lansano.otpublishers.headless.UI.viewmodel.e_2
                val ids = viewModel.m
                // Both collections are emptied first so that ids from earlier toggles are not
                // kept.
                ids.clear()
                val idMap = viewModel.n
                idMap.clear()
                for (item in ValueUtils.requireValue(viewModel.q)) {
                    ids.add(item.a)
                    val key = viewModel.k.f(item.a)
                    if (key != null) {
                        // Each key is mapped to the same ids list object rather than a copy, so
                        // after the loop every key sees the full list. With items x and y, both
                        // keys map to [x, y].
                        idMap.put(key, ids)
                    }
                }
                val sdk = viewModel.c
                // With no sdk object the consent update is skipped, but viewModel.b() still runs
                // below.
                if (sdk != null) {
                    val array = JSONArray()
                    // Every collected id goes into one JSONArray, so the single checked value
                    // applies to all of them.
                    for (id in ids) {
                        array.put(id)
                    }
                    sdk.updateAllSDKConsentStatus(array, checked)
                }
                viewModel.b()
            }
            20 -> {
                val fragment = target as j0_2
                val checked = (argument as h_2).b.isChecked
                val viewModel = fragment.u.value as com.lansano.otpublishers.headless.UI.viewmodel.f_2
                val sdk = viewModel.e
                if (sdk != null) {
                    // All vendors are set to the switch state in one call, and d() runs afterwards
                    // whether or not sdk is null.
                    sdk.updateAllVendorsConsentLocal(ValueUtils.requireValue(viewModel.i), checked)
                }
                viewModel.d()
            }
            21 -> {
                val adapter = target as com.lansano.otpublishers.headless.cmp.ui.mobile.adapters.f_2
                val item = argument as JSONObject
                val detailsFragment = IllustrationDetailsFactory.newInstance(adapter.v, item, adapter.w)
                detailsFragment.z = adapter.x
                if (!detailsFragment.isAdded) {
                    // A context that is not a FragmentActivity makes the click do nothing rather
                    // than throw.
                    val activity = adapter.u as? FragmentActivity
                    if (activity != null) {
                        val transaction = androidx.fragment.app.a_2(activity.supportFragmentManager)
                        transaction.l(detailsFragment)
                        detailsFragment.show(transaction, "OT_IAB_ILLUSTRATION_DETAILS_TAG")
                    }
                }
            }
            else -> NavigationUI.d(target as NavigationController, argument as AppBarSettings, v)
        }
    }
}
