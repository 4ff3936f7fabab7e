/*
 * Passes lifecycle events from one owner to a handler chosen by kind, using two values captured at
 * construction. Kind 0 forwards every event unchanged, while each other kind acts on one event and
 * ignores the rest.
 */
package app.adapters

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.fragment.FragmentNavigator
import com.lansano.otpublishers.headless.cmp.ui.tv.b_2
import com.lansano.otpublishers.headless.cmp.ui.tv.fragments.g_2
import com.lansano.otpublishers.headless.cmp.ui.tv.fragments.p_2

/**
 * Lifecycle observer that forwards events to one of several handlers chosen by [kind].
 */
class LifecycleDispatcher(val kind : Int, val first : Any?, val second : Any?) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (kind) {
            0 -> FragmentNavigator.e(first as FragmentNavigator, second as y4.h_2, source, event)

            1 -> with(first as p_2) {
                val consentFragment = second as g_2

                // Clears focus from the three list buttons on each resume, before the downward
                // focus target is worked out again.
                if (event == Lifecycle.Event.ON_RESUME) {
                    btnSdkListReject.clearFocus()
                    btnSdkListAccept.clearFocus()
                    btnSdkListConfirm.clearFocus()

                    if (V) {
                        var lastFocusViewId = -1
                        if (consentFragment.R) {
                            // Only when R is set does the first visible view among
                            // consentOrOnCard, offCard and sdkDesc supply the id; with the first
                            // hidden and offCard visible, offCard's id is used.
                            lastFocusViewId = when {
                                consentFragment.consentOrOnCard?.visibility == View.VISIBLE -> consentFragment.consentOrOnCard!!.id
                                consentFragment.offCard?.visibility == View.VISIBLE -> consentFragment.offCard!!.id
                                consentFragment.sdkDesc?.visibility == View.VISIBLE -> consentFragment.sdkDesc!!.id
                                else -> -1
                            }
                        }

                        var focusVendorId = b_2.f()
                        // When no visible view was picked, the id from b_2.f() is the fallback; if
                        // that is also -1, the close controls keep their current down target.
                        if (lastFocusViewId == -1) {
                            lastFocusViewId = focusVendorId
                        }

                        if (lastFocusViewId != -1) {
                            if (sdkCloseIcon.visibility == View.VISIBLE) {
                                sdkCloseIcon.nextFocusDownId = lastFocusViewId
                            }
                            if (btnClose.visibility == View.VISIBLE) {
                                btnClose.nextFocusDownId = lastFocusViewId
                            }
                        }
                    }
                }
            }

            2 -> (first as d.v_2).apply {
                with(second as d.k_2) {
                    // Only ON_CREATE acts, handing onBackInvokedDispatcher to c.
                    if (event == Lifecycle.Event.ON_CREATE) {
                        this@apply.c(onBackInvokedDispatcher)
                    }
                }
            }

            else -> (first as d1.v_2).apply {
                with(second as d1.w_2) {
                    // Only ON_DESTROY acts, passing the second captured value to b on the first.
                    if (event == Lifecycle.Event.ON_DESTROY) (this@apply.b(this))
                }
            }
        }
    }
}
